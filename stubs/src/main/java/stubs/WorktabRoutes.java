package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collection;

/**
 * Stand-in routes of the back end for the work tab (part of {@link ApiServer}): the micro apps of each
 * department, their icons, the banners, the notices, the PC login confirmation and the attendance page.
 * Seed data: stubs/data/worktab/, where "{BASE}" stands for the server's own root. State: "worktab.orgs"
 * (the departments with their apps), "worktab.pcLogins" and "worktab.attendance" (what was confirmed and
 * signed), "worktab.appIcon" (the icon route, which the media/avatar/user/ route hands app ids on to).
 */
public class WorktabRoutes {

    public static void register(final ApiServer server) throws IOException {
        final JsonArray orgs = server.seed("worktab/microapps.json").getAsJsonArray();
        final JsonArray banners = server.seed("worktab/banners.json").getAsJsonArray();
        final JsonArray notices = server.seed("worktab/notices.json").getAsJsonArray();
        final JsonArray pcLogins = new JsonArray();
        final JsonArray attendance = new JsonArray();
        server.state.put("worktab.orgs", orgs);
        server.state.put("worktab.pcLogins", pcLogins);
        server.state.put("worktab.attendance", attendance);

        server.route("mobile/microapp/list", req -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("code", "0");
            synchronized (orgs) {
                reply.add("result", absolute(server, orgs));
            }
            return ApiServer.json(reply);
        });
        // media/avatar/user/<appId>/<size>
        server.state.put("worktab.appIcon", (ApiServer.Route) req -> {
            String appId = req.path.split("/")[3];
            synchronized (orgs) {
                for (JsonElement org : orgs) {
                    for (JsonElement app : org.getAsJsonObject().getAsJsonArray("appList")) {
                        if (appId.equals(app.getAsJsonObject().get("appId").getAsString())) {
                            return ApiServer.file(new File(ApiServer.dataDir(), "worktab/app_icon.png"), "image/png");
                        }
                    }
                }
            }
            return ApiServer.status(404, "no app " + appId);
        });
        // the image of each seeded banner (one placeholder picture)
        server.route("media/banner/", req -> {
            for (JsonElement e : banners) {
                if (e.getAsJsonObject().get("url").getAsString().equals("{BASE}" + req.path)) {
                    return ApiServer.file(new File(ApiServer.dataDir(), "worktab/banner.png"), "image/png");
                }
            }
            return ApiServer.status(404, "no banner " + req.path);
        });

        // banners of one topic (and group, when given), GET or POST
        server.route("yxy/carousel", req -> {
            JsonArray data = new JsonArray();
            for (JsonElement e : banners) {
                JsonObject banner = e.getAsJsonObject();
                if (matches(banner, "topicName", req.param("topicName")) && matches(banner, "groupId", req.param("groupId"))) {
                    JsonObject info = new JsonObject();
                    info.add("url", banner.get("url"));
                    info.add("type", banner.get("type"));
                    data.add(info);
                }
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("status", "200");
            reply.add("data", absolute(server, data));
            return ApiServer.json(reply);
        });
        server.route("yxy/messages", req -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("status", "200");
            reply.addProperty("msg", "success");
            reply.add("model", absolute(server, notices));
            return ApiServer.json(reply);
        });

        // the phone lets a computer log in with the scanned code
        server.route("mobile/qrcode/login/confirm", req -> {
            JsonObject reply = new JsonObject();
            String code = req.param("qrCodeStr", "");
            if (code.isEmpty() || req.param("userId", "").isEmpty()) {
                reply.addProperty("code", 1);
                reply.addProperty("msg", "缺少登录码");
            } else {
                JsonObject login = new JsonObject();
                login.addProperty("qrCodeStr", code);
                login.addProperty("type", req.param("type", ""));
                login.addProperty("userId", req.param("userId"));
                synchronized (pcLogins) {
                    pcLogins.add(login);
                }
                reply.addProperty("code", 0);
                reply.addProperty("msg", "success");
            }
            return ApiServer.json(reply);
        });

        // attendance page of a scanned course; the token must be one the service-token login issued,
        // when that route keeps them in state "serviceTokens"
        server.route("h5/attendance", req -> {
            String courseId = req.param("courseId", "");
            String userId = req.param("userId", "");
            String token = req.param("token", "");
            Object issued = server.state.get("serviceTokens");
            if (courseId.isEmpty() || userId.isEmpty() || token.isEmpty()
                    || (issued instanceof Collection && !((Collection<?>) issued).contains(token))) {
                return page(403, "签到失败：无效的请求");
            }
            JsonObject sign = new JsonObject();
            sign.addProperty("courseId", courseId);
            sign.addProperty("userId", userId);
            synchronized (attendance) {
                attendance.add(sign);
            }
            return page(200, "签到成功：课程 " + courseId);
        });
    }

    private static boolean matches(JsonObject row, String key, String wanted) {
        return wanted == null || wanted.isEmpty() || (row.has(key) && wanted.equals(row.get(key).getAsString()));
    }

    /** A copy with "{BASE}" replaced by the server's root. */
    private static JsonElement absolute(ApiServer server, JsonElement data) {
        return JsonParser.parseString(data.toString().replace("{BASE}", server.getBaseUrl()));
    }

    private static ApiServer.Response page(int status, String text) {
        String html = "<html><head><meta charset=\"utf-8\"><title>考勤</title></head><body><h3>" + text + "</h3></body></html>";
        return new ApiServer.Response(status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
