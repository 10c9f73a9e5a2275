// Part of the backend stand-in: teachers' attendance (punches, make-up requests, day and month reports) and shifts.
// A teacher's punches of a day (table "punches": hid, date, times) are judged by the shift assigned (teachers.bcid ->
// table "bc"): each period of the shift wants a 上班 punch before its middle and a 下班 punch after it; a 上班 punch
// later than the start plus cdtime minutes is 迟到, a 下班 punch before the end 早退, a missing one 缺卡 unless a
// make-up request (table "buka") for it was approved (status 1), when it counts. A day on approved leave (qj rows
// with hid, status 1) is 请假; a weekday without punches 缺勤. Months are judged up to today.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import net.sourceforge.pinyin4j.PinyinHelper;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static stubserver.Db.i;
import static stubserver.Db.s;
import static stubserver.StubServer.db;

class Punch {
    static final String[] PERIODS = {"one", "two", "three"};

    static void register() {
        StubServer.route("bc/query", Punch::shifts);
        StubServer.route("bc/getBanCis", Punch::shiftNames);
        StubServer.route("bc/add", r -> saveShift(r, null));
        StubServer.route("bc/update", r -> saveShift(r, db.get("bc", "bcId", r.need("bcId"))));
        StubServer.route("bc/delete", Punch::deleteShift);
        StubServer.route("bc/getTeachers", Punch::shiftTeachers);
        StubServer.route("bc/sendRenYuan", Punch::assign);
        StubServer.route("kqtj/getStatus", Punch::makeUpStatus);
        StubServer.route("kqtj/getTeacherRecord", r -> judge(teacher(r), day(r.need("date"))).punches);
        StubServer.route("kqtj/teacherGeRenRecord2", r -> month(teacher(r), r.need("date"), true));
        StubServer.route("kqtj/teacherYueHuiZong2", Punch::monthSummary);
        StubServer.route("kqtj/teacherFenZuRecord2", Punch::shiftMonth);
        StubServer.route("kqtj/teacherAllRecord3", Punch::allRecords);
        StubServer.route("kqtj/teacherFenZuTotal", Punch::dayByShift);
        StubServer.route("kqtj/teacherYueBao2", Punch::monthByShift);
        // 某天的老师名单：全园（nid）或某班次（bcid）
        String[][] lists = {{"teacherYiRuYuan", "in"}, {"teacherWeiRuYuan", "notIn"}, {"teacherRuQingJia", "leave"},
                {"teacherYiChuYuan", "out"}, {"teacherWeiChuYuan", "notOut"},
                {"teacherYiQianDao", "in"}, {"teacherWeiQianDao", "notIn"}, {"teacherQingJia", "leave"}};
        for (String[] l : lists) StubServer.route("kqtj/" + l[0], r -> dayList(r, l[1]));
        StubServer.route("buka/add", Punch::addMakeUp);
        StubServer.route("buka/update", Punch::updateMakeUp);
        StubServer.route("buka/shenPi2", Punch::approve);
        StubServer.route("buka/shenPiList", r -> makeUps(r, true));
        StubServer.route("buka/yiShenPi", r -> makeUps(r, false));
    }

    /** 一位老师一天的考勤 */
    static class Day {
        String date, status; // 出勤、缺卡、缺勤、请假；休息日没有打卡为 null
        JsonObject leave;
        final JsonArray punches = new JsonArray(); // 每个应打的卡：shiduan（含班次时间）、date（打卡时间）、status
        final List<JsonObject> missing = new ArrayList<>(); // 缺的卡：shiduan、bukaState、bkid
        final List<String> late = new ArrayList<>(), early = new ArrayList<>(), madeUp = new ArrayList<>();
        boolean came;
    }

    /** 日期 yyyy-M-d（月、日可不补零），只有年月时为该月 1 日 */
    static LocalDate day(String s) {
        String[] p = s.trim().split("-");
        return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), p.length > 2 ? Integer.parseInt(p[2]) : 1);
    }

    static JsonObject teacher(Req r) {
        return db.get("teachers", "hid", r.need("hid"));
    }

    static String shiduan(int period, boolean on) {
        return (on ? "上班" : "下班") + (period == 0 ? "" : String.valueOf(period + 1));
    }

    /** 最新的一条补卡申请 */
    static JsonObject makeUp(int hid, String date, String shiduan) {
        JsonObject found = null;
        for (JsonObject b : db.where("buka", "sqid", hid)) if (s(b, "bk_date").equals(date) && s(b, "shiduan").equals(shiduan)) found = b;
        return found;
    }

    static Day judge(JsonObject t, LocalDate d) {
        Day day = new Day();
        day.date = d.toString();
        int hid = i(t, "hid");
        day.leave = db.leave("hid", hid, day.date);
        List<String> times = new ArrayList<>();
        for (JsonObject p : db.where("punches", "hid", hid)) {
            if (s(p, "date").equals(day.date)) for (JsonElement e : p.getAsJsonArray("times")) times.add(e.getAsString());
        }
        Collections.sort(times);
        JsonObject shift = shiftOf(t);
        int periods = shift == null ? 0 : Integer.parseInt(s(shift, "count").substring(0, 1)) / 2;
        for (int k = 0; k < periods; k++) {
            String start = s(shift, PERIODS[k] + "Start"), end = s(shift, PERIODS[k] + "End");
            String mid = LocalTime.parse(start).plusSeconds(LocalTime.parse(start).until(LocalTime.parse(end), java.time.temporal.ChronoUnit.SECONDS) / 2).toString();
            String from = k == 0 ? "" : s(shift, PERIODS[k - 1] + "End"), to = k == periods - 1 ? "24:00" : s(shift, PERIODS[k + 1] + "Start");
            String on = null, off = null;
            for (String x : times) {
                if (x.compareTo(from) > 0 && x.compareTo(mid) < 0 && on == null) on = x;
                if (x.compareTo(mid) >= 0 && x.compareTo(to) < 0) off = x;
            }
            String lateAfter = LocalTime.parse(start).plusMinutes(i(shift, "cdtime")).toString();
            punch(day, hid, shiduan(k, true), start, on, on != null && on.compareTo(lateAfter) > 0, day.late, "迟到");
            punch(day, hid, shiduan(k, false), end, off, off != null && off.compareTo(end) < 0, day.early, "早退");
        }
        if (day.leave != null) day.status = "请假";
        else if (!day.came && d.getDayOfWeek().getValue() > 5) day.status = null;
        else if (!day.came) day.status = "缺勤";
        else day.status = day.missing.isEmpty() ? "出勤" : "缺卡";
        return day;
    }

    /** 老师的班次；没排班的按本园的“默认”班次 */
    static JsonObject shiftOf(JsonObject t) {
        JsonObject shift = db.one("bc", "bcId", i(t, "bcid"));
        for (JsonObject o : db.where("bc", "nid", i(t, "nid"))) if (shift == null && s(o, "name").equals("默认")) shift = o;
        return shift;
    }

    /** 一张应打的卡：time 为打卡时间（没打为 null），bad 时记入迟到或早退 */
    static void punch(Day day, int hid, String shiduan, String planned, String time, boolean bad, List<String> badList, String badStatus) {
        JsonObject p = new JsonObject();
        p.addProperty("shiduan", shiduan + " " + planned);
        p.addProperty("date", time == null ? "--" : time);
        String status = time == null ? "缺卡" : bad ? badStatus : "正常";
        if (time != null) day.came = true;
        if (bad) badList.add(day.date + " " + shiduan + " " + time);
        if (time == null) {
            JsonObject b = makeUp(hid, day.date, shiduan);
            if (b != null && i(b, "status") == 1) {
                status = "已补卡";
                day.came = true;
                day.madeUp.add(day.date + " " + shiduan);
            } else {
                JsonObject m = new JsonObject();
                m.addProperty("riqi", day.date);
                m.addProperty("shiduan", shiduan);
                m.addProperty("bukaState", b == null ? "未申请" : i(b, "status") == 0 ? "待审批" : "已驳回");
                m.addProperty("bkid", b == null ? 0 : i(b, "bkid"));
                day.missing.add(m);
            }
        }
        p.addProperty("status", status);
        day.punches.add(p);
    }

    /** 某月到今天为止的每个工作日（和有打卡的休息日） */
    static List<Day> days(JsonObject t, String month) {
        List<Day> l = new ArrayList<>();
        LocalDate first = day(month), today = LocalDate.now();
        for (LocalDate d = first; d.getMonth() == first.getMonth() && !d.isAfter(today); d = d.plusDays(1)) {
            Day day = judge(t, d);
            if (day.status != null) l.add(day);
        }
        return l;
    }

    /** 一位老师一个月的统计（Jsgryb、Jsyhz、Lsfzycq、Txluser 共用的字段）；detail 时带每天的状态 */
    static JsonObject month(JsonObject t, String month, boolean detail) {
        List<Day> days = days(t, month);
        int in = 0, leave = 0, absent = 0, late = 0, early = 0, missing = 0, madeUp = 0;
        JsonArray perDay = new JsonArray();
        for (Day d : days) {
            if (d.came && d.leave == null) in++;
            if (d.status.equals("请假")) leave++;
            if (d.status.equals("缺勤")) absent++;
            late += d.late.size();
            early += d.early.size();
            madeUp += d.madeUp.size();
            if (d.status.equals("缺卡")) missing += d.missing.size();
            JsonObject o = new JsonObject();
            o.addProperty("date", d.date);
            o.addProperty("status", d.status);
            if (d.status.equals("缺卡")) {
                o.addProperty("shiduan", s(d.missing.get(0), "shiduan"));
                o.addProperty("bk_status", s(d.missing.get(0), "bukaState"));
                o.addProperty("bkid", i(d.missing.get(0), "bkid"));
            }
            perDay.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("hid", i(t, "hid"));
        o.addProperty("name", s(t, "teacher_name"));
        o.addProperty("icon", s(t, "icon"));
        o.addProperty("team_name", s(db.one("teams", "tid", i(t, "tid")), "team_name"));
        o.addProperty("yingChuQin", days.size() - leave);
        o.addProperty("chuQinCount", in);
        o.addProperty("qingJiaCount", leave);
        o.addProperty("queQinCount", absent);
        o.addProperty("chiDaoCount", late);
        o.addProperty("zaoTuiCount", early);
        o.addProperty("queKaCount", missing);
        o.addProperty("buKaCount", madeUp);
        if (detail) o.add("yueChuQin", perDay);
        return o;
    }

    /** 月汇总（Jsyhz）：各项的日期列表和缺卡（可申请补卡） */
    static Object monthSummary(Req r) {
        JsonObject t = teacher(r);
        String month = r.need("date");
        JsonObject o = month(t, month, true);
        String[] keys = {"chuQinList", "qingJiaList", "queQinList", "chiDaoList", "zaoTuiList", "yiBuKaList"};
        JsonArray[] lists = new JsonArray[keys.length];
        for (int k = 0; k < keys.length; k++) o.add(keys[k], lists[k] = new JsonArray());
        JsonArray queKa = new JsonArray();
        for (Day d : days(t, month)) {
            if (d.came && d.leave == null) lists[0].add(d.date);
            if (d.status.equals("请假")) lists[1].add(d.date + " " + s(d.leave, "type"));
            if (d.status.equals("缺勤")) lists[2].add(d.date);
            d.late.forEach(lists[3]::add);
            d.early.forEach(lists[4]::add);
            d.madeUp.forEach(lists[5]::add);
            if (d.status.equals("缺卡")) d.missing.forEach(queKa::add);
        }
        o.add("queKaList", queKa);
        return o;
    }

    static List<JsonObject> staff(String nid, String bcid) {
        return bcid != null ? db.where("teachers", "bcid", bcid) : db.where("teachers", "nid", nid);
    }

    /** 某班次的老师的月记录（Lsfzycq） */
    static Object shiftMonth(Req r) {
        JsonObject shift = db.get("bc", "bcId", r.need("bcid"));
        JsonArray a = new JsonArray();
        for (JsonObject t : staff(null, r.need("bcid"))) {
            JsonObject o = month(t, r.need("date"), true);
            o.addProperty("fzName", s(shift, "name"));
            a.add(o);
        }
        return a;
    }

    /** 全园（或某班次）老师的月打卡记录（Txluser），带姓名拼音首字母 szm */
    static Object allRecords(Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject t : staff(r.need("nid"), r.param("bcid"))) {
            if (r.param("bcid") != null && !s(t, "nid").equals(r.need("nid"))) continue;
            JsonObject o = month(t, r.need("date"), false);
            String[] py = PinyinHelper.toHanyuPinyinStringArray(s(t, "teacher_name").charAt(0));
            String szm = py != null && py.length > 0 ? py[0].substring(0, 1).toUpperCase() : s(t, "teacher_name").substring(0, 1).toUpperCase();
            o.addProperty("szm", szm.matches("[A-Z]") ? szm : "#");
            a.add(o);
        }
        return a;
    }

    static List<JsonObject> shiftsOf(String nid) {
        List<JsonObject> l = db.where("bc", "nid", nid);
        l.sort(Comparator.comparingInt(o -> i(o, "bcId")));
        return l;
    }

    /** 某天各班次的到岗统计（Jsfztj），最后一行为合计 */
    static Object dayByShift(Req r) {
        LocalDate d = day(r.need("date"));
        JsonArray a = new JsonArray();
        int[] sum = new int[5];
        for (JsonObject shift : shiftsOf(r.need("nid"))) {
            int[] n = new int[5]; // 人数、出勤、请假、缺勤、缺卡
            for (JsonObject t : staff(null, s(shift, "bcId"))) {
                Day day = judge(t, d);
                n[0]++;
                if (day.leave != null) n[2]++;
                else if (day.came) n[1]++;
                else n[3]++;
                if ("缺卡".equals(day.status)) n[4]++;
            }
            a.add(dayTotal(i(shift, "bcId"), s(shift, "name"), n));
            for (int k = 0; k < 5; k++) sum[k] += n[k];
        }
        a.add(dayTotal(0, "合计", sum));
        return a;
    }

    static JsonObject dayTotal(int bcid, String name, int[] n) {
        JsonObject o = new JsonObject();
        o.addProperty("bcid", bcid);
        o.addProperty("name", name);
        o.addProperty("teacherCount", n[0]);
        o.addProperty("chuQinCount", n[1]);
        o.addProperty("qingJiaCount", n[2]);
        o.addProperty("queQinCount", n[3]);
        o.addProperty("queKaCount", n[4]);
        return o;
    }

    /** 某月各班次的出勤、缺勤、请假、缺卡次数（Lsyb），最后一行为合计 */
    static Object monthByShift(Req r) {
        JsonArray a = new JsonArray();
        int[] sum = new int[5];
        for (JsonObject shift : shiftsOf(r.need("nid"))) {
            int[] n = new int[5]; // 人数、出勤、缺勤、请假、缺卡
            for (JsonObject t : staff(null, s(shift, "bcId"))) {
                JsonObject m = month(t, r.need("date"), false);
                n[0]++;
                n[1] += i(m, "chuQinCount");
                n[2] += i(m, "queQinCount");
                n[3] += i(m, "qingJiaCount");
                n[4] += i(m, "queKaCount");
            }
            a.add(monthTotal(i(shift, "bcId"), s(shift, "name"), n));
            for (int k = 0; k < 5; k++) sum[k] += n[k];
        }
        a.add(monthTotal(0, "合计", sum));
        return a;
    }

    static JsonObject monthTotal(int bcid, String name, int[] n) {
        JsonObject o = new JsonObject();
        o.addProperty("bcid", bcid);
        o.addProperty("name", name);
        o.addProperty("count", n[0]);
        o.addProperty("chuqin", String.valueOf(n[1]));
        o.addProperty("queqin", String.valueOf(n[2]));
        o.addProperty("qingjia", String.valueOf(n[3]));
        o.addProperty("queka", String.valueOf(n[4]));
        return o;
    }

    /** 某天已到、未到、请假、已离开、未离开的老师（Jscry） */
    static Object dayList(Req r, String which) {
        LocalDate d = day(r.need("date"));
        JsonArray a = new JsonArray();
        for (JsonObject t : staff(r.param("nid"), r.param("bcid"))) {
            Day day = judge(t, d);
            JsonObject first = null, last = null;
            for (JsonElement e : day.punches) {
                JsonObject p = e.getAsJsonObject();
                if (!s(p, "date").equals("--")) last = first == null ? (first = p) : p;
            }
            boolean out = last != null && s(last, "shiduan").startsWith("下班");
            boolean show = which.equals("leave") ? day.leave != null : day.leave == null && (which.equals("in") ? first != null
                    : which.equals("notIn") ? first == null : which.equals("out") == out);
            if (!show) continue;
            JsonObject o = Db.pick(t, "hid", "icon");
            o.addProperty("name", s(t, "teacher_name"));
            o.addProperty("team_name", s(db.one("teams", "tid", i(t, "tid")), "team_name"));
            if (which.equals("in")) o.addProperty("date", s(first, "date"));
            if (which.equals("out")) o.addProperty("date", s(last, "date"));
            if (which.equals("leave")) o.addProperty("type", s(day.leave, "type"));
            a.add(o);
        }
        return a;
    }

    /** 某天的补卡状态：没有缺卡为空 */
    static Object makeUpStatus(Req r) {
        Day day = judge(teacher(r), day(r.need("date")));
        JsonObject o = new JsonObject();
        o.addProperty("status", "缺卡".equals(day.status) ? s(day.missing.get(0), "bukaState") : "");
        return o;
    }

    /** 补卡申请，由本园园长审批 */
    static Object addMakeUp(Req r) {
        JsonObject t = db.get("teachers", "hid", r.need("sqid"));
        JsonObject boss = null;
        for (JsonObject o : db.where("teachers", "nid", r.need("nid"))) if (s(o, "jobTitle").equals("园长")) boss = o;
        if (boss == null) throw new StubServer.Fail("没有审批人");
        JsonObject b = new JsonObject();
        b.addProperty("bkid", db.nextId("buka", "bkid"));
        b.addProperty("sqid", i(t, "hid"));
        b.addProperty("spid", i(boss, "hid"));
        b.addProperty("nid", i(t, "nid"));
        b.addProperty("teacher_name", s(t, "teacher_name"));
        b.addProperty("rolename", s(t, "name"));
        b.addProperty("team_name", s(db.one("teams", "tid", i(t, "tid")), "team_name"));
        b.addProperty("icon", s(t, "icon"));
        b.addProperty("date", Db.today());
        b.addProperty("bk_date", day(r.need("bk_date")).toString());
        b.addProperty("shiduan", r.need("shiduan"));
        b.addProperty("reason", r.need("reason"));
        b.addProperty("status", 0);
        b.addProperty("sp_name", s(boss, "teacher_name"));
        b.addProperty("bh_reason", "");
        db.insert("buka", b);
        return null;
    }

    /** 驳回后重新提交：spid 为 0 时审批人不变 */
    static Object updateMakeUp(Req r) {
        JsonObject b = db.get("buka", "bkid", r.need("bkid"));
        if (r.intParam("spid", 0) != 0) b.addProperty("spid", r.intParam("spid", 0));
        b.addProperty("reason", r.need("reason"));
        b.addProperty("bh_reason", r.param("bh_reason", ""));
        b.addProperty("status", r.intParam("status", 0));
        b.addProperty("date", Db.today());
        return null;
    }

    /** 审批：status 1 同意（这张卡算打过），2 驳回 */
    static Object approve(Req r) {
        JsonObject b = db.get("buka", "bkid", r.need("bkid"));
        b.addProperty("status", r.intParam("status", 1));
        b.addProperty("spid", r.intParam("spid", 0));
        b.addProperty("sp_name", s(db.one("teachers", "hid", r.need("spid")), "teacher_name"));
        b.addProperty("bh_reason", r.param("bh_reason", ""));
        return null;
    }

    /** 本园某月（date yyyy-MM）提交的补卡申请：待审批（status 0）或已审批，新的在前；bukaCount 为申请人当月的申请数 */
    static Object makeUps(Req r, boolean pending) {
        String month = r.need("date");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject b : db.where("buka", "nid", r.need("nid"))) {
            if (s(b, "date").startsWith(month) && (i(b, "status") == 0) == pending) l.add(b);
        }
        l.sort(Comparator.comparingInt((JsonObject o) -> i(o, "bkid")).reversed());
        JsonArray a = new JsonArray();
        for (JsonObject b : l) {
            JsonObject o = b.deepCopy();
            int n = 0;
            for (JsonObject x : db.where("buka", "sqid", i(b, "sqid"))) if (s(x, "date").startsWith(month)) n++;
            o.addProperty("bukaCount", n);
            a.add(o);
        }
        return a;
    }

    /** 班次列表（BanCi），带排在该班次的老师 */
    static Object shifts(Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject shift : shiftsOf(r.need("nid"))) {
            JsonObject o = shift.deepCopy();
            JsonArray teachers = new JsonArray();
            for (JsonObject t : db.where("teachers", "bcid", i(shift, "bcId"))) teachers.add(Db.pick(t, "hid", "teacher_name"));
            o.add("teachers", teachers);
            a.add(o);
        }
        return a;
    }

    static Object shiftNames(Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject shift : shiftsOf(r.need("nid"))) {
            JsonObject o = new JsonObject();
            o.addProperty("value", i(shift, "bcId"));
            o.addProperty("name", s(shift, "name"));
            a.add(o);
        }
        return a;
    }

    /** 新增（row 为 null）或修改班次：打卡次数 count（2次、4次、6次）定几个时段 */
    static Object saveShift(Req r, JsonObject row) {
        if (row == null) {
            row = new JsonObject();
            row.addProperty("bcId", db.nextId("bc", "bcId"));
            row.addProperty("nid", Integer.parseInt(r.need("nid")));
            row.addProperty("status", 0);
            db.insert("bc", row);
        }
        row.addProperty("name", r.need("name"));
        row.addProperty("count", r.need("count"));
        int periods = Integer.parseInt(r.need("count").substring(0, 1)) / 2;
        for (int k = 0; k < PERIODS.length; k++) {
            for (String part : new String[]{"Start", "End"}) {
                if (k < periods) row.addProperty(PERIODS[k] + part, r.need(PERIODS[k] + part));
                else row.remove(PERIODS[k] + part);
            }
        }
        boolean wuxiu = r.param("openWuxiu", "0").equals("1");
        row.addProperty("openWuxiu", wuxiu);
        row.addProperty("wuxiuStart", wuxiu ? r.need("wuxiuStart") : "");
        row.addProperty("wuxiuEnd", wuxiu ? r.need("wuxiuEnd") : "");
        row.addProperty("cdtime", r.intParam("cdtime", 0));
        return null;
    }

    /** 删除班次，排在其上的老师回到本园的“默认”班次 */
    static Object deleteShift(Req r) {
        JsonObject shift = db.get("bc", "bcId", r.need("bcId"));
        if (s(shift, "name").equals("默认")) throw new StubServer.Fail("默认班次不能删除");
        JsonObject fallback = null;
        for (JsonObject o : db.where("bc", "nid", i(shift, "nid"))) if (s(o, "name").equals("默认")) fallback = o;
        for (JsonObject t : db.where("teachers", "bcid", i(shift, "bcId"))) t.addProperty("bcid", i(fallback, "bcId"));
        db.table("bc").remove(shift);
        return null;
    }

    /** 排班：本园老师（Yuand）和他们的班次 */
    static Object shiftTeachers(Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject t : db.where("teachers", "nid", r.need("nid"))) {
            JsonObject o = Db.pick(t, "hid", "bcid");
            o.addProperty("name", s(t, "teacher_name"));
            o.addProperty("bcName", s(shiftOf(t), "name"));
            a.add(o);
        }
        return a;
    }

    /** 把 hids（逗号分隔）排到班次 bcId */
    static Object assign(Req r) {
        int bcId = i(db.get("bc", "bcId", r.need("bcId")), "bcId");
        for (String hid : r.need("hids").split(",")) db.get("teachers", "hid", hid.trim()).addProperty("bcid", bcId);
        return null;
    }
}
