/*
 * Replacement of the mall's backend for runs and tests: the /userInfo/ paths (users, sessions).
 */
package mallserver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class UserApi {

    static void register(MallServer server) {
        server.post("/userInfo/isLogin", UserApi::isLogin);
        server.post("/userInfo/index", UserApi::index);
        server.post("/userInfo/login", UserApi::login);
        server.post("/userInfo/sendLoginSms", UserApi::sendLoginSms);
        server.post("/userInfo/smsLogin", UserApi::smsLogin);
        server.post("/userInfo/sendRegisterSms", UserApi::sendRegisterSms);
        server.post("/userInfo/userRegister", UserApi::userRegister);
        server.post("/userInfo/verifySms", UserApi::verifySms);
        server.post("/userInfo/resetPassword", UserApi::resetPassword);
        server.post("/userInfo/updatePasswordByOld", UserApi::updatePasswordByOld);
        server.post("/userInfo/updateNickName", UserApi::updateNickName);
        server.post("/userInfo/outLogin", UserApi::outLogin);
        server.post("/userInfo/updatePayPassword", UserApi::updatePayPassword);
    }

    /** Keys userId, appId: a known user gets a new session bound to it. */
    static Map<String, Object> isLogin(MallRequest request) {
        Map<String, Object> user = request.store().find("users", "ID", request.get("userId"));
        if (user == null) {
            return MallServer.fail("0002", "登录已失效,请登录");
        }
        request.newSession().userId = user.get("ID");
        return MallServer.ok();
    }

    /** The logged-in user's profile and accounts (MeBean). */
    static Map<String, Object> index(MallRequest request) {
        Map<String, Object> user = request.requireUser();
        Map<String, Object> reply = MallServer.ok();
        reply.put("nickName", user.get("NICK_NAME"));
        reply.put("levelName", user.get("LEVEL_NAME"));
        reply.put("mobileNo", user.get("MOBILE_NO"));
        reply.put("photoUrl", user.get("PHOTO_URL"));
        reply.put("balance", user.get("BALANCE"));
        reply.put("brokerage", user.get("BROKERAGE"));
        reply.put("integral", user.get("INTEGRAL"));
        return reply;
    }

    /** Keys mobileNo, password: the right password logs a new session in (LoginBean). */
    static Map<String, Object> login(MallRequest request) {
        Map<String, Object> user = request.store().find("users", "MOBILE_NO", request.get("mobileNo"));
        if (user == null || !String.valueOf(user.get("PASSWORD")).equals(request.get("password"))) {
            return MallServer.fail("0001", "手机号或密码错误");
        }
        return loggedIn(request, user);
    }

    /** Key mobileNo: a registered phone gets a login code (also for a forgotten password and the pay password). */
    static Map<String, Object> sendLoginSms(MallRequest request) {
        registeredUser(request);
        request.server.sendSms(request.get("mobileNo"));
        return MallServer.fail("0000", "验证码已发送");
    }

    /** Keys mobileNo, smsCode: the right code logs a new session in (LoginBean). */
    static Map<String, Object> smsLogin(MallRequest request) {
        Map<String, Object> user = registeredUser(request);
        checkCode(request);
        return loggedIn(request, user);
    }

    /**
     * Keys mobileNo, sendType ("regSend": the phone must be new; "wxBindSend": new or registered).
     * The reply's session (the request's own, if it has one) is the one userRegister logs in.
     */
    static Map<String, Object> sendRegisterSms(MallRequest request) {
        String phone = request.get("mobileNo", "");
        if (!phone.matches("1\\d{10}")) {
            return MallServer.fail("0001", "手机号码输入有误");
        }
        if ("regSend".equals(request.get("sendType")) && request.store().find("users", "MOBILE_NO", phone) != null) {
            return MallServer.fail("0001", "该手机号已注册");
        }
        if (request.session() == null) {
            request.newSession();
        }
        request.server.sendSms(phone);
        return MallServer.fail("0000", "验证码已发送");
    }

    /** Keys mobileNo, smsCode, password, nickName, invitationId (the inviter's code): a new user, logged in (RegisterBean),
     * bound to the WeChat account of the session's unbound WeChat sign-in, if any. */
    static Map<String, Object> userRegister(MallRequest request) {
        String phone = request.get("mobileNo");
        checkCode(request);
        if (request.store().find("users", "MOBILE_NO", phone) != null) {
            return MallServer.fail("0001", "该手机号已注册");
        }
        Map<String, Object> inviter = request.store().find("users", "INVITATION_CODE", request.get("invitationId"));
        if (inviter == null) {
            return MallServer.fail("0001", "邀请码不存在");
        }
        if (request.get("password", "").isEmpty() || request.get("nickName", "").trim().isEmpty()) {
            return MallServer.fail("0001", "请填写昵称和密码");
        }
        Map<String, Object> user = newUser(request, phone, request.get("password"), request.get("nickName"), inviter.get("ID"));
        WechatApi.registered(request, user);
        (request.session() != null ? request.session() : request.newSession()).userId = user.get("ID");
        Map<String, Object> userInfo = new LinkedHashMap<>();
        userInfo.put("id", user.get("ID"));
        Map<String, Object> form = new LinkedHashMap<>();
        form.put("userInfo", userInfo);
        // The app keeps levelName as its "Level" preference, which it reads as the user type.
        form.put("levelName", user.get("USER_TYPE"));
        Map<String, Object> reply = MallServer.fail("0000", "注册成功");
        reply.put("userInfoForm", form);
        return reply;
    }

    /** A new member with this phone under the parent (its inviter), stored with the next ID. */
    static Map<String, Object> newUser(MallRequest request, String phone, String password, String nickName, Object parentId) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("LOGIN_NAME", phone);
        user.put("MOBILE_NO", phone);
        user.put("PASSWORD", password);
        user.put("PAY_PASSWORD", "");
        user.put("NICK_NAME", nickName);
        user.put("REAL_NAME", "");
        user.put("USER_TYPE", "1");
        user.put("LEVEL_NAME", "店铺会员");
        user.put("PARENT_ID", parentId);
        user.put("BALANCE", 0.0);
        user.put("BROKERAGE", 0.0);
        user.put("INTEGRAL", 0.0);
        user.put("AUTHENTICATION_STATUS", "0");
        for (String key : new String[]{"ID_CARD_NO", "MERCHANT_NAME", "MERCHANT_ADDRESS", "MERCHANT_NO", "PHOTO_URL", "WX_UNION_ID"}) {
            user.put(key, "");
        }
        user.put("CREATE_TIME", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        request.store().insert("users", "ID", user);
        user.put("INVITATION_CODE", String.valueOf(user.get("ID")));
        return user;
    }

    /** Keys mobileNo, smsCode: a new session, logged in as that phone's user and allowed to reset its passwords. */
    static Map<String, Object> verifySms(MallRequest request) {
        Map<String, Object> user = registeredUser(request);
        checkCode(request);
        MallServer.Session session = request.newSession();
        session.userId = user.get("ID");
        session.values.put("verifiedPhone", user.get("MOBILE_NO"));
        return MallServer.ok();
    }

    /** Keys mobileNo, newPassword: only for a session that verified this phone's code. */
    static Map<String, Object> resetPassword(MallRequest request) {
        Map<String, Object> user = registeredUser(request);
        if (request.session() == null || !user.get("MOBILE_NO").equals(request.session().values.get("verifiedPhone"))) {
            return MallServer.fail("0001", "请先验证手机号");
        }
        return setPassword(user, "PASSWORD", request.get("newPassword", ""));
    }

    /** Keys oldPassword, password: the logged-in user's password, if the old one is right. */
    static Map<String, Object> updatePasswordByOld(MallRequest request) {
        Map<String, Object> user = request.requireUser();
        if (!String.valueOf(user.get("PASSWORD")).equals(request.get("oldPassword"))) {
            return MallServer.fail("0001", "原密码错误");
        }
        return setPassword(user, "PASSWORD", request.get("password", ""));
    }

    /** Key nickName. */
    static Map<String, Object> updateNickName(MallRequest request) {
        Map<String, Object> user = request.requireUser();
        if (request.get("nickName", "").trim().isEmpty()) {
            return MallServer.fail("0001", "请输入昵称");
        }
        user.put("NICK_NAME", request.get("nickName"));
        return MallServer.fail("0000", "修改成功");
    }

    /** Ends the session's login. */
    static Map<String, Object> outLogin(MallRequest request) {
        if (request.session() != null) {
            request.session().userId = null;
        }
        return MallServer.ok();
    }

    /** Key payPassword (6 digits): set freely while the user has none, changed only after an SMS check. */
    static Map<String, Object> updatePayPassword(MallRequest request) {
        Map<String, Object> user = request.requireUser();
        if (!request.get("payPassword", "").matches("\\d{6}")) {
            return MallServer.fail("0001", "支付密码须为6位数字");
        }
        if (!"".equals(user.get("PAY_PASSWORD")) && !user.get("MOBILE_NO").equals(request.session().values.get("verifiedPhone"))) {
            return MallServer.fail("0001", "请先验证手机号");
        }
        return setPassword(user, "PAY_PASSWORD", request.get("payPassword"));
    }

    private static Map<String, Object> setPassword(Map<String, Object> user, String key, String password) {
        if (password.isEmpty()) {
            return MallServer.fail("0001", "请输入新密码");
        }
        user.put(key, password);
        return MallServer.fail("0000", "密码设置成功");
    }

    /** The user of key mobileNo; an unknown phone ends the call. */
    private static Map<String, Object> registeredUser(MallRequest request) {
        Map<String, Object> user = request.store().find("users", "MOBILE_NO", request.get("mobileNo"));
        if (user == null) {
            throw new MallServer.Stop(MallServer.fail("0001", "该手机号未注册"));
        }
        return user;
    }

    private static void checkCode(MallRequest request) {
        if (!request.server.checkSms(request.get("mobileNo"), request.get("smsCode"))) {
            throw new MallServer.Stop(MallServer.fail("0001", "验证码错误"));
        }
    }

    /** Binds a new session to the user; the reply as LoginBean reads it. */
    static Map<String, Object> loggedIn(MallRequest request, Map<String, Object> user) {
        request.newSession().userId = user.get("ID");
        Map<String, Object> userInfo = new LinkedHashMap<>();
        userInfo.put("id", user.get("ID"));
        userInfo.put("userType", user.get("USER_TYPE"));
        Map<String, Object> merchantInfo = new LinkedHashMap<>();
        merchantInfo.put("authenticationStatus", user.get("AUTHENTICATION_STATUS"));
        Map<String, Object> form = new LinkedHashMap<>();
        form.put("userInfo", userInfo);
        form.put("merchantInfo", merchantInfo);
        Map<String, Object> reply = MallServer.fail("0000", "登录成功");
        reply.put("isPayPassword", "".equals(user.get("PAY_PASSWORD")) ? "0" : "1");
        reply.put("userInfoForm", form);
        return reply;
    }
}
