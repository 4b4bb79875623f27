/** Stand-in for the survey server's E_P2P socket service (the protocol of the app's utils/socket/SocketClient):
 *  one request per connection, framed "E_P2P:" + command (36) + parameter length (4) + data length (8), both counted
 *  in characters as the client counts them; parameters "Key:Value|". It runs ExecSQL2 (TableName, MasterKeys, data =
 *  Base64 of one JSON row): the row is stored under its master key values (the same key replaces); each table is kept
 *  in dataDir/p2p/<table>.json as {"<key values joined by |>": row}. The answer frame (lengths in bytes, as the
 *  client reads them) carries "ErrorCode:0|" or "ErrorCode:1|ErrorMsg:<Base64 UTF-8>|". */
package surveyserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class P2PService {
    private static final int HEAD = 42;
    private final File tablesDir;
    private final Map<String, Map<String, Map<String, String>>> tables = new HashMap<>();
    private ServerSocket server;

    public P2PService(File dataDir) {
        tablesDir = new File(dataDir, "p2p");
    }

    /** port 0 = a free port; returns the bound port */
    public int start(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket s = server.accept()) {
                    s.setSoTimeout(20000);
                    serve(s);
                } catch (IOException | RuntimeException e) {
                    // closed by stop(), a client that went away or a frame that is not one
                }
            }
        }, "E_P2P " + server.getLocalPort());
        thread.setDaemon(true);
        thread.start();
        return server.getLocalPort();
    }

    public void stop() {
        try {
            if (server != null) server.close();
        } catch (IOException ignored) {
        }
    }

    private void serve(Socket s) throws IOException {
        Reader in = new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8);
        String head = read(in, HEAD + 12);
        String command = head.substring(6, HEAD).trim();
        String param = read(in, Integer.parseInt(head.substring(HEAD, HEAD + 4)));
        String data = read(in, Integer.parseInt(head.substring(HEAD + 4)));
        String error;
        if (!head.startsWith("E_P2P:")) {
            error = "报文头错误";
        } else if (!command.equals("ExecSQL2")) {
            error = "不支持的命令：" + command;
        } else {
            error = execSQL2(params(param), data);
        }
        String answer = error == null ? "ErrorCode:0|"
                : "ErrorCode:1|ErrorMsg:" + Base64.getEncoder().encodeToString(error.getBytes(StandardCharsets.UTF_8)) + "|";
        StringBuilder frame = new StringBuilder("E_P2P:").append(command);
        while (frame.length() < HEAD) frame.append(' ');
        frame.append(String.format("%04d%08d", answer.getBytes(StandardCharsets.UTF_8).length, 0)).append(answer);
        s.getOutputStream().write(frame.toString().getBytes(StandardCharsets.UTF_8));
        s.getOutputStream().flush();
    }

    /** ExecSQL2: stores one row; returns null when accepted, else why not */
    private synchronized String execSQL2(Map<String, String> p, String data) throws IOException {
        if (p.get("AuthorizationInfo").isEmpty()) return "缺少授权信息";
        String table = p.get("TableName");
        if (table.isEmpty() || table.contains("/")) return "缺少表名";
        JsonObject json;
        try {
            JsonElement e = JsonParser.parseString(text(data));
            if (!e.isJsonObject()) return "数据格式错误";
            json = e.getAsJsonObject();
        } catch (RuntimeException e) {
            return "数据格式错误";
        }
        Map<String, String> row = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : json.entrySet()) {
            row.put(e.getKey(), e.getValue().isJsonNull() ? null
                    : e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
        }
        List<String> key = new ArrayList<>();
        for (String k : p.get("MasterKeys").split(",")) {
            String v = row.get(k.trim());
            if (v == null || v.isEmpty()) return "主键 " + k.trim() + " 没有值";
            key.add(v);
        }
        Map<String, Map<String, String>> rows = tables.computeIfAbsent(table, t -> new LinkedHashMap<>());
        rows.put(String.join("|", key), row);
        tablesDir.mkdirs();
        Files.writeString(new File(tablesDir, table + ".json").toPath(), new Gson().toJson(rows));
        return null;
    }

    /** "Key:Value|…"; TableName, MasterKeys and AuthorizationInfo are Base64 */
    private static Map<String, String> params(String param) {
        Map<String, String> p = new HashMap<>();
        for (String pair : param.split("\\|")) {
            int i = pair.indexOf(':');
            if (i > 0) p.put(pair.substring(0, i), pair.substring(i + 1));
        }
        for (String k : new String[]{"AuthorizationInfo", "TableName", "MasterKeys"}) {
            p.put(k, text(p.getOrDefault(k, "")).trim());
        }
        return p;
    }

    private static String text(String base64) {
        try {
            return new String(Base64.getDecoder().decode(base64.trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    private static String read(Reader in, int chars) throws IOException {
        char[] buf = new char[chars];
        for (int n = 0; n < chars; ) {
            int r = in.read(buf, n, chars - n);
            if (r < 0) throw new IOException("报文不完整");
            n += r;
        }
        return new String(buf);
    }
}
