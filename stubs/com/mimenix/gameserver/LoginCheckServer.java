/*
 * Stand-in for the game server's login check: a small HTTP server on loopback, on any free port.
 * /sdk/quickJianWan6Login answers "SUCCESS" when the request has a uid and a token, else "FAIL".
 * It keeps the decoded query of the latest request.
 */
package com.mimenix.gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class LoginCheckServer {
    private final HttpServer server;
    private volatile Map<String, String> lastQuery = new HashMap<>();

    public LoginCheckServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/sdk/quickJianWan6Login", this::check);
        server.start();
    }

    /** The address to give the game with talkingDataPubluc("seturl", …). */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The decoded query parameters of the latest login check. */
    public Map<String, String> lastQuery() {
        return lastQuery;
    }

    public void stop() {
        server.stop(0);
    }

    private void check(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        lastQuery = query;
        boolean ok = !query.getOrDefault("uid", "").isEmpty() && !query.getOrDefault("token", "").isEmpty();
        byte[] body = (ok ? "SUCCESS" : "FAIL").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
