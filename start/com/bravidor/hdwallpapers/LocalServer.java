/*
 * Starts a JDK HttpServer on localhost that answers each request path with the bytes of the
 * matching file under stubs/database, resolved against the working directory when start is called.
 * The caller owns the returned server and must stop it.
 */
package com.bravidor.hdwallpapers;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * The database server's replacement: serves the files of stubs/database on localhost:8765, the
 * address that firebase_database_url and the wallpaper links name.
 */
public final class LocalServer {
    public static final int PORT = 8765;

    public static HttpServer start() throws IOException {
        Path root = Paths.get("stubs", "database").toAbsolutePath();
        // A backlog of 0 asks for the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        server.createContext("/", exchange -> {
            // The leading slash is dropped so the path resolves inside root, and normalize removes
            // dot-dot segments, so /../pom.xml resolves outside root and gets 404, as do folders
            // and missing files.
            Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            if (!file.startsWith(root) || !Files.isRegularFile(file)) {
                // A length of -1 sends the headers with no body.
                exchange.sendResponseHeaders(404, -1);
            } else {
                byte[] body = Files.readAllBytes(file);
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            // Closing here ends the exchange in both branches.
            exchange.close();
        });
        server.start();
        return server;
    }
}
