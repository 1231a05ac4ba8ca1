/*
 * Runs the app's editor under Robolectric as a user would. MainActivity is started, the shipped
 * "blank" template is opened, and the test drives onAction with the same arguments the screens
 * send. Results are checked both in the live layer list and in the project and layer files written
 * to disk. Layer work, saving and GL rendering finish asynchronously, so each step polls with
 * waitFor, which keeps calling settle to run the main looper and the GL thread until a condition
 * holds. Every test must call openTemplate first, since that call fills the three shared fields
 * that the helpers and closeActivity use.
 */
package com.norvero.shapicalx.layers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.norvero.shapicalx.AppHost;
import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.MainActivity;
import com.norvero.shapicalx.Project;
import com.norvero.shapicalx.ProjectManager;
import com.norvero.shapicalx.effects.effectParams.EffectParamName;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.enums.LayerType;
import com.norvero.shapicalx.enums.StoreTarget;
import com.norvero.shapicalx.history.snapshots.layerSnapshots.LayerSnapshot;
import com.norvero.shapicalx.objects.ObjectPreset;
import com.norvero.shapicalx.panels.gradient.messages.ChangeEffectMessage;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.Screen;
import com.norvero.shapicalx.utils.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import gldevice.GLDeviceShadow;

/**
 * The editor's model as the app joins it: a project made from the shipped template, layers added to
 * it, effects set and changed, history, and the project's files saved and read back.
 */
@RunWith(RobolectricTestRunner.class)
public class LayersModelTest {
    /**
     * Set by openTemplate; it stays null in a test that never opens the app, and closeActivity
     * checks for that.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * Read out of MainActivity's private field by reflection, because the tests need its managers
     * and history directly.
     */
    private EditorController editor;

    /**
     * Waits until a marker task submitted to the project loader has run, then settles both
     * threads, and only then pauses, stops and destroys the activity.
     */
    @After
    public void closeActivity() throws Exception {
        // Work the editor still has queued, and the activity's frames, would otherwise run inside
        // the next test's start.
        if (controller != null) {
            AtomicReference<Boolean> saved = new AtomicReference<>(false);
            editor.getProjectLoader().submitTask(() -> saved.set(true));
            waitFor(saved::get);
            settle();
            controller.pause().stop().destroy();
        }
    }

    // ---- Projects: made from the template, saved, loaded back, rebuilt, copied and removed

    @Test
    public void templateOpensAsANewProjectWithItsLayer() throws Exception {
        String dir = openTemplate();

        List<Layer> layers = editor.getLayerManager().getLayers();
        assertEquals(1, layers.size());
        ImageLayer base = (ImageLayer) layers.get(0);
        assertTrue(base.isBackground());
        // The template's single layer keeps its stored width once it is loaded as the background
        // image layer.
        assertEquals(512, base.getLayerWidth());
        String name = new File(dir).getName();
        // The preference keeps only the folder's last name segment, not the relative dir that
        // getProjectDir returns.
        assertEquals(name, editor.getPreferences().getString("lastProject"));
        // dir is relative to the app's files directory, so the listing resolves it against
        // getFilesDir.
        List<String> files = Arrays.asList(new File(activity.getFilesDir(), dir).list());
        assertTrue(files.toString(), files.containsAll(Arrays.asList(name + ".project",
                base.getUuid() + ".layer", "image.png", "cover.jpg")));
    }

    @Test
    public void addedLayersAreStoredAndComeBackWhenTheProjectLoads() throws Exception {
        String dir = openTemplate();
        addImageLayer();
        addShapeLayer();
        List<String> ids = layerIds();
        assertEquals(3, ids.size());
        // Polls the project file on disk until it names all three layers, so the reload below
        // reads a finished save.
        waitFor(() -> savedLayers(dir).size() == 3);

        // The reload builds new Layer objects, so a different object at index 2 shows the load has
        // really happened, and the same ids afterwards show the order survived it.
        Layer before = editor.getLayerManager().getLayers().get(2);
        editor.loadProjectAsync(new File(dir).getName());
        waitFor(() -> layerIds().size() == 3 && editor.getLayerManager().getLayers().get(2) != before
                && editor.getScreenRouter().getCurrentScreen() == Screen.LAYER && editor.isImageLoaded());

        assertEquals(ids, layerIds());
        List<Layer> layers = editor.getLayerManager().getLayers();
        assertEquals(LayerType.IMAGE, layers.get(1).getLayerType());
        assertEquals(LayerType.OBJECT, layers.get(2).getLayerType());
        assertTrue(layers.get(2).getEffectNames().contains(EffectName.FILL));
    }

    @Test
    public void movedLayerKeepsItsPlaceWhenTheProjectLoads() throws Exception {
        String dir = openTemplate();
        String image = addImageLayer().getUuid();
        String shape = addShapeLayer().getUuid();

        // As the layers list sends a row dragged one place down.
        activity.onAction(ActionType.SET_LAYER_POS, 2, 1);
        assertEquals(Arrays.asList(shape, image), layerIds().subList(1, 3));
        // Lets the move's save run before the reload, or the file could still hold the old order.
        settle();
        Layer before = editor.getLayerManager().getLayers().get(1);
        editor.loadProjectAsync(new File(dir).getName());
        // Both slots must hold new objects, because the moved layer could otherwise still be the
        // old one at either position.
        waitFor(() -> layerIds().size() == 3 && editor.getLayerManager().getLayers().get(1) != before
                && editor.getLayerManager().getLayers().get(2) != before && editor.isImageLoaded());
        assertEquals(Arrays.asList(shape, image), layerIds().subList(1, 3));
    }

    @Test
    public void appliedEffectParamsAreSavedAndLoadBack() throws Exception {
        String dir = openTemplate();
        Layer layer = addShapeLayer();
        activity.onAction(ActionType.GO_TO_SCREEN, Screen.GLOW, null);
        settle();
        // Changes the live value only; APPLY_EFFECT_PARAMS below is what keeps it, and leaving to
        // the LAYER screen ends the session.
        activity.onAction(ActionType.СHANGE_EFFECT_PARAM, EffectParamName.INTENSITY, 0.25f);
        settle();
        activity.onAction(ActionType.APPLY_EFFECT_PARAMS, null, null);
        activity.onAction(ActionType.GO_TO_SCREEN, Screen.LAYER, null);
        settle();
        waitFor(() -> savedLayers(dir).size() == 2);

        editor.loadProjectAsync(new File(dir).getName());
        waitFor(() -> layerIds().size() == 2 && editor.getLayerManager().getLayers().get(1) != layer
                && editor.isImageLoaded());
        Layer loaded = editor.getLayerManager().getLayers().get(1);
        assertEquals(layer.getUuid(), loaded.getUuid());
        // A delta of 0f demands the exact float that was set.
        assertEquals(0.25f, loaded.getEffectParams(EffectName.GLOW).getFloat(EffectParamName.INTENSITY), 0f);
    }

    @Test
    public void projectIsRebuiltDuplicatedAndRemoved() throws Exception {
        String dir = openTemplate();
        String name = new File(dir).getName();
        ProjectManager projects = editor.getProjectLoader();
        addShapeLayer();
        waitFor(() -> savedLayers(dir).size() == 2);

        // Rebuilding writes the project file again from the editor's layers.
        assertTrue(new File(activity.getFilesDir(), dir + name + ".project").delete());
        // savedLayers gives an empty list while the project file is missing, so seeing two paths
        // again proves the file was rewritten.
        projects.rebuildCurrentProjectAsync();
        waitFor(() -> savedLayers(dir).size() == 2);

        AtomicReference<Project> copy = new AtomicReference<>();
        // The callback receives the new Project once the copy is finished; until then the
        // reference stays null.
        projects.duplicateProjectAsync(name, copy::set);
        waitFor(() -> copy.get() != null);
        assertNotEquals(name, copy.get().getName());
        // The open project keeps saving into its own folder.
        assertEquals(dir, projects.getProjectDir());
        // The copy is initialized against the activity before its layer snapshots are read, and it
        // holds the same two layers.
        copy.get().init(activity);
        assertEquals(2, copy.get().getLayerSnapshots().length);
        File copyDir = new File(activity.getFilesDir(), copy.get().getProjectFolder());
        // The base image is copied into the copy's own folder.
        assertTrue(Arrays.asList(copyDir.list()).contains("image.png"));

        projects.deleteProjectAsync(copy.get());
        // Deletion runs in the background, so the test waits for the copy's folder to disappear
        // from disk.
        waitFor(() -> !copyDir.exists());
        List<String> names = new ArrayList<>();
        for (Project p : projects.listSavedProjects()) {
            names.add(p.getName());
        }
        // After the delete only the project that is still open remains in the saved list.
        assertEquals(Arrays.asList(name), names);
    }

    @Test
    public void missingProjectsAndTemplatesAreHandled() throws Exception {
        openTemplate();
        ProjectManager projects = editor.getProjectLoader();
        List<String> before = layerIds();

        // An unknown name must leave the open project as it was. The marker task below is
        // submitted after the load so that waiting for it gives the failed load its chance to run.
        editor.loadProjectAsync("no-such-project");
        AtomicReference<Boolean> tried = new AtomicReference<>(false);
        settle();
        projects.submitTask(() -> tried.set(true));
        waitFor(tried::get);
        settle();
        assertEquals(before, layerIds());
        assertTrue(editor.isImageLoaded());

        // The reference starts non-null, so seeing null means the callback ran and was handed null
        // for a project that does not exist.
        AtomicReference<Object> copy = new AtomicReference<>("not called");
        projects.duplicateProjectAsync("no-such-project", copy::set);
        waitFor(() -> copy.get() == null);

        List<Project> templates = projects.listTemplateProjects();
        assertEquals(1, templates.size());
        // The template's cover is read from the app's assets, not from a copied file.
        assertEquals("file:///android_asset/templates/blank/cover.jpg", templates.get(0).getCoverPath());
    }

    // ---- Layers: added from a preset, fill replaced, merged, flipped and moved

    @Test
    public void presetAddsAShapeLayerWithItsParams() throws Exception {
        // A preset kept from an earlier session: the first shape of the map with a thin stroke.
        HashMap<EffectParamName, Serializable> params = new HashMap<>();
        params.put(EffectParamName.LINE_THICKNESS, 7f);
        // The preset is written before openTemplate starts the activity, so the object manager
        // finds it in the LAST_OBJECTS folder. mkdirs returning true means the folder did not
        // exist yet.
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), StoreTarget.LAST_OBJECTS.getFolderName());
        assertTrue(folder.mkdirs());
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(folder, "lastObject1.bin")))) {
            // The preset names FILL as its effect and carries a 7f line thickness in its params,
            // and this is the value asserted below.
            out.writeObject(new ObjectPreset(0, "", "", EffectName.FILL, params));
        }
        openTemplate();

        // As the last-objects panel sends the chosen preset.
        activity.onAction(ActionType.ADD_OBJECT_LAYER_BY_PRESET, editor.getObjectManager().getPresets().get(0), null);
        waitFor(() -> layerIds().size() == 2);
        settle();
        Layer layer = editor.getLayerManager().getActiveLayer();
        assertEquals(LayerType.OBJECT, layer.getLayerType());
        assertEquals(7f, layer.getEffectParams(EffectName.FILL).getFloat(EffectParamName.LINE_THICKNESS), 0f);
        // Adding from a preset is recorded in history like any other layer add.
        assertTrue(editor.getHistory().canUndo());
    }

    @Test
    public void editShapeReplacesThePrimaryFill() throws Exception {
        String dir = openTemplate();
        Layer layer = addShapeLayer();
        waitFor(() -> savedLayers(dir).size() == 2);

        // The shape editor: another fill is picked, then its panel closes with nothing selected.
        activity.onAction(ActionType.GO_TO_SCREEN, Screen.EDIT_SHAPE, null);
        settle();
        // The message picks GRADIENT_FILL; the REPLACE action then swaps it in as the layer's
        // primary effect.
        activity.onAction(ActionType.MSG_TO_PLAYGROUND, new ChangeEffectMessage(EffectName.GRADIENT_FILL), null);
        activity.onAction(ActionType.REPLACE_OBJECT_LAYER_PRIMARY_EFFECT, null, null);
        activity.onAction(ActionType.GO_TO_SCREEN, Screen.LAYER, null);
        settle();

        // The list holds GRADIENT_FILL alone, so FILL was replaced rather than joined.
        assertEquals(Arrays.asList(EffectName.GRADIENT_FILL), new ArrayList<>(layer.getEffectNames()));
        // Reads the layer's own file straight from disk and polls until the saved snapshot shows
        // the swap too.
        waitFor(() -> {
            LayerSnapshot saved = (LayerSnapshot) Utils.deserialize(activity,
                    Utils.getFilePath(activity, dir, layer.getUuid() + ".layer"));
            return saved.getEffects().contains(EffectName.GRADIENT_FILL) && !saved.getEffects().contains(EffectName.FILL);
        });
    }

    @Test
    public void layerMergedIntoTheImageLeavesTheProject() throws Exception {
        String dir = openTemplate();
        addImageLayer();
        addShapeLayer();
        waitFor(() -> savedLayers(dir).size() == 3);

        // As the layers list's merge button sends it for the image layer's row.
        activity.onAction(ActionType.MERGE_LAYER_WITH_IMAGE, 1, null);
        waitFor(() -> layerIds().size() == 2 && savedLayers(dir).size() == 2);
        assertEquals(LayerType.OBJECT, editor.getLayerManager().getLayers().get(1).getLayerType());
        // The layer's stored position is renumbered to match its new index.
        assertEquals(1, editor.getLayerManager().getLayers().get(1).getLayerPos());
    }

    @Test
    public void flippedShapeBecomesARasterLayerInItsPlace() throws Exception {
        String dir = openTemplate();
        String id = addShapeLayer().getUuid();
        waitFor(() -> savedLayers(dir).size() == 2);

        // As the layer options' flip button sends it for the active layer.
        activity.onAction(ActionType.FLIP, true, false);
        waitFor(() -> editor.getLayerManager().getLayers().get(1) instanceof RasterLayer);
        String raster = layerIds().get(1);
        assertNotEquals(id, raster);
        assertEquals(raster, editor.getLayerManager().getActiveLayer().getUuid());
        // The list's toString is searched, so a match anywhere among the saved paths is enough.
        waitFor(() -> savedLayers(dir).size() == 2 && savedLayers(dir).toString().contains(raster + ".layer"));
    }

    @Test
    public void draggedShapeMovesAndUndoPutsItBack() throws Exception {
        openTemplate();
        ObjectLayer layer = (ObjectLayer) addShapeLayer();
        float x = layer.getGObject().getPosition().x;
        float y = layer.getGObject().getPosition().y;

        // A finger drag across the playground.
        GLSurfaceView view = findGlView(activity.getWindow().getDecorView());
        // The drag starts at the centre of the GL view and goes five steps of (+20, +10) pixels,
        // so the finger ends at (+100, +50), where it is lifted.
        int cx = view.getWidth() / 2;
        int cy = view.getHeight() / 2;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cx, cy, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, cx + 20 * i, cy + 10 * i, 0));
            // Settling after each move lets the GL thread handle every step rather than only the
            // last position.
            settle();
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, cx + 100, cy + 50, 0));
        settle();
        // The position must differ by more than 0.5 to count as moved.
        assertNotEquals(x, layer.getGObject().getPosition().x, 0.5f);

        activity.onAction(ActionType.UNDO, null, null);
        settle();
        // A single undo puts back the exact start position, so the whole drag is one history step.
        assertEquals(x, layer.getGObject().getPosition().x, 0f);
        assertEquals(y, layer.getGObject().getPosition().y, 0f);
    }

    // ---- Effects: params changed, kept or discarded; a raster effect on a shape

    @Test
    public void effectParamsChangeAndAreKeptOrDiscarded() throws Exception {
        openTemplate();
        Layer layer = addShapeLayer();

        activity.onAction(ActionType.GO_TO_SCREEN, Screen.GLOW, null);
        settle();
        // Opening the GLOW screen adds the effect to the layer at once, before anything is
        // applied.
        assertTrue(layer.getEffectNames().contains(EffectName.GLOW));
        activity.onAction(ActionType.СHANGE_EFFECT_PARAM, EffectParamName.INTENSITY, 0.25f);
        settle();
        // The changed value shows on the layer live, before APPLY_EFFECT_PARAMS.
        assertEquals(0.25f, layer.getEffectParams(EffectName.GLOW).getFloat(EffectParamName.INTENSITY), 0f);
        activity.onAction(ActionType.APPLY_EFFECT_PARAMS, null, null);
        settle();

        // A second session on the same effect: cancel puts the applied value back.
        activity.onAction(ActionType.GO_TO_SCREEN, Screen.LAYER, null);
        activity.onAction(ActionType.GO_TO_SCREEN, Screen.GLOW, null);
        settle();
        activity.onAction(ActionType.СHANGE_EFFECT_PARAM, EffectParamName.INTENSITY, 0.75f);
        settle();
        // Restore goes back to the value applied in the earlier session, not to the effect's
        // default.
        activity.onAction(ActionType.RESTORE_EFFECT_PARAMS, null, null);
        settle();
        assertEquals(0.25f, layer.getEffectParams(EffectName.GLOW).getFloat(EffectParamName.INTENSITY), 0f);
    }

    @Test
    public void rasterEffectTurnsAnObjectLayerIntoARasterOneUntilUndone() throws Exception {
        String dir = openTemplate();
        String id = addShapeLayer().getUuid();
        waitFor(() -> savedLayers(dir).size() == 2);

        activity.onAction(ActionType.GO_TO_SCREEN, Screen.BLUR, null);
        settle();
        // Applying BLUR to an object layer turns the preview into a raster layer that replaces it,
        // with BLUR baked in among its applied effects.
        activity.onAction(ActionType.APPLY_EFFECT_PARAMS, null, null);
        activity.onAction(ActionType.GO_TO_SCREEN, Screen.LAYER, null);
        // The preview layer takes the object layer's place; OK bakes the blur into it.
        waitFor(() -> editor.getLayerManager().getLayers().get(1) instanceof RasterLayer
                && ((RasterLayer) editor.getLayerManager().getLayers().get(1)).getAppliedEffects().contains(EffectName.BLUR));
        // The raster layer has its own id, so the project's file list has to change to its file.
        String rasterFile = layerIds().get(1) + ".layer";
        waitFor(() -> savedLayers(dir).size() == 2 && savedLayers(dir).toString().contains(rasterFile));

        activity.onAction(ActionType.UNDO, null, null);
        // Undo brings back the object layer under its original id, and its file name again in the
        // project's list.
        waitFor(() -> layerIds().size() == 2 && editor.getLayerManager().getLayers().get(1).getLayerType() == LayerType.OBJECT
                && savedLayers(dir).toString().contains(id + ".layer"));
        assertEquals(id, layerIds().get(1));
    }

    // ---- History: undo and redo of added, removed and cloned layers and effects

    @Test
    public void undoAndRedoStepThroughAddedLayerAndEffect() throws Exception {
        openTemplate();
        Layer layer = addShapeLayer();
        activity.onAction(ActionType.GO_TO_SCREEN, Screen.GLOW, null);
        settle();
        activity.onAction(ActionType.APPLY_EFFECT_PARAMS, null, null);
        settle();
        activity.onAction(ActionType.GO_TO_SCREEN, Screen.LAYER, null);
        settle();

        // The history holds two steps: the first undo removes GLOW, and the second removes the
        // layer.
        activity.onAction(ActionType.UNDO, null, null);
        settle();
        assertFalse(layer.getEffectNames().contains(EffectName.GLOW));
        activity.onAction(ActionType.UNDO, null, null);
        waitFor(() -> layerIds().size() == 1);
        // Past the first step there is nothing left to undo.
        assertFalse(editor.getHistory().canUndo());
        // With nothing left to undo, a further UNDO leaves the single background layer alone.
        activity.onAction(ActionType.UNDO, null, null);
        settle();
        assertEquals(1, layerIds().size());

        activity.onAction(ActionType.REDO, null, null);
        waitFor(() -> layerIds().size() == 2);
        Layer back = editor.getLayerManager().getLayers().get(1);
        assertEquals(layer.getUuid(), back.getUuid());
        // The second redo puts GLOW back on the same layer object that the first redo restored.
        activity.onAction(ActionType.REDO, null, null);
        settle();
        assertTrue(back.getEffectNames().contains(EffectName.GLOW));
        // Both steps are redone, so nothing remains to redo.
        assertFalse(editor.getHistory().canRedo());
    }

    @Test
    public void imageLayerComesBackFromItsStoredSnapshotOnRedo() throws Exception {
        String dir = openTemplate();
        String id = addImageLayer().getUuid();

        activity.onAction(ActionType.UNDO, null, null);
        // Undo drops the image layer's file from the project as well, and the wait also holds
        // until redo becomes available.
        waitFor(() -> layerIds().size() == 1 && savedLayers(dir).size() == 1 && editor.getHistory().canRedo());
        activity.onAction(ActionType.REDO, null, null);
        waitFor(() -> layerIds().size() == 2 && savedLayers(dir).size() == 2);
        Layer back = editor.getLayerManager().getLayers().get(1);
        assertEquals(id, back.getUuid());
        // Rebuilt from its stored snapshot, the layer comes back as an ordinary image layer, not
        // as a second background.
        assertFalse(((ImageLayer) back).isBackground());
    }

    @Test
    public void removedAndClonedLayersAreUndoneWithTheirFiles() throws Exception {
        String dir = openTemplate();
        String id = addShapeLayer().getUuid();
        waitFor(() -> savedLayers(dir).size() == 2);

        // Index 1 is the shape's row; removing it also removes its file from the project's list.
        activity.onAction(ActionType.REMOVE_LAYER, 1, null);
        waitFor(() -> layerIds().size() == 1 && savedLayers(dir).size() == 1);
        activity.onAction(ActionType.UNDO, null, null);
        waitFor(() -> layerIds().size() == 2 && savedLayers(dir).size() == 2);
        assertEquals(id, layerIds().get(1));
        assertTrue(editor.getLayerManager().getLayers().get(1).getEffectNames().contains(EffectName.FILL));

        // The clone is placed above the source at index 2 with a new id, and undoing it removes
        // both the clone and its file.
        activity.onAction(ActionType.CLONE_LAYER, 1, null);
        waitFor(() -> layerIds().size() == 3 && savedLayers(dir).size() == 3);
        String clone = layerIds().get(2);
        assertNotEquals(id, clone);
        activity.onAction(ActionType.UNDO, null, null);
        waitFor(() -> layerIds().size() == 2 && savedLayers(dir).size() == 2);
        assertEquals(id, layerIds().get(1));
    }

    // ---- helpers: the app as a user starts it, then the template tap of the projects screen

    private String openTemplate() throws Exception {
        // Starts the activity as a launcher tap would. The three shared fields are set here, so no
        // other helper works before this call.
        controller = AppHost.start(new Intent(Intent.ACTION_MAIN));
        activity = controller.get();
        Field field = MainActivity.class.getDeclaredField("editor");
        field.setAccessible(true);
        editor = (EditorController) field.get(activity);
        // Opens the "blank" template as a new project, the same as the template tap on the
        // projects screen.
        editor.getProjectLoader().loadTemplateProjectAsync("blank");
        waitFor(() -> editor.getScreenRouter().getCurrentScreen() == Screen.LAYER && editor.isImageLoaded());
        settle();
        // The returned dir is relative to the files directory, and the tests use it for every look
        // at the saved files.
        return editor.getProjectLoader().getProjectDir();
    }

    /** As addScreen/ImageLoadTask hands a picked picture to the editor. */
    private Layer addImageLayer() throws Exception {
        // A small solid red bitmap is stored first; its stored path goes along with the bitmap as
        // the action's second argument.
        Bitmap bitmap = Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        int count = layerIds().size();
        activity.onAction(ActionType.ADD_IMAGE_LAYER, bitmap, Utils.storeBitmap(activity, bitmap));
        // Returns only once the project file on disk lists one more layer, so the add has finished
        // and been saved.
        waitFor(() -> savedLayers(editor.getProjectLoader().getProjectDir()).size() == count + 1);
        return editor.getLayerManager().getActiveLayer();
    }

    /** As the shape map's first cell adds a filled shape. */
    private Layer addShapeLayer() throws Exception {
        int count = layerIds().size();
        // The first cell of the shape map is added with FILL as its effect.
        activity.onAction(ActionType.ADD_OBJECT_LAYER, editor.getObjectManager().getShapeAt(0, 0), EffectName.FILL);
        waitFor(() -> layerIds().size() == count + 1);
        // Settles again after the layer appears so that follow-up work on it has run before the
        // caller uses it.
        settle();
        return editor.getLayerManager().getActiveLayer();
    }

    /**
     * Ids in layer-list order, background first; tests compare these lists to check order and
     * identity.
     */
    private List<String> layerIds() {
        List<String> ids = new ArrayList<>();
        for (Layer layer : editor.getLayerManager().getLayers()) {
            ids.add(layer.getUuid());
        }
        return ids;
    }

    /** The layer files of the project file as the program reads it back, none while there is no file. */
    private List<String> savedLayers(String dir) {
        String name = new File(dir).getName();
        Project project = (Project) Utils.deserialize(activity, Utils.getFilePath(activity, dir, name + ".project"));
        return project == null ? new ArrayList<>() : project.getLayerPaths();
    }

    private void waitFor(BooleanSupplier done) throws Exception {
        // Each check is followed by a settle; after 20 seconds without success the test fails with
        // "timed out".
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            settle();
        }
    }

    private void settle() throws Exception {
        // Idles the app on both sides of draining the GL thread, so that work the GL thread posts
        // back is also run.
        AppHost.idle(100);
        ((GLDeviceShadow) Shadow.extract(findGlView(activity.getWindow().getDecorView()))).idleGlThread();
        AppHost.idle(50);
    }

    /**
     * Depth-first search in child order that returns the first GLSurfaceView found, or null when
     * the tree holds none.
     */
    private static GLSurfaceView findGlView(View view) {
        if (view instanceof GLSurfaceView) {
            return (GLSurfaceView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GLSurfaceView found = findGlView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
