package com.norvero.shapicalx.panels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.norvero.shapicalx.AppHost;
import com.norvero.shapicalx.AppSettings;
import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.MainActivity;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.about.SettingsFragment;
import com.norvero.shapicalx.chooseobject.fragments.ShapeMapFragment;
import com.norvero.shapicalx.effects.effectParams.EffectParamName;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.enums.LayerType;
import com.norvero.shapicalx.f.loading.LoadingFragment;
import com.norvero.shapicalx.f.store.StoreFragment;
import com.norvero.shapicalx.layers.RasterLayer;
import com.norvero.shapicalx.messages.MessageBuilder;
import com.norvero.shapicalx.ui.chooseImageScreen.enums.ImageSource;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.PanelName;
import com.norvero.shapicalx.ui.enums.PanelType;
import com.norvero.shapicalx.ui.enums.PlaygroundName;
import com.norvero.shapicalx.ui.enums.Screen;
import com.norvero.shapicalx.ui.startUpBanner.StartUpBannerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

import java.util.EnumSet;
import java.util.Set;

import gldevice.GLDeviceShadow;

/**
 * NavigationState in the running app: screens open with their PanelName slots filled, panels swap
 * and the screen stack pops; the message and store overlays sit in their own containers.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationStateTest {
    private static final int[] SLOT_IDS = {R.id.topPanelContainer, R.id.bottomPanelContainer,
            R.id.controlsPanelContainer, R.id.optionsPanelContainer, R.id.toolsPanelContainer};

    private MainActivity activity;
    private EditorController editor;
    private NavigationState nav;

    private void start() throws Exception {
        // Past the first launch: its guide holds back while it runs.
        new AppSettings(RuntimeEnvironment.getApplication()).setBoolean("fstLaunchGuide", false);
        activity = AppHost.start(new Intent(Intent.ACTION_MAIN)).get();
        java.lang.reflect.Field field = MainActivity.class.getDeclaredField("editor");
        field.setAccessible(true);
        editor = (EditorController) field.get(activity);
        nav = editor.getScreenRouter();
    }

    /** Copies the shipped blank template into a new project and waits until its layer is on the layer screen. */
    private void openTemplate() throws Exception {
        editor.getProjectLoader().loadTemplateProjectAsync("blank");
        for (int i = 0; i < 100 && nav.getCurrentScreen() != Screen.LAYER; i++) {
            AppHost.idle(100);
        }
        AppHost.idle(1000);
        assertEquals(Screen.LAYER, nav.getCurrentScreen());
    }

    /** Taps the first shape of the shape map: it becomes an object layer with a fill, on the layer screen. */
    private void addShapeLayer() throws Exception {
        go(Screen.CHOOSE_OBJECT, null);
        ShapeMapFragment shapeMap = (ShapeMapFragment) fragmentIn(R.id.controlsPanelContainer);
        ViewGroup map = shapeMap.getView().findViewById(R.id.shapeMap);
        shapeMap.onItemClicked(map.getChildAt(0), 0, false);
        AppHost.idle(1000);
        assertEquals(Screen.LAYER, nav.getCurrentScreen());
        assertEquals(LayerType.OBJECT, editor.getLayerManager().getActiveLayer().getLayerType());
    }

    /** The state the fill's colour list sends to edit the fill colour. */
    private static ScreenState fillColorSelection() {
        ScreenState state = new ScreenState(Screen.COLOR_SELECTION);
        Bundle color = new Bundle();
        color.putSerializable("activeEffect", EffectName.FILL);
        color.putSerializable("colorParamName", EffectParamName.COLOR);
        state.setPanelBundle(PanelType.BOTTOM, color);
        state.setPanelBundle(PanelType.OPTIONS, color);
        return state;
    }

    private Fragment fragmentIn(int containerId) {
        return activity.getSupportFragmentManager().findFragmentById(containerId);
    }

    private String slot(PanelType type) {
        Fragment f = fragmentIn(SLOT_IDS[type.toInt()]);
        return f == null ? "" : f.getClass().getName();
    }

    private void go(Object target, Object extra) throws Exception {
        activity.onAction(ActionType.GO_TO_SCREEN, target, extra);
        settle();
    }

    /** Runs the main looper and the GL thread until the work they were given is done; fails on a GL thread fault. */
    private void settle() throws Exception {
        AppHost.idle(400);
        ((GLDeviceShadow) Shadow.extract(glView(activity.getWindow().getDecorView()))).idleGlThread();
        AppHost.idle(100);
    }

    private static GLSurfaceView glView(View view) {
        if (view instanceof GLSurfaceView) {
            return (GLSurfaceView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            GLSurfaceView found = glView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Each slot holds the class its PanelName names; a NONE slot is empty. */
    private void assertSlots(Screen screen, ScreenState state) {
        assertEquals(screen.name(), screen, nav.getCurrentScreen());
        for (PanelType type : PanelType.values()) {
            PanelName expected = state != null ? state.getPanel(type) : new ScreenState(screen).getPanel(type);
            assertEquals(screen.name() + " " + type, expected.getClassName(), slot(type));
            assertEquals(screen.name() + " " + type, expected == PanelName.NONE ? null : nav.getPanel(type),
                    fragmentIn(SLOT_IDS[type.toInt()]));
        }
    }

    /** Opens the screen as the program does, checks its slots, then leaves by back as the user does. */
    private void visit(Set<Screen> seen, Object target, Object extra) throws Exception {
        Screen screen = target instanceof EffectName ? screenOf((EffectName) target) : (Screen) target;
        try {
            go(target, extra);
            assertSlots(screen, extra instanceof ScreenState ? (ScreenState) extra : null);
            for (int i = 0; i < 3 && nav.getCurrentScreen() != Screen.LAYER; i++) {
                activity.onBackPressed();
                AppHost.idle(300);
            }
        } catch (Exception | AssertionError e) {
            throw new AssertionError(screen.name() + ": " + e, e);
        }
        assertEquals("back from " + screen.name(), Screen.LAYER, nav.getCurrentScreen());
        seen.add(screen);
    }

    private static Screen screenOf(EffectName effect) {
        for (Screen s : Screen.values()) {
            if (s.getActiveEffect() == effect) {
                return s;
            }
        }
        return null;
    }

    @Test
    public void everyScreenOpensWithItsPanels() throws Exception {
        start();
        Set<Screen> seen = EnumSet.noneOf(Screen.class);
        assertSlots(Screen.DISCOVER, null);
        seen.add(Screen.DISCOVER);
        for (Screen screen : new Screen[]{Screen.OPEN_PROJECT, Screen.CHOOSE_IMAGE, Screen.STORE}) {
            try {
                go(screen, null);
                assertSlots(screen, null);
            } catch (Exception e) {
                throw new AssertionError(screen.name() + ": " + e, e);
            }
            seen.add(screen);
        }

        openTemplate();
        seen.add(Screen.LAYER);
        assertSlots(Screen.LAYER, null);
        // The background image layer: the effects its add-effect list offers, adjustments, mask tools,
        // the add menu's screens; STORE, OPACITY and LAYERS have no GO_TO_SCREEN caller but open too.
        for (Screen screen : new Screen[]{Screen.PIXELATE, Screen.DISTORTION, Screen.BRUSH, Screen.BLUR,
                Screen.ADJUSTMENTS, Screen.SCISSORS, Screen.OPACITY, Screen.LAYERS, Screen.CUSTOM_LINES,
                Screen.EDIT_TEXT, Screen.CHOOSE_OBJECT}) {
            visit(seen, screen, null);
        }
        visit(seen, EffectName.ERASER, null);
        // The add menu's Unsplash choice: the picture list without the gallery tabs.
        ScreenState unsplash = new ScreenState(Screen.CHOOSE_IMAGE);
        unsplash.setPanel(PanelType.TOP, PanelName.TP_CHOOSE_IMAGE_BACK_ONLY);
        unsplash.setPanel(PanelType.BOTTOM, PanelName.NONE);
        unsplash.setPanel(PanelType.OPTIONS, PanelName.OP_CHOOSE_IMAGE_UNSPLASH);
        unsplash.setPlayground(PlaygroundName.BACKGROUND_ONLY);
        Bundle source = new Bundle();
        source.putSerializable("imageSource", ImageSource.UNSPLASH);
        unsplash.setPanelBundle(PanelType.CONTROLS, source);
        unsplash.setPanelBundle(PanelType.TOP, new Bundle(source));
        visit(seen, Screen.CHOOSE_IMAGE, unsplash);

        addShapeLayer();
        visit(seen, Screen.COLOR_SELECTION, fillColorSelection());
        for (Screen screen : new Screen[]{Screen.GLOW, Screen.SHADOW, Screen.EDIT_SHAPE, Screen.THREE_D}) {
            visit(seen, screen, null);
        }

        assertEquals(EnumSet.complementOf(EnumSet.of(Screen.NONE)), seen);
    }

    @Test
    public void panelsSwapAndBackPopsTheScreenStack() throws Exception {
        start();
        openTemplate();
        activity.onAction(ActionType.CHANGE_PANEL, PanelType.TOOLS, PanelName.SLIDER_PANEL);
        AppHost.idle(300);
        assertEquals(PanelName.SLIDER_PANEL.getClassName(), slot(PanelType.TOOLS));
        assertEquals(nav.getPanel(PanelType.TOOLS), fragmentIn(R.id.toolsPanelContainer));
        activity.onAction(ActionType.CHANGE_PANEL, PanelType.TOOLS, PanelName.NONE);
        AppHost.idle(300);
        assertEquals("", slot(PanelType.TOOLS));
        assertNull(nav.getPanel(PanelType.TOOLS));

        // On a new shape layer the fill button's panel swaps the fill's colours into the tools slot.
        addShapeLayer();
        assertEquals(PanelName.COLOR_OPTIONS.getClassName(), slot(PanelType.TOOLS));
        Screen below = nav.getTopScreen();

        // Back from colour selection returns to the layer screen as it was left.
        go(Screen.COLOR_SELECTION, fillColorSelection());
        assertEquals(Screen.LAYER, nav.getTopScreen());
        activity.onAction(ActionType.BACK_TO_PREVIOUS_SCREEN, null, null);
        AppHost.idle(400);
        assertEquals(Screen.LAYER, nav.getCurrentScreen());
        assertEquals(PanelName.COLOR_OPTIONS.getClassName(), slot(PanelType.TOOLS));
        assertEquals(below, nav.getTopScreen());

        // Back from any other screen rebuilds the layer screen from its defaults.
        go(Screen.GLOW, null);
        assertSlots(Screen.GLOW, null);
        // A stroke rolls the panels up; back then only brings them back.
        activity.onAction(ActionType.ROLL_UP, null, null);
        assertTrue(nav.isRolledUp());
        activity.onBackPressed();
        AppHost.idle(300);
        assertFalse(nav.isRolledUp());
        assertSlots(Screen.GLOW, null);
        activity.onAction(ActionType.BACK_TO_PREVIOUS_SCREEN, null, null);
        AppHost.idle(400);
        assertSlots(Screen.LAYER, null);
        assertEquals(below, nav.getTopScreen());
    }

    @Test
    public void okBakesTheEffectAndCancelDropsIt() throws Exception {
        start();
        openTemplate();
        RasterLayer layer = (RasterLayer) editor.getLayerManager().getActiveLayer();

        go(Screen.PIXELATE, null);
        fragmentIn(R.id.bottomPanelContainer).getView().findViewById(R.id.okBtn).performClick();
        settle();
        assertEquals(Screen.LAYER, nav.getCurrentScreen());
        assertTrue(layer.getAppliedEffects().contains(EffectName.PIXELATE));
        assertFalse(layer.getEffectNames().contains(EffectName.PIXELATE));

        go(Screen.BLUR, null);
        assertTrue(layer.getEffectNames().contains(EffectName.BLUR));
        fragmentIn(R.id.bottomPanelContainer).getView().findViewById(R.id.cancelBtn).performClick();
        settle();
        assertEquals(Screen.LAYER, nav.getCurrentScreen());
        assertFalse(layer.getEffectNames().contains(EffectName.BLUR));
        assertFalse(layer.getAppliedEffects().contains(EffectName.BLUR));
    }

    @Test
    public void overlaysShowInTheirContainersAndBackClosesTheNewest() throws Exception {
        start();
        // The first start shows its banner with SHOW_FRAGMENT over the screen.
        assertEquals(StartUpBannerFragment.class, fragmentIn(R.id.msgContainer).getClass());
        activity.onAction(ActionType.HIDE_FRAGMENT, null, null);
        AppHost.idle(300);
        assertNull(fragmentIn(R.id.msgContainer));

        // Loading is counted: it goes only when every SHOW_LOADING has had its HIDE_LOADING.
        activity.onAction(ActionType.SHOW_LOADING, null, null);
        activity.onAction(ActionType.SHOW_LOADING, null, null);
        activity.onAction(ActionType.HIDE_LOADING, null, null);
        AppHost.idle(300);
        assertTrue(fragmentIn(R.id.msgContainer) instanceof LoadingFragment);
        activity.onAction(ActionType.HIDE_LOADING, null, null);
        AppHost.idle(300);
        assertNull(fragmentIn(R.id.msgContainer));

        // A warning that replaces another swallows one HIDE_WARNING; back closes it.
        activity.onAction(ActionType.SHOW_WARNING, new MessageBuilder().setTitle(R.string.removeShape), null);
        activity.onAction(ActionType.SHOW_WARNING, new MessageBuilder().setTitle(R.string.removeShape), null);
        activity.onAction(ActionType.HIDE_WARNING, null, null);
        AppHost.idle(300);
        assertTrue(nav.isMessageShown());
        assertTrue(fragmentIn(R.id.msgContainer) instanceof MessageFragment);
        activity.onBackPressed();
        AppHost.idle(300);
        assertFalse(nav.isMessageShown());
        assertNull(fragmentIn(R.id.msgContainer));
        assertEquals(Screen.DISCOVER, nav.getCurrentScreen());

        // Store and settings share storeContainer; settings replaces the store and back closes it.
        activity.onAction(ActionType.SHOW_STORE, null, null);
        AppHost.idle(300);
        assertTrue(fragmentIn(R.id.storeContainer) instanceof StoreFragment);
        activity.onAction(ActionType.SHOW_SETTINGS, null, null);
        AppHost.idle(300);
        assertTrue(fragmentIn(R.id.storeContainer) instanceof SettingsFragment);
        activity.onBackPressed();
        AppHost.idle(300);
        assertNull(fragmentIn(R.id.storeContainer));
        assertFalse(activity.isFinishing());
        assertEquals(Screen.DISCOVER, nav.getCurrentScreen());
    }
}
