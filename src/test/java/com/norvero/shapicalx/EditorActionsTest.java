/*
 * Drives the editor through its real UI under Robolectric and checks what each editor action
 * changes. Every test starts with openBlankWithShape, which starts the app through AppHost, opens
 * the first template, adds a shape, and sets the activity and editor fields that the other helpers
 * read. waitFor polls the screen router, settle lets the main looper and the GL thread finish
 * posted work, and tap dispatches a down-up pair. editShape opens the shape editor the way the
 * layers list does, then waits for the panels' delayed tips.
 */
package com.norvero.shapicalx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvero.shapicalx.effects.effectParams.EffectParams;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.effects.effectParams.EffectParamName;
import com.norvero.shapicalx.enums.TargetMode;
import com.norvero.shapicalx.layers.ObjectLayer;
import com.norvero.shapicalx.messages.SignalMessage;
import com.norvero.shapicalx.panels.ScreenState;
import com.norvero.shapicalx.panels.gradient.messages.ChangeEffectMessage;
import com.norvero.shapicalx.ui.editShapeScreen.presenters.EditShapePresenter;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.MsgType;
import com.norvero.shapicalx.ui.enums.PanelType;
import com.norvero.shapicalx.ui.enums.Screen;
import com.norvero.shapicalx.utils.DisplayConstants;

import gldevice.GLDeviceShadow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

/**
 * The editor's own actions: routing by action group, and the overlays and tools it runs itself
 * (tips, dropper, grid, brush contour, target mode, focus and fit, context menu, vibration, reset).
 */
@RunWith(RobolectricTestRunner.class)
public class EditorActionsTest {
    /**
     * Set by openBlankWithShape, and read by waitFor, settle, glView, editShape and tips, so each
     * test calls it first.
     */
    private MainActivity activity;
    private EditorController editor;

    /** The blank template opened from the projects screen, then a shape from the add menu. */
    private ObjectLayer openBlankWithShape() throws Exception {
        // Written before AppHost.start, so the started activity already sees both flags off.
        AppSettings settings = new AppSettings(RuntimeEnvironment.getApplication());
        settings.setBoolean("showStartupBanner", false);
        settings.setBoolean("showMoveeAd", false);
        activity = AppHost.start(new Intent(Intent.ACTION_MAIN)).get();
        editor = activity.editor;
        activity.findViewById(R.id.startBtn).performClick();
        AppHost.idle(1000);
        activity.findViewById(R.id.templatesBtn).performClick();
        AppHost.idle(1000);
        // findViewHolderForAdapterPosition gives null for an item not yet laid out, so the idle
        // before it must let the list bind its first template.
        RecyclerView templates = activity.findViewById(R.id.recyclerView);
        templates.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cover).performClick();
        waitFor(Screen.LAYER);
        activity.findViewById(R.id.addBtn).performClick();
        settle();
        // The search starts at msgContainer, so only the objectBtn inside the shown add menu is
        // clicked.
        activity.findViewById(R.id.msgContainer).findViewById(R.id.objectBtn).performClick();
        AppHost.idle(1000);
        View map = activity.findViewById(R.id.shapeMap);
        tap(map, map.getWidth() / 2f, map.getHeight() / 2f);
        // Polls up to 100 times, 100 ms each, until there are two layers: the image at position 0
        // and the new shape.
        for (int i = 0; i < 100 && editor.getLayerManager().getLayers().size() < 2; i++) {
            AppHost.idle(100);
        }
        waitFor(Screen.LAYER);
        // The new shape is the active layer; any other layer type fails the cast.
        return (ObjectLayer) editor.getLayerManager().getActiveLayer();
    }

    private void waitFor(Screen screen) throws Exception {
        // Polls the router up to 100 times, about 10 s, then settles; the assertion fails showing
        // both screens if the screen never came.
        for (int i = 0; i < 100 && editor.getScreenRouter().getCurrentScreen() != screen; i++) {
            AppHost.idle(100);
        }
        settle();
        assertEquals(screen, editor.getScreenRouter().getCurrentScreen());
    }

    /** Runs the main looper and the GL thread; a fault on the GL thread fails the test. */
    private void settle() throws Exception {
        AppHost.idle(300);
        ((GLDeviceShadow) Shadow.extract(glView())).idleGlThread();
        AppHost.idle(200);
    }

    private View glView() {
        // The GL surface is the playground's first child.
        return ((ViewGroup) activity.findViewById(R.id.playground)).getChildAt(0);
    }

    private static void tap(View view, float x, float y) {
        // Both events share downTime t, so they form one gesture, with the up 50 ms after the down
        // at the same point.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Opens the shape in the shape editor as the layers list's editLayer does. */
    private void editShape(ObjectLayer layer) throws Exception {
        // SET_ACTIVE_LAYER takes the layer's index in the layers list.
        activity.onAction(ActionType.SET_ACTIVE_LAYER, editor.getLayerManager().getLayers().indexOf(layer), null);
        ScreenState state = new ScreenState(Screen.EDIT_SHAPE);
        // The options panel is the one EditShapePresenter maps to the shape's first effect.
        state.setPanel(PanelType.OPTIONS, EditShapePresenter.effectPanels.get(layer.getEffectNames().first()));
        activity.onAction(ActionType.GO_TO_SCREEN, Screen.EDIT_SHAPE, state);
        waitFor(Screen.EDIT_SHAPE);
        // The tips come once the panels have slid in.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(DisplayConstants.scaledSlideDuration + 200));
        AppHost.idle(200);
    }

    private ViewGroup tips() {
        return activity.findViewById(R.id.tipsContainer);
    }

    @Test
    public void eachActionGroupReachesItsReceiver() throws Exception {
        ObjectLayer shape = openBlankWithShape();

        // LAYERS: the layer manager makes the image layer active.
        activity.onAction(ActionType.SET_ACTIVE_LAYER, 0, null);
        settle();
        assertEquals(0, editor.getLayerManager().getActiveLayer().getLayerPos());

        // UI: the navigation opens the screen; EFFECT: the layer manager's current params.
        activity.onAction(ActionType.GO_TO_SCREEN, Screen.BLUR, null);
        waitFor(Screen.BLUR);
        // The value is read back from the layer manager's current params, within 0.001.
        activity.onAction(ActionType.СHANGE_EFFECT_PARAM, EffectParamName.INTENSITY, 0.75f);
        settle();
        assertEquals(0.75f, editor.getLayerManager().getCurrentParams().getFloat(EffectParamName.INTENSITY), 0.001f);
        // Back returns to the layer screen, from which the shape editor is opened.
        activity.onBackPressed();
        waitFor(Screen.LAYER);

        // PLAYGROUND: the shape editor's playground swaps its current effect.
        editShape(shape);
        // The message reaches the open shape editor's playground; the active effect params then
        // name NEON.
        activity.onAction(ActionType.MSG_TO_PLAYGROUND, new ChangeEffectMessage(EffectName.NEON), null);
        settle();
        assertEquals(EffectName.NEON, editor.getActiveEffectParams().getEffectName());
    }

    @Test
    public void shapeEditorTipsFollowTheirFlags() throws Exception {
        // Reads the same stored settings as the editor, so the flag the tap clears can be checked.
        AppSettings settings = new AppSettings(RuntimeEnvironment.getApplication());
        ObjectLayer shape = openBlankWithShape();
        editShape(shape);
        // The tap tip comes first and the pinch tip second.
        assertEquals(2, tips().getChildCount());
        assertEquals(activity.getString(R.string.tapToFillTipText),
                ((TextView) tips().getChildAt(0).findViewById(R.id.tipText)).getText().toString());
        assertEquals(activity.getString(R.string.pinchToAdjustTipText),
                ((TextView) tips().getChildAt(1).findViewById(R.id.tipText)).getText().toString());

        // A tap on the canvas dismisses the tap tip for good; the pinch tip hides on a solid fill.
        activity.onAction(ActionType.MSG_TO_PANEL, PanelType.CONTROLS, new SignalMessage(MsgType.WAS_TAP));
        AppHost.idle(200);
        // The flag is stored, so the tip stays off after the screen is left and reopened.
        assertFalse(settings.getBoolean("showTapToFillTip"));
        assertEquals(1, tips().getChildCount());
        assertEquals(activity.getString(R.string.pinchToAdjustTipText),
                ((TextView) tips().getChildAt(0).findViewById(R.id.tipText)).getText().toString());

        // Leaving removes the group; the dismissed tip stays away.
        activity.onBackPressed();
        waitFor(Screen.LAYER);
        // Leaving the shape editor empties the tips container.
        assertEquals(0, tips().getChildCount());
        editShape(shape);
        assertEquals(1, tips().getChildCount());
        assertEquals(activity.getString(R.string.pinchToAdjustTipText),
                ((TextView) tips().getChildAt(0).findViewById(R.id.tipText)).getText().toString());
    }

    @Test
    public void dropperGivesTheColourUnderItToTheFill() throws Exception {
        ObjectLayer shape = openBlankWithShape();
        View dropperBtn = activity.findViewById(R.id.toolsPanelContainer).findViewById(R.id.dropperBtn);
        View dropper = activity.findViewById(R.id.dropper);
        // Each click toggles the dropper: shown, hidden, then shown again for the pick.
        dropperBtn.performClick();
        settle();
        assertEquals(View.VISIBLE, dropper.getVisibility());
        dropperBtn.performClick();
        settle();
        assertEquals(View.GONE, dropper.getVisibility());

        dropperBtn.performClick();
        settle();
        long t = SystemClock.uptimeMillis();
        // The colour is read after the move and before the up, which hides the dropper and gives
        // the colour to the shape's fill.
        dropper.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        dropper.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 20, 20, 0));
        settle();
        int picked = ((com.norvero.shapicalx.ui.views.DropperView) dropper).getColor();
        dropper.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 20, 20, 0));
        settle();
        assertEquals(View.GONE, dropper.getVisibility());
        EffectParams fill = shape.getFirstEffectParams();
        // OR with 0xff000000 makes both alphas full, so only RGB is compared: 0x80336699 and
        // 0xff336699 both become 0xff336699.
        assertEquals(picked | 0xff000000, fill.getRGB(EffectParamName.COLOR).toColor() | 0xff000000);
    }

    @Test
    public void toolScreensSetGridContourAndTargetMode() throws Exception {
        openBlankWithShape();
        // The target mode as the custom lines playground switches it, for the pool and the effects.
        FboPool pool = editor.getCanvasManager();
        activity.onAction(ActionType.CHANGE_TARGET_MODE, TargetMode.PLAYGROUND, null);
        settle();
        assertEquals(TargetMode.PLAYGROUND, pool.getTargetMode());
        activity.onAction(ActionType.CHANGE_TARGET_MODE, TargetMode.LAYER, null);
        settle();
        assertEquals(TargetMode.LAYER, pool.getTargetMode());

        // With the image layer active the brush screen shows the pixel grid and brush contour, and
        // the back step hides both.
        activity.onAction(ActionType.SET_ACTIVE_LAYER, 0, null);
        activity.onAction(ActionType.GO_TO_SCREEN, Screen.BRUSH, null);
        waitFor(Screen.BRUSH);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pixelGrid).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.brushContour).getVisibility());
        activity.onBackPressed();
        waitFor(Screen.LAYER);
        assertEquals(View.GONE, activity.findViewById(R.id.pixelGrid).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.brushContour).getVisibility());
    }

    @Test
    public void canvasTapsOpenTheMenuOnTheActiveShapeAndVibrateOnAnotherLayer() throws Exception {
        openBlankWithShape();
        View gl = glView();
        // The shadow vibrator reports the length of the last vibration, 0 before any.
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // The opacity screen has no effect tool: the canvas moves and picks the layers.
        activity.onAction(ActionType.GO_TO_SCREEN, Screen.OPACITY, null);
        waitFor(Screen.OPACITY);

        // A tap on the active shape opens its context menu.
        tap(gl, gl.getWidth() / 2f, gl.getHeight() / 2f);
        settle();
        // The application shadow keeps the latest popup window, here the context menu.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(menu);
        assertTrue(menu.isShowing());
        assertEquals(0, shadowOf(vibrator).getMilliseconds());
        // The menu is closed before the next tap.
        menu.dismiss();

        // A tap on the image beside it selects the image layer and vibrates.
        tap(gl, gl.getWidth() * 0.05f, gl.getHeight() / 2f);
        settle();
        assertEquals(0, editor.getLayerManager().getActiveLayer().getLayerPos());
        // Selecting another layer vibrates for 30 ms.
        assertEquals(30, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void fitAndFocusMoveTheCanvasAndResetDropsThePicture() throws Exception {
        openBlankWithShape();
        android.graphics.RectF rect = new android.graphics.RectF(10, 20, 110, 220);
        // A one-element array lets the lambda hand the fitted rect out.
        final android.graphics.RectF[] fitted = new android.graphics.RectF[1];
        activity.onAction(ActionType.FIT_IMAGE_TO_RECT, rect, (com.norvero.shapicalx.interfaces.ObjectCallback) o -> fitted[0] = (android.graphics.RectF) o);
        settle();
        assertNotNull(fitted[0]);
        // The rect is 100 by 200; the fitted picture must fit inside it, with 1 px spare for
        // rounding.
        assertTrue(fitted[0].width() <= rect.width() + 1 && fitted[0].height() <= rect.height() + 1);
        float scale = editor.getRenderer().getTransform().s;

        // Focusing on a 600 by 600 rect must change the scale s recorded before.
        activity.onAction(ActionType.FOCUS_ON_OBJECT, new android.graphics.RectF(0, 0, 600, 600), null);
        settle();
        assertTrue(editor.getRenderer().getTransform().s != scale);

        activity.onAction(ActionType.RESET, null, null);
        settle();
        // RESET unloads the picture and leaves no screen open.
        assertFalse(editor.isImageLoaded());
        assertEquals(Screen.NONE, editor.getScreenRouter().getCurrentScreen());
    }
}
