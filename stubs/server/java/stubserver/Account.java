// Part of the backend stand-in: "me" and its screens: profile and avatar, phone, password and cancelling the
// account, family members, the children's details and avatars, face enrollment of students and staff,
// feedback, and the staff's address book.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Db.i;
import static stubserver.Db.s;
import static stubserver.StubServer.db;

class Account {
    static void register() {
        StubServer.route("user/update", r -> {
            JsonObject u = db.get("users", "uid", r.need("uid"));
            u.addProperty("nickname", r.need("nickname"));
            return Db.pick(u, "uid", "nickname", "name", "icon");
        });
        StubServer.route("teacher/update", Account::updateTeacher);
        StubServer.route("user/upload", r -> icon(r, db.get("users", "uid", r.need("uid")), "icon"));
        StubServer.route("teacher/upload", r -> icon(r, db.get("teachers", "hid", r.need("hid")), "icon"));
        StubServer.route("student/upload", r -> icon(r, db.get("students", "sid", r.need("sid")), "s_icon"));
        StubServer.route("user/changeMyPhone", r -> phone(r, "users", code(r, db.get("users", "uid", r.need("uid")))));
        StubServer.route("teacher/updatePhone", r -> phone(r, "teachers", code(r, db.get("teachers", "hid", r.need("hid")))));
        StubServer.route("user/updatePw", r -> {
            me(r).addProperty("password", r.need("password"));
            return null;
        });
        StubServer.route("user/zhuxiao", Account::cancel);
        StubServer.route("user/memberlist", Account::members);
        StubServer.route("user/invite", Account::invite);
        StubServer.route("user/changeMemberPhone", r -> {
            member(r);
            return phone(r, "users", db.get("users", "uid", r.need("invitedId")));
        });
        StubServer.route("user/deleteMember", r -> {
            for (JsonObject rel : member(r)) db.table("relations").remove(rel);
            return null;
        });
        StubServer.route("student/updateStudent", r -> {
            JsonObject st = db.get("students", "sid", r.need("sid"));
            st.addProperty("s_sn_number", r.param("sn_number", ""));
            JsonObject o = Db.pick(st, "sid");
            o.addProperty("sn_number", s(st, "s_sn_number"));
            return o;
        });
        StubServer.route("student/studentList", Account::studentFaces);
        StubServer.route("teacher/teacherList", Account::teacherFaces);
        StubServer.route("teacher/teacherInfo", r -> teacherInfo(db.get("teachers", "hid", r.need("hid"))));
        StubServer.route("student/rlUpload", r -> face(r, db.get("students", "sid", r.need("sid")), "s_"));
        StubServer.route("teacher/rlUpload", r -> face(r, db.get("teachers", "hid", r.need("hid")), ""));
        StubServer.route("fb/upload", Account::feedbackUpload);
        StubServer.route("fb/add", Account::feedbackAdd);
        StubServer.route("fb/list", Account::feedbackList);
        StubServer.route("teacher/getPhoneBook2", Account::phoneBook);
    }

    /** 家长传 uid，园丁传 hid */
    static JsonObject me(Req r) {
        return r.param("uid") != null ? db.get("users", "uid", r.need("uid")) : db.get("teachers", "hid", r.need("hid"));
    }

    /** 园丁改名字或头像，回个人资料 */
    static Object updateTeacher(Req r) {
        JsonObject t = db.get("teachers", "hid", r.need("hid"));
        if (r.param("teacher_name") != null) {//"编辑昵称"：个人中心读 teacher_nickname
            t.addProperty("teacher_name", r.need("teacher_name"));
            t.addProperty("teacher_nickname", r.need("teacher_name"));
        }
        if (r.param("icon") != null) t.addProperty("icon", r.param("icon"));
        return Login.teacherProfile(t);
    }

    /** 存头像，回 URL */
    static Object icon(Req r, JsonObject row, String key) throws Exception {
        if (r.files.isEmpty()) throw new StubServer.Fail("请选择图片");
        String url = StubServer.saveUpload(r, r.files.get(0));
        row.addProperty(key, url);
        return url;
    }

    /** 改自己的手机号：验证码是发到原手机号的那个，用一次 */
    static JsonObject code(Req r, JsonObject row) {
        JsonObject c = Login.codes.get(s(row, "phone"));
        if (c == null || !s(c, "code").equals(r.need("code"))) throw new StubServer.Fail("验证码错误");
        Login.codes.remove(s(row, "phone"));
        return row;
    }

    static Object phone(Req r, String table, JsonObject row) {
        String phone = r.need("phone");
        JsonObject other = db.one(table, "phone", phone);
        if (other != null && other != row) throw new StubServer.Fail("该手机号已注册");
        row.addProperty("phone", phone);
        return null;
    }

    /** 注销：家长连同与孩子的关系一起删 */
    static Object cancel(Req r) {
        JsonObject me = me(r);
        if (r.param("uid") != null) {
            for (JsonObject rel : db.where("relations", "uid", r.need("uid"))) db.table("relations").remove(rel);
            db.table("users").remove(me);
        } else {
            db.table("teachers").remove(me);
        }
        return null;
    }

    /** 家长的孩子：给了 sid 就是这个孩子，否则全部 */
    static List<String> children(Req r) {
        List<String> l = new ArrayList<>();
        for (JsonObject rel : db.where("relations", "uid", r.need("uid"))) {
            if (r.param("sid") == null || r.param("sid").equals(s(rel, "sid"))) l.add(s(rel, "sid"));
        }
        if (l.isEmpty()) throw new StubServer.Fail("不是该家长的孩子");
        return l;
    }

    /** 孩子的家人（Jiaren），invitedId 为家人的 uid */
    static Object members(Req r) {
        Map<Integer, JsonObject> m = new LinkedHashMap<>();
        for (String sid : children(r)) {
            for (JsonObject rel : db.where("relations", "sid", sid)) {
                JsonObject u = db.get("users", "uid", i(rel, "uid"));
                JsonObject o = Db.pick(u, "icon", "phone");
                o.addProperty("invitedId", i(u, "uid"));
                o.addProperty("relation", s(rel, "relation"));
                o.addProperty("is_main", i(rel, "is_main"));
                m.putIfAbsent(i(u, "uid"), o);
            }
        }
        JsonArray a = new JsonArray();
        m.values().forEach(a::add);
        return a;
    }

    /** 邀请家人：没注册的手机号先注册，邀请短信写到日志 */
    static Object invite(Req r) {
        String sid = children(r).get(0), phone = r.need("phone"), relation = r.need("relation");
        JsonObject u = db.one("users", "phone", phone);
        if (u == null) {
            u = new JsonObject();
            u.addProperty("uid", db.nextId("users", "uid"));
            u.addProperty("phone", phone);
            u.addProperty("password", "");
            u.addProperty("nickname", relation);
            u.addProperty("name", "");
            u.addProperty("icon", "");
            u.addProperty("sex", 0);
            db.insert("users", u);
        }
        for (JsonObject rel : db.where("relations", "sid", sid)) {
            if (i(rel, "uid") == i(u, "uid")) throw new StubServer.Fail("该手机号已是家庭成员");
            if (s(rel, "relation").equals(relation)) throw new StubServer.Fail("已有" + relation);
        }
        JsonObject rel = new JsonObject();
        rel.addProperty("uid", i(u, "uid"));
        rel.addProperty("sid", Integer.parseInt(sid));
        rel.addProperty("relation", relation);
        rel.addProperty("is_main", 0);
        db.insert("relations", rel);
        System.out.println("[stubserver] SMS invite to " + phone + ": " + relation);
        return null;
    }

    /** 家人 invitedId 与 uid 的孩子（或 sid）的关系 */
    static List<JsonObject> member(Req r) {
        List<JsonObject> l = new ArrayList<>();
        for (String sid : children(r)) {
            for (JsonObject rel : db.where("relations", "sid", sid)) if (s(rel, "uid").equals(r.need("invitedId"))) l.add(rel);
        }
        if (l.isEmpty()) throw new StubServer.Fail("不是家庭成员");
        return l;
    }

    /** 人脸：按班级分组的学生（Xsrllb），tid 为一个班，nid 为全园 */
    static Object studentFaces(Req r) {
        List<JsonObject> teams = r.param("tid") != null ? db.where("teams", "tid", r.param("tid")) : db.where("teams", "nid", r.need("nid"));
        JsonArray a = new JsonArray();
        for (JsonObject t : teams) {
            JsonArray content = new JsonArray();
            for (JsonObject st : db.where("students", "tid", i(t, "tid"))) {
                JsonObject o = new JsonObject();
                o.addProperty("sid", i(st, "sid"));
                o.addProperty("student_name", s(st, "s_name"));
                o.addProperty("icon", s(st, "s_icon"));
                o.addProperty("sn_number", s(st, "s_sn_number"));
                o.addProperty("is_luru", Db.b(st, "s_is_luru"));
                o.addProperty("renlian", s(st, "s_renlian"));
                o.addProperty("luru_date", s(st, "s_luru_date"));
                content.add(o);
            }
            JsonObject g = new JsonObject();
            g.addProperty("name", s(t, "team_name"));
            g.add("content", content);
            a.add(g);
        }
        return a;
    }

    /** 人脸：按职务（erid）分组的园丁（Jsrllb） */
    static Object teacherFaces(Req r) {
        List<JsonObject> l = db.where("teachers", "nid", r.need("nid"));
        l.sort(Comparator.comparingInt(o -> i(o, "erid")));
        Map<Integer, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject t : l) {
            JsonObject g = groups.computeIfAbsent(i(t, "erid"), k -> {
                JsonObject o = new JsonObject();
                o.addProperty("erid", k);
                o.addProperty("name", s(t, "jobTitle"));
                o.add("content", new JsonArray());
                return o;
            });
            g.getAsJsonArray("content").add(teacherInfo(t));
        }
        JsonArray a = new JsonArray();
        groups.values().forEach(a::add);
        return a;
    }

    /** 园丁的人脸信息（Jsrl） */
    static JsonObject teacherInfo(JsonObject t) {
        JsonObject o = Db.pick(t, "hid", "erid", "bcid", "nid", "phone", "jobTitle", "teacher_name", "teacher_nickname", "icon", "sn_number", "renlian", "luru_date");
        o.addProperty("is_luru", Db.b(t, "is_luru"));
        o.addProperty("team_tid", i(t, "tid"));
        o.addProperty("rolename", s(t, "name"));
        return o;
    }

    /** 存人脸照片，记录录入日期；学生的列带 s_ 前缀 */
    static Object face(Req r, JsonObject row, String prefix) throws Exception {
        if (r.files.isEmpty()) throw new StubServer.Fail("请选择人脸图片");
        row.addProperty(prefix + "renlian", StubServer.saveUpload(r, r.files.get(0)));
        row.addProperty(prefix + "is_luru", true);
        row.addProperty(prefix + "luru_date", Db.today());
        JsonObject o = new JsonObject();
        o.addProperty("luru_date", Db.today());
        return o;
    }

    /** 反馈的图片和视频：回图片 URL 列表和视频 URL */
    static Object feedbackUpload(Req r) throws Exception {
        JsonArray urls = new JsonArray();
        String video = "";
        for (Req.Upload u : r.files) {
            String url = StubServer.saveUpload(r, u);
            if (u.filename.toLowerCase().matches(".*\\.(mp4|3gp|mov)")) video = url;
            else urls.add(url);
        }
        JsonObject o = new JsonObject();
        o.add("urls", urls);
        o.addProperty("video", video);
        o.addProperty("videoCover", "");
        o.addProperty("shichang", 0);
        return o;
    }

    /** 提交反馈，solve 1 为未处理；提交人按登录的 token 区分家长和园丁 */
    static Object feedbackAdd(Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("fid", db.nextId("feedback", "fid"));
        for (String k : new String[]{"content", "type", "phone", "jixing", "version", "username", "video", "videoCover"}) o.addProperty(k, r.param(k, ""));
        o.addProperty("nid", r.intParam("nid", 0));
        o.addProperty("userid", r.intParam("userid", 0));
        o.addProperty("utype", i(Login.tokens.get(r.header("token")), "type"));
        o.addProperty("shichang", r.intParam("shichang", 0));
        JsonArray imgs = new JsonArray();
        for (String img : r.param("imgs", "").split(",")) if (!img.isEmpty()) imgs.add(img);
        o.add("imgs", imgs);
        o.addProperty("tjDate", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        o.addProperty("solve", 1);
        o.addProperty("clfa", "");
        o.addProperty("clDate", "");
        db.insert("feedback", o);
        return null;
    }

    /** 我的反馈，新的在前，分页 */
    static Object feedbackList(Req r) {
        int type = i(Login.tokens.get(r.header("token")), "type");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject f : db.where("feedback", "userid", r.need("userid"))) if (i(f, "utype") == type) l.add(f);
        l.sort(Comparator.comparing((JsonObject o) -> s(o, "tjDate")).reversed());
        JsonObject d = Db.paged(l, r, JsonObject::deepCopy);
        d.addProperty("total", l.size());
        return d;
    }

    /** 通讯录：家长按班级、每个孩子的家人；职工按班级（没有班级的按职务）。教师只看本班家长 */
    static Object phoneBook(Req r) {
        JsonObject me = db.get("teachers", "hid", r.need("hid"));
        JsonArray a = new JsonArray();
        if (r.need("type").equals("家长")) {
            for (JsonObject t : db.where("teams", "nid", i(me, "nid"))) {
                if (i(me, "tid") != 0 && i(me, "tid") != i(t, "tid")) continue;
                JsonArray users = new JsonArray();
                for (JsonObject st : db.where("students", "tid", i(t, "tid"))) {
                    JsonArray family = new JsonArray();
                    for (JsonObject rel : db.where("relations", "sid", i(st, "sid"))) {
                        JsonObject u = db.get("users", "uid", i(rel, "uid"));
                        JsonObject p = new JsonObject();
                        p.addProperty("name", s(rel, "relation"));
                        p.addProperty("phone", s(u, "phone"));
                        family.add(p);
                    }
                    JsonObject o = new JsonObject();
                    o.addProperty("student_name", s(st, "s_name"));
                    o.addProperty("icon", s(st, "s_icon"));
                    o.add("userList", family);
                    users.add(o);
                }
                JsonObject g = new JsonObject();
                g.addProperty("team_name", s(t, "team_name"));
                g.add("user", users);
                a.add(g);
            }
            return a;
        }
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (JsonObject t : db.where("teachers", "nid", i(me, "nid"))) {
            JsonObject team = db.one("teams", "tid", i(t, "tid"));
            JsonObject o = new JsonObject();
            o.addProperty("name", s(t, "teacher_name"));
            o.addProperty("phone", s(t, "phone"));
            o.addProperty("icon", s(t, "icon"));
            groups.computeIfAbsent(team != null ? s(team, "team_name") : s(t, "jobTitle"), k -> new JsonArray()).add(o);
        }
        for (Map.Entry<String, JsonArray> e : groups.entrySet()) {
            JsonObject g = new JsonObject();
            g.addProperty("team_name", e.getKey());
            g.add("teacher", e.getValue());
            a.add(g);
        }
        return a;
    }
}
