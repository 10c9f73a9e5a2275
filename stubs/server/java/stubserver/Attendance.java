// Part of the backend stand-in: the parent's check-in (punches, calendar, sign-in days, ranking) and the staff's
// student attendance (daily and monthly reports, lists by day, per-student month records), all from the rows of
// "attendance" (sid, date, in_time, out_time) and the approved leaves in "qj", as kqtj/studentTotal counts them.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.Db.i;
import static stubserver.Db.s;
import static stubserver.StubServer.db;

class Attendance {
    /** 某天名单里的一项：返回显示的时间（可为 ""），不在名单里返回 null；a 入园记录、q 请假 */
    interface Pick {
        String time(JsonObject a, JsonObject q, String date);
    }

    static final Pick ARRIVED = (a, q, d) -> a == null ? null : d + " " + s(a, "in_time");
    static final Pick ON_LEAVE = (a, q, d) -> q == null ? null : "";

    static void register() {
        StubServer.openRoute("ph/getPunchs", r -> punches(r.intParam("sid", 0), Db.day(r.need("date")).toString()));
        StubServer.openRoute("ph/checkinDates", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject o : db.where("attendance", "sid", r.need("sid"))) a.add(s(o, "date"));
            return a;
        });
        StubServer.route("ck/cks", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject o : db.where("attendance", "sid", r.need("sid"))) a.add(millis(s(o, "date") + " " + s(o, "in_time")));
            return a;
        });
        StubServer.route("ck/rank", Attendance::rank);
        StubServer.route("kqtj/studentDateRecord", r -> punches(r.intParam("sid", 0), Db.day(r.need("date")).toString()));
        StubServer.route("kqtj/studentYiRuYuan", r -> dayList(r, ARRIVED));
        StubServer.route("kqtj/studentWeiRuYuan", r -> dayList(r, (a, q, d) -> a == null ? "" : null));
        StubServer.route("kqtj/studentWeiQianDao", r -> dayList(r, (a, q, d) -> a == null && q == null ? "" : null));
        StubServer.route("kqtj/studentRuQingJia", r -> dayList(r, ON_LEAVE));
        StubServer.route("kqtj/studentChuQingJia", r -> dayList(r, ON_LEAVE));
        StubServer.route("kqtj/studentYiChuYuan", r -> dayList(r, (a, q, d) -> a == null || s(a, "out_time").isEmpty() ? null : d + " " + s(a, "out_time")));
        StubServer.route("kqtj/studentWeiChuYuan", r -> dayList(r, (a, q, d) -> a == null || !s(a, "out_time").isEmpty() ? null : d + " " + s(a, "in_time")));
        StubServer.route("kqtj/studentChuQinRiBao", Attendance::dayReport);
        StubServer.route("kqtj/studentYueBao2", Attendance::monthReport);
        StubServer.route("kqtj/studentYueRecord2", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject st : Home.students(r)) a.add(month(st, r.need("date")));
            return a;
        });
        StubServer.route("kqtj/studentGeRenRecord2", r -> month(db.get("students", "sid", r.need("sid")), r.need("date")));
        StubServer.route("kqtj/studentYueHuiZong2", r -> month(db.get("students", "sid", r.need("sid")), r.need("date")));
    }

    static long millis(String dateTime) {
        return LocalDateTime.parse(dateTime.replace(' ', 'T')).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** 学生某天的打卡：入园一条，出园了再一条（Dkjl、Grdk） */
    static JsonArray punches(int sid, String date) {
        JsonObject st = db.get("students", "sid", sid), a = db.arrival(sid, date);
        JsonArray l = new JsonArray();
        for (String k : new String[]{"in_time", "out_time"}) {
            if (a == null || s(a, k).isEmpty()) continue;
            JsonObject o = new JsonObject();
            o.addProperty("student_name", s(st, "s_name"));
            o.addProperty("student_icon", s(st, "s_icon"));
            o.addProperty("date", date + " " + s(a, k));
            l.add(o);
        }
        return l;
    }

    /** 某天班级（tid）或全园（nid）学生的一种名单（Xscry），按时间先后 */
    static List<JsonObject> students(Req r, Pick pick) {
        String date = Db.day(r.need("date")).toString();
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject st : Home.students(r)) {
            JsonObject q = db.leave("sid", i(st, "sid"), date);
            String time = pick.time(db.arrival(i(st, "sid"), date), q, date);
            if (time == null) continue;
            JsonObject o = new JsonObject();
            o.addProperty("sid", i(st, "sid"));
            o.addProperty("name", s(st, "s_name"));
            o.addProperty("team_name", s(db.get("teams", "tid", i(st, "tid")), "team_name"));
            o.addProperty("icon", s(st, "s_icon"));
            o.addProperty("date", time);
            o.addProperty("type", q == null ? "" : s(q, "type"));
            l.add(o);
        }
        l.sort(Comparator.comparing(o -> s(o, "date")));
        return l;
    }

    static Object dayList(Req r, Pick pick) {
        JsonArray a = new JsonArray();
        for (JsonObject o : students(r, pick)) a.add(o);
        return a;
    }

    /** 签到排行（PhbBean）：某天入园的先后 */
    static Object rank(Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject o : students(r, ARRIVED)) {
            JsonObject p = Db.pick(o, "sid", "icon");
            p.addProperty("studentname", s(o, "name"));
            p.addProperty("date", millis(s(o, "date")));
            a.add(p);
        }
        return a;
    }

    /** 各班一行再加全园合计一行 */
    static JsonArray withTotal(JsonArray rows, String... keys) {
        JsonObject t = new JsonObject();
        t.addProperty("team_name", "全园");
        for (String k : keys) {
            int n = 0;
            for (JsonElement e : rows) n += i(e.getAsJsonObject(), k);
            t.addProperty(k, n);
        }
        rows.add(t);
        return rows;
    }

    /** 出勤日报（Xsrb），各班的数和 kqtj/studentTotal 一样算 */
    static Object dayReport(Req r) {
        String date = Db.day(r.need("date")).toString();
        JsonArray a = new JsonArray();
        for (JsonObject t : db.where("teams", "nid", r.need("nid"))) {
            JsonObject o = Home.teamDay(t, date);
            o.addProperty("tid", i(t, "tid"));
            o.addProperty("qingJia", i(o, "bingjia") + i(o, "shijia"));
            a.add(o);
        }
        return withTotal(a, "studentCount", "chuQin", "qingJia", "queQin", "queKa");
    }

    /** 出勤月报（Xsyb）：各班学生当月汇总之和 */
    static Object monthReport(Req r) {
        String[] keys = {"chuQinCount", "qingJiaCount", "queQinCount", "queKaCount"};
        JsonArray a = new JsonArray();
        for (JsonObject t : db.where("teams", "nid", r.need("nid"))) {
            JsonObject o = Db.pick(t, "tid", "team_name");
            List<JsonObject> sts = db.where("students", "tid", i(t, "tid"));
            o.addProperty("count", sts.size());
            for (String k : keys) o.addProperty(k, 0);
            for (JsonObject st : sts) {
                JsonObject m = month(st, r.need("date"));
                for (String k : keys) o.addProperty(k, i(o, k) + i(m, k));
            }
            a.add(o);
        }
        return withTotal(a, "count", "chuQinCount", "qingJiaCount", "queQinCount", "queKaCount");
    }

    /**
     * 学生一个月（到今天为止）的出勤（Xsycqfb、Xsyhz）：应出勤是周一到周五和来了的日子；每天出勤、请假或缺勤；
     * 缺勤数含请假的日子（和 kqtj/studentTotal 的 queQin 一样），缺卡是没来也没请假的日子
     */
    static JsonObject month(JsonObject st, String date) {
        LocalDate first = Db.day(date).withDayOfMonth(1);
        int sid = i(st, "sid");
        JsonArray days = new JsonArray(), chu = new JsonArray(), qing = new JsonArray(), que = new JsonArray(), ka = new JsonArray();
        for (LocalDate d = first; d.getMonth() == first.getMonth() && !d.isAfter(LocalDate.now()); d = d.plusDays(1)) {
            boolean in = db.arrival(sid, d.toString()) != null, off = !in && db.leave("sid", sid, d.toString()) != null;
            if (!in && !off && d.getDayOfWeek().getValue() > 5) continue;
            JsonObject o = new JsonObject();
            o.addProperty("date", d.toString());
            o.addProperty("status", in ? "出勤" : off ? "请假" : "缺勤");
            days.add(o);
            (in ? chu : que).add(d.toString());
            if (!in) (off ? qing : ka).add(d.toString());
        }
        JsonObject o = Db.pick(st, "sid");
        o.addProperty("name", s(st, "s_name"));
        o.addProperty("icon", s(st, "s_icon"));
        o.addProperty("team_name", s(db.get("teams", "tid", i(st, "tid")), "team_name"));
        o.addProperty("yingChuQin", days.size());
        o.addProperty("chuQinCount", chu.size());
        o.addProperty("qingJiaCount", qing.size());
        o.addProperty("queQinCount", que.size());
        o.addProperty("queKaCount", ka.size());
        o.add("chuQinList", chu);
        o.add("qingJiaList", qing);
        o.add("queQinList", que);
        o.add("queKaList", ka);
        o.add("yueChuQin", days);
        return o;
    }
}
