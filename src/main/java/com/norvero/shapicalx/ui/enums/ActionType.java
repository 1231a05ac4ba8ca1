/*
 * Enumerates the kinds of actions the app can issue and tags each one with an ActionGroup that is
 * fixed when the constant is built. Code that only needs the category can call getActionGroup
 * instead of matching individual constants. Adding a constant therefore also means choosing its
 * group here.
 */
package com.norvero.shapicalx.ui.enums;

public enum ActionType {

    /**
     * The UI group runs down to SHOW_BOTTOM_PANEL. A constant's group comes only from its
     * constructor argument, not from where it sits in the list.
     */
    BACK_TO_PREVIOUS_SCREEN(ActionGroup.UI),
    CHANGE_PANEL_HEIGHT(ActionGroup.UI),
    CHANGE_PANEL(ActionGroup.UI),
    MSG_TO_PANEL(ActionGroup.UI),
    MSG_TO_LAYER_LIST(ActionGroup.UI),
    MSG_TO_PANELS(ActionGroup.UI),
    GO_TO_SCREEN(ActionGroup.UI),
    REMOVE_SCREEN(ActionGroup.UI),
    CLEAR_TRACE(ActionGroup.UI),
    SHOW_WARNING(ActionGroup.UI),
    HIDE_WARNING(ActionGroup.UI),
    SHOW_SETTINGS(ActionGroup.UI),
    HIDE_SETTINGS(ActionGroup.UI),
    SHOW_STORE(ActionGroup.UI),
    SHOW_TUTORIALS(ActionGroup.UI),
    HIDE_TUTORIALS(ActionGroup.UI),
    HIDE_STORE(ActionGroup.UI),
    SHOW_FRAGMENT(ActionGroup.UI),
    HIDE_FRAGMENT(ActionGroup.UI),
    SHOW_DIALOG(ActionGroup.UI),
    HIDE_DIALOG(ActionGroup.UI),
    ROLL_UP(ActionGroup.UI),
    EXPAND(ActionGroup.UI),
    HIDE_EXPAND(ActionGroup.UI),
    SHOW_TRIAL_BANNER(ActionGroup.UI),
    HIDE_TRIAL_BANNER(ActionGroup.UI),
    SHOW_LOADING(ActionGroup.UI),
    HIDE_LOADING(ActionGroup.UI),
    SET_ACTIVE_GUIDE(ActionGroup.UI),
    REMOVE_ACTIVE_GUIDE(ActionGroup.UI),
    GOODS_PURCHASED(ActionGroup.UI),
    HIDE_PANELS(ActionGroup.UI),
    SHOW_PANELS(ActionGroup.UI),
    HIDE_BOTTOM_PANEL(ActionGroup.UI),
    SHOW_BOTTOM_PANEL(ActionGroup.UI),

    /**
     * MSG_TO_PLAYGROUND is the only constant in the PLAYGROUND group.
     */
    MSG_TO_PLAYGROUND(ActionGroup.PLAYGROUND),

    /**
     * The EFFECT group holds just these four constants.
     */
    СHANGE_EFFECT_PARAM(ActionGroup.EFFECT),
    СHANGE_EFFECT_PARAMS(ActionGroup.EFFECT),
    RESTORE_EFFECT_PARAMS(ActionGroup.EFFECT),
    APPLY_EFFECT_PARAMS(ActionGroup.EFFECT),

    SET_ACTIVE_LAYER(ActionGroup.LAYERS),
    REMOVE_EFFECT(ActionGroup.LAYERS),
    REMOVE_LAYER(ActionGroup.LAYERS),
    CLONE_LAYER(ActionGroup.LAYERS),
    CHANGE_LAYER_VISIBILITY(ActionGroup.LAYERS),
    ADD_OBJECT_LAYER(ActionGroup.LAYERS),
    ADD_IMAGE_LAYER(ActionGroup.LAYERS),
    REPLACE_OBJECT_LAYER_PRIMARY_EFFECT(ActionGroup.LAYERS),
    ADD_OBJECT_LAYER_BY_PRESET(ActionGroup.LAYERS),
    MERGE_LAYER_WITH_IMAGE(ActionGroup.LAYERS),
    SELECT_ANIMATION(ActionGroup.LAYERS),
    SET_LAYER_POS(ActionGroup.LAYERS),
    UPDATE_MERGE_FBOS(ActionGroup.LAYERS),
    ADD_ACTION(ActionGroup.LAYERS),
    /**
     * UNDO and REDO belong to the LAYERS group, so anything routed by group handles them together
     * with the layer actions. MsgType has its own UNDO and REDO constants, which are separate
     * values of a different type.
     */
    UNDO(ActionGroup.LAYERS),
    REDO(ActionGroup.LAYERS),
    FLIP(ActionGroup.LAYERS),

    SHOW_CONTEXT_MENU(ActionGroup.OTHER),
    SHOW_TIPS_GROUP(ActionGroup.OTHER),
    SHOW_TIP(ActionGroup.OTHER),
    VISIBLE_TIP(ActionGroup.OTHER),
    INVISIBLE_TIP(ActionGroup.OTHER),
    REMOVE_TIP(ActionGroup.OTHER),
    SHOW_LOCK(ActionGroup.OTHER),
    HIDE_LOCK(ActionGroup.OTHER),
    REMOVE_LOCK(ActionGroup.OTHER),
    FOCUS_ON_OBJECT(ActionGroup.OTHER),
    FIT_IMAGE_TO_RECT(ActionGroup.OTHER),
    CENTER_IMAGE(ActionGroup.OTHER),
    SAVE_IMAGE(ActionGroup.OTHER),
    SHARE_IMAGE(ActionGroup.OTHER),
    STORE(ActionGroup.OTHER),
    RESET(ActionGroup.OTHER),
    RUN(ActionGroup.OTHER),
    CHANGE_TARGET_MODE(ActionGroup.OTHER),
    UPDATE_GRID(ActionGroup.OTHER),
    SHOW_GRID(ActionGroup.OTHER),
    HIDE_GRID(ActionGroup.OTHER),
    SHOW_DROPPER(ActionGroup.OTHER),
    HIDE_DROPPER(ActionGroup.OTHER),
    SHOW_BRUSH_CONTOUR(ActionGroup.OTHER),
    HIDE_BRUSH_CONTOUR(ActionGroup.OTHER),
    SET_BRUSH_CONTOUR_COLOR(ActionGroup.OTHER),
    SET_BRUSH_CONTOUR_RADIUS(ActionGroup.OTHER),
    SET_BRUSH_CONTOUR_TYPE(ActionGroup.OTHER),
    SET_BRUSH_COUNTOUR_POS(ActionGroup.OTHER),
    SET_BRUSH_CONTOUR_AVG_COLOR_RADIUS(ActionGroup.OTHER),
    SET_BRUSH_CONTOUR_OFFSET(ActionGroup.OTHER),
    /**
     * The semicolon ends the constant list. The members below are shared by every constant.
     */
    VIBRATE(ActionGroup.OTHER);

    /**
     * Stores the group once per constant when the enum class initializes. There is no setter, so a
     * constant's group cannot change at runtime.
     */
    ActionType(ActionGroup group) {
        _actionGroup = group;
    }

    public ActionGroup getActionGroup() {
        return _actionGroup;
    }

    /**
     * Written only by the constructor and holds the group each constant passed.
     */
    private ActionGroup _actionGroup;
}
