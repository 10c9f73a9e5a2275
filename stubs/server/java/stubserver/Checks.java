// Part of the backend stand-in: morning and noon check data (a child's month, a class's collection, the not-checked,
// the not-sent records, marking and sending them, the check photos) and growth (height and weight records, standards).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Db.i;
import static stubserver.Db.s;
import static stubserver.StubServer.db;

class Checks {
    static void register() {
        StubServer.route("dt/getDatas2", Checks::month);
        StubServer.route("dt/sendData2", Checks::collected);
        StubServer.route("dt/teams", Checks::teams);
        StubServer.route("dt/notDetectStudents2", Checks::notDetected);
        StubServer.route("dt/appNotSend2", Checks::notSentPage);
        StubServer.route("dt/appNotSend3", r -> rows(notSent(r)));
        StubServer.route("dt/appUpdate", Checks::update);
        StubServer.route("dt/appOneClickSend", Checks::sendAll);
        StubServer.route("dt/getImg", r -> photos(r.need("sid"), ""));
        StubServer.route("dt/currentMonthImgs2", r -> photos(r.need("sid"), r.need("date")));
        StubServer.route("dt/timelineAndroid", Checks::timeline);
        StubServer.route("dt/getHeights", r -> measures(r, "height"));
        StubServer.route("dt/getWeights", r -> measures(r, "weight"));
        StubServer.route("bd/getSd", Checks::standards);
        StubServer.route("bd/query", Checks::growth);
        StubServer.route("bd/save", Checks::save);
        StubServer.route("bd/update", r -> fill(db.get("growth", "bid", r.need("bid")), r));
        StubServer.route("bd/delete", r -> {
            db.table("growth").remove(db.get("growth", "bid", r.need("bid")));
            return null;
        });
    }

    /** 一条检测记录：加上学生名、卡号、班级和毫秒的 create_date */
    static JsonObject record(JsonObject c) {
        JsonObject o = c.deepCopy(), st = db.get("students", "sid", i(c, "sid"));
        o.addProperty("create_date", Db.millis(s(c, "date")));
        o.addProperty("student_name", s(st, "s_name"));
        o.addProperty("card_number", s(st, "card_number"));
        o.addProperty("team_name", s(db.get("teams", "tid", i(st, "tid")), "team_name"));
        return o;
    }

    static JsonArray rows(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        for (JsonObject c : l) a.add(record(c));
        return a;
    }

    /** 班级（tid）或全园（nid）某天某时段的检测，按学生 */
    static List<JsonObject> checks(Req r) {
        String date = Db.day(r.need("date")).toString(), period = r.need("period");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject st : Home.students(r)) {
            for (JsonObject c : db.where("checks", "sid", i(st, "sid"))) {
                if (s(c, "date").equals(date) && s(c, "period").equals(period)) l.add(c);
            }
        }
        return l;
    }

    /** 孩子一个月（yyyy-MM）的检测，period 不给时晨检午检都要 */
    static Object month(Req r) {
        String month = r.need("date"), period = r.param("period", "");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : db.where("checks", "sid", r.need("sid"))) {
            if (s(c, "date").startsWith(month) && (period.isEmpty() || s(c, "period").equals(period))) l.add(c);
        }
        l.sort(Comparator.comparing(o -> s(o, "date")));
        return rows(l);
    }

    /** 今日采集（Jrcj）：状态为文字，create_date 为日期 */
    static Object collected(Req r) {
        JsonArray a = rows(checks(r));
        for (JsonElement e : a) {
            JsonObject o = e.getAsJsonObject();
            o.addProperty("status", i(o, "status") == 1 ? "已发送" : "未发送");
            o.addProperty("create_date", s(o, "date"));
        }
        return a;
    }

    /** 班级列表（园长选班）；带 period 时还有这一天各班正常（已发送）、复检（未发送）、未检人数 */
    static Object teams(Req r) {
        String date = Db.day(r.param("date", Db.today())).toString(), period = r.param("period");
        JsonArray a = new JsonArray();
        for (JsonObject t : db.where("teams", "nid", r.need("nid"))) {
            JsonObject o = Db.pick(t, "tid", "team_name", "grade_name");
            a.add(o);
            if (period == null) continue;
            int[] n = Home.checkCounts(db.where("students", "tid", i(t, "tid")), date, period);
            o.addProperty("date", date);
            o.addProperty("normalCount", n[0]);
            o.addProperty("notNormalCount", n[1]);
            o.addProperty("notDetectCount", n[2]);
        }
        return a;
    }

    /** 这天这时段没有检测记录的学生 */
    static Object notDetected(Req r) {
        List<JsonObject> checked = checks(r);
        JsonArray a = new JsonArray();
        for (JsonObject st : Home.students(r)) {
            boolean has = false;
            for (JsonObject c : checked) has |= i(c, "sid") == i(st, "sid");
            if (has) continue;
            JsonObject o = new JsonObject();
            o.addProperty("student_name", s(st, "s_name"));
            o.addProperty("team_name", s(db.get("teams", "tid", i(st, "tid")), "team_name"));
            o.addProperty("icon", s(st, "s_icon"));
            a.add(o);
        }
        return a;
    }

    /** 还没发给家长的（异常）记录 */
    static List<JsonObject> notSent(Req r) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : checks(r)) if (i(c, "status") == 0) l.add(c);
        return l;
    }

    /** 分页，总数在 total */
    static Object notSentPage(Req r) {
        List<JsonObject> l = notSent(r);
        JsonObject d = Db.paged(l, r, Checks::record);
        d.addProperty("total", l.size());
        return d;
    }

    /** 改一条记录的体温和各项结果，并发给家长 */
    static Object update(Req r) {
        JsonObject c = db.get("checks", "did", r.need("did"));
        c.addProperty("temperature", Double.parseDouble(r.need("temperature")));
        for (String k : new String[]{"tempStatus", "redeyedisease", "hefdisease", "mousedisease", "toothdisease"}) c.addProperty(k, r.need(k));
        c.addProperty("status", 1);
        return null;
    }

    /** 一键发送：班级（tid）或全园（nid）所有未发送的记录 */
    static Object sendAll(Req r) {
        int n = 0;
        for (JsonObject st : Home.students(r)) {
            for (JsonObject c : db.where("checks", "sid", i(st, "sid"))) {
                if (i(c, "status") == 0) {
                    c.addProperty("status", 1);
                    n++;
                }
            }
        }
        return n;
    }

    /** 孩子检测时拍的照片（faceImg），新的在前；month 给了就只要那个月 */
    static List<JsonObject> photoChecks(String sid, String month) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : db.where("checks", "sid", sid)) if (!s(c, "faceImg").isEmpty() && s(c, "date").startsWith(month)) l.add(c);
        l.sort(Comparator.comparing((JsonObject o) -> s(o, "date")).reversed());
        return l;
    }

    static JsonArray photos(String sid, String month) {
        JsonArray a = new JsonArray();
        for (JsonObject c : photoChecks(sid, month)) a.add(s(c, "faceImg"));
        return a;
    }

    /** 时间轴：每月一条（年、yyyy-MM、照片），按年分组，新的在前 */
    static Object timeline(Req r) {
        Map<String, JsonArray> months = new LinkedHashMap<>();
        for (JsonObject c : photoChecks(r.need("sid"), "")) months.computeIfAbsent(s(c, "date").substring(0, 7), k -> new JsonArray()).add(s(c, "faceImg"));
        JsonArray list = new JsonArray(), years = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (Map.Entry<String, JsonArray> m : months.entrySet()) {
            String year = m.getKey().substring(0, 4);
            JsonObject o = new JsonObject();
            o.addProperty("year", year);
            o.addProperty("date", m.getKey());
            o.add("imgs", m.getValue());
            list.add(o);
            if (!seen.contains(year)) {
                seen.add(year);
                JsonObject y = new JsonObject();
                y.addProperty("year", year);
                years.add(y);
            }
        }
        JsonObject d = new JsonObject();
        d.add("list", list);
        d.add("years", years);
        return d;
    }

    /** 检测测得的身高或体重，在 date_start 到 date_end 之间，按日期 */
    static Object measures(Req r, String key) {
        String from = Db.day(r.need("date_start")).toString(), to = Db.day(r.need("date_end")).toString();
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : db.where("checks", "sid", r.need("sid"))) {
            if (Db.d(c, key) > 0 && s(c, "date").compareTo(from) >= 0 && s(c, "date").compareTo(to) <= 0) l.add(c);
        }
        l.sort(Comparator.comparing(o -> s(o, "date")));
        JsonArray a = new JsonArray();
        for (JsonObject c : l) {
            JsonObject o = Db.pick(c, key);
            o.addProperty("date", Db.millis(s(c, "date")));
            a.add(o);
        }
        return a;
    }

    /** 某性别的身高、体重标准（di 下限、zhong 中位、gao 上限），按月龄逐月，在种子的月龄点之间取直线 */
    static Object standards(Req r) {
        JsonArray a = new JsonArray();
        for (String type : new String[]{"身高", "体重"}) {
            List<JsonObject> pts = new ArrayList<>();
            for (JsonObject o : db.where("growth_standards", "sex", r.need("sex"))) if (s(o, "type").equals(type)) pts.add(o);
            pts.sort(Comparator.comparingInt(o -> i(o, "yl")));
            for (int k = 0; k + 1 < pts.size(); k++) {
                JsonObject p = pts.get(k), q = pts.get(k + 1);
                int from = i(p, "yl"), to = i(q, "yl");
                for (int m = from; m < to || (m == to && k + 2 == pts.size()); m++) {
                    double f = (m - from) / (double) (to - from);
                    JsonObject o = new JsonObject();
                    o.addProperty("sdid", a.size() + 1);
                    o.addProperty("yl", String.valueOf(m));
                    for (String v : new String[]{"di", "zhong", "gao"}) o.addProperty(v, String.format(java.util.Locale.ROOT, "%.1f", Db.d(p, v) + f * (Db.d(q, v) - Db.d(p, v))));
                    o.addProperty("sex", r.need("sex"));
                    o.addProperty("type", type);
                    a.add(o);
                }
            }
        }
        return a;
    }

    /** 孩子的身高体重记录，按日期 */
    static Object growth(Req r) {
        List<JsonObject> l = db.where("growth", "sid", r.need("sid"));
        l.sort(Comparator.comparing((JsonObject o) -> s(o, "date")).thenComparingInt(o -> i(o, "bid")));
        JsonArray a = new JsonArray();
        for (JsonObject o : l) a.add(Db.pick(o, "bid", "date", "height", "weight", "bmi", "role"));
        return a;
    }

    /** 家长记一条身高体重 */
    static Object save(Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("bid", db.nextId("growth", "bid"));
        o.addProperty("sid", Integer.parseInt(r.need("sid")));
        o.addProperty("uid", Integer.parseInt(r.need("uid")));
        o.addProperty("bmi", "");
        o.addProperty("role", "user");
        fill(o, r);
        db.insert("growth", o);
        return null;
    }

    static Object fill(JsonObject o, Req r) {
        o.addProperty("date", Db.day(r.need("date")).toString());
        o.addProperty("height", Double.parseDouble(r.need("height")));
        o.addProperty("weight", Double.parseDouble(r.need("weight")));
        return null;
    }
}
