/*
 * Maps each panel identifier to the fully qualified name of the class behind it, obtained by
 * calling getName() on a class literal. Because each argument is a class literal rather than a
 * string literal, moving or renaming a referenced class updates the stored name automatically, and
 * removing the class stops this enum from compiling. The enum only stores and returns these
 * strings. It neither instantiates nor checks the classes, so any creation by name happens in the
 * code that calls getClassName. NONE is the single constant with no class behind it.
 */
package com.norvero.shapicalx.ui.enums;

import com.norvero.shapicalx.projects.ui.ProjectsTabsFragment;
import com.norvero.shapicalx.projects.ProjectsFragment;
import com.norvero.shapicalx.f.brushpreview.BrushPreviewFragment;
import com.norvero.shapicalx.panels.chooseImage.views.ChooseImageControlsFragment;
import com.norvero.shapicalx.panels.chooseImage.views.UnsplashOptionsFragment;
import com.norvero.shapicalx.panels.chooseImage.views.ChooseImageTopPanelFragment;
import com.norvero.shapicalx.panels.chooseImage.views.ChooseImageBackOnlyTopPanelFragment;
import com.norvero.shapicalx.discover.DiscoverFragment;
import com.norvero.shapicalx.panels.layer.views.LayerOpFragment;
import com.norvero.shapicalx.panels.layer.views.LayerAdjustOptionsFragment;
import com.norvero.shapicalx.panels.layer.views.LastObjectsOptionsFragment;
import com.norvero.shapicalx.panels.layer.views.LayerTopPanelFragment;
import com.norvero.shapicalx.panels.layer.views.MaskToolsPanelFragment;
import com.norvero.shapicalx.f.confirm.ConfirmFragment;
import com.norvero.shapicalx.ui.editShapeScreen.views.NoiseEffectFragment;

public enum PanelName {
    /**
     * NONE passes an empty string instead of a class literal, so a lookup by this name finds no
     * class. Code that resolves names should handle NONE before doing so.
     */
    NONE(""),
    /**
     * From here down, each constant wraps X.class.getName(). For a top-level class this yields the
     * package-qualified name, for example com.norvero.shapicalx.f.confirm.ConfirmFragment for this
     * one.
     */
    BP_OK_CANCEL(ConfirmFragment.class.getName()),
    CP_BRUSH_PREVIEW(BrushPreviewFragment.class.getName()),
    /**
     * A fully qualified class literal produces exactly the same string as an imported one; the
     * long package path changes only the spelling.
     */
    TOOLS_PANEL(com.norvero.shapicalx.features.tools.ToolsPanelView.class.getName()),
    SLIDER_PANEL(com.norvero.shapicalx.panels.slider.SliderPanelFragment.class.getName()),
    BLENDING_PANEL(LayerOpFragment.class.getName()),
    CP_DISCOVER(DiscoverFragment.class.getName()),
    OP_COLOR_SELECTION(com.norvero.shapicalx.panels.colorSelection.HslSlidersFragment.class.getName()),
    /**
     * This class is in the hslcolor package, while OP_COLOR_SELECTION uses panels.colorSelection,
     * so the two constants resolve to different classes.
     */
    BP_COLOR_SELECTION(com.norvero.shapicalx.hslcolor.HslSlidersController.class.getName()),

    // Projects Screens
    NEW_CP_PROJECTS(ProjectsFragment.class.getName()),
    CP_PROJECTS(com.norvero.shapicalx.projects.ui.ProjectsListFragment.class.getName()),
    BP_PROJECTS(ProjectsTabsFragment.class.getName()),

    // ChooseImage:
    TP_CHOOSE_IMAGE(ChooseImageTopPanelFragment.class.getName()),
    /**
     * The back-only variant and TP_CHOOSE_IMAGE map to two separate classes in
     * panels.chooseImage.views.
     */
    TP_CHOOSE_IMAGE_BACK_ONLY(ChooseImageBackOnlyTopPanelFragment.class.getName()),
    CP_CHOOSE_IMAGE(ChooseImageControlsFragment.class.getName()),
    BP_CHOOSE_IMAGE(com.norvero.shapicalx.panels.chooseImage.views.ChooseImageBottomPanelFragment.class.getName()),
    OP_CHOOSE_IMAGE_UNSPLASH(UnsplashOptionsFragment.class.getName()),

    // ChooseObject (Create new object):
    TP_CHOOSE_OBJECT(com.norvero.shapicalx.chooseobject.fragments.BackButtonFragment.class.getName()),
    CP_CHOOSE_OBJECT(com.norvero.shapicalx.chooseobject.fragments.ShapeMapFragment.class.getName()),
    BP_CHOOSE_OBJECT(com.norvero.shapicalx.chooseobject.fragments.CustomGraphicsFragment.class.getName()),

    /**
     * This edit-shape group has no section header. Its classes all live in
     * ui.editShapeScreen.views, including NoiseEffectFragment, which is imported rather than
     * written out in full.
     */
    TP_EDIT_SHAPE(com.norvero.shapicalx.ui.editShapeScreen.views.NavigationPanelFragment.class.getName()),
    CP_EDIT_SHAPE(com.norvero.shapicalx.ui.editShapeScreen.views.FillPanelFragment.class.getName()),
    OP_EDIT_SHAPE_FILL(com.norvero.shapicalx.ui.editShapeScreen.views.ShapeFillFragment.class.getName()),
    OP_EDIT_SHAPE_NEON(com.norvero.shapicalx.ui.editShapeScreen.views.NeonEffectFragment.class.getName()),
    OP_EDIT_SHAPE_NOISE(NoiseEffectFragment.class.getName()),
    OP_EDIT_SHAPE_GRADIENT(com.norvero.shapicalx.ui.editShapeScreen.views.GradientEffectFragment.class.getName()),
    OP_EDIT_SHAPE_GRADIENT_X(com.norvero.shapicalx.ui.editShapeScreen.views.ShapeGradientXFragment.class.getName()),
    BP_EDIT_SHAPE(com.norvero.shapicalx.ui.editShapeScreen.views.BackgroundPanelFragment.class.getName()),

    // Custom Lines
    TP_CUSTOM_LINES(com.norvero.shapicalx.customlines2.CustomLinesFragment.class.getName()),
    /**
     * The custom-lines classes come from two packages: customlines2 for three constants and
     * panels.customLines.views for OP_CUSTOM_LINES.
     */
    BP_CUSTOM_LINES(com.norvero.shapicalx.customlines2.ButtonsFragment.class.getName()),
    CP_CUSTOM_LINES(com.norvero.shapicalx.customlines2.CanvasFragment.class.getName()),
    OP_CUSTOM_LINES(com.norvero.shapicalx.panels.customLines.views.OptionsFragment.class.getName()),

    /**
     * The edit-text screen has only these two entries.
     */
    TP_EDIT_TEXT(com.norvero.shapicalx.ui.editTextScreen.views.EditTextToolbarFragment.class.getName()),
    CP_EDIT_TEXT(com.norvero.shapicalx.ui.editTextScreen.views.EditTextPagesFragment.class.getName()),

    // Layer Screen
    TP_LAYER(LayerTopPanelFragment.class.getName()),
    /**
     * This class sits in package f.s.layerviews, apart from the other layer-screen classes.
     */
    BP_LAYER(com.norvero.shapicalx.f.s.layerviews.LayerBottomPanelFragment.class.getName()),
    OP_LAYER_ADJUST(LayerAdjustOptionsFragment.class.getName()),
    OP_LAYER_LAYER(com.norvero.shapicalx.ui.layerScreen.views.options.LayerBottomOptionsFragment.class.getName()),
    OP_LAYER_ADD_EFFECT(com.norvero.shapicalx.ui.layerScreen.views.options.AddEffectOptionsFragment.class.getName()),
    OP_LAYER_LAST_OBJECTS(LastObjectsOptionsFragment.class.getName()),
    MASK_TOOLS_PANEL(MaskToolsPanelFragment.class.getName()),
    OP_LAYER_FILL(com.norvero.shapicalx.ui.layerScreen.views.options.FillOptionsFragment.class.getName()),
    OP_LAYER_MASK(com.norvero.shapicalx.ui.layerScreen.views.options.MaskOptionsFragment.class.getName()),
    /**
     * The six *_OPTIONS constants from here down all resolve to classes under
     * ui.layerScreen.views.fillOptions. GRADIENT_X_OPTIONS points one level deeper, into
     * gradientX.
     */
    COLOR_OPTIONS(com.norvero.shapicalx.ui.layerScreen.views.fillOptions.ColorFillOptionsFragment.class.getName()),
    NEON_OPTIONS(com.norvero.shapicalx.ui.layerScreen.views.fillOptions.NeonFillOptionsFragment.class.getName()),
    NOISE_OPTIONS(com.norvero.shapicalx.ui.layerScreen.views.fillOptions.NoiseFillOptionsFragment.class.getName()),
    MIRROR_OPTIONS(com.norvero.shapicalx.ui.layerScreen.views.fillOptions.MirrorFillOptionsFragment.class.getName()),
    GRADIENT_OPTIONS(com.norvero.shapicalx.ui.layerScreen.views.fillOptions.GradientFillOptionsFragment.class.getName()),
    GRADIENT_X_OPTIONS(com.norvero.shapicalx.ui.layerScreen.views.fillOptions.gradientX.GradientXFragment.class.getName()),


    /**
     * CP_LAYER_FILL is separate from OP_LAYER_FILL and names a class in panels.layer.views.
     */
    CP_LAYER_FILL(com.norvero.shapicalx.panels.layer.views.LayerFillControlsFragment.class.getName()),

    OP_OPACITY(com.norvero.shapicalx.opacity.ui.OpacityFragment.class.getName()),
    BP_OPACITY(com.norvero.shapicalx.opacity.ui.OpacityPanel.class.getName()),

    CP_CURVES(com.norvero.shapicalx.panels.curves.CurvesFragment.class.getName()),
    OP_CURVES(com.norvero.shapicalx.panels.curves.CurveChannelFragment.class.getName()),
    CP_PIXELATE(com.norvero.shapicalx.view.WindOptionsFragment.class.getName()),
    OP_PIXELATE(com.norvero.shapicalx.view.PixelateFragment.class.getName()),
    OP_BRUSH(com.norvero.shapicalx.ui.options.BrushOptionsFragment.class.getName()),
    OP_BRUSH_COLOR(com.norvero.shapicalx.panels.brush.views.BrushColorFragment.class.getName()),
    BP_BRUSH(com.norvero.shapicalx.ui.options.ColorOptionsFragment.class.getName()),
    BRUSH_TOOLS_PANEL(com.norvero.shapicalx.ui.options.ContrastOptionsFragment.class.getName()),
    OP_GLOW(com.norvero.shapicalx.panels.glow.GlowOpFragment.class.getName()),
    OP_DISTORTION(com.norvero.shapicalx.distortion.DistortionFragment.class.getName()),
    BP_DISTORTION(com.norvero.shapicalx.distortion.DistortionScreen.class.getName()),
    DISTORTION_TOOLS_PANEL(com.norvero.shapicalx.distortion.BaseDistortionScreen.class.getName()),
    /**
     * TP_LAYERS and CP_LAYERS both point into the layers2 package.
     */
    TP_LAYERS(com.norvero.shapicalx.layers2.AddLayerFragment.class.getName()),
    CP_LAYERS(com.norvero.shapicalx.layers2.LayersFragment.class.getName()),
    OP_ADJUSTMENTS(com.norvero.shapicalx.panels.adjustments.views.AdjustmentsOptionsFragment.class.getName()),
    BP_ADJUSTMENTS(com.norvero.shapicalx.panels.curves.PresenterFragment.class.getName()),
    CP_SHADOW(com.norvero.shapicalx.shadow.ShadowAngleFragment.class.getName()),
    OP_SHADOW(com.norvero.shapicalx.shadow.ShadowOpFragment.class.getName()),
    BP_SHADOW(com.norvero.shapicalx.shadow.ShadowAngleScreen.class.getName()),
    OP_ERASER(com.norvero.shapicalx.eraser.controls.EraserOpFragment.class.getName()),
    BP_ERASER(com.norvero.shapicalx.eraser.controls.EraserOpContainer.class.getName()),
    CP_SCISSORS(com.norvero.shapicalx.scissors.ScissorsFragment.class.getName()),
    BP_SCISSORS(com.norvero.shapicalx.scissors.ScissorsScreen.class.getName()),
    TP_SCISSORS(com.norvero.shapicalx.scissors.ScissorsLayerPanel.class.getName()),
    BP_IMAGE_GRADIENT(com.norvero.shapicalx.ui.imageGradientScreen.ImageGradientScreenFragment.class.getName()),
    OP_IMAGE_GRADIENT(com.norvero.shapicalx.ui.imageGradientScreen.ImageGradientOptionsPanel.class.getName()),

    /**
     * OP_BLUR maps to GlowFragment in panels.glow, which is a different class from OP_GLOW's
     * GlowOpFragment.
     */
    OP_BLUR(com.norvero.shapicalx.panels.glow.GlowFragment.class.getName()),

    BP_3D(com.norvero.shapicalx.threeD.ThreeDFragment.class.getName()),

    /**
     * No two constants in the list name the same class, so any given class name maps back to at
     * most one constant.
     */
    ;

    /**
     * Receives a string already computed in the enum's static initializer. Every referenced class
     * is therefore loaded when PanelName is first used, although class literals do not run those
     * classes' own static initializers.
     */
    PanelName(String className) {
        _fragmentClassName = className;
    }

    /**
     * Returns the stored name unchanged. For NONE the result is empty rather than null.
     */
    public String getClassName() {
        return _fragmentClassName;
    }

    /**
     * Written only by the constructor.
     */
    private String _fragmentClassName;
}
