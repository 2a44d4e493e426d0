// Stand-in for the maker's configuration server that ConfigurationFetcher fetches from.
package com.nortedex.configurationserver;

import android.util.Log;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Serves stubs/configuration/configuration.json (read from the project's folder at each request)
 * at http://127.0.0.1:8765/configuration.json, the configuration_url string.
 */
public class ConfigurationServer {
    private static final String TAG = "ConfigurationServerStandIn";
    public static final int PORT = 8765;
    public static final String CONFIGURATION_FILE = "stubs/configuration/configuration.json";

    private static HttpServer server;

    public static void start() {
        start(CONFIGURATION_FILE);
    }

    /** Serves the given file in place of stubs/configuration/configuration.json. */
    public static synchronized void start(final String configurationFile) {
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/configuration.json", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Log.i(TAG, exchange.getRequestMethod() + " " + exchange.getRequestURI());
                byte[] body = Files.readAllBytes(Paths.get(configurationFile));
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        Log.i(TAG, "started on port " + PORT);
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            Log.i(TAG, "stopped");
        }
    }
}
