/*
 * Replacement of the mall's backend for runs and tests: the /userDeliveryAddress/ and /userInvoice/
 * paths (the user's delivery addresses and invoice titles; one default of each per user).
 */
package mallserver;

import java.util.LinkedHashMap;
import java.util.Map;

public class AddressApi {
    private static final String[] ADDRESS_FIELDS = {"consignee", "mobileNo", "province", "city", "district", "address"};

    static void register(MallServer server) {
        server.post("/userDeliveryAddress/queryAddressList", request -> list(request, "addresses"));
        server.post("/userDeliveryAddress/deleteAddress", request -> delete(request, "addresses", "地址不存在"));
        server.post("/userDeliveryAddress/saveAddress", AddressApi::saveAddress);
        server.post("/userInvoice/queryInvoiceList", request -> list(request, "invoices"));
        server.post("/userInvoice/deleteInvoice", request -> delete(request, "invoices", "发票抬头不存在"));
        server.post("/userInvoice/saveInvoiceInfo", AddressApi::saveInvoiceInfo);
    }

    /** The user's rows of the table, in infoList. */
    static Map<String, Object> list(MallRequest request, String table) {
        Map<String, Object> user = request.requireUser();
        Map<String, Object> reply = MallServer.ok();
        reply.put("infoList", request.store().findAll(table, "userId", user.get("ID")));
        return reply;
    }

    /** Key id: deletes the user's row. */
    static Map<String, Object> delete(MallRequest request, String table, String missing) {
        request.store().table(table).remove(own(request, table, missing));
        return MallServer.fail("0000", "删除成功");
    }

    /** Keys consignee, mobileNo, province, city, district, address, isDefault; id edits that address. */
    static Map<String, Object> saveAddress(MallRequest request) {
        request.requireUser();
        Map<String, Object> row = request.get("id") == null ? new LinkedHashMap<String, Object>() : own(request, "addresses", "地址不存在");
        for (String field : ADDRESS_FIELDS) {
            if (request.get(field, "").trim().isEmpty()) {
                return MallServer.fail("0001", "请填写完整的收货信息");
            }
        }
        for (String field : ADDRESS_FIELDS) {
            row.put(field, request.get(field).trim());
        }
        return save(request, "addresses", row);
    }

    /** Keys invoiceName, invoiceType (1 personal, 2 company), identifyNumber, isDefault, content; id edits that title. */
    static Map<String, Object> saveInvoiceInfo(MallRequest request) {
        request.requireUser();
        Map<String, Object> row = request.get("id") == null ? new LinkedHashMap<String, Object>() : own(request, "invoices", "发票抬头不存在");
        String type = request.get("invoiceType", "");
        if (!type.equals("1") && !type.equals("2")) {
            return MallServer.fail("0001", "发票类型错误");
        }
        if (type.equals("2") && (request.get("invoiceName", "").trim().isEmpty() || request.get("identifyNumber", "").trim().isEmpty())) {
            return MallServer.fail("0001", "请填写单位名称和纳税人识别号");
        }
        row.put("invoiceName", type.equals("1") ? "个人" : request.get("invoiceName").trim());
        row.put("invoiceType", type);
        row.put("identifyNumber", type.equals("1") ? "" : request.get("identifyNumber").trim());
        row.put("content", request.get("content", ""));
        return save(request, "invoices", row);
    }

    /** Stores the row as the user's (new ones get an id); a default one clears the user's others. */
    private static Map<String, Object> save(MallRequest request, String table, Map<String, Object> row) {
        Object userId = request.requireUser().get("ID");
        if ("1".equals(request.get("isDefault"))) {
            for (Map<String, Object> other : request.store().findAll(table, "userId", userId)) {
                other.put("isDefault", "0");
            }
        }
        row.put("isDefault", "1".equals(request.get("isDefault")) ? "1" : "0");
        if (row.get("id") == null) {
            row.put("userId", userId);
            request.store().insert(table, "id", row);
        }
        return MallServer.fail("0000", "保存成功");
    }

    /** The user's row named by key id; ends the call when there is none. */
    private static Map<String, Object> own(MallRequest request, String table, String missing) {
        Map<String, Object> user = request.requireUser();
        for (Map<String, Object> row : request.store().findAll(table, "id", request.get("id"))) {
            if (String.valueOf(row.get("userId")).equals(String.valueOf(user.get("ID")))) {
                return row;
            }
        }
        throw new MallServer.Stop(MallServer.fail("0001", missing));
    }
}
