package com.norvero.shapicalx;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.kc.unsplash.Unsplash;
import com.norvero.shapicalx.effects.EffectBase;
import com.norvero.shapicalx.effects.EffectsManager;
import com.norvero.shapicalx.effects.base.ToolController;
import com.norvero.shapicalx.effects.effectParams.EffectParams;
import com.norvero.shapicalx.enums.BrushType;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.enums.StoreTarget;
import com.norvero.shapicalx.enums.TargetMode;
import com.norvero.shapicalx.firebase.AnalyticsTracker;
import com.norvero.shapicalx.firebase.FirestoreAppRepository;
import com.norvero.shapicalx.firebase.StorageClient;
import com.norvero.shapicalx.fontsAndText.FontManager;
import com.norvero.shapicalx.fontsAndText.data.TextEntity;
import com.norvero.shapicalx.history.interfaces.Snapshot;
import com.norvero.shapicalx.history.snapshots.layerSnapshots.ImageLayerSnapshot;
import com.norvero.shapicalx.history.snapshots.layerSnapshots.LayerSnapshot;
import com.norvero.shapicalx.historycache.HistoryStack;
import com.norvero.shapicalx.interfaces.ObjectCallback;
import com.norvero.shapicalx.interfaces.TipConfigurator;
import com.norvero.shapicalx.interfaces.ToolbarItem;
import com.norvero.shapicalx.layers.Layer;
import com.norvero.shapicalx.layers.LayerController;
import com.norvero.shapicalx.layers.ObjectLayer;
import com.norvero.shapicalx.objects.BaseObject;
import com.norvero.shapicalx.objects.ObjectSlots;
import com.norvero.shapicalx.objects.ShapeBase;
import com.norvero.shapicalx.panels.ActionListener;
import com.norvero.shapicalx.panels.ContextMenu;
import com.norvero.shapicalx.panels.EffectPanelController;
import com.norvero.shapicalx.panels.NavigationState;
import com.norvero.shapicalx.resources.base.ResourceBase;
import com.norvero.shapicalx.resources.base.contexts.ResourceProvider;
import com.norvero.shapicalx.resources.base.enums.ResourceContext;
import com.norvero.shapicalx.shader.ShaderManager;
import com.norvero.shapicalx.tutorials.Tutorial;
import com.norvero.shapicalx.tutorials.TutorialManager;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.views.BrushContour;
import com.norvero.shapicalx.ui.views.DropperView;
import com.norvero.shapicalx.ui.views.PixelGridView;
import com.norvero.shapicalx.utils.DisplayConstants;
import com.norvero.shapicalx.utils.Utils;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The editor object. MainActivity builds it on a background thread; the views (GL canvas,
 * navigation, overlays) are made on the main thread by setupGlView. Every action goes through
 * onAction, which routes it by its group: UI to the navigation, LAYERS and EFFECT to the layers,
 * PLAYGROUND to the renderer's current animation; the rest is handled here.
 */
public class EditorController implements ActionListener {

    /**
     * Receives the bitmap loaded for the current screen, see setBitmapCallback.
     */
    public abstract static class BitmapCallback {
        public final EditorController editor;

        public BitmapCallback(EditorController editor) {
            this.editor = editor;
        }

        public abstract void onBitmapReady(Bitmap bitmap);
    }

    /**
     * Gets the colour under the dropper when the finger is lifted.
     */
    public interface DropperListener {
        void onPositionPicked(int color);
    }

    final MainActivity activity;
    final Handler handler = new Handler(Looper.getMainLooper());
    final AppSettings preferences;
    LayerController layerManager;
    EffectsManager effectsManager;
    FboPool canvasManager;
    DropperView dropperView;

    // Set by ServicesInitializer.
    AnalyticsTracker firebaseHelper;
    FirestoreAppRepository remoteConfigHelper;
    StorageClient firebaseAuthHelper;
    TutorialManager tutorialManager;
    FontManager fontManager;
    BillingManager projectStore;

    private final ShaderManager shaderManager;
    private final HistoryStack history;
    private final ObjectSlots objectManager;
    private final ProjectManager projectManager;
    private final SensorHandler sensorHandler;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final List<Runnable> pendingGlEvents = new ArrayList<>();
    private final Map<String, List<View>> tipViews = new HashMap<>();
    private final Map<EffectName, EffectParams> effectParams = new HashMap<>();
    private PlaygroundRenderer renderer;
    private volatile GLSurfaceView glView;
    private NavigationState navigationState;
    private TouchDispatcher touchDispatcher;
    private ContextMenu contextMenu;
    private PromptManager promptManager;
    private BrushContour brushContour;
    private PixelGridView gridView;
    private WebView webView;
    private ViewGroup tipsContainer;
    private Unsplash unsplash;
    private BitmapCallback bitmapCallback;
    private volatile boolean imageLoaded;
    private int imageWidth;
    private int imageHeight;
    // Image size over the size of the bitmap on the canvas: above 1 while a thumbnail stands in.
    private float imageScale = 1f;
    private Bitmap thumbnail;
    private ShapeBase selectedShape;
    private TextEntity textEntity;
    private Tutorial tutorialStep;

    public EditorController(MainActivity activity) {
        this.activity = activity;
        DisplayConstants.init(activity);
        preferences = new AppSettings(activity);
        // Every start is counted; the first one also keeps its time.
        preferences.setInt("launchCount", preferences.getInt("launchCount") + 1);
        if (preferences.getLong("fstLaunchTime") == 0L) {
            preferences.setLong("fstLaunchTime", System.currentTimeMillis());
        }
        shaderManager = new ShaderManager(activity);
        effectsManager = new EffectsManager(this);
        history = new HistoryStack(this);
        canvasManager = new FboPool(this);
        objectManager = new ObjectSlots(this);
        layerManager = new LayerController(this);
        projectManager = new ProjectManager(this);
        sensorHandler = new SensorHandler((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE));
        // Both run on the main thread, before the StartupRunnable that MainActivity posts next.
        handler.post(new ServicesInitializer(this));
        handler.post(new DeferredInitRunnable(this));
    }

    /**
     * Puts the GL canvas into the playground container and builds what looks up views: the
     * navigation, the touch dispatcher and the context menu.
     */
    void setupGlView() {
        ViewGroup playground = activity.findViewById(R.id.playground);
        renderer = new PlaygroundRenderer(this);
        glView = new GLSurfaceView(activity);
        glView.setEGLContextClientVersion(3);
        glView.setRenderer(renderer);
        glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        playground.addView(glView);
        gridView = activity.findViewById(R.id.pixelGrid);
        brushContour = activity.findViewById(R.id.brushContour);
        dropperView = activity.findViewById(R.id.dropper);
        tipsContainer = activity.findViewById(R.id.tipsContainer);
        navigationState = new NavigationState(this);
        touchDispatcher = new TouchDispatcher(navigationState);
        glView.setOnTouchListener(touchDispatcher);
        contextMenu = new ContextMenu(this);
        promptManager = new PromptManager(this);
        synchronized (pendingGlEvents) {
            for (Runnable event : pendingGlEvents) {
                glView.queueEvent(event);
            }
            pendingGlEvents.clear();
        }
    }

    /*-------------Actions-------------------*/

    @Override
    public void onAction(ActionType type, Object arg1, Object arg2) {
        switch (type.getActionGroup()) {
            case UI:
                navigationState.onAction(type, arg1, arg2);
                return;
            case EFFECT:
                // A playground that edits its own params (the shape editor) takes the effect actions.
                if (renderer.getAnimation() != null && renderer.getAnimation().createEffectParams() != null) {
                    renderer.getAnimation().onAction(type, arg1, arg2);
                    return;
                }
            case LAYERS:
                layerManager.onAction(type, arg1, arg2);
                return;
            case PLAYGROUND:
                EffectPanelController animation = renderer.getAnimation();
                if (animation != null) {
                    animation.onAction(type, arg1, arg2);
                }
                return;
            default:
                break;
        }
        switch (type) {
            case SHOW_CONTEXT_MENU:
                contextMenu.show((Integer) arg1, (Rect) arg2);
                break;
            case SHOW_TIP:
                showTip((String) arg1, (TipConfigurator) arg2);
                break;
            case SHOW_TIPS_GROUP:
                showTipsGroup((String) arg1, (ToolbarItem) arg2);
                break;
            case VISIBLE_TIP:
            case INVISIBLE_TIP:
                setTipsVisible(arg1, type == ActionType.VISIBLE_TIP);
                break;
            case REMOVE_TIP:
                removeTips(arg1);
                break;
            case FOCUS_ON_OBJECT:
                // An object layer's object fills the rect; any other layer fits the whole image.
                BaseObject object = getActiveObject();
                if (object != null) {
                    renderer.focusObject((RectF) arg1, object);
                } else {
                    renderer.fitContent((RectF) arg1);
                }
                requestRender();
                break;
            case FIT_IMAGE_TO_RECT:
                RectF fitted = renderer.fitContent((RectF) arg1);
                if (arg2 != null) {
                    ((ObjectCallback) arg2).accept(fitted);
                }
                requestRender();
                break;
            case SAVE_IMAGE:
                // The result bitmap is read from GL targets, so the task starts on the GL thread.
                runOnGlThread(new SaveBitmapTask(this, (Runnable) arg1));
                requestRender();
                break;
            case SHARE_IMAGE:
                runOnGlThread(new PrepareShareTask(this));
                requestRender();
                break;
            case STORE:
                executor.submit(() -> store((Pair<StoreTarget, Object>) arg1, (ObjectCallback) arg2));
                break;
            case RESET:
                reset();
                break;
            case RUN:
                executor.submit((Runnable) arg1);
                break;
            case CHANGE_TARGET_MODE:
                runOnGlThread(new TargetModeRunnable(this, (TargetMode) arg1));
                requestRender();
                break;
            case SHOW_GRID:
                gridView.setVisibility(View.VISIBLE);
                updateGrid();
                break;
            case UPDATE_GRID:
                updateGrid();
                break;
            case HIDE_GRID:
                gridView.setVisibility(View.GONE);
                break;
            case SHOW_DROPPER:
                showDropper((DropperListener) arg1);
                break;
            case HIDE_DROPPER:
                hideDropper();
                break;
            case SHOW_BRUSH_CONTOUR:
                brushContour.setVisibility(View.VISIBLE);
                break;
            case HIDE_BRUSH_CONTOUR:
                brushContour.setVisibility(View.GONE);
                break;
            case SET_BRUSH_CONTOUR_COLOR:
                brushContour.setColor(((Number) arg1).intValue());
                break;
            case SET_BRUSH_CONTOUR_RADIUS:
                brushContour.setRadius(((Number) arg1).floatValue());
                break;
            case SET_BRUSH_CONTOUR_TYPE:
                brushContour.setBrushType((BrushType) arg1);
                break;
            case SET_BRUSH_COUNTOUR_POS:
                brushContour.setPosition(((Number) arg1).floatValue(), ((Number) arg2).floatValue());
                break;
            case SET_BRUSH_CONTOUR_AVG_COLOR_RADIUS:
                brushContour.setAVGColorRadius(((Number) arg1).floatValue());
                break;
            case SET_BRUSH_CONTOUR_OFFSET:
                brushContour.setOffset(((Number) arg1).floatValue());
                break;
            case VIBRATE:
                Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                if (vibrator != null) {
                    vibrator.vibrate(30);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs the action later on the main thread.
     */
    public void postAction(ActionType type, Object arg1, Object arg2) {
        handler.post(new ActionRunnable(this, type, arg1, arg2));
    }

    /*-------------Threads and rendering-------------------*/

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public void postDelayed(Runnable runnable, long delay) {
        handler.postDelayed(runnable, delay);
    }

    public void removeCallbacks(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }

    /**
     * Events queued before the GL view exists run once setupGlView has made it.
     */
    public void runOnGlThread(Runnable runnable) {
        synchronized (pendingGlEvents) {
            if (glView == null || !pendingGlEvents.isEmpty()) {
                pendingGlEvents.add(runnable);
                return;
            }
        }
        glView.queueEvent(runnable);
    }

    public void requestRender() {
        if (glView != null) {
            glView.requestRender();
        }
    }

    /**
     * true renders continuously, false only on requestRender.
     */
    public void setRenderMode(boolean continuously) {
        setRenderMode(continuously ? GLSurfaceView.RENDERMODE_CONTINUOUSLY : GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    public void setRenderMode(int renderMode) {
        if (glView != null) {
            glView.setRenderMode(renderMode);
        }
    }

    public void setAutoRender(boolean autoRender) {
        setRenderMode(autoRender);
    }

    /**
     * Called on the GL thread when the fit of the image changes.
     */
    public void update() {
        postAction(ActionType.UPDATE_GRID, null, null);
        requestRender();
    }

    public void pauseRendering() {
        if (glView != null) {
            glView.onPause();
        }
        sensorHandler.unregister();
    }

    public void resumeRendering() {
        if (glView != null) {
            glView.onResume();
        }
        sensorHandler.register();
    }

    /*-------------Parts-------------------*/

    public Context getContext() {
        return activity;
    }

    public MainActivity getActivity() {
        return activity;
    }

    public AppSettings getPreferences() {
        return preferences;
    }

    public LayerController getLayerManager() {
        return layerManager;
    }

    public PlaygroundRenderer getRenderer() {
        return renderer;
    }

    public NavigationState getScreenRouter() {
        return navigationState;
    }

    public ProjectManager getProjectLoader() {
        return projectManager;
    }

    public BillingManager getProjectStore() {
        return projectStore;
    }

    public ShaderManager getFileManager() {
        return shaderManager;
    }

    public EffectsManager getEffectsManager() {
        return effectsManager;
    }

    public FboPool getCanvasManager() {
        return canvasManager;
    }

    public ObjectSlots getObjectManager() {
        return objectManager;
    }

    public HistoryStack getHistory() {
        return history;
    }

    public AnalyticsTracker getFirebaseHelper() {
        return firebaseHelper;
    }

    public FirestoreAppRepository getRemoteConfigHelper() {
        return remoteConfigHelper;
    }

    public FontManager getFontManager() {
        return fontManager;
    }

    public TutorialManager getTutorialManager() {
        return tutorialManager;
    }

    public PromptManager getPromptManager() {
        return promptManager;
    }

    /**
     * The Unsplash client of the image chooser, made on first use.
     */
    public Unsplash getAnalyticsConfig() {
        if (unsplash == null) {
            unsplash = new Unsplash(activity.getString(R.string.unsplashClientId));
        }
        return unsplash;
    }

    /*-------------Effects-------------------*/

    public EffectName getActiveEffectName() {
        return layerManager.getCurrentEffect();
    }

    /**
     * A playground that edits its own params (the shape editor, custom lines) gives them; otherwise
     * the layer manager's current effect does.
     */
    public EffectParams getActiveEffectParams() {
        EffectParams playgroundParams = renderer.getAnimation() == null ? null : renderer.getAnimation().createEffectParams();
        return playgroundParams != null ? playgroundParams : layerManager.getCurrentParams();
    }

    public EffectBase getActiveEffectResource() {
        return effectsManager.getEffect(getActiveEffectName());
    }

    /**
     * The params that loadEffectParams last loaded, by effect.
     */
    public Map<EffectName, EffectParams> getEffectParams() {
        return effectParams;
    }

    public Map<EffectName, EffectParams> loadEffectParams(EffectName[] names) {
        effectParams.clear();
        for (EffectName name : names) {
            effectParams.put(name, effectsManager.getParams(name));
        }
        return effectParams;
    }

    /**
     * Ends the editing of the named effect when it is the one being edited; the layer keeps its
     * effects. NONE ends nothing.
     */
    public void removeEffect(EffectName effectName) {
        if (effectName != EffectName.NONE && layerManager.getCurrentEffect() == effectName) {
            layerManager.setEffect(EffectName.NONE);
        }
        requestRender();
    }

    /*-------------Sizes-------------------*/

    public int getSurfaceWidth() {
        return glView != null && glView.getWidth() > 0 ? glView.getWidth() : DisplayConstants.screenWidth;
    }

    public int getSurfaceHeight() {
        return glView != null && glView.getHeight() > 0 ? glView.getHeight() : DisplayConstants.screenHeight;
    }

    public int getGlWidth() {
        return getSurfaceWidth();
    }

    public int getGlHeight() {
        return getSurfaceHeight();
    }

    /**
     * The display density.
     */
    public float getMaxScale() {
        return activity.getResources().getDisplayMetrics().density;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public float getImageScale() {
        return imageScale;
    }

    public int getLayerWidth() {
        return imageWidth;
    }

    public int getLayerHeight() {
        return imageHeight;
    }

    /*-------------Selection and tools-------------------*/

    public ShapeBase getSelectedShape() {
        return selectedShape;
    }

    public void setSelectedShape(ShapeBase shape) {
        selectedShape = shape;
    }

    public TextEntity getTextEntity() {
        return textEntity;
    }

    public void setTextEntity(TextEntity textEntity) {
        this.textEntity = textEntity;
    }

    /**
     * The object of the active layer, or null when that is not an object layer.
     */
    public BaseObject getActiveObject() {
        Layer layer = layerManager.getActiveLayer();
        return layer instanceof ObjectLayer ? ((ObjectLayer) layer).getGObject() : null;
    }

    public TouchHandlerBase getTouchHandler() {
        return touchDispatcher.getHandler();
    }

    public void setTouchHandler(TouchHandlerBase touchHandler) {
        touchDispatcher.setHandler(touchHandler);
    }

    /**
     * A tool controller reads the active params and the sensors.
     */
    public void setToolController(ToolController toolController) {
        if (toolController != null) {
            toolController.setParams(getActiveEffectParams());
        }
        setSensorListener(toolController);
    }

    public void setSensorListener(SensorSource source) {
        sensorHandler.setSource(source);
    }

    public Tutorial getTutorialStep() {
        return tutorialStep;
    }

    /**
     * The opened tutorial becomes the current step: its tip leaves the tutorials list and the
     * tools panel offers it again.
     */
    public void removeTipView(Tutorial tutorial) {
        tutorialStep = tutorial;
    }

    /*-------------Image and project-------------------*/

    public boolean isImageLoaded() {
        return imageLoaded;
    }

    public void setImageLoaded(boolean loaded) {
        imageLoaded = loaded;
    }

    /**
     * Makes the bitmap the base image of a new picture.
     */
    public void setImageFromBitmap(Bitmap bitmap) {
        imageWidth = bitmap.getWidth();
        imageHeight = bitmap.getHeight();
        imageScale = 1f;
        setThumbnail(bitmap);
        runOnGlThread(() -> {
            canvasManager.setSize(imageWidth, imageHeight);
            layerManager.setBaseBitmap(bitmap);
            renderer.setImageSize(imageWidth, imageHeight);
            layerManager.resize(imageWidth, imageHeight, renderer.mainTextureId);
        });
        requestRender();
    }

    /**
     * Starts the opening animation from the thumbnail's place on screen. width and height are
     * the size of the full image that follows.
     */
    public void setImageWithRect(Bitmap bitmap, RectF rect, int width, int height) {
        imageWidth = width;
        imageHeight = height;
        imageScale = (float) width / bitmap.getWidth();
        setThumbnail(bitmap);
        renderer.startImageAnimation(bitmap, rect);
        requestRender();
    }

    /**
     * Loads the picture at path through Glide at the given size. On the open-project and discover
     * screens it becomes the image; elsewhere it goes to the bitmap callback. A failure offers a
     * retry; cancel passes null to callback.
     */
    public void loadThumbnailFromPath(String path, int width, int height, ObjectCallback callback) {
        Glide.with(activity).asBitmap().load(path).into(new BitmapLoadTarget(this, width, height,
                navigationState.getCurrentScreen(), path, width, height, callback));
    }

    public void setBitmapCallback(BitmapCallback callback) {
        bitmapCallback = callback;
    }

    public void deliverBitmap(Bitmap bitmap) {
        if (bitmapCallback != null) {
            bitmapCallback.onBitmapReady(bitmap);
        }
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    /**
     * Keeps the picture at most 256 pixels on its longer side, for icons and the average colour.
     */
    private void setThumbnail(Bitmap bitmap) {
        float scale = Math.min(1f, 256f / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        thumbnail = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    public int getAverageColor() {
        if (thumbnail == null) {
            return Color.GRAY;
        }
        return Utils.getAverageColor(thumbnail, 0, 0, thumbnail.getWidth(), thumbnail.getHeight());
    }

    /**
     * Callable from any thread: the loading screen and the load start on the main thread.
     */
    public void loadProjectAsync(String name) {
        handler.post(() -> projectManager.loadProjectAsync(name));
    }

    /**
     * Reads the saved project and restores its layers one after another, base image first. Runs
     * on the project thread.
     */
    public void loadProject(String name) {
        Project project = (Project) Utils.deserialize(activity,
                Utils.getFilePath(activity, "projects/" + name, name + ".project"));
        if (project == null) {
            postAction(ActionType.HIDE_LOADING, null, null);
            return;
        }
        project.init(activity);
        projectManager.setCurrentProject(project);
        LayerSnapshot[] snapshots = project.getLayerSnapshots();
        setImageLoaded(false);
        // The layers of the picture shown so far go first.
        runOnGlThread(() -> releaseResource(layerManager.toCompoundResource()));
        history.getSnapshotCache().loadLayerSnapshot(snapshots[0], new LayerRestoreTask(this, 0, snapshots));
    }

    /**
     * Restores one loaded layer on the GL thread, then loads the next; after the last one the
     * layers go to the screen.
     */
    public void scheduleSnapshotRestore(int index, LayerSnapshot[] snapshots, Snapshot snapshot) {
        runOnGlThread(() -> {
            if (index == 0) {
                ImageLayerSnapshot base = (ImageLayerSnapshot) snapshot;
                imageWidth = base.getLayerWidth();
                imageHeight = base.getLayerHeight();
                imageScale = 1f;
                canvasManager.setSize(imageWidth, imageHeight);
                layerManager.restoreImageLayer(base);
                renderer.setImageSize(imageWidth, imageHeight);
            } else {
                layerManager.restoreLayer((LayerSnapshot) snapshot);
            }
        });
        if (index + 1 < snapshots.length) {
            history.getSnapshotCache().loadLayerSnapshot(snapshots[index + 1],
                    new LayerRestoreTask(this, index + 1, snapshots));
        } else {
            List<LayerSnapshot> restored = new LinkedList<>();
            for (LayerSnapshot layerSnapshot : snapshots) {
                restored.add(layerSnapshot);
            }
            runOnGlThread(() -> {
                setThumbnail(layerManager.renderThumbnail(256, 256));
                post(new LayerRefreshTask(this, restored));
            });
            requestRender();
        }
    }

    /**
     * All layers are restored: the picture is shown on the layer screen.
     */
    public void refreshLayers(List layers) {
        setImageLoaded(true);
        onAction(ActionType.HIDE_LOADING, null, null);
        onAction(ActionType.GO_TO_SCREEN, com.norvero.shapicalx.ui.enums.Screen.LAYER, null);
        requestRender();
    }

    /*-------------Resources-------------------*/

    /**
     * GL resources are freed on the GL thread, files on the background thread.
     */
    public void releaseResource(ResourceBase resource) {
        if (resource == null) {
            return;
        }
        if (resource.getResourceContext() == ResourceContext.OGL) {
            runOnGlThread(resource.clearRunnable(activity));
        } else if (resource.getResourceContext() == ResourceContext.APP) {
            executor.submit(resource.clearRunnable(activity));
        } else {
            ResourceProvider provider = (ResourceProvider) resource;
            runOnGlThread(new ClearResourcesRunnable(this, provider.getOGLContextResources()));
            List<ResourceBase> files = provider.getAppContextResources();
            executor.submit(() -> clearResourceListOnGlThread(files));
        }
    }

    public void clearResourceListOnGlThread(List items) {
        for (Object item : items) {
            ((ResourceBase) item).release(activity);
        }
    }

    /**
     * Writes a bitmap (PNG) or a serializable object into the target's folder and passes the
     * file's uri to the callback.
     */
    private void store(Pair<StoreTarget, Object> item, ObjectCallback callback) {
        StoreTarget target = item.first;
        String path = Utils.getFilePath(activity, target.getFolderName(),
                target.getFileNameBase() + Utils.getTime() + target.getFileExtension());
        try {
            if (item.second instanceof Bitmap) {
                OutputStream out = activity.getContentResolver().openOutputStream(Uri.parse(path));
                Utils.saveBitmap((Bitmap) item.second, out, Bitmap.CompressFormat.PNG, 100);
            } else {
                Utils.serialize(activity, path, item.second);
            }
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
        if (callback != null) {
            callback.accept(path);
        }
    }

    /**
     * Drops the picture: layers, history and the screen stack.
     */
    private void reset() {
        setImageLoaded(false);
        thumbnail = null;
        selectedShape = null;
        textEntity = null;
        effectParams.clear();
        runOnGlThread(() -> {
            releaseResource(layerManager.toCompoundResource());
            releaseResource(history.flattenToResource());
        });
        navigationState.reset();
        requestRender();
    }

    /*-------------Overlays-------------------*/

    /**
     * Shows the image pixels as a grid over the canvas while it is zoomed in enough.
     */
    private void updateGrid() {
        if (gridView == null || imageWidth == 0) {
            return;
        }
        com.norvero.shapicalx.data.Position t = renderer.getTransform();
        float left = t.x;
        float top = renderer.viewHeight - (t.y + imageHeight * t.s);
        gridView.setGrid(imageWidth, imageHeight, new RectF(left, top, left + imageWidth * t.s, top + imageHeight * t.s));
    }

    private void showDropper(DropperListener listener) {
        dropperView.resetPosition();
        dropperView.setDropperViewListener(new DropperTouchListener(this, listener));
        dropperView.setVisibility(View.VISIBLE);
        layerManager.samplePoint(dropperView.getPos(), new PaintColorListener(this));
        requestRender();
    }

    public void hideDropper() {
        dropperView.setVisibility(View.GONE);
    }

    private View addTipView(String text, Rect bounds, boolean above, int offset) {
        View view = activity.getLayoutInflater().inflate(R.layout.tip_layout, tipsContainer, false);
        ((TextView) view.findViewById(R.id.tipText)).setText(text);
        view.measure(0, 0);
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        // Centred over or under the bounds, kept inside the screen.
        int left = Math.max(0, Math.min(bounds.centerX() - width / 2, DisplayConstants.screenWidth - width));
        view.setX(left);
        view.setY(above ? bounds.top - height - offset : bounds.bottom + offset);
        tipsContainer.addView(view);
        return view;
    }

    private void showTip(String key, TipConfigurator tip) {
        removeTips(key);
        View view = addTipView(tip.getSubtitle(), tip.getBounds(),
                tip.getAlign() == TipConfigurator.Align.TOP, 0);
        List<View> views = new ArrayList<>();
        views.add(view);
        tipViews.put(key, views);
    }

    /**
     * Tips of a group stand one above the other over the group's bounds; each can be hidden or
     * removed by its label, and all of them by the group's key.
     */
    private void showTipsGroup(String key, ToolbarItem group) {
        removeTips(key);
        String[] names = group.getNames();
        String[] labels = group.getLabels();
        boolean[] flags = group.getFlags();
        List<View> views = new ArrayList<>();
        int offset = 0;
        for (int i = 0; i < names.length; i++) {
            if (!flags[i]) {
                continue;
            }
            View view = addTipView(names[i], group.getBounds(), true, offset);
            offset += view.getMeasuredHeight() + group.getCount();
            List<View> single = new ArrayList<>();
            single.add(view);
            tipViews.put(labels[i], single);
            views.add(view);
        }
        tipViews.put(key, views);
    }

    private void setTipsVisible(Object keys, boolean visible) {
        for (String key : keys instanceof String[] ? (String[]) keys : new String[]{(String) keys}) {
            List<View> views = tipViews.get(key);
            if (views != null) {
                for (View view : views) {
                    view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                }
            }
        }
    }

    private void removeTips(Object keys) {
        for (String key : keys instanceof String[] ? (String[]) keys : new String[]{(String) keys}) {
            List<View> views = tipViews.remove(key);
            if (views != null) {
                for (View view : views) {
                    tipsContainer.removeView(view);
                }
            }
        }
    }

    /*-------------Activity services-------------------*/

    public boolean hasPermissions(String[] permissions) {
        return activity.hasPermissions(permissions);
    }

    public void requestPermissions(String[] permissions, ObjectCallback callback) {
        activity.requestPermissionsIfNeeded(permissions, callback);
    }

    /**
     * Downloads (tutorial updates) need a network.
     */
    public boolean isUpdateAllowed() {
        return isNetworkAvailable();
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Opens the link in a WebView over the whole screen; back closes it.
     */
    public void openLink(String url) {
        hideWebView();
        webView = new WebView(activity);
        ViewGroup root = activity.findViewById(R.id.main);
        root.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        webView.loadUrl(url);
    }

    public boolean isWebViewShown() {
        return webView != null;
    }

    public void hideWebView() {
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

    /**
     * Starts an email to support with the device in the subject; without an email app nothing
     * happens.
     */
    public void sendSupportEmail() {
        String subject = "[Android " + Build.VERSION.SDK_INT + ", " + Build.MODEL + "] Shapical X";
        try {
            activity.startActivity(new Intent(Intent.ACTION_SENDTO,
                    Uri.parse("mailto:support@studio.example?subject=" + Uri.encode(subject))));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the app's page in the store app, or in the browser without one.
     */
    public void openStoreListing() {
        String packageName = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
