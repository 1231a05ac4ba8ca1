/*
 * Hosts the editor and forwards every ActionListener call to the EditorController. onCreate closes
 * the activity on devices without OpenGL ES 3.0. Otherwise it starts EditorInitTask on a new
 * thread, which clears Glide's disk cache, builds the editor and posts startup work to it.
 * Permission results and new intents are only recorded in their callbacks and are acted on in
 * onResume. A global layout listener is added in onResume and removed in onPause.
 */
package com.norvero.shapicalx;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.norvero.shapicalx.interfaces.ObjectCallback;
import com.norvero.shapicalx.panels.ActionListener;
import com.norvero.shapicalx.messages.SignalMessage;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.MsgType;

/**
 * Hosts the editor. The EditorController is built on a background thread, so editor stays null
 * until EditorInitTask has run.
 */
public class MainActivity extends androidx.fragment.app.FragmentActivity implements
        ActionListener {
    /**
     * Set when a request-code-0 result arrives, and cleared in onResume once permissionCallback
     * has been given the outcome.
     */
    private boolean hasPermissionResult = false;
    private int[] permissionResults;
    private boolean hasNewIntent = false;
    /**
     * Only one pending callback is held, so a second request before onResume overwrites the first.
     */
    private ObjectCallback permissionCallback;
    EditorController editor;
    View splashScreen;
    private ViewGroup rootView;
    private View contentView;
    private ViewTreeObserver viewTreeObserver;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new MainActivityLayoutListener(this);
    private ConstraintLayout.LayoutParams contentLayoutParams;
    private Rect visibleFrame = new Rect();
    private int visibleHeight = 0;

    private boolean allGranted(int[] results) {
        // An empty result array, which Android sends when the request is interrupted, counts as
        // denied.
        if (results.length < 1) {
            return false;
        }
        for (int result : results) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    final void handleIntentExtras() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras != null && extras.containsKey("goods")) {
            onAction(ActionType.SHOW_STORE, extras.getString("goods"), null);
            // Removing the extra keeps a later call, from onResume or onStartupFinished, from
            // opening the store again for the same intent.
            intent.removeExtra("goods");
        }
    }

    final void adjustLayoutToVisibleFrame() {
        if (rootView == null) {
            return;
        }
        // Fit the content view to the visible part of the window.
        rootView.getWindowVisibleDisplayFrame(visibleFrame);
        int newHeight = visibleFrame.height();
        // Only a change in height causes work. For example, a frame shrinking from 1920 to 1100
        // pixels sets the content height to 1100 once, and later passes with the same frame do
        // nothing.
        if (newHeight != visibleHeight) {
            contentLayoutParams.height = newHeight;
            contentView.layout(visibleFrame.left, visibleFrame.top, visibleFrame.right, visibleFrame.bottom);
            contentView.requestLayout();
            visibleHeight = newHeight;
        }
    }

    private boolean isGlEs3Supported() {
        ActivityManager am =
                (ActivityManager)
                        getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = am.getDeviceConfigurationInfo();
        // reqGlEsVersion keeps the major version in the upper 16 bits, so 0x30000 means OpenGL ES
        // 3.0 or newer.
        return info.reqGlEsVersion >= 0x30000;
    }

    @Override
    public void onAction(ActionType type, Object payload0, Object payload1) {
        editor.onAction(type, payload0, payload1);
    }

    public void requestPermissionsIfNeeded(String[] permissions, ObjectCallback callback) {
        // Below Android 6.0 permissions are granted at install time, so the callback gets true at
        // once. Otherwise the answer arrives later, through onResume.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && !hasPermissions(permissions)) {
            permissionCallback = callback;
            requestPermissions(permissions, 0);
        } else {
            if (callback != null) {
                callback.accept(true);
            }
        }
    }

    public boolean hasPermissions(String[] permissions) {
        // A null array, or any release before Android 6.0, reports that everything is granted.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && permissions != null) {
            for (String permission : permissions) {
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Startup is done: a "goods" extra of the starting intent opens the store now.
     */
    final void onStartupFinished() {
        handleIntentExtras();
    }

    public int getVisibleHeight() {
        return visibleHeight;
    }

    @Override
    public void onBackPressed() {
        // The screen router gets the first chance. The default behaviour runs when the router does
        // not consume the press or when the editor is not built yet.
        if (editor == null || !editor.getScreenRouter().handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null instead of savedInstanceState keeps the superclass from restoring saved
        // fragment state.
        super.onCreate(null);
        setContentView(R.layout.activity_main);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS |
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setNavigationBarColor(getResources().getColor(R.color.backgroundColor));
        rootView = findViewById(R.id.main);
        contentView = rootView.getChildAt(0);
        contentLayoutParams = (ConstraintLayout.LayoutParams) contentView.getLayoutParams();
        // The check runs before the editor thread starts, so an unsupported device never builds an
        // EditorController.
        if (!isGlEs3Supported()) {
            finish();
            return;
        }
        splashScreen = findViewById(R.id.splashScreen);
        new Thread(new EditorInitTask()).start();
    }

    @Override
    protected void onDestroy() {
        if (editor != null) {
            editor.onAction(ActionType.MSG_TO_PANELS, new SignalMessage(MsgType.APP_DESTROYED),
                    null);
        }
        super.onDestroy();
        contentView = null;
        rootView = null;
        viewTreeObserver = null;
        Log.d("DDDDDDDDD", "1");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this intent, which handleIntentExtras reads; the extras
        // are handled in onResume.
        setIntent(intent);
        hasNewIntent = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.removeOnGlobalLayoutListener(layoutListener);
        }
        if (editor != null) {
            editor.pauseRendering();
        } else {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 0) {
            permissionResults = grantResults;
            hasPermissionResult = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An observer that is no longer alive throws when used, so a fresh one is fetched from the
        // content view.
        if (viewTreeObserver == null || !viewTreeObserver.isAlive()) {
            viewTreeObserver = contentView.getViewTreeObserver();
        }
        viewTreeObserver.addOnGlobalLayoutListener(layoutListener);
        if (editor != null) {
            editor.resumeRendering();
        }
        if (hasPermissionResult && permissionCallback != null) {
            // Each result is delivered once, because the flag and the callback are cleared after
            // the call.
            boolean granted = allGranted(permissionResults);
            hasPermissionResult = false;
            permissionCallback.accept(granted);
            permissionCallback = null;
        }
        if (hasNewIntent) {
            hasNewIntent = false;
            handleIntentExtras();
        }
    }

    /*-------------Inner Classes-------------------*/
    class EditorInitTask implements Runnable {
        final MainActivity activity = MainActivity.this;

        @Override
        public void run() {
            // Glide requires clearDiskCache to run off the main thread, and this task runs on its
            // own thread.
            com.bumptech.glide.Glide.get(MainActivity.this).clearDiskCache();
            editor = new EditorController(MainActivity.this);
            editor.post(new StartupRunnable(this));
        }
    }
}
