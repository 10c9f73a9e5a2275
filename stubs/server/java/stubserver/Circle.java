// Part of the backend stand-in: the circle (posts, likes, comments, uploads), notices beyond the home screens
// (read, publish, edit, delete), life records (events, a child's records by day, class and student trees) and
// the school introduction.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.Db.i;
import static stubserver.Db.s;
import static stubserver.StubServer.db;

class Circle {
    static void register() {
        StubServer.route("cc/circles2", Circle::feed);
        StubServer.route("cc/personRecord", Circle::mine);
        StubServer.route("cc/add", Circle::add);
        StubServer.route("cc/upload", Circle::upload);
        StubServer.route("cc/delete", Circle::delete);
        StubServer.route("lc/add", Circle::love);
        StubServer.route("cmt/add", Circle::comment);
        StubServer.route("notice/yiDu", Circle::noticeRead);
        StubServer.route("notice/add", Circle::noticeAdd);
        StubServer.route("notice/update", Circle::noticeUpdate);
        StubServer.route("notice/delete", r -> {
            db.table("notices").remove(db.get("notices", "ntid", r.need("id")));
            return null;
        });
        StubServer.route("event/query", r -> db.table("events"));
        StubServer.route("life/query2", Circle::lifeDay);
        StubServer.route("life/tree", r -> teams(db.where("teams", "nid", r.need("nid"))));
        StubServer.route("life/studentList", r -> teams(db.where("teams", "tid", r.need("tid"))));
        StubServer.route("sy/getSummary", r -> {
            JsonObject o = db.one("summaries", "nid", r.need("nid"));
            return o == null ? new JsonObject() : o;
        });
        StubServer.route("sy/add", r -> summary(r, new JsonObject()));
        StubServer.route("sy/update", r -> summary(r, db.get("summaries", "syid", r.need("syid"))));
        StubServer.route("sy/upload", Circle::urls);
    }

    /** 园圈：给了 nid（园长）看全园，否则看 tid 班级及全园（tid 0）的帖子；新的在前 */
    static Object feed(Req r) {
        if (r.param("nid") != null) return page(db.where("circles", "nid", r.param("nid")), r);
        String tid = r.need("tid");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : db.where("circles", "nid", s(db.get("teams", "tid", tid), "nid"))) {
            if (s(c, "tid").equals(tid) || i(c, "tid") == 0) l.add(c);
        }
        return page(l, r);
    }

    /** 我的园圈（type 1 家长 uid，2 园丁 hid），content 为搜索词 */
    static Object mine(Req r) {
        String key = r.param("type", "1").equals("1") ? "uid" : "hid";
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : db.where("circles", key, r.need(key))) if (s(c, "content").contains(r.param("content", ""))) l.add(c);
        return page(l, r);
    }

    static JsonObject page(List<JsonObject> l, Req r) {
        l.sort(Comparator.comparing((JsonObject o) -> s(o, "date") + s(o, "time")).thenComparing(o -> i(o, "crid")).reversed());
        return Db.paged(l, r, Circle::post);
    }

    /** 一条帖子（Yuanquan）：作者、图片或视频、赞和评论 */
    static JsonObject post(JsonObject c) {
        JsonObject o = Db.pick(c, "crid", "uid", "hid", "content", "img", "video", "videoCover", "type");
        o.add("slt_img", c.get("img"));
        o.addProperty("date", millis(c));
        JsonObject u = db.one("users", "uid", i(c, "uid")), t = db.one("teachers", "hid", i(c, "hid"));
        o.addProperty("nickname", u == null ? "" : s(c, "nickname").isEmpty() ? s(u, "nickname") : s(c, "nickname"));
        o.addProperty("u_nickname", s(u, "nickname"));
        o.addProperty("u_icon", s(u, "icon"));
        o.addProperty("teacher_nickname", s(t, "teacher_nickname"));
        o.addProperty("teacher_name", s(t, "teacher_name"));
        o.addProperty("t_icon", s(t, "icon"));
        JsonArray loves = new JsonArray();
        for (JsonObject l : db.where("loves", "cid", i(c, "crid"))) {
            JsonObject lo = Db.pick(l, "lid", "cid", "uid", "hid", "nickname");
            JsonObject lt = db.one("teachers", "hid", i(l, "hid"));
            lo.addProperty("teacher_nickname", s(lt, "teacher_nickname"));
            lo.addProperty("teacher_name", s(lt, "teacher_name"));
            loves.add(lo);
        }
        o.add("loves", loves);
        JsonArray comments = new JsonArray();
        for (JsonObject m : db.where("comments", "crid", i(c, "crid"))) {
            JsonObject mo = Db.pick(m, "ctid", "type", "content", "from_uid", "from_hid", "from_nickname", "to_uid", "to_hid", "to_nickname");
            mo.addProperty("date", millis(m));
            mo.addProperty("role", i(m, "from_uid") != 0 ? "user" : "teacher");
            JsonObject from = db.one("teachers", "hid", i(m, "from_hid")), to = db.one("teachers", "hid", i(m, "to_hid"));
            mo.addProperty("from_teacher_nickname", s(from, "teacher_nickname"));
            mo.addProperty("from_teacher_name", s(from, "teacher_name"));
            mo.addProperty("to_teacher_nickname", s(to, "teacher_nickname"));
            mo.addProperty("to_teacher_name", s(to, "teacher_name"));
            comments.add(mo);
        }
        o.add("comments", comments);
        return o;
    }

    /** 行的 date（yyyy-MM-dd）和 time（HH:mm）合成毫秒 */
    static long millis(JsonObject o) {
        return LocalDate.parse(s(o, "date")).atTime(LocalTime.parse(s(o, "time"))).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** 记下今天和此刻 */
    static JsonObject stamp(JsonObject o) {
        o.addProperty("date", Db.today());
        o.addProperty("time", LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm")));
        return o;
    }

    /** 发圈：家长带 uid、sid，园丁带 hid、tid（园长还带 nid）；img 为逗号隔开的图片地址，或 video */
    static Object add(Req r) {
        JsonObject c = new JsonObject();
        c.addProperty("crid", db.nextId("circles", "crid"));
        int tid;
        if (r.param("uid") != null) {
            c.addProperty("uid", r.intParam("uid", 0));
            c.addProperty("nickname", r.param("nickname", ""));
            tid = i(db.get("students", "sid", r.need("sid")), "tid");
        } else {
            c.addProperty("hid", r.intParam("hid", 0));
            tid = r.param("nid") != null ? 0 : r.intParam("tid", 0);
        }
        c.addProperty("tid", tid);
        c.addProperty("nid", r.param("nid") != null ? r.intParam("nid", 0) : i(db.get("teams", "tid", tid), "nid"));
        c.addProperty("content", r.param("content", ""));
        c.add("img", list(r.param("img", "")));
        c.addProperty("video", r.param("video", ""));
        c.addProperty("videoCover", r.param("videoCover", ""));
        c.addProperty("type", !s(c, "video").isEmpty() ? "4" : c.getAsJsonArray("img").size() > 0 ? "2" : "1");
        db.insert("circles", stamp(c));
        JsonObject d = new JsonObject();
        d.addProperty("crid", i(c, "crid"));
        return d;
    }

    /** 逗号隔开的地址 */
    static JsonArray list(String s) {
        JsonArray a = new JsonArray();
        for (String p : s.split(",")) if (!p.trim().isEmpty()) a.add(p.trim());
        return a;
    }

    /** 存下上传的文件，回它们的地址 */
    static JsonArray urls(Req r) throws Exception {
        JsonArray a = new JsonArray();
        for (Req.Upload u : r.files) a.add(StubServer.saveUpload(r, u));
        return a;
    }

    /** 园圈上传：{urls, videoCover}；视频的封面需解码视频，这里没有，给空 */
    static Object upload(Req r) throws Exception {
        JsonObject d = new JsonObject();
        d.add("urls", urls(r));
        d.addProperty("videoCover", "");
        return d;
    }

    /** 删帖，连同它的赞和评论 */
    static Object delete(Req r) {
        JsonObject c = db.get("circles", "crid", r.need("crid"));
        for (JsonObject l : db.where("loves", "cid", i(c, "crid"))) db.table("loves").remove(l);
        for (JsonObject m : db.where("comments", "crid", i(c, "crid"))) db.table("comments").remove(m);
        db.table("circles").remove(c);
        return null;
    }

    /** 点赞（status 1）或取消（status 2），家长按 uid，园丁按 hid */
    static Object love(Req r) {
        JsonObject c = db.get("circles", "crid", r.need("cid"));
        String key = r.param("uid") != null ? "uid" : "hid";
        for (JsonObject l : db.where("loves", "cid", i(c, "crid"))) if (s(l, key).equals(r.need(key))) db.table("loves").remove(l);
        if (r.need("status").equals("1")) {
            JsonObject l = new JsonObject();
            l.addProperty("lid", db.nextId("loves", "lid"));
            l.addProperty("cid", i(c, "crid"));
            l.addProperty(key, r.intParam(key, 0));
            if (key.equals("uid")) l.addProperty("nickname", r.param("nickname", ""));
            db.insert("loves", l);
        }
        return null;
    }

    /** 评论（type 1）或回复（type 2），回 ctid */
    static Object comment(Req r) {
        JsonObject c = db.get("circles", "crid", r.need("circle.crid"));
        JsonObject m = new JsonObject();
        m.addProperty("ctid", db.nextId("comments", "ctid"));
        m.addProperty("crid", i(c, "crid"));
        m.addProperty("type", r.param("type", "1"));
        m.addProperty("content", r.need("content"));
        for (String k : new String[]{"from_uid", "from_hid", "to_uid", "to_hid"}) m.addProperty(k, r.intParam(k, 0));
        m.addProperty("from_nickname", r.param("from_nickname", ""));
        m.addProperty("to_nickname", r.param("to_nickname", ""));
        db.insert("comments", stamp(m));
        JsonObject d = new JsonObject();
        d.addProperty("ctid", i(m, "ctid"));
        return d;
    }

    /** 标记通知已读（readers 里记下读者） */
    static Object noticeRead(Req r) {
        JsonObject n = db.get("notices", "ntid", r.need("ntid"));
        if (!n.has("readers")) n.add("readers", new JsonArray());
        if (!Db.read(n, Home.reader(r))) n.getAsJsonArray("readers").add(Home.reader(r));
        return null;
    }

    static Object noticeAdd(Req r) {
        JsonObject n = new JsonObject();
        n.addProperty("ntid", db.nextId("notices", "ntid"));
        n.addProperty("nid", r.intParam("nid", 0));
        n.addProperty("hid", r.intParam("hid", 0));
        n.addProperty("title", r.need("title"));
        n.addProperty("content", r.need("content"));
        n.addProperty("date", Db.today());
        n.addProperty("type", "园所通知");
        n.addProperty("icon", "");
        n.add("readers", new JsonArray());
        db.insert("notices", n);
        return null;
    }

    static Object noticeUpdate(Req r) {
        JsonObject n = db.get("notices", "ntid", r.need("ntid"));
        n.addProperty("title", r.need("title"));
        n.addProperty("content", r.need("content"));
        return null;
    }

    /** 孩子某天的生活记录，按事件分组（Shdd2），给了 eventId（非 0）只回该事件的；日期可不补零（2024-5-3） */
    static Object lifeDay(Req r) {
        String date = LocalDate.parse(r.need("date"), DateTimeFormatter.ofPattern("y-M-d")).toString();
        JsonArray a = new JsonArray();
        for (JsonObject e : db.all("events")) {
            if (!r.param("eventId", "0").equals("0") && !r.param("eventId").equals(s(e, "eventId"))) continue;
            JsonArray content = new JsonArray();
            for (JsonObject l : db.where("life", "sid", r.need("sid"))) {
                if (i(l, "eventId") != i(e, "eventId") || !s(l, "date").equals(date)) continue;
                JsonObject o = Db.pick(l, "name");
                o.addProperty("date", s(l, "date") + " " + s(l, "time"));
                content.add(o);
            }
            if (content.size() == 0) continue;
            JsonObject g = new JsonObject();
            g.addProperty("name", s(e, "name"));
            g.add("content", content);
            a.add(g);
        }
        return a;
    }

    /** 班级和各班学生（Bjxs） */
    static Object teams(List<JsonObject> teams) {
        JsonArray a = new JsonArray();
        for (JsonObject t : teams) {
            JsonArray content = new JsonArray();
            for (JsonObject st : db.where("students", "tid", i(t, "tid"))) {
                JsonObject o = Db.pick(st, "sid");
                o.addProperty("name", s(st, "s_name"));
                o.addProperty("icon", s(st, "s_icon"));
                content.add(o);
            }
            JsonObject g = new JsonObject();
            g.addProperty("name", s(t, "team_name"));
            g.add("content", content);
            a.add(g);
        }
        return a;
    }

    /** 新建（sy/add 带 nid）或修改校园简介；img 为逗号隔开的图片地址 */
    static Object summary(Req r, JsonObject o) {
        if (!o.has("syid")) {
            o.addProperty("syid", db.nextId("summaries", "syid"));
            o.addProperty("nid", r.intParam("nid", 0));
            db.insert("summaries", o);
        }
        for (String k : new String[]{"title", "content", "address", "phone"}) o.addProperty(k, r.need(k));
        o.add("img", list(r.param("img", "")));
        return null;
    }
}
