/*
 * Replacement of the mall's backend for runs and tests: my orders (the user's orders of table
 * `orders`, see OrderApi, by status and page; one order's detail; cancelling an unpaid order, which
 * gives its stock back; confirming receipt) and reviews (an order's goods to review, review photos,
 * saving the reviews as rows of table `appraises` the way the product's reviews list reads them,
 * after which the order is 已评价). The order beans take prices and points as text.
 */
package mallserver;

import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MyOrdersApi {

    static void register(MallServer server) {
        server.post("/orderInfo/queryAllOrder", MyOrdersApi::orders);
        server.post("/orderInfo/queryOrderDetails", MyOrdersApi::details);
        server.post("/orderInfo/updateOrderStatus", MyOrdersApi::updateStatus);
        server.post("/shopGoodsAppraises/orderGoodsAppraises", MyOrdersApi::goodsToReview);
        server.post("/shopGoodsAppraises/uploadImgFile", OrderApi::uploadProof);
        server.post("/shopGoodsAppraises/insertAppraises", MyOrdersApi::insertAppraises);
    }

    /** Keys orderStatus ("" = all), page, limit: the user's orders, newest first (AllOidleBean). */
    static Map<String, Object> orders(MallRequest request) {
        Map<String, Object> user = request.requireUser();
        String status = request.get("orderStatus", "");
        List<Map<String, Object>> orders = new ArrayList<>();
        for (Map<String, Object> row : request.store().findAll("orders", "USER_ID", user.get("ID"))) {
            if (status.isEmpty() || status.equals(row.get("ORDER_STATUS"))) {
                orders.add(0, row);
            }
        }
        int limit = Math.max(1, request.getInt("limit", 10));
        int from = Math.min(orders.size(), (Math.max(1, request.getInt("page", 1)) - 1) * limit);
        List<Map<String, Object>> page = new ArrayList<>();
        for (Map<String, Object> row : orders.subList(from, Math.min(orders.size(), from + limit))) {
            Map<String, Object> item = texts(row, "ORDER_NO", "ORDER_STATUS", "PAYMENT_WAY", "PRICE", "COUNT_PRICE",
                    "MAIN_AGENT_PRICE", "COUNTY_AGENT_PRICE", "POINT");
            item.put("ID", row.get("ID"));
            item.put("orderId", row.get("ID"));
            List<Map<String, Object>> goods = new ArrayList<>();
            for (Map<String, Object> line : lines(row)) {
                goods.add(goods(line));
            }
            item.put("goodsList", goods);
            page.add(item);
        }
        return OrderApi.reply("orderlist", page);
    }

    /** Key id: the user's order, its address, invoice, logistics and totals, and its goods at unit prices. */
    static Map<String, Object> details(MallRequest request) {
        Map<String, Object> row = order(request, request.get("id"));
        List<Map<String, Object>> goods = new ArrayList<>();
        for (Map<String, Object> line : lines(row)) {
            Map<String, Object> item = goods(line);
            item.put("price", text(line.get("PRICE")));
            item.put("mainAgentPrice", text(line.get("MAIN_AGENT_PRICE")));
            item.put("countyAgentPrice", text(line.get("COUNTY_AGENT_PRICE")));
            item.put("number", text(line.get("NUMBER")));
            goods.add(item);
        }
        Map<String, Object> reply = OrderApi.reply("id", row.get("ID"));
        reply.put("orderInfo", texts(row, "ORDER_NO", "ORDER_STATUS", "PAYMENT_WAY", "CREATE_TIME", "LAST_MODIFY_TIME",
                "CONSIGNEE", "MOBILE_NO", "PROVINCE", "CITY", "DISTRICT", "ADDRESS", "INVOICE_NAME", "LOGISTICS_NAME",
                "LOGISTICS_NUMBER", "PRICE", "COUNT_PRICE", "MAIN_AGENT_PRICE", "COUNTY_AGENT_PRICE", "DISCOUNT_PRICE",
                "DELIVER_MONEY"));
        reply.put("goodslist", goods);
        return reply;
    }

    /** Keys id, orderStatus: "5" cancels an unpaid order and gives its stock back; "3" confirms receipt of a shipped one. */
    static Map<String, Object> updateStatus(MallRequest request) {
        Map<String, Object> row = order(request, request.get("id"));
        String status = request.get("orderStatus", ""), current = String.valueOf(row.get("ORDER_STATUS"));
        Map<String, Object> reply = MallServer.ok();
        if (status.equals("5") && (current.equals("0") || current.equals("7"))) {
            for (Map<String, Object> line : lines(row)) {
                Map<String, Object> sku = request.store().find("skus", "id", line.get("SKU_ID"));
                sku.put("stockCount", ((Number) sku.get("stockCount")).longValue() + ((Number) line.get("NUMBER")).longValue());
            }
            reply.put("return_msg", "订单已取消");
        } else if (status.equals("3") && current.equals("2")) {
            reply.put("return_msg", "已确认收货");
        } else {
            return MallServer.fail("0001", "订单当前状态不能进行此操作");
        }
        row.put("ORDER_STATUS", status);
        row.put("LAST_MODIFY_TIME", OrderApi.now());
        return reply;
    }

    /** Key orderId: the goods of an order awaiting review (EvaluateBean). */
    static Map<String, Object> goodsToReview(MallRequest request) {
        Map<String, Object> row = toReview(order(request, request.get("orderId")));
        List<Map<String, Object>> goods = new ArrayList<>();
        for (Map<String, Object> line : lines(row)) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("skuId", line.get("SKU_ID"));
            item.put("showImageUrl", line.get("SHOW_IMAGE_URL"));
            goods.add(item);
        }
        Map<String, Object> reply = OrderApi.reply("orderId", row.get("ID"));
        reply.put("orderGoodsList", goods);
        return reply;
    }

    /**
     * Key appraisesStr, AddEvaluateListBean as JSON: orderId, goodsScore, serviceScore, timeScore
     * (1-5), isShow ("0" = anonymous) and mEvaluateList of goodsSkuId, content, type (1 好, 2 中,
     * 3 差), appraisesAnnex (photo URLs joined by ","). One review row per goods; the order is 已评价.
     */
    @SuppressWarnings("unchecked")
    static Map<String, Object> insertAppraises(MallRequest request) {
        Map<String, Object> user = request.requireUser();
        Store store = request.store();
        Map<String, Object> form;
        try {
            form = MallServer.GSON.fromJson(request.get("appraisesStr", ""), Map.class);
        } catch (JsonParseException e) {
            form = null;
        }
        if (form == null || !(form.get("mEvaluateList") instanceof List)) {
            return MallServer.fail("0001", "评价内容有误");
        }
        Map<String, Object> row = toReview(order(request, String.valueOf(form.get("orderId"))));
        long[] scores = new long[3];
        String[] keys = {"goodsScore", "serviceScore", "timeScore"};
        for (int i = 0; i < 3; i++) {
            String score = String.valueOf(form.get(keys[i]));
            if (!score.matches("[1-5]")) {
                return MallServer.fail("0001", "请为商品、服务和物流评分");
            }
            scores[i] = Long.parseLong(score);
        }
        boolean anonymous = "0".equals(form.get("isShow"));
        List<Map<String, Object>> reviews = new ArrayList<>();
        for (Map<String, Object> item : (List<Map<String, Object>>) form.get("mEvaluateList")) {
            Map<String, Object> line = null;
            for (Map<String, Object> candidate : lines(row)) {
                if (String.valueOf(candidate.get("SKU_ID")).equals(String.valueOf(item.get("goodsSkuId")))) {
                    line = candidate;
                }
            }
            if (line == null) {
                return MallServer.fail("0001", "评价的商品不在订单中");
            }
            if (!String.valueOf(item.get("type")).matches("[1-3]")) {
                return MallServer.fail("0001", "请选择好评、中评或差评");
            }
            Map<String, Object> review = new LinkedHashMap<>();
            review.put("USER_ID", user.get("ID"));
            review.put("NICK_NAME", anonymous ? "匿名用户" : user.get("NICK_NAME"));
            review.put("PHOTO_URL", anonymous ? "" : user.get("PHOTO_URL"));
            review.put("GOODS_ID", line.get("GOODS_ID"));
            review.put("GOODS_SKU_ID", line.get("SKU_ID"));
            review.put("ORDER_ID", row.get("ID"));
            review.put("GOODS_SCORE", scores[0]);
            review.put("SERVICE_SCORE", scores[1]);
            review.put("TIME_SCORE", scores[2]);
            review.put("IS_SHOW", anonymous ? "0" : "1");
            review.put("TYPE", item.get("type"));
            review.put("CONTENT", item.get("content") == null ? "" : item.get("content"));
            review.put("APPRAISES_ANNEX", item.get("appraisesAnnex") == null ? "" : item.get("appraisesAnnex"));
            List<String> specs = new ArrayList<>();
            for (String specId : String.valueOf(store.find("skus", "id", line.get("SKU_ID")).get("specsId")).split(",")) {
                specs.add(String.valueOf(store.find("specs", "ID", specId.trim()).get("SPECS_NAME")));
            }
            review.put("SPECS_INFO", String.join(" ", specs));
            review.put("CREATE_TIME", OrderApi.now());
            reviews.add(review);
        }
        if (reviews.isEmpty()) {
            return MallServer.fail("0001", "评价内容有误");
        }
        for (Map<String, Object> review : reviews) {
            store.insert("appraises", "ID", review);
        }
        row.put("ORDER_STATUS", "4");
        row.put("LAST_MODIFY_TIME", OrderApi.now());
        Map<String, Object> reply = MallServer.ok();
        reply.put("return_msg", "评价成功");
        return reply;
    }

    /** The user's order with this ID; ends the call when there is none. */
    static Map<String, Object> order(MallRequest request, String id) {
        Map<String, Object> user = request.requireUser();
        Map<String, Object> row = request.store().find("orders", "ID", id);
        if (row == null || !String.valueOf(row.get("USER_ID")).equals(String.valueOf(user.get("ID")))) {
            throw new MallServer.Stop(MallServer.fail("0001", "订单不存在"));
        }
        return row;
    }

    static Map<String, Object> toReview(Map<String, Object> row) {
        if (!"3".equals(row.get("ORDER_STATUS"))) {
            throw new MallServer.Stop(MallServer.fail("0001", "订单不是待评价状态"));
        }
        return row;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> lines(Map<String, Object> row) {
        return (List<Map<String, Object>>) row.get("goodsList");
    }

    /** A goods line as the order beans name it. */
    static Map<String, Object> goods(Map<String, Object> line) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("goodsName", line.get("GOODS_NAME"));
        item.put("goodsTitle", line.get("GOODS_TITLE"));
        item.put("showImageUrl", line.get("SHOW_IMAGE_URL"));
        return item;
    }

    static Map<String, Object> texts(Map<String, Object> row, String... keys) {
        Map<String, Object> texts = new LinkedHashMap<>();
        for (String key : keys) {
            texts.put(key, text(row.get(key)));
        }
        return texts;
    }

    /** Amounts with two decimals, whole numbers as they are, nothing as "". */
    static String text(Object value) {
        return value == null ? "" : value instanceof Double ? String.format("%.2f", (Double) value) : String.valueOf(value);
    }
}
