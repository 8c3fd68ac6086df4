/*
 * Replacement of the mall's backend for runs and tests: recharges and the transfer of commission
 * (brokerage) to the balance. Recharges are paid through OrderApi's paths (payOrder,
 * payForOrder, queryCollectDetails, payVoucher): WeChat Pay and Alipay are billing stand-ins and
 * leave a recharge unpaid; an offline one goes to 待审核 once its proof is in.
 *
 * Table `recharges`, one row per recharge order, with the keys OrderApi's paying paths read: ID
 * (from OrderApi.nextPayableId, so an ID names one payable only), USER_ID, ORDER_NO, ORDER_STATUS
 * ("0" 未支付, "1" 充值成功, "6" 待审核, "7" 审核失败), PAYMENT_WAY ("1" WeChat, "2" Alipay, "4"
 * offline), RECHARGE_AMOUNT, PAY_PRICE (the same amount), POINT (0), COLLECT_ID, PAYMENT_CERT,
 * CREATE_TIME, LAST_MODIFY_TIME.
 */
package mallserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MoneyApi {

    static void register(MallServer server) {
        server.post("/acRechargeInfo/rechargeOrders", MoneyApi::rechargeOrder);
        server.post("/acRechargeInfo/queryRechargeOrderInfo", MoneyApi::recharges);
        server.post("/acAccount/transferBrokerage", MoneyApi::transferBrokerage);
    }

    /** A positive amount with at most two decimals, or -1. */
    static double amount(String text) {
        return text.matches("\\d+(\\.\\d{0,2})?|\\.\\d{1,2}") && Double.parseDouble(text) > 0 ? Double.parseDouble(text) : -1;
    }

    /** Keys paymentWay, rechargeAmount and (offline) id = collection account: a new unpaid recharge. */
    static Map<String, Object> rechargeOrder(MallRequest request) {
        Map<String, Object> user = request.requireUser();
        Store store = request.store();
        String paymentWay = request.get("paymentWay", "");
        double amount = amount(request.get("rechargeAmount", "").trim());
        Map<String, Object> collect = store.find("collectAccounts", "id", request.get("id"));
        if (!paymentWay.matches("[124]")) {
            return MallServer.fail("0001", "请选择支付方式");
        }
        if (amount < 0) {
            return MallServer.fail("0001", "请输入正确的充值金额");
        }
        if (paymentWay.equals("4") && collect == null) {
            return MallServer.fail("0001", "请选择收款账户");
        }
        long id = OrderApi.nextPayableId(store);
        String now = OrderApi.now();
        Map<String, Object> recharge = new LinkedHashMap<>();
        recharge.put("ID", id);
        recharge.put("USER_ID", user.get("ID"));
        recharge.put("ORDER_NO", "R" + now.substring(0, 10).replace("-", "") + String.format("%04d", id));
        recharge.put("ORDER_STATUS", "0");
        recharge.put("PAYMENT_WAY", paymentWay);
        recharge.put("RECHARGE_AMOUNT", amount);
        recharge.put("PAY_PRICE", amount);
        recharge.put("POINT", 0L);
        recharge.put("COLLECT_ID", paymentWay.equals("4") ? collect.get("id") : null);
        recharge.put("PAYMENT_CERT", "");
        recharge.put("CREATE_TIME", now);
        recharge.put("LAST_MODIFY_TIME", now);
        store.table("recharges").add(recharge);
        Map<String, Object> reply = OrderApi.reply("orderId", id);
        reply.put("acRechargeInfo", Collections.singletonMap("orderNo", recharge.get("ORDER_NO")));
        return reply;
    }

    /** Keys page (1-based) and limit (10 by default): one page of the user's recharges, newest first. */
    static Map<String, Object> recharges(MallRequest request) {
        Map<String, Object> user = request.requireUser();
        List<Map<String, Object>> recharges = request.store().findAll("recharges", "USER_ID", user.get("ID"));
        Collections.reverse(recharges);
        int limit = Math.max(request.getInt("limit", 10), 1);
        int from = Math.min((Math.max(request.getInt("page", 1), 1) - 1) * limit, recharges.size());
        return OrderApi.reply("orderlist", new ArrayList<>(recharges.subList(from, Math.min(from + limit, recharges.size()))));
    }

    /**
     * Key amount (at least 1, two decimals at most, no more than the brokerage): moves it from the
     * user's BROKERAGE to BALANCE and records the two flows (TRANSFER_TYPE "5") of the transfer.
     */
    static Map<String, Object> transferBrokerage(MallRequest request) {
        Map<String, Object> user = request.requireUser();
        double amount = amount(request.get("amount", "").trim());
        double brokerage = OrderApi.number(user.get("BROKERAGE")), balance = OrderApi.number(user.get("BALANCE"));
        if (amount < 1) {
            return MallServer.fail("0001", "请输入大于1的金额");
        }
        if (amount > brokerage) {
            return MallServer.fail("0001", "可转出佣金不足");
        }
        user.put("BROKERAGE", OrderApi.round(brokerage - amount));
        user.put("BALANCE", OrderApi.round(balance + amount));
        Map<String, Object> out = flow(user, "3", String.format("%.2f", amount), "0.00", brokerage, "佣金转出到余额");
        Map<String, Object> in = flow(user, "1", "0.00", String.format("%.2f", amount), balance, "佣金转入");
        request.store().insert("flows", "ID", out);
        String orderNo = "T" + String.valueOf(out.get("CREATE_TIME")).substring(0, 10).replace("-", "")
                + String.format("%04d", (Long) out.get("ID"));
        out.put("ORDER_NO", orderNo);
        in.put("ORDER_NO", orderNo);
        request.store().insert("flows", "ID", in);
        Map<String, Object> reply = MallServer.ok();
        reply.put("return_msg", "转出成功");
        return reply;
    }

    /** A flow of the transfer on one account ("3" brokerage, "1" balance), as the seed's look. */
    static Map<String, Object> flow(Map<String, Object> user, String accountType, String debit, String credit,
                                    double before, String description) {
        Map<String, Object> flow = new LinkedHashMap<>();
        flow.put("USER_ID", user.get("ID"));
        flow.put("ACCOUNT_TYPE", accountType);
        flow.put("TRANSFER_TYPE", "5");
        flow.put("ORDER_NO", "");
        flow.put("DEBIT_AMOUNT", debit);
        flow.put("CREDIT_AMOUNT", credit);
        flow.put("PRE_BALANCE", before);
        flow.put("BALANCE", user.get(accountType.equals("3") ? "BROKERAGE" : "BALANCE"));
        flow.put("MERCHANT_NAME", "");
        flow.put("PRICE", "");
        flow.put("DESCRIPTION", description);
        flow.put("CREATE_TIME", OrderApi.now());
        return flow;
    }
}
