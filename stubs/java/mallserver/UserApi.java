/*
 * Replacement of the mall's backend for runs and tests: the /userInfo/ paths (users, sessions).
 */
package mallserver;

import java.util.Map;

public class UserApi {

    static void register(MallServer server) {
        server.post("/userInfo/isLogin", UserApi::isLogin);
        server.post("/userInfo/index", UserApi::index);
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
}
