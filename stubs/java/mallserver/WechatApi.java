/*
 * Replacement of the mall's backend for runs and tests: the WeChat account paths of /userInfo/
 * (sign-in by WeChat union id, binding a WeChat account to a phone's user).
 */
package mallserver;

import java.util.Map;
import java.util.UUID;

public class WechatApi {

    static void register(MallServer server) {
        server.post("/userInfo/wechatLogin", WechatApi::wechatLogin);
        server.post("/userInfo/wxGzhconfirmSms", WechatApi::wxGzhconfirmSms);
    }

    /**
     * Keys type, reg_source, wxUnionId: the user bound to the union id logs a new session in (LoginBean's fields);
     * an unbound union id answers "0002" with a new session that keeps it for a registration (see registered).
     */
    static Map<String, Object> wechatLogin(MallRequest request) {
        String unionId = request.get("wxUnionId", "");
        if (unionId.isEmpty()) {
            return MallServer.fail("0001", "微信授权失败");
        }
        Map<String, Object> user = request.store().find("users", "WX_UNION_ID", unionId);
        if (user == null) {
            request.newSession().values.put("wxUnionId", unionId);
            return MallServer.fail("0002", "该微信尚未绑定手机号");
        }
        return UserApi.loggedIn(request, user);
    }

    /**
     * Keys mobileNo, smsCode, wxUnionId, wxOpenId, nickName, photoUrl: binds the WeChat account to the phone's user
     * (a new member without inviter or known password when the phone is new) and logs the session in.
     */
    static Map<String, Object> wxGzhconfirmSms(MallRequest request) {
        String phone = request.get("mobileNo");
        String unionId = request.get("wxUnionId", "");
        if (!request.server.checkSms(phone, request.get("smsCode"))) {
            return MallServer.fail("0001", "验证码错误");
        }
        if (unionId.isEmpty()) {
            return MallServer.fail("0001", "微信授权失败");
        }
        if (request.store().find("users", "WX_UNION_ID", unionId) != null) {
            return MallServer.fail("0001", "该微信已绑定其他手机号");
        }
        Map<String, Object> user = request.store().find("users", "MOBILE_NO", phone);
        if (user == null) {
            user = UserApi.newUser(request, phone, UUID.randomUUID().toString(), request.get("nickName", ""), 0L);
            user.put("PHOTO_URL", request.get("photoUrl", ""));
        } else if (!"".equals(user.get("WX_UNION_ID"))) {
            return MallServer.fail("0001", "该手机号已绑定其他微信");
        }
        user.put("WX_UNION_ID", unionId);
        user.put("WX_OPEN_ID", request.get("wxOpenId", ""));
        (request.session() != null ? request.session() : request.newSession()).userId = user.get("ID");
        return MallServer.fail("0000", "绑定成功");
    }

    /** A user registered in the session of an unbound WeChat sign-in (UnionLoginActivity's "register") gets that WeChat account. */
    static void registered(MallRequest request, Map<String, Object> user) {
        Object unionId = request.session() == null ? null : request.session().values.remove("wxUnionId");
        if (unionId != null && request.store().find("users", "WX_UNION_ID", unionId) == null) {
            user.put("WX_UNION_ID", unionId);
        }
    }
}
