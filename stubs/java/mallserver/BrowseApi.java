/*
 * Replacement of the mall's backend for runs and tests: browsing. Ads, categories, goods lists
 * (filtered by style, category, keywords; paged), the home sections, messages (notices, private
 * messages, rankings) and rankings. Only goods on the shelf (STATUS "1") are listed.
 * A message is read for a user when its IS_READ is "1" or table messageReads holds a row
 * {MESSAGE_ID, USER_ID} for that user (marking a message read adds such a row).
 */
package mallserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BrowseApi {

    static void register(MallServer server) {
        server.post("/bsAd/queryAdList", BrowseApi::ads);
        server.post("/shopCategoryInfo/queryShopCategoryInfoList", BrowseApi::categories);
        server.post("/shopGoodsInfo/queryList", BrowseApi::goods);
        server.post("/shopGoodsInfo/queryGoodsInfoList", BrowseApi::sections);
        server.post("/messageInfo/queryMessageInfoPage", BrowseApi::messages);
        server.post("/ranksInfo/query", BrowseApi::ranks);
    }

    /** Key adPositionId: the ads of that position. */
    static Map<String, Object> ads(MallRequest request) {
        List<Map<String, Object>> ads = new ArrayList<>();
        for (Map<String, Object> ad : request.store().findAll("ads", "adPositionId", request.get("adPositionId", "1"))) {
            ads.add(pick(ad, "imageUrl", "linkUrl"));
        }
        Map<String, Object> reply = MallServer.ok();
        reply.put("adList", ads);
        return reply;
    }

    /** Keys parentId, page, limit: the categories under that parent. */
    static Map<String, Object> categories(MallRequest request) {
        List<Map<String, Object>> categories = new ArrayList<>();
        for (Map<String, Object> category : request.store().findAll("categories", "parentId", request.get("parentId", "0"))) {
            categories.add(pick(category, "id", "categoryName"));
        }
        Map<String, Object> reply = MallServer.ok();
        reply.put("shopCategoryInfoList", page(request, categories));
        return reply;
    }

    /** Keys style, categoryName, parentId (a category and its children), keywords, page, limit. */
    static Map<String, Object> goods(MallRequest request) {
        Store store = request.store();
        String style = request.get("style");
        String keywords = request.get("keywords", "").trim();
        Map<String, Object> named = request.get("categoryName") == null ? null : store.find("categories", "categoryName", request.get("categoryName"));
        Map<String, Object> parent = request.get("parentId") == null ? null : store.find("categories", "id", request.get("parentId"));
        List<Map<String, Object>> goods = new ArrayList<>();
        for (Map<String, Object> row : onShelf(store)) {
            if ((style == null || style.equals(row.get("STYLE")))
                    && (request.get("categoryName") == null || in(store, row, named))
                    && (request.get("parentId") == null || in(store, row, parent))
                    && (String.valueOf(row.get("GOODS_NAME")).contains(keywords) || String.valueOf(row.get("GOODS_TITLE")).contains(keywords))) {
                goods.add(row);
            }
        }
        Map<String, Object> reply = MallServer.ok();
        reply.put("shopGoodsInfoList", page(request, goods));
        return reply;
    }

    /** The home's four sections: hot, new and offers by STYLE, points by the 积分兑换区 category. */
    static Map<String, Object> sections(MallRequest request) {
        Store store = request.store();
        Map<String, Object> reply = MallServer.ok();
        Map<String, Object> points = store.find("categories", "categoryName", "积分兑换区");
        for (String section : new String[]{"goodsTj", "goodsXp", "goodsYh", "goodsJf"}) {
            List<Map<String, Object>> goods = new ArrayList<>();
            for (Map<String, Object> row : onShelf(store)) {
                if (section.equals("goodsJf") ? in(store, row, points) : ("goods_" + section.substring(5).toLowerCase()).equals(row.get("STYLE"))) {
                    goods.add(pick(row, "ID", "GOODS_NAME", "GOODS_TITLE", "SHOW_IMAGE_URL", "BUY_COUNT", "POINT", "PRICE", "MAIN_AGENT_PRICE", "COUNTY_AGENT_PRICE"));
                }
            }
            Map<String, Object> header = store.find("sections", "section", section);
            reply.put(section, header == null ? pick(new LinkedHashMap<String, Object>(), "imageUrl", "linkUrl") : pick(header, "imageUrl", "linkUrl"));
            reply.put(section + "List", goods);
        }
        return reply;
    }

    /**
     * Keys sendWay (1 notices, with the ranking notices; 2 the user's private messages, which need
     * a login; 3 rankings), page, limit: newest first, IS_READ for the session's user, and
     * messageCount the number of unread ones.
     */
    static Map<String, Object> messages(MallRequest request) {
        String sendWay = request.get("sendWay", "");
        Map<String, Object> user = sendWay.equals("2") ? request.requireUser() : request.user();
        String userId = user == null ? "0" : String.valueOf(user.get("ID"));
        List<Map<String, Object>> messages = new ArrayList<>();
        int unread = 0;
        for (Map<String, Object> row : request.store().table("messages")) {
            String way = String.valueOf(row.get("SEND_WAY"));
            String owner = String.valueOf(row.get("USER_ID"));
            if ((sendWay.isEmpty() || way.equals(sendWay) || sendWay.equals("1") && way.equals("3"))
                    && (owner.equals("0") || owner.equals(userId))) {
                Map<String, Object> message = new LinkedHashMap<>(row);
                message.put("IS_READ", "1".equals(row.get("IS_READ")) || read(request.store(), row, userId) ? "1" : "0");
                unread += message.get("IS_READ").equals("0") ? 1 : 0;
                messages.add(message);
            }
        }
        messages.sort(Comparator.comparing((Map<String, Object> row) -> String.valueOf(row.get("CREATE_TIME"))).reversed());
        Map<String, Object> reply = MallServer.ok();
        reply.put("messageCount", unread);
        reply.put("messageInfoList", page(request, messages));
        return reply;
    }

    /** Key ranksInfo.rankName: that ranking's rows by rank, and transAmount the user's own amount. */
    static Map<String, Object> ranks(MallRequest request) {
        Map<String, Object> user = request.user();
        List<Map<String, Object>> ranks = request.store().findAll("ranks", "RANK_NAME", request.get("ranksInfo.rankName", ""));
        ranks.sort(Comparator.comparing(row -> ((Number) row.get("RANK")).longValue()));
        double transAmount = 0;
        for (Map<String, Object> row : ranks) {
            if (user != null && String.valueOf(user.get("ID")).equals(String.valueOf(row.get("USER_ID")))) {
                transAmount = ((Number) row.get("TRANS_AMOUNT")).doubleValue();
            }
        }
        Map<String, Object> reply = MallServer.ok();
        reply.put("transAmount", transAmount);
        reply.put("ranksInfoList", ranks);
        return reply;
    }

    private static boolean read(Store store, Map<String, Object> message, String userId) {
        for (Map<String, Object> row : store.findAll("messageReads", "MESSAGE_ID", message.get("ID"))) {
            if (String.valueOf(row.get("USER_ID")).equals(userId)) {
                return true;
            }
        }
        return false;
    }

    private static List<Map<String, Object>> onShelf(Store store) {
        return store.findAll("goods", "STATUS", "1");
    }

    /** Whether the goods are in the category or in one of its children (no category: none). */
    private static boolean in(Store store, Map<String, Object> goods, Map<String, Object> category) {
        if (category == null) {
            return false;
        }
        Map<String, Object> own = store.find("categories", "id", goods.get("CATEGORY_ID"));
        String id = String.valueOf(category.get("id"));
        return own != null && (id.equals(String.valueOf(own.get("id"))) || id.equals(String.valueOf(own.get("parentId"))));
    }

    /** The rows of page `page` (1-based, default 1) of `limit` rows (default 10). */
    private static List<Map<String, Object>> page(MallRequest request, List<Map<String, Object>> rows) {
        int limit = Math.max(request.getInt("limit", 10), 1);
        int from = (Math.max(request.getInt("page", 1), 1) - 1) * limit;
        return new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + limit, rows.size())));
    }

    private static Map<String, Object> pick(Map<String, Object> row, String... keys) {
        Map<String, Object> picked = new LinkedHashMap<>();
        for (String key : keys) {
            picked.put(key, row.get(key) == null ? "" : row.get(key));
        }
        return picked;
    }
}
