/*
 * Each request is routed by its method and path through answer. That method reads a map which body
 * builds from the JSON body or, for a GET, from the Basic Authorization header and the email query
 * parameter. A rejected call throws Status with an HTTP code, which handle sends back with an
 * empty body; otherwise a non-null answer is written as JSON. Each registered client owns its
 * scopes and its users, keyed by email. An access code is removed at its first exchange attempt,
 * and a token expires 3600 seconds after issue. Refresh drops the old token, and tokens of a
 * deleted client or user no longer validate.
 */
package com.melbevan.labs.stub;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * A stand-in for the AuthQuest API server, which can't be had here; it is not that server. It
 * answers every call that AuthQuestClient makes as ../shared/api.md describes them, binds to
 * loopback, keeps all state in memory, prints one line per request and per mail it would send, and
 * keeps those mails in {@link #mails}.
 */
public class ApiServer {
    private static final ObjectMapper JSON = new ObjectMapper();

    /** Every mail it would have sent, as "mail to ADDRESS: TEXT", oldest first. */
    public final List<String> mails = Collections.synchronizedList(new ArrayList<>());
    /** The base URL it listens on, also the iss of its tokens. */
    public final String address;

    private final HttpServer server;
    private final Map<String, Client> clients = new HashMap<>();
    private final Map<String, Grant> codes = new HashMap<>();
    private final Map<String, Grant> tokens = new HashMap<>();

    private static class Client {
        final String id = random();
        final String secret = random();
        final Set<String> scopes = new HashSet<>();
        final Map<String, User> users = new HashMap<>();
    }

    private static class User {
        final String id = random();
        String username;
        String email;
        String password;
        String tempCode;
        List<String> scopes = new ArrayList<>();
    }

    private record Grant(Client client, User user, long exp) {
    }

    private static class Status extends RuntimeException {
        final int code;

        Status(int code) {
            this.code = code;
        }
    }

    public ApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        address = "http://localhost:" + server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        ApiServer api = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("AuthQuest API stand-in listening on " + api.address);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String call = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
        int status = 200;
        byte[] out = null;
        try {
            Object answer = answer(call, body(exchange));
            if (answer != null) {
                out = JSON.writeValueAsBytes(answer);
            }
        } catch (Status failure) {
            status = failure.code;
        }
        System.out.println(call + " " + status);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, out == null ? -1 : out.length);
        if (out != null) {
            exchange.getResponseBody().write(out);
        }
        exchange.close();
    }

    /** The JSON body, or for the GET the Basic credentials and the email of its query. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> body(HttpExchange exchange) throws IOException {
        Map<String, Object> body = new HashMap<>();
        if (exchange.getRequestMethod().equals("GET")) {
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            if (auth != null && auth.startsWith("Basic ")) {
                String[] pair = new String(Base64.getDecoder().decode(auth.substring(6)), StandardCharsets.UTF_8).split(":", 2);
                body.put("client_id", pair[0]);
                body.put("client_secret", pair.length > 1 ? pair[1] : null);
            }
            String query = exchange.getRequestURI().getRawQuery();
            for (String param : query == null ? new String[0] : query.split("&")) {
                if (param.startsWith("email=")) {
                    body.put("email", URLDecoder.decode(param.substring(6), StandardCharsets.UTF_8));
                }
            }
            return body;
        }
        byte[] in = exchange.getRequestBody().readAllBytes();
        try {
            return in.length == 0 ? body : JSON.readValue(in, Map.class);
        } catch (JsonProcessingException notJson) {
            throw new Status(400);
        }
    }

    private Object answer(String call, Map<String, Object> body) {
        switch (call) {
            case "GET /api/health":
                return Map.of("status", "ok");
            case "POST /api/client": {
                String name = need(body, "application_name");
                need(body, "email_address");
                Client client = new Client();
                clients.put(client.id, client);
                return Map.of("application_name", name, "client_id", client.id, "client_secret", client.secret);
            }
            case "DELETE /api/client":
                clients.remove(client(body, true).id);
                return null;
            case "POST /api/client/user": {
                Client client = client(body, false);
                User user = new User();
                user.username = need(body, "username");
                user.email = need(body, "email");
                user.password = need(body, "password");
                if (client.users.containsKey(user.email) || client.users.values().stream().anyMatch(u -> u.username.equals(user.username))) {
                    throw new Status(409);
                }
                client.users.put(user.email, user);
                if (given(body, "redirect_uri")) {
                    verify(user, body);
                }
                return Map.of("user_id", user.id);
            }
            case "DELETE /api/client/user": {
                Client client = client(body, true);
                client.users.remove(user(client, need(body, "email")).email);
                return null;
            }
            case "GET /api/client/user/id": {
                Client client = client(body, true);
                return Map.of("user_id", user(client, need(body, "email")).id);
            }
            case "POST /api/client/user/verify": {
                Client client = client(body, false);
                verify(user(client, need(body, "email")), body);
                return null;
            }
            case "POST /api/client/user/password": {
                Client client = client(body, false);
                User user = user(client, need(body, "email"));
                user.password = need(body, "password");
                return null;
            }
            case "PUT /api/client/user/role": {
                Client client = client(body, true);
                String id = need(body, "user_id");
                List<String> scopes = known(client, list(body, "scopes"));
                User user = client.users.values().stream().filter(u -> u.id.equals(id)).findFirst().orElseThrow(() -> new Status(404));
                user.scopes = new ArrayList<>(scopes);
                return null;
            }
            case "POST /api/scope": {
                Client client = client(body, true);
                client.scopes.addAll(list(body, "scopes"));
                return null;
            }
            case "POST /api/invite": {
                Client client = client(body, true);
                String redirect = need(body, "redirect_uri");
                String base = need(body, "base_uri");
                known(client, list(body, "scopes"));
                return Map.of("link", base + "?code=" + random() + "&redirect_uri=" + URLEncoder.encode(redirect, StandardCharsets.UTF_8));
            }
            case "PUT /api/invite/scope": {
                Client client = client(body, true);
                String scope = need(body, "scope");
                List<String> emails = list(body, "user_emails");
                known(client, List.of(scope));
                emails.forEach(email -> mail(email, "you are invited to the scope " + scope));
                return null;
            }
            case "PUT /api/reset_password": {
                Client client = client(body, false);
                User user = user(client, need(body, "sendAddress"));
                user.tempCode = random();
                mail(user.email, "your temporary password code is " + user.tempCode);
                return null;
            }
            case "POST /api/client/user/password/temp_code": {
                Client client = client(body, false);
                User user = user(client, need(body, "sendAddress"));
                if (!need(body, "tempCode").equals(user.tempCode)) {
                    throw new Status(401);
                }
                user.tempCode = null;
                return null;
            }
            case "POST /api/oauth/access_code": {
                Client client = client(body, false);
                String username = need(body, "username");
                String password = need(body, "password");
                User user = client.users.values().stream()
                    .filter(u -> u.username.equals(username) && u.password.equals(password))
                    .findFirst().orElseThrow(() -> new Status(401));
                String code = random();
                codes.put(code, new Grant(client, user, 0));
                return Map.of("access_code", code);
            }
            case "POST /api/oauth/access_token": {
                Client client = client(body, true);
                Grant code = codes.remove(need(body, "access_code"));
                if (code == null || code.client != client) {
                    throw new Status(401);
                }
                return Map.of("user_id", code.user.id, "scopes", code.user.scopes, "access_token", issue(code));
            }
            case "POST /api/oauth/access_token/validate": {
                Grant token = valid(need(body, "access_token"));
                return Map.of("user_id", token.user.id, "scopes", token.user.scopes, "exp", token.exp, "iss", address, "sub", token.user.email);
            }
            case "POST /api/oauth/access_token/refresh": {
                Client client = client(body, true);
                String old = need(body, "access_token");
                Grant token = valid(old);
                if (token.client != client) {
                    throw new Status(401);
                }
                tokens.remove(old);
                return Map.of("access_token", issue(token));
            }
            default:
                throw new Status(404);
        }
    }

    /** The client that client_id names, with client_secret checked when the call carries it. */
    private Client client(Map<String, Object> body, boolean withSecret) {
        Client client = clients.get(need(body, "client_id"));
        if (client == null || withSecret && !need(body, "client_secret").equals(client.secret)) {
            throw new Status(401);
        }
        return client;
    }

    private static User user(Client client, String email) {
        User user = client.users.get(email);
        if (user == null) {
            throw new Status(404);
        }
        return user;
    }

    private static List<String> known(Client client, List<String> scopes) {
        if (!client.scopes.containsAll(scopes)) {
            throw new Status(400);
        }
        return scopes;
    }

    private Grant valid(String token) {
        Grant grant = tokens.get(token);
        if (grant == null || grant.exp < Instant.now().getEpochSecond()
                || clients.get(grant.client.id) != grant.client || grant.client.users.get(grant.user.email) != grant.user) {
            throw new Status(401);
        }
        return grant;
    }

    private String issue(Grant grant) {
        String token = random();
        tokens.put(token, new Grant(grant.client, grant.user, Instant.now().getEpochSecond() + 3600));
        return token;
    }

    private void verify(User user, Map<String, Object> body) {
        String link = given(body, "redirect_uri") ? (String) body.get("redirect_uri") : address + "/verify";
        mail(user.email, "verify your email at " + link + "?code=" + random());
    }

    private void mail(String address, String text) {
        String mail = "mail to " + address + ": " + text;
        System.out.println(mail);
        mails.add(mail);
    }

    private static boolean given(Map<String, Object> body, String key) {
        return body.get(key) instanceof String value && !value.isEmpty();
    }

    private static String need(Map<String, Object> body, String key) {
        if (!given(body, key)) {
            throw new Status(400);
        }
        return (String) body.get(key);
    }

    @SuppressWarnings("unchecked")
    private static List<String> list(Map<String, Object> body, String key) {
        if (!(body.get(key) instanceof List<?> list) || list.isEmpty()) {
            throw new Status(400);
        }
        return (List<String>) list;
    }

    private static String random() {
        return UUID.randomUUID().toString();
    }
}
