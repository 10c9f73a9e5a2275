// Part of the backend stand-in: the paths of homework (hw/, wc/ submissions and marking), class activities (ca/),
// courses (cs/), weekly plans (plan/); the class pickers' dt/teams is in Checks.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.Comparator;
import java.util.List;

import static stubserver.Db.i;
import static stubserver.Db.s;
import static stubserver.StubServer.db;

class Classwork {
    static void register() {
        StubServer.route("hw/query", Classwork::homework);
        StubServer.route("hw/yiDu", r -> readBy(db.get("homework", "hwid", r.need("hwid")), "u" + r.need("uid")));
        StubServer.route("hw/add", r -> save(new JsonObject(), r, "homework", "hwid", "date", "subject"));
        StubServer.route("hw/update", r -> save(db.get("homework", "hwid", r.need("hwid")), r, "homework", "hwid", "date", "subject"));
        StubServer.route("hw/delete", r -> {
            for (JsonObject w : db.where("wc", "hwid", r.need("hwid"))) db.table("wc").remove(w); // 连同交的作业
            return db.table("homework").remove(db.get("homework", "hwid", r.need("hwid")));
        });
        StubServer.route("hw/upload", Classwork::upload);
        StubServer.route("wc/isTiJiao", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("isSend", submission(r.need("hwid"), r.need("tjrid")) != null ? "是" : "否");
            return o;
        });
        StubServer.route("wc/add", Classwork::submit);
        StubServer.route("wc/update", r -> fill(db.get("wc", "wcid", r.need("wcid")), r));
        StubServer.route("wc/upload", Classwork::uploadWork);
        StubServer.route("wc/yiTiJiao", r -> work(submission(r.need("hwid"), r.need("tjrid"))));
        StubServer.route("wc/yiTiJiaoList", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject w : db.where("wc", "hwid", r.need("hwid"))) a.add(work(w));
            return a;
        });
        StubServer.route("wc/weiTiJiaoList", Classwork::notSubmitted);
        StubServer.route("wc/piGai", Classwork::mark);
        StubServer.route("ca/query", Classwork::activities);
        StubServer.route("ca/yiDu", r -> readBy(db.get("activities", "caid", r.need("caid")), "u" + r.need("uid")));
        StubServer.route("ca/add", r -> save(new JsonObject(), r, "activities", "caid", "activityDate", "title"));
        StubServer.route("ca/update", r -> save(db.get("activities", "caid", r.need("caid")), r, "activities", "caid", "activityDate", "title"));
        StubServer.route("ca/delete", r -> db.table("activities").remove(db.get("activities", "caid", r.need("caid"))));
        StubServer.route("ca/upload", Classwork::upload);
        StubServer.route("cs/list", Classwork::courses);
        StubServer.route("cs/batchAddUpdate", r -> {
            for (JsonElement e : JsonParser.parseString(r.body).getAsJsonArray()) {
                JsonObject c = e.getAsJsonObject();
                course(i(c, "tid"), s(c, "date")).addProperty("discipline", s(c, "discipline"));
            }
            return null;
        });
        StubServer.route("cs/copyWeek", r -> {
            int tid = r.intParam("tid", 0);
            for (String d : r.need("dates").split(",")) {
                course(tid, LocalDate.parse(d).plusDays(7).toString()).addProperty("discipline", s(course(tid, d), "discipline"));
            }
            return null;
        });
        StubServer.route("plan/list", r -> {
            List<JsonObject> l = db.where("plans", "tid", r.need("tid"));
            l.sort(Comparator.comparing((JsonObject o) -> s(o, "stdate")).reversed());
            JsonArray a = new JsonArray();
            for (JsonObject p : l) {
                JsonObject o = p.deepCopy();
                o.addProperty("title", s(p, "stdate") + "至" + s(p, "edate")); // 标题为起止日期
                a.add(o);
            }
            return a;
        });
        StubServer.route("plan/add", r -> plan(new JsonObject(), r));
        StubServer.route("plan/update", r -> plan(db.get("plans", "pid", r.need("pid")), r));
        StubServer.route("plan/delete", r -> db.table("plans").remove(db.get("plans", "pid", r.need("pid"))));
    }

    static Object readBy(JsonObject o, String reader) {
        if (!o.has("readers")) o.add("readers", new JsonArray());
        if (!Db.read(o, reader)) o.getAsJsonArray("readers").add(reader);
        return null;
    }

    /** "a,b," 形式的图片地址转成数组 */
    static JsonArray urls(String joined) {
        JsonArray a = new JsonArray();
        for (String u : joined.split(",")) if (!u.trim().isEmpty()) a.add(u.trim());
        return a;
    }

    /** 新增或修改作业、活动：hid 为发布人，tid 只在新增时取 */
    static Object save(JsonObject o, Req r, String table, String key, String dateKey, String titleKey) {
        if (!o.has(key)) {
            o.addProperty(key, db.nextId(table, key));
            o.addProperty("tid", r.intParam("tid", 0));
            o.addProperty("nid", i(db.one("teams", "tid", r.intParam("tid", 0)), "nid"));
            o.addProperty("date", r.param("date", Db.today()));
            o.add("readers", new JsonArray());
            db.insert(table, o);
        }
        if (r.param(dateKey) != null) o.addProperty(dateKey, r.param(dateKey));
        o.addProperty(titleKey, r.need(titleKey));
        o.addProperty("content", r.param("content", ""));
        o.add("img", urls(r.param("img", "")));
        o.addProperty("teacher_nickname", s(db.one("teachers", "hid", r.param("hid", "0")), "teacher_nickname"));
        return null;
    }

    static Object upload(Req r) throws Exception {
        JsonArray a = new JsonArray();
        for (Req.Upload u : r.files) a.add(StubServer.saveUpload(r, u));
        return a;
    }

    /** 某天某班的作业，新的在前；家长看已读未读和自己孩子是否已交，老师看交了几人 */
    static Object homework(Req r) {
        String who = "u" + r.param("uid"), sid = r.param("sid", "0"), date = r.need("date");
        int students = db.where("students", "tid", r.need("tid")).size();
        List<JsonObject> l = db.where("homework", "tid", r.need("tid"));
        l.sort(Comparator.comparing((JsonObject o) -> i(o, "hwid")).reversed());
        JsonArray a = new JsonArray();
        for (JsonObject h : l) {
            if (!s(h, "date").equals(date)) continue;
            JsonObject o = Db.pick(h, "hwid", "tid", "subject", "content", "date", "teacher_nickname");
            o.add("img", h.has("img") ? h.get("img") : new JsonArray());
            int done = db.where("wc", "hwid", i(h, "hwid")).size();
            o.addProperty("yiTiJiaoCount", done);
            o.addProperty("weiTiJiaoCount", students - done);
            o.addProperty("isSend", submission(s(h, "hwid"), sid) != null ? "是" : "否");
            o.addProperty("status", Db.read(h, who) ? "已读" : "未读");
            a.add(o);
        }
        return a;
    }

    static JsonObject submission(String hwid, String sid) {
        for (JsonObject w : db.where("wc", "hwid", hwid)) if (s(w, "tjrid").equals(sid)) return w;
        return null;
    }

    /** 交的作业，带上孩子的名字和头像 */
    static JsonObject work(JsonObject w) {
        if (w == null) throw new StubServer.Fail("还未提交作业");
        JsonObject o = w.deepCopy();
        JsonObject st = db.get("students", "sid", s(w, "tjrid"));
        o.addProperty("name", s(st, "s_name"));
        o.addProperty("icon", s(st, "s_icon"));
        return o;
    }

    static Object submit(Req r) {
        if (submission(r.need("hwid"), r.need("tjrid")) != null) throw new StubServer.Fail("作业已提交");
        JsonObject w = new JsonObject();
        w.addProperty("wcid", db.nextId("wc", "wcid"));
        w.addProperty("hwid", r.intParam("hwid", 0));
        w.addProperty("tjrid", r.intParam("tjrid", 0));
        w.addProperty("uid", r.intParam("uid", 0));
        w.addProperty("status", false);
        w.addProperty("pingfen", 0);
        db.insert("wc", w);
        return fill(w, r);
    }

    static Object fill(JsonObject w, Req r) {
        w.addProperty("content", r.param("content", ""));
        w.add("img", urls(r.param("img", "")));
        w.addProperty("video", r.param("video", ""));
        w.addProperty("videoImg", r.param("videoImg", ""));
        w.addProperty("shichang", r.intParam("shichang", 0));
        w.addProperty("date", Db.today());
        return null;
    }

    /** 交作业的上传：图片地址在 urls，视频另放在 video（无封面、时长未知） */
    static Object uploadWork(Req r) throws Exception {
        JsonObject o = new JsonObject();
        JsonArray urls = new JsonArray();
        o.addProperty("video", "");
        for (Req.Upload u : r.files) {
            String url = StubServer.saveUpload(r, u);
            String type = java.net.URLConnection.guessContentTypeFromName(u.filename);
            if (type != null && type.startsWith("video")) o.addProperty("video", url);
            else urls.add(url);
        }
        o.add("urls", urls);
        o.addProperty("videoImg", "");
        o.addProperty("shichang", 0);
        return o;
    }

    static Object notSubmitted(Req r) {
        JsonObject h = db.get("homework", "hwid", r.need("hwid"));
        JsonArray a = new JsonArray();
        for (JsonObject st : db.where("students", "tid", i(h, "tid"))) {
            if (submission(s(h, "hwid"), s(st, "sid")) != null) continue;
            JsonObject o = new JsonObject();
            o.addProperty("name", s(st, "s_name"));
            o.addProperty("icon", s(st, "s_icon"));
            o.addProperty("status", false);
            a.add(o);
        }
        return a;
    }

    /** 批改：评分、评语、批改人和日期 */
    static Object mark(Req r) {
        JsonObject w = db.get("wc", "wcid", r.need("wcid"));
        w.addProperty("status", true);
        w.addProperty("pingfen", r.intParam("pingfen", 0));
        w.addProperty("pingyu", r.param("pingyu", ""));
        w.addProperty("pgrid", r.intParam("pgrid", 0));
        w.addProperty("pgr_name", s(db.one("teachers", "hid", r.param("pgrid", "0")), "teacher_nickname"));
        w.addProperty("pg_date", Db.today());
        return null;
    }

    /** 班级活动，新发布的在前，分页；status 按家长算 */
    static Object activities(Req r) {
        List<JsonObject> l = db.where("activities", "tid", r.need("tid"));
        l.sort(Comparator.comparing((JsonObject o) -> s(o, "date")).thenComparing(o -> i(o, "caid")).reversed());
        String who = "u" + r.param("uid");
        JsonObject d = Db.paged(l, r, a -> {
            JsonObject o = Db.pick(a, "caid", "tid", "title", "content", "date", "activityDate", "teacher_nickname");
            o.add("img", a.has("img") ? a.get("img") : new JsonArray());
            o.addProperty("status", Db.read(a, who) ? "已读" : "未读");
            return o;
        });
        d.addProperty("total", l.size());
        return d;
    }

    /** 某班某天的课程，没有就新建一行 */
    static JsonObject course(int tid, String date) {
        for (JsonObject c : db.where("courses", "tid", tid)) if (s(c, "date").equals(date)) return c;
        JsonObject c = new JsonObject();
        c.addProperty("csid", db.nextId("courses", "csid"));
        c.addProperty("tid", tid);
        c.addProperty("date", date);
        c.addProperty("discipline", "");
        db.insert("courses", c);
        return c;
    }

    /** date_start 到 date_end 每天一行，没排课的 discipline 为空 */
    static Object courses(Req r) {
        int tid = r.intParam("tid", 0);
        JsonArray a = new JsonArray();
        for (LocalDate d = LocalDate.parse(r.need("date_start")); !d.isAfter(LocalDate.parse(r.need("date_end"))); d = d.plusDays(1)) {
            JsonObject o = null;
            for (JsonObject c : db.where("courses", "tid", tid)) if (s(c, "date").equals(d.toString())) o = c;
            if (o == null) {
                o = new JsonObject();
                o.addProperty("tid", tid);
                o.addProperty("date", d.toString());
                o.addProperty("discipline", "");
            }
            a.add(o);
        }
        return a;
    }

    /** 周计划：content 为各版块的 JSON */
    static Object plan(JsonObject p, Req r) {
        if (!p.has("pid")) {
            p.addProperty("pid", db.nextId("plans", "pid"));
            p.addProperty("tid", r.intParam("tid", 0));
            db.insert("plans", p);
        }
        p.addProperty("stdate", r.need("stdate"));
        p.addProperty("edate", r.need("edate"));
        p.addProperty("content", r.need("content"));
        return null;
    }
}
