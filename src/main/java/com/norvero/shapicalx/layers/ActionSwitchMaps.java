/*
 * Builds three lookup tables that turn the ordinal of an ActionType, ActionName or LayerType
 * constant into a fixed small case number. Each table is an int array sized to its enum's values()
 * count. Each is filled once, in the static initializer, when the class is first initialized.
 * Listed constants get consecutive numbers starting at 1, in the order written here, and any
 * constant not listed keeps the default 0. Each store sits in its own try block that swallows
 * NoSuchFieldError, so a constant the enum lacks at run time leaves its slot at 0 while the
 * remaining stores still run.
 */
package com.norvero.shapicalx.layers;

import com.norvero.shapicalx.enums.LayerType;
import com.norvero.shapicalx.history.enums.ActionName;
import com.norvero.shapicalx.ui.enums.ActionType;

/**
 * Package-private and holds only static members, so there is no per-instance state.
 */
class ActionSwitchMaps {
    /**
     * Indexed by ActionType ordinal. Only the twenty constants set below receive numbers, 1 to 20.
     * For example, whatever ordinal FLIP has, that slot holds 20, and every unlisted slot stays 0.
     */
    static final int[] $SwitchMap$com$norvero$shapicalx$ui$enums$ActionType = new int[ActionType.values().length];
    /**
     * Declared final without an initializer, so the static block must assign it exactly once,
     * which it does just before filling it.
     */
    static final int[] $SwitchMap$com$norvero$shapicalx$history$enums$ActionName;
    /**
     * Same pattern as the ActionName table; it is assigned after that table is filled and holds
     * the numbers 1 to 3.
     */
    static final int[] $SwitchMap$com$norvero$shapicalx$enums$LayerType;

    static {
        // The try isolates this one store: a NoSuchFieldError from a missing constant skips only
        // this slot, not the rest of the table.
        try {
            // Case numbers follow the order of these statements, not the ordinal, so
            // SELECT_ANIMATION gets 1 wherever it is declared in ActionType.
            $SwitchMap$com$norvero$shapicalx$ui$enums$ActionType[ActionType.SELECT_ANIMATION.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$norvero$shapicalx$ui$enums$ActionType[ActionType.CLONE_LAYER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$norvero$shapicalx$ui$enums$ActionType[ActionType.CHANGE_LAYER_VISIBILITY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$norvero$shapicalx$ui$enums$ActionType[ActionType.MERGE_LAYER_WITH_IMAGE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$norvero$shapicalx$ui$enums$ActionType[ActionType.REMOVE_LAYER.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$norvero$shapicalx$ui$enums$ActionType[ActionType.SET_ACTIVE_LAYER.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$norvero$shapicalx$ui$enums$ActionType[ActionType.SET_LAYER_POS.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$norvero$shapicalx$ui$enums$ActionType[ActionType.ADD_OBJECT_LAYER.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$norvero$shapicalx$ui$enums$ActionType[ActionType.ADD_IMAGE_LAYER.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$norvero$shapicalx$ui$enums$ActionType[ActionType.REPLACE_OBJECT_LAYER_PRIMARY_EFFECT.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$norvero$shapicalx$ui$enums$ActionType[ActionType.ADD_OBJECT_LAYER_BY_PRESET.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$norvero$shapicalx$ui$enums$ActionType[ActionType.СHANGE_EFFECT_PARAMS.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$norvero$shapicalx$ui$enums$ActionType[ActionType.СHANGE_EFFECT_PARAM.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$norvero$shapicalx$ui$enums$ActionType[ActionType.RESTORE_EFFECT_PARAMS.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$norvero$shapicalx$ui$enums$ActionType[ActionType.APPLY_EFFECT_PARAMS.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$norvero$shapicalx$ui$enums$ActionType[ActionType.UPDATE_MERGE_FBOS.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$norvero$shapicalx$ui$enums$ActionType[ActionType.ADD_ACTION.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$norvero$shapicalx$ui$enums$ActionType[ActionType.UNDO.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$norvero$shapicalx$ui$enums$ActionType[ActionType.REDO.ordinal()] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$norvero$shapicalx$ui$enums$ActionType[ActionType.FLIP.ordinal()] = 20;
        } catch (NoSuchFieldError e) {}
        // Created only after every ActionType store has run; its eight listed constants map to 1
        // through 8.
        $SwitchMap$com$norvero$shapicalx$history$enums$ActionName = new int[ActionName.values().length];
        try {
            $SwitchMap$com$norvero$shapicalx$history$enums$ActionName[ActionName.RASTER_POSITION_CHANGED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$norvero$shapicalx$history$enums$ActionName[ActionName.OBJECT_POSITION_CHANGED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$norvero$shapicalx$history$enums$ActionName[ActionName.LAYER_REMOVED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$norvero$shapicalx$history$enums$ActionName[ActionName.LAYER_CLONED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$norvero$shapicalx$history$enums$ActionName[ActionName.LAYER_ADDED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$norvero$shapicalx$history$enums$ActionName[ActionName.EFFECT_APPLIED.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$norvero$shapicalx$history$enums$ActionName[ActionName.EFFECT_ADDED.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$norvero$shapicalx$history$enums$ActionName[ActionName.EFFECT_PARAMS_CHANGED.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        // Last table filled: OBJECT maps to 1, RASTER to 2 and IMAGE to 3, and any other LayerType
        // slot remains 0.
        $SwitchMap$com$norvero$shapicalx$enums$LayerType = new int[LayerType.values().length];
        try {
            $SwitchMap$com$norvero$shapicalx$enums$LayerType[LayerType.OBJECT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$norvero$shapicalx$enums$LayerType[LayerType.RASTER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$norvero$shapicalx$enums$LayerType[LayerType.IMAGE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
