package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

/**
 * Back-end stand-in routes of the share dialog (see ApiServer): collect a link, publish to the
 * 研修圈 microblog, and the chats that a message can be forwarded to. What is posted is kept in
 * {@link ApiServer#state} ("collections", "microblogs") and in the chat list.
 */
public class ShareRoutes {

    public static void register(final ApiServer server) throws IOException {
        final JsonArray collections = new JsonArray();
        final JsonArray microblogs = new JsonArray();
        final JsonArray chats = server.seed("share/chats.json").getAsJsonArray();
        server.state.put("collections", collections);
        server.state.put("microblogs", microblogs);
        server.state.put("chats", chats);

        // 收藏：type、tenanId、extraParams = {"message":{"msg":url,"type":"url","msgJson":{...}}}
        server.route("collection/add", req -> {
            JsonObject message = parseObject(req.param("extraParams", "")).getAsJsonObject("message");
            if (message == null || !message.has("msg") || message.get("msg").getAsString().isEmpty()) {
                return ApiServer.status(400, "extraParams.message.msg is required");
            }
            JsonObject item = new JsonObject();
            synchronized (collections) {
                item.addProperty("id", String.valueOf(collections.size() + 1));
                item.addProperty("type", req.param("type"));
                item.addProperty("tenantId", req.param("tenanId"));
                item.addProperty("userId", (String) server.state.get("userId"));
                item.add("message", message);
                collections.add(item);
            }
            return reply(0, item.get("id").getAsString());
        });

        // 发布到研修圈：content、scopeId
        server.route("microblog/ordinary/publish", req -> {
            String content = req.param("content", "").trim();
            if (content.isEmpty()) {
                return ApiServer.json("{\"code\":1,\"msg\":\"内容不能为空\"}");
            }
            JsonObject blog = new JsonObject();
            synchronized (microblogs) {
                blog.addProperty("id", String.valueOf(microblogs.size() + 1));
                blog.addProperty("content", content);
                blog.addProperty("scopeId", req.param("scopeId", "open"));
                blog.addProperty("userId", (String) server.state.get("userId"));
                blog.addProperty("createTime", System.currentTimeMillis());
                microblogs.add(blog);
            }
            return reply(0, blog.get("id").getAsString());
        });

        // 可转发的聊天
        server.route("im/chats", req -> {
            JsonObject result = new JsonObject();
            result.addProperty("code", 0);
            synchronized (chats) {
                result.add("chats", chats.deepCopy());
            }
            return ApiServer.json(result);
        });

        // 转发消息到聊天：chatId、message = 消息体 JSON
        server.route("im/forward", req -> {
            JsonObject message = parseObject(req.param("message", ""));
            if (!message.has("type")) {
                return ApiServer.json("{\"code\":2,\"msg\":\"消息无效\"}");
            }
            synchronized (chats) {
                for (JsonElement element : chats) {
                    JsonObject chat = element.getAsJsonObject();
                    if (chat.get("id").getAsString().equals(req.param("chatId"))) {
                        message.addProperty("recipient", req.param("chatId"));
                        chat.getAsJsonArray("messages").add(message);
                        chat.addProperty("lastMsg", message.has("msg") ? message.get("msg").getAsString() : "");
                        return reply(0, String.valueOf(chat.getAsJsonArray("messages").size()));
                    }
                }
            }
            return ApiServer.json("{\"code\":1,\"msg\":\"聊天不存在\"}");
        });
    }

    private static JsonObject parseObject(String text) {
        try {
            JsonElement element = JsonParser.parseString(text);
            return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static ApiServer.Response reply(int code, String id) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("id", id);
        return ApiServer.json(result);
    }
}
