/*
 * Robolectric tests that drive MainActivity through the projects screen, the image picker and the
 * save popup by clicking real views, not by sending actions. Between steps, AppHost.idle runs the
 * main looper and idleGl runs the GL thread's queued work, so fragment transactions, project files
 * and rendered pictures exist before the next lookup. The @Before method gives every test a new
 * activity whose settings hide the startup banner, skip the first-launch guide and make this the
 * fifth launch. Results are read from the files under projects in the app's files directory, from
 * the recycler list's cells, from the fragments in msgContainer and controlsPanelContainer, and
 * from the shadow ContentResolver's inserts and deletes.
 */
package com.norvero.shapicalx.projects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.norvero.shapicalx.AppHost;
import com.norvero.shapicalx.AppSettings;
import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.MainActivity;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.panels.MessageFragment;
import com.norvero.shapicalx.savepopup.SavePopupFragment;
import com.norvero.shapicalx.tools.ToolScreensTest;
import com.norvero.shapicalx.ui.enums.Screen;
import com.norvero.shapicalx.ui.projectOptionsFragment.ProjectOptionsFragment;
import com.norvero.shapicalx.utils.DisplayConstants;

import gldevice.GLDeviceShadow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.io.InputStream;
import java.time.Duration;

/**
 * The projects screen (templates, saved projects, duplicate, delete) and the save popup (save to
 * the gallery, share).
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectsScreenTest {

    private MainActivity activity;
    /**
     * Kept beside the activity so answerPermissions can pause and resume it as the system does
     * around a permission dialog.
     */
    private ActivityController<MainActivity> controller;
    /**
     * Built once for each test instance on the application context; start writes the launch state
     * through it, and the rating test reads launchCount back through it.
     */
    private final AppSettings settings = new AppSettings(RuntimeEnvironment.getApplication());

    /**
     * Runs before each test, so no test inherits another's screens or settings; project files are
     * read from the files directory and checked per test.
     */
    @Before
    public void start() throws Exception {
        // The banner is kept off so msgContainer holds only the fragments the test itself opens.
        settings.setBoolean("showStartupBanner", false);
        settings.setBoolean("showMoveeAd", false);
        // This start is the fifth: a save may ask for a rating.
        settings.setInt("launchCount", 4);
        // The rating prompt stays enabled so the last test can see it after a save on this fifth
        // launch.
        settings.setBoolean("showSuggestToRateApp", true);
        // Past the first launch: its guide holds back while it runs.
        settings.setBoolean("fstLaunchGuide", false);
        // AppHost.start returns the controller, so the tests can drive the activity's lifecycle
        // later.
        controller = AppHost.start(new Intent(Intent.ACTION_MAIN));
        activity = controller.get();
    }

    /**
     * The GL surface is taken as the playground's first child; its shadow's idleGlThread runs the
     * rendering and readback the app posted to it.
     */
    private void idleGl() throws Exception {
        ViewGroup playground = activity.findViewById(R.id.playground);
        ((GLDeviceShadow) Shadow.extract(playground.getChildAt(0))).idleGlThread();
    }

    /**
     * Returns null when the container holds no fragment, which the assertNull checks use to see
     * that a panel closed.
     */
    private Fragment shownIn(int containerId) {
        return activity.getSupportFragmentManager().findFragmentById(containerId);
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.recyclerView);
    }

    /**
     * index is an adapter position, not a child index: on the projects tab, 0 is the add tile and
     * 1 is the first saved project.
     */
    private View cell(int index, int viewId) {
        return list().findViewHolderForAdapterPosition(index).itemView.findViewById(viewId);
    }

    private String[] savedProjects() {
        String[] names = new File(activity.getFilesDir(), "projects").list();
        // File.list gives null when the projects directory doesn't exist yet, so this maps that to
        // zero projects instead of failing.
        return names == null ? new String[0] : names;
    }

    /** Discover's start button opens the projects screen; its templates tab; the first template. */
    private void openBlankTemplate() throws Exception {
        activity.findViewById(R.id.startBtn).performClick();
        AppHost.idle(800);
        activity.findViewById(R.id.templatesBtn).performClick();
        AppHost.idle(500);
        cell(0, R.id.cover).performClick();
        // Three seconds for the template to be copied into a new project, then the GL thread
        // renders it and the looper takes up what the render posts back.
        AppHost.idle(3000);
        idleGl();
        AppHost.idle(1000);
    }

    @Test
    public void templateDuplicateAndDeleteOnTheProjectsScreen() throws Exception {
        openBlankTemplate();
        // Opening a template saves it as one project on disk.
        assertEquals(1, savedProjects().length);

        // Back from the layer screen to the projects list: the add tile, then the new project.
        activity.onBackPressed();
        AppHost.idle(1000);
        // Two items on the list: the add tile at 0 and the new project at 1.
        assertEquals(2, list().getAdapter().getItemCount());
        assertEquals(View.VISIBLE, cell(1, R.id.project).getVisibility());
        assertEquals(View.VISIBLE, cell(0, R.id.addProjectBtn).getVisibility());

        cell(1, R.id.optionsBtn).performClick();
        AppHost.idle(500);
        assertTrue(shownIn(R.id.msgContainer) instanceof ProjectOptionsFragment);
        shownIn(R.id.msgContainer).getView().findViewById(R.id.duplicateBtn).performClick();
        AppHost.idle(2000);
        // Duplicate writes a second project directory and adds a third cell after the add tile.
        assertEquals(2, savedProjects().length);
        assertEquals(3, list().getAdapter().getItemCount());

        // The options of the copy at position 2; deleting it leaves the original project and two
        // cells.
        cell(2, R.id.optionsBtn).performClick();
        AppHost.idle(500);
        shownIn(R.id.msgContainer).getView().findViewById(R.id.deleteBtn).performClick();
        AppHost.idle(1000);
        assertEquals(1, savedProjects().length);
        assertEquals(2, list().getAdapter().getItemCount());

        // Cancel closes the options; on the templates tab, project actions change nothing.
        cell(1, R.id.optionsBtn).performClick();
        AppHost.idle(500);
        shownIn(R.id.msgContainer).getView().findViewById(R.id.cancelBtn).performClick();
        AppHost.idle(500);
        assertNull(shownIn(R.id.msgContainer));
        activity.findViewById(R.id.templatesBtn).performClick();
        AppHost.idle(500);
        // On the templates tab, position 0 is the first template; a delete from its options leaves
        // the saved project and the single template cell as they were.
        cell(0, R.id.optionsBtn).performClick();
        AppHost.idle(500);
        shownIn(R.id.msgContainer).getView().findViewById(R.id.deleteBtn).performClick();
        AppHost.idle(1000);
        assertEquals(1, savedProjects().length);
        assertEquals(1, list().getAdapter().getItemCount());
    }

    private EditorController editor() throws Exception {
        // The controller is a private field of the activity, so it is read by reflection.
        java.lang.reflect.Field field = MainActivity.class.getDeclaredField("editor");
        field.setAccessible(true);
        return (EditorController) field.get(activity);
    }

    private RecyclerView pickerGrid() {
        // Scoped to the controls container, since findViewById on the activity returns the first
        // R.id.recyclerView in the tree, which may belong to another list.
        return activity.findViewById(R.id.controlsPanelContainer).findViewById(R.id.recyclerView);
    }

    /** The picker's Unsplash source, then its first picture. */
    private void pickUnsplashPicture() throws Exception {
        activity.findViewById(R.id.bottomPanelContainer).findViewById(R.id.unsplashBtn).performClick();
        pickFirstPicture();
    }

    /** The first picture of the grid shown by the picker, up to the layer screen. */
    private void pickFirstPicture() throws Exception {
        AppHost.idle(3000);
        // The first laid-out child of the grid, whose image view opens the picture; the waits
        // after it cover the load, the render and the project save.
        pickerGrid().getChildAt(0).findViewById(R.id.image).performClick();
        AppHost.idle(3000);
        idleGl();
        AppHost.idle(2000);
    }

    @Test
    public void addTileMakesANewProjectFromAGalleryPhotoOrAnUnsplashPicture() throws Exception {
        // Registers the test MediaStore provider under the MediaStore authority, so the gallery
        // picker finds an album with the photo checked below.
        Robolectric.buildContentProvider(ToolScreensTest.MediaStoreProvider.class).create(MediaStore.AUTHORITY);
        // Granted up front so opening the gallery doesn't stop on a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(DisplayConstants.storagePermissions);
        activity.findViewById(R.id.startBtn).performClick();
        AppHost.idle(800);

        // Back on the picker returns to the projects list; the app stays open.
        cell(0, R.id.addProjectBtn).performClick();
        AppHost.idle(1500);
        activity.onBackPressed();
        AppHost.idle(1000);
        // Back on the picker must not close the app; it returns to the projects list, add tile in
        // place.
        assertFalse(activity.isFinishing());
        assertTrue(shownIn(R.id.controlsPanelContainer) instanceof ProjectsFragment);
        assertEquals(View.VISIBLE, cell(0, R.id.addProjectBtn).getVisibility());

        // Gallery: the album, then its first photo (green-leaf-nature.png, 80 x 80).
        cell(0, R.id.addProjectBtn).performClick();
        AppHost.idle(1500);
        // Clicks the first album, opening its photo grid.
        pickerGrid().findViewHolderForAdapterPosition(0).itemView.performClick();
        pickFirstPicture();
        EditorController editor = editor();
        assertEquals(Screen.LAYER, editor.getScreenRouter().getCurrentScreen());
        assertEquals(1, editor.getLayerManager().getLayers().size());
        // The photo is 80 pixels wide, so the editor's image width of 80 shows that this photo
        // became the project.
        assertEquals(80, editor.getImageWidth());
        int colour = editor.getAverageColor();
        // A leaf photo's average colour has more green than red, showing the real pixels were
        // loaded.
        assertTrue(android.graphics.Color.green(colour) > android.graphics.Color.red(colour));
        assertEquals(1, savedProjects().length);

        // Unsplash: back to the list, the add tile again, the Unsplash source and its first picture.
        activity.onBackPressed();
        AppHost.idle(1000);
        cell(0, R.id.addProjectBtn).performClick();
        AppHost.idle(1500);
        pickUnsplashPicture();
        assertEquals(Screen.LAYER, editor.getScreenRouter().getCurrentScreen());
        assertEquals(1, editor.getLayerManager().getLayers().size());
        assertEquals(2, savedProjects().length);
    }

    @Test
    public void savePopupSavesAPngAndSharesAJpeg() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(DisplayConstants.storagePermissions);
        openBlankTemplate();
        activity.findViewById(R.id.toSaveScreenBtn).performClick();
        AppHost.idle(500);
        assertTrue(shownIn(R.id.msgContainer) instanceof SavePopupFragment);
        View popup = shownIn(R.id.msgContainer).getView();

        popup.findViewById(R.id.saveBtn).performClick();
        AppHost.idle(500);
        idleGl();
        // Waits past DisplayConstants.idleDuration with a second to spare, so the save that
        // follows the render has finished.
        AppHost.idle(DisplayConstants.idleDuration + 1000);
        // One image row, written as a PNG named and filed as the editor asks: sx<time>.png in Pictures/Shapical X.
        ContentResolver resolver = activity.getContentResolver();
        // The first insert statement recorded by the shadow resolver is the saved picture's row.
        ContentValues row = shadowOf(resolver).getInsertStatements().get(0).getContentValues();
        assertEquals("image/png", row.getAsString(MediaStore.Images.Media.MIME_TYPE));
        assertTrue(row.getAsString(MediaStore.Images.Media.DISPLAY_NAME).matches("sx\\d+\\.png"));
        assertEquals(Environment.DIRECTORY_PICTURES + "/Shapical X/", row.getAsString(MediaStore.Images.Media.RELATIVE_PATH));
        Uri saved;
        try (Cursor rows = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertEquals(1, rows.getCount());
            rows.moveToFirst();
            saved = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    rows.getLong(rows.getColumnIndexOrThrow(MediaStore.Images.Media._ID)));
        }
        try (InputStream in = resolver.openInputStream(saved)) {
            byte[] head = new byte[4];
            assertEquals(4, in.read(head));
            // A PNG file starts with one non-text byte followed by the ASCII letters PNG, so bytes
            // 1 to 3 show the saved data is a PNG.
            assertEquals("PNG", new String(head, 1, 3, "US-ASCII"));
        }
        // A picture that can't be written (a full disk) leaves no empty row in the gallery.
        Uri next = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentUris.parseId(saved) + 1);
        // Every write to this row fails, as on a full disk.
        shadowOf(resolver).registerOutputStream(next, new java.io.OutputStream() {
            @Override
            public void write(int b) throws java.io.IOException {
                throw new java.io.IOException("No space left on device");
            }
        });
        popup.findViewById(R.id.saveBtn).performClick();
        AppHost.idle(500);
        idleGl();
        AppHost.idle(DisplayConstants.idleDuration + 1000);
        assertEquals(2, shadowOf(resolver).getInsertStatements().size());
        // Both saves inserted a row, but only the failed one was deleted, so the first picture
        // stays in the gallery.
        assertEquals(java.util.Collections.singletonList(next), shadowOf(resolver).getDeletedUris());

        popup.findViewById(R.id.shareBtn).performClick();
        AppHost.idle(500);
        idleGl();
        AppHost.idle(500);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertNotNull(chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent in EXTRA_INTENT, as Intent.createChooser builds
        // it.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull(stream);
        assertFalse(stream.toString().isEmpty());

        // Start over warns of the loss, then leaves for a new picture: one picked makes a new project.
        popup.findViewById(R.id.startOver).performClick();
        AppHost.idle(500);
        assertTrue(shownIn(R.id.msgContainer) instanceof MessageFragment);
        // OK on the warning confirms; the picker then opens for a new picture.
        shownIn(R.id.msgContainer).getView().findViewById(R.id.okBtn).performClick();
        AppHost.idle(1000);
        idleGl();
        pickUnsplashPicture();
        assertEquals(Screen.LAYER, editor().getScreenRouter().getCurrentScreen());
        // Two projects: the template's and the one made from the Unsplash picture.
        assertEquals(2, savedProjects().length);
    }

    /** Answers the permission request as the system does, then the activity comes back. */
    private void answerPermissions(int result) {
        // The permissions asked for must be exactly DisplayConstants.storagePermissions, in number
        // at least.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(DisplayConstants.storagePermissions.length, asked.length);
        int[] results = new int[asked.length];
        // Every permission gets the same answer, all granted or all refused.
        java.util.Arrays.fill(results, result);
        if (result == PackageManager.PERMISSION_GRANTED) {
            // Granting on the application shadow as well makes later permission checks see the
            // grant, not only the callback.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        }
        activity.onRequestPermissionsResult(0, asked, results);
        // The activity is paused and resumed as it is behind a system dialog; the granted save is
        // expected to continue on resume.
        controller.pause().resume();
    }

    @Test
    public void saveWaitsForTheStoragePermissionThenAsksForARating() throws Exception {
        openBlankTemplate();
        activity.findViewById(R.id.toSaveScreenBtn).performClick();
        AppHost.idle(500);
        View save = shownIn(R.id.msgContainer).getView().findViewById(R.id.saveBtn);

        // Refused: nothing is written.
        save.performClick();
        answerPermissions(PackageManager.PERMISSION_DENIED);
        AppHost.idle(500);
        idleGl();
        // A refused request writes no image row.
        assertEquals(0, shadowOf(activity.getContentResolver()).getInsertStatements().size());

        // Granted: the save goes on once the activity is back.
        save.performClick();
        answerPermissions(PackageManager.PERMISSION_GRANTED);
        AppHost.idle(500);
        idleGl();
        AppHost.idle(1000);
        // After the grant, exactly one image row is written.
        assertEquals(1, shadowOf(activity.getContentResolver()).getInsertStatements().size());

        // After the save, the fifth launch asks whether the user enjoys the app, once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DisplayConstants.idleDuration + 2100));
        // The launch counter set to 4 in start reads 0 once the prompt has been shown.
        assertEquals(0, settings.getInt("launchCount"));
        assertTrue(shownIn(R.id.msgContainer) instanceof MessageFragment);
    }
}
