/*
 * Holds a fixed table of editor screens, each pairing a name string with default panel choices for
 * the top, bottom, controls, options and tools slots, plus either a playground or an active
 * effect. The constant's argument list decides which constructor runs. A trailing PlaygroundName
 * sets the playground and leaves the effect at NONE. A trailing EffectName sets the effect and
 * leaves the playground at DEFAULT. The fields are private and only constructors assign them, so
 * after construction callers can only read the values, through the getters.
 */
package com.norvero.shapicalx.ui.enums;

import com.norvero.shapicalx.enums.EffectName;

public enum Screen {
    /**
     * NONE has every panel NONE and the empty name; its EffectName argument selects the effect
     * constructor, so its playground stays DEFAULT.
     */
    NONE("",                            PanelName.NONE,             PanelName.NONE,               PanelName.NONE,               PanelName.NONE,                EffectName.NONE),
    DISCOVER("discover",                PanelName.NONE,             PanelName.NONE,               PanelName.CP_DISCOVER,        PanelName.NONE,                PlaygroundName.DEFAULT),
    COLOR_SELECTION("color_selection",  PanelName.TP_LAYER,         PanelName.BP_COLOR_SELECTION, PanelName.NONE,               PanelName.OP_COLOR_SELECTION,  PlaygroundName.DEFAULT),
    CHOOSE_IMAGE("choose_image",        PanelName.TP_CHOOSE_IMAGE,  PanelName.BP_CHOOSE_IMAGE,    PanelName.CP_CHOOSE_IMAGE,    PanelName.NONE,                PlaygroundName.DEFAULT),
    OPEN_PROJECT("open_project",        PanelName.NONE,             PanelName.NONE,               PanelName.NEW_CP_PROJECTS,    PanelName.NONE,                PlaygroundName.DEFAULT),
    /**
     * STORE passes only a name, so every panel slot is NONE, the playground is DEFAULT and the
     * effect is NONE.
     */
    STORE("store"),
    THREE_D("3d",                       PanelName.TP_LAYER,         PanelName.BP_3D,              PanelName.NONE,               PanelName.NONE,                PlaygroundName.DEFAULT),
    CHOOSE_OBJECT("choose_object",      PanelName.TP_CHOOSE_OBJECT, PanelName.BP_CHOOSE_OBJECT,   PanelName.CP_CHOOSE_OBJECT,   PanelName.NONE,                PlaygroundName.BACKGROUND_ONLY),
    CUSTOM_LINES("custom_graphics",     PanelName.TP_CUSTOM_LINES,  PanelName.BP_CUSTOM_LINES,    PanelName.CP_CUSTOM_LINES,    PanelName.OP_CUSTOM_LINES,     PlaygroundName.CUSTOM_LINES),
    EDIT_TEXT("edit_text",              PanelName.TP_EDIT_TEXT,     PanelName.NONE,               PanelName.CP_EDIT_TEXT,       PanelName.NONE,                PlaygroundName.BACKGROUND_ONLY),
    EDIT_SHAPE("edit_shape",            PanelName.TP_EDIT_SHAPE,    PanelName.NONE,               PanelName.CP_EDIT_SHAPE,      PanelName.OP_EDIT_SHAPE_FILL,  PlaygroundName.EDIT_SHAPE),
    /**
     * From here on some constants pass a fifth panel for the tools slot; LAYER, for example, gets
     * TOOLS_PANEL with playground DEFAULT, while constants without that argument keep the tools
     * slot at NONE.
     */
    LAYER("layer",                      PanelName.TP_LAYER,         PanelName.BP_LAYER,           PanelName.NONE,               PanelName.NONE,                PanelName.TOOLS_PANEL,       PlaygroundName.DEFAULT),
    /**
     * OPACITY ends with EffectName.NONE, so it takes the effect constructor: playground DEFAULT,
     * effect NONE, tools panel TOOLS_PANEL.
     */
    OPACITY("opacity",                  PanelName.TP_LAYER,         PanelName.BP_OPACITY,         PanelName.NONE,               PanelName.OP_OPACITY,          PanelName.TOOLS_PANEL,       EffectName.NONE),
    SHADOW("shadow",                    PanelName.TP_LAYER,         PanelName.BP_SHADOW,          PanelName.CP_SHADOW,          PanelName.OP_SHADOW,           PanelName.NONE,              EffectName.SHADOW),
    PIXELATE("pixelate",                PanelName.TP_LAYER,         PanelName.BP_OK_CANCEL,       PanelName.CP_PIXELATE,        PanelName.OP_PIXELATE,         PanelName.NONE,              EffectName.PIXELATE),
    BRUSH("brush",                      PanelName.TP_LAYER,         PanelName.BP_BRUSH,           PanelName.CP_BRUSH_PREVIEW,   PanelName.OP_BRUSH,            PanelName.BRUSH_TOOLS_PANEL, EffectName.BRUSH),
    GLOW("glow",                        PanelName.TP_LAYER,         PanelName.BP_OK_CANCEL,       PanelName.NONE,               PanelName.OP_GLOW,             PanelName.NONE,              EffectName.GLOW),
    /**
     * getName returns the string given here, which need not match the constant: DISTORTION reports
     * smudge, just as CUSTOM_LINES reports custom_graphics.
     */
    DISTORTION("smudge",                PanelName.TP_LAYER,         PanelName.BP_DISTORTION,      PanelName.CP_BRUSH_PREVIEW,   PanelName.OP_DISTORTION,       PanelName.DISTORTION_TOOLS_PANEL,           EffectName.DISTORTION),
    LAYERS("layers",                    PanelName.TP_LAYERS,        PanelName.NONE,               PanelName.CP_LAYERS,          PanelName.NONE,                PlaygroundName.BACKGROUND_ONLY),
    ADJUSTMENTS("adjustments",          PanelName.TP_LAYER,         PanelName.BP_ADJUSTMENTS,     PanelName.NONE,               PanelName.OP_ADJUSTMENTS,      PanelName.NONE,              EffectName.ADJUST),
    ERASER("eraser",                    PanelName.TP_LAYER,         PanelName.BP_ERASER,          PanelName.CP_BRUSH_PREVIEW,   PanelName.OP_ERASER,           PanelName.BRUSH_TOOLS_PANEL, EffectName.ERASER),
    SCISSORS("scissors",                PanelName.TP_SCISSORS,      PanelName.BP_SCISSORS,        PanelName.CP_SCISSORS,        PanelName.NONE,                PanelName.NONE,              EffectName.SCISSORS),
    BLUR("blur",                        PanelName.TP_LAYER,         PanelName.BP_OK_CANCEL,       PanelName.NONE,               PanelName.OP_BLUR,             PanelName.NONE,              EffectName.BLUR);

    /**
     * Defaults for slots a constructor leaves unset; Java runs these initializers before each
     * constructor body, so the assignments in the constructors overwrite them.
     */
    private PanelName _defaultTopPanel = PanelName.NONE;
    private PanelName _defaultBottomPanel = PanelName.NONE;
    private PanelName _defaultControlsPanel = PanelName.NONE;
    private PanelName _defaultOptionsPanel = PanelName.NONE;
    private PanelName _defaultToolsPanel = PanelName.NONE;
    private PlaygroundName _playground = PlaygroundName.DEFAULT;
    private EffectName _activeEffect = EffectName.NONE;
    /**
     * Stays null under the constructor that takes only panels, since that one never assigns it.
     */
    private String _name;

    Screen(String name) {
        _name = name;
    }

    Screen(PanelName top, PanelName bottom, PanelName control, PanelName option) {
        setDefaultPanels(top,bottom,control,option);
    }

    Screen(String name, PanelName top, PanelName bottom, PanelName control, PanelName option, EffectName effect) {
        setDefaultPanels(top,bottom,control,option);
        _activeEffect = effect;
        _name = name;
    }

    /**
     * Used by constants that carry both a tools panel and an effect; the playground keeps its
     * DEFAULT initializer.
     */
    Screen(String name, PanelName top, PanelName bottom, PanelName control, PanelName option, PanelName slider, EffectName effect) {
        setDefaultPanels(top,bottom,control,option);
        _defaultToolsPanel = slider;
        _activeEffect = effect;
        _name = name;
    }

    /**
     * Used by constants with a tools panel and a playground, such as LAYER; the effect keeps its
     * NONE initializer.
     */
    Screen(String name, PanelName top, PanelName bottom, PanelName control, PanelName option, PanelName slider, PlaygroundName playground) {
        setDefaultPanels(top, bottom, control, option);
        _playground = playground;
        _name = name;
        _defaultToolsPanel = slider;
    }

    Screen(String name, PanelName top, PanelName bottom, PanelName control, PanelName option, PlaygroundName playground) {
        setDefaultPanels(top,bottom,control,option);
        _playground = playground;
        _name = name;
    }

    /**
     * Called by every constructor except the name-only one, so the top, bottom, controls and
     * options slots are always set together.
     */
    private void setDefaultPanels(PanelName top, PanelName bottom, PanelName control, PanelName option) {
        _defaultTopPanel = top;
        _defaultBottomPanel = bottom;
        _defaultControlsPanel = control;
        _defaultOptionsPanel = option;
    }

    public EffectName getActiveEffect() {
        return _activeEffect;
    }

    public PanelName getDefaultBottomPanel() {
        return _defaultBottomPanel;
    }

    public PanelName getDefaultControlsPanel() {
        return _defaultControlsPanel;
    }

    public PanelName getDefaultOptionsPanel() {
        return _defaultOptionsPanel;
    }

    public PanelName getDefaultToolsPanel() {
        return _defaultToolsPanel;
    }

    public PanelName getDefaultTopPanel() {
        return _defaultTopPanel;
    }

    public String getName() {
        return _name;
    }

    public PlaygroundName getPlayground() {
        return _playground;
    }
}
