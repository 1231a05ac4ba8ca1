package com.norvero.shapicalx;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.norvero.sixhandssocialnetwork.billingHelper.BillingHelper;
import com.norvero.sixhandssocialnetwork.ui.SnActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import localserver.LocalServer;

/**
 * The Android host for the app under Robolectric: a GLES 3.0 device, the local picture server, and
 * MainActivity started and run until its own start path has finished.
 */
public final class AppHost {
    private static LocalServer server;

    private AppHost() {
    }

    /** Starts MainActivity with the intent and runs the main looper until start-up is over. */
    public static ActivityController<MainActivity> start(Intent intent) throws Exception {
        prepare();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent);
        controller.setup();
        MainActivity activity = controller.get();
        // The editor is built on its own thread; StartupRunnable then hides the splash on the main thread.
        long end = System.currentTimeMillis() + 60_000;
        while (activity.splashScreen.getVisibility() != View.GONE && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        idle(500);
        return controller;
    }

    /** Starts the social module's SnActivity and runs the main looper until its first screens show. */
    public static ActivityController<SnActivity> startSocial() throws Exception {
        return startSocial(() -> { });
    }

    /**
     * As {@link #startSocial()}, with the servers' state that the test sets up (for example a user signed in
     * before) put into their stand-ins before the start.
     */
    public static ActivityController<SnActivity> startSocial(Runnable serverState) throws Exception {
        prepare();
        // Each test is a new process on a device: the servers' stand-ins and the billing client start anew.
        for (Class<?> type : new Class<?>[] {FirebaseFirestore.class, FirebaseAuth.class, BillingHelper.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        serverState.run();
        ActivityController<SnActivity> controller = Robolectric.buildActivity(SnActivity.class);
        controller.setup();
        idle(1000);
        return controller;
    }

    /** The device and services a start needs, as a device gives them before the app runs. */
    private static void prepare() throws Exception {
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = new ConfigurationInfo();
        info.reqGlEsVersion = 0x30000;
        shadowOf(am).setDeviceConfigurationInfo(info);
        // On a device FirebaseInitProvider starts Firebase with the process; Robolectric creates providers lazily.
        if (FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty()) {
            FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        }
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        if (server == null) {
            server = new LocalServer(new File(System.getProperty("stubs.dir", "stubs"), "localserver/pictures"));
            server.start(0);
            System.setProperty("stubs.server.url", "http://127.0.0.1:" + server.getPort() + "/");
        }
        // Host fix: FileProvider caches its roots in a static map, while each test gets a new data folder.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Runs the main looper for about the given time, so posted work and the GL thread can go on. */
    public static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
    }

    /** The visible views as an indented tree, with their ids and texts, after the current screen. */
    public static String describe(MainActivity activity) {
        StringBuilder out = new StringBuilder("Screen: ")
                .append(activity.editor.getScreenRouter().getCurrentScreen()).append('\n');
        describe(activity.getWindow().getDecorView(), 0, out);
        return out.toString();
    }

    private static void describe(View view, int depth, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        out.append("  ".repeat(depth)).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID && view.getId() > 0) {
            try {
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // ids made at run time have no name
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), depth + 1, out);
            }
        }
    }

    /**
     * Run by {@link AppLauncher}: starts the app (MainActivity, or SnActivity when the system property
     * "launch.activity" names it) and prints what the screen shows.
     */
    @RunWith(RobolectricTestRunner.class)
    public static class Launch {
        @Test
        public void run() throws Exception {
            if ("SnActivity".equals(System.getProperty("launch.activity"))) {
                SnActivity activity = startSocial().get();
                idle(2000);
                StringBuilder out = new StringBuilder("Activity: SnActivity\n");
                describe(activity.getWindow().getDecorView(), 0, out);
                System.out.println(out);
                return;
            }
            ActivityController<MainActivity> controller = start(new Intent(Intent.ACTION_MAIN));
            idle(2000);
            System.out.println(describe(controller.get()));
        }
    }
}
