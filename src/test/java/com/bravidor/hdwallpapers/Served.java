package com.bravidor.hdwallpapers;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;

/** Tests that read the database or download: the local server runs and the host is booted. */
public abstract class Served {
    private HttpServer server;

    @Before
    public void serve() throws Exception {
        server = LocalServer.start();
        Host.boot();
    }

    @After
    public void stopServing() {
        server.stop(0);
    }
}
