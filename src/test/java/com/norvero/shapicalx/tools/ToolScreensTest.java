/*
 * Drives the app's editing screens under Robolectric much as a user would. Each test first opens a
 * blank template to reach the layer screen. It then performs clicks, taps on labels and synthetic
 * touch drags, and checks the editor's screen router, the active effect parameters, the history
 * and the layer count. After each action the test waits a fixed time on the app's looper with
 * AppHost.idle and then drains the GL thread through the device shadow, so the checks see settled
 * state. Views are found by walking the decor view tree. Two tests supply their own data: one
 * through a LocalServer with a swapped system property, the other through a content provider
 * registered under the media store authority.
 */
package com.norvero.shapicalx.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvero.shapicalx.AppHost;
import com.norvero.shapicalx.BillingManager;
import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.MainActivity;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.effects.BrushEffect;
import com.norvero.shapicalx.effects.MaskAction;
import com.norvero.shapicalx.effects.effectParams.EffectParamName;
import com.norvero.shapicalx.imagepicker.ImagesAdapter;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.Screen;
import com.norvero.shapicalx.ui.views.NamedDots;
import com.norvero.shapicalx.utils.DisplayConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import localserver.LocalServer;

/** The drawing tools and the picture choice, driven through the panels and touches as a user does. */
@RunWith(RobolectricTestRunner.class)
public class ToolScreensTest {
    /**
     * Kept so a test can pause and resume the activity, as the gallery test does after it grants
     * storage permission.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * Read out of MainActivity's private field; the tests query the screen router, effect
     * parameters, history, layers and project store through it.
     */
    private EditorController editor;

    /** Starts the app and opens the blank template as its template tap does, up to the layer screen. */
    private void openBlankProject() throws Exception {
        // Every test calls this first: controller, activity and editor stay null until it runs, so
        // any helper used earlier fails with a NullPointerException.
        controller = AppHost.start(new Intent(Intent.ACTION_MAIN));
        activity = controller.get();
        // The field is private, so it is reached by reflection; renaming it in MainActivity makes
        // every test fail here with NoSuchFieldException.
        Field field = MainActivity.class.getDeclaredField("editor");
        field.setAccessible(true);
        editor = (EditorController) field.get(activity);
        click(R.id.startBtn);
        assertEquals(Screen.OPEN_PROJECT, editor.getScreenRouter().getCurrentScreen());
        click(R.id.templatesBtn);
        shown(R.id.cover).performClick();
        // The long wait gives the template time to load before the GL thread is drained and the
        // screen is checked.
        AppHost.idle(4000);
        glIdle();
        assertEquals(Screen.LAYER, editor.getScreenRouter().getCurrentScreen());
    }

    private void glIdle() throws Exception {
        ((gldevice.GLDeviceShadow) Shadow.extract(surface())).idleGlThread();
        // The short looper wait that follows lets any work posted back to the main thread run
        // before the next assertion.
        AppHost.idle(300);
    }

    private GLSurfaceView surface() {
        // Returns the first GLSurfaceView found in depth-first order, or null when none is
        // attached.
        return find(activity.getWindow().getDecorView(), GLSurfaceView.class);
    }

    /** The shown view with the id: hidden panels keep views with the same ids. */
    private View shown(int id) {
        return shown(activity.getWindow().getDecorView(), id);
    }

    private static View shown(View v, int id) {
        // The search is depth-first and checks a view before its children. A matching view that is
        // not shown is skipped, but its children are still searched. isShown is true only when the
        // view and all of its ancestors are visible.
        if (v.getId() == id && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = shown(((ViewGroup) v).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null means no shown view has the id. The tests rely on this to assert that a panel is
        // hidden, for example nextBtn while unpaid.
        return null;
    }

    /** Custom lines mark a usable button by its alpha alone. */
    private boolean active(int id) {
        // Uses exact float equality, so only an alpha equal to DisplayConstants.activeAlpha counts
        // and any dimmed value reads as inactive. A button that is not shown throws a
        // NullPointerException.
        return shown(id).getAlpha() == DisplayConstants.activeAlpha;
    }

    private void click(int id) throws Exception {
        // If no shown view has the id, this throws at the click itself, so the failure points at
        // the missing button.
        shown(id).performClick();
        // Every click waits 1500 ms on the looper and then drains GL, so panel changes and screen
        // switches have finished before the test checks them.
        AppHost.idle(1500);
        glIdle();
    }

    private void tapText(String text) throws Exception {
        // Matches the whole text exactly, so "Brush" does not match a longer label. Unlike shown,
        // the search also visits hidden views.
        View v = withText(activity.getWindow().getDecorView(), text);
        assertNotNull(text, v);
        // A label is often an inner TextView of a clickable row, so the loop climbs the parents
        // until it reaches a clickable one. The label must therefore sit inside some clickable
        // ancestor.
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        AppHost.idle(1500);
        glIdle();
    }

    private static View withText(View v, String text) {
        // Subclasses of TextView, such as buttons and edit fields, also match.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static <T> T find(View v, Class<T> type) {
        // isInstance accepts subclasses, so a view that extends the requested type is also
        // returned.
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger put down at the first point, moved through the others and lifted. */
    private void drag(View view, float... xy) throws Exception {
        // All events of the gesture share this down time, as MotionEvent expects for one gesture;
        // the final 0 is the meta state.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        // xy holds x,y pairs. The first pair is the down, each later pair is a move, and the up
        // repeats the last pair. For example, 100,300, 150,320, 200,340, 260,360 gives a down at
        // (100,300), three moves and an up at (260,360). With a single pair the loop never runs,
        // and the down and up land on the same point, which acts as a tap.
        for (int i = 2; i < xy.length; i += 2) {
            // Waiting before each move gives every move a later event time than the one before it.
            AppHost.idle(120);
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                xy[xy.length - 2], xy[xy.length - 1], 0));
        AppHost.idle(300);
        glIdle();
    }

    /**
     * Reads a list-valued parameter of the tool that is open now, such as its undo or redo stroke
     * paths.
     */
    private List<?> list(EffectParamName name) {
        return editor.getActiveEffectParams().getList(name);
    }

    @Test
    public void brushStrokeIsRecordedUndoneRedoneAndApplied() throws Exception {
        openBlankProject();
        click(R.id.effectsBtn);
        tapText("Brush");
        assertEquals(Screen.BRUSH, editor.getScreenRouter().getCurrentScreen());

        // One down, move and up gesture is expected to add exactly one path to the undo list.
        drag(surface(), 100, 300, 150, 320, 200, 340, 260, 360);
        assertEquals(1, list(EffectParamName.BRUSH_UNDO_BRUSH_PATHS).size());
        assertTrue(shown(R.id.undoBtn).isEnabled());

        // Undo is expected to move the path from the undo list to the redo list, and redo to move
        // it back.
        click(R.id.undoBtn);
        assertEquals(0, list(EffectParamName.BRUSH_UNDO_BRUSH_PATHS).size());
        assertEquals(1, list(EffectParamName.BRUSH_REDO_BRUSH_PATHS).size());
        assertTrue(shown(R.id.redoBtn).isEnabled());

        click(R.id.redoBtn);
        assertEquals(1, list(EffectParamName.BRUSH_UNDO_BRUSH_PATHS).size());
        assertEquals(0, list(EffectParamName.BRUSH_REDO_BRUSH_PATHS).size());

        // Ok is expected to return to the layer screen and leave the stroke as an undoable step in
        // the project history.
        click(R.id.okBtn);
        assertEquals(Screen.LAYER, editor.getScreenRouter().getCurrentScreen());
        assertTrue(editor.getHistory().canUndo());
    }

    @Test
    public void eraserStrokeIsRecordedAndUndone() throws Exception {
        openBlankProject();
        // The layer screen's cut-out list opens the eraser this way.
        activity.onAction(ActionType.GO_TO_SCREEN, Screen.ERASER, null);
        AppHost.idle(1500);
        glIdle();
        // The same four-point stroke as in the brush test.
        drag(surface(), 100, 300, 150, 320, 200, 340, 260, 360);
        assertEquals(1, list(EffectParamName.ERASER_UNDO_BRUSH_PATHS).size());

        click(R.id.undoBtn);
        assertEquals(0, list(EffectParamName.ERASER_UNDO_BRUSH_PATHS).size());
        assertEquals(1, list(EffectParamName.ERASER_REDO_BRUSH_PATHS).size());

        // Inverting the mask starts its history afresh.
        click(R.id.invertBtn);
        // After the invert, the redo list is empty and the mask action reads back as NONE.
        assertEquals(0, list(EffectParamName.ERASER_REDO_BRUSH_PATHS).size());
        assertEquals(MaskAction.NONE, editor.getActiveEffectParams().getParam(EffectParamName.MASK_ACTION));
    }

    @Test
    public void smudgeDragShiftsThePictureAndIsApplied() throws Exception {
        openBlankProject();
        click(R.id.effectsBtn);
        tapText("Distortion");
        assertEquals(Screen.DISTORTION, editor.getScreenRouter().getCurrentScreen());

        drag(surface(), 100, 300, 150, 320, 200, 340, 260, 360);
        // The drag moves right from x 100 to x 260, so the recorded shift must have a positive x.
        assertTrue(editor.getActiveEffectParams().getPoint2f(EffectParamName.SMUDGE_SHIFT_POINT).x > 0);

        click(R.id.okBtn);
        assertEquals(Screen.LAYER, editor.getScreenRouter().getCurrentScreen());
        assertTrue(editor.getHistory().canUndo());
    }

    @Test
    public void scissorsCutOutIsAppliedToTheLayer() throws Exception {
        openBlankProject();
        // The layer screen's cut-out list opens scissors this way.
        activity.onAction(ActionType.GO_TO_SCREEN, Screen.SCISSORS, null);
        AppHost.idle(1500);
        glIdle();
        // The five points trace a closed rectangle from 60 to 200 across and 100 to 250 down. The
        // trace ends 10 px below its start at (60,110), which gives the scissors an enclosed area
        // to cut.
        drag(shown(R.id.scissorsView), 60, 100, 200, 100, 200, 250, 60, 250, 60, 110);
        assertNotNull(editor.getActiveEffectParams().getParam(EffectParamName.SCISSORS_GOBJECT));

        click(R.id.okBtn);
        assertEquals(Screen.LAYER, editor.getScreenRouter().getCurrentScreen());
        assertTrue(editor.getHistory().canUndo());
    }

    @Test
    public void customLinesAreDrawnUndoneAndRedone() throws Exception {
        openBlankProject();
        click(R.id.addBtn);
        click(R.id.objectBtn);
        assertEquals(Screen.CHOOSE_OBJECT, editor.getScreenRouter().getCurrentScreen());
        click(R.id.customGraphicsLayout);
        assertEquals(Screen.CUSTOM_LINES, editor.getScreenRouter().getCurrentScreen());

        View points = shown(R.id.points);
        // Each single-pair drag is a tap that places one point; three taps make a stroke that
        // enables undo.
        drag(points, 60, 100);
        drag(points, 200, 100);
        drag(points, 200, 250);
        assertTrue(active(R.id.undoBtn));
        assertFalse(active(R.id.redoBtn));
        click(R.id.undoBtn);
        assertTrue(active(R.id.redoBtn));
        click(R.id.redoBtn);
        // After redo the redo list is empty again, so the redo button goes back to its dimmed
        // alpha.
        assertFalse(active(R.id.redoBtn));

        // Unpaid, the apply button gives way to the store button.
        assertEquals(null, shown(R.id.nextBtn));
        // The store opens as a fragment inside storeContainer, so a child there shows that the
        // store is open.
        click(R.id.proBtn);
        assertTrue(((ViewGroup) activity.findViewById(R.id.storeContainer)).getChildCount() > 0);
    }

    @Test
    public void paidCustomLinesBecomeAFilledLayer() throws Exception {
        openBlankProject();
        // Test-only purchase: the billing stand-in answers unpaid.
        Field purchased = BillingManager.class.getDeclaredField("purchased");
        purchased.setAccessible(true);
        ((Map<String, Boolean>) purchased.get(editor.getProjectStore())).put("custom_graphics", true);
        click(R.id.addBtn);
        click(R.id.objectBtn);
        click(R.id.customGraphicsLayout);
        View points = shown(R.id.points);
        drag(points, 60, 100);
        drag(points, 200, 100);
        drag(points, 200, 250);
        // The fourth tap returns to the starting point (60,100).
        drag(points, 60, 100);

        click(R.id.nextBtn);
        assertEquals(Screen.LAYER, editor.getScreenRouter().getCurrentScreen());
        // Two layers: the blank template's layer plus the new custom shape.
        assertEquals(2, editor.getLayerManager().getLayers().size());
    }

    @Test
    public void chosenObjectBecomesALayer() throws Exception {
        openBlankProject();
        click(R.id.addBtn);
        click(R.id.objectBtn);
        View map = shown(R.id.shapeMap);
        // A single-pair drag is a tap at the centre of the shape map, and it picks the object
        // there.
        drag(map, map.getWidth() / 2f, map.getHeight() / 2f);
        AppHost.idle(1500);
        glIdle();
        assertEquals(Screen.LAYER, editor.getScreenRouter().getCurrentScreen());
        assertEquals(2, editor.getLayerManager().getLayers().size());
    }

    @Test
    public void unsplashPicturesAreListedPagedSearchedAndPicked() throws Exception {
        openBlankProject();
        click(R.id.addBtn);
        click(R.id.unsplashBtn);
        AppHost.idle(3000);
        assertEquals(Screen.CHOOSE_IMAGE, editor.getScreenRouter().getCurrentScreen());
        RecyclerView grid = (RecyclerView) shown(R.id.recyclerView);
        // The local server holds eight sample pictures; random asks for 30 and gets them all.
        assertEquals(8, grid.getAdapter().getItemCount());

        // Scrolling far past the end makes the list load the next page: 8 more pictures give 16.
        grid.scrollBy(0, 3000);
        AppHost.idle(3000);
        assertEquals(16, grid.getAdapter().getItemCount());

        EditText search = (EditText) shown(R.id.searchField);
        search.setText("nature");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        AppHost.idle(6000);
        // The search replaces the random pictures with only the matches for "nature".
        assertEquals(2, grid.getAdapter().getItemCount());

        // getChildAt(0) is the first item the grid has laid out.
        grid.getChildAt(0).findViewById(R.id.image).performClick();
        AppHost.idle(4000);
        glIdle();
        assertEquals(Screen.LAYER, editor.getScreenRouter().getCurrentScreen());
        assertEquals(2, editor.getLayerManager().getLayers().size());
    }

    @Test
    public void searchWithSeveralPagesListsEachMatchOnce() throws Exception {
        openBlankProject();
        // A picture server holding 72 matches for "tree", more than two pages.
        File folder = Files.createTempDirectory("pictures").toFile();
        // The stubs.dir property chooses the folder of samples, with "stubs" as the default
        // relative to the working directory.
        File sample = new File(System.getProperty("stubs.dir", "stubs"), "localserver/pictures/green-leaf-nature.png");
        // Writes 72 copies, named tree-1.png to tree-72.png, so every file matches "tree".
        for (int i = 1; i <= 72; i++) {
            Files.copy(sample.toPath(), new File(folder, "tree-" + i + ".png").toPath());
        }
        LocalServer server = new LocalServer(folder);
        // Port 0 lets the system choose a free port, which getPort then reports.
        server.start(0);
        // The old value is kept so the finally block can restore it for later tests.
        String url = System.getProperty("stubs.server.url");
        // Points stubs.server.url at this server so the picture search reaches the 72 copies.
        System.setProperty("stubs.server.url", "http://127.0.0.1:" + server.getPort() + "/");
        try {
            click(R.id.addBtn);
            click(R.id.unsplashBtn);
            EditText search = (EditText) shown(R.id.searchField);
            search.setText("tree");
            search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
            AppHost.idle(3000);
            RecyclerView grid = (RecyclerView) shown(R.id.recyclerView);
            // Each of the six far scrolls gives the paging one chance to load another page, which
            // is more than the few pages needed for 72 results.
            for (int i = 0; i < 6; i++) {
                grid.scrollBy(0, 20000);
                AppHost.idle(2000);
            }
            // Counting distinct thumbnail URLs catches a page that is listed twice: an item count
            // of 72 and a set size of 72 together mean no picture appears twice.
            Set<String> pictures = new HashSet<>();
            for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
                pictures.add(((ImagesAdapter) grid.getAdapter()).getItem(i).getThumbUrl());
            }
            assertEquals(72, grid.getAdapter().getItemCount());
            assertEquals(72, pictures.size());
        } finally {
            System.setProperty("stubs.server.url", url);
            server.stop();
        }
    }

    @Test
    public void brushModeButtonsSetTheModeAndColourOpensItsPanel() throws Exception {
        openBlankProject();
        click(R.id.effectsBtn);
        tapText("Brush");
        click(R.id.darkenBtn);
        assertEquals(BrushEffect.BrushMode.DARKEN, editor.getActiveEffectParams().getParam(EffectParamName.BRUSH_MODE));
        click(R.id.lightenBtn);
        assertEquals(BrushEffect.BrushMode.LIGHTEN, editor.getActiveEffectParams().getParam(EffectParamName.BRUSH_MODE));

        // A second tap on the colour mode opens the colour sliders; cancel there goes back to the brush options.
        click(R.id.colorBtn);
        assertEquals(BrushEffect.BrushMode.COLOR, editor.getActiveEffectParams().getParam(EffectParamName.BRUSH_MODE));
        // The first tap only selects colour mode, so the colour sliders stay hidden.
        assertEquals(null, shown(R.id.hueSlider));
        click(R.id.colorBtn);
        // A second tap on the mode that is already selected opens the colour sliders.
        assertNotNull(shown(R.id.hueSlider));
        click(R.id.cancelBtn);
        assertEquals(Screen.BRUSH, editor.getScreenRouter().getCurrentScreen());
        assertNotNull(shown(R.id.intensitySlider));
    }

    @Test
    public void closingTheAddMenuBringsTheLayerPanelsBack() throws Exception {
        openBlankProject();
        click(R.id.addBtn);
        assertEquals(null, shown(R.id.effectsBtn));
        click(R.id.closeBtn);
        assertEquals(null, shown(R.id.galleryBtn));
        assertNotNull(shown(R.id.effectsBtn));
        assertEquals(Screen.LAYER, editor.getScreenRouter().getCurrentScreen());
    }

    @Test
    public void premiumSmudgeModeSendsApplyToTheStoreUnpaid() throws Exception {
        openBlankProject();
        click(R.id.effectsBtn);
        tapText("Distortion");
        // Child 1 is the second mode dot; this test treats it as a paid mode.
        NamedDots modes = (NamedDots) shown(R.id.distortionModes);
        ((ViewGroup) modes.getChildAt(1)).performClick();
        AppHost.idle(1000);
        click(R.id.okBtn);
        // Staying on DISTORTION while the store fragment appears in storeContainer shows that Ok
        // led to the store instead of applying.
        assertEquals(Screen.DISTORTION, editor.getScreenRouter().getCurrentScreen());
        assertTrue(((ViewGroup) activity.findViewById(R.id.storeContainer)).getChildCount() > 0);
    }

    @Test
    public void scissorsTapMakesNoSelectionAndOkCancels() throws Exception {
        openBlankProject();
        activity.onAction(ActionType.GO_TO_SCREEN, Screen.SCISSORS, null);
        AppHost.idle(1500);
        glIdle();
        // A single point is only a tap, so no outline is closed and no selection object is set.
        drag(shown(R.id.scissorsView), 60, 100);
        assertEquals(null, editor.getActiveEffectParams().getParam(EffectParamName.SCISSORS_GOBJECT));
        click(R.id.okBtn);
        assertEquals(Screen.LAYER, editor.getScreenRouter().getCurrentScreen());
        // Ok with no selection leaves the history without any undoable step.
        assertFalse(editor.getHistory().canUndo());
    }

    /** The device's media store holding two of the sample pictures in one album. */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Columns are limited to the projection the caller asks for, because MatrixCursor's
            // row builder ignores values for columns outside it.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Uses the same sample folder as the local picture server.
            File pictures = new File(System.getProperty("stubs.dir", "stubs"), "localserver/pictures");
            for (String name : new String[] {"green-leaf-nature.png", "red-flower-nature.png"}) {
                // Both rows share bucket id "7" and the name "Camera", so the gallery shows one
                // album that holds two pictures. Every query returns these same rows, whatever its
                // uri, selection or order.
                cursor.newRow().add(MediaStore.Files.FileColumns.BUCKET_ID, "7")
                        .add(MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)
                        .add(MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME, "Camera")
                        .add(MediaStore.Files.FileColumns.DATA, new File(pictures, name).getAbsolutePath())
                        .add(MediaStore.Files.FileColumns.WIDTH, 80)
                        .add(MediaStore.Files.FileColumns.HEIGHT, 80);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports that the provider started.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // Only query returns data; the remaining methods return null or 0 and change nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void galleryAsksForStorageListsAlbumsAndPicks() throws Exception {
        // Registered under MediaStore.AUTHORITY before the activity starts, so the gallery's media
        // queries are answered by this provider.
        Robolectric.buildContentProvider(MediaStoreProvider.class).create(MediaStore.AUTHORITY);
        openBlankProject();
        click(R.id.addBtn);
        click(R.id.galleryBtn);
        // The user allows storage access when asked.
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(activity).getLastRequestedPermission();
        // The permission is granted on the shadow application and the result is then delivered by
        // hand. new int[n] is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every
        // permission reads as granted.
        Shadows.shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        // Passing the activity through onPause and onResume lets any loading done on resume run
        // now that access is granted.
        controller.pause().resume();
        AppHost.idle(2000);

        // Tapping the album name opens that album's pictures.
        tapText("Camera");
        RecyclerView grid = (RecyclerView) shown(R.id.recyclerView);
        // Two pictures, matching the two rows that MediaStoreProvider returns.
        assertEquals(2, grid.getAdapter().getItemCount());
        AppHost.idle(2000);
        grid.getChildAt(0).findViewById(R.id.image).performClick();
        AppHost.idle(4000);
        glIdle();
        assertEquals(Screen.LAYER, editor.getScreenRouter().getCurrentScreen());
        assertEquals(2, editor.getLayerManager().getLayers().size());
    }
}
