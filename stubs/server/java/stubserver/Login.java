// Part of the backend stand-in: login by SMS code or password, and forgotten password. SMS delivery is a
// sign-in service: the stand-in writes each code to its log (a fixed code comes from -Dstubserver.code or --code=).
//
// Login protocol (every reply is {"status":"success"|"fail","errMsg":...,"data":...}; a fail carries
// data {"errMsg":...} too):
//   POST api/user/send      phone            code for a parent (users)      -> data null | fail "该手机号未注册"
//   POST api/teacher/send   phone            code for staff (teachers)      -> data null | fail "该手机号未注册"
//   POST api/user/newLogin  phone, code      the code last sent to that phone; a code from teacher/send logs in
//                                            the staff member, one from user/send the parent; used once
//                                            -> data below | fail "验证码错误"
//   POST api/user/pwLogin   phone, password [, type 1|2]  parent (type 1) or staff (type 2); without type a
//                                            parent first, then staff -> data below | fail "手机号或密码错误"
//   POST api/user/forgetPw  phone, code (from user/send), password -> data null; sets the parent's password
// data for a parent:
//   {token, type: 1, uid, phone, nickname, icon, nid, nursery_name,
//    students: [Student rows: studentID, s_name, s_sex, student_bd, s_icon, s_sn_number, s_status, teamID,
//               team_name, gradeID, grade_name, nurseryID, nursery_name, userID, relation, u_is_main,
//               u_nickname, u_name, u_phone, u_icon]}
//   The first student is the current child (sid = studentID, teamID, tname = team_name, s_name, s_url = s_icon,
//   s_sex, nid = nurseryID, nursery_name, relation). s_status 1: the parent hasn't completed the child's details
//   yet (InfoDialog, api/student/complete); 0: done.
// data for staff (the teacher/byHid profile plus token, type, uid):
//   {token, type: 2, uid (= hid), hid, teacher_name, teacher_nickname, jobTitle ("园长" principal, "教师"
//    teacher), name (role name), phone, icon, nid, nursery_name, nursery_number, tid (class, 0 for the
//    principal), team_name, gid, grade_name, isShowYQ, jinyan ("true"/"false"), sn_number, menus: [{rmid, name, img, number}]}
//   Saved as the app reads them: uid = hid, nid, teamID = tid, team_name, jobTitle, rolename = name,
//   teacher_name, teacher_nickname, nursery_name. A parent's: uid, nid, sid, teamID, tname, s_name, s_url, s_sex,
//   nursery_name, relation, as above. Both: token, type, phone and code (WelcomActivity skips the login when
//   phone and code are saved).
// Later requests send the token as header "token"; a wrong one gets fail "Token验证失败".
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import static stubserver.Db.i;
import static stubserver.Db.s;
import static stubserver.StubServer.db;

class Login {
    /** token -> {type, id} */
    static final Map<String, JsonObject> tokens = new HashMap<>();
    /** phone -> {code, type} */
    static final Map<String, JsonObject> codes = new HashMap<>();

    static void register() {
        StubServer.openRoute("user/send", r -> send(r, "users", 1));
        StubServer.openRoute("teacher/send", r -> send(r, "teachers", 2));
        StubServer.openRoute("user/newLogin", Login::newLogin);
        StubServer.openRoute("user/pwLogin", Login::pwLogin);
        StubServer.openRoute("user/forgetPw", Login::forgetPw);
    }

    static Object send(Req r, String table, int type) {
        String phone = r.need("phone");
        if (db.one(table, "phone", phone) == null) throw new StubServer.Fail("该手机号未注册");
        String code = System.getProperty("stubserver.code", String.format("%06d", (int) (Math.random() * 1000000)));
        JsonObject c = new JsonObject();
        c.addProperty("code", code);
        c.addProperty("type", type);
        codes.put(phone, c);
        System.out.println("[stubserver] SMS code for " + phone + ": " + code);
        return null;
    }

    static Object newLogin(Req r) {
        String phone = r.need("phone");
        JsonObject c = codes.get(phone);
        if (c == null || !s(c, "code").equals(r.need("code"))) throw new StubServer.Fail("验证码错误");
        codes.remove(phone);
        return i(c, "type") == 1 ? parent(db.get("users", "phone", phone)) : staff(db.get("teachers", "phone", phone));
    }

    static Object pwLogin(Req r) {
        String phone = r.need("phone"), pw = r.need("password");
        int type = r.intParam("type", 0);
        JsonObject u = db.one("users", "phone", phone);
        if (type != 2 && u != null && s(u, "password").equals(pw)) return parent(u);
        JsonObject t = db.one("teachers", "phone", phone);
        if (type != 1 && t != null && s(t, "password").equals(pw)) return staff(t);
        throw new StubServer.Fail("手机号或密码错误");
    }

    static Object forgetPw(Req r) {
        String phone = r.need("phone");
        JsonObject c = codes.get(phone);
        if (c == null || i(c, "type") != 1 || !s(c, "code").equals(r.need("code"))) throw new StubServer.Fail("验证码错误");
        codes.remove(phone);
        db.get("users", "phone", phone).addProperty("password", r.need("password"));
        return null;
    }

    static String token(int type, int id) {
        String t = UUID.randomUUID().toString().replace("-", "");
        JsonObject who = new JsonObject();
        who.addProperty("type", type);
        who.addProperty("id", id);
        tokens.put(t, who);
        return t;
    }

    static JsonObject parent(JsonObject u) {
        int uid = i(u, "uid");
        JsonObject d = new JsonObject();
        d.addProperty("token", token(1, uid));
        d.addProperty("type", 1);
        d.addProperty("uid", uid);
        d.addProperty("phone", s(u, "phone"));
        d.addProperty("nickname", s(u, "nickname"));
        d.addProperty("icon", s(u, "icon"));
        JsonArray list = new JsonArray();
        for (JsonObject rel : db.where("relations", "uid", uid)) list.add(studentRow(u, rel));
        if (list.size() > 0) {
            d.addProperty("nid", i(list.get(0).getAsJsonObject(), "nurseryID"));
            d.addProperty("nursery_name", s(list.get(0).getAsJsonObject(), "nursery_name"));
        }
        d.add("students", list);
        return d;
    }

    /** 家长与孩子的一行（Student） */
    static JsonObject studentRow(JsonObject u, JsonObject rel) {
        JsonObject st = db.get("students", "sid", i(rel, "sid"));
        JsonObject team = db.get("teams", "tid", i(st, "tid"));
        JsonObject n = db.get("nursery", "nid", i(team, "nid"));
        JsonObject o = new JsonObject();
        o.addProperty("studentID", i(st, "sid"));
        o.addProperty("s_name", s(st, "s_name"));
        o.addProperty("s_sex", i(st, "s_sex"));
        o.addProperty("student_bd", s(st, "s_birthday"));
        o.addProperty("s_icon", s(st, "s_icon"));
        o.addProperty("s_sn_number", s(st, "s_sn_number"));
        o.addProperty("s_status", i(st, "s_status"));
        o.addProperty("card_number", s(st, "card_number"));
        o.addProperty("teamID", i(team, "tid"));
        o.addProperty("team_name", s(team, "team_name"));
        o.addProperty("gradeID", i(team, "gid"));
        o.addProperty("grade_name", s(team, "grade_name"));
        o.addProperty("nurseryID", i(n, "nid"));
        o.addProperty("nursery_name", s(n, "nursery_name"));
        o.addProperty("userID", i(u, "uid"));
        o.addProperty("relation", s(rel, "relation"));
        o.addProperty("u_is_main", i(rel, "is_main"));
        o.addProperty("u_nickname", s(u, "nickname"));
        o.addProperty("u_name", s(u, "name"));
        o.addProperty("u_phone", s(u, "phone"));
        o.addProperty("u_icon", s(u, "icon"));
        o.addProperty("u_sex", i(u, "sex"));
        return o;
    }

    static JsonObject staff(JsonObject t) {
        JsonObject d = teacherProfile(t);
        d.addProperty("token", token(2, i(t, "hid")));
        d.addProperty("type", 2);
        d.addProperty("uid", i(t, "hid"));
        return d;
    }

    /** 园丁的个人资料（GrzxLs），菜单按职务 */
    static JsonObject teacherProfile(JsonObject t) {
        JsonObject d = Db.pick(t, "hid", "teacher_name", "teacher_nickname", "jobTitle", "name", "phone", "icon",
                "nid", "tid", "gid", "erid", "bcid", "isShowYQ", "sn_number");
        JsonObject n = db.get("nursery", "nid", i(t, "nid"));
        d.addProperty("nursery_name", s(n, "nursery_name"));
        d.addProperty("nursery_number", s(n, "nursery_number"));
        d.addProperty("jinyan", String.valueOf(Db.b(n, "jinyan")));
        JsonObject team = db.one("teams", "tid", i(t, "tid"));
        d.addProperty("team_name", s(team, "team_name"));
        d.addProperty("grade_name", s(team, "grade_name"));
        JsonArray menus = new JsonArray();
        for (JsonObject m : db.all("menus")) {
            for (com.google.gson.JsonElement role : m.getAsJsonArray("roles")) {
                if (role.getAsString().equals(s(t, "jobTitle"))) menus.add(Db.pick(m, "rmid", "name", "img", "number"));
            }
        }
        d.add("menus", menus);
        return d;
    }
}
