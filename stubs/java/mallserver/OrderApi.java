/*
 * Replacement of the mall's backend for runs and tests: order confirmation and payment (order
 * preview, pay channels, collection accounts, pay password check, creating orders, paying them by
 * balance, offline transfer with an uploaded proof). WeChat Pay and Alipay are billing stand-ins:
 * they answer what the app reads and never mark anything paid.
 *
 * Table `orders`, one row per order: ID (= the app's orderId), USER_ID, ORDER_NO, ORDER_STATUS
 * ("0" 待付款, "1" 待发货, "2" 待收货, "3" 待评价, "4" 已评价, "5" 已取消, "6" 待审核, "7" 审核失败),
 * PAYMENT_WAY ("1" WeChat, "2" Alipay, "3" balance, "4" offline), PRICE / MAIN_AGENT_PRICE /
 * COUNTY_AGENT_PRICE (goods at each level's prices), DELIVER_MONEY (postage), COUNT_PRICE (PRICE
 * plus postage), DISCOUNT_PRICE, PAY_PRICE (what this user pays: goods at the user's level plus
 * postage), POINT, CONSIGNEE, MOBILE_NO, PROVINCE, CITY, DISTRICT, ADDRESS, INVOICE_ID,
 * INVOICE_NAME, DELIVERY_TIME, COLLECT_ID, PAYMENT_CERT, LOGISTICS_NAME, LOGISTICS_NUMBER,
 * CREATE_TIME, LAST_MODIFY_TIME, goodsList (rows GOODS_ID, SKU_ID, GOODS_NAME, GOODS_TITLE,
 * SHOW_IMAGE_URL, NUMBER, PRICE, MAIN_AGENT_PRICE, COUNTY_AGENT_PRICE, POINT; unit prices).
 * Paying (payOrder, payForOrder, queryCollectDetails, payVoucher) finds its row in any table of
 * PAYABLE_TABLES by ID (or ORDER_NO) with the same keys; their IDs come from nextPayableId.
 */
package mallserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class OrderApi {

    static final String[] PAYABLE_TABLES = {"orders"};

    static void register(MallServer server) {
        server.post("/shopGoodsInfo/selectGoodsOrderInfo", OrderApi::preview);
        server.post("/sysChannel/query", request -> reply("sysChannelList", request.store().table("channels")));
        server.post("/sysCollectAccountInfo/queryCollectAccountInfo", request -> reply("infoList", request.store().table("collectAccounts")));
        server.post("/userInfo/verifyPayPassword", OrderApi::verifyPayPassword);
        server.post("/orderInfo/insertOrderInfo", OrderApi::insertOrder);
        server.post("/orderInfo/payOrder", OrderApi::payOrder);
        server.post("/wxpay/payForOrder", OrderApi::wxPay);
        server.post("/orderInfo/queryCollectDetails", OrderApi::collectDetails);
        server.post("/orderPaymentInfo/uploadImg", OrderApi::uploadProof);
        server.post("/orderInfo/payVoucher", OrderApi::payVoucher);
        server.get("/alipay/pay", request -> MallServer.Page.html("<html><body>支付宝支付（替身）：不会收款</body></html>"));
    }

    static Map<String, Object> reply(String key, Object value) {
        Map<String, Object> reply = MallServer.ok();
        reply.put(key, value);
        return reply;
    }

    /** Keys cartId (the cart's ids, comma-joined) or skuId and number: the goods, prices, address. */
    static Map<String, Object> preview(MallRequest request) {
        Map<String, Object> user = request.requireUser();
        String cartId = request.get("cartId", "");
        if (cartId.isEmpty()) {
            cartId = "sku" + request.get("skuId", "") + "x" + request.get("number", "");
        }
        List<Map<String, Object>> lines = lines(request.store(), user, cartId);
        Map<String, Object> reply = MallServer.ok();
        reply.put("addressInfo", defaultRow(request.store(), "addresses", user));
        reply.put("cartId", cartId);
        Map<String, Object> invoice = defaultRow(request.store(), "invoices", user);
        reply.put("invoiceId", invoice == null ? 0 : invoice.get("id"));
        reply.put("invoiceName", invoice == null ? "" : invoice.get("invoiceName"));
        reply.putAll(totals(request.store(), lines, user));
        reply.put("goodsList", lines);
        return reply;
    }

    /**
     * The goods of a cart's ids ("12,13") or of a buy-now pick ("sku101x2"), as order goods rows;
     * ends the call when one is missing or short of stock.
     */
    static List<Map<String, Object>> lines(Store store, Map<String, Object> user, String cartId) {
        List<Map<String, Object>> lines = new ArrayList<>();
        if (cartId.startsWith("sku")) {
            String[] pick = cartId.substring(3).split("x");
            lines.add(line(store, pick[0], pick.length > 1 ? pick[1] : ""));
        } else {
            for (String id : cartId.split(",")) {
                Map<String, Object> cart = store.find("carts", "ID", id.trim());
                if (cart == null || !String.valueOf(cart.get("USER_ID")).equals(String.valueOf(user.get("ID")))) {
                    throw new MallServer.Stop(MallServer.fail("0001", "购物车中没有这件商品"));
                }
                lines.add(line(store, cart.get("SKU_ID"), cart.get("NUMBER")));
            }
        }
        return lines;
    }

    static Map<String, Object> line(Store store, Object skuId, Object number) {
        Map<String, Object> sku = store.find("skus", "id", skuId);
        long count;
        try {
            count = Long.parseLong(String.valueOf(number).trim());
        } catch (NumberFormatException e) {
            count = 0;
        }
        if (sku == null || count < 1) {
            throw new MallServer.Stop(MallServer.fail("0001", "请选择商品和数量"));
        }
        Map<String, Object> goods = store.find("goods", "ID", sku.get("goodsId"));
        if (((Number) sku.get("stockCount")).longValue() < count) {
            throw new MallServer.Stop(MallServer.fail("0001", goods.get("GOODS_NAME") + "库存不足"));
        }
        Map<String, Object> line = new LinkedHashMap<>();
        line.put("GOODS_ID", goods.get("ID"));
        line.put("SKU_ID", sku.get("id"));
        line.put("GOODS_NAME", goods.get("GOODS_NAME"));
        line.put("GOODS_TITLE", goods.get("GOODS_TITLE"));
        line.put("SHOW_IMAGE_URL", goods.get("SHOW_IMAGE_URL"));
        line.put("NUMBER", count);
        line.put("PRICE", sku.get("price"));
        line.put("MAIN_AGENT_PRICE", sku.get("mainAgentPrice"));
        line.put("COUNTY_AGENT_PRICE", sku.get("countyAgentPrice"));
        line.put("POINT", sku.get("point"));
        return line;
    }

    /** The unit price the user pays: agents (USER_TYPE "3", "4") pay their own price. */
    static double price(Map<String, Object> line, Map<String, Object> user) {
        String type = String.valueOf(user.get("USER_TYPE"));
        return number(line.get(type.equals("3") ? "MAIN_AGENT_PRICE" : type.equals("4") ? "COUNTY_AGENT_PRICE" : "PRICE"));
    }

    /** allPrice (goods at the user's level), postPrice (each goods' postage once), allPayPrice, point. */
    static Map<String, Object> totals(Store store, List<Map<String, Object>> lines, Map<String, Object> user) {
        double all = 0, post = 0;
        long point = 0;
        for (Map<String, Object> line : lines) {
            long count = (Long) line.get("NUMBER");
            all += price(line, user) * count;
            post += number(store.find("goods", "ID", line.get("GOODS_ID")).get("POST_PRICE"));
            point += (long) number(line.get("POINT")) * count;
        }
        Map<String, Object> totals = new LinkedHashMap<>();
        totals.put("allPrice", round(all));
        totals.put("postPrice", round(post));
        totals.put("allPayPrice", round(all + post));
        totals.put("point", point);
        return totals;
    }

    static Map<String, Object> defaultRow(Store store, String table, Map<String, Object> user) {
        for (Map<String, Object> row : store.findAll(table, "userId", user.get("ID"))) {
            if ("1".equals(row.get("isDefault"))) {
                return row;
            }
        }
        return null;
    }

    /** Key payPassword: checks it; a right one lets this session pay one order from the balance. */
    static Map<String, Object> verifyPayPassword(MallRequest request) {
        Map<String, Object> user = request.requireUser();
        String payPassword = String.valueOf(user.get("PAY_PASSWORD"));
        if (payPassword.isEmpty()) {
            return MallServer.fail("0001", "请先设置支付密码");
        }
        if (!payPassword.equals(request.get("payPassword"))) {
            return MallServer.fail("0001", "支付密码错误");
        }
        request.session().values.put("payPasswordChecked", Boolean.TRUE);
        return MallServer.ok();
    }

    /**
     * Keys addressId, paymentWay, cartId (from the preview), collectId (offline), deliveryTime,
     * invoiceId: creates the order (待付款), takes the stock and empties the ordered cart rows.
     */
    static Map<String, Object> insertOrder(MallRequest request) {
        Map<String, Object> user = request.requireUser();
        Store store = request.store();
        String paymentWay = request.get("paymentWay", "");
        if (!paymentWay.matches("[1-4]")) {
            return MallServer.fail("0001", "请选择支付方式");
        }
        Map<String, Object> address = store.find("addresses", "id", request.get("addressId"));
        if (address == null || !String.valueOf(address.get("userId")).equals(String.valueOf(user.get("ID")))) {
            return MallServer.fail("0001", "请选择收货地址");
        }
        Map<String, Object> collect = store.find("collectAccounts", "id", request.get("collectId"));
        if (paymentWay.equals("4") && collect == null) {
            return MallServer.fail("0001", "请选择收款账户");
        }
        Map<String, Object> invoice = store.find("invoices", "id", request.get("invoiceId"));
        if (invoice != null && !String.valueOf(invoice.get("userId")).equals(String.valueOf(user.get("ID")))) {
            invoice = null;
        }
        String cartId = request.get("cartId", "");
        List<Map<String, Object>> lines = lines(store, user, cartId);
        Map<String, Object> totals = totals(store, lines, user);
        double price = 0, mainAgentPrice = 0, countyAgentPrice = 0;
        for (Map<String, Object> line : lines) {
            long count = (Long) line.get("NUMBER");
            price += number(line.get("PRICE")) * count;
            mainAgentPrice += number(line.get("MAIN_AGENT_PRICE")) * count;
            countyAgentPrice += number(line.get("COUNTY_AGENT_PRICE")) * count;
            Map<String, Object> sku = store.find("skus", "id", line.get("SKU_ID"));
            sku.put("stockCount", ((Number) sku.get("stockCount")).longValue() - count);
        }
        if (!cartId.startsWith("sku")) {
            for (String id : cartId.split(",")) {
                store.table("carts").remove(store.find("carts", "ID", id.trim()));
            }
        }
        long id = nextPayableId(store);
        String now = now();
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("ID", id);
        order.put("USER_ID", user.get("ID"));
        order.put("ORDER_NO", "O" + now.substring(0, 10).replace("-", "") + String.format("%04d", id));
        order.put("ORDER_STATUS", "0");
        order.put("PAYMENT_WAY", paymentWay);
        order.put("PRICE", round(price));
        order.put("MAIN_AGENT_PRICE", round(mainAgentPrice));
        order.put("COUNTY_AGENT_PRICE", round(countyAgentPrice));
        order.put("DELIVER_MONEY", totals.get("postPrice"));
        order.put("COUNT_PRICE", round(price + (Double) totals.get("postPrice")));
        order.put("DISCOUNT_PRICE", 0.0);
        order.put("PAY_PRICE", totals.get("allPayPrice"));
        order.put("POINT", totals.get("point"));
        order.put("CONSIGNEE", address.get("consignee"));
        order.put("MOBILE_NO", address.get("mobileNo"));
        order.put("PROVINCE", address.get("province"));
        order.put("CITY", address.get("city"));
        order.put("DISTRICT", address.get("district"));
        order.put("ADDRESS", address.get("address"));
        order.put("INVOICE_ID", invoice == null ? 0L : invoice.get("id"));
        order.put("INVOICE_NAME", invoice == null ? "" : invoice.get("invoiceName"));
        order.put("DELIVERY_TIME", request.get("deliveryTime", ""));
        order.put("COLLECT_ID", paymentWay.equals("4") ? collect.get("id") : null);
        order.put("PAYMENT_CERT", "");
        order.put("LOGISTICS_NAME", "");
        order.put("LOGISTICS_NUMBER", "");
        order.put("CREATE_TIME", now);
        order.put("LAST_MODIFY_TIME", now);
        order.put("goodsList", lines);
        store.table("orders").add(order);
        Map<String, Object> reply = reply("orderId", id);
        reply.put("orderInfo", Collections.singletonMap("orderNo", order.get("ORDER_NO")));
        return reply;
    }

    /** One above the highest ID of every payable table, so an ID names one payable only. */
    static long nextPayableId(Store store) {
        long highest = 0;
        for (String table : PAYABLE_TABLES) {
            for (Map<String, Object> row : store.table(table)) {
                highest = Math.max(highest, ((Number) row.get("ID")).longValue());
            }
        }
        return highest + 1;
    }

    /** The user's payable row whose key has the value; ends the call when there is none. */
    static Map<String, Object> payable(MallRequest request, Map<String, Object> user, String key, String value) {
        for (String table : PAYABLE_TABLES) {
            for (Map<String, Object> row : request.store().findAll(table, key, value)) {
                if (String.valueOf(row.get("USER_ID")).equals(String.valueOf(user.get("ID")))) {
                    return row;
                }
            }
        }
        throw new MallServer.Stop(MallServer.fail("0001", "订单不存在"));
    }

    /** Awaiting payment: 待付款, or 审核失败 (a refused proof). */
    static Map<String, Object> unpaid(Map<String, Object> row) {
        if (!"0".equals(row.get("ORDER_STATUS")) && !"7".equals(row.get("ORDER_STATUS"))) {
            throw new MallServer.Stop(MallServer.fail("0001", "订单不是待付款状态"));
        }
        return row;
    }

    /**
     * Keys orderId, payType and (offline) id = collection account. 3 balance: after the pay
     * password, takes the amount and points and marks it 待发货; 2 Alipay: a code URL, still unpaid;
     * 4 offline: records the account, paid once the proof is accepted.
     */
    static Map<String, Object> payOrder(MallRequest request) {
        Map<String, Object> user = request.requireUser();
        Map<String, Object> row = unpaid(payable(request, user, "ID", request.get("orderId")));
        String payType = request.get("payType", "");
        Map<String, Object> reply = reply("orderId", row.get("ID"));
        if (payType.equals("3")) {
            if (request.session().values.remove("payPasswordChecked") == null) {
                return MallServer.fail("0001", "请先输入支付密码");
            }
            double amount = number(row.get("PAY_PRICE")), balance = number(user.get("BALANCE"));
            double points = number(row.get("POINT")), integral = number(user.get("INTEGRAL"));
            if (balance < amount) {
                return MallServer.fail("0001", "余额不足");
            }
            if (integral < points) {
                return MallServer.fail("0001", "积分不足");
            }
            user.put("BALANCE", round(balance - amount));
            user.put("INTEGRAL", integral - points);
            Map<String, Object> flow = new LinkedHashMap<>();
            flow.put("USER_ID", user.get("ID"));
            flow.put("ACCOUNT_TYPE", "1");
            flow.put("TRANSFER_TYPE", "3");
            flow.put("ORDER_NO", row.get("ORDER_NO"));
            flow.put("DEBIT_AMOUNT", String.format("%.2f", amount));
            flow.put("CREDIT_AMOUNT", "0.00");
            flow.put("PRE_BALANCE", balance);
            flow.put("BALANCE", user.get("BALANCE"));
            flow.put("MERCHANT_NAME", "");
            flow.put("PRICE", "");
            flow.put("DESCRIPTION", "购买商品");
            flow.put("CREATE_TIME", now());
            request.store().insert("flows", "ID", flow);
            row.put("ORDER_STATUS", "1");
            reply.put("return_msg", "支付成功");
        } else if (payType.equals("2")) {
            reply.put("codeUrl", request.server.url() + "/alipay/pay?orderNo=" + row.get("ORDER_NO"));
        } else if (payType.equals("4")) {
            Map<String, Object> collect = request.store().find("collectAccounts", "id", request.get("id"));
            if (collect == null) {
                return MallServer.fail("0001", "请选择收款账户");
            }
            row.put("COLLECT_ID", collect.get("id"));
        } else {
            return MallServer.fail("0001", "请选择支付方式");
        }
        row.put("PAYMENT_WAY", payType);
        row.put("LAST_MODIFY_TIME", now());
        return reply;
    }

    /** WeChat Pay stand-in: keys outTradeNo (the order number) ...; answers a prepay order, unpaid. */
    static Map<String, Object> wxPay(MallRequest request) {
        Map<String, Object> user = request.requireUser();
        Map<String, Object> row = unpaid(payable(request, user, "ORDER_NO", request.get("outTradeNo")));
        row.put("PAYMENT_WAY", "1");
        String nonce = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        Map<String, Object> reply = MallServer.fail("SUCCESS", "OK"); // WeChat's own success code
        reply.put("appid", "wx_app_id");
        reply.put("nonce_str", nonce);
        reply.put("prepay_id", "wx" + nonce.substring(0, 16) + row.get("ID"));
        reply.put("sign", nonce.substring(16));
        return reply;
    }

    /** Key orderId: the collection account the offline payment goes to (PayMentBean). */
    static Map<String, Object> collectDetails(MallRequest request) {
        Map<String, Object> user = request.requireUser();
        Map<String, Object> row = payable(request, user, "ID", request.get("orderId"));
        Map<String, Object> collect = request.store().find("collectAccounts", "id", row.get("COLLECT_ID"));
        if (collect == null) {
            return MallServer.fail("0001", "该订单没有选择收款账户");
        }
        Map<String, Object> reply = reply("orderId", row.get("ID"));
        for (String key : new String[]{"collectBankNo", "collectName", "collectBankName", "collectBankBranchName"}) {
            reply.put(key, collect.get(key));
        }
        return reply;
    }

    /** Multipart: the proof image under "files" (id = the order); keeps it, answers its imgUrl. */
    static Map<String, Object> uploadProof(MallRequest request) {
        request.requireUser();
        MallServer.Upload upload = request.file("files");
        if (upload == null) {
            return MallServer.fail("0001", "请选择图片");
        }
        return reply("imgUrl", upload.url);
    }

    /** Keys orderId, paymentCert (the uploaded proof's URL): the order goes to 待审核. */
    static Map<String, Object> payVoucher(MallRequest request) {
        Map<String, Object> user = request.requireUser();
        Map<String, Object> row = unpaid(payable(request, user, "ID", request.get("orderId")));
        if (request.get("paymentCert", "").isEmpty() || row.get("COLLECT_ID") == null) {
            return MallServer.fail("0001", "请上传转账凭证");
        }
        row.put("PAYMENT_CERT", request.get("paymentCert"));
        row.put("ORDER_STATUS", "6");
        row.put("LAST_MODIFY_TIME", now());
        Map<String, Object> reply = MallServer.ok();
        reply.put("return_msg", "提交成功，等待审核");
        return reply;
    }

    static double number(Object value) {
        return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(String.valueOf(value));
    }

    static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
