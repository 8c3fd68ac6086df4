/*
 * Replacement of the mall's backend for runs and tests: transaction flows and their Excel report
 * (written with jxl), the agent tree (users.PARENT_ID), messages' read flags and a message's page.
 */
package mallserver;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.NumberFormat;
import jxl.write.WritableCellFormat;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

public class FlowApi {

    static void register(MallServer server) {
        server.post("/acTransactionFlow/queryAcTransactionFlow", FlowApi::queryFlow);
        // The app posts its form here and writes the reply's bytes to a file: a page, not JSON.
        server.get("/acTransactionFlow/exportExcel", FlowApi::exportExcel);
        server.post("/userInfo/levelQuery", FlowApi::levelQuery);
        server.post("/messageInfo/updateMessageIsRead", FlowApi::markRead);
        server.get("/messageInfo/viewMessageInfoContent", FlowApi::messagePage);
    }

    /**
     * The user's flows, newest first, filtered by accountType and transferType (a comma list) when
     * given, and by day between startTime and endTime ("yyyy-MM-dd") when given.
     */
    static List<Map<String, Object>> flows(MallRequest request, Map<String, Object> user) {
        String accountType = request.get("accountType", "");
        List<String> transferTypes = Arrays.asList(request.get("transferType", "").split(","));
        String startTime = request.get("startTime", "");
        String endTime = request.get("endTime", "");
        List<Map<String, Object>> flows = new ArrayList<>();
        for (Map<String, Object> flow : request.store().findAll("flows", "USER_ID", user.get("ID"))) {
            String day = String.valueOf(flow.get("CREATE_TIME")).substring(0, 10);
            if ((accountType.isEmpty() || accountType.equals(flow.get("ACCOUNT_TYPE")))
                    && (transferTypes.get(0).isEmpty() || transferTypes.contains(String.valueOf(flow.get("TRANSFER_TYPE"))))
                    && (startTime.isEmpty() || day.compareTo(startTime) >= 0)
                    && (endTime.isEmpty() || day.compareTo(endTime) <= 0)) {
                flows.add(flow);
            }
        }
        flows.sort(Comparator.comparing((Map<String, Object> flow) -> String.valueOf(flow.get("CREATE_TIME")))
                .thenComparing(flow -> ((Number) flow.get("ID")).longValue()).reversed());
        return flows;
    }

    /** One page (page 1-based, limit rows, 50 by default) of the user's flows (DealFlowBean). */
    static Map<String, Object> queryFlow(MallRequest request) {
        List<Map<String, Object>> flows = flows(request, request.requireUser());
        int limit = Math.max(request.getInt("limit", 50), 1);
        int from = Math.min((Math.max(request.getInt("page", 1), 1) - 1) * limit, flows.size());
        Map<String, Object> reply = MallServer.ok();
        reply.put("acTransactionFlowList", flows.subList(from, Math.min(from + limit, flows.size())));
        return reply;
    }

    /** The flows asked for as an Excel 97-2003 workbook, one sheet "佣金流水" with a header row. */
    static MallServer.Page exportExcel(MallRequest request) throws Exception {
        Map<String, Object> user = request.user();
        if (user == null) {
            return MallServer.Page.json(MallServer.fail("0002", "登录失效,请重新登录"));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        WritableWorkbook workbook = Workbook.createWorkbook(bytes);
        WritableSheet sheet = workbook.createSheet("佣金流水", 0);
        String[] heads = {"交易时间", "交易类型", "订单号", "收入(元)", "支出(元)", "余额(元)", "消费店铺"};
        for (int column = 0; column < heads.length; column++) {
            sheet.addCell(new Label(column, 0, heads[column]));
        }
        WritableCellFormat money = new WritableCellFormat(new NumberFormat("0.00"));
        int row = 1;
        for (Map<String, Object> flow : flows(request, user)) {
            sheet.addCell(new Label(0, row, String.valueOf(flow.get("CREATE_TIME"))));
            sheet.addCell(new Label(1, row, String.valueOf(flow.get("DESCRIPTION"))));
            sheet.addCell(new Label(2, row, String.valueOf(flow.get("ORDER_NO"))));
            sheet.addCell(new jxl.write.Number(3, row, Double.parseDouble(String.valueOf(flow.get("CREDIT_AMOUNT"))), money));
            sheet.addCell(new jxl.write.Number(4, row, Double.parseDouble(String.valueOf(flow.get("DEBIT_AMOUNT"))), money));
            sheet.addCell(new jxl.write.Number(5, row, ((Number) flow.get("BALANCE")).doubleValue(), money));
            sheet.addCell(new Label(6, row++, String.valueOf(flow.get("MERCHANT_NAME"))));
        }
        workbook.write();
        workbook.close();
        return new MallServer.Page("application/vnd.ms-excel", bytes.toByteArray());
    }

    /** A user row as the agent tree shows it: everything but the passwords. */
    static Map<String, Object> person(Map<String, Object> user) {
        Map<String, Object> person = new LinkedHashMap<>(user);
        person.remove("PASSWORD");
        person.remove("PAY_PASSWORD");
        return person;
    }

    static List<Map<String, Object>> children(MallRequest request, Object userId) {
        List<Map<String, Object>> children = new ArrayList<>();
        for (Map<String, Object> child : request.store().findAll("users", "PARENT_ID", userId)) {
            children.add(person(child));
        }
        return children;
    }

    /**
     * The user's place in the agent tree. Agents (USER_TYPE "3" general, "4" county) get
     * LowerLevelBean: userInfo, parentInfo with allParentInfo = the parent's children, and
     * childInfoList whose county agents carry their own shops in allChildInfoList. Shops get
     * LowerLLevelBean: userInfo, parentInfo with allParentInfo = the parent's parent.
     */
    static Map<String, Object> levelQuery(MallRequest request) {
        Map<String, Object> user = request.requireUser();
        boolean agent = "3".equals(user.get("USER_TYPE")) || "4".equals(user.get("USER_TYPE"));
        Map<String, Object> reply = MallServer.ok();
        reply.put("userInfo", person(user));
        Map<String, Object> parent = request.store().find("users", "ID", user.get("PARENT_ID"));
        if (parent != null) {
            Map<String, Object> parentInfo = person(parent);
            Map<String, Object> grandparent = request.store().find("users", "ID", parent.get("PARENT_ID"));
            if (agent) {
                parentInfo.put("allParentInfo", children(request, parent.get("ID")));
            } else if (grandparent != null) {
                parentInfo.put("allParentInfo", person(grandparent));
            }
            reply.put("parentInfo", parentInfo);
        }
        if (agent) {
            List<Map<String, Object>> childInfoList = children(request, user.get("ID"));
            for (Map<String, Object> child : childInfoList) {
                if ("4".equals(child.get("USER_TYPE"))) {
                    child.put("allChildInfoList", children(request, child.get("ID")));
                }
            }
            reply.put("childInfoList", childInfoList);
        }
        return reply;
    }

    /**
     * Key messageId: marks that message read for the user, or, when empty, every message the user
     * gets (notices and rankings for all, USER_ID 0, and the user's own private messages): a row
     * {MESSAGE_ID, USER_ID} of table messageReads, which the message list reads (BrowseApi).
     */
    static Map<String, Object> markRead(MallRequest request) {
        Map<String, Object> user = request.requireUser();
        String messageId = request.get("messageId", "");
        List<Map<String, Object>> messages = new ArrayList<>();
        for (Map<String, Object> message : request.store().table("messages")) {
            boolean mine = "0".equals(String.valueOf(message.get("USER_ID"))) || String.valueOf(user.get("ID")).equals(String.valueOf(message.get("USER_ID")));
            if (mine && (messageId.isEmpty() || messageId.equals(String.valueOf(message.get("ID"))))) {
                messages.add(message);
            }
        }
        if (messages.isEmpty() && !messageId.isEmpty()) {
            return MallServer.fail("0001", "消息不存在");
        }
        for (Map<String, Object> message : messages) {
            Map<String, Object> read = new LinkedHashMap<>();
            read.put("MESSAGE_ID", message.get("ID"));
            read.put("USER_ID", user.get("ID"));
            if (!request.store().findAll("messageReads", "MESSAGE_ID", message.get("ID")).stream()
                    .anyMatch(row -> String.valueOf(user.get("ID")).equals(String.valueOf(row.get("USER_ID"))))) {
                request.store().insert("messageReads", "ID", read);
            }
        }
        return MallServer.ok();
    }

    /** Key id: the message's page (title, time, content), as MyWebViewActivity shows it. */
    static MallServer.Page messagePage(MallRequest request) {
        Map<String, Object> message = request.store().find("messages", "ID", request.get("id"));
        if (message == null) {
            return null;
        }
        return MallServer.Page.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + html(message.get("MESSAGE_TITLE"))
                + "</title></head><body><h3>" + html(message.get("MESSAGE_TITLE")) + "</h3><p>" + html(message.get("CREATE_TIME"))
                + "</p><p>" + html(message.get("MESSAGE_CONTENT")) + "</p></body></html>");
    }

    private static String html(Object text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
