package com.norvero.shapicalx.features;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import com.norvero.shapicalx.AppHost;
import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.MainActivity;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.effects.GradientXEffect;
import com.norvero.shapicalx.enums.GradientType;
import com.norvero.shapicalx.effects.effectParams.EffectParamName;
import com.norvero.shapicalx.effects.effectParams.EffectParams;
import com.norvero.shapicalx.effects.curvesEffect.CurveSettings;
import com.norvero.shapicalx.fontsAndText.FontManager;
import com.norvero.shapicalx.fontsAndText.data.Font;
import com.norvero.shapicalx.fontsAndText.data.TextEntity;
import com.norvero.shapicalx.objects.TextObject;
import com.norvero.shapicalx.fontsAndText.enums.FontStyle;
import com.norvero.shapicalx.data.HSL;
import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.data.RGB;
import com.norvero.shapicalx.layers.Layer;
import com.norvero.shapicalx.ui.editShapeScreen.views.NeonEffectFragment;
import com.norvero.shapicalx.layers.ObjectLayer;
import com.norvero.shapicalx.layers.RasterLayer;
import com.norvero.shapicalx.ui.editShapeScreen.presenters.EditShapePresenter;
import com.norvero.shapicalx.messages.SignalMessage;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.MsgType;
import com.norvero.shapicalx.ui.enums.PanelType;
import com.norvero.shapicalx.ui.enums.Screen;
import com.norvero.shapicalx.panels.ScreenState;
import com.norvero.shapicalx.ui.views.shapemap.OnItemActionListener;

import gldevice.GLDeviceShadow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;

/** The shape, text and effect screens as a user works them, in the running app. */
@RunWith(RobolectricTestRunner.class)
public class ShapeTextScreensTest {
    private MainActivity activity;
    private EditorController editor;

    private void start() throws Exception {
        activity = AppHost.start(new Intent(Intent.ACTION_MAIN)).get();
        java.lang.reflect.Field field = MainActivity.class.getDeclaredField("editor");
        field.setAccessible(true);
        editor = (EditorController) field.get(activity);
    }

    private Screen screen() {
        return editor.getScreenRouter().getCurrentScreen();
    }

    private void waitFor(Screen screen) throws Exception {
        for (int i = 0; i < 100 && screen() != screen; i++) {
            AppHost.idle(100);
        }
        AppHost.idle(300);
        assertEquals(screen, screen());
    }

    /** The blank template opened as the projects screen does. */
    private void startWithProject() throws Exception {
        start();
        editor.getProjectLoader().loadTemplateProjectAsync("blank");
        waitFor(Screen.LAYER);
    }

    /** A project with a shape added from the shape map. */
    private ObjectLayer startWithShape() throws Exception {
        startWithProject();
        go(Screen.CHOOSE_OBJECT);
        View firstShape = ((android.view.ViewGroup) activity.findViewById(R.id.shapeMap)).getChildAt(0);
        ((OnItemActionListener) editor.getScreenRouter().getPanel(PanelType.CONTROLS)).onItemClicked(firstShape, 0, true);
        waitFor(Screen.LAYER);
        return (ObjectLayer) editor.getLayerManager().getActiveLayer();
    }

    /** Waits for the GL thread, which draws the new layers' icons; a fault on it fails the test. */
    private void idleGl() throws Exception {
        android.view.ViewGroup playground = activity.findViewById(R.id.playground);
        ((GLDeviceShadow) Shadow.extract(playground.getChildAt(0))).idleGlThread();
    }

    private void go(Screen screen) throws Exception {
        activity.onAction(ActionType.GO_TO_SCREEN, screen, null);
        waitFor(screen);
    }

    private void tap(int id) throws Exception {
        activity.findViewById(id).performClick();
        AppHost.idle(500);
    }

    /** A user's finger moved over the view from one point to another. */
    private static void swipe(View view, float fromX, float fromY, float toX, float toY) throws Exception {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, toX, toY, 0));
        AppHost.idle(300);
    }

    /** A user's tap on the bar at the fraction of its track. */
    private static void drag(View bar, float fraction) throws Exception {
        float left = bar.getPaddingLeft();
        float x = left + fraction * (bar.getWidth() - left - bar.getPaddingRight());
        swipe(bar, x, bar.getHeight() / 2f, x, bar.getHeight() / 2f);
    }

    private static java.util.List<View> views(android.view.ViewGroup group) {
        java.util.List<View> children = new java.util.ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            children.add(group.getChildAt(i));
        }
        return children;
    }

    private static float[] points(CurveSettings curve) {
        return new float[] {curve.controlPoint0, curve.controlPoint1, curve.controlPoint2, curve.controlPoint3,
                curve.controlPoint4};
    }

    private static void assertColour(int rgb, RGB colour) {
        assertEquals((rgb >> 16 & 0xFF) / 255f, colour.r, 0.005f);
        assertEquals((rgb >> 8 & 0xFF) / 255f, colour.g, 0.005f);
        assertEquals((rgb & 0xFF) / 255f, colour.blue, 0.005f);
    }

    /** The row of a font group page (the rows with a tick box) that shows the name. */
    private static View groupRow(View view, String name) {
        if (view instanceof TextView && view.getId() == R.id.text && name.contentEquals(((TextView) view).getText())) {
            View row = (View) view.getParent();
            View tick = row.findViewById(R.id.radioBtn);
            return tick != null && tick.getVisibility() == View.VISIBLE ? row : null;
        }
        if (view instanceof android.view.ViewGroup) {
            for (View child : views((android.view.ViewGroup) view)) {
                View row = groupRow(child, name);
                if (row != null) {
                    return row;
                }
            }
        }
        return null;
    }

    /** The row of a RecyclerView whose #text shows the name. */
    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.text);
            if (name.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name + " not listed");
    }

    /** The row of the font list drawn in the font. */
    private static View row(RecyclerView list, Font font) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.text);
            if (font.getName().contentEquals(text.getText()) && text.getTypeface() == font.getTypeface()) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(font.getName() + " not listed");
    }

    @Test
    public void textIsTypedStyledAndAddedInTheChosenFont() throws Exception {
        startWithProject();
        go(Screen.EDIT_TEXT);
        FontManager fonts = editor.getFontManager();
        EditText editText = activity.findViewById(R.id.editText);
        editText.setText("Hi");

        // The main page lists the selected fonts; a tap sets the text's font.
        RecyclerView fontList = activity.findViewById(R.id.fontRV);
        assertEquals(fonts.getSelectedFonts().size(), fontList.getAdapter().getItemCount());
        Font bold = fonts.getFont("DejaVu Serif", FontStyle.BOLD);
        assertNotNull(bold.getTypeface());
        row(fontList, bold).findViewById(R.id.text).performClick();
        AppHost.idle(200);
        assertSame(bold.getTypeface(), editText.getTypeface());

        // A new text is centred; the align button goes on to the right.
        tap(R.id.alignBtn);
        assertEquals(Gravity.END | Gravity.CENTER_VERTICAL, editText.getGravity());

        // The font manager: tick a font of a group into the selection, then tap it to use it.
        tap(R.id.fontManagerBtn);
        tap(R.id.sansSerifSetBtn);
        Font light = fonts.getFont("DejaVu Sans ExtraLight", FontStyle.REGULAR);
        assertFalse(fonts.isFontSelected(light));
        View lightRow = groupRow(((View) activity.findViewById(R.id.groupHSV).getParent()).findViewById(R.id.pages),
                "DejaVu Sans ExtraLight");
        lightRow.findViewById(R.id.radioBtn).performClick();
        assertTrue(fonts.isFontSelected(light));
        lightRow.findViewById(R.id.text).performClick();
        AppHost.idle(500);
        assertSame(light.getTypeface(), editText.getTypeface());
        // Leaving the font manager saved the selection, which the next start reads.
        assertTrue(new FontManager(activity).getSelectedFonts().stream().anyMatch(f -> f.getName().equals(light.getName())));

        // Next shows once "text" is bought (bought here, in the test only) and adds the text layer.
        assertEquals(View.GONE, activity.findViewById(R.id.nextBtn).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.proBtn).getVisibility());
        editor.getProjectStore().onQueryPurchasesResponse(
                BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                java.util.Collections.singletonList(new Purchase("{\"productId\":\"text\",\"purchaseState\":0}", "")));
        activity.onAction(ActionType.GOODS_PURCHASED, "text", null);
        tap(R.id.nextBtn);
        waitFor(Screen.LAYER);
        idleGl();
        TextEntity text = ((TextObject) ((ObjectLayer) editor.getLayerManager().getActiveLayer()).getGObject()).getTextEntity();
        assertEquals("Hi", text.getText());
        assertSame(light, text.getFont());
    }

    @Test
    public void textSpacingSliderAndLineLimit() throws Exception {
        start();
        go(Screen.EDIT_TEXT);
        EditText editText = activity.findViewById(R.id.editText);
        SeekBar slider = activity.findViewById(R.id.spacingSlider);

        // Line spacing: the slider opens at the middle (spacing 1) and runs from 0.25 to 2.
        tap(R.id.lineSpacingBtn);
        assertEquals(View.VISIBLE, slider.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fontsPanel).getVisibility());
        assertEquals(slider.getMax() / 2, slider.getProgress());
        drag(slider, 1f);
        assertEquals(2f, editText.getLineSpacingMultiplier(), 0.01f);
        drag(slider, 0f);
        assertEquals(0.25f, editText.getLineSpacingMultiplier(), 0.01f);

        // Letter spacing takes the slider over (-0.15 to 0.5); its button again closes it.
        tap(R.id.letterSpacingBtn);
        drag(slider, 1f);
        assertEquals(0.5f, editText.getLetterSpacing(), 0.01f);
        assertEquals(0.25f, editText.getLineSpacingMultiplier(), 0.01f);
        tap(R.id.letterSpacingBtn);
        assertEquals(View.GONE, slider.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fontsPanel).getVisibility());

        // At most nine lines: a tenth is refused and the last text stays.
        editText.setText("1\n2\n3\n4\n5\n6\n7\n8\n9");
        editText.setText("1\n2\n3\n4\n5\n6\n7\n8\n9\n10");
        assertEquals("1\n2\n3\n4\n5\n6\n7\n8\n9", editText.getText().toString());
    }

    /** Opens the shape in the shape editor as the layers list's editLayer does. */
    private void editShape(ObjectLayer layer) throws Exception {
        activity.onAction(ActionType.SET_ACTIVE_LAYER, editor.getLayerManager().getLayers().indexOf(layer), null);
        ScreenState state = new ScreenState(Screen.EDIT_SHAPE);
        state.setPanel(PanelType.OPTIONS, EditShapePresenter.effectPanels.get(layer.getEffectNames().first()));
        activity.onAction(ActionType.GO_TO_SCREEN, Screen.EDIT_SHAPE, state);
        waitFor(Screen.EDIT_SHAPE);
    }

    private void pickFillEffect(String name) throws Exception {
        for (View item : views(activity.findViewById(R.id.fillEffects))) {
            TextView label = item.findViewById(R.id.effectName);
            if (label != null && name.contentEquals(label.getText())) {
                item.performClick();
                AppHost.idle(500);
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void editShapeSetsTheFillColourAndSwapsTheFillEffect() throws Exception {
        ObjectLayer layer = startWithShape();
        editShape(layer);

        drag(activity.findViewById(R.id.hueSlider), 0.5f);
        // The white shape has no visible hue: moving hue also sets full saturation and mid lightness.
        HSL colour = editor.getActiveEffectParams().getRGB(EffectParamName.COLOR).toHSL();
        assertEquals(180f, colour.h, 2f);
        assertEquals(1f, colour.s, 0.01f);
        assertEquals(0.5f, colour.l, 0.01f);

        // Another fill effect swaps the options panel; Next puts it on the shape layer.
        pickFillEffect("Neon");
        assertTrue(editor.getScreenRouter().getPanel(PanelType.OPTIONS) instanceof NeonEffectFragment);
        tap(R.id.nextBtn);
        waitFor(Screen.LAYER);
        assertSame(layer, editor.getLayerManager().getActiveLayer());
        assertEquals("[NEON]", layer.getEffectNames().toString());

        // A Gradient X type (bought here, in the test only) is the one shown when the shape is
        // opened again: tapping the dot before it, which is ignored if it is the one shown, sets GX5.
        editor.getProjectStore().onQueryPurchasesResponse(
                BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                java.util.Collections.singletonList(new Purchase("{\"productId\":\"gradient_x\",\"purchaseState\":0}", "")));
        editShape(layer);
        pickFillEffect("Gradient xfill");
        ((android.view.ViewGroup) activity.findViewById(R.id.gxTypes)).getChildAt(6).performClick();
        AppHost.idle(500);
        assertEquals(GradientXEffect.GXType.GX6, editor.getActiveEffectParams().getParam(EffectParamName.GX_TYPE));
        tap(R.id.nextBtn);
        waitFor(Screen.LAYER);
        editShape(layer);
        ((android.view.ViewGroup) activity.findViewById(R.id.gxTypes)).getChildAt(5).performClick();
        AppHost.idle(500);
        assertEquals(GradientXEffect.GXType.GX5, editor.getActiveEffectParams().getParam(EffectParamName.GX_TYPE));
    }

    @Test
    public void gradientPresetSetsTypePointsAndColours() throws Exception {
        ObjectLayer layer = startWithShape();
        editShape(layer);
        pickFillEffect("Gradient fill");
        // The third preset of assets/gradientPresets: linear, #FF5F6D to #FFC371, top to bottom.
        RecyclerView presets = activity.findViewById(R.id.gradientPresetsRV);
        presets.getChildAt(2).findViewById(R.id.gradientBtn).performClick();
        AppHost.idle(500);
        EffectParams params = editor.getActiveEffectParams();
        assertEquals(GradientType.LINEAR, params.getParam(EffectParamName.GRADIENT_TYPE));
        assertEquals(-0.5f, params.getPoint2f(EffectParamName.LINEAR_GRADIENT_POINT1).y, 0.001f);
        assertEquals(0.5f, params.getPoint2f(EffectParamName.LINEAR_GRADIENT_POINT2).y, 0.001f);
        assertColour(0xFF5F6D, params.getRGB(EffectParamName.GRADIENT_COLOR1));
        assertColour(0xFFC371, params.getRGB(EffectParamName.GRADIENT_COLOR2));

        // The end handle is grabbed a little off its centre and dragged sideways: the line turns.
        View line = activity.findViewById(R.id.gradientLine);
        java.lang.reflect.Field endPoint = line.getClass().getDeclaredField("endPoint");
        endPoint.setAccessible(true);
        Point2f end = (Point2f) endPoint.get(line);
        float x = line.getWidth() / 2f + end.x + 8, y = line.getHeight() / 2f + end.y - 8;
        swipe(line, x, y, x + 60, y);
        assertNotEquals(0f, editor.getActiveEffectParams().getPoint2f(EffectParamName.LINEAR_GRADIENT_POINT2).x, 0.05f);
    }

    @Test
    public void glowSliderSetsTheIntensity() throws Exception {
        startWithShape();
        go(Screen.GLOW);
        drag(activity.findViewById(R.id.slider), 0.25f);
        assertEquals(0.25f, editor.getActiveEffectParams().getFloat(EffectParamName.INTENSITY), 0.02f);
        tap(R.id.okBtn);
        assertEquals(Screen.LAYER, screen());
        assertTrue(editor.getLayerManager().getActiveLayer().getEffectNames().contains(EffectName.GLOW));
    }

    @Test
    public void blurSliderSetsTheIntensityAndCancelRestoresTheShape() throws Exception {
        ObjectLayer shape = startWithShape();
        go(Screen.BLUR);
        drag(activity.findViewById(R.id.slider), 0.75f);
        assertEquals(0.75f, editor.getActiveEffectParams().getFloat(EffectParamName.INTENSITY), 0.02f);
        // Blur previews the shape as a raster layer; cancel puts the shape layer back.
        assertTrue(editor.getLayerManager().getActiveLayer() instanceof RasterLayer);
        tap(R.id.cancelBtn);
        AppHost.idle(500);
        assertEquals(Screen.LAYER, screen());
        assertSame(shape, editor.getLayerManager().getActiveLayer());
        assertEquals("[FILL]", shape.getEffectNames().toString());
    }

    @Test
    public void pixelateSlidersSetSizeAndIntensity() throws Exception {
        startWithShape();
        go(Screen.PIXELATE);
        drag(activity.findViewById(R.id.pixelSizeSlider), 0.5f);
        drag(activity.findViewById(R.id.intensitySlider), 0.2f);
        assertEquals(0.5f, editor.getActiveEffectParams().getFloat(EffectParamName.PIXELIZATION_SIZE), 0.02f);
        assertEquals(0.2f, editor.getActiveEffectParams().getFloat(EffectParamName.INTENSITY), 0.02f);
    }

    @Test
    public void pixelateWindFollowsTheKnob() throws Exception {
        startWithShape();
        go(Screen.PIXELATE);
        // The knob starts at 0 degrees on the ring's right edge; dragged to the bottom it points at 90
        // degrees (screen y down), which blows the wind down: (0, -1) with GL's y up.
        View circle = activity.findViewById(R.id.circleSlider);
        float cx = circle.getWidth() / 2f, cy = circle.getHeight() / 2f, r = 0.95f * Math.min(cx, cy);
        swipe(circle, cx + r, cy, cx, cy + r);
        Point2f wind = editor.getActiveEffectParams().getPoint2f(EffectParamName.PIXELIZATION_WIND_DIR);
        assertEquals(0f, wind.x, 0.001f);
        assertEquals(-1f, wind.y, 0.001f);
    }

    @Test
    public void opacitySliderSetsTheLayerOpacity() throws Exception {
        Layer layer = startWithShape();
        go(Screen.OPACITY);
        drag(activity.findViewById(R.id.slider), 0.4f);
        assertEquals(0.4f, layer.getOpacity(), 0.02f);
    }

    @Test
    public void shadowSlidersSetColourSpreadAndOpacity() throws Exception {
        startWithShape();
        go(Screen.SHADOW);
        drag(activity.findViewById(R.id.spreadSlider), 0.3f);
        drag(activity.findViewById(R.id.opacitySlider), 0.6f);
        drag(activity.findViewById(R.id.hueSlider), 0.5f);
        EffectParams params = editor.getActiveEffectParams();
        assertEquals(0.3f, params.getFloat(EffectParamName.SHADOW_SPREAD), 0.02f);
        assertEquals(0.6f, params.getFloat(EffectParamName.SHADOW_OPACITY), 0.02f);
        assertEquals(180f, params.getHSL(EffectParamName.SHADOW_COLOR).h, 2f);
    }

    @Test
    public void adjustmentsItemOpensTheSliderThatSetsItsValue() throws Exception {
        startWithShape();
        go(Screen.ADJUSTMENTS);
        RecyclerView items = activity.findViewById(R.id.recyclerView);
        // The panels are refreshed, as on a change of the active layer, with no item and then with one chosen.
        activity.onAction(ActionType.MSG_TO_PANELS, new SignalMessage(MsgType.UPDATE_PANEL), null);
        AppHost.idle(300);
        row(items, "Contrast").performClick();
        AppHost.idle(500);
        // The slider's 0..1 maps onto contrast's -100..100; the item shows the value.
        drag(editor.getScreenRouter().getPanelView(PanelType.TOOLS).findViewById(R.id.slider), 1f);
        AppHost.idle(300);
        activity.onAction(ActionType.MSG_TO_PANELS, new SignalMessage(MsgType.UPDATE_PANEL), null);
        AppHost.idle(300);
        SeekBar slider = editor.getScreenRouter().getPanelView(PanelType.TOOLS).findViewById(R.id.slider);
        assertEquals(slider.getMax(), slider.getProgress());
        assertEquals(100f, editor.getActiveEffectParams().getFloat(EffectParamName.CONTRAST), 0.5f);
        assertEquals("100", ((TextView) row(items, "Contrast").findViewById(R.id.value)).getText().toString());

        // Curves swaps in the curves panels; a channel button picks the curve to edit.
        row(items, "Curves").performClick();
        AppHost.idle(500);
        assertNotNull(activity.findViewById(R.id.curveView));
        tap(R.id.redBtn);
        CurveSettings red = (CurveSettings) editor.getActiveEffectParams().getParam(EffectParamName.RED_CURVE);
        CurveSettings luminance = (CurveSettings) editor.getActiveEffectParams().getParam(EffectParamName.LUMINANCE_CURVE);
        View curve = activity.findViewById(R.id.curveView);
        swipe(curve, curve.getWidth() / 2f, curve.getHeight() / 2f, curve.getWidth() / 2f, curve.getHeight() / 4f);
        // Dragging the curve bends the red channel only.
        float[] straight = {0, 25, 50, 75, 100};
        assertFalse(java.util.Arrays.equals(straight, points(red)));
        assertArrayEquals(straight, points(luminance), 0f);
    }

    @Test
    public void threeDCancelPutsTheShapeBack() throws Exception {
        ObjectLayer shape = startWithShape();
        go(Screen.THREE_D);
        java.util.Map<String, Object> before = shape.getGObject().getPosition().getData();
        // A drag over the picture turns the shape in depth; cancel puts it back.
        View playground = activity.findViewById(R.id.playground);
        float cx = playground.getWidth() / 2f, cy = playground.getHeight() / 2f;
        swipe(playground, cx, cy, cx + 120, cy + 80);
        assertNotEquals(before, shape.getGObject().getPosition().getData());
        tap(R.id.cancelBtn);
        waitFor(Screen.LAYER);
        assertEquals(before, shape.getGObject().getPosition().getData());
    }

    @Test
    public void colourSelectionSetsTheFillColour() throws Exception {
        ObjectLayer shape = startWithShape();
        // The layer screen opens on the shape's fill colours; the first one is the current colour.
        ((RecyclerView) activity.findViewById(R.id.colors)).getChildAt(0).performClick();
        waitFor(Screen.COLOR_SELECTION);
        drag(activity.findViewById(R.id.hueSlider), 0.5f);
        tap(R.id.okBtn);
        waitFor(Screen.LAYER);
        HSL colour = shape.getEffectParams(EffectName.FILL).getRGB(EffectParamName.COLOR).toHSL();
        assertEquals(180f, colour.h, 2f);
    }
}
