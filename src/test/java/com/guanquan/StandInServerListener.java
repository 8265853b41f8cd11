package com.guanquan;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import app.api.request.ServerAddress;
import server.StandInServer;

/**
 * Starts the stand-in for the app's servers (stubs/server) before the tests run and points the app
 * at it through its setting (system property app.server); the pom's surefire configuration
 * registers it, so every test, and the README's start command, runs the app against it.
 */
public class StandInServerListener extends RunListener {
    @Override
    public void testRunStarted(Description description) throws Exception {
        System.setProperty(ServerAddress.PROPERTY, StandInServer.start(0));
    }
}
