package com.norvero.shapicalx;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app as a user would, under Robolectric: a plain main that runs {@link AppHost.Launch}
 * in a Robolectric sandbox and prints what the screen shows. The argument "SnActivity" starts the
 * social module instead of MainActivity.
 */
public class AppLauncher {
    public static void main(String[] args) {
        if (args.length > 0) System.setProperty("launch.activity", args[0]);
        Result result = new JUnitCore().run(AppHost.Launch.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
