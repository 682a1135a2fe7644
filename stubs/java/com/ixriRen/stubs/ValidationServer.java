package com.ixriRen.stubs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixriRen.nfc.misc.ixriRenConvert;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the validation service, which is outside the app and can't be had here: a small
 * HTTP server on 127.0.0.1 answering the app's POST lertag, getimagitem and getimagdip from a data
 * file of known tags (see stubs/data/known-tags.tsv). A known tag whose chip signature matches is
 * genuine, a known tag with another signature is not, an unknown tag is answered 451 and a body
 * that isn't a tag 400. Each known item says whether it is a product (isNotProduct), and may have
 * no certificate: getimagdip then answers 404.
 */
public class ValidationServer {

    private final HttpServer server;
    private final File dataDir;
    private final Map<String, String[]> knownTags = new HashMap<>();
    /** The last tag read request (lertag) received, as JSON. */
    public volatile JsonObject lastReadRequest;

    public ValidationServer(File knownTagsFile) throws IOException {
        dataDir = knownTagsFile.getParentFile();
        for (String line : Files.readAllLines(knownTagsFile.toPath(), StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                String[] fields = line.split("\t", -1);
                knownTags.put(fields[0], fields);
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/hub/", this::handle);
        server.start();
    }

    /** The base the app's DebugSettings.uriHubTomCatServer points at. */
    public String baseUri() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/hub/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String call = exchange.getRequestURI().getPath().substring("/hub/".length());
        JsonObject tag;
        try {
            tag = JsonParser.parseString(ixriRenConvert.convertStreamToString(exchange.getRequestBody())).getAsJsonObject();
        } catch (RuntimeException e) {
            tag = null;
        }
        if (!"POST".equals(exchange.getRequestMethod()) || tag == null || !tag.has("idTag")) {
            answer(exchange, 400, null, new byte[0]);
            return;
        }
        String[] known = knownTags.get(tag.get("idTag").getAsString());
        if ("lertag".equals(call)) {
            lastReadRequest = tag;
        }
        if (known == null) {
            answer(exchange, 451, null, new byte[0]);
            return;
        }
        switch (call) {
            case "lertag":
                boolean genuine = tag.has("idNxpTag") && known[1].equals(tag.get("idNxpTag").getAsString());
                JsonObject out = new JsonObject();
                out.addProperty("minVersion", 1);
                out.addProperty("isAuthenticated", genuine);
                out.addProperty("infoText", genuine ? known[2] : "");
                out.addProperty("infoImage", genuine ? known[5] : "");
                out.addProperty("infoUrl", genuine ? known[3] : "");
                out.addProperty("CertificadoText", genuine ? known[4] : "");
                out.addProperty("CertificadoImage", genuine ? known[6] : "");
                out.addProperty("isNotProduct", "no".equals(known[7]));
                answer(exchange, 200, "application/json; charset=UTF-8", out.toString().getBytes(StandardCharsets.UTF_8));
                break;
            case "getimagitem":
                answer(exchange, 200, "image/png", Files.readAllBytes(new File(dataDir, known[5]).toPath()));
                break;
            case "getimagdip":
                if (known[6].isEmpty()) {
                    answer(exchange, 404, null, new byte[0]);
                } else {
                    answer(exchange, 200, "image/png", Files.readAllBytes(new File(dataDir, known[6]).toPath()));
                }
                break;
            default:
                answer(exchange, 404, null, new byte[0]);
        }
    }

    private static void answer(HttpExchange exchange, int code, String contentType, byte[] body) throws IOException {
        if (contentType != null) {
            exchange.getResponseHeaders().set("Content-Type", contentType);
        }
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
