// Part of the backend stand-in: leave of children and staff (apply, duration, edit, delete, approve, cancel early),
// medicine requests and their feeding record, and the health daily reports.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.Db.i;
import static stubserver.Db.s;
import static stubserver.StubServer.db;

/**
 * Registers the leave, medicine and daily health report paths. add creates a leave row in table qj
 * at status 0, with an approver from approver: a non-principal teacher of the child's class, or
 * else the principal. approve later sets that status. cancelEarly turns the row into a 销假 request,
 * and when approveCancel sets xj_status to 1 the leave's end moves to the cancelled date. Lists
 * keep rows whose date starts with the given month, newest first, and state picks status or
 * xj_status. Medicine rows start unfed until wy/weiYao. report marks a daily report 1 when every
 * answer is normal, else 2.
 */
class Leave {
    static void register() {
        StubServer.route("qj/shichang", Leave::duration);
        StubServer.route("qj/xjShichang", Leave::duration);
        StubServer.route("qj/upload", r -> {//请假图片：{urls: [...]}
            JsonObject d = new JsonObject();
            d.add("urls", uploads(r));
            return d;
        });
        StubServer.route("qj/add", Leave::add);
        StubServer.route("qj/update", Leave::update);
        StubServer.route("qj/delete", r -> {
            db.table("qj").remove(db.get("qj", "qjid", r.need("qjid")));
            return null;
        });
        StubServer.route("qj/userList", Leave::userList);
        StubServer.route("qj/shenpiList", Leave::approvals);
        StubServer.route("qj/shenpi", Leave::approve);
        StubServer.route("qj/xjAdd", Leave::cancelEarly);
        StubServer.route("qj/xjShenPi", Leave::approveCancel);
        StubServer.route("wy/upload", r -> {//喂药图片：逗号连起来的地址
            StringBuilder urls = new StringBuilder();
            for (JsonElement u : uploads(r)) urls.append(u.getAsString()).append(',');
            return urls.toString();
        });
        StubServer.route("wy/add", Leave::addMedicine);
        StubServer.route("wy/update", r -> {
            JsonObject w = db.get("wy", "wyid", r.need("wyid"));
            w.add("img", list(r.param("img")));
            w.addProperty("shm", r.need("shm"));
            w.addProperty("wyDate", r.need("wyDate"));
            w.addProperty("bz", r.param("bz", ""));
            return null;
        });
        StubServer.route("wy/delete", r -> {
            db.table("wy").remove(db.get("wy", "wyid", r.need("wyid")));
            return null;
        });
        StubServer.route("wy/jzList", r -> medicines("sid", r.need("sid"), r));
        StubServer.route("wy/lsList", r -> medicines("tid", r.need("tid"), r));
        StubServer.route("wy/weiYao", r -> {//老师喂了药
            JsonObject w = db.get("wy", "wyid", r.need("wyid"));
            JsonObject t = db.get("teachers", "hid", r.need("hid"));
            w.addProperty("status", true);
            w.addProperty("hid", i(t, "hid"));
            w.addProperty("teacher_name", s(t, "teacher_name"));
            w.add("wyImg", list(r.param("wyImg")));
            w.addProperty("py", r.param("py", ""));
            return null;
        });
        StubServer.route("er/add", r -> {
            JsonObject st = db.get("students", "sid", r.need("sid"));
            JsonObject e = new JsonObject();
            e.addProperty("eid", db.nextId("er", "eid"));
            e.addProperty("sid", i(st, "sid"));
            e.addProperty("tid", i(st, "tid"));
            e.addProperty("uid", r.intParam("uid", 0));
            e.addProperty("date", Db.today());
            db.insert("er", report(e, r));
            return null;
        });
        StubServer.route("er/update", r -> {
            report(db.get("er", "eid", r.need("eid")), r);
            return null;
        });
        StubServer.route("er/query", r -> {//孩子的日报，新的在前，分页
            List<JsonObject> l = db.where("er", "sid", r.need("sid"));
            l.sort(Comparator.comparing((JsonObject o) -> s(o, "date")).thenComparing(o -> i(o, "eid")).reversed());
            JsonObject d = Db.paged(l, r, o -> Db.pick(o, "eid", "date", "status", "temperature", "symptom", "goOut", "contact", "remark"));
            d.addProperty("total", l.size());
            return d;
        });
        StubServer.route("er/xiangQing", r -> {//孩子某天的日报
            JsonObject found = null;
            for (JsonObject e : db.where("er", "sid", r.need("sid"))) if (s(e, "date").equals(r.need("date"))) found = e;
            if (found == null) throw new StubServer.Fail("没有该天的日报");
            return found;
        });
        StubServer.route("er/list", Leave::reportsByTeam);
    }

    /** 上传的文件存下，返回各自的 URL */
    static JsonArray uploads(Req r) throws IOException {
        JsonArray urls = new JsonArray();
        for (Req.Upload u : r.files) urls.add(StubServer.saveUpload(r, u));
        return urls;
    }

    /** 逗号连起来的值（图片地址、病症）拆成数组，空项不要 */
    static JsonArray list(String joined) {
        JsonArray a = new JsonArray();
        if (joined == null || joined.equals("null")) return a;
        for (String v : joined.split(",")) if (!v.trim().isEmpty()) a.add(v.trim());
        return a;
    }

    /** 请假时长：起止日期之间的天数，上午、下午各算半天 */
    static Object duration(Req r) {
        long halves = 2 * (ChronoUnit.DAYS.between(LocalDate.parse(r.need("start")), LocalDate.parse(r.need("end"))) + 1);
        if (r.need("sdStart").equals("下午")) halves--;
        if (r.need("sdEnd").equals("上午")) halves--;
        if (halves <= 0) throw new StubServer.Fail("结束时间不能小于开始时间");
        return (halves % 2 == 0 ? String.valueOf(halves / 2) : halves / 2 + ".5") + "天";
    }

    /** 审批人：孩子的请假给班上的老师（班上没有老师时给园长），老师的请假给园长 */
    static JsonObject approver(int nid, int tid) {
        for (JsonObject t : db.where("teachers", "nid", nid)) if (tid != 0 && i(t, "tid") == tid && !s(t, "jobTitle").equals("园长")) return t;
        for (JsonObject t : db.where("teachers", "nid", nid)) if (s(t, "jobTitle").equals("园长")) return t;
        throw new StubServer.Fail("没有审批人");
    }

    static Object add(Req r) {
        JsonObject q = new JsonObject(), applicant, sp;
        int userid = r.intParam("userid", 0);
        q.addProperty("qjid", db.nextId("qj", "qjid"));
        if (r.need("jobtitle").equals("学生")) {
            applicant = db.get("students", "sid", userid);
            JsonObject team = db.get("teams", "tid", i(applicant, "tid"));
            q.addProperty("sid", userid);
            q.addProperty("username", s(applicant, "s_name"));
            q.addProperty("team_name", s(team, "team_name"));
            sp = approver(i(team, "nid"), i(team, "tid"));
        } else {
            applicant = db.get("teachers", "hid", userid);
            q.addProperty("hid", userid);
            q.addProperty("username", s(applicant, "teacher_name"));
            q.addProperty("team_name", s(db.one("teams", "tid", i(applicant, "tid")), "team_name"));
            sp = approver(i(applicant, "nid"), 0);
        }
        q.addProperty("userid", userid);
        q.addProperty("jobtitle", r.need("jobtitle"));
        q.addProperty("date", Db.today());
        q.addProperty("isQjOrXj", "请假");
        q.addProperty("spid", i(sp, "hid"));
        q.addProperty("sp_name", s(sp, "teacher_name"));
        q.addProperty("sp_beizhu", "");
        fill(q, r);
        q.addProperty("status", 0);
        db.insert("qj", q);
        return null;
    }

    /** 申请和修改共有的字段 */
    static void fill(JsonObject q, Req r) {
        q.addProperty("type", r.need("type"));
        q.addProperty("start", r.need("start"));
        q.addProperty("sdStart", r.need("sdStart"));
        q.addProperty("end", r.need("end"));
        q.addProperty("sdEnd", r.need("sdEnd"));
        q.addProperty("shichang", r.need("shichang"));
        q.add("zhengzhuang", list(r.param("zhengzhuang")));
        q.addProperty("beizhu", r.param("beizhu", ""));
        q.add("img", list(r.param("img")));
    }

    /** 修改后重新等待审批 */
    static Object update(Req r) {
        JsonObject q = db.get("qj", "qjid", r.need("qjid"));
        fill(q, r);
        q.addProperty("status", r.intParam("status", 0));
        return null;
    }

    /** 请假的状态：请假看 status，销假看 xj_status */
    static int state(JsonObject q) {
        return s(q, "isQjOrXj").equals("销假") ? i(q, "xj_status") : i(q, "status");
    }

    /** 列表里的一条：开始、结束带上午/下午（如 "2024-05-06 上午"），图片、病症总是数组 */
    static JsonObject view(JsonObject q) {
        JsonObject o = q.deepCopy();
        o.addProperty("start", s(q, "start") + " " + (q.has("sdStart") ? s(q, "sdStart") : "上午"));
        o.addProperty("end", s(q, "end") + " " + (q.has("sdEnd") ? s(q, "sdEnd") : "下午"));
        if (!q.has("isQjOrXj")) o.addProperty("isQjOrXj", "请假");
        if (!q.has("img")) o.add("img", new JsonArray());
        if (!q.has("zhengzhuang")) o.add("zhengzhuang", new JsonArray());
        return o;
    }

    /** 某月的请假，新的在前；status 有值时只要这个状态的 */
    static JsonArray leaves(List<JsonObject> rows, String month, String status) {
        rows.sort(Comparator.comparing((JsonObject o) -> s(o, "date")).thenComparing(o -> i(o, "qjid")).reversed());
        JsonArray a = new JsonArray();
        for (JsonObject q : rows) {
            if (!s(q, "date").startsWith(month)) continue;
            if (status == null || String.valueOf(state(q)).equals(status)) a.add(view(q));
        }
        return a;
    }

    /** 我的请假：孩子的（jobtitle 学生，userid 为 sid）或园丁自己的（userid 为 hid） */
    static Object userList(Req r) {
        return leaves(db.where("qj", r.need("jobtitle").equals("学生") ? "sid" : "hid", r.need("userid")), r.need("date"), r.param("status"));
    }

    /** 待我审批（status 0）和我已审批（status 1）的请假、销假 */
    static Object approvals(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        boolean done = r.intParam("status", 0) != 0;
        for (JsonObject q : db.where("qj", "spid", r.need("hid"))) if ((state(q) != 0) == done) rows.add(q);
        return leaves(rows, r.need("date"), null);
    }

    static Object approve(Req r) {
        JsonObject q = db.get("qj", "qjid", r.need("qjid"));
        JsonObject t = db.get("teachers", "hid", r.need("spid"));
        q.addProperty("status", r.intParam("status", 0));
        q.addProperty("spid", i(t, "hid"));
        q.addProperty("sp_name", s(t, "teacher_name"));
        q.addProperty("sp_beizhu", r.param("sp_beizhu", ""));
        return null;
    }

    /** 销假：提前结束已同意的请假，交给原审批人 */
    static Object cancelEarly(Req r) {
        JsonObject q = db.get("qj", "qjid", r.need("qjid"));
        q.addProperty("isQjOrXj", "销假");
        q.addProperty("xj_end", r.need("xj_end").split(" ")[0]);
        q.addProperty("xj_sdEnd", r.need("xj_sdEnd"));
        q.addProperty("xj_shichang", r.param("xj_shichang", ""));
        q.addProperty("xj_status", 0);
        q.addProperty("xj_spid", i(q, "spid"));
        return null;
    }

    /** 同意销假后，请假到销假的时间为止 */
    static Object approveCancel(Req r) {
        JsonObject q = db.get("qj", "qjid", r.need("qjid"));
        JsonObject t = db.get("teachers", "hid", r.need("xj_spid"));
        int status = r.intParam("xj_status", 0);
        q.addProperty("xj_status", status);
        q.addProperty("xj_sp_name", s(t, "teacher_name"));
        q.addProperty("xj_sp_beizhu", r.param("xj_sp_beizhu", ""));
        if (status == 1) {
            q.addProperty("end", s(q, "xj_end"));
            q.addProperty("sdEnd", s(q, "xj_sdEnd"));
        }
        return null;
    }

    /** 家长申请喂药 */
    static Object addMedicine(Req r) {
        JsonObject st = db.get("students", "sid", r.need("sid"));
        JsonObject team = db.get("teams", "tid", i(st, "tid"));
        JsonObject w = new JsonObject();
        w.addProperty("wyid", db.nextId("wy", "wyid"));
        w.addProperty("sid", i(st, "sid"));
        w.addProperty("tid", i(team, "tid"));
        w.addProperty("nid", i(team, "nid"));
        w.addProperty("student_name", s(st, "s_name"));
        w.addProperty("date", Db.today());
        w.addProperty("wyDate", r.need("wyDate"));
        w.addProperty("py", "");
        w.addProperty("shm", r.need("shm"));
        w.addProperty("bz", r.param("bz", ""));
        w.addProperty("status", false);
        w.addProperty("hid", 0);
        w.addProperty("teacher_name", "");
        w.add("img", list(r.param("img")));
        w.add("wyImg", new JsonArray());
        db.insert("wy", w);
        return null;
    }

    /** 某个孩子（家长，按 status 分待喂、已喂）或某班（老师）某月的喂药申请，新的在前 */
    static Object medicines(String key, String id, Req r) {
        String month = r.need("date"), status = r.param("status");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject w : db.where("wy", key, id)) {
            if (s(w, "date").startsWith(month) && (status == null || Db.b(w, "status") == status.equals("1"))) l.add(w);
        }
        l.sort(Comparator.comparing((JsonObject o) -> s(o, "date")).thenComparing(o -> i(o, "wyid")).reversed());
        JsonArray a = new JsonArray();
        for (JsonObject w : l) a.add(w);
        return a;
    }

    /** 日报的内容；体温正常、没有症状、没外出、没接触外来人员时为正常（status 1） */
    static JsonObject report(JsonObject e, Req r) {
        e.addProperty("temperature", r.need("temperature"));
        e.addProperty("symptom", r.param("symptom", ""));
        e.addProperty("goOut", r.intParam("goOut", 2));
        e.addProperty("contact", r.intParam("contact", 2));
        e.addProperty("remark", r.param("remark", ""));
        boolean normal = s(e, "temperature").equals("正常") && (s(e, "symptom").equals("无") || s(e, "symptom").isEmpty()) && i(e, "goOut") != 1 && i(e, "contact") != 1;
        e.addProperty("status", normal ? 1 : 2);
        return e;
    }

    /** 某天的疫情日报，按班分组（老师给 tid，园长给 nid） */
    static Object reportsByTeam(Req r) {
        String date = r.need("date");
        List<JsonObject> teams = r.param("tid") != null ? List.of(db.get("teams", "tid", r.param("tid"))) : db.where("teams", "nid", r.need("nid"));
        JsonArray a = new JsonArray();
        for (JsonObject t : teams) {
            JsonArray l = new JsonArray();
            for (JsonObject e : db.where("er", "tid", i(t, "tid"))) {
                if (!s(e, "date").equals(date)) continue;
                JsonObject st = db.get("students", "sid", i(e, "sid"));
                JsonObject o = Db.pick(e, "sid", "date");
                o.addProperty("name", s(st, "s_name"));
                o.addProperty("icon", s(st, "s_icon"));
                o.addProperty("status", i(e, "status") == 1 ? "正常" : "异常");
                l.add(o);
            }
            if (l.isEmpty()) continue;
            JsonObject g = new JsonObject();
            g.addProperty("team_name", s(t, "team_name"));
            g.add("list", l);
            a.add(g);
        }
        return a;
    }
}
