/** Stands in for the survey server: the HTTP app service (AppService: /appservice/..., update files) and the E_P2P
 *  socket service (P2PService) on 127.0.0.1, answering from the seed data (stubs/server-data) and keeping what the
 *  app sends under a data folder of its own. */
package surveyserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class SurveyServer {
    private final HttpServer http;
    private final P2PService p2p;
    private final int socketPort;
    private final File dataDir;

    private SurveyServer(HttpServer http, P2PService p2p, int socketPort, File dataDir) {
        this.http = http;
        this.p2p = p2p;
        this.socketPort = socketPort;
        this.dataDir = dataDir;
    }

    /** 端口为 0 时取本机空闲端口 */
    public static SurveyServer start(File seedDir, int httpPort, int socketPort) throws IOException {
        File dataDir = Files.createTempDirectory("survey-server").toFile();
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), httpPort), 0);
        http.createContext("/", new AppService(seedDir, dataDir));
        http.start();
        P2PService p2p = new P2PService(dataDir);
        try {
            return new SurveyServer(http, p2p, p2p.start(socketPort), dataDir);
        } catch (Exception e) {
            http.stop(0);
            throw e;
        }
    }

    public int getHttpPort() {
        return http.getAddress().getPort();
    }

    public int getSocketPort() {
        return socketPort;
    }

    /** 收到的数据所在的文件夹 */
    public File getDataDir() {
        return dataDir;
    }

    public void stop() {
        http.stop(0);
        p2p.stop();
    }

    /** 参数：HTTP 端口（8080）、socket 端口（9220）、种子数据文件夹（stubs/server-data） */
    public static void main(String[] args) throws IOException {
        SurveyServer server = start(new File(args.length > 2 ? args[2] : "stubs/server-data"),
                args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? Integer.parseInt(args[1]) : 9220);
        System.out.println("survey server stand-in: http://127.0.0.1:" + server.getHttpPort()
                + ", socket 127.0.0.1:" + server.getSocketPort() + ", data " + server.getDataDir());
    }
}
