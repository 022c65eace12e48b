/*
 * Stand-in for the app's server, which can't be had here: a small working replacement that serves the
 * three calls of UserAPICall from its own data (employees, request types) and keeps each saved request.
 * A call without a token is refused (401); signing in is not rebuilt, so any token passes.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StubServer {

    static final String[] EMPLOYEES = {"Anita Rao", "Vijay Kumar", "Meera Das"};
    static final String[] TYPES = {"In Punch Missing", "Out Punch Missing", "In-Out Punch Missing",
            "Work from Home", "Out-door Duty"};

    /**
     * Each saved request, as the app sent it.
     */
    public final List<JsonObject> saved = Collections.synchronizedList(new ArrayList<JsonObject>());
    final HttpServer server;

    public StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    void handle(HttpExchange exchange) throws IOException {
        JsonObject reply = new JsonObject();
        int code = 200;
        String path = exchange.getRequestURI().getPath();
        if (exchange.getRequestHeaders().getFirst("Authorization") == null) {
            code = 401;
        } else if (path.equals("/forwardto")) {
            reply.add("customer", list(EMPLOYEES, "empid"));
        } else if (path.equals("/misspunchrequest")) {
            reply.add("customer", list(TYPES, "id"));
        } else if (path.equals("/misspunchsave")) {
            JsonObject request = new Gson().fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
            int type = request.has("request") ? request.get("request").getAsInt() : 0;
            // A request without its type or its forward list is not kept and gets no message; one on a
            // date that a kept request already has is refused with a message.
            if (type >= 1 && type <= TYPES.length && request.has("forward") && !request.get("forward").getAsString().isEmpty()) {
                boolean taken = false;
                for (JsonObject kept : saved) {
                    taken |= kept.get("date").equals(request.get("date"));
                }
                if (taken) {
                    reply.addProperty("message", "Leave Requested On This Date");
                } else {
                    saved.add(request);
                    reply.addProperty("message", TYPES[type - 1] + " request " + saved.size() + " on "
                            + request.get("date").getAsString() + " sent to " + request.get("forward").getAsString());
                }
            }
        } else {
            code = 404;
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    // Entries numbered from 1, each with its id under idName and its name.
    static JsonArray list(String[] names, String idName) {
        JsonArray array = new JsonArray();
        for (int i = 0; i < names.length; i++) {
            JsonObject entry = new JsonObject();
            entry.addProperty(idName, i + 1);
            entry.addProperty("name", names[i]);
            array.add(entry);
        }
        return array;
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub server at http://localhost:" + stub.getPort() + "/");
    }
}
