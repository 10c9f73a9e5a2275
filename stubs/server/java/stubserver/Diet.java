// Part of the backend stand-in: the week's diet (diet/), baby food by date (bbys/), meal records of foods (rp/),
// the food table with nutrients per 100 g (yy/), dishes (cp/) and recipes, mine and recommended (wdcp/, tjsp/).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static stubserver.Db.s;
import static stubserver.StubServer.db;

class Diet {
    static final String[] MEALS = {"zaocan", "zaojia", "wucan", "wujia", "wancan"};

    static void register() {
        StubServer.route("diet/query", Diet::dietQuery);
        StubServer.route("diet/upload", Diet::dietUpload);
        StubServer.route("diet/add", r -> dietSave(r, new JsonObject()));
        StubServer.route("diet/update", r -> dietSave(r, db.get("diet", "dtid", r.need("dtid"))));
        StubServer.route("diet/copyWeek", Diet::dietCopyWeek);
        StubServer.route("bbys/list", Diet::bbysList);
        StubServer.route("bbys/getAddDates", r -> addDates("bbys", r));
        StubServer.route("bbys/upload", Diet::upload);
        StubServer.route("wdcp/upload", Diet::upload);
        StubServer.route("bbys/add", r -> bbysSave(r, new JsonObject()));
        StubServer.route("bbys/update", r -> bbysSave(r, db.get("bbys", "bbysid", r.need("bbysid"))));
        StubServer.route("bbys/yinyong", Diet::bbysQuote);
    }

    /** "2026-1-5" 这样没补零的日期也认，回 yyyy-MM-dd */
    static String day(String d) {
        String[] p = d.trim().split("-");
        return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2].substring(0, Math.min(2, p[2].length())))).toString();
    }

    /** 逗号隔开的图片地址 */
    static JsonArray urls(String csv) {
        JsonArray a = new JsonArray();
        for (String u : csv == null ? new String[0] : csv.split(",")) if (!u.trim().isEmpty()) a.add(u.trim());
        return a;
    }

    /** 某天的饮食（园所 nid） */
    static Object dietQuery(Req r) {
        JsonArray a = new JsonArray();
        String date = day(r.need("date"));
        for (JsonObject o : db.where("diet", "nid", r.need("nid"))) if (s(o, "date").equals(date)) a.add(o);
        return a;
    }

    /** 五餐各自的图片：zaocanfile… 存下，回 zaocanUrl… */
    static Object dietUpload(Req r) throws Exception {
        JsonObject d = new JsonObject();
        for (String m : MEALS) d.add(m + "Url", new JsonArray());
        for (Req.Upload u : r.files) {
            String m = u.name.replace("file", "");
            if (d.has(m + "Url")) d.getAsJsonArray(m + "Url").add(StubServer.saveUpload(r, u));
        }
        return d;
    }

    static Object dietSave(Req r, JsonObject o) {
        if (!o.has("dtid")) {
            o.addProperty("dtid", db.nextId("diet", "dtid"));
            o.addProperty("nid", Integer.parseInt(r.need("nid")));
            o.addProperty("date", day(r.need("date")));
            db.insert("diet", o);
        }
        o.addProperty("hid", r.intParam("hid", 0));
        for (String m : MEALS) {
            o.addProperty(m, r.param(m, ""));
            o.add(m + "Img", urls(r.param(m + "Img")));
        }
        return null;
    }

    /** 把这一周（dates）每天的饮食复制到下一周同一天，那天原有的被替换 */
    static Object dietCopyWeek(Req r) {
        String nid = r.need("nid");
        for (String d : r.need("dates").split(",")) {
            String from = day(d), to = LocalDate.parse(from).plusDays(7).toString();
            List<JsonObject> src = new ArrayList<>();
            for (JsonObject o : db.where("diet", "nid", nid)) if (s(o, "date").equals(from)) src.add(o);
            if (src.isEmpty()) continue;
            db.table("diet").asList().removeIf(e -> s(e.getAsJsonObject(), "nid").equals(nid) && s(e.getAsJsonObject(), "date").equals(to));
            JsonObject c = src.get(0).deepCopy();
            c.addProperty("dtid", db.nextId("diet", "dtid"));
            c.addProperty("date", to);
            db.insert("diet", c);
        }
        return null;
    }

    /** 某月（"2026-1" 或 "2026-01"）已有记录的日期 */
    static Object addDates(String table, Req r) {
        String[] p = r.need("date").split("-");
        String month = String.format("%s-%02d", p[0], Integer.parseInt(p[1]));
        JsonArray a = new JsonArray();
        for (JsonObject o : db.where(table, "nid", r.need("nid"))) if (s(o, "date").startsWith(month) && !a.contains(o.get("date"))) a.add(o.get("date"));
        return a;
    }

    /** 上传的图片，回逗号隔开的地址（每个后面带逗号） */
    static Object upload(Req r) throws Exception {
        StringBuilder b = new StringBuilder();
        for (Req.Upload u : r.files) b.append(StubServer.saveUpload(r, u)).append(',');
        return b.toString();
    }

    /** 某天的宝贝食谱；没有时回空对象 */
    static Object bbysList(Req r) {
        String date = day(r.need("date"));
        for (JsonObject o : db.where("bbys", "nid", r.need("nid"))) if (s(o, "date").equals(date)) return o;
        return new JsonObject();
    }

    static Object bbysSave(Req r, JsonObject o) {
        String date = day(r.need("date"));
        if (!o.has("bbysid")) {
            if (bbysList(r) instanceof JsonObject e && e.has("bbysid")) throw new StubServer.Fail("这一天已有食谱");
            o.addProperty("bbysid", db.nextId("bbys", "bbysid"));
            o.addProperty("nid", Integer.parseInt(r.need("nid")));
            db.insert("bbys", o);
        }
        o.addProperty("date", date);
        o.addProperty("tjr_name", s(db.one("teachers", "hid", r.need("hid")), "teacher_name"));
        o.add("imgs", urls(r.param("imgs")));
        o.add("content", JsonParser.parseString(r.need("content")));
        return null;
    }

    /** 把一天的宝贝食谱引用到另一天，那天原有的被替换 */
    static Object bbysQuote(Req r) {
        JsonObject src = db.get("bbys", "bbysid", r.need("bbysid"));
        String date = day(r.need("date"));
        db.table("bbys").asList().removeIf(e -> s(e.getAsJsonObject(), "nid").equals(s(src, "nid")) && s(e.getAsJsonObject(), "date").equals(date));
        JsonObject c = src.deepCopy();
        c.addProperty("bbysid", db.nextId("bbys", "bbysid"));
        c.addProperty("date", date);
        c.addProperty("tjr_name", s(db.one("teachers", "hid", r.need("hid")), "teacher_name"));
        db.insert("bbys", c);
        return null;
    }
}
