package com.report.collector;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the report server of com.report.core: takes POST /api/datareport on loopback,
 * checks the signature (md5 of the salt placeholder and the timestamp), keeps the rows and answers
 * code 1, or code 0 when the signature is wrong. The JVM's proxy setting sends the report hosts here.
 */
public class ReportCollector {
    private static final String SALT = "SIGNATURE_SALT_PLACEHOLDER";
    public final List<JSONObject> rows = new CopyOnWriteArrayList<>();
    private HttpServer server;

    public synchronized void start() throws IOException {
        int port = Integer.getInteger("collector.port", 18089);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/datareport", exchange -> {
            int code = 0;
            try {
                JSONObject body = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                if (md5(SALT + body.getLong("timestamp")).equals(body.getString("signature"))) {
                    JSONArray data = body.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        rows.add(data.getJSONObject(i));
                    }
                    code = 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            byte[] answer = ("{\"code\":" + code + "}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Waits up to the given milliseconds for the rows of one action, then returns those there are. */
    public List<JSONObject> await(String action, int count, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        List<JSONObject> found;
        do {
            found = new CopyOnWriteArrayList<>();
            for (JSONObject row : rows) {
                if (action.equals(row.optString("action"))) {
                    found.add(row);
                }
            }
            if (found.size() >= count) {
                break;
            }
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
        return found;
    }

    static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
