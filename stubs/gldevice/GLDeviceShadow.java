// Stand-in for the GL device: a Robolectric shadow of android.opengl.GLSurfaceView. Under
// Robolectric a GLSurfaceView gets no EGL surface, so its renderer would never run. This shadow
// keeps one GL thread per view that calls the renderer the way the real GL thread does:
// onSurfaceCreated and onSurfaceChanged (the view's size) once the view is laid out with a size,
// again after onResume if the context was not preserved, onDrawFrame on requestRender and
// repeatedly in RENDERMODE_CONTINUOUSLY, and the queueEvent runnables in order. GLES calls stay
// Robolectric's no-ops, so GL10 and EGLConfig are handed over as null.
// Registered for tests and the launcher with robolectric.properties: shadows=gldevice.GLDeviceShadow
package gldevice;

import android.opengl.GLSurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowGLSurfaceView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

@Implements(GLSurfaceView.class)
public class GLDeviceShadow extends ShadowGLSurfaceView {
    private static final long FRAME_MILLIS = 16;
    private static final List<ScheduledExecutorService> glThreads = new CopyOnWriteArrayList<>();

    @RealObject
    private GLSurfaceView view;
    private ScheduledExecutorService glThread;
    private GLSurfaceView.Renderer renderer;
    private int renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;
    private final AtomicBoolean drawPending = new AtomicBoolean();
    private ScheduledFuture<?> frameLoop;
    // Touched on the GL thread only.
    private boolean surfaceCreated;
    // Touched on the main thread only.
    private boolean paused;
    private int width;
    private int height;
    // The first exception thrown on the GL thread: a device's GL thread would die with it.
    private volatile Throwable failure;

    private ScheduledExecutorService glThread() {
        if (glThread == null) {
            glThread = Executors.newSingleThreadScheduledExecutor(r -> {
                Thread thread = new Thread(r, "GLThread");
                thread.setDaemon(true);
                return thread;
            });
            glThreads.add(glThread);
        }
        return glThread;
    }

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
        glThread();
        view.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
                setSurfaceSize(right - left, bottom - top));
        setSurfaceSize(view.getWidth(), view.getHeight());
    }

    private void setSurfaceSize(int newWidth, int newHeight) {
        if (newWidth <= 0 || newHeight <= 0 || (newWidth == width && newHeight == height)) return;
        width = newWidth;
        height = newHeight;
        if (!paused) surfaceReady();
    }

    private void surfaceReady() {
        final int w = width;
        final int h = height;
        onGlThread(() -> {
            if (!surfaceCreated) {
                surfaceCreated = true;
                renderer.onSurfaceCreated(null, null);
            }
            renderer.onSurfaceChanged(null, w, h);
        });
        requestRender();
        updateFrameLoop();
    }

    @Implementation
    protected void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
        updateFrameLoop();
    }

    @Implementation
    protected int getRenderMode() {
        return renderMode;
    }

    @Implementation
    protected void requestRender() {
        if (drawPending.compareAndSet(false, true)) {
            onGlThread(() -> {
                drawPending.set(false);
                drawFrame();
            });
        }
    }

    private void drawFrame() {
        if (surfaceCreated && renderer != null) renderer.onDrawFrame(null);
    }

    private void updateFrameLoop() {
        boolean run = renderMode == GLSurfaceView.RENDERMODE_CONTINUOUSLY && !paused && renderer != null && width > 0;
        if (run && frameLoop == null) {
            frameLoop = glThread().scheduleWithFixedDelay(() -> guarded(this::drawFrame), FRAME_MILLIS, FRAME_MILLIS, TimeUnit.MILLISECONDS);
        } else if (!run && frameLoop != null) {
            frameLoop.cancel(false);
            frameLoop = null;
        }
    }

    @Implementation
    protected void queueEvent(Runnable r) {
        onGlThread(r);
    }

    private void onGlThread(Runnable r) {
        glThread().execute(() -> guarded(r));
    }

    /** Runs r; an exception is printed and kept for idleGlThread, and ends the frame loop. */
    private void guarded(Runnable r) {
        try {
            r.run();
        } catch (Throwable t) {
            if (failure == null) {
                failure = t;
                t.printStackTrace();
            }
            throw t;
        }
    }

    @Implementation
    @Override
    protected void onPause() {
        paused = true;
        updateFrameLoop();
        if (!view.getPreserveEGLContextOnPause()) glThread().execute(() -> surfaceCreated = false);
    }

    @Implementation
    @Override
    protected void onResume() {
        paused = false;
        if (renderer != null && width > 0) surfaceReady();
    }

    /** Waits until the GL thread has run everything queued so far (for tests and the launcher). */
    public void idleGlThread() throws ExecutionException, InterruptedException {
        glThread().submit(() -> { }).get();
        if (failure != null) throw new ExecutionException("GL thread failed", failure);
    }

    @Resetter
    public static void reset() {
        for (ScheduledExecutorService thread : glThreads) thread.shutdownNow();
        glThreads.clear();
        ShadowGLSurfaceView.reset();
    }
}
