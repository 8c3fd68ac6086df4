/*
 * Replacement of the mall's backend for runs and tests: the HTTP server (JDK com.sun.net.httpserver
 * on 127.0.0.1), its routing of form POSTs and GET pages, JSON replies, sessions, uploaded files
 * and the SMS gateway stand-in. Each area of the API registers its paths from its own file.
 */
package mallserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MallServer {

    /** A form POST: takes the request, returns the reply that becomes JSON. */
    public interface Handler {
        Map<String, Object> handle(MallRequest request) throws Exception;
    }

    /** A GET page: takes the request, returns the page (null = 404). */
    public interface PageHandler {
        Page handle(MallRequest request) throws Exception;
    }

    /** A page or file: its content type and bytes. */
    public static class Page {
        public final String contentType;
        public final byte[] body;

        public Page(String contentType, byte[] body) {
            this.contentType = contentType;
            this.body = body;
        }

        public static Page html(String html) {
            return new Page("text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
        }

        public static Page json(Object reply) {
            return new Page("application/json;charset=UTF-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** An uploaded file, kept in memory and served back at {@link #url}. */
    public static class Upload {
        public final String name;
        public final String contentType;
        public final byte[] bytes;
        public final String url;

        Upload(String name, String contentType, byte[] bytes, String url) {
            this.name = name;
            this.contentType = contentType;
            this.bytes = bytes;
            this.url = url;
        }
    }

    /** A session, found by the JSESSIONID cookie; userId is the ID of the logged-in user. */
    public static class Session {
        public final String id;
        public Object userId;
        public final Map<String, Object> values = new HashMap<>();

        Session(String id) {
            this.id = id;
        }
    }

    /** Thrown by a handler to end the call at once with the given reply. */
    public static class Stop extends RuntimeException {
        public final Map<String, Object> reply;

        public Stop(Map<String, Object> reply) {
            super(String.valueOf(reply.get("return_msg")));
            this.reply = reply;
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService executor;
    private final String seed;
    private final Map<String, Handler> posts = new HashMap<>();
    private final Map<String, PageHandler> pages = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Upload> uploads = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private Store store;

    private MallServer(int port) throws IOException {
        seed = new String(readAll(MallServer.class.getResourceAsStream("/mallserver/seed.json")),
                StandardCharsets.UTF_8);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "mall-server");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        http.createContext("/", this::exchange);
        UserApi.register(this);
        OrderApi.register(this);
        MyOrdersApi.register(this);
        AddressApi.register(this);
        CartApi.register(this);
        MerchantApi.register(this);
        BrowseApi.register(this);
        WechatApi.register(this);
        WechatOpenApi.register(this);
        FlowApi.register(this);
        MoneyApi.register(this);
    }

    /** Starts the server on 127.0.0.1 at the port (0 = any free port), with the seed loaded. */
    public static MallServer start(int port) {
        try {
            MallServer server = new MallServer(port);
            server.reset();
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        MallServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Mall server on " + server.url());
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Reloads the seed and forgets sessions, uploads and SMS codes. */
    public synchronized void reset() {
        store = new Store(seed.replace("{server}", url()));
        sessions.clear();
        uploads.clear();
        smsCodes.clear();
    }

    public synchronized Store store() {
        return store;
    }

    /** Registers a form POST handler for the path. */
    public void post(String path, Handler handler) {
        posts.put(path, handler);
    }

    /** Registers a GET page for the path. */
    public void get(String path, PageHandler handler) {
        pages.put(path, handler);
    }

    public static Map<String, Object> ok() {
        return fail("0000", "成功");
    }

    public static Map<String, Object> fail(String code, String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("return_code", code);
        reply.put("return_msg", message);
        return reply;
    }

    // SMS gateway stand-in: one 6-digit code per phone, printed on the output.
    public synchronized String sendSms(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("SMS " + phone + " " + code);
        return code;
    }

    public synchronized boolean checkSms(String phone, String code) {
        return code != null && code.equals(smsCodes.get(phone));
    }

    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    synchronized Session session(String id) {
        return sessions.get(id);
    }

    synchronized Session newSession() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder id = new StringBuilder();
        for (byte b : bytes) {
            id.append(String.format("%02X", b));
        }
        Session session = new Session(id.toString());
        sessions.put(session.id, session);
        return session;
    }

    synchronized Upload keep(String fileName, String contentType, byte[] bytes) {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        String name = "f" + (uploads.size() + 1) + (dot < 0 ? "" : fileName.substring(dot));
        Upload upload = new Upload(name, contentType, bytes, url() + "/upload/" + name);
        uploads.put(name, upload);
        return upload;
    }

    private synchronized Page upload(String name) throws IOException {
        Upload upload = uploads.get(name);
        if (upload != null) {
            return new Page(upload.contentType, upload.bytes);
        }
        InputStream in = name.contains("/") ? null : MallServer.class.getResourceAsStream("/mallserver/upload/" + name);
        return in == null ? null : new Page(name.endsWith(".png") ? "image/png" : "application/octet-stream", readAll(in));
    }

    private void exchange(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Handler handler = posts.get(path);
            PageHandler pageHandler = pages.get(path);
            Page page = null;
            MallRequest request = null;
            if (handler != null || pageHandler != null) {
                request = new MallRequest(this, exchange);
                synchronized (this) {
                    if (handler != null) {
                        Map<String, Object> reply;
                        try {
                            reply = handler.handle(request);
                        } catch (Stop stop) {
                            reply = stop.reply;
                        }
                        page = Page.json(reply);
                    } else {
                        page = pageHandler.handle(request);
                    }
                }
            } else if (path.startsWith("/upload/")) {
                page = upload(path.substring("/upload/".length()));
            }
            if (page == null) {
                send(exchange, 404, new Page("text/plain;charset=UTF-8", "Not found".getBytes(StandardCharsets.UTF_8)));
                return;
            }
            if (request != null && request.setCookie != null) {
                exchange.getResponseHeaders().add("Set-Cookie", request.setCookie);
            }
            send(exchange, 200, page);
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, new Page("text/plain;charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8)));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, Page page) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", page.contentType);
        exchange.sendResponseHeaders(status, page.body.length == 0 ? -1 : page.body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(page.body);
        out.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
