package com.app.beautyglad.start;

import com.app.beautyglad.utils.Connect;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

import stub.backend.BackendServer;

/**
 * The README's start command: the backend stand-in on a free local port, then the launcher screen
 * under Robolectric (LauncherScreen) with Connect's setting pointed at it.
 */
public class Start {

    public static void main(String[] args) {
        BackendServer backend = BackendServer.start(0);
        System.setProperty(Connect.BACKEND_SETTING, backend.url());
        System.out.println("Backend stand-in at " + backend.url());
        Result result = JUnitCore.runClasses(LauncherScreen.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        backend.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
