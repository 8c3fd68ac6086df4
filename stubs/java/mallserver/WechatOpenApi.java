/*
 * Stand-in for WeChat's web API (api.weixin.qq.com), which no run or test may reach: the two calls
 * of WXEntryActivity's sign-in, served by the mall server replacement (the app's setting
 * wechat.api points at it). WeChat accounts are the seed's wechatAccounts; the WeChat app's part
 * (the person allows the sign-in, WeChat hands back a code) is authorize.
 */
package mallserver;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class WechatOpenApi {

    static void register(MallServer server) {
        server.get("/sns/oauth2/access_token", WechatOpenApi::accessToken);
        server.get("/sns/userinfo", WechatOpenApi::userInfo);
    }

    /** The person of the WeChat account (its openid) allows the sign-in: a new one-time code for it. */
    public static String authorize(MallServer server, String openid) {
        synchronized (server) {
            Map<String, Object> code = new LinkedHashMap<>();
            code.put("code", UUID.randomUUID().toString());
            code.put("openid", openid);
            server.store().table("wechatCodes").add(code);
            return (String) code.get("code");
        }
    }

    /** Keys appid, secret, code, grant_type: a code issued and not used yet gets a new access_token for its account. */
    static MallServer.Page accessToken(MallRequest request) {
        Map<String, Object> code = request.store().find("wechatCodes", "code", request.get("code"));
        if (code == null) {
            return error(40029, "invalid code");
        }
        request.store().table("wechatCodes").remove(code);
        Map<String, Object> token = new LinkedHashMap<>();
        token.put("access_token", UUID.randomUUID().toString());
        token.put("openid", code.get("openid"));
        request.store().table("wechatTokens").add(token);
        return MallServer.Page.json(token);
    }

    /** Keys access_token, openid: the token's WeChat account. */
    static MallServer.Page userInfo(MallRequest request) {
        Map<String, Object> token = request.store().find("wechatTokens", "access_token", request.get("access_token"));
        if (token == null || !token.get("openid").equals(request.get("openid"))) {
            return error(40001, "invalid credential");
        }
        return MallServer.Page.json(request.store().find("wechatAccounts", "openid", token.get("openid")));
    }

    private static MallServer.Page error(int code, String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("errcode", code);
        reply.put("errmsg", message);
        return MallServer.Page.json(reply);
    }
}
