package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in routes of the back end for the account screens (part of {@link ApiServer}): profiles,
 * the yxy user info, friends and stars, avatars, collection remarks, group applications, a user's
 * links and works. Seed data: stubs/data/account/. The logged-in user is state "userId".
 */
public class AccountRoutes {

    public static void register(final ApiServer server) throws IOException {
        final Map<String, JsonObject> users = new LinkedHashMap<String, JsonObject>();
        final Map<String, Set<String>> friends = new ConcurrentHashMap<String, Set<String>>();
        final Set<String> stars = ConcurrentHashMap.newKeySet();
        for (JsonElement e : server.seed("account/users.json").getAsJsonArray()) {
            JsonObject user = e.getAsJsonObject();
            String id = user.getAsJsonObject("profile").get("userId").getAsString();
            users.put(id, user);
            Set<String> set = ConcurrentHashMap.newKeySet();
            for (JsonElement f : user.getAsJsonArray("friends")) {
                set.add(f.getAsString());
            }
            friends.put(id, set);
        }
        server.state.put("account.users", users);
        server.state.put("account.friends", friends);
        server.state.put("account.friendRequests", new JsonArray());
        // collected links (share's collection/add keeps them here too)
        server.state.putIfAbsent("collections", new JsonArray());
        final Map<String, JsonObject> applies = byId(server, "groupApplies", "account/group_applies.json", "applyId");
        final Map<String, byte[]> uploaded = new ConcurrentHashMap<String, byte[]>();
        final Map<String, byte[]> avatars = new ConcurrentHashMap<String, byte[]>();

        // E1: the profile as the logged-in user sees it
        server.route("user/obtain", req -> {
            String viewer = viewer(server);
            String id = req.param("userId", viewer);
            JsonObject user = id == null ? null : users.get(id);
            if (user == null) {
                return ApiServer.json(code(1, "用户不存在"));
            }
            JsonObject result = user.getAsJsonObject("profile").deepCopy();
            boolean friend = viewer != null && friends.get(viewer).contains(id);
            boolean self = id.equals(viewer);
            result.addProperty("relation", friend ? "2" : self ? "" : "0");
            result.addProperty("starFriend", friend && stars.contains(viewer + "|" + id));
            result.addProperty("hide", result.get("hide").getAsInt() == 1 && !friend && !self ? 1 : 0);
            if (self) {
                result.addProperty("hideMobile", 0);
            }
            JsonObject reply = code(0, "");
            reply.add("result", result);
            return ApiServer.json(reply);
        });
        // E4 and E9: one field of the logged-in user's profile
        ApiServer.Route field = req -> {
            JsonObject user = users.get(String.valueOf(viewer(server)));
            if (user == null) {
                return ApiServer.json(code(1, "未登录"));
            }
            String name = req.param("fieldName", "");
            if (name.isEmpty()) {
                return ApiServer.json(code(1, "缺少字段名"));
            }
            user.getAsJsonObject("profile").addProperty(name, req.param("fieldValue", ""));
            if ("name".equals(name)) {
                user.getAsJsonObject("profile").addProperty("userName", req.param("fieldValue", ""));
            }
            return ApiServer.json(code(0, "修改成功"));
        };
        server.route("user/profile/update", field);
        server.route("user/profile/field", field);

        // E2, E3: the yxy user info; unit, position and introduction arrive encoded once more
        server.route("yxy/user/info", req -> {
            JsonObject user = users.get(req.param("userId", ""));
            if (user == null) {
                return yxy(404, "用户不存在", null);
            }
            return yxy(200, "", user.getAsJsonObject("yxy"));
        });
        server.route("yxy/user/update", req -> {
            JsonObject user = users.get(req.param("userId", ""));
            if (user == null) {
                return yxy(404, "用户不存在", null);
            }
            JsonObject info = user.getAsJsonObject("yxy");
            for (String key : new String[]{"mobilePhone", "telePhone", "email"}) {
                if (req.param(key) != null) {
                    info.addProperty("telePhone".equals(key) ? "officePhone" : key, req.param(key));
                }
            }
            for (String key : new String[]{"workUnit", "unitPosition", "introduction"}) {
                if (req.param(key) != null) {
                    info.addProperty(key, URLDecoder.decode(req.param(key), "UTF-8"));
                }
            }
            return yxy(200, "修改成功", info);
        });
        server.route("yxy/teacher/info", req -> {
            JsonObject user = users.get(req.param("alumniId", ""));
            if (user == null) {
                return yxy(404, "用户不存在", null);
            }
            JsonObject teacher = user.has("teacher") ? user.getAsJsonObject("teacher") : new JsonObject();
            return yxy(200, "", teacher);
        });
        server.route("yxy/user/urls", req -> {
            JsonObject user = users.get(req.param("alumniId", ""));
            if (user == null) {
                return yxy(404, "用户不存在", null);
            }
            String type = req.param("webTypeDict", "");
            JsonArray list = new JsonArray();
            for (JsonElement e : user.getAsJsonArray("urls")) {
                JsonObject url = e.getAsJsonObject().deepCopy();
                if (type.isEmpty() || type.equals(url.get("webTypeDict").getAsString())) {
                    url.addProperty("webUrl", absolute(server, url.get("webUrl").getAsString()));
                    list.add(url);
                }
            }
            JsonObject model = new JsonObject();
            model.add("urls", list);
            return yxy(200, "", model);
        });
        server.route("yxy/works", req -> {
            JsonObject user = users.get(req.param("userId", ""));
            if (user == null) {
                return yxy(404, "用户不存在", null);
            }
            String dict = req.param("dictCode", "");
            JsonArray list = new JsonArray();
            for (JsonElement e : user.getAsJsonArray("works")) {
                JsonObject work = e.getAsJsonObject().deepCopy();
                if (dict.isEmpty() || dict.equals(work.get("dictCode").getAsString())) {
                    for (JsonElement u : work.getAsJsonArray("urls")) {
                        JsonObject url = u.getAsJsonObject();
                        url.addProperty("attachmentPath", absolute(server, url.get("attachmentPath").getAsString()));
                    }
                    list.add(work);
                }
            }
            JsonObject model = new JsonObject();
            model.addProperty("allDataCount", list.size());
            model.add("curPageData", list);
            return yxy(200, "", model);
        });
        server.route("media/works/", req -> ApiServer.file(
                new File(ApiServer.dataDir(), "account/works/" + new File(req.path).getName()), "image/png"));

        // friends of the logged-in user
        server.route("friend/add", req -> {
            String viewer = viewer(server);
            String id = req.param("friendId", "");
            if (viewer == null || !users.containsKey(id) || id.equals(viewer)) {
                return ApiServer.json(code(1, "无法添加该用户"));
            }
            if (friends.get(viewer).contains(id)) {
                return ApiServer.json(code(1, "对方已经是您的好友"));
            }
            if (users.get(id).getAsJsonObject("profile").get("needVerify").getAsInt() == 1) {
                JsonObject request = new JsonObject();
                request.addProperty("from", viewer);
                request.addProperty("to", id);
                request.addProperty("message", req.param("message", ""));
                ((JsonArray) server.state.get("account.friendRequests")).add(request);
                return ApiServer.json(code(0, "好友请求已发送"));
            }
            friends.get(viewer).add(id);
            friends.get(id).add(viewer);
            return ApiServer.json(code(0, "已添加为好友"));
        });
        server.route("friend/delete", req -> {
            String viewer = viewer(server);
            String id = req.param("friendId", "");
            if (viewer == null || !friends.get(viewer).remove(id)) {
                return ApiServer.json(code(1, "对方不是您的好友"));
            }
            friends.get(id).remove(viewer);
            stars.remove(viewer + "|" + id);
            return ApiServer.json(code(0, "已解除好友关系"));
        });
        // E10: turns the star of a friend on or off
        server.route("friend/star", req -> {
            String viewer = viewer(server);
            String id = req.param("friendId", "");
            if (viewer == null || !friends.get(viewer).contains(id)) {
                return ApiServer.json(code(1, "对方不是您的好友"));
            }
            String key = viewer + "|" + id;
            boolean star = !stars.remove(key);
            if (star) {
                stars.add(key);
            }
            return ApiServer.json(code(0, star ? "已设为星标好友" : "已取消星标好友"));
        });

        // E7, E8: the avatar is uploaded (multipart), then made the user's avatar
        server.route("mobile/avatar/upload", req -> {
            Map<String, byte[]> parts = multipart(req);
            String id = parts.containsKey("id") ? new String(parts.get("id"), StandardCharsets.UTF_8) : "";
            byte[] image = parts.get("image");
            if (!users.containsKey(id) || image == null || image.length == 0) {
                return ApiServer.json(code(1, "上传失败"));
            }
            uploaded.put(id, image);
            return ApiServer.json(code(0, "上传成功"));
        });
        server.route("mobile/avatar/user/update", req -> {
            byte[] image = uploaded.remove(req.param("id", ""));
            if (image == null) {
                return ApiServer.json(code(1, "没有上传的头像"));
            }
            avatars.put(req.param("id"), image);
            return ApiServer.json(code(0, "头像已更新"));
        });
        // media/avatar/user/<id>/<size> and mobile/avatar/user/<id>
        ApiServer.Route avatar = req -> {
            String[] parts = req.path.split("/");
            String id = parts[3];
            if (!users.containsKey(id)) {
                // not a user: an app icon of the work tab, if it serves them
                ApiServer.Route apps = (ApiServer.Route) server.state.get("worktab.appIcon");
                return apps != null ? apps.handle(req) : ApiServer.status(404, "no user " + id);
            }
            byte[] image = avatars.get(id);
            return image != null ? new ApiServer.Response(200, "image/jpeg", image)
                    : ApiServer.file(new File(ApiServer.dataDir(), "account/avatar.png"), "image/png");
        };
        server.route("media/avatar/user/", avatar);
        server.route("mobile/avatar/user/", avatar);

        // E5, E6
        server.route("collection/remark", req -> {
            JsonArray collections = (JsonArray) server.state.get("collections");
            synchronized (collections) {
                for (JsonElement e : collections) {
                    if (e.getAsJsonObject().get("id").getAsString().equals(req.param("id"))) {
                        e.getAsJsonObject().addProperty("remarks", req.param("remarks", ""));
                        return ApiServer.json(code(0, "备注已保存"));
                    }
                }
            }
            return ApiServer.json(code(1, "收藏不存在"));
        });
        server.route("group/apply/update", req -> {
            JsonObject apply = applies.get(req.param("applyId", ""));
            if (apply == null) {
                return ApiServer.json(code(1, "申请不存在"));
            }
            if (Arrays.asList("2", "5").contains(apply.get("status").getAsString())) {
                return ApiServer.json(code(1, "该申请已处理"));
            }
            apply.addProperty("status", req.param("status", ""));
            apply.addProperty("rejectMessage", req.param("message", ""));
            return ApiServer.json(code(0, "已拒绝该申请"));
        });
    }

    private static String viewer(ApiServer server) {
        return (String) server.state.get("userId");
    }

    /** Items of a seed list by their id, in the shared state under key (other areas may add). */
    @SuppressWarnings("unchecked")
    private static Map<String, JsonObject> byId(ApiServer server, String key, String seed, String idKey)
            throws IOException {
        Map<String, JsonObject> map = (Map<String, JsonObject>) server.state.get(key);
        if (map == null) {
            map = new ConcurrentHashMap<String, JsonObject>();
            server.state.put(key, map);
        }
        for (JsonElement e : server.seed(seed).getAsJsonArray()) {
            map.put(e.getAsJsonObject().get(idKey).getAsString(), e.getAsJsonObject());
        }
        return map;
    }

    private static String absolute(ApiServer server, String path) {
        return path.isEmpty() || path.startsWith("http") ? path : server.getBaseUrl() + path;
    }

    private static JsonObject code(int code, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        return reply;
    }

    private static ApiServer.Response yxy(int status, String msg, JsonObject model) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("msg", msg);
        if (model != null) {
            reply.add("model", model);
        }
        return ApiServer.json(reply);
    }

    /** The parts of a multipart/form-data body: name to bytes. */
    private static Map<String, byte[]> multipart(ApiServer.Request req) {
        Map<String, byte[]> parts = new LinkedHashMap<String, byte[]>();
        String type = req.headers.get("content-type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return parts;
        }
        byte[] boundary = ("--" + type.substring(at + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = req.rawBody;
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headStart = start + boundary.length + 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            int next = indexOf(body, boundary, headStart);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            int n = head.indexOf("name=\"");
            if (n >= 0) {
                String name = head.substring(n + 6, head.indexOf('"', n + 6));
                parts.put(name, Arrays.copyOfRange(body, headEnd + 4, next - 2));
            }
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
