package stubs.face;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Stand-in for the face identification service (the "MainServlet" at the face service addresses,
 * port 8032) that FaceActivity and ResultActivity post FaceInfo JSON to. It listens on
 * 127.0.0.1:8032, path /ws/services/MainServlet; fnId picks the call and every reply is
 * {"data":{"respCode":0 or an error code,"respMsg":..,"respData":..}}.
 *
 * Its roster comes from stubs/data/face-roster.json (property face.roster overrides the path):
 * people with name, ID card number and an enrolled face picture, drawn at start as a bright oval
 * (faceLevel) on a plain grey background, its box [left, top, right, bottom] given by "face"; a
 * person without "picture" gets no enrolled picture (getModelPic answers an empty list).
 * A comparison scales the face box of each picture (tried at 0.8 to 1.2 times its size) to a
 * 16x16 grey grid and maps the best normalised correlation with the enrolled grid to a score of
 * 0..100; an identification passes when the
 * batch's best score reaches "threshold" and liveness passed. Sessions, batches and scores are
 * kept in memory.
 */
public class FaceServiceServer {

    private static final int GRID = 16;
    private static final Gson GSON = new Gson();

    private static HttpServer server;
    private static int threshold;
    private static final List<Person> people = new ArrayList<>();
    private static final Map<String, Person> sessions = new HashMap<>();
    private static final Map<Long, Batch> batches = new HashMap<>();
    private static long nextBatchId;

    private static class Person {
        String name;
        String idCard;
        long sysNo;
        String picData;
        double[] grid;
    }

    private static class Batch {
        long sysNo;
        List<Integer> scores = new ArrayList<>();
    }

    private static class Reply extends Exception {
        final int code;

        Reply(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        load(System.getProperty("face.roster", "stubs/data/face-roster.json"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8032), 0);
        server.createContext("/ws/services/MainServlet", FaceServiceServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Face service stand-in on http://127.0.0.1:8032/ws/services/MainServlet");
    }

    private static void load(String path) throws IOException {
        people.clear();
        sessions.clear();
        batches.clear();
        nextBatchId = 1;
        JsonObject roster;
        try (Reader in = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
            roster = JsonParser.parseReader(in).getAsJsonObject();
        }
        threshold = roster.get("threshold").getAsInt();
        long sysNo = 10001;
        for (JsonElement e : roster.getAsJsonArray("people")) {
            JsonObject o = e.getAsJsonObject();
            JsonObject pic = o.getAsJsonObject("picture");
            Person p = new Person();
            p.name = o.get("name").getAsString();
            p.idCard = o.get("idCard").getAsString();
            p.sysNo = sysNo++;
            people.add(p);
            if (pic == null) {
                continue;
            }
            int[] face = GSON.fromJson(pic.get("face"), int[].class);
            BufferedImage image = new BufferedImage(pic.get("width").getAsInt(),
                    pic.get("height").getAsInt(), BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            int bg = pic.get("background").getAsInt();
            int level = pic.get("faceLevel").getAsInt();
            g.setColor(new Color(bg, bg, bg));
            g.fillRect(0, 0, image.getWidth(), image.getHeight());
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setColor(new Color(level, level, level));
            g.fillOval(face[0], face[1], face[2] - face[0], face[3] - face[1]);
            g.dispose();
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            ImageIO.write(image, "jpg", jpeg);

            p.picData = Base64.getEncoder().encodeToString(jpeg.toByteArray());
            p.grid = grid(image, face);
        }
    }

    private static synchronized void handle(HttpExchange exchange) throws IOException {
        JsonObject request;
        try (InputStream in = exchange.getRequestBody()) {
            request = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        String fnId = request.get("fnId").getAsString();
        JsonObject data = request.getAsJsonObject("data");
        JsonObject reply = new JsonObject();
        try {
            JsonElement respData;
            if (fnId.equals("userLogin")) {
                respData = userLogin(data);
            } else {
                Person person = caller(request, data);
                if (fnId.equals("ifCanIdentify")) {
                    respData = ifCanIdentify(person);
                } else if (fnId.equals("getModelPic")) {
                    respData = getModelPic(person);
                } else if (fnId.equals("backendRecognize")) {
                    respData = backendRecognize(person, data);
                } else if (fnId.equals("completeIdentify")) {
                    respData = completeIdentify(person, data);
                } else {
                    throw new Reply(1099, "不支持的接口：" + fnId);
                }
            }
            reply.addProperty("respCode", 0);
            reply.addProperty("respMsg", "成功");
            reply.add("respData", respData);
        } catch (Reply e) {
            reply.addProperty("respCode", e.code);
            reply.addProperty("respMsg", e.getMessage());
        }
        JsonObject body = new JsonObject();
        body.add("data", reply);
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The person whose session the head carries; data.sysNo must be that person's. */
    private static Person caller(JsonObject request, JsonObject data) throws Reply {
        JsonObject head = request.getAsJsonObject("head");
        Person person = head == null || !head.has("sessionId") ? null
                : sessions.get(head.get("sessionId").getAsString());
        if (person == null) {
            throw new Reply(1002, "会话无效，请重新登录");
        }
        if (data == null || !data.has("sysNo") || data.get("sysNo").getAsLong() != person.sysNo) {
            throw new Reply(1003, "用户编号不存在");
        }
        return person;
    }

    private static Batch batch(Person person, JsonObject data) throws Reply {
        Batch batch = data.has("batchId") ? batches.get(data.get("batchId").getAsLong()) : null;
        if (batch == null || batch.sysNo != person.sysNo) {
            throw new Reply(1004, "认证批次不存在");
        }
        return batch;
    }

    private static JsonElement userLogin(JsonObject data) throws Reply {
        String name = data.get("username").getAsString().trim();
        String idCard = data.get("idCard").getAsString().trim();
        for (Person p : people) {
            if (p.name.equals(name) && p.idCard.equalsIgnoreCase(idCard)) {
                String sessionId = UUID.randomUUID().toString();
                sessions.put(sessionId, p);
                JsonObject respData = new JsonObject();
                respData.addProperty("sessionId", sessionId);
                respData.addProperty("sysNo", p.sysNo);
                return respData;
            }
        }
        throw new Reply(1001, "未找到该用户的登记信息，请核对姓名和身份证号");
    }

    private static JsonElement ifCanIdentify(Person person) {
        Batch batch = new Batch();
        batch.sysNo = person.sysNo;
        long batchId = nextBatchId++;
        batches.put(batchId, batch);
        JsonObject respData = new JsonObject();
        respData.addProperty("batchId", batchId);
        return respData;
    }

    private static JsonElement getModelPic(Person person) {
        JsonObject pic = new JsonObject();
        pic.addProperty("picData", person.picData);
        JsonArray respData = new JsonArray();
        if (person.picData != null) {
            respData.add(pic);
        }
        return respData;
    }

    private static JsonElement backendRecognize(Person person, JsonObject data) throws Reply, IOException {
        Batch batch = batch(person, data);
        if (person.grid == null) {
            throw new Reply(1007, "未登记人脸底片，无法比对");
        }
        List<Integer> scores = new ArrayList<>();
        if (data.has("compareData")) {
            for (JsonElement e : data.getAsJsonArray("compareData")) {
                JsonObject compare = e.getAsJsonObject();
                JsonArray pics = compare.has("pics") ? compare.getAsJsonArray("pics") : new JsonArray();
                JsonArray faces = compare.has("faces") ? compare.getAsJsonArray("faces") : new JsonArray();
                for (int i = 0; i < pics.size(); i++) {
                    byte[] bytes = Base64.getMimeDecoder().decode(pics.get(i).getAsString());
                    BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
                    if (image == null) {
                        throw new Reply(1006, "图片无法识别");
                    }
                    int[] box = i < faces.size() ? box(faces.get(i).getAsString()) : null;
                    scores.add(score(image, box, person.grid));
                }
            }
        }
        if (scores.isEmpty()) {
            throw new Reply(1005, "没有可比对的图片");
        }
        batch.scores.addAll(scores);
        int max = 0, min = 100, sum = 0;
        for (int s : scores) {
            max = Math.max(max, s);
            min = Math.min(min, s);
            sum += s;
        }
        JsonObject score = new JsonObject();
        score.addProperty("maxScore", max);
        score.addProperty("minScore", min);
        score.addProperty("avgScore", Math.round((float) sum / scores.size()));
        JsonObject respData = new JsonObject();
        respData.add("score", score);
        return respData;
    }

    private static JsonElement completeIdentify(Person person, JsonObject data) throws Reply {
        Batch batch = batch(person, data);
        batches.remove(data.get("batchId").getAsLong());
        boolean alive = false;
        if (data.has("aliveData")) {
            for (JsonElement e : data.getAsJsonArray("aliveData")) {
                alive |= e.getAsJsonObject().has("result") && e.getAsJsonObject().get("result").getAsInt() == 1;
            }
        }
        int best = -1;
        for (int s : batch.scores) {
            best = Math.max(best, s);
        }
        String msg;
        if (best >= threshold && alive) {
            msg = "认证通过";
        } else {
            msg = "认证未通过：" + (best < 0 ? "未进行人脸比对"
                    : best < threshold ? "比对分数" + best + "低于阈值" + threshold : "活体检测未通过");
            if (data.has("autoAppeal") && data.get("autoAppeal").getAsInt() == 1) {
                msg += "，已自动提交人工复核";
            }
        }
        JsonObject respData = new JsonObject();
        respData.addProperty("identifyMsg", msg);
        return respData;
    }

    /**
     * The best correlation with the enrolled grid, mapped to 0..100, over the box (the whole picture
     * without one) scaled about its centre from 0.8 to 1.2 times, so that a detector's looser or
     * tighter box still lines up with the enrolled face.
     */
    private static int score(BufferedImage image, int[] box, double[] enrolled) {
        int[] b = box != null ? box : new int[] {0, 0, image.getWidth(), image.getHeight()};
        double best = 0;
        for (double f = 0.8; f < 1.25; f += 0.05) {
            double cx = (b[0] + b[2]) / 2.0, cy = (b[1] + b[3]) / 2.0;
            double hw = (b[2] - b[0]) * f / 2, hh = (b[3] - b[1]) * f / 2;
            int[] scaled = {(int) Math.round(cx - hw), (int) Math.round(cy - hh),
                    (int) Math.round(cx + hw), (int) Math.round(cy + hh)};
            best = Math.max(best, correlation(grid(image, scaled), enrolled));
        }
        return (int) Math.round(best * 100);
    }

    /** "left,top,right,bottom" (commas or spaces); null when it is not four numbers. */
    private static int[] box(String face) {
        String[] parts = face.trim().split("[,\\s]+");
        if (parts.length != 4) {
            return null;
        }
        int[] box = new int[4];
        for (int i = 0; i < 4; i++) {
            box[i] = Integer.parseInt(parts[i]);
        }
        return box;
    }

    /** Mean grey of each cell of a GRID x GRID split of the box (the whole picture without one). */
    private static double[] grid(BufferedImage image, int[] box) {
        int l = 0, t = 0, r = image.getWidth(), b = image.getHeight();
        if (box != null) {
            l = Math.max(0, box[0]);
            t = Math.max(0, box[1]);
            r = Math.min(image.getWidth(), box[2]);
            b = Math.min(image.getHeight(), box[3]);
            if (r <= l || b <= t) {
                l = 0;
                t = 0;
                r = image.getWidth();
                b = image.getHeight();
            }
        }
        double[] sum = new double[GRID * GRID];
        int[] count = new int[GRID * GRID];
        for (int y = t; y < b; y++) {
            for (int x = l; x < r; x++) {
                int rgb = image.getRGB(x, y);
                int cell = (y - t) * GRID / (b - t) * GRID + (x - l) * GRID / (r - l);
                sum[cell] += ((rgb >> 16 & 0xff) * 299 + (rgb >> 8 & 0xff) * 587 + (rgb & 0xff) * 114) / 1000.0;
                count[cell]++;
            }
        }
        for (int i = 0; i < sum.length; i++) {
            sum[i] /= Math.max(1, count[i]);
        }
        return sum;
    }

    /** Normalised (Pearson) correlation of two grids, 0 when either is flat. */
    private static double correlation(double[] a, double[] b) {
        double ma = 0, mb = 0;
        for (int i = 0; i < a.length; i++) {
            ma += a[i] / a.length;
            mb += b[i] / b.length;
        }
        double ab = 0, aa = 0, bb = 0;
        for (int i = 0; i < a.length; i++) {
            ab += (a[i] - ma) * (b[i] - mb);
            aa += (a[i] - ma) * (a[i] - ma);
            bb += (b[i] - mb) * (b[i] - mb);
        }
        return aa == 0 || bb == 0 ? 0 : ab / Math.sqrt(aa * bb);
    }
}
