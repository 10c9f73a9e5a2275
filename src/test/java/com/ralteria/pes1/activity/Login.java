/*
 * Logs in from the login screen with a mobile number and password, first choosing the staff role
 * when asked. It switches from the default code entry to password entry, then waits 1500 ms so the
 * login request and the next screen can finish.
 */
package com.ralteria.pes1.activity;

import com.ralteria.pes1.start.Phone;

//测试用：在登录页用密码登录
class Login {
    static void withPassword(Phone phone, String mobile, String password, boolean staff) {
        if (staff) {
            phone.tap("rb_ls");
        }
        phone.tap("login_mode");
        phone.type("login_phone", mobile);
        phone.type("login_password", password);
        phone.tap("login");
        phone.settle(1500);
    }
}
