// Part of the backend stand-in: the week's diet (diet/), baby food by date (bbys/), meal records of foods (rp/),
// the food table with nutrients per 100 g (yy/), dishes (cp/) and recipes, mine and recommended (wdcp/, tjsp/).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static stubserver.Db.i;
import static stubserver.Db.s;
import static stubserver.StubServer.db;

class Diet {
    static final String[] MEALS = {"zaocan", "zaojia", "wucan", "wujia", "wancan"};
    static final String[] LABELS = {"早餐", "早加餐", "午餐", "午加餐", "晚餐"};
    /** 每餐记录里的热量、蛋白质、碳水、脂肪 */
    static final String[] MAIN = {"rl", "dbz", "shhf", "zf"};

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
        StubServer.route("yy/getTypes", Diet::foodTypes);
        StubServer.route("yy/getListByType", r -> foods(o -> s(o, "type").equals(r.need("type"))));
        StubServer.route("yy/findShiCai", r -> foods(o -> s(o, "name").contains(r.need("name"))));
        StubServer.route("rp/getLabels", Diet::labels);
        StubServer.route("rp/list", Diet::mealRecords);
        StubServer.route("rp/add", r -> recordSave(r, new JsonObject()));
        StubServer.route("rp/update", r -> recordSave(r, db.get("rp", "rpid", r.need("rpid"))));
        StubServer.route("rp/delete", r -> delete("rp", "rpid", r.need("rpid")));
        StubServer.route("rp/fenXi", Diet::analysis);
        StubServer.route("cp/zdyCyList", r -> toArray(db.where("dishes", "nid", r.need("nid"))));
        StubServer.route("cp/getCaiyao", Diet::findDishes);
        StubServer.route("cp/add", r -> dishSave(r, new JsonObject()));
        StubServer.route("cp/update", r -> dishSave(r, db.get("dishes", "id", r.need("id"))));
        StubServer.route("cp/delete", r -> delete("dishes", "id", r.need("id")));
        StubServer.route("wdcp/wdList", Diet::myRecipes);
        StubServer.route("wdcp/add", r -> recipeSave(r, new JsonObject()));
        StubServer.route("wdcp/wdUpdate", r -> recipeSave(r, db.get("recipes", "zdyid", r.need("id"))));
        StubServer.route("wdcp/delete", r -> delete("recipes", "zdyid", r.need("id")));
        StubServer.route("tjsp/list", r -> toArray(db.all("tjsp")));
        StubServer.route("wdcp/yyWdcp", r -> daySave(r, db.get("recipes", "zdyid", r.need("id")).deepCopy()));
        StubServer.route("tjsp/yyTjsp", r -> daySave(r, db.get("tjsp", "id", r.need("id")).deepCopy()));
        StubServer.route("wdcp/bjyyTjcp", r -> daySave(r, edited(r, db.get("recipes", "zdyid", r.need("id")).deepCopy())));
        StubServer.route("tjsp/bjyyTjsp", r -> daySave(r, edited(r, new JsonObject())));
        StubServer.route("wdcp/yzUpdate", r -> daySave(r, edited(r, db.get("day_recipes", "wdid", r.need("wdid")).deepCopy())));
        StubServer.route("wdcp/getDetail", Diet::dayRecipe);
        StubServer.route("wdcp/getAddDates", r -> addDates("day_recipes", r));
        StubServer.route("wdcp/yyjsqyyfx", r -> nutrients(amounts(r.need("content"))));
    }

    /** "2026-1-5" 这样没补零的日期（可带时间）也认，回 yyyy-MM-dd */
    static String day(String d) {
        String[] p = d.trim().split("-");
        return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2].split(" ")[0])).toString();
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

    static JsonArray toArray(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        for (JsonObject o : l) a.add(o);
        return a;
    }

    static Object delete(String table, String key, String id) {
        db.table(table).remove(db.get(table, key, id));
        return null;
    }

    /** 食材分类：食材表里出现的类别，各取第一种食材的 yyid 和图 */
    static Object foodTypes(Req r) {
        JsonArray a = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (JsonObject f : db.all("foods")) {
            if (seen.contains(s(f, "type"))) continue;
            seen.add(s(f, "type"));
            a.add(Db.pick(f, "yyid", "type", "icon"));
        }
        return a;
    }

    static Object foods(java.util.function.Predicate<JsonObject> p) {
        JsonArray a = new JsonArray();
        for (JsonObject f : db.all("foods")) if (p.test(f)) a.add(f);
        return a;
    }

    static double d(JsonObject o, String key) {
        return o == null || !o.has(key) ? 0 : o.get(key).getAsDouble();
    }

    static double round(double v) {
        return Math.round(v * 10) / 10.0;
    }

    /** 某天某园的进餐记录，可按餐次 */
    static List<JsonObject> records(Req r, String label) {
        List<JsonObject> l = new ArrayList<>();
        String date = day(r.need("date"));
        for (JsonObject o : db.where("rp", "nid", r.need("nid"))) if (s(o, "date").equals(date) && (label == null || s(o, "label").equals(label))) l.add(o);
        return l;
    }

    /** 一条记录每人摄入的某种营养：食材每 100 克的含量 × 总重量 / 100 / 就餐人数 */
    static double perPerson(JsonObject rec, String key) {
        return round(d(db.one("foods", "yyid", s(rec, "yyid")), key) * d(rec, "zzl") / 100 / Math.max(1, i(rec, "totalCount")));
    }

    /** 这天有记录的餐次，按一天的顺序 */
    static Object labels(Req r) {
        JsonArray a = new JsonArray();
        for (String label : LABELS) if (!records(r, label).isEmpty()) a.add(label);
        return a;
    }

    /** 每餐记录：每种食材（带每 100 克的营养和每人摄入）和这一餐每人的合计 */
    static Object mealRecords(Req r) {
        String label = r.need("label");
        JsonObject d = new JsonObject();
        JsonArray list = new JsonArray();
        double[] sum = new double[4];
        for (JsonObject rec : records(r, label)) {
            JsonObject food = db.get("foods", "yyid", s(rec, "yyid"));
            JsonObject o = rec.deepCopy();
            o.addProperty("name", s(food, "name"));
            for (int k = 0; k < 4; k++) {
                o.addProperty(MAIN[k], d(food, MAIN[k]));
                o.addProperty("rj" + MAIN[k], perPerson(rec, MAIN[k]));
                sum[k] += perPerson(rec, MAIN[k]);
            }
            list.add(o);
        }
        d.addProperty("label", label);
        for (int k = 0; k < 4; k++) d.addProperty(MAIN[k], round(sum[k]));
        d.add("list", list);
        return d;
    }

    static Object recordSave(Req r, JsonObject o) {
        if (!o.has("rpid")) {
            o.addProperty("rpid", db.nextId("rp", "rpid"));
            o.addProperty("nid", Integer.parseInt(r.need("nid")));
            o.addProperty("yyid", Integer.parseInt(r.need("yyid")));
            db.insert("rp", o);
        }
        o.addProperty("date", day(r.need("date")));
        o.addProperty("label", r.need("label"));
        o.addProperty("totalCount", Integer.parseInt(r.need("totalCount")));
        o.addProperty("zzl", Double.parseDouble(r.need("zzl")));
        return null;
    }

    /** 一键分析：每餐每人的热量、脂肪、碳水、蛋白质，全天合计，与推荐量比较（low、high、normal） */
    static Object analysis(Req r) {
        String[] meal = {"zc", "zj", "wc", "wj", "wan"}, key = {"rl", "zf", "shhf", "dbz"};
        JsonObject d = new JsonObject();
        for (String k : key) {
            double all = 0;
            for (int m = 0; m < LABELS.length; m++) {
                double v = 0;
                for (JsonObject rec : records(r, LABELS[m])) v += perPerson(rec, k);
                d.addProperty(meal[m] + k, round(v));
                all += v;
            }
            JsonObject std = db.get("yytj", "key", k);
            d.addProperty("zong" + k, round(all));
            d.addProperty("tj" + k, s(std, "min") + "-" + s(std, "max"));
            d.addProperty(k.equals("rl") ? "r_zonggrl" : "r_zong" + k, all < d(std, "min") ? "low" : all > d(std, "max") ? "high" : "normal");
        }
        return d;
    }

    static Object findDishes(Req r) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : db.where("dishes", "nid", r.need("nid"))) if (s(o, "name").contains(r.param("name", ""))) l.add(o);
        return toArray(l);
    }

    static Object dishSave(Req r, JsonObject o) {
        if (!o.has("id")) {
            o.addProperty("id", db.nextId("dishes", "id"));
            o.addProperty("nid", Integer.parseInt(r.need("nid")));
            o.addProperty("hid", r.intParam("hid", 0));
            db.insert("dishes", o);
        }
        o.addProperty("name", r.need("name"));
        o.addProperty("material", r.need("material"));
        o.addProperty("practice", r.param("practice", ""));
        return null;
    }

    static Object myRecipes(Req r) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : db.where("recipes", "nid", r.need("nid"))) if (s(o, "hid").equals(r.need("hid"))) l.add(o);
        return toArray(l);
    }

    /** 食谱的名称、图片（不传就不改）、内容和发布人 */
    static JsonObject edited(Req r, JsonObject o) {
        o.addProperty("name", r.need("name"));
        if (r.param("imgs") != null) o.add("imgs", urls(r.param("imgs")));
        if (!o.has("imgs")) o.add("imgs", new JsonArray());
        o.add("content", JsonParser.parseString(r.need("content")));
        o.addProperty("tjr_name", s(db.one("teachers", "hid", r.need("hid")), "teacher_name"));
        return o;
    }

    static Object recipeSave(Req r, JsonObject o) {
        if (!o.has("zdyid")) {
            o.addProperty("zdyid", db.nextId("recipes", "zdyid"));
            o.addProperty("nid", Integer.parseInt(r.need("nid")));
            o.addProperty("hid", Integer.parseInt(r.need("hid")));
            db.insert("recipes", o);
        }
        edited(r, o);
        return null;
    }

    /** 把食谱（我的、推荐的或改过的）定为某天的食谱，那天原有的被替换 */
    static Object daySave(Req r, JsonObject o) {
        String nid = r.param("nid", s(o, "nid")), date = day(r.need("date"));
        JsonObject old = db.one("day_recipes", "wdid", s(o, "wdid"));
        db.table("day_recipes").asList().removeIf(e -> e.getAsJsonObject() == old || s(e.getAsJsonObject(), "nid").equals(nid) && s(e.getAsJsonObject(), "date").equals(date));
        JsonObject day = Db.pick(o, "name", "imgs", "content");
        day.addProperty("wdid", db.nextId("day_recipes", "wdid"));
        day.addProperty("nid", Integer.parseInt(nid));
        day.addProperty("date", date);
        day.addProperty("tjr_name", s(db.one("teachers", "hid", r.need("hid")), "teacher_name"));
        if (!day.has("imgs")) day.add("imgs", new JsonArray());
        db.insert("day_recipes", day);
        return null;
    }

    /** 某天的食谱和按它的食材算出的营养；没有时回空对象 */
    static Object dayRecipe(Req r) {
        String date = day(r.need("date"));
        for (JsonObject o : db.where("day_recipes", "nid", r.need("nid"))) {
            if (!s(o, "date").equals(date)) continue;
            StringBuilder b = new StringBuilder();
            for (JsonElement meal : o.getAsJsonArray("content"))
                for (JsonElement dish : meal.getAsJsonObject().getAsJsonArray("content"))
                    for (JsonElement sc : dish.getAsJsonObject().getAsJsonArray("shicai"))
                        b.append(s(sc.getAsJsonObject(), "scname")).append(',').append(s(sc.getAsJsonObject(), "zl")).append(';');
            JsonObject d = o.deepCopy();
            d.add("yingyang", nutrients(amounts(b.toString())));
            return d;
        }
        return new JsonObject();
    }

    /** "鸡蛋,50;米饭,100;" -> 食材名和克数 */
    static List<String[]> amounts(String content) {
        List<String[]> l = new ArrayList<>();
        for (String part : content.split(";")) if (part.contains(",")) l.add(part.split(","));
        return l;
    }

    /** 按推荐量表（yytj）逐项算食材的营养：数量带单位、推荐范围、过低/过高/正常 */
    static JsonArray nutrients(List<String[]> amounts) {
        JsonArray a = new JsonArray();
        for (JsonObject std : db.all("yytj")) {
            double v = 0;
            for (String[] x : amounts) {
                JsonObject food = db.one("foods", "name", x[0].trim());
                v += d(food, s(std, "key")) * Double.parseDouble(x[1].replaceAll("[^0-9.]", "").isEmpty() ? "0" : x[1].replaceAll("[^0-9.]", "")) / 100;
            }
            JsonObject o = new JsonObject();
            o.addProperty("name", s(std, "name"));
            o.addProperty("zl", round(v) + s(std, "unit"));
            o.addProperty("fanwei", s(std, "min") + "-" + s(std, "max"));
            o.addProperty("status", v < d(std, "min") ? "过低" : v > d(std, "max") ? "过高" : "正常");
            a.add(o);
        }
        return a;
    }
}
