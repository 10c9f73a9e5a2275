// Part of the backend stand-in: the paths of the start, the home screens and "me" (profiles, children,
// modules, banners, notices, today's check data, unread counts, attendance totals, the mute switch).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.Db.i;
import static stubserver.Db.s;
import static stubserver.StubServer.db;

/**
 * Registers request paths on StubServer, each bound to a handler that reads or changes rows in the
 * shared in-memory db and returns the reply data, or null where there is none. Handlers find rows
 * by key through db.get, db.one and db.where and reshape them with Db.pick. A parent reaches a
 * child through the relations table. Read state of notices and class posts is keyed by a reader
 * id, "u"+uid or "h"+hid. Attendance is counted per team by teamDay and summed by studentTotal.
 * checkCounts puts each student in one of three buckets: sent (status 1), other, or unchecked.
 */
class Home {
    static void register() {
        StubServer.openRoute("ag/get", r -> db.get("agreements", "agid", r.intParam("agid", 1)));
        StubServer.route("about/get", r -> db.get("about", "aid", r.intParam("aid", 1)));
        StubServer.route("vs/get", r -> db.get("versions", "vid", r.intParam("vid", 1)));
        StubServer.route("student/complete", Home::complete);
        StubServer.route("student/getStatus", r -> status(db.get("students", "sid", r.need("sid"))));
        StubServer.route("user/byUid", Home::byUid);
        StubServer.route("user/queryNickname", Home::queryNickname);
        StubServer.route("user/mystudents", Home::myStudents);
        StubServer.route("user/getMk", Home::modules);
        StubServer.route("teacher/byHid", r -> Login.teacherProfile(db.get("teachers", "hid", r.need("hid"))));
        StubServer.route("cmap/getUrls", Home::banners);
        StubServer.route("notice/query", Home::notices);
        StubServer.route("notice/weiDu", Home::noticeUnread);
        StubServer.route("dt/todayData2", Home::todayData);
        StubServer.route("dt/appQueryDetails2", Home::checkTotals);
        StubServer.route("ca/weiDu", Home::classUnread);
        StubServer.route("kqtj/studentTotal", Home::studentTotal);
        StubServer.route("kqtj/weidu", Home::pendingApprovals);
        StubServer.route("wy/count", Home::medicineCount);
        StubServer.route("nursery/isJinyan", r -> Db.b(db.get("nursery", "nid", r.need("nid")), "jinyan"));
        StubServer.route("nursery/jinyan", r -> {
            db.get("nursery", "nid", r.need("nid")).addProperty("jinyan", Boolean.parseBoolean(r.need("jinyan")));
            return null;
        });
    }

    /** 读者：家长 "u"+uid，园丁 "h"+hid */
    static String reader(Req r) {
        return r.param("uid") != null ? "u" + r.param("uid") : "h" + r.param("hid");
    }

    static JsonObject relation(int uid, int sid) {
        for (JsonObject rel : db.where("relations", "uid", uid)) if (i(rel, "sid") == sid) return rel;
        throw new StubServer.Fail("不是该家长的孩子");
    }

    static Object status(JsonObject student) {
        JsonObject o = new JsonObject();
        o.addProperty("status", String.valueOf(i(student, "s_status")));
        return o;
    }

    /** 首次登录完善宝宝信息 */
    static Object complete(Req r) {
        int uid = r.intParam("uid", 0), sid = r.intParam("sid", 0);
        JsonObject rel = relation(uid, sid);
        JsonObject st = db.get("students", "sid", sid);
        st.addProperty("s_birthday", r.need("birthday"));
        if (r.param("sn_number") != null) st.addProperty("s_sn_number", r.param("sn_number"));
        st.addProperty("s_status", 0);
        rel.addProperty("relation", r.need("relation"));
        if (!r.param("name", "").isEmpty()) db.get("users", "uid", uid).addProperty("name", r.param("name"));
        return null;
    }

    /** 家长个人中心（Grzx），sid 为当前孩子 */
    static Object byUid(Req r) {
        JsonObject u = db.get("users", "uid", r.need("uid"));
        JsonObject o = Db.pick(u, "uid", "nickname", "name", "icon", "phone", "sex");
        JsonObject st = db.one("students", "sid", r.param("sid", "0"));
        if (st != null) {
            o.addProperty("sid", i(st, "sid"));
            o.addProperty("s_name", s(st, "s_name"));
            o.addProperty("student_birthday", s(st, "s_birthday"));
            o.addProperty("relation", s(relation(i(u, "uid"), i(st, "sid")), "relation"));
        }
        return o;
    }

    static Object queryNickname(Req r) {
        JsonObject u = db.get("users", "uid", r.need("uid"));
        JsonObject o = Db.pick(u, "uid", "nickname", "name", "icon");
        o.addProperty("sid", r.intParam("sid", 0));
        return o;
    }

    /** 我的孩子（MyBaby） */
    static Object myStudents(Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject rel : db.where("relations", "uid", r.need("uid"))) {
            JsonObject st = db.get("students", "sid", i(rel, "sid"));
            JsonObject team = db.get("teams", "tid", i(st, "tid"));
            JsonObject n = db.get("nursery", "nid", i(team, "nid"));
            JsonObject o = Db.pick(st, "s_name", "s_sex", "s_birthday", "s_icon", "s_sn_number", "s_renlian", "s_is_luru", "s_luru_date");
            o.addProperty("s_sid", i(st, "sid"));
            o.addProperty("teamID", i(team, "tid"));
            o.addProperty("team_name", s(team, "team_name"));
            o.addProperty("grade_name", s(team, "grade_name"));
            o.addProperty("nursery_id", i(n, "nid"));
            o.addProperty("nursery_name", s(n, "nursery_name"));
            o.addProperty("jinyan", String.valueOf(Db.b(n, "jinyan")));
            o.addProperty("relation", s(rel, "relation"));
            a.add(o);
        }
        return a;
    }

    /** 家长首页模块（Jzmk） */
    static Object modules(Req r) {
        List<JsonObject> l = db.where("modules", "nid", r.need("nid"));
        l.sort(Comparator.comparingInt(o -> i(o, "number")));
        JsonArray a = new JsonArray();
        for (JsonObject m : l) a.add(Db.pick(m, "rmid", "name", "img", "number"));
        return a;
    }

    static Object banners(Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject b : db.where("banners", "nid", r.need("nid"))) a.add(Db.pick(b, "cmid", "url"));
        return a;
    }

    /** 通知列表（Xxtz），新的在前，分页；status 按读者算 */
    static Object notices(Req r) {
        List<JsonObject> l = db.where("notices", "nid", r.need("nid"));
        l.sort(Comparator.comparing((JsonObject o) -> s(o, "date")).thenComparing(o -> i(o, "ntid")).reversed());
        String who = reader(r);
        return Db.paged(l, r, n -> {
            JsonObject o = Db.pick(n, "ntid", "nid", "title", "content", "date", "type", "icon");
            o.addProperty("status", Db.read(n, who) ? "已读" : "未读");
            return o;
        });
    }

    static Object noticeUnread(Req r) {
        String who = reader(r);
        int n = 0;
        for (JsonObject o : db.where("notices", "nid", r.need("nid"))) if (!Db.read(o, who)) n++;
        JsonObject d = new JsonObject();
        d.addProperty("count", n);
        return d;
    }

    /** 孩子今天的晨检、午检（CurrentDay），晨检在前 */
    static Object todayData(Req r) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : db.where("checks", "sid", r.need("sid"))) if (s(c, "date").equals(Db.today())) l.add(c);
        l.sort(Comparator.comparing(o -> s(o, "period").equals("晨检") ? 0 : 1));
        JsonArray a = new JsonArray();
        for (JsonObject c : l) {
            JsonObject o = c.deepCopy();
            o.addProperty("create_date", LocalDate.parse(s(c, "date")).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
            a.add(o);
        }
        return a;
    }

    /** 班级（tid）或全园（nid）的学生 */
    static List<JsonObject> students(Req r) {
        if (r.param("tid") != null) return db.where("students", "tid", r.param("tid"));
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject t : db.where("teams", "nid", r.need("nid"))) l.addAll(db.where("students", "tid", i(t, "tid")));
        return l;
    }

    /** 今日晨检/午检总览：已发送、未发送（异常）、未检人数 */
    static Object checkTotals(Req r) {
        int[] n = checkCounts(students(r), Db.today(), r.need("period"));
        JsonObject d = new JsonObject();
        d.addProperty("sendCount", n[0]);
        d.addProperty("notSendCount", n[1]);
        d.addProperty("notDetectCount", n[2]);
        return d;
    }

    /** 这些学生某天某时段的检测人数：已发送、未发送（异常）、未检 */
    static int[] checkCounts(List<JsonObject> students, String date, String period) {
        int[] n = new int[3];
        for (JsonObject st : students) {
            JsonObject check = null;
            for (JsonObject c : db.where("checks", "sid", i(st, "sid"))) {
                if (s(c, "date").equals(date) && s(c, "period").equals(period)) check = c;
            }
            n[check == null ? 2 : i(check, "status") == 1 ? 0 : 1]++;
        }
        return n;
    }

    /** 班级活动、作业的未读数，及未读作业的日期 */
    static Object classUnread(Req r) {
        String who = "u" + r.need("uid"), tid = r.need("tid");
        int hd = 0;
        for (JsonObject o : db.where("activities", "tid", tid)) if (!Db.read(o, who)) hd++;
        JsonArray dates = new JsonArray();
        for (JsonObject o : db.where("homework", "tid", tid)) if (!Db.read(o, who)) dates.add(s(o, "date"));
        JsonObject d = new JsonObject();
        d.addProperty("hdCount", hd);
        d.addProperty("zyCount", dates.size());
        d.add("zyDates", dates);
        return d;
    }

    /** 某天的学生出勤：每班（Xscqtj）和全园（Xsry、出园） */
    static Object studentTotal(Req r) {
        String date = Db.day(r.need("date")).toString();
        JsonArray teams = new JsonArray();
        int all = 0, in = 0, sick = 0, personal = 0, out = 0;
        for (JsonObject t : db.where("teams", "nid", r.need("nid"))) {
            JsonObject o = teamDay(t, date);
            teams.add(o);
            all += i(o, "studentCount");
            in += i(o, "chuQin");
            sick += i(o, "bingjia");
            personal += i(o, "shijia");
            out += i(o, "chuYuan");
        }
        JsonObject total = new JsonObject();
        total.addProperty("studentCount", all);
        total.addProperty("yiRuYuan", in);
        total.addProperty("weiRuYuan", all - in);
        total.addProperty("bingjia", sick);
        total.addProperty("shijia", personal);
        total.add("qingJia", leaves(sick, personal));
        JsonObject chuYuan = new JsonObject();
        chuYuan.addProperty("studentCount", all);
        chuYuan.addProperty("chuYuan", out);
        chuYuan.addProperty("liuYuan", in - out);
        JsonObject d = new JsonObject();
        d.add("studentFenzuChuQin", teams);
        d.add("studentRuYuan", total);
        d.add("studentChuYuan", chuYuan);
        return d;
    }

    /** 一个班某天的人数、出勤、缺勤、缺卡（没来也没请假）、病假、事假、已出园 */
    static JsonObject teamDay(JsonObject t, String date) {
        int count = 0, chuQin = 0, bing = 0, shi = 0, out = 0;
        for (JsonObject st : db.where("students", "tid", i(t, "tid"))) {
            count++;
            JsonObject a = db.arrival(i(st, "sid"), date), q = db.leave("sid", i(st, "sid"), date);
            if (a != null) chuQin++;
            if (a != null && !s(a, "out_time").isEmpty()) out++;
            if (q != null && s(q, "type").equals("病假")) bing++;
            else if (q != null) shi++;
        }
        JsonObject o = new JsonObject();
        o.addProperty("team_name", s(t, "team_name"));
        o.addProperty("studentCount", count);
        o.addProperty("chuQin", chuQin);
        o.addProperty("queQin", count - chuQin);
        o.addProperty("queKa", Math.max(0, count - chuQin - bing - shi));
        o.addProperty("bingjia", bing);
        o.addProperty("shijia", shi);
        o.add("qingJia", leaves(bing, shi));
        o.addProperty("chuYuan", out);
        return o;
    }

    static JsonArray leaves(int sick, int personal) {
        JsonArray a = new JsonArray();
        JsonObject b = new JsonObject(), p = new JsonObject();
        b.addProperty("type", "病假");
        b.addProperty("count", sick);
        p.addProperty("type", "事假");
        p.addProperty("count", personal);
        a.add(b);
        a.add(p);
        return a;
    }

    /** 本月待我审批的请假、补卡数 */
    static Object pendingApprovals(Req r) {
        String hid = r.need("hid"), month = r.need("date");
        JsonObject d = new JsonObject();
        d.addProperty("qj_dspCount", pending("qj", hid, month));
        d.addProperty("bk_dspCount", pending("buka", hid, month));
        return d;
    }

    static int pending(String table, String hid, String month) {
        int n = 0;
        for (JsonObject o : db.where(table, "spid", hid)) if (i(o, "status") == 0 && s(o, "date").startsWith(month)) n++;
        return n;
    }

    /** 本月本班还没喂的喂药申请数 */
    static Object medicineCount(Req r) {
        String month = r.need("date");
        int n = 0;
        for (JsonObject o : db.where("wy", "tid", r.need("tid"))) if (!Db.b(o, "status") && s(o, "date").startsWith(month)) n++;
        return n;
    }
}
