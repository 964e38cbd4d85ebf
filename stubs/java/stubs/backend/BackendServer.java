package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's back-end server, which can't be had: the .asp web services under /system/, its file store
 * (GET /system/..., the avatars under /system_heardPic/userIcon/), the avatar upload (POST /upload/uploadImg) and the
 * privacy policy page (/service.html). It listens on 127.0.0.1:8080 and :80 and ignores the Host header, since the
 * hosts file maps every host name the app uses to 127.0.0.1. Its data lives in memory, seeded from
 * stubs/data/backend.json (system property backend.data names another file); calls read and change it. The SMS
 * gateway is replaced by the log: pushPhoneCode prints the code, and lastCode(phone) returns it.
 */
public class BackendServer {

    private static final Object LOCK = new Object();
    private static final Map<String, String> codes = new ConcurrentHashMap<>();
    private static final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private static final Random random = new Random();
    private static HttpServer[] servers;
    private static JsonObject data;
    private static PDType1Font font;

    public static void main(String[] args) throws Exception {
        start();
        Thread.currentThread().join();
    }

    /** Starts the server once; later calls while it runs do nothing. */
    public static synchronized void start() throws IOException {
        if (servers != null) {
            return;
        }
        String path = System.getProperty("backend.data", "stubs/data/backend.json");
        try (Reader in = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        }
        codes.clear();
        files.clear();
        makeFiles();
        int[] ports = {8080, 80};
        servers = new HttpServer[ports.length];
        for (int i = 0; i < ports.length; i++) {
            servers[i] = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), ports[i]), 0);
            servers[i].createContext("/", BackendServer::handle);
            servers[i].start();
        }
        System.out.println("[backend] listening on 127.0.0.1:8080 and 127.0.0.1:80, data " + path);
    }

    public static synchronized void stop() {
        if (servers == null) {
            return;
        }
        for (HttpServer server : servers) {
            server.stop(0);
        }
        servers = null;
    }

    /** The last SMS code pushed to that phone, or null. */
    public static String lastCode(String phone) {
        return codes.get(phone);
    }

    /** The live array under that key of the data (users, complaints, onlineRegistrs, opinions, feedbacks, ...). */
    public static JsonArray data(String key) {
        synchronized (LOCK) {
            return arr(key);
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(ex.getRequestBody());
            if (path.endsWith(".asp") || path.equals("/upload/uploadImg")) {
                Map<String, String> p = new HashMap<>();
                params(ex.getRequestURI().getRawQuery(), p);
                if (type == null || !type.startsWith("multipart/")) {
                    params(new String(body, StandardCharsets.UTF_8), p);
                }
                Object reply;
                synchronized (LOCK) {
                    reply = path.endsWith(".asp") ? call(path.substring(path.lastIndexOf('/') + 1), p) : upload(body, type);
                }
                if (reply == null) {
                    send(ex, 404, "text/plain; charset=utf-8", "no such service".getBytes(StandardCharsets.UTF_8));
                } else if (reply instanceof String) {
                    send(ex, 200, "text/html; charset=utf-8", ((String) reply).getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            byte[] file = files.get(path);
            if (file == null) {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, contentType(path), file);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** One service call: page is the .asp file name, the action comes from the query string. */
    private static Object call(String page, Map<String, String> p) {
        String action = p.get("action");
        JsonObject user;
        switch (page + "?" + action) {
            case "applogin.asp?null":
                user = find("users", "phone", p.get("phone"));
                if (user == null || !str(user, "password").equals(p.get("password"))) {
                    return reply(false, "账号或密码错误", null);
                }
                return reply(true, "登录成功", withoutPassword(user));
            case "applogin.asp?occupyPhone":
                return find("users", "phone", p.get("phone")) == null
                        ? reply(true, "该号码可以注册", null) : reply(false, "该号码已被注册", null);
            case "applogin.asp?pushPhoneCode":
                if (blank(p.get("phone"))) {
                    return reply(false, "请填写手机号码", null);
                }
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(p.get("phone"), code);
                System.out.println("[backend] SMS code for " + p.get("phone") + ": " + code);
                return reply(true, "验证码已发送", null);
            case "applogin.asp?register":
                if (!codeMatches(p.get("phone"), p.get("code"))) {
                    return reply(false, "验证码错误", null);
                }
                if (find("users", "phone", p.get("phone")) != null) {
                    return reply(false, "该号码已被注册", null);
                }
                if (blank(p.get("passWord"))) {
                    return reply(false, "请填写登录密码", null);
                }
                user = new JsonObject();
                user.addProperty("id", UUID.randomUUID().toString());
                user.addProperty("phone", p.get("phone"));
                user.addProperty("password", p.get("passWord"));
                user.addProperty("userName", p.get("userName"));
                user.addProperty("sex", toInt(p.get("sex"), 0));
                user.addProperty("birthDate", p.get("birthDate"));
                user.addProperty("cardId", p.get("cardId"));
                user.addProperty("headPic", p.get("headPic"));
                arr("users").add(user);
                return reply(true, "注册成功", user.get("id"));
            case "applogin.asp?eidtUserInfo":
                user = find("users", "id", p.get("id"));
                if (user == null) {
                    return reply(false, "用户不存在", null);
                }
                for (String field : new String[]{"userName", "birthDate", "headPic"}) {
                    if (p.containsKey(field)) {
                        user.addProperty(field, p.get(field));
                    }
                }
                if (p.containsKey("sex")) {
                    user.addProperty("sex", toInt(p.get("sex"), 0));
                }
                return reply(true, "修改成功", withoutPassword(user));
            case "applogin.asp?eidtPassword":
                user = find("users", "id", p.get("id"));
                if (user == null || !str(user, "password").equals(p.get("oldpassword"))) {
                    return reply(false, "旧密码不正确", null);
                }
                if (blank(p.get("password"))) {
                    return reply(false, "请填写新密码", null);
                }
                user.addProperty("password", p.get("password"));
                return reply(true, "修改成功", null);
            case "applogin.asp?forgetPassword":
                user = find("users", "phone", p.get("phone"));
                if (user == null) {
                    return reply(false, "该手机号尚未注册", null);
                }
                if (!codeMatches(p.get("phone"), p.get("code")) || blank(p.get("newPassword"))) {
                    return reply(false, "验证码错误", null);
                }
                user.addProperty("password", p.get("newPassword"));
                return reply(true, "修改成功", null);
            case "applogin.asp?eidtPhone":
                user = find("users", "id", p.get("id"));
                if (user == null || !str(user, "phone").equals(p.get("oldphone"))) {
                    return reply(false, "原手机号码不正确", null);
                }
                if (find("users", "phone", p.get("phone")) != null) {
                    return reply(false, "该号码已被注册", null);
                }
                if (!codeMatches(p.get("phone"), p.get("code"))) {
                    return reply(false, "验证码错误", null);
                }
                user.addProperty("phone", p.get("phone"));
                return reply(true, "修改成功", null);
            case "appset.asp?appImg":
                return reply(true, "", arr("splash"));
            case "appset.asp?getVersion":
                JsonObject version = data.getAsJsonObject("version");
                if (version.get("versionCode").getAsInt() <= toInt(p.get("version"), 0)) {
                    return reply(false, "已是最新版本", null);
                }
                return reply(true, "有新版本", version);
            case "appset.asp?getNotice":
                JsonArray notices = new JsonArray();
                for (JsonElement id : arr("notices")) {
                    notices.add(find("articles", "id", id.getAsString()));
                }
                return reply(true, "", notices);
            case "appset.asp?null":
                return add("feedbacks", record(p, "phoneModel", "describes", "phone"), "提交成功", "describes");
            case "opinionMailboxWebServer.asp?addOpinionMailbox":
                if (find("users", "id", p.get("userid")) == null) {
                    return reply(false, "请先登录", null);
                }
                return add("opinions", record(p, "title", "content", "userid"), "提交成功，感谢您的意见！", "title", "content");
            case "functionWebserver.asp?findModelList":
                JsonElement tree = data.getAsJsonObject("organs").get(String.valueOf(p.get("organId")));
                return tree == null ? reply(false, "没有该机构", null) : reply(true, "", tree);
            case "articleWebserver.asp?findArticleList":
                return reply(true, "", page(filter("articles", "modelId", p.get("modelId")), p));
            case "articleWebserver.asp?findArticle":
                JsonObject article = find("articles", "id", p.get("id"));
                return article == null ? reply(false, "文章不存在", null) : reply(true, "", article);
            case "fileLinkWebserver.asp?findFileLinkList":
                return reply(true, "", page(filter("fileLinks", "modelId", p.get("modelId")), p));
            case "postWebserver.asp?findPostList":
                return reply(true, "", page(filter("posts", "modelId", p.get("modelId")), p));
            case "archivesWebserver.asp?findArchives":
                JsonArray archives = new JsonArray();
                String name = p.get("name") == null ? "" : p.get("name").trim();
                for (JsonElement e : arr("archives")) {
                    if (!name.isEmpty() && str(e.getAsJsonObject(), "name").contains(name)) {
                        archives.add(e);
                    }
                }
                return reply(true, "", archives);
            case "hospitalWebserver.asp?findHospitalList":
                JsonArray hospitals = new JsonArray();
                for (JsonElement e : filter("hospitals", "modelId", p.get("modelId"))) {
                    JsonObject h = e.getAsJsonObject();
                    if (str(h, "type").equals(p.get("type")) && str(h, "name").contains(p.get("name") == null ? "" : p.get("name"))) {
                        hospitals.add(h);
                    }
                }
                return reply(true, "", hospitals);
            case "dictionaryWebserver.asp?findDictionaryList":
                return reply(true, "", arr("skills"));
            case "onlineRegistrWebserver.asp?addOnlineRegistr":
                JsonObject registr = JsonParser.parseString(p.get("onlineRegistrInfo")).getAsJsonObject();
                if (find("skills", "id", str(registr, "sbnr")) == null) {
                    return reply(false, "请选择培训内容", null);
                }
                return add("onlineRegistrs", registr, "报名成功", "name", "birthday", "gender", "employmentNumber", "phone", "sbnr");
            case "complaintWebserver.asp?addComplaint":
                return add("complaints", JsonParser.parseString(p.get("complaintInfo")).getAsJsonObject(), "提交成功", "name", "age",
                        "address", "phone", "complaintName", "corporation", "complaintDesignation", "complaintAddress",
                        "complaintPhone", "description", "claims");
            case "chatWebserver.asp?findChat":
                JsonArray backs = chat(p.get("question") == null ? "" : p.get("question"));
                return backs.size() == 0 ? reply(false, "抱歉，没有找到相关内容，请换个问法试试。", backs)
                        : reply(true, "帮您查找到以下内容：", backs);
            case "socialSecurity.asp?null":
                return socialSecurity(p.get("userId"));
            default:
                return null;
        }
    }

    /** Articles, file links and menus whose titles share a word (in Chinese, a two-character run) with the question. */
    private static JsonArray chat(String question) {
        List<String> words = new ArrayList<>();
        Matcher m = Pattern.compile("\\p{IsHan}+|[\\p{L}\\p{N}&&[^\\p{IsHan}]]+").matcher(question.toLowerCase());
        while (m.find()) {
            String w = m.group();
            if (Character.UnicodeScript.of(w.codePointAt(0)) == Character.UnicodeScript.HAN) {
                for (int i = 0; i + 2 <= w.length(); i++) {
                    words.add(w.substring(i, i + 2));
                }
            } else if (w.length() > 1) {
                words.add(w);
            }
        }
        JsonArray backs = new JsonArray();
        for (Map.Entry<String, JsonElement> organ : data.getAsJsonObject("organs").entrySet()) {
            menus(organ.getValue().getAsJsonArray(), words, backs);
        }
        for (JsonElement e : arr("articles")) {
            JsonObject a = e.getAsJsonObject();
            if (shares(str(a, "title"), words)) {
                backs.add(chatBack(3, "", str(a, "id"), str(a, "title")));
            }
        }
        for (JsonElement e : arr("fileLinks")) {
            JsonObject f = e.getAsJsonObject();
            if (shares(str(f, "title"), words)) {
                int urlType = f.get("urlType").getAsInt();
                String url = urlType == 2 ? str(f, "url") : str(f.getAsJsonArray("fileList").get(0).getAsJsonObject(), "fileUrl");
                backs.add(chatBack(urlType, url, str(f, "id"), str(f, "title")));
            }
        }
        return backs;
    }

    /** The service modules (funType 15) of a module tree: the chat's menu answers open them by funUrl. */
    private static void menus(JsonArray modules, List<String> words, JsonArray backs) {
        for (JsonElement e : modules) {
            JsonObject module = e.getAsJsonObject();
            if (module.get("funType").getAsInt() == 15 && shares(str(module, "functionName"), words)) {
                backs.add(chatBack(10, str(module, "funUrl"), str(module, "id"), str(module, "functionName")));
            }
            if (module.has("funlist")) {
                menus(module.getAsJsonArray("funlist"), words, backs);
            }
        }
    }

    private static boolean shares(String title, List<String> words) {
        for (String w : words) {
            if (title.toLowerCase().contains(w)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject chatBack(int type, String url, String id, String title) {
        JsonObject back = new JsonObject();
        back.addProperty("type", type);
        back.addProperty("url", url);
        back.addProperty("id", id);
        back.addProperty("title", title);
        return back;
    }

    /** The social security records of the user's card number (given at registration), as an HTML page. */
    private static String socialSecurity(String userId) {
        JsonObject user = find("users", "id", userId);
        StringBuilder rows = new StringBuilder();
        for (JsonElement e : user == null ? new JsonArray() : filter("socialSecurity", "cardId", str(user, "cardId"))) {
            JsonObject r = e.getAsJsonObject();
            rows.append("<tr>");
            for (String field : new String[]{"month", "item", "base", "personal", "unit"}) {
                rows.append("<td>").append(esc(str(r, field))).append("</td>");
            }
            rows.append("</tr>");
        }
        String who = user == null ? "" : esc(str(user, "userName")) + " ";
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>社保查询</title></head><body><h3>" + who
                + "社保缴费记录</h3>" + (rows.length() == 0 ? "<p>暂无社保缴费记录</p>"
                : "<table border=\"1\"><tr><th>年月</th><th>险种</th><th>缴费基数</th><th>个人缴纳</th><th>单位缴纳</th></tr>"
                + rows + "</table>") + "</body></html>";
    }

    /** Multipart upload of the field myFile: the avatar is kept under the file name the app sends. */
    private static JsonObject upload(byte[] body, String type) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length()).replace("\"", "");
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("filename=\"([^\"]+)\"").matcher(head < 0 ? "" : part.substring(0, head));
            if (part.substring(0, Math.max(head, 0)).contains("name=\"myFile\"") && name.find()) {
                String content = part.substring(head + 4, part.length() - 2);
                files.put("/system_heardPic/userIcon/" + name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
                return reply(true, "上传成功", new JsonPrimitive(name.group(1)));
            }
        }
        return reply(false, "没有上传文件", null);
    }

    private static JsonObject record(Map<String, String> p, String... fields) {
        JsonObject record = new JsonObject();
        for (String field : fields) {
            record.addProperty(field, p.get(field));
        }
        return record;
    }

    /** Stores the record, with an id and time, after checking its required fields. */
    private static JsonObject add(String key, JsonObject record, String msg, String... required) {
        for (String field : required) {
            if (blank(str(record, field))) {
                return reply(false, field + "不能为空", null);
            }
        }
        record.addProperty("id", UUID.randomUUID().toString());
        record.addProperty("systime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        arr(key).add(record);
        return reply(true, msg, null);
    }

    private static boolean codeMatches(String phone, String code) {
        return phone != null && code != null && code.equals(codes.get(phone));
    }

    private static JsonObject withoutPassword(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        return copy;
    }

    private static JsonObject reply(boolean success, String msg, JsonElement obj) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", success);
        reply.addProperty("msg", msg);
        reply.add("obj", obj == null ? JsonNull.INSTANCE : obj);
        return reply;
    }

    /** A PaginationSupport of one page (page from 1, pagesize 15 unless sent). */
    private static JsonObject page(JsonArray list, Map<String, String> p) {
        int page = toInt(p.get("page"), 1);
        int size = toInt(p.get("pagesize"), 15);
        JsonArray items = new JsonArray();
        for (int i = Math.max(0, (page - 1) * size); i < Math.min(list.size(), page * size); i++) {
            items.add(list.get(i));
        }
        JsonObject pagination = new JsonObject();
        pagination.add("items", items);
        return pagination;
    }

    private static JsonArray arr(String key) {
        if (!data.has(key)) {
            data.add(key, new JsonArray());
        }
        return data.getAsJsonArray(key);
    }

    private static JsonArray filter(String key, String field, String value) {
        JsonArray found = new JsonArray();
        for (JsonElement e : arr(key)) {
            if (str(e.getAsJsonObject(), field).equals(value)) {
                found.add(e);
            }
        }
        return found;
    }

    private static JsonObject find(String key, String field, String value) {
        JsonArray found = filter(key, field, value);
        return found.size() == 0 ? null : found.get(0).getAsJsonObject();
    }

    private static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static int toInt(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void params(String s, Map<String, String> into) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** The files the data names: splash, article and avatar pictures, file-link documents, the update APK, the policy. */
    private static void makeFiles() throws IOException {
        for (JsonElement e : arr("splash")) {
            makeFile("/system/" + str(e.getAsJsonObject(), "imgurl"));
        }
        for (JsonElement e : arr("articles")) {
            for (JsonElement f : e.getAsJsonObject().getAsJsonArray("fileList")) {
                makeFile("/system/" + str(f.getAsJsonObject(), "imgUrl"));
            }
        }
        for (JsonElement e : arr("fileLinks")) {
            for (JsonElement f : e.getAsJsonObject().getAsJsonArray("fileList")) {
                makeFile("/system/" + str(f.getAsJsonObject(), "fileUrl"));
            }
        }
        for (JsonElement e : arr("users")) {
            if (!blank(str(e.getAsJsonObject(), "headPic"))) {
                makeFile("/system_heardPic/userIcon/" + str(e.getAsJsonObject(), "headPic"));
            }
        }
        makeFile(URI.create(str(data.getAsJsonObject("version"), "appurl")).getPath());
        files.put("/service.html", str(data, "privacyPolicy").getBytes(StandardCharsets.UTF_8));
    }

    /** Pictures are small solid-colour PNGs, PDFs have two pages of text, other files a line of text. */
    private static void makeFile(String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (name.endsWith(".png")) {
            BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(new Color(path.hashCode() & 0xffffff));
            g.fillRect(0, 0, 64, 48);
            g.dispose();
            ImageIO.write(image, "png", out);
        } else if (name.endsWith(".pdf")) {
            if (font == null) {
                font = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
            }
            try (PDDocument document = new PDDocument()) {
                for (int i = 1; i <= 2; i++) {
                    PDPage page = new PDPage();
                    document.addPage(page);
                    try (PDPageContentStream text = new PDPageContentStream(document, page)) {
                        text.beginText();
                        text.setFont(font, 14);
                        text.newLineAtOffset(72, 700);
                        text.showText(name + " - page " + i + " of 2");
                        text.endText();
                    }
                }
                document.save(out);
            }
        } else {
            out.write(("Stand-in file " + name + "\n").getBytes(StandardCharsets.UTF_8));
        }
        files.put(path, out.toByteArray());
    }

    private static String contentType(String path) {
        String ext = path.substring(path.lastIndexOf('.') + 1);
        switch (ext) {
            case "png":
                return "image/png";
            case "jpg":
                return "image/jpeg";
            case "pdf":
                return "application/pdf";
            case "doc":
                return "application/msword";
            case "apk":
                return "application/vnd.android.package-archive";
            case "html":
                return "text/html; charset=utf-8";
            default:
                return "application/octet-stream";
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
