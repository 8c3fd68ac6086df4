/*
 * Replacement of the mall's backend for runs and tests: one request as a handler sees it. Form
 * values (query string, application/x-www-form-urlencoded or multipart/form-data, UTF-8; a key
 * sent twice keeps its first value), uploaded files, the session (cookie JSESSIONID) and its user.
 */
package mallserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MallRequest {
    private static final Pattern NAME = Pattern.compile("(?i)(?:^|[;\\s])name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");
    private static final Pattern BOUNDARY = Pattern.compile("(?i)boundary=\"?([^\";]+)\"?");

    public final MallServer server;
    private final HttpExchange exchange;
    private final Map<String, String> form = new LinkedHashMap<>();
    private final Map<String, MallServer.Upload> files = new HashMap<>();
    private MallServer.Session session;
    String setCookie;

    MallRequest(MallServer server, HttpExchange exchange) throws IOException {
        this.server = server;
        this.exchange = exchange;
        parseForm(exchange.getRequestURI().getRawQuery());
        byte[] body = MallServer.readAll(exchange.getRequestBody());
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.toLowerCase().startsWith("multipart/")) {
            parseMultipart(body, type, null);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8));
        }
        String cookie = exchange.getRequestHeaders().getFirst("cookie");
        if (cookie != null) {
            for (String part : cookie.split(";")) {
                if (part.trim().startsWith("JSESSIONID=")) {
                    session = server.session(part.trim().substring("JSESSIONID=".length()));
                }
            }
        }
    }

    public String path() {
        return exchange.getRequestURI().getPath();
    }

    /** The form value of the key (its first one), or null. */
    public String get(String key) {
        return form.get(key);
    }

    public String get(String key, String defaultValue) {
        String value = form.get(key);
        return value == null ? defaultValue : value;
    }

    public int getInt(String key, int defaultValue) {
        try {
            return Integer.parseInt(form.get(key).trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    /** The file uploaded under the key (its url serves it back), or null. */
    public MallServer.Upload file(String key) {
        return files.get(key);
    }

    public Store store() {
        return server.store();
    }

    /** The session the cookie names, or null. */
    public MallServer.Session session() {
        return session;
    }

    /** Starts a new session; the reply carries its Set-Cookie. */
    public MallServer.Session newSession() {
        session = server.newSession();
        setCookie = "JSESSIONID=" + session.id + "; Path=/";
        return session;
    }

    /** The session's user row, or null. */
    public Map<String, Object> user() {
        return session == null || session.userId == null ? null : store().find("users", "ID", session.userId);
    }

    /** The session's user row; without one the call ends with "0002". */
    public Map<String, Object> requireUser() {
        Map<String, Object> user = user();
        if (user == null) {
            throw new MallServer.Stop(MallServer.fail("0002", "登录失效,请重新登录"));
        }
        return user;
    }

    private void parseForm(String text) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int equals = pair.indexOf('=');
            String key = URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), "UTF-8");
            String value = equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), "UTF-8");
            if (!key.isEmpty() && !form.containsKey(key)) {
                form.put(key, value);
            }
        }
    }

    /** Parts with a file name become files; a nested multipart part lends its name to its files. */
    private void parseMultipart(byte[] body, String contentType, String outerName) {
        Matcher boundary = BOUNDARY.matcher(contentType);
        if (!boundary.find()) {
            return;
        }
        byte[] delimiter = ("--" + boundary.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int position = indexOf(body, delimiter, 0);
        while (position >= 0) {
            int start = position + delimiter.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) {
                return;
            }
            start += 2;
            int next = indexOf(body, delimiter, start);
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start - 2);
            if (next < 0 || headerEnd < 0 || headerEnd > next) {
                return;
            }
            String name = outerName;
            String fileName = null;
            String partType = "application/octet-stream";
            String headers = headerEnd > start ? new String(body, start, headerEnd - start, StandardCharsets.UTF_8) : "";
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    Matcher matcher = NAME.matcher(line);
                    name = matcher.find() ? matcher.group(1) : outerName;
                    matcher = FILE_NAME.matcher(line);
                    fileName = matcher.find() ? matcher.group(1) : null;
                } else if (lower.startsWith("content-type:")) {
                    partType = line.substring("content-type:".length()).trim();
                }
            }
            byte[] content = Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, next - 2));
            if (partType.toLowerCase().startsWith("multipart/")) {
                parseMultipart(content, partType, name);
            } else if (name != null && fileName != null) {
                if (!files.containsKey(name)) {
                    files.put(name, server.keep(fileName, partType, content));
                }
            } else if (name != null && !form.containsKey(name)) {
                form.put(name, new String(content, StandardCharsets.UTF_8));
            }
            position = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
