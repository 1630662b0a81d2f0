/*
 * register builds one instance over the seed arrays and binds each route to a method that takes
 * the request parameters, wrapping models with yxyReply. Lists are cut by page, which counts pages
 * from 1 and gives an empty curPageData below page 1 or past the end. Contact cards are added only
 * if the "account.users" and "account.friends" state exists when register runs. schedule makes
 * course ids such as "r1_20160425", and findCourse parses them back strictly, needing the rule's
 * weekday to equal Calendar's DAY_OF_WEEK (Monday is 2). gradeFeedback checks the course, then
 * duplicates, then grades 0–10, where an unparsable grade counts as -1.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

/**
 * Stand-in for the study (yxy) part of the app's back end: blogs, tutors and alumni, specialities,
 * the class tree, timetables and course feedback. Data come from stubs/data/yxy/; feedback is kept
 * in memory. Several parameters arrive URL-encoded twice (the app encodes them before the form
 * encoding), so they are decoded once more here.
 */
public class YxyRoutes {

    private static final int OK = 200;

    private final JsonArray people;
    private final JsonArray blogs;
    private final JsonArray dicts;
    private final JsonArray classes;
    private final JsonArray timetable;
    /** courseId + "|" + studentId → the submitted feedback */
    private final Map<String, JsonObject> feedback = new ConcurrentHashMap<>();

    public YxyRoutes(JsonArray people, JsonArray blogs, JsonObject classTree, JsonArray timetable) {
        this.people = people;
        this.blogs = blogs;
        this.dicts = classTree.getAsJsonArray("dicts");
        this.classes = classTree.getAsJsonArray("classes");
        this.timetable = timetable;
    }

    public static void register(ApiServer server) throws IOException {
        final YxyRoutes yxy = new YxyRoutes(server.seed("yxy/people.json").getAsJsonArray(),
                server.seed("yxy/blogs.json").getAsJsonArray(), server.seed("yxy/classes.json").getAsJsonObject(),
                server.seed("yxy/timetable.json").getAsJsonArray());
        yxy.addContactCards(server, server.seed("yxy/card.json").getAsJsonObject());
        server.route("blog/list", req -> ApiServer.json(yxy.blogList(req.params)));
        server.route("blog/page", req -> {
            String page = yxy.blogPage(req.params);
            return page == null ? ApiServer.status(404, "no blog")
                    : new ApiServer.Response(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        });
        server.route("yxy/search", req -> ApiServer.json(yxy.search(req.params)));
        server.route("yxy/teacher/letter", req -> ApiServer.json(yxy.teachersByLetter(req.params)));
        server.route("yxy/speciality", req -> ApiServer.json(yxy.specialities(req.params)));
        server.route("yxy/teacher/list", req -> ApiServer.json(yxy.members("T", req.params)));
        server.route("yxy/alumni/list", req -> ApiServer.json(yxy.members("S", req.params)));
        server.route("yxy/class/info", req -> ApiServer.json(yxy.classInfo(req.params)));
        server.route("yxy/schedule", req -> ApiServer.json(yxy.schedule(req.params)));
        server.route("yxy/course/info", req -> ApiServer.json(yxy.courseInfo(req.params)));
        server.route("yxy/course/feedback", req -> ApiServer.json(yxy.gradeFeedback(req.params)));
    }

    /**
     * The contact card (account's routes) of each tutor and alumnus, in account's user records when
     * those are there: name, speciality and, for a tutor, a work place naming him 导师 (the card's tutor
     * layout) with the courses of the timetable.
     */
    @SuppressWarnings("unchecked")
    private void addContactCards(ApiServer server, JsonObject card) {
        Map<String, JsonObject> users = (Map<String, JsonObject>) server.state.get("account.users");
        Map<String, Set<String>> friends = (Map<String, Set<String>>) server.state.get("account.friends");
        if (users == null || friends == null) {
            return;
        }
        for (JsonElement e : people) {
            JsonObject person = e.getAsJsonObject();
            String id = str(person, "userId");
            JsonObject user = card.deepCopy();
            JsonObject profile = user.getAsJsonObject("profile");
            profile.addProperty("userId", id);
            profile.addProperty("userName", str(person, "alumniName"));
            profile.addProperty("name", str(person, "alumniName"));
            profile.addProperty("pos", str(person, "spec"));
            profile.addProperty("type", "T".equals(str(person, "type")) ? 1 : 0);
            user.getAsJsonObject("yxy").addProperty("unitPosition", str(person, "spec"));
            if ("T".equals(str(person, "type"))) {
                profile.addProperty("workPlace", str(person, "spec") + "导师");
                JsonArray courses = new JsonArray();
                for (JsonElement r : timetable) {
                    for (JsonElement t : r.getAsJsonObject().getAsJsonArray("teacherInfo")) {
                        if (id.equals(str(t.getAsJsonObject(), "alumniId"))) {
                            JsonObject course = new JsonObject();
                            course.addProperty("className", className(str(r.getAsJsonObject(), "classId")));
                            course.addProperty("courseName", str(r.getAsJsonObject(), "courseName"));
                            courses.add(course);
                        }
                    }
                }
                JsonObject teacher = new JsonObject();
                teacher.addProperty("intro", str(person, "spec") + "导师");
                teacher.add("course_info", courses);
                user.add("teacher", teacher);
            }
            if (!users.containsKey(id)) {
                users.put(id, user);
                friends.put(id, ConcurrentHashMap.newKeySet());
            }
        }
    }

    private String className(String classId) {
        for (JsonElement e : classes) {
            if (str(e.getAsJsonObject(), "appClassId").equals(classId)) {
                return str(e.getAsJsonObject(), "className");
            }
        }
        return "";
    }

    // ---------- helpers ----------

    private static String decodeAgain(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return value;
        }
    }

    private static int intParam(Map<String, String> params, String name, int def) {
        try {
            return Integer.parseInt(params.get(name).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static JsonObject yxyReply(int status, String msg, JsonElement model) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("msg", msg);
        reply.add("model", model);
        return reply;
    }

    /** {"allDataCount":N,"curPageData":[rows of page curPage]}, pages of pageSize from 1 */
    static JsonObject page(List<JsonObject> rows, int curPage, int pageSize) {
        JsonArray pageRows = new JsonArray();
        int from = (curPage - 1) * pageSize;
        for (int i = Math.max(from, 0); curPage >= 1 && i < rows.size() && i < from + pageSize; i++) {
            pageRows.add(rows.get(i));
        }
        JsonObject model = new JsonObject();
        model.addProperty("allDataCount", rows.size());
        model.add("curPageData", pageRows);
        return model;
    }

    private static JsonObject personRow(JsonObject person) {
        JsonObject row = new JsonObject();
        row.addProperty("userId", str(person, "userId"));
        row.addProperty("alumniName", str(person, "alumniName"));
        row.addProperty("spec", str(person, "spec"));
        return row;
    }

    // ---------- blogs ----------

    /** blog/list?categoryId&pageNo: {"code":0,"data":{"blogList":[…]}}, 10 a page, newest first */
    public JsonObject blogList(Map<String, String> params) {
        String categoryId = params.get("categoryId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : blogs) {
            JsonObject blog = e.getAsJsonObject();
            if (str(blog, "categoryId").equals(categoryId)) {
                rows.add(blog);
            }
        }
        rows.sort((a, b) -> Long.compare(Long.parseLong(str(b, "createTime")), Long.parseLong(str(a, "createTime"))));
        JsonObject data = new JsonObject();
        data.add("blogList", page(rows, intParam(params, "pageNo", 1), 10).get("curPageData"));
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 0);
        reply.add("data", data);
        return reply;
    }

    /** blog/page?blogId: the blog as a web page, or null when there is none */
    public String blogPage(Map<String, String> params) {
        for (JsonElement e : blogs) {
            JsonObject blog = e.getAsJsonObject();
            if (str(blog, "blogId").equals(params.get("blogId"))) {
                return "<html><head><meta charset=\"utf-8\"><title>" + str(blog, "title") + "</title></head><body><h1>"
                        + str(blog, "title") + "</h1><p>" + str(blog, "content") + "</p></body></html>";
            }
        }
        return null;
    }

    // ---------- people ----------

    /** yxy/search: name (encoded twice), type S alumni / T tutors / C classes, curPage, pageSize */
    public JsonObject search(Map<String, String> params) {
        String name = decodeAgain(params.get("name"));
        String type = params.get("type");
        if (!"C".equals(type)) {
            return peoplePage(params, person -> str(person, "type").equals(type) && str(person, "alumniName").contains(name));
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : classes) {
            JsonObject c = e.getAsJsonObject();
            if (!str(c, "className").isEmpty() && str(c, "dictName").contains(name)) {
                JsonObject row = new JsonObject();
                row.addProperty("name", str(c, "dictName"));
                row.addProperty("classId", str(c, "appClassId"));
                row.addProperty("className", str(c, "className"));
                rows.add(row);
            }
        }
        return yxyReply(OK, "success", page(rows, intParam(params, "curPage", 1), intParam(params, "pageSize", 10)));
    }

    /** The people that match, as personRow rows of the page that curPage and pageSize ask for. */
    private JsonObject peoplePage(Map<String, String> params, Predicate<JsonObject> match) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : people) {
            if (match.test(e.getAsJsonObject())) {
                rows.add(personRow(e.getAsJsonObject()));
            }
        }
        return yxyReply(OK, "success", page(rows, intParam(params, "curPage", 1), intParam(params, "pageSize", 10)));
    }

    /**
     * yxy/teacher/letter: tutors whose name starts with letter (pinyin initial); a blank letter
     * (the grid's ">") gives those under none of the grid's letters.
     */
    public JsonObject teachersByLetter(Map<String, String> params) {
        String letter = params.get("letter") == null ? "" : params.get("letter");
        return peoplePage(params, person -> {
            String initial = str(person, "letter");
            boolean match;
            if (letter.isEmpty()) {
                match = true;
            } else if (letter.trim().isEmpty()) {
                match = initial.isEmpty() || !"ABCDEFGHJKLMNOPQRSTWXYZ".contains(initial);
            } else {
                match = initial.equalsIgnoreCase(letter);
            }
            return "T".equals(str(person, "type")) && match;
        });
    }

    /** yxy/speciality?type=T|S: the specialities of the tutors or alumni, in first-seen order */
    public JsonObject specialities(Map<String, String> params) {
        JsonArray model = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (JsonElement e : people) {
            JsonObject person = e.getAsJsonObject();
            String code = str(person, "dictCode");
            if (str(person, "type").equals(params.get("type")) && !seen.contains(code)) {
                seen.add(code);
                JsonObject row = new JsonObject();
                row.addProperty("dictName", str(person, "spec"));
                row.addProperty("dictCode", code);
                model.add(row);
            }
        }
        return yxyReply(OK, "success", model);
    }

    /** yxy/teacher/list and yxy/alumni/list: dictCode (encoded twice), curPage, pageSize */
    public JsonObject members(String type, Map<String, String> params) {
        String dictCode = decodeAgain(params.get("dictCode"));
        return peoplePage(params, person -> str(person, "type").equals(type) && str(person, "dictCode").equals(dictCode));
    }

    // ---------- classes ----------

    /**
     * yxy/class/info?dictCode: classFlag "0" with the sub-specialities under dictCode, or "1" with
     * its classes.
     */
    public JsonObject classInfo(Map<String, String> params) {
        String dictCode = params.get("dictCode") == null ? "" : params.get("dictCode");
        JsonArray typeInfo = new JsonArray();
        for (JsonElement e : dicts) {
            JsonObject dict = e.getAsJsonObject();
            if (str(dict, "parentCode").equals(dictCode)) {
                JsonObject row = new JsonObject();
                row.addProperty("dictName", str(dict, "dictName"));
                row.addProperty("dictCode", str(dict, "dictCode"));
                typeInfo.add(row);
            }
        }
        String flag = "0";
        if (typeInfo.size() == 0) {
            flag = "1";
            for (JsonElement e : classes) {
                if (str(e.getAsJsonObject(), "dictCode").equals(dictCode)) {
                    typeInfo.add(e);
                }
            }
        }
        JsonObject model = new JsonObject();
        model.addProperty("classFlag", flag);
        model.add("typeInfo", typeInfo);
        return yxyReply(OK, "success", model);
    }

    // ---------- timetable and feedback ----------

    private static SimpleDateFormat day() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    }

    /**
     * yxy/schedule?classId&startDate&endDate: the class's weekly courses on each day of the range
     * (at most 31 days). A course's id is its rule and its day, e.g. "r1_20160425".
     */
    public JsonObject schedule(Map<String, String> params) {
        Date start;
        Date end;
        try {
            start = day().parse(params.get("startDate"));
            end = day().parse(params.get("endDate"));
        } catch (ParseException | RuntimeException e) {
            return yxyReply(400, "日期格式错误", new JsonArray());
        }
        JsonArray model = new JsonArray();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(start);
        for (int n = 0; n < 31 && !calendar.getTime().after(end); n++, calendar.add(Calendar.DATE, 1)) {
            for (JsonElement e : timetable) {
                JsonObject rule = e.getAsJsonObject();
                if (str(rule, "classId").equals(params.get("classId"))
                        && rule.get("weekday").getAsInt() == calendar.get(Calendar.DAY_OF_WEEK)) {
                    model.add(course(rule, calendar.getTime()));
                }
            }
        }
        return yxyReply(OK, "success", model);
    }

    private static JsonObject course(JsonObject rule, Date date) {
        JsonObject course = rule.deepCopy();
        course.remove("ruleId");
        course.remove("weekday");
        course.addProperty("courseId", str(rule, "ruleId") + "_" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(date));
        course.addProperty("courseDate", day().format(date));
        return course;
    }

    private JsonObject findCourse(String courseId) {
        if (courseId == null || courseId.indexOf('_') < 0) {
            return null;
        }
        String ruleId = courseId.substring(0, courseId.indexOf('_'));
        Date date;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
            format.setLenient(false);
            date = format.parse(courseId.substring(courseId.indexOf('_') + 1));
        } catch (ParseException e) {
            return null;
        }
        for (JsonElement e : timetable) {
            JsonObject rule = e.getAsJsonObject();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            if (str(rule, "ruleId").equals(ruleId) && rule.get("weekday").getAsInt() == calendar.get(Calendar.DAY_OF_WEEK)) {
                return course(rule, date);
            }
        }
        return null;
    }

    /** yxy/course/info?courseId&studentId: the course with this student's feedback, if given */
    public JsonObject courseInfo(Map<String, String> params) {
        JsonObject course = findCourse(params.get("courseId"));
        if (course == null) {
            return yxyReply(404, "课程不存在", new JsonObject());
        }
        JsonObject given = feedback.get(params.get("courseId") + "|" + params.get("studentId"));
        course.addProperty("scoreFlag", given == null ? "0" : "1");
        for (String key : new String[]{"courseGrade", "courseFeedback", "teacherGrade", "teacherFeedback"}) {
            course.addProperty(key, given == null ? "" : str(given, key));
        }
        return yxyReply(OK, "success", course);
    }

    /**
     * yxy/course/feedback: alumniId, courseId, courseGrade and teacherGrade (0–10), courseFeedback
     * and teacherFeedback (encoded twice). One feedback per student and course.
     */
    public synchronized JsonObject gradeFeedback(Map<String, String> params) {
        JsonObject model = new JsonObject();
        String key = params.get("courseId") + "|" + params.get("alumniId");
        int courseGrade = intParam(params, "courseGrade", -1);
        int teacherGrade = intParam(params, "teacherGrade", -1);
        String courseFeedback = decodeAgain(params.get("courseFeedback"));
        String teacherFeedback = decodeAgain(params.get("teacherFeedback"));
        int status = OK;
        if (findCourse(params.get("courseId")) == null) {
            status = 404;
            model.addProperty("message", "课程不存在");
        } else if (feedback.containsKey(key)) {
            status = 409;
            model.addProperty("message", "已提交过评价");
        } else if (courseGrade < 0 || courseGrade > 10 || teacherGrade < 0 || teacherGrade > 10
                || courseFeedback.isEmpty() || teacherFeedback.isEmpty()) {
            status = 400;
            model.addProperty("message", "评价不完整");
        } else {
            JsonObject given = new JsonObject();
            given.addProperty("courseGrade", String.valueOf(courseGrade));
            given.addProperty("courseFeedback", courseFeedback);
            given.addProperty("teacherGrade", String.valueOf(teacherGrade));
            given.addProperty("teacherFeedback", teacherFeedback);
            feedback.put(key, given);
            model.addProperty("success", UUID.randomUUID().toString().replace("-", ""));
            model.addProperty("message", "提交成功");
        }
        return yxyReply(status, status == OK ? "success" : "fail", model);
    }
}
