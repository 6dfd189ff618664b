// Stand-in for the local stream engine, a host program the app talks to on 127.0.0.1:9906: it
// answers the switch command (/cmd.xml?cmd=switch_chan&id=...) and then serves the switched
// channel as a live MPEG-TS stream at /<id>.ts, with the length of its recorded part in the
// force_ts_time_len header. It records what it was asked.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EngineStandIn {
    public static final int PORT = 9906;

    /** The stream every channel plays here (MPEG-TS) and its length in milliseconds. */
    private final Path stream;
    private final long streamMillis;
    private final List<String> log = Collections.synchronizedList(new ArrayList<>());
    private final Set<String> switched = ConcurrentHashMap.newKeySet();
    private HttpServer http;
    private ExecutorService executor;
    private volatile boolean running;

    public EngineStandIn(Path stream, long streamMillis) {
        this.stream = stream;
        this.streamMillis = streamMillis;
    }

    /** The engine with the stream shipped among the server's data files. */
    public static EngineStandIn start() throws IOException {
        return new EngineStandIn(ReplacementServer.defaultDataDir().resolve("files/engine/stream.ts"), 12000).start(PORT);
    }

    public EngineStandIn start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        // Streams stay open while they play, so each request has its own thread.
        executor = Executors.newCachedThreadPool();
        http.setExecutor(executor);
        running = true;
        http.start();
        return this;
    }

    public void stop() {
        running = false;
        http.stop(0);
        executor.shutdownNow();
    }

    /** What the engine was asked, in order: "/cmd.xml?..." or "/<id>.ts". */
    public List<String> requests() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    /**
     * Whether the engine was switched to the id; a stream asked for while its switch command is
     * still on its way (the app sends both at once) waits a moment for it.
     */
    private boolean switchedTo(String id) throws InterruptedException {
        for (int i = 0; i < 30 && !switched.contains(id); i++) {
            Thread.sleep(100);
        }
        return switched.contains(id);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String query = ex.getRequestURI().getRawQuery();
            log.add(path + (query == null ? "" : "?" + query));
            System.out.println("[engine] " + path + (query == null ? "" : "?" + query));
            if (path.equals("/cmd.xml")) {
                Map<String, String> params = ReplacementServer.parseForm(query);
                if (!"switch_chan".equals(params.get("cmd")) || params.get("id") == null || params.get("id").isEmpty()) {
                    ex.sendResponseHeaders(400, -1);
                    return;
                }
                switched.add(params.get("id"));
                byte[] body = "<?xml version=\"1.0\" encoding=\"utf-8\"?><result>0</result>".getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "text/xml");
                ex.sendResponseHeaders(200, body.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(body);
                }
            } else if (path.endsWith(".ts") && switchedTo(path.substring(1, path.length() - 3))) {
                ex.getResponseHeaders().set("Content-Type", "video/mp2t");
                ex.getResponseHeaders().set("force_ts_time_len", String.valueOf(streamMillis));
                // A channel has no end: the stream, then null packets until the player leaves it.
                ex.sendResponseHeaders(200, 0);
                OutputStream os = ex.getResponseBody();
                os.write(Files.readAllBytes(stream));
                byte[] nullPacket = new byte[188];
                nullPacket[0] = 0x47;
                nullPacket[1] = 0x1F;
                nullPacket[2] = (byte) 0xFF;
                nullPacket[3] = 0x10;
                while (running) {
                    os.flush();
                    Thread.sleep(200);
                    os.write(nullPacket);
                }
            } else {
                // A channel the engine was not switched to.
                ex.sendResponseHeaders(404, -1);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (IOException e) {
            // The player closed the stream.
        } finally {
            ex.close();
        }
    }
}
