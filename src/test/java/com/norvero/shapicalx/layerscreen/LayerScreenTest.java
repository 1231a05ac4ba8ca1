/*
 * Drives the editor's layer screen under Robolectric the way a user would, by tapping views found
 * by id and then checking the editor's layer manager, screen router and the active layer's
 * effects. Each test first starts the main activity, either through openBlank or directly, and
 * most go on to add a shape layer. The helpers share the activity and editor fields, so openBlank
 * or an AppHost.start call must run before any of them. Most taps are followed by settle, which
 * idles the main looper and the GL thread, so the editor state has caught up before an assert
 * reads it. inSight and collectHidden walk the whole view tree and gather every problem as a
 * string, so one failing assert reports all of them at once.
 */
package com.norvero.shapicalx.layerscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.norvero.shapicalx.AppHost;
import com.norvero.shapicalx.AppSettings;
import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.MainActivity;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.enums.BlendMode;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.effects.effectParams.EffectParamName;
import com.norvero.shapicalx.data.RGB;
import com.norvero.shapicalx.effects.GradientXEffect;
import com.norvero.shapicalx.layers.Layer;
import com.norvero.shapicalx.layers.ObjectLayer;
import com.norvero.shapicalx.ui.enums.Screen;
import com.norvero.shapicalx.utils.DisplayConstants;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import gldevice.GLDeviceShadow;

/**
 * The layer screen as a user reaches it: the blank template opened from the projects screen, a shape
 * added from the add menu, then the top bar, bottom bar and option panels used through their views.
 */
@RunWith(RobolectricTestRunner.class)
public class LayerScreenTest {
    /**
     * Set by openBlank or by the all-screens test; every helper looks up its views through this
     * field.
     */
    private MainActivity activity;
    /**
     * Read out of the activity's private field by editorOf; tests use it to reach the layer
     * manager, the screen router and the project loader.
     */
    private EditorController editor;

    /**
     * Blending is row 2 of the layer options. The mode list is indexed in BlendMode order, so the
     * row at MULTIPLY.ordinal() should select that mode.
     */
    @Test
    public void blendingPanelSetsActiveLayerBlendMode() throws Exception {
        openBlankWithShape();
        click(R.id.layerBtn);
        clickRow(R.id.optionsPanelContainer, 2); // Blending
        RecyclerView modes = activity.findViewById(R.id.toolsPanelContainer).findViewById(R.id.recyclerView);
        // A RecyclerView that has not been laid out has no view holders, and the lookup below
        // would then return null.
        layOut(modes);
        // The click goes to the row's inner item view rather than to itemView itself.
        modes.findViewHolderForAdapterPosition(BlendMode.MULTIPLY.ordinal()).itemView.findViewById(R.id.item).performClick();
        settle();
        assertEquals(BlendMode.MULTIPLY, activeLayer().getBlendMode());
    }

    /**
     * Opacity is row 0 of the layer options, and its slider sits in the tools panel container.
     */
    @Test
    public void opacitySliderSetsActiveLayerOpacity() throws Exception {
        openBlankWithShape();
        click(R.id.layerBtn);
        clickRow(R.id.optionsPanelContainer, 0); // Opacity
        SeekBar slider = activity.findViewById(R.id.toolsPanelContainer).findViewById(R.id.slider);
        // The shadow returns the listener the panel registered. The calls below replay a drag by
        // hand: start, a change flagged as coming from the user, then stop.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(slider).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(slider);
        // The progress is set before the listener call, so a listener that reads the bar's own
        // progress also sees a quarter of max.
        slider.setProgress(slider.getMax() / 4);
        listener.onProgressChanged(slider, slider.getMax() / 4, true);
        listener.onStopTrackingTouch(slider);
        settle();
        // The 0.01 tolerance absorbs integer rounding of the progress. For example, a max of 255
        // gives 63, and 63 / 255 is about 0.247.
        assertEquals(0.25f, activeLayer().getOpacity(), 0.01f);
    }

    /**
     * The first tap on an option puts its own panel into the tools container in place of the
     * tools, which have an undo button. The second tap on the same row brings the tools back.
     */
    @Test
    public void layerOptionTappedTwiceGivesBackToolsPanel() throws Exception {
        openBlankWithShape();
        click(R.id.layerBtn);
        for (int option : new int[]{0, 2}) { // opacity, blending
            clickRow(R.id.optionsPanelContainer, option);
            assertEquals(null, activity.findViewById(R.id.toolsPanelContainer).findViewById(R.id.undoBtn));
            clickRow(R.id.optionsPanelContainer, option);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.toolsPanelContainer).findViewById(R.id.undoBtn).getVisibility());
        }
    }

    @Test
    public void fillTypeButtonsSetObjectFill() throws Exception {
        openBlankWithShape();
        // Buttons and fills are paired by index. colorBtn comes last, so the shape ends on a plain
        // FILL.
        int[] buttons = {R.id.gradientBtn, R.id.gradientXBtn, R.id.mirrorBtn, R.id.noiseBtn, R.id.neonBtn, R.id.colorBtn};
        EffectName[] fills = {EffectName.GRADIENT_FILL, EffectName.GRADIENT_X_FILL, EffectName.MIRROR_FILL,
                EffectName.NOISE_FILL, EffectName.NEON, EffectName.FILL};
        for (int i = 0; i < buttons.length; i++) {
            // After addShape the fill panel is already open in the options container, so no bar
            // button is tapped first.
            clickIn(R.id.optionsPanelContainer, buttons[i]);
            assertEquals(fills[i], ((ObjectLayer) activeLayer()).getFirstEffect());
        }
    }

    @Test
    public void colourOptionSetsFillColour() throws Exception {
        openBlankWithShape();
        // Position 3 in the colour list is taken to differ from the shape's starting colour, and
        // the first assert checks exactly that.
        int before = ((RGB) fillParam(EffectParamName.COLOR)).toColor();
        RecyclerView colours = activity.findViewById(R.id.toolsPanelContainer).findViewById(R.id.colors);
        layOut(colours);
        colours.findViewHolderForAdapterPosition(3).itemView.performClick();
        settle();
        int chosen = ((RGB) fillParam(EffectParamName.COLOR)).toColor();
        assertNotEquals(before, chosen);
        // The panel's back closes it, the bar's Fill opens it again on the colour kept.
        clickIn(R.id.optionsPanelContainer, R.id.backBtn);
        assertEquals(null, activity.findViewById(R.id.optionsPanelContainer).findViewById(R.id.neonBtn));
        click(R.id.fillBtn);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.optionsPanelContainer).findViewById(R.id.neonBtn).getVisibility());
        assertEquals(chosen, ((RGB) fillParam(EffectParamName.COLOR)).toColor());
    }

    @Test
    public void fillKeepsItsModeWhenReopenedOnMirrorFill() throws Exception {
        openBlankWithShape();
        // The mode is captured while the shape is still on its Color fill. The test then switches
        // to mirror, closes and reopens the panel, and returns to Color.
        Object mode = fillParam(EffectParamName.FILL_MODE);
        clickIn(R.id.optionsPanelContainer, R.id.mirrorBtn);
        clickIn(R.id.optionsPanelContainer, R.id.backBtn);
        click(R.id.fillBtn);
        clickIn(R.id.optionsPanelContainer, R.id.colorBtn);
        assertEquals(mode, fillParam(EffectParamName.FILL_MODE));
    }

    @Test
    public void noiseOptionSetsNoiseType() throws Exception {
        openBlankWithShape();
        clickIn(R.id.optionsPanelContainer, R.id.noiseBtn);
        // Both noise type buttons live in the tools container once the noise fill is chosen.
        // Colour is picked first so the monochrome pick is a real change.
        clickIn(R.id.toolsPanelContainer, R.id.colorBtn);
        Object colour = fillParam(EffectParamName.NOISE_TYPE);
        clickIn(R.id.toolsPanelContainer, R.id.monochromeBtn);
        assertNotEquals(colour, fillParam(EffectParamName.NOISE_TYPE));
    }

    @Test
    public void gradientOptionsSetGradientTypeAndColour() throws Exception {
        openBlankWithShape();
        clickIn(R.id.optionsPanelContainer, R.id.gradientBtn);
        RecyclerView presets = activity.findViewById(R.id.toolsPanelContainer).findViewById(R.id.presets);
        layOut(presets);
        // Presets 0 and 1 must carry different gradient types. The button clicked is inside each
        // preset row, not the row itself.
        presets.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.gradientBtn).performClick();
        settle();
        Object first = fillParam(EffectParamName.GRADIENT_TYPE);
        presets.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.gradientBtn).performClick();
        settle();
        assertNotEquals(first, fillParam(EffectParamName.GRADIENT_TYPE));
        int before = ((RGB) fillParam(EffectParamName.GRADIENT_COLOR1)).toColor();
        RecyclerView colours = activity.findViewById(R.id.toolsPanelContainer).findViewById(R.id.colors);
        layOut(colours);
        // Colour position 4 replaces the gradient's first colour. The list is laid out again
        // because it is a second RecyclerView in the same panel.
        colours.findViewHolderForAdapterPosition(4).itemView.performClick();
        settle();
        assertNotEquals(before, ((RGB) fillParam(EffectParamName.GRADIENT_COLOR1)).toColor());
    }

    @Test
    public void gradientXTypeSetsPatternAndLockedTypeSendsBarToStore() throws Exception {
        openBlankWithShape();
        clickIn(R.id.optionsPanelContainer, R.id.gradientXBtn);
        RecyclerView types = activity.findViewById(R.id.toolsPanelContainer).findViewById(R.id.gxTypes);
        layOut(types);
        types.findViewHolderForAdapterPosition(1).itemView.performClick();
        settle();
        // Picking row 1 of the type list should store the GXType with ordinal 1.
        assertEquals(GradientXEffect.GXType.values()[1], fillParam(EffectParamName.GX_TYPE));
        // The list is laid out again after the first pick, so the view holder for row 3 exists
        // even if the pick rebound the rows.
        layOut(types);
        types.findViewHolderForAdapterPosition(3).itemView.performClick(); // a paid type, unpaid here
        settle();
        // With a locked type chosen, the top bar's back leads to the store rather than back to the
        // projects, and the store fragment is then found in storeContainer.
        activity.findViewById(R.id.topPanelContainer).findViewById(R.id.backBtn).performClick();
        settle();
        assertEquals("StoreFragment", activity.getSupportFragmentManager()
                .findFragmentById(R.id.storeContainer).getClass().getSimpleName());
    }

    @Test
    public void effectsOptionOpensGlowAndShadowOnTheShape() throws Exception {
        openBlankWithShape(); // the fill panel is open, the effects bar closes it
        click(R.id.effectsBtn);
        // Glow is row 1 of the effects menu. OK keeps the glow, so the effect list reads FILL then
        // GLOW.
        clickRow(R.id.optionsPanelContainer, 1); // Glow
        assertEquals(Screen.GLOW, editor.getScreenRouter().getCurrentScreen());
        click(R.id.okBtn);
        assertEquals(Screen.LAYER, editor.getScreenRouter().getCurrentScreen());
        assertEquals("[FILL, GLOW]", activeLayer().getEffectNames().toString());
        click(R.id.effectsBtn);
        clickRow(R.id.optionsPanelContainer, 2); // Shadow
        assertEquals(Screen.SHADOW, editor.getScreenRouter().getCurrentScreen());
        // Cancel on the shadow screen must leave the effect list as it was after the glow.
        click(R.id.cancelBtn);
        assertEquals(Screen.LAYER, editor.getScreenRouter().getCurrentScreen());
        assertEquals("[FILL, GLOW]", activeLayer().getEffectNames().toString());
    }

    @Test
    public void effectsMenuAndFillColoursAreLaidOutAtFullHeight() throws Exception {
        openBlank();
        click(R.id.effectsBtn);
        // The effects menu rows are checked on the background layer before any shape exists.
        assertRowsAtFullHeight(activity.findViewById(R.id.optionsPanelContainer).findViewById(R.id.recyclerView));
        addShape(); // the shape's Color fill opens
        assertRowsAtFullHeight(activity.findViewById(R.id.toolsPanelContainer).findViewById(R.id.colors));
    }

    /**
     * Every screen, reached as a user does, shows the controls of its panels inside the window: larger than 1 px,
     * each picture with its drawable, each button with its word, each text as high as its lines; the layer top bar
     * answers taps on the effect screens.
     */
    @Test
    public void everyScreenShowsItsControlsInSight() throws Exception {
        // Faults are collected rather than asserted one by one, so the final comparison with an
        // empty string prints every problem found.
        List<String> faults = new ArrayList<>();
        // Tips are switched off before the activity starts, so no spotlight is shown over the
        // first screens.
        AppSettings settings = new AppSettings(RuntimeEnvironment.getApplication());
        for (String tip : AppSettings.tipPreferenceKeys) {
            settings.setBoolean(tip, false); // a tip's spotlight takes the touches meant for the panels
        }
        activity = AppHost.start(new Intent(Intent.ACTION_MAIN)).get();
        editor = editorOf(activity);
        click(R.id.startBtn);
        // Each pair is the button that opens a screen and the button that closes it. The screen's
        // label is the class name of the fragment in storeContainer.
        int[][] openAndClose = {{R.id.upgradeBtn, R.id.closeBtn}, {R.id.extraBtn, R.id.backBtn}, {R.id.tipsBtn, R.id.backBtn}};
        for (int[] screen : openAndClose) { // store, settings, tutorials
            click(screen[0]);
            AppHost.idle(1500);
            inSight(activity.getSupportFragmentManager().findFragmentById(R.id.storeContainer).getClass().getSimpleName(), faults);
            click(screen[1]);
        }
        RecyclerView projects = activity.findViewById(R.id.recyclerView);
        // The first row of the projects list holds the button that opens the new project picker.
        projects.getChildAt(0).findViewById(R.id.addProjectBtn).performClick();
        AppHost.idle(1500);
        inSight("new project picker", faults);
        click(R.id.backBtn);
        openTemplate();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // collectHidden is used here instead of inSight, so the top bar touch check is skipped on
        // this first visit.
        collectHidden(activity.getWindow().getDecorView(), false, "layer screen", faults); // a new user's guide spotlights the layers button
        click(R.id.addBtn);
        inSight("add menu", faults);
        click(R.id.closeBtn);
        // From the add menu: both picker sources, edit text and its font manager, choose object and custom lines.
        int[][] ways = {{R.id.galleryBtn}, {R.id.unsplashBtn}, {R.id.textBtn, R.id.fontManagerBtn}, {R.id.objectBtn, R.id.customGraphicsLayout}};
        // Each way is tapped step by step from a fresh add menu, and the screen is checked after
        // every step. backToLayer then returns to the layer screen before the next way starts.
        for (int[] way : ways) {
            click(R.id.addBtn);
            for (int tap : way) {
                click(tap);
                AppHost.idle(1500); // the picker loads its pictures
                // The label uses the tapped button's resource entry name, so a fault names the
                // step that led to it.
                inSight("after " + activity.getResources().getResourceEntryName(tap), faults);
            }
            backToLayer();
        }
        addShape();
        // The loop ends on colorBtn, so the shape leaves with its plain fill before the layer
        // options open.
        for (int fill : new int[]{R.id.neonBtn, R.id.gradientBtn, R.id.noiseBtn, R.id.gradientXBtn, R.id.mirrorBtn, R.id.colorBtn}) {
            clickIn(R.id.optionsPanelContainer, fill);
            inSight("fill " + activity.getResources().getResourceEntryName(fill), faults);
            if (fill == R.id.gradientBtn) { // the line lies where GradientFillPresenter maps the shape: below the top bar
                int[] at = new int[2];
                activity.findViewById(R.id.gradientLine).getLocationInWindow(at);
                // The gradient line's y position in the window must equal the top panel height
                // exactly.
                assertEquals(DisplayConstants.topPanelHeight, at[1]);
            }
        }
        click(R.id.layerBtn);
        inSight("layer options", faults);
        // The effects menu is opened again for each row because cancel returns to the layer
        // screen. The current screen's name labels each check.
        for (int row = 0; row < 5; row++) { // Pixelate, Glow, Shadow, Distortion, Brush
            click(R.id.effectsBtn);
            if (row == 0) inSight("effects menu", faults);
            clickRow(R.id.optionsPanelContainer, row);
            AppHost.idle(1000);
            inSight(editor.getScreenRouter().getCurrentScreen().name(), faults);
            click(R.id.cancelBtn);
        }
        click(R.id.eraserBtn);
        // The eraser screen may open only after some looper rounds, so the test waits for the
        // router before settling and checking.
        waitFor(() -> editor.getScreenRouter().getCurrentScreen() == Screen.ERASER);
        settle();
        inSight("eraser", faults);
        // An empty string means no screen reported a fault; otherwise the message lists one fault
        // per line.
        assertEquals("", String.join("\n", faults));
    }

    /**
     * The blank template has one layer, and each shape adds one, so two shapes give 3 layers. The
     * first shape must keep only its FILL effect.
     */
    @Test
    public void addMenuAddsALayerOverAShapeLayer() throws Exception {
        openBlankWithShape();
        Layer shape = activeLayer();
        addShape();
        assertEquals(3, editor.getLayerManager().getLayers().size());
        assertEquals("[FILL]", shape.getEffectNames().toString());
    }

    /**
     * The test does not assume which row holds which layer. It taps rows in order until the active
     * layer changes, and that change is then asserted.
     */
    @Test
    public void layersButtonShowsListAndTapSelectsLayer() throws Exception {
        openBlankWithShape();
        click(R.id.layersBtn);
        RecyclerView rows = activity.findViewById(R.id.layersRV);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layerList).getVisibility());
        assertEquals(2, rows.getAdapter().getItemCount());
        Layer shape = activeLayer();
        for (int i = 0; i < rows.getChildCount(); i++) {
            rows.getChildAt(i).performClick();
            settle();
            if (activeLayer() != shape) break;
        }
        assertNotEquals(shape, activeLayer());
        // A second tap on the layers button hides the list.
        click(R.id.layersBtn);
        assertNotEquals(View.VISIBLE, activity.findViewById(R.id.layerList).getVisibility());
    }

    /**
     * A tap on the active layer's row opens its context menu. Hiding makes the shape invisible,
     * clone adds a third layer, and delete on the clone's row removes it again.
     */
    @Test
    public void layerItemMenuHidesClonesAndDeletesLayer() throws Exception {
        openBlankWithShape();
        click(R.id.layersBtn);
        RecyclerView rows = activity.findViewById(R.id.layersRV);
        layOut(rows);
        // Rows are found by adapter position, using the layer position, so the row indexes follow
        // getLayerPos.
        rows.findViewHolderForAdapterPosition(activeLayer().getLayerPos()).itemView.performClick();
        settle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layerItemContextMenu).getVisibility());
        Layer shape = activeLayer();
        click(R.id.showHideBtn);
        assertEquals(false, shape.isVisible());
        layOut(rows);
        for (int tap = 0; tap < 2; tap++) { // the first tap selects the hidden layer again, the second opens its menu
            rows.findViewHolderForAdapterPosition(shape.getLayerPos()).itemView.performClick();
            settle();
        }
        click(R.id.cloneBtn);
        assertEquals(3, editor.getLayerManager().getLayers().size());
        layOut(rows);
        // After the clone the active layer is the new copy, and its row is tapped to open the menu
        // for delete.
        rows.findViewHolderForAdapterPosition(activeLayer().getLayerPos()).itemView.performClick();
        settle();
        click(R.id.deleteBtn);
        assertEquals(2, editor.getLayerManager().getLayers().size());
    }

    @Test
    public void eraserButtonOpensEraserScreen() throws Exception {
        openBlankWithShape();
        click(R.id.eraserBtn);
        waitFor(() -> editor.getScreenRouter().getCurrentScreen() == Screen.ERASER);
        assertEquals(Screen.ERASER, editor.getScreenRouter().getCurrentScreen());
    }

    @Test
    public void saveButtonShowsSavePopup() throws Exception {
        openBlankWithShape();
        // The save button is found as the first shown view with its id, and the popup appears in
        // msgContainer.
        click(R.id.toSaveScreenBtn);
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.msgContainer);
        assertEquals("SavePopupFragment", shown.getClass().getSimpleName());
    }

    @Test
    public void backButtonSavesProjectAndOpensProjects() throws Exception {
        openBlankWithShape(); // back with the fill panel open
        clickIn(R.id.topPanelContainer, R.id.backBtn);
        waitFor(() -> editor.getScreenRouter().getCurrentScreen() == Screen.OPEN_PROJECT);
        assertEquals(Screen.OPEN_PROJECT, editor.getScreenRouter().getCurrentScreen());
        // Going back saves the project, so exactly one saved project is listed.
        assertEquals(1, editor.getProjectLoader().listSavedProjects().size());
        // The saved project opens again with the shape's fill.
        RecyclerView projects = activity.findViewById(R.id.recyclerView);
        layOut(projects);
        // Row 0 of the projects list is the add-project entry, as the all-screens test uses it, so
        // the saved project is at position 1.
        projects.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cover).performClick();
        waitFor(() -> editor.getScreenRouter().getCurrentScreen() == Screen.LAYER
                && editor.getLayerManager().getLayers().size() == 2);
        // Layer 1 is the shape, above the background at index 0.
        assertEquals("[FILL]", editor.getLayerManager().getLayers().get(1).getEffectNames().toString());
    }

    /**
     * On the background layer the fill button opens no fill panel, since neonBtn is absent. The
     * layer options hold only the three rows listed.
     */
    @Test
    public void backgroundLayerOffersNoFillOpacityOrBlending() throws Exception {
        openBlank();
        click(R.id.fillBtn);
        assertEquals(null, activity.findViewById(R.id.optionsPanelContainer).findViewById(R.id.neonBtn));
        click(R.id.layerBtn);
        RecyclerView options = activity.findViewById(R.id.optionsPanelContainer).findViewById(R.id.recyclerView);
        assertEquals(3, options.getAdapter().getItemCount()); // adjustments, hflip, vflip
    }

    // ---- the way there

    private void openBlankWithShape() throws Exception {
        // After this call the new shape is active and its Color fill panel is open.
        openBlank();
        addShape();
    }

    private void addShape() throws Exception {
        // The layer count is read before adding, so the wait below works whatever the layer count
        // already is.
        int count = editor.getLayerManager().getLayers().size();
        click(R.id.addBtn);
        // The add menu is shown in msgContainer, and its object button opens the shape map.
        activity.findViewById(R.id.msgContainer).findViewById(R.id.objectBtn).performClick();
        AppHost.idle(1000);
        View map = activity.findViewById(R.id.shapeMap);
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the map's centre make a tap on the shape drawn there.
        // The map must already have its size from the idle above.
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, map.getWidth() / 2f, map.getHeight() / 2f, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, map.getWidth() / 2f, map.getHeight() / 2f, 0));
        // The wait ends once the layer screen is back and holds one more layer. If that never
        // happens, waitFor gives up silently and later asserts fail.
        waitFor(() -> editor.getScreenRouter().getCurrentScreen() == Screen.LAYER
                && editor.getLayerManager().getLayers().size() == count + 1);
        settle();
    }

    private void openBlank() throws Exception {
        activity = AppHost.start(new Intent(Intent.ACTION_MAIN)).get();
        editor = editorOf(activity);
        // startBtn leaves the first screen for the projects screen, where the template button
        // lives.
        activity.findViewById(R.id.startBtn).performClick();
        AppHost.idle(300);
        openTemplate();
    }

    /** The top bar's back or close, or else the back key, up to the layer screen. */
    private void backToLayer() throws Exception {
        // At most 4 steps, so a screen that never leads back cannot loop forever. The loop stops
        // as soon as the router reports the layer screen.
        for (int i = 0; i < 4 && editor.getScreenRouter().getCurrentScreen() != Screen.LAYER; i++) {
            View top = activity.findViewById(R.id.topPanelContainer);
            View back = shown(top, R.id.backBtn);
            // A shown back button is preferred, then a close button. Without either, the
            // activity's back handling is used.
            if (back == null) back = shown(top, R.id.closeBtn);
            if (back != null) back.performClick(); else activity.onBackPressed();
            settle();
        }
    }

    private static EditorController editorOf(MainActivity activity) throws Exception {
        // The field is read by reflection because the activity offers no getter. A renamed field
        // makes getDeclaredField throw NoSuchFieldException.
        java.lang.reflect.Field field = MainActivity.class.getDeclaredField("editor");
        field.setAccessible(true);
        return (EditorController) field.get(activity);
    }

    /** The blank template from the projects screen. */
    private void openTemplate() throws Exception {
        click(R.id.templatesBtn);
        RecyclerView projects = activity.findViewById(R.id.recyclerView);
        // The first row of the templates list is the blank template, opened by tapping its cover.
        projects.getChildAt(0).findViewById(R.id.cover).performClick();
        waitFor(() -> editor.getScreenRouter().getCurrentScreen() == Screen.LAYER);
        settle();
    }

    private Layer activeLayer() {
        return editor.getLayerManager().getActiveLayer();
    }

    private Object fillParam(EffectParamName name) {
        // The cast fails with ClassCastException on a layer that is not an ObjectLayer, such as
        // the background. Callers therefore only use this after addShape.
        return ((ObjectLayer) activeLayer()).getFirstEffectParams().getParam(name);
    }

    private void clickIn(int containerId, int id) throws Exception {
        // Unlike click, this finds the view inside one container even if it is not shown, which
        // matters where two panels use the same id.
        activity.findViewById(containerId).findViewById(id).performClick();
        settle();
    }

    private void click(int id) throws Exception {
        // shown returns null when no shown view has this id, so a missing control fails here with
        // a NullPointerException.
        shown(activity.getWindow().getDecorView(), id).performClick();
        settle();
    }

    private void clickRow(int containerId, int position) throws Exception {
        // Each options or tools panel keeps its rows in a child with the id recyclerView.
        RecyclerView list = activity.findViewById(containerId).findViewById(R.id.recyclerView);
        layOut(list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        settle();
    }

    /** Runs the main looper and the GL thread; a fault on the GL thread fails the test. */
    private void settle() throws Exception {
        // The GL surface is taken to be the playground's first child, and its shadow runs the
        // queued GL work. The idles around it let posted UI work run before and after.
        AppHost.idle(300);
        ViewGroup playground = activity.findViewById(R.id.playground);
        ((GLDeviceShadow) Shadow.extract(playground.getChildAt(0))).idleGlThread();
        AppHost.idle(200);
    }

    /** Once the panel's height animation has run to its end, each shown row is as high as its content. */
    private static void assertRowsAtFullHeight(RecyclerView list) {
        // One second of the main looper lets the panel's height animation finish before heights
        // are read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            // Only each row's last child is checked. Its bottom must fit inside the row, and it
            // must be taller than 1 px.
            View last = row.getChildAt(row.getChildCount() - 1);
            assertTrue(last.getHeight() > 1);
            assertTrue(last.getBottom() <= row.getHeight());
        }
    }

    /**
     * Each control of the shown panels with an id lies in the window with more than 1 px each way and shows a
     * picture or a word, a text no lower than its lines; a panel collapsed to 1 px and rows scrolled out of their list
     * count as hidden. Where the layer top bar is shown, a touch on each of its buttons presses it.
     */
    private void inSight(String screen, List<String> faults) {
        // The layer top bar is recognised by having a layers button. Each of its four buttons gets
        // a down at its centre, and a cancel follows so no click fires.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // the panels' height animations end
        View window = activity.getWindow().getDecorView();
        collectHidden(window, false, screen, faults);
        ViewGroup topBar = activity.findViewById(R.id.topPanelContainer);
        if (topBar.isShown() && topBar.findViewById(R.id.layersBtn) != null) {
            for (int id : new int[]{R.id.backBtn, R.id.layersBtn, R.id.eraserBtn, R.id.toSaveScreenBtn}) {
                View button = topBar.findViewById(id);
                int[] at = new int[2];
                button.getLocationInWindow(at);
                float x = at[0] + button.getWidth() / 2f, y = at[1] + button.getHeight() / 2f;
                long t = SystemClock.uptimeMillis();
                window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                // isPressed being false after the down means another view took the touch.
                if (!button.isPressed()) faults.add(screen + ": top bar " + name(button) + " takes no touch");
                window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_CANCEL, x, y, 0));
            }
        }
    }

    /**
     * In a list (inList) a row or part of one may be scrolled out of sight, so there a control only needs its own
     * size; an empty text outside a button is data not loaded yet.
     */
    private void collectHidden(View v, boolean inList, String screen, List<String> faults) {
        // seen receives the part of the view that is visible on screen, and visible is false when
        // none of it is.
        Rect seen = new Rect();
        boolean visible = v.getGlobalVisibleRect(seen);
        ViewGroup.LayoutParams params = v.getLayoutParams();
        // Only a ViewGroup with a fixed layout height of 0 or 1 px counts as collapsed.
        // MATCH_PARENT and WRAP_CONTENT are negative, so the test for at least 0 excludes them. A
        // collapsed group and all its children are skipped.
        boolean collapsed = v instanceof ViewGroup && params != null && params.height >= 0 && params.height <= 1;
        if (!v.isShown() || collapsed) return;
        // Inside a scrolling container, clipping by the scroll is ignored, and only the view's own
        // size is checked.
        if (inList) seen.set(0, 0, v.getWidth(), v.getHeight());
        boolean empty = v instanceof TextView && ((TextView) v).getText().length() == 0
                && (((TextView) v).getHint() == null || ((TextView) v).getHint().length() == 0);
        // Because && binds tighter than ||, a view is a control if it is clickable. Otherwise it
        // must be a leaf that is not a plain View and not an empty text, unless that text is a
        // Button or has a clickable parent.
        boolean control = v.isClickable() || !(v instanceof ViewGroup) && v.getClass() != View.class
                && !(empty && !(v instanceof Button) && !((View) v.getParent()).isClickable());
        // Resource ids carry a package byte in the top 8 bits, for example 0x7f0a0012 >>> 24 is
        // 0x7f. Ids made at runtime have 0 there and are skipped, so name can look them up.
        if (v.getId() != View.NO_ID && v.getId() >>> 24 != 0 && control) { // a resource id
            boolean blank = v instanceof ImageView && ((ImageView) v).getDrawable() == null || empty;
            // At least one line is required. For example, two lines of 40 px need a visible height
            // of 80, so a 60 px rect counts as cut.
            boolean cut = v instanceof TextView && !empty
                    && seen.height() < Math.max(1, ((TextView) v).getLineCount()) * ((TextView) v).getLineHeight();
            if (!visible && !inList || seen.width() <= 1 || seen.height() <= 1 || blank || cut) {
                // A blank fault carries no rect. The cut and out-of-sight faults append the
                // visible rect as the short string of its four edges.
                String fault = blank ? " blank" : (cut ? " cut " : " out of sight ") + seen.toShortString();
                faults.add(screen + ": " + name(v) + fault);
            }
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            // Once any list or scroll view is an ancestor, inList stays true for the whole subtree
            // below it.
            collectHidden(((ViewGroup) v).getChildAt(i), inList || v instanceof RecyclerView || v instanceof AdapterView
                    || v instanceof ScrollView || v instanceof HorizontalScrollView, screen, faults);
        }
    }

    private String name(View v) {
        // getResourceEntryName throws for ids that are not resources. Callers only pass views that
        // carry resource ids.
        return v.getClass().getSimpleName() + " #" + activity.getResources().getResourceEntryName(v.getId());
    }

    /** The first shown view with this id. */
    private static View shown(View v, int id) {
        // A view that is not shown hides its whole subtree. The search is depth first in child
        // order, so the first match found wins.
        if (!v.isShown()) return null;
        if (v.getId() == id) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = shown(((ViewGroup) v).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }

    /** A wide layout, so that every row of a horizontal list has its view. */
    private static void layOut(RecyclerView list) {
        // AT_MOST 4000 by 400 and a layout of the same size give a horizontal list room to bind a
        // view for every row.
        list.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 4000, 400);
    }

    private static void waitFor(BooleanSupplier done) throws Exception {
        // Waits up to 100 rounds of AppHost.idle(100). If the condition never holds, it returns
        // without an error, and the caller's next assert reports the failure.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            AppHost.idle(100);
        }
    }
}
