/*
 * Keeps the files of a project under a projects/<name>/ folder in app storage and builds, saves,
 * copies and deletes projects there. Every xxxAsync method hands a task to one single-thread
 * executor, most after showing the loading indicator; synchronous methods such as
 * loadTemplateProject, duplicateProject, addLayer and deleteProject post HIDE_LOADING when they
 * finish. Copying walks layer snapshots by type, moving each referenced file (from another project
 * folder or from the template assets) into the current folder and rewriting the snapshot's
 * reference. projectName, projectFolder and currentProject are shared state: createProjectFolder
 * and setCurrentProject set the first two, and most copy and save steps read them.
 */
package com.norvero.shapicalx;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;
import android.util.Log;
import android.util.Size;

import com.norvero.shapicalx.historycache.SnapshotCache;
import com.norvero.shapicalx.layers.CoverSaver;
import com.norvero.shapicalx.layers.ImageLayer;
import com.norvero.shapicalx.layers.Layer;
import com.norvero.shapicalx.layers.LayerSnapshotCreator;
import com.norvero.shapicalx.layers.ObjectLayer;
import com.norvero.shapicalx.effects.effectParams.EffectParamName;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.enums.ImageSource;
import com.norvero.shapicalx.history.interfaces.Snapshot;
import com.norvero.shapicalx.history.snapshots.EffectParamsSnapshot;
import com.norvero.shapicalx.history.snapshots.layerSnapshots.ImageLayerSnapshot;
import com.norvero.shapicalx.history.snapshots.layerSnapshots.LayerSnapshot;
import com.norvero.shapicalx.history.snapshots.layerSnapshots.ObjectLayerSnapshot;
import com.norvero.shapicalx.history.snapshots.layerSnapshots.RasterLayerSnapshot;
import com.norvero.shapicalx.resources.CachedImageResource;
import com.norvero.shapicalx.resources.SmartCachedImageResource;
import com.norvero.shapicalx.resources.SmartImageResource;
import com.norvero.shapicalx.resources.base.SmartResource;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import static com.norvero.shapicalx.effects.effectParams.EffectParamName.CACHED_MIRROR_TEXTURE;
import static com.norvero.shapicalx.effects.effectParams.EffectParamName.MIRROR_IMAGE_SOURCE;
import static com.norvero.shapicalx.effects.effectParams.EffectParamName.MIRROR_TEXTURE;

// некая обёртка для работы с файлами проекта (каталоги, конкретные файлы, сериализация)
public class ProjectManager{
    /**
     * Editor that supplies the context, preferences, layer manager and loading indicator; long
     * tasks report back to it through onAction or postAction.
     */
    private EditorController host;

    private Context context;
    /**
     * One worker thread: submitted tasks run one at a time in submission order, which lets
     * getLoadingFuture wait for earlier work and keeps two queued tasks from working on the
     * project folder at the same time.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Snapshot cache whose resource directory is kept equal to projectFolder; the
     * LayerSnapshotCreator in addLayer is built on it.
     */
    private SnapshotCache folders;
    private String projectName;
    /**
     * Folder of the project being written, set only as "projects/" + projectName + "/"; it stays
     * null until createProjectFolder or setCurrentProject runs, and prepareProject relies on that
     * null.
     */
    private String projectFolder;
    /**
     * Project the update, save, add and remove methods act on; rebuildCurrentProject or
     * setCurrentProject must set it before they run.
     */
    private Project currentProject;


    public ProjectManager(EditorController host){
        this.host = host;
        context = host.getContext();
        folders = new SnapshotCache(host);
    }

    /**
     * Receives the duplicated project as read back from disk, or null when the source project
     * could not be read.
     */
    public interface ProjectCallback{
        void onReady(Project project);
    }


    /**
     * Copies an image layer's files from another project folder into the current one: first the
     * raster files (preview, RGB, alpha), then the image file itself, whose path is rewritten in
     * place to the copy under projectFolder.
     */
    private void copyImageLayerResourcesToProject(ImageLayerSnapshot layer) throws IOException {
        Log.d("ProjectManager", "start_copyImageLayerResourcesToProjectFolder");

        copyRasterLayerResourcesToProject(layer);

        String cachedImagePath = layer.getImageResource().getPath();
        File cachedImage = new File(cachedImagePath);
        String newCachedImagePath = copyFileToProject(cachedImagePath, cachedImage.getName());
        layer.getImageResource().setPath(newCachedImagePath);

        Log.d("ProjectManager", "end_copyImageLayerResourcesToProjectFolder");
    }

    /**
     * Template counterpart of the method above: the stored image path is only a file name relative
     * to the template folder, so with folder templates/beach and name img.png the asset
     * templates/beach/img.png is copied and the resource then points at the project copy.
     */
    private void copyImageLayerAssets(ImageLayerSnapshot layer, String templateFolder) throws IOException {
        Log.d("ProjectManager", "start_copyImageLayerResourcesToProjectFolder");

        copyRasterLayerAssets(layer, templateFolder);

        String cachedImageName = layer.getImageResource().getPath();
        String assetPath = templateFolder + '/' + cachedImageName;
        String newCachedImagePath = copyAssetToProject(assetPath, cachedImageName);
        layer.getImageResource().setPath(newCachedImagePath);

        Log.d("ProjectManager", "end_copyImageLayerResourcesToProjectFolder");
    }

    /**
     * The preview is copied only when present; RGB and alpha are copied only as a pair and are
     * replaced by new CachedImageResource objects rather than having their paths changed. Each
     * copy keeps the source file's name inside projectFolder.
     */
    private void copyRasterLayerResourcesToProject(RasterLayerSnapshot layer) throws IOException {
        Log.d("ProjectManager", "start_copyRasterLayerResourcesToProjectFolder");
        if (layer.getShapePreview() != null) {
            String previewPath = layer.getShapePreview().getPath();
            File preview = new File(previewPath);
            String newPreviewPath = copyFileToProject(previewPath, preview.getName());
            layer.getShapePreview().setPath(newPreviewPath);
        }
        if (layer.getRGBImageResource() != null && layer.getAlphaImageResource() != null) {
            String rgbPath = layer.getRGBImageResource().getPath();
            String alphaPath = layer.getAlphaImageResource().getPath();
            File rgbFile = new File(rgbPath);
            File alphaFile = new File(alphaPath);
            String newRGBPath = copyFileToProject(rgbPath, rgbFile.getName());
            layer.setRGBImageResource(new CachedImageResource(newRGBPath));
            String newAlphaPath = copyFileToProject(alphaPath, alphaFile.getName());
            layer.setAlphaImageResource(new CachedImageResource(newAlphaPath));
        }
        Log.d("ProjectManager", "end_copyRasterLayerResourcesToProjectFolder");
    }
    private void copyRasterLayerAssets(RasterLayerSnapshot layer, String templateFolder) throws IOException {
        Log.d("ProjectManager", "start_copyRasterLayerResourcesToProjectFolder");
        if (layer.getShapePreview() != null) {
            String previewPath = layer.getShapePreview().getPath();
            String assetPath = templateFolder + '/' + previewPath;
            String newPreviewPath = copyAssetToProject(assetPath, previewPath);
            layer.getShapePreview().setPath(newPreviewPath);
        }
        // Unlike the preview, RGB and alpha assets are found by layer id, not by stored path: id 7
        // reads rgb7.png and alpha7.png from the template folder and writes them under the same
        // names.
        if (layer.getRGBImageResource() != null && layer.getAlphaImageResource() != null) {
            String rgbImageName = "rgb" + layer.getId() + ".png";
            String alphaImageName = "alpha" + layer.getId() + ".png";
            String rgbAssetPath = templateFolder + '/' + rgbImageName;
            String alphaAssetPath = templateFolder + '/' + alphaImageName;
            String newRGBPath = copyAssetToProject(rgbAssetPath, rgbImageName);
            layer.setRGBImageResource(new CachedImageResource(newRGBPath));
            String newAlphaPath = copyAssetToProject(alphaAssetPath, alphaImageName);
            layer.setAlphaImageResource(new CachedImageResource(newAlphaPath));
        }
        Log.d("ProjectManager", "end_copyRasterLayerResourcesToProjectFolder");
    }

    /**
     * Object layers carry a preview, so it is copied without a null check. A mirror fill whose
     * image source is anything other than the background, a missing source included, also has its
     * cached texture file copied and replaced by a new resource pointing at the copy.
     */
    private void copyObjectLayerResourcesToProject(ObjectLayerSnapshot layer) throws IOException {
        Log.d("ProjectManager", "start_copyObjectLayerResourcesToProjectFolder");

        String previewPath = layer.getShapePreview().getPath();
        File preview = new File(previewPath);
        String newPreviewPath = copyFileToProject(previewPath, preview.getName());
        layer.getShapePreview().setPath(newPreviewPath);

        if(layer.getEffects().contains(EffectName.MIRROR_FILL)) {
            EffectParamsSnapshot params = (EffectParamsSnapshot) layer.getEffectParamsSnapshots().get(EffectName.MIRROR_FILL);
            HashMap<EffectParamName, Object> mirrorParams = params.getParams();
            // если используется картинка из галереи (кешированная)
            Object imageSource = mirrorParams.get(MIRROR_IMAGE_SOURCE);
            if (imageSource != ImageSource.BACKGROUND) {
                SmartCachedImageResource resource = (SmartCachedImageResource)
                        mirrorParams.get(CACHED_MIRROR_TEXTURE);
                File sourceFile = new File(resource.getPath());
                String newCachedImagePath = copyFileToProject(resource.getPath(), sourceFile.getName());
                SmartCachedImageResource newResource = new SmartCachedImageResource(newCachedImagePath);
                mirrorParams.put(CACHED_MIRROR_TEXTURE, newResource);
            }
        }
        Log.d("ProjectManager", "end_copyObjectLayerResourcesToProjectFolder");
    }

    /**
     * Only the preview comes from the template assets; mirror fill parameters stay as they were
     * deserialized.
     */
    private void copyObjectLayerAssets(ObjectLayerSnapshot layer, String templateFolder) throws IOException {
        Log.d("ProjectManager", "start_copyObjectLayerResourcesToProjectFolder");

        String previewPath = layer.getShapePreview().getPath();
        String assetPath = templateFolder + '/' + previewPath;
        String newPreviewPath = copyAssetToProject(assetPath, previewPath);
        layer.getShapePreview().setPath(newPreviewPath);
        Log.d("ProjectManager", "end_copyObjectLayerResourcesToProjectFolder");
    }

    /**
     * Dispatches on layer type; a type outside these three cases copies nothing.
     */
    private void copyLayerResourcesToProject(LayerSnapshot snapshot) throws IOException {
        switch (snapshot.getLayerType()){
            case OBJECT: copyObjectLayerResourcesToProject((ObjectLayerSnapshot) snapshot); break;
            case RASTER: copyRasterLayerResourcesToProject((RasterLayerSnapshot) snapshot); break;
            case IMAGE: copyImageLayerResourcesToProject((ImageLayerSnapshot) snapshot); break;
        }
    }

    private void copyLayerAssets(LayerSnapshot snapshot, String templateFolder) throws IOException {
        switch (snapshot.getLayerType()){
            case OBJECT: copyObjectLayerAssets((ObjectLayerSnapshot) snapshot, templateFolder); break;
            case RASTER: copyRasterLayerAssets((RasterLayerSnapshot) snapshot, templateFolder); break;
            case IMAGE: copyImageLayerAssets((ImageLayerSnapshot) snapshot, templateFolder); break;
        }
    }

    /**
     * Each update method below takes file references from the snapshot already stored in
     * currentProject under the same id, so the incoming snapshot keeps pointing at files in the
     * project folder rather than at whatever the live layer used; that stored snapshot must exist.
     */
    private void updateObjectLayerSnapshot(ObjectLayerSnapshot snapshot){
        ObjectLayerSnapshot currentSnapshot = (ObjectLayerSnapshot) currentProject
                .getLayerSnapshot(snapshot.getId());
        snapshot.setShapePreview(currentSnapshot.getShapePreview());
    }
    private void updateRasterLayerSnapshot(RasterLayerSnapshot snapshot){
        RasterLayerSnapshot currentSnapshot = (RasterLayerSnapshot) currentProject
                .getLayerSnapshot(snapshot.getId());
        snapshot.setRGBImageResource(currentSnapshot.getRGBImageResource());
        snapshot.setAlphaImageResource(currentSnapshot.getAlphaImageResource());
        snapshot.setShapePreview(currentSnapshot.getShapePreview());
    }
    /**
     * Image layers also take over the stored image resource on top of the raster references.
     */
    private void updateImageLayerSnapshot(ImageLayerSnapshot snapshot){
        ImageLayerSnapshot currentSnapshot = (ImageLayerSnapshot) currentProject
                .getLayerSnapshot(snapshot.getId());
        snapshot.setRGBImageResource(currentSnapshot.getRGBImageResource());
        snapshot.setAlphaImageResource(currentSnapshot.getAlphaImageResource());
        snapshot.setShapePreview(currentSnapshot.getShapePreview());
        snapshot.setImageResource(currentSnapshot.getImageResource());
    }
    /**
     * Prepares a snapshot for storing and replaces the project's copy without saving; updateLayer
     * and updateLayers save afterwards.
     */
    private void updateLayerSnapshot(LayerSnapshot snapshot){
        Log.d("ProjectManager", "start_updateLayer");
        if(snapshot.getEffects().contains(EffectName.MIRROR_FILL)) {
            EffectParamsSnapshot params = (EffectParamsSnapshot) snapshot.getEffectParamsSnapshots().get(EffectName.MIRROR_FILL);
            HashMap<EffectParamName, Object> mirrorParams = params.getParams();
            // The MIRROR_TEXTURE entry is dropped before the params go into the project; only the
            // file-backed CACHED_MIRROR_TEXTURE is kept.
            mirrorParams.remove(MIRROR_TEXTURE);

            // если используется картинка из галереи (кешированная)
            Object imageSource = mirrorParams.get(MIRROR_IMAGE_SOURCE);
            if (imageSource != ImageSource.BACKGROUND) {
                Context context = host.getContext();
                SmartCachedImageResource resource = (SmartCachedImageResource)
                        mirrorParams.get(CACHED_MIRROR_TEXTURE);

                // The cached mirror image is copied to a fixed per-layer name in projectFolder,
                // e.g. layer id 3 gives mirror3.png, and the new resource is marked in use before
                // it replaces the old one.
                String cachedImagePath = "mirror" + snapshot.getId() + ".png";
                String path = Utils.getFilePath(context, projectFolder, cachedImagePath);
                Utils.copyFile(context, resource.getPath(), path);

                SmartResource smartResource = new SmartCachedImageResource(path);
                smartResource.use();
                mirrorParams.put(CACHED_MIRROR_TEXTURE, smartResource);
            }

        }
        switch (snapshot.getLayerType()){
            case OBJECT: updateObjectLayerSnapshot((ObjectLayerSnapshot) snapshot); break;
            case RASTER: updateRasterLayerSnapshot((RasterLayerSnapshot) snapshot); break;
            case IMAGE: updateImageLayerSnapshot((ImageLayerSnapshot) snapshot); break;
        }
        currentProject.updateLayer(snapshot);
        Log.d("ProjectManager", "end_updateLayer");
    }



    /**
     * The returned Future is dropped, so an exception thrown by a task is held there and not
     * rethrown to any caller.
     */
    public void submitTask(Runnable task){
        executor.submit(task);
    }

    /**
     * Queues a rebuild without showing the loading indicator.
     */
    public void rebuildCurrentProjectAsync(){
        submitTask(new RebuildProjectTask(this));
    }

    /**
     * The indicator is shown on the calling thread before queuing; deleteProject hides it when the
     * removal finishes.
     */
    public void deleteProjectAsync(Project project){
        host.onAction(ActionType.SHOW_LOADING, null, null);
        submitTask(new RemoveProjectTask(this, project));
    }

    // загружает ресурсы (какие конкретно файлы - указано в проекте), затем копирует их в папку текущего проекта
    // при этом перезаписывая ссылки на ресурсы проекта-шаблона, на папку текущего проекта
    public void loadTemplateProject(String loadName){
        // Builds a new project from a template in the app assets: for loadName beach the project
        // file is templates/beach/beach.project, and each layer and the cover are looked up in
        // templates/beach. Nothing is created when that file cannot be read, yet HIDE_LOADING is
        // still posted at the end.
        Log.d("ProjectManager", "start_loadTemplateProject; templateName = " + loadName);
        String templateFolder = "templates/" + loadName;
        String projectPath = templateFolder + "/" + loadName + ".project";

        // десериализовали проект-шаблон
        Project template = null;
        try {
            template = (Project) Utils.deserialize(context.getAssets().open(projectPath));
        } catch (IOException e) {
            e.printStackTrace();
        }
        if(template != null) {
            // The new folder must be chosen before any asset copy, since copyAssetToProject writes
            // into projectFolder; it also sets the projectName the project is built with.
            createProjectFolder();
            List<String> layerPaths = template.getLayerPaths();
            List<LayerSnapshot> layerSnapshots = new ArrayList<>();
            for (String layerName : layerPaths) {
                String layerPath = templateFolder + "/" + layerName;
                // A layer that fails to read or copy is only logged and left out, so the project
                // can end up with fewer layers than the template lists.
                try {
                    LayerSnapshot layerSnapshot = (LayerSnapshot) Utils.deserialize(context.getAssets().open(layerPath));
                    if(layerSnapshot != null) {
                        copyLayerAssets(layerSnapshot, templateFolder); // ресурсы, использующиеся данным слоем
                        layerSnapshots.add(layerSnapshot);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            String coverName = template.getCoverPath();
            String assetPath = templateFolder + "/" + coverName;
            // Stays empty when the cover asset cannot be copied; the project is still built and
            // saved.
            String coverPath = "";
            try {
                coverPath = copyAssetToProject(assetPath, coverName);
            } catch (IOException e) {
                e.printStackTrace();
            }

            Project loadedProject = Project.build(context, projectName, layerSnapshots)
                    .setCoverPath(coverPath)
                    .setCoverSize(template.getCoverWidth(), template.getCoverHeight());
            loadedProject.save();

            // The project is reopened by name through the host rather than assigned here, so this
            // method leaves currentProject unchanged.
            host.loadProjectAsync(loadedProject.getName());
        }
        host.postAction(ActionType.HIDE_LOADING, null, null);
        Log.d("ProjectManager", "end_loadTemplateProject; templateName = " + loadName);
    }

    /**
     * Spins on the calling thread until the layer reports its preview saved, then copies the live
     * preview over the file the stored snapshot references, so the project keeps the same path but
     * gets the new image, and saves.
     */
    public void updateObjectLayerPreviews(ObjectLayer layer){
        Log.d("ProjectManager", "start_updateObjectLayerPreviews");
        // ждём, пока слой сохранит превью
        while(!layer.isPreviewSaved());

        Context context = host.getContext();

        ObjectLayerSnapshot objectLayerSnapshot = (ObjectLayerSnapshot)
                currentProject.getLayerSnapshot(layer.getUuid());
        Utils.copyFile(context, layer.getShapePreview().getPath(),
                objectLayerSnapshot.getShapePreview().getPath());

        currentProject.save();
        Log.d("ProjectManager", "end_updateObjectLayerPreviews");
    }

    /**
     * The indicator is shown on the calling thread; duplicateProject posts HIDE_LOADING when it
     * finishes.
     */
    public void duplicateProjectAsync(String projectName,
                                             ProjectCallback readyListener){
        host.onAction(ActionType.SHOW_LOADING, null, null);
        executor.submit(new DuplicateProjectTask(this, projectName, readyListener));
    }

    /**
     * Queues storing a new layer; addLayer posts HIDE_LOADING when it finishes.
     */
    public void processLayerAsync(Layer layer){
        host.onAction(ActionType.SHOW_LOADING, null, null);
        executor.submit(new AddLayerTask(this, layer));
    }


    public void updateLayer(LayerSnapshot snapshot){
        Log.d("ProjectManager", "start_updateLayer");
        updateLayerSnapshot(snapshot);
        currentProject.save();
        Log.d("ProjectManager", "end_updateLayer");
    }

    /**
     * Raw list: each element must be a LayerSnapshot or the cast fails. All snapshots are updated
     * before one save, which also happens for an empty list.
     */
    public void updateLayers(List layers){
        for(Object layer: layers)
            updateLayerSnapshot((LayerSnapshot) layer);
        currentProject.save();
    }

    public void saveLayer(ObjectLayer layer){
        submitTask(new UpdatePreviewsTask(this, layer));
    }

    /**
     * getSnapshot runs on the calling thread before queuing; only the collected snapshots reach
     * the task.
     */
    public void saveLayers(List<Layer> layers){
        List layerSnapshots = new ArrayList<>(layers.size());
        for(Layer layer: layers)
            layerSnapshots.add((LayerSnapshot) layer.getSnapshot());
        submitTask(new UpdateLayersTask(this, layerSnapshots));
    }

    /**
     * The snapshot is taken on the calling thread; the queued task receives only the snapshot.
     */
    public void updateLayerAsync(Layer layer){
        LayerSnapshot snapshot = (LayerSnapshot) layer.getSnapshot();
        submitTask(new LayerSnapshotTask(this, snapshot));
    }

    /**
     * Starts a fresh project identity: a name from Utils.getTime and the folder projects/<name>/,
     * which the copy methods then write into, with the SnapshotCache pointed at the same folder.
     * It overwrites an open project's name and folder, which duplicateProject restores afterwards.
     */
    public void createProjectFolder() {
        projectName = Utils.getTime();
        projectFolder = "projects/" + projectName + "/";
        folders.setResourcesDir(projectFolder);
    }

    /**
     * Opens the source through the ContentResolver as a Uri, so the path must parse as one; the
     * destination is projectFolder plus the given name, and its path is returned for the caller to
     * store. A null input stream ends in a NullPointerException from requireNonNull rather than an
     * IOException.
     */
    private String copyFileToProject(String path, String name) throws IOException {
        ContentResolver resolver = context.getContentResolver();
        String newFilePath = Utils.getFilePath(context, projectFolder, name);
        Utils.copyFile(Objects.requireNonNull(resolver.openInputStream(Uri.parse(path))),
                resolver.openOutputStream(Uri.parse(newFilePath)));
        return newFilePath;
    }

    /**
     * Like copyFileToProject, but the source is read through AssetManager with a path relative to
     * the assets root, such as templates/beach/cover.jpg.
     */
    private String copyAssetToProject(String assetPath, String name) throws IOException {
        ContentResolver resolver = context.getContentResolver();
        AssetManager assetManager = context.getAssets();
        String newFilePath = Utils.getFilePath(context, projectFolder, name);
        Utils.copyFile(assetManager.open(assetPath),
                resolver.openOutputStream(Uri.parse(newFilePath)));
        return newFilePath;
    }

    /**
     * The task is given the host, not this manager; the indicator is shown first on the calling
     * thread.
     */
    public void loadProjectAsync(String name){
        host.onAction(ActionType.SHOW_LOADING, null, null);
        submitTask(new LoadProjectTask(host, name));
    }

    // создаём и сохраняем проект
    public void rebuildCurrentProject(){
        // The layer manager writes all layer snapshots into projectFolder, so projectName and
        // projectFolder must already be set. The rebuilt project replaces currentProject and its
        // name becomes the lastProject preference that restoreLastProject reads.
        List<LayerSnapshot> layers = host.getLayerManager().saveLayerSnapshots(projectFolder);

        Project newProject = Project.build(context, projectName, layers);
        newProject.save();

        currentProject = newProject;
        host.getPreferences().putString("lastProject", projectName);
    }

    /**
     * With one thread running tasks in order, this callable runs only after every task queued
     * before it, so get on the returned Future waits for all of them.
     */
    public Future<Void> getLoadingFuture(){
        return executor.submit(new ResultCallable(this));
    }

    // восстановление последнего проекта
    public boolean restoreLastProject(){
        // An empty stored name means nothing to restore; otherwise loading is handed to the host
        // and true is returned at once, before the project has loaded.
        String lastProject = host.getPreferences().getString("lastProject");
        if(!lastProject.isEmpty()){
            host.loadProjectAsync(lastProject);
            return true;
        }
        return false;
    }

    /**
     * Posts HIDE_LOADING once delete returns, closing the indicator deleteProjectAsync opened.
     */
    public void deleteProject(Project project) {
        project.delete(context);
        host.postAction(ActionType.HIDE_LOADING, null, null);
    }

    /**
     * Makes the given project the target of later saves: the folder follows from its name (abc
     * gives projects/abc/), the SnapshotCache follows the folder, and the name is stored as
     * lastProject.
     */
    public void setCurrentProject(Project project) {
        currentProject = project;
        projectName = project.getName();
        projectFolder = "projects/" + projectName + "/";
        folders.setResourcesDir(projectFolder);
        host.getPreferences().putString("lastProject", projectName);
    }

    public String getProjectDir() {
        return projectFolder;
    }

    /**
     * Gives a new project its folder before its first file is written; an open project keeps its
     * own.
     */
    public void prepareProject() {
        if (projectFolder == null) {
            createProjectFolder();
        }
    }


    /**
     * Writes the cover as cover.jpg in projectFolder and blocks until CoverSaver's Future yields
     * its size. Any failure, from opening the stream to the save itself, falls back to 1x1, so the
     * cover path and size are set and the project saved either way. Returns null, the only Void
     * value.
     */
    public Void saveCoverImage() {
        String coverPath = Utils.getFilePath(context, projectFolder, "cover.jpg");
        CoverSaver task = new CoverSaver(host);

        Size size;
        try {
            OutputStream out = context.getContentResolver().openOutputStream(Uri.parse(coverPath));
            size = (Size) task.saveCoverAsync(out).get();
        } catch (Exception e) {
            e.printStackTrace();
            size = new Size(1, 1);
        }
        currentProject.setCoverPath(coverPath)
                .setCoverSize(size.getWidth(), size.getHeight());
        currentProject.save();
        return null;
    }

    public void duplicateProject(String projectName, ProjectCallback callback) {
        Log.d("ProjectManager", "start_duplicateProject");

        // The source is read from projects/<name>/<name>.project; name abc gives
        // projects/abc/abc.project.
        String projectFolderPath = "projects/" + projectName + "/";
        String path = Utils.getFilePath(context, projectFolderPath, projectName + ".project");
        Project project = (Project) Utils.deserialize(context, path);
        if(project != null) {
            project.init(context);
            // From here this.projectName and projectFolder name the copy's new folder while the
            // parameter projectName still names the source; each copy below writes into the new
            // folder.
            createProjectFolder();
            List<LayerSnapshot> snapshots = new ArrayList<>();
            // The source snapshots are changed in place to point at the copied files; one that
            // fails to copy is logged and left out of the duplicate.
            for(LayerSnapshot snapshot: project.getLayerSnapshots()) {
                try {
                    copyLayerResourcesToProject(snapshot);
                    snapshots.add(snapshot);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            String cover;
            try {
                String coverName = new File(project.getCoverPath()).getName();
                cover = copyFileToProject(project.getCoverPath(), coverName);
            } catch (IOException e) {
                e.printStackTrace();
                cover = "";
            }
            project = Project.build(context, this.projectName, snapshots)
                    .setCoverPath(cover)
                    .setCoverSize(project.getCoverWidth(), project.getCoverHeight());
            project.save();
        }
        // The saved copy is read back from disk, so the callback receives the project as stored
        // with its size computed; when the source could not be read, project is still null and the
        // callback gets null.
        if(project != null) {
            String projectPath = Utils.getFilePath(context, projectFolder, this.projectName + ".project");
            project = (Project) Utils.deserialize(context, projectPath);
            project.computeSize(context);
        }

        // The copy is only listed: an open project keeps its own folder for later saves.
        if (currentProject != null) setCurrentProject(currentProject);
        callback.onReady(project);

        host.postAction(ActionType.HIDE_LOADING, null, null);
        Log.d("ProjectManager", "end_duplicateProject");
    }

    /**
     * Stores a new layer in the open project. The thread spins until the layer's images are
     * written: object layers wait for their preview, non-background image layers for their icon,
     * and background images and other types do not wait. It then blocks on the snapshot Future,
     * copies the snapshot's files into projectFolder, adds it and saves; a failed or interrupted
     * snapshot is only logged, and HIDE_LOADING is posted in both outcomes.
     */
    public void addLayer(Layer layer){
        Log.d("ProjectManager", "start_addLayer");
        LayerSnapshotCreator creator = new LayerSnapshotCreator(folders);
        try {
            // ждём, пока слой сохранит свои превью
            switch (layer.getLayerType()){
                case OBJECT: while(!((ObjectLayer) layer).isPreviewSaved()); break;
                case IMAGE: {
                    ImageLayer iLayer = (ImageLayer) layer;
                    // The break follows the if, so it runs whether or not the layer waited.
                    if(!iLayer.isBackground())
                       while(!iLayer.isIconStored()); break;
                }
            }
            Future<LayerSnapshot> f = creator.createSnapshotAsync(layer);
            LayerSnapshot snapshot = (LayerSnapshot) f.get();
            // Files are copied before the snapshot joins the project, so the saved project
            // references copies inside its own folder.
            copyLayerToFolder(snapshot, projectFolder);
            currentProject.addLayer(snapshot);
            currentProject.save();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        host.postAction(ActionType.HIDE_LOADING, null, null);
        Log.d("ProjectManager", "end_addLayer");
    }

    /**
     * Dispatches on layer type; any other type is left untouched.
     */
    private void copyLayerToFolder(LayerSnapshot snapshot, String dir) {
        switch (snapshot.getLayerType()){
            case OBJECT: copyObjectPreviewToFolder((ObjectLayerSnapshot) snapshot, dir); break;
            case RASTER: copyRasterPreviewToFolder((RasterLayerSnapshot) snapshot, dir); break;
            case IMAGE: copyImageLayerToFolder((ImageLayerSnapshot) snapshot, dir); break;
        }
    }

    /**
     * Copies the preview to ic<id>.png in dir (id 5 gives ic5.png) and points the snapshot at that
     * copy.
     */
    private void copyObjectPreviewToFolder(ObjectLayerSnapshot snapshot, String dir) {
        Context context = host.getContext();

        String icName = "ic" + snapshot.getId() + ".png";
        String ic = Utils.getFilePath(context, dir, icName);

        String bgName = "bg" + snapshot.getId() + ".png";
        String bg = Utils.getFilePath(context, dir, bgName);

        String iconPath = snapshot.getShapePreview().getPath();
        Utils.copyFile(context, iconPath, ic);
        snapshot.setShapePreview(new SmartCachedImageResource(ic));
    }

    /**
     * Same steps as for object layers; image layers reuse this for their preview.
     */
    private void copyRasterPreviewToFolder(RasterLayerSnapshot snapshot, String dir) {
        Context context = host.getContext();

        String icName = "ic" + snapshot.getId() + ".png";
        String ic = Utils.getFilePath(context, dir, icName);

        String bgName = "bg" + snapshot.getId() + ".png";
        String bg = Utils.getFilePath(context, dir, bgName);

        String iconPath = snapshot.getShapePreview().getPath();
        Utils.copyFile(context, iconPath, ic);
        snapshot.setShapePreview(new SmartCachedImageResource(ic));
    }

    /**
     * A non-background image is copied to <id>.png in the folder (id 5 gives 5.png) and its
     * preview copied too; a background image keeps its path. Both branches wrap the path in a new
     * SmartImageResource and call unuse on it. The parameter projectFolder shadows the field.
     */
    private void copyImageLayerToFolder(ImageLayerSnapshot layer, String projectFolder) {
        if(!layer.isBackground()){
            Context context = host.getContext();

            String bgName = layer.getId() + ".png";
            String bgPath = Utils.getFilePath(context, projectFolder, bgName);
            Utils.copyFile(context, layer.getImageResource().getPath(), bgPath);

            layer.setImageResource(new SmartImageResource(null, bgPath));
            layer.getImageResource().unuse();

            copyRasterPreviewToFolder(layer, projectFolder);

        } else {
            layer.setImageResource(new SmartImageResource(null, layer.getImageResource().getPath()));
            layer.getImageResource().unuse();
        }
    }

    /**
     * loadTemplateProject posts HIDE_LOADING when it finishes, including when the template cannot
     * be read.
     */
    public void loadTemplateProjectAsync(String projectName){
        host.onAction(ActionType.SHOW_LOADING, null, null);
        submitTask(new LoadTemplateRunnable(this, projectName));
    }

    /**
     * Releases the layer's resource through the host before dropping its snapshot, then saves and
     * hides the indicator; the named layer must exist in currentProject.
     */
    public void removeLayer(String layerName) {
        // удаляем текстуру
        Snapshot layerSnapshot = currentProject.getLayerSnapshot(layerName);
        host.releaseResource(layerSnapshot.getResource());

        currentProject.removeLayer(layerName);
        currentProject.save();
        host.postAction(ActionType.HIDE_LOADING, null, null);
    }

    /**
     * Each subfolder of files/projects is read through a project file of the same name inside it
     * (folder abc gives projects/abc/abc.project); folders without a readable file are skipped,
     * and a missing projects directory yields an empty list.
     */
    public List<Project> listSavedProjects(){
        Context context = host.getContext();
        File[] listFiles = new File(context.getFilesDir(), "projects/").listFiles();

        LinkedList<Project> result = new LinkedList<>();
        if(listFiles != null) {
            for (File f : listFiles) {
                String projectPath = Utils.getFilePath(context, "projects/" + f.getName(),
                        f.getName() + ".project");
                Project p = (Project) Utils.deserialize(context, projectPath);
                if (p != null) {
                    // addFirst reverses the order listFiles returned, so the last listed folder
                    // comes first.
                    result.addFirst(p);
                    p.computeSize(context);
                }
            }
        }
        return new ArrayList<>(result);
    }

    /**
     * Reads each entry of the templates asset folder as templates/<name>/<name>.project. Any
     * IOException, such as one template without its project file, discards the whole list and an
     * empty one is returned.
     */
    public List<Project> listTemplateProjects(){
        Log.d("ProjectManager", "start_loadTemplates");
        try {
            String[] listFiles = context.getAssets().list("templates");
            List<Project> projects = new ArrayList<>();
            for(String projectFolder: listFiles){
                String templateFolder = "templates/" + projectFolder;
                String projectPath = templateFolder + "/" + projectFolder + ".project";
                Project p = (Project) Utils.deserialize(context.getAssets().open(projectPath));
                if (p != null) {
                    // The cover path is turned into an android_asset URI pointing into the
                    // template folder; loadTemplateProject reads its own copy and still uses the
                    // plain cover name.
                    p.setCoverPath("file:///android_asset/" + templateFolder + "/" +
                            p.getCoverPath());
                    projects.add(p);
                }
            }
            return projects;
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.d("ProjectManager", "end_loadTemplates");
        return new ArrayList<>();
    }

}
