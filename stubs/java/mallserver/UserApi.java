/*
 * Replacement of the mall's backend for runs and tests: the /userInfo/ paths (users, sessions).
 */
package mallserver;

import java.util.Map;

public class UserApi {

    static void register(MallServer server) {
        server.post("/userInfo/isLogin", UserApi::isLogin);
    }

    /** Keys userId, appId: a known user gets a new session bound to it. */
    static Map<String, Object> isLogin(MallRequest request) {
        Map<String, Object> user = request.store().find("users", "ID", request.get("userId"));
        if (user == null) {
            return MallServer.fail("0002", "登录失效,请重新登录");
        }
        request.newSession().userId = user.get("ID");
        return MallServer.ok();
    }
}
