/** Stands in for the survey server's HTTP app service: the /appservice/... calls of the app (reg, login, jth_getpro,
 *  jtcy_getpro, upload) answered {Code, Msg, Data} from the seed data (survey.json), and the update files. */
package surveyserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

class AppService implements HttpHandler {
    private final File seedDir;
    private final File dataDir;
    private final JsonObject seed;
    /** 平板使用人 → 注册信息（PAD名称、机器码），也写入 tablets.json */
    private final Map<String, Map<String, String>> tablets = new ConcurrentHashMap<>();
    /** 登录令牌 → 监测点代码 */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();

    AppService(File seedDir, File dataDir) throws IOException {
        this.seedDir = seedDir;
        this.dataDir = dataDir;
        seed = JsonParser.parseString(new String(Files.readAllBytes(new File(seedDir, "survey.json").toPath()), UTF_8)).getAsJsonObject();
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/appservice/")) {
                send(ex, 200, call(path.substring(12), ex).toString());
            } else if (path.matches("/hnmbyy23_update_(cs|zs)\\.json")) {
                JsonObject update = JsonParser.parseString(new String(Files.readAllBytes(new File(seedDir, path).toPath()), UTF_8)).getAsJsonObject();
                String url = update.get("DownloadUrl").getAsString();
                if (url.startsWith("/")) update.addProperty("DownloadUrl", "http://" + ex.getRequestHeaders().getFirst("Host") + url);
                send(ex, 200, update.toString());
            } else {
                send(ex, 404, "not found: " + path);
            }
        } catch (RuntimeException e) {
            send(ex, 500, String.valueOf(e));
        }
    }

    private JsonObject call(String api, HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        Map<String, String> p = new HashMap<>();
        Map<String, byte[]> files = new LinkedHashMap<>();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) multipart(body, type.substring(type.indexOf("boundary=") + 9), p, files);
        else for (String pair : new String(body, UTF_8).split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        String dcd = tokens.get(String.valueOf(ex.getRequestHeaders().getFirst("Authorization")));
        switch (api) {
            case "reg":
            case "regreleased":
            case "login":
            case "loginreleased":
                return signIn(api.startsWith("reg"), p);
            case "jth_getpro":
            case "jtcy_getpro":
                if (dcd == null) return answer(401, "请先登录", null);
                if (!dcd.equals(p.get("dcd"))) return answer(403, "无权下载监测点 " + p.get("dcd") + " 的数据", null);
                return answer(0, "", rows(api.equals("jth_getpro") ? "households" : "members", dcd));
            case "upload":
                if (dcd == null) return answer(401, "请先登录", null);
                if (files.isEmpty()) return answer(1, "没有收到文件", null);
                File dir = new File(dataDir, "files/" + dcd);
                dir.mkdirs();
                for (Map.Entry<String, byte[]> f : files.entrySet()) {
                    Files.write(new File(dir, new File(f.getKey()).getName()).toPath(), f.getValue());
                }
                return answer(0, "", "已接收 " + files.size() + " 个文件");
            default:
                return answer(404, "未知的接口：" + api, null);
        }
    }

    /** 注册与登录：账号（平板使用人）为 监测点代码-编号，监测点须存在，口令须对 */
    private JsonObject signIn(boolean reg, Map<String, String> p) throws IOException {
        String account = p.getOrDefault("account", "");
        for (String key : reg ? new String[]{"account", "name", "password", "key", "time", "SERIAL"} : new String[]{"account", "password", "key", "time"}) {
            if (p.getOrDefault(key, "").trim().isEmpty()) return answer(1, "缺少 " + key, null);
        }
        if (!p.get("password").equals(seed.get("password").getAsString())) return answer(2, "口令错误", null);
        JsonObject point = point(account.split("-")[0]);
        if (point == null) return answer(3, "监测点 " + account.split("-")[0] + " 不存在，请检查平板使用人", null);
        String code = point.get("监测点代码").getAsString();
        if (!reg) {
            String token = UUID.randomUUID().toString();
            tokens.put(token, code);
            return answer(0, "", token);
        }
        Map<String, String> tablet = new HashMap<>();
        tablet.put("PAD名称", p.get("name"));
        tablet.put("机器码", p.get("SERIAL"));
        tablets.put(account, tablet);
        Files.write(new File(dataDir, "tablets.json").toPath(), new Gson().toJson(tablets).getBytes(UTF_8));
        Map<String, String> org = new HashMap<>();
        org.put("org_id", point.get("ORGID").getAsString());
        org.put("dept_name", point.get("县区名称").getAsString());
        return answer(0, "", org);
    }

    private JsonObject point(String code) {
        for (JsonElement e : seed.getAsJsonArray("points")) {
            if (e.getAsJsonObject().get("监测点代码").getAsString().equals(code)) return e.getAsJsonObject();
        }
        return null;
    }

    /** 监测点的家庭户或家庭成员，地点各列由编码补全 */
    private JsonArray rows(String kind, String dcd) {
        JsonObject point = point(dcd);
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray(kind)) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            String code = row.get(kind.equals("members") ? "个人编码" : "家庭编码").getAsString();
            if (kind.equals("members")) {
                row.addProperty("家庭编码", code.substring(0, 15));
                row.addProperty("个人编码ID", code.substring(15));
            }
            for (JsonElement v : point.getAsJsonArray("villages")) {
                if (!code.startsWith(v.getAsJsonObject().get("村居委会代码").getAsString())) continue;
                row.add("监测点代码", point.get("监测点代码"));
                row.add("监测点名称", point.get("监测点名称"));
                for (Map.Entry<String, JsonElement> c : v.getAsJsonObject().entrySet()) row.add(c.getKey(), c.getValue());
                out.add(row);
            }
        }
        return out;
    }

    private static JsonObject answer(int code, String msg, Object data) {
        JsonObject a = new JsonObject();
        a.addProperty("Code", code);
        a.addProperty("Msg", msg);
        a.add("Data", new Gson().toJsonTree(data));
        return a;
    }

    /** multipart/form-data：字段进 params，文件（文件名 → 内容）进 files */
    private static void multipart(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> files) {
        String s = new String(body, ISO_8859_1), delim = "--" + boundary;
        for (int pos = s.indexOf(delim); pos >= 0 && !s.startsWith("--", pos + delim.length()); ) {
            int start = pos + delim.length() + 2, head = s.indexOf("\r\n\r\n", start), next = s.indexOf("\r\n" + delim, head);
            if (head < 0 || next < 0) return;
            String h = new String(body, start, head - start, UTF_8);
            byte[] content = Arrays.copyOfRange(body, head + 4, next);
            String file = attr(h, "filename");
            if (file != null) files.put(file, content);
            else params.put(attr(h, "name"), new String(content, UTF_8));
            pos = next + 2;
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static void send(HttpExchange ex, int status, String text) throws IOException {
        byte[] b = text.getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", (text.startsWith("{") ? "application/json" : "text/plain") + "; charset=utf-8");
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }
}
