/*
 * Replacement of the mall's backend for runs and tests: product detail and specs (/shopGoodsInfo/
 * queryGoodsDetails, selectGoodsSkuGet, selectSkuGoodsInfo, the content page viewShopGoodsContent),
 * the cart (/shopCart/*, table carts {ID, USER_ID, GOODS_ID, SKU_ID as text, NUMBER}) and the
 * reviews list (/shopGoodsAppraises/queryAppraisesList, table appraises: rows as the list answers
 * them, with GOODS_ID and APPRAISES_ANNEX, the photo URLs joined by ",", which become PHOTOS).
 * Prices and stock come from the SKU (table skus, specsId "id1" or "id1,id2" of table specs).
 */
package mallserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CartApi {

    static void register(MallServer server) {
        server.post("/shopGoodsInfo/queryGoodsDetails", CartApi::goodsDetails);
        server.post("/shopGoodsInfo/selectGoodsSkuGet", CartApi::secondSpecs);
        server.post("/shopGoodsInfo/selectSkuGoodsInfo", CartApi::skuInfo);
        server.get("/shopGoodsInfo/viewShopGoodsContent", CartApi::content);
        server.post("/shopCart/queryShopCartCount", CartApi::cartCount);
        server.post("/shopCart/insert", CartApi::insert);
        server.post("/shopCart/query", CartApi::query);
        server.post("/shopCart/updateShopCart", CartApi::update);
        server.post("/shopCart/delete", CartApi::delete);
        server.post("/shopGoodsAppraises/queryAppraisesList", CartApi::appraises);
    }

    /** Key id: the goods (GoodsDetails), its level-1 and level-2 specs, images, sales, review count and newest review. */
    static Map<String, Object> goodsDetails(MallRequest request) {
        Map<String, Object> goods = goods(request, request.get("id"));
        Map<String, Object> details = new LinkedHashMap<>();
        details.put("goodsName", goods.get("GOODS_NAME"));
        details.put("showImageUrl", goods.get("SHOW_IMAGE_URL"));
        details.put("price", goods.get("PRICE"));
        details.put("realPrice", goods.get("REAL_PRICE"));
        details.put("mainAgentPrice", goods.get("MAIN_AGENT_PRICE"));
        details.put("countyAgentPrice", goods.get("COUNTY_AGENT_PRICE"));
        details.put("point", goods.get("POINT"));
        List<Map<String, Object>> reviews = reviews(request.store(), goods.get("ID"), "");
        Map<String, Object> first = new LinkedHashMap<>();
        first.put("SERVICE_SCORE", "");
        first.put("PHOTOS", new ArrayList<>());
        if (!reviews.isEmpty()) {
            Map<String, Object> review = reviews.get(0);
            first.put("SERVICE_SCORE", "" + review.get("SERVICE_SCORE"));
            for (String key : new String[]{"PHOTOS", "PHOTO_URL", "CREATE_TIME", "NICK_NAME", "CONTENT"}) {
                first.put(key, review.get(key));
            }
        }
        Map<String, Object> image = new LinkedHashMap<>();
        image.put("imageUrl", goods.get("SHOW_IMAGE_URL"));
        Map<String, Object> reply = MallServer.ok();
        reply.put("goodsDetails", details);
        reply.put("sku1", specs(request.store(), goods.get("ID"), 1));
        reply.put("sku2", specs(request.store(), goods.get("ID"), 2));
        reply.put("goodsImages", Collections.singletonList(image));
        reply.put("salesCount", goods.get("BUY_COUNT"));
        reply.put("count", reviews.size());
        reply.put("goodsAppraises", first);
        return reply;
    }

    /** Keys specsId (a level-1 spec), goodsId: the level-2 specs that have a SKU in stock with it (MySkuBean). */
    static Map<String, Object> secondSpecs(MallRequest request) {
        Map<String, Object> goods = goods(request, request.get("goodsId"));
        List<Map<String, Object>> sku = new ArrayList<>();
        for (Map<String, Object> spec : specs(request.store(), goods.get("ID"), 2)) {
            Map<String, Object> row = sku(request.store(), goods.get("ID"), request.get("specsId") + "," + spec.get("ID"));
            if (row != null && ((Number) row.get("stockCount")).longValue() > 0) {
                sku.add(spec);
            }
        }
        Map<String, Object> reply = MallServer.ok();
        reply.put("sku", sku);
        return reply;
    }

    /** Keys specsId ("id1" or "id1,id2"), goodsId: the SKU with its stock and prices (SkuGoodsInfoBean). */
    static Map<String, Object> skuInfo(MallRequest request) {
        Map<String, Object> row = sku(request.store(), request.get("goodsId"), request.get("specsId"));
        if (row == null) {
            return MallServer.fail("0001", "请选择完整的规格");
        }
        Map<String, Object> sku = new LinkedHashMap<>();
        for (String key : new String[]{"id", "specsId", "stockCount", "price", "mainAgentPrice", "countyAgentPrice"}) {
            sku.put(key, row.get(key));
        }
        Map<String, Object> reply = MallServer.ok();
        reply.put("shopGoodsSku", sku);
        return reply;
    }

    /** GET ?id=: the goods' content as an HTML page (404 for an unknown goods). */
    static MallServer.Page content(MallRequest request) {
        Map<String, Object> goods = request.store().find("goods", "ID", request.get("id"));
        if (goods == null) {
            return null;
        }
        return MallServer.Page.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                + html(goods.get("GOODS_NAME")) + "</title></head><body><p>" + html(goods.get("CONTENT"))
                + "</p><img src=\"" + html(goods.get("SHOW_IMAGE_URL")) + "\" style=\"width:100%\"></body></html>");
    }

    /** The number of rows in the user's cart as text (AppraisesCountBean); "0" without a session. */
    static Map<String, Object> cartCount(MallRequest request) {
        Map<String, Object> user = request.user();
        Map<String, Object> reply = user == null ? MallServer.fail("0002", "登录失效,请重新登录") : MallServer.ok();
        reply.put("count", "" + (user == null ? 0 : cart(request.store(), user).size()));
        return reply;
    }

    /** Keys skuId, number: adds to the user's row of that SKU or makes one, within the stock (AddCartBean). */
    static Map<String, Object> insert(MallRequest request) {
        Map<String, Object> user = request.requireUser();
        Map<String, Object> sku = request.store().find("skus", "id", request.get("skuId"));
        if (sku == null) {
            return MallServer.fail("0001", "请选择商品规格");
        }
        Map<String, Object> row = null;
        for (Map<String, Object> existing : cart(request.store(), user)) {
            if (existing.get("SKU_ID").equals("" + sku.get("id"))) {
                row = existing;
            }
        }
        long number = quantity(request) + (row == null ? 0 : ((Number) row.get("NUMBER")).longValue());
        checkStock(sku, number);
        if (row == null) {
            row = new LinkedHashMap<>();
            row.put("USER_ID", user.get("ID"));
            row.put("GOODS_ID", sku.get("goodsId"));
            row.put("SKU_ID", "" + sku.get("id"));
            request.store().insert("carts", "ID", row);
        }
        row.put("NUMBER", number);
        Map<String, Object> reply = MallServer.fail("0000", "加入购物车成功");
        reply.put("shopCartCount", cart(request.store(), user).size());
        return reply;
    }

    /** The user's cart with each row's goods, spec names, SKU prices and stock (CartBean). */
    static Map<String, Object> query(MallRequest request) {
        Map<String, Object> user = request.requireUser();
        Store store = request.store();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> row : cart(store, user)) {
            Map<String, Object> goods = store.find("goods", "ID", row.get("GOODS_ID"));
            Map<String, Object> sku = store.find("skus", "id", row.get("SKU_ID"));
            List<String> names = new ArrayList<>();
            for (String specId : String.valueOf(sku.get("specsId")).split(",")) {
                names.add(String.valueOf(store.find("specs", "ID", specId).get("SPECS_NAME")));
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("ID", row.get("ID"));
            item.put("GOODS_ID", row.get("GOODS_ID"));
            item.put("SKU_ID", row.get("SKU_ID"));
            item.put("NUMBER", row.get("NUMBER"));
            item.put("SPECS_ID", sku.get("specsId"));
            item.put("specsInfo", String.join(" ", names));
            for (String key : new String[]{"GOODS_NAME", "GOODS_TITLE", "SHOW_IMAGE_URL", "STATUS"}) {
                item.put(key, goods.get(key));
            }
            item.put("PRICE", sku.get("price"));
            item.put("MAIN_AGENT_PRICE", sku.get("mainAgentPrice"));
            item.put("COUNTY_AGENT_PRICE", sku.get("countyAgentPrice"));
            item.put("POINT", sku.get("point"));
            item.put("STOCK_COUNT", sku.get("stockCount"));
            list.add(item);
        }
        Map<String, Object> reply = MallServer.ok();
        reply.put("shopCartList", list);
        return reply;
    }

    /** Keys id (a cart row of the user), number, skuId (a SKU of the same goods): sets both, within the stock. */
    static Map<String, Object> update(MallRequest request) {
        Map<String, Object> user = request.requireUser();
        Map<String, Object> row = null;
        for (Map<String, Object> existing : cart(request.store(), user)) {
            if (String.valueOf(existing.get("ID")).equals(request.get("id"))) {
                row = existing;
            }
        }
        if (row == null) {
            return MallServer.fail("0001", "购物车中没有该商品");
        }
        Map<String, Object> sku = request.store().find("skus", "id", request.get("skuId"));
        if (sku == null || !String.valueOf(sku.get("goodsId")).equals(String.valueOf(row.get("GOODS_ID")))) {
            return MallServer.fail("0001", "请选择商品规格");
        }
        long number = quantity(request);
        checkStock(sku, number);
        row.put("SKU_ID", "" + sku.get("id"));
        row.put("NUMBER", number);
        return MallServer.fail("0000", "修改成功");
    }

    /** Key id: the user's cart row ids joined by ","; "" is refused with a message containing "为空". */
    static Map<String, Object> delete(MallRequest request) {
        Map<String, Object> user = request.requireUser();
        if (request.get("id", "").trim().isEmpty()) {
            return MallServer.fail("0001", "购物车ID为空");
        }
        List<String> ids = Arrays.asList(request.get("id").split(","));
        List<Map<String, Object>> rows = cart(request.store(), user);
        for (Map<String, Object> row : rows) {
            if (ids.contains(String.valueOf(row.get("ID")))) {
                request.store().table("carts").remove(row);
            }
        }
        return MallServer.fail("0000", "删除成功");
    }

    /** Keys goodsId, appraisesAnnex ("" all, "1" with photos, "0" without), page, limit (AllEvaluateBean). */
    static Map<String, Object> appraises(MallRequest request) {
        List<Map<String, Object>> reviews = reviews(request.store(), request.get("goodsId"), request.get("appraisesAnnex", ""));
        int limit = Math.max(1, request.getInt("limit", 10));
        int from = Math.min(reviews.size(), (Math.max(1, request.getInt("page", 1)) - 1) * limit);
        Map<String, Object> reply = MallServer.ok();
        reply.put("appraisesList", reviews.subList(from, Math.min(reviews.size(), from + limit)));
        return reply;
    }

    private static Map<String, Object> goods(MallRequest request, String id) {
        Map<String, Object> goods = request.store().find("goods", "ID", id);
        if (goods == null) {
            throw new MallServer.Stop(MallServer.fail("0001", "商品不存在"));
        }
        return goods;
    }

    private static List<Map<String, Object>> specs(Store store, Object goodsId, int level) {
        List<Map<String, Object>> specs = new ArrayList<>();
        for (Map<String, Object> spec : store.findAll("specs", "GOODS_ID", goodsId)) {
            if (((Number) spec.get("LEVEL")).intValue() == level) {
                Map<String, Object> item = new LinkedHashMap<>();
                for (String key : new String[]{"ID", "SPECS_NAME", "SPECS_TITLE"}) {
                    item.put(key, spec.get(key));
                }
                specs.add(item);
            }
        }
        return specs;
    }

    /** The goods' SKU with exactly these spec ids, or null. */
    private static Map<String, Object> sku(Store store, Object goodsId, String specsId) {
        for (Map<String, Object> sku : store.findAll("skus", "goodsId", goodsId)) {
            if (String.valueOf(sku.get("specsId")).equals(specsId)) {
                return sku;
            }
        }
        return null;
    }

    private static List<Map<String, Object>> cart(Store store, Map<String, Object> user) {
        return store.findAll("carts", "USER_ID", user.get("ID"));
    }

    private static long quantity(MallRequest request) {
        int number = request.getInt("number", 0);
        if (number < 1) {
            throw new MallServer.Stop(MallServer.fail("0001", "购买数量不正确"));
        }
        return number;
    }

    private static void checkStock(Map<String, Object> sku, long number) {
        if (number > ((Number) sku.get("stockCount")).longValue()) {
            throw new MallServer.Stop(MallServer.fail("0001", "库存不足"));
        }
    }

    /** The goods' reviews, newest first, filtered by photos, each with PHOTOS split from APPRAISES_ANNEX. */
    private static List<Map<String, Object>> reviews(Store store, Object goodsId, String annex) {
        List<Map<String, Object>> reviews = new ArrayList<>();
        for (Map<String, Object> row : store.findAll("appraises", "GOODS_ID", goodsId)) {
            String photos = String.valueOf(row.get("APPRAISES_ANNEX") == null ? "" : row.get("APPRAISES_ANNEX")).trim();
            if (annex.isEmpty() || annex.equals("1") != photos.isEmpty()) {
                Map<String, Object> review = new LinkedHashMap<>(row);
                review.remove("GOODS_ID");
                review.put("PHOTOS", photos.isEmpty() ? new ArrayList<>() : Arrays.asList(photos.split(",")));
                reviews.add(review);
            }
        }
        reviews.sort((a, b) -> String.valueOf(b.get("CREATE_TIME")).compareTo(String.valueOf(a.get("CREATE_TIME"))));
        return reviews;
    }

    private static String html(Object text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
