package com.zalterel.payplay.start;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import backend.BackendServer;

/**
 * The app's start command: with the backend stand-in running and the API host setting pointed at
 * it, starts the launcher activity under Robolectric, lets the app navigate for a few seconds, and
 * reports the screen it reached, with a screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    private static final File SCREENSHOT = new File("target/start-screen.png");

    public static void main(String[] args) {
        BackendServer server = BackendServer.start();
        System.setProperty("payplay.api.host", server.url());
        Result result = new JUnitCore().run(AppStart.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        AppRunner runner = new AppRunner().launch().run(5000);
        runner.screenshot(SCREENSHOT);
        System.out.println("Screen reached: " + runner.current().getClass().getName());
        System.out.println("Screenshot: " + SCREENSHOT.getAbsolutePath());
    }
}
