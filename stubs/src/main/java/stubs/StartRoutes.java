/*
 * register reads the seed arrays and each route lambda works on them, looking entries up with
 * find, which returns the first object whose field's string equals the value. A login answers code
 * 1 unless the seeded password matches exactly; it then sets the last profile with that userId as
 * result and stores the name as the one shared "userId", which the keep-alive route needs before
 * counting. sword/login adds a random UUID to the token set. The guide-book file route serves a
 * PDF only for a file name listed in the seed.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in routes of the back end for the start flow (part of {@link ApiServer}): login and the
 * session keep-alive, the system configuration, the service token and the class guide books.
 * Seed data: stubs/data/start/ (the seeded users' passwords in accounts.json; their profiles are
 * account/users.json). A login sets state "userId"; the service tokens issued are the set in state
 * "serviceTokens"; each keep-alive counts in "start.keepAlive".
 */
public class StartRoutes {

    public static void register(final ApiServer server) throws IOException {
        final JsonArray accounts = server.seed("start/accounts.json").getAsJsonArray();
        final JsonArray users = server.seed("account/users.json").getAsJsonArray();
        final JsonArray config = server.seed("start/sysconfig.json").getAsJsonArray();
        final JsonArray services = server.seed("start/service_users.json").getAsJsonArray();
        final JsonArray books = server.seed("start/guidebooks.json").getAsJsonArray();
        final Set<String> tokens = ConcurrentHashMap.newKeySet();
        server.state.put("serviceTokens", tokens);
        server.state.put("start.keepAlive", 0);

        server.route("mobile/login", req -> {
            String name = req.param("username", "");
            String password = req.param("password", "");
            JsonObject account = find(accounts, "userId", name);
            if (account == null || !account.get("password").getAsString().equals(password)) {
                return ApiServer.json(code(1, "用户名或密码错误"));
            }
            JsonObject reply = code(0, "登录成功");
            for (JsonElement e : users) {
                JsonObject profile = e.getAsJsonObject().getAsJsonObject("profile");
                if (name.equals(profile.get("userId").getAsString())) {
                    reply.add("result", profile);
                }
            }
            server.state.put("userId", name);
            return ApiServer.json(reply);
        });
        server.route("mobile/session/continue", req -> {
            if (server.state.get("userId") == null) {
                return ApiServer.json(code(1, "未登录"));
            }
            server.state.put("start.keepAlive", (Integer) server.state.get("start.keepAlive") + 1);
            return ApiServer.json(code(0, ""));
        });

        server.route("account/sysconfig/queryall", req -> ApiServer.json(config));

        server.route("sword/login", req -> {
            JsonObject body = req.json().getAsJsonObject();
            JsonObject service = find(services, "serviceUserId", string(body, "serviceUserId"));
            JsonObject reply = new JsonObject();
            if (service == null || !service.get("userName").getAsString().equals(string(body, "userName"))
                    || !service.get("userPasswd").getAsString().equals(string(body, "userPasswd"))) {
                reply.addProperty("status", "401");
                reply.addProperty("msg", "服务账号或密码错误");
                return ApiServer.json(reply);
            }
            String token = UUID.randomUUID().toString();
            tokens.add(token);
            JsonObject model = new JsonObject();
            model.addProperty("token", token);
            reply.addProperty("status", "200");
            reply.addProperty("msg", "success");
            reply.add("model", model);
            return ApiServer.json(reply);
        });

        server.route("yxy/guidebook", req -> {
            JsonObject book = find(books, "classId", req.param("classId", ""));
            JsonObject reply = new JsonObject();
            if (book == null) {
                reply.addProperty("status", "404");
                reply.addProperty("msg", "该班级没有手册");
                return ApiServer.json(reply);
            }
            JsonObject model = new JsonObject();
            model.addProperty("attachmentPath", server.getBaseUrl() + "yxy/guidebook/file/"
                    + book.get("file").getAsString());
            reply.addProperty("status", "200");
            reply.addProperty("msg", "success");
            reply.add("model", model);
            return ApiServer.json(reply);
        });
        server.route("yxy/guidebook/file/", req -> {
            String name = req.path.substring("yxy/guidebook/file/".length());
            if (find(books, "file", name) == null) {
                return ApiServer.status(404, "no file " + name);
            }
            return ApiServer.file(new File(ApiServer.dataDir(), "start/" + name), "application/pdf");
        });
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            JsonObject item = e.getAsJsonObject();
            if (item.has(key) && item.get(key).getAsString().equals(value)) {
                return item;
            }
        }
        return null;
    }

    private static String string(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : "";
    }

    private static JsonObject code(int code, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        return reply;
    }
}
