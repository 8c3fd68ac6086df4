/*
 * Replacement of the mall's backend for runs and tests: the Me tab's extras (feedback, recommending
 * a customer, the invite page a shared link opens, and the merchant's authentication with its
 * photos). A merchant's state is the user row's AUTHENTICATION_STATUS, as login and the Me tab
 * read it: "0" not verified, "1" verified, "2" submitted and pending review.
 */
package mallserver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class MerchantApi {

    static void register(MallServer server) {
        server.post("/userFeedbackInfo/insertUserFeedback", MerchantApi::insertUserFeedback);
        server.post("/recommendInfo/recommend", MerchantApi::recommend);
        server.post("/merchantInfo/queryMerchantInfo", MerchantApi::queryMerchantInfo);
        server.post("/merchantAuthentication/uploadImg", MerchantApi::uploadImg);
        server.post("/merchantAuthentication/insertQualificationsImg", MerchantApi::insertQualificationsImg);
        server.get("/userInfo/recommend", MerchantApi::invitePage);
    }

    /** Keys content, feedbackType (1-5) and mobileNo (a phone to call back, may be empty): stored as the user's feedback. */
    static Map<String, Object> insertUserFeedback(MallRequest request) {
        Map<String, Object> user = request.requireUser();
        String content = request.get("content", "").trim();
        if (content.isEmpty()) {
            return MallServer.fail("0001", "请输入反馈内容");
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("USER_ID", user.get("ID"));
        row.put("CONTENT", content);
        row.put("FEEDBACK_TYPE", request.get("feedbackType", ""));
        row.put("MOBILE_NO", request.get("mobileNo", "").trim());
        row.put("CREATE_TIME", now());
        request.store().insert("feedbacks", "ID", row);
        return MallServer.ok();
    }

    /** Keys customerName, customerMobileNo, plannedArea: a customer the user recommends. */
    static Map<String, Object> recommend(MallRequest request) {
        Map<String, Object> user = request.requireUser();
        String name = request.get("customerName", "").trim();
        String mobileNo = request.get("customerMobileNo", "").trim();
        String area = request.get("plannedArea", "").trim();
        if (name.isEmpty() || area.isEmpty() || !mobileNo.matches("1\\d{10}")) {
            return MallServer.fail("0001", "请填写客户姓名、手机号码和意向区域");
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("USER_ID", user.get("ID"));
        row.put("CUSTOMER_NAME", name);
        row.put("CUSTOMER_MOBILE_NO", mobileNo);
        row.put("PLANNED_AREA", area);
        row.put("CREATE_TIME", now());
        request.store().insert("recommends", "ID", row);
        return MallServer.fail("0000", "推荐成功");
    }

    /** The user's merchant details and authentication state (AuthenBean). */
    static Map<String, Object> queryMerchantInfo(MallRequest request) {
        Map<String, Object> user = request.requireUser();
        Map<String, Object> merchantInfo = new LinkedHashMap<>();
        merchantInfo.put("authenticationStatus", user.get("AUTHENTICATION_STATUS"));
        merchantInfo.put("merchantName", user.get("MERCHANT_NAME"));
        merchantInfo.put("merchantAddress", user.get("MERCHANT_ADDRESS"));
        merchantInfo.put("merchantNo", user.get("MERCHANT_NO"));
        Map<String, Object> reply = MallServer.ok();
        reply.put("realName", user.get("REAL_NAME"));
        reply.put("idCardNo", user.get("ID_CARD_NO"));
        reply.put("merchantInfo", merchantInfo);
        return reply;
    }

    /** Multipart, the photo in files: kept, its url answered (UploadHeadViewResponseBean). */
    static Map<String, Object> uploadImg(MallRequest request) {
        request.requireUser();
        MallServer.Upload upload = request.file("files");
        if (upload == null || upload.bytes.length == 0) {
            return MallServer.fail("0001", "请选择图片");
        }
        Map<String, Object> reply = MallServer.ok();
        reply.put("imgUrl", upload.url);
        return reply;
    }

    /** The photos' urls and the merchant's details: the request is stored and awaits review. */
    static Map<String, Object> insertQualificationsImg(MallRequest request) {
        Map<String, Object> user = request.requireUser();
        if ("1".equals(user.get("AUTHENTICATION_STATUS"))) {
            return MallServer.fail("0001", "店铺已认证");
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("USER_ID", user.get("ID"));
        for (String key : new String[]{"idCardFront", "idCardNegative", "businessLicence", "idCardNo",
                "businessLicenceNo", "merchantName", "merchantAddress", "userName"}) {
            String value = request.get(key, "").trim();
            if (value.isEmpty()) {
                return MallServer.fail("0001", "请完整填写认证资料");
            }
            row.put(key, value);
        }
        row.put("STATUS", "2");
        row.put("CREATE_TIME", now());
        request.store().insert("merchantAuthentications", "ID", row);
        user.put("AUTHENTICATION_STATUS", "2");
        user.put("REAL_NAME", row.get("userName"));
        user.put("ID_CARD_NO", row.get("idCardNo"));
        user.put("MERCHANT_NAME", row.get("merchantName"));
        user.put("MERCHANT_ADDRESS", row.get("merchantAddress"));
        user.put("MERCHANT_NO", row.get("businessLicenceNo"));
        return MallServer.fail("0000", "提交成功,请等待审核");
    }

    /** The page a shared invite link opens: who invites, and the invitation code to register with. */
    static MallServer.Page invitePage(MallRequest request) {
        Map<String, Object> user = request.store().find("users", "ID", request.get("userId"));
        String body = user == null ? "<p>邀请链接已失效</p>"
                : "<p>" + escape(user.get("NICK_NAME")) + " 邀请您加入商城</p><p>注册时填写邀请码: <b>"
                + escape(user.get("INVITATION_CODE")) + "</b></p>";
        return MallServer.Page.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>诚邀您加入</title></head><body>"
                + body + "</body></html>");
    }

    private static String escape(Object text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
