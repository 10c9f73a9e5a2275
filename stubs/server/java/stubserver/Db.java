// Part of the backend stand-in: the nursery's data in memory, tables of JSON rows loaded from seed.json.
// A string "@today" or "@today-N" in the seed becomes that date (yyyy-MM-dd), so the seeded records stay current.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Db {
    final JsonObject root;

    Db(Path seed) throws IOException {
        root = JsonParser.parseString(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8)).getAsJsonObject();
        dates(root);
    }

    private static JsonElement dates(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) en.setValue(dates(en.getValue()));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, dates(a.get(i)));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("@today")) {
            String s = e.getAsString();
            int back = s.length() > 6 ? Integer.parseInt(s.substring(7)) : 0;
            return new JsonPrimitive(LocalDate.now().minusDays(back).toString());
        }
        return e;
    }

    static String today() {
        return LocalDate.now().toString();
    }

    JsonArray table(String name) {
        if (!root.has(name)) root.add(name, new JsonArray());
        return root.getAsJsonArray(name);
    }

    List<JsonObject> all(String table) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : table(table)) l.add(e.getAsJsonObject());
        return l;
    }

    /** 某列等于某值的行（按字符串比较） */
    List<JsonObject> where(String table, String key, Object value) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : all(table)) if (o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsString().equals(String.valueOf(value))) l.add(o);
        return l;
    }

    JsonObject one(String table, String key, Object value) {
        List<JsonObject> l = where(table, key, value);
        return l.isEmpty() ? null : l.get(0);
    }

    /** 找不到就报错 */
    JsonObject get(String table, String key, Object value) {
        JsonObject o = one(table, key, value);
        if (o == null) throw new StubServer.Fail("没有这条记录: " + table + " " + key + "=" + value);
        return o;
    }

    int nextId(String table, String key) {
        int max = 0;
        for (JsonObject o : all(table)) if (o.has(key)) max = Math.max(max, o.get(key).getAsInt());
        return max + 1;
    }

    void insert(String table, JsonObject row) {
        table(table).add(row);
    }

    static String s(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    static int i(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? 0 : o.get(key).getAsInt();
    }

    static boolean b(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsBoolean();
    }

    /** 行里是否记着某个读者（"u1" 家长、"h2" 园丁）已读 */
    static boolean read(JsonObject o, String reader) {
        if (!o.has("readers")) return false;
        for (JsonElement e : o.getAsJsonArray("readers")) if (e.getAsString().equals(reader)) return true;
        return false;
    }

    /** 按 pageNumber（从 1 起）和 pageSize（默认 10）取一页 */
    static <T> List<T> page(List<T> l, Req r) {
        int page = Math.max(1, r.intParam("pageNumber", 1)), size = Math.max(1, r.intParam("pageSize", 10));
        return l.subList(Math.min(l.size(), (page - 1) * size), Math.min(l.size(), page * size));
    }

    /** 分页的回复：这一页的行（content，每行经 row 转换）和总数、总页数、页码、每页条数 */
    static JsonObject paged(List<JsonObject> l, Req r, java.util.function.Function<JsonObject, JsonObject> row) {
        int size = Math.max(1, r.intParam("pageSize", 10));
        JsonArray content = new JsonArray();
        for (JsonObject o : page(l, r)) content.add(row.apply(o));
        JsonObject d = new JsonObject();
        d.add("content", content);
        d.addProperty("totalElements", l.size());
        d.addProperty("total", l.size());
        d.addProperty("totalPages", (l.size() + size - 1) / size);
        d.addProperty("number", Math.max(1, r.intParam("pageNumber", 1)));
        d.addProperty("size", size);
        return d;
    }

    /** 复制几列 */
    static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) if (src.has(k)) o.add(k, src.get(k));
        return o;
    }

    static double d(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? 0 : o.get(key).getAsDouble();
    }

    /** yyyy-MM-dd 当天零点的毫秒数 */
    static long millis(String date) {
        return LocalDate.parse(date).atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** 学生某天的入园记录（attendance），没有时为 null */
    JsonObject arrival(int sid, String date) {
        for (JsonObject a : where("attendance", "sid", sid)) if (s(a, "date").equals(date)) return a;
        return null;
    }

    /** 学生（key "sid"）或园丁（"hid"）某天已批准的请假（qj），没有时为 null */
    JsonObject leave(String key, int id, String date) {
        for (JsonObject q : where("qj", key, id)) {
            if (i(q, "status") == 1 && s(q, "start").substring(0, 10).compareTo(date) <= 0 && s(q, "end").substring(0, 10).compareTo(date) >= 0) return q;
        }
        return null;
    }

    /** 日期参数可能不补零（"2020-3-5"）或只有年月（取 1 日） */
    static LocalDate day(String s) {
        String[] p = s.trim().split("[- ]");
        return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), p.length > 2 ? Integer.parseInt(p[2]) : 1);
    }
}
