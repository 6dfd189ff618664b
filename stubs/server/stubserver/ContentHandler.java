// Part of the stand-in for the app's own server (ReplacementServer).
package stubserver;

import com.google.gson.JsonElement;

import java.util.Map;

/** Content of the replacement server that takes more than a lookup in its data file. */
public interface ContentHandler {
    /**
     * The answer to a request: its decrypted `data` JSON (null when there is none), its query, the
     * route's data file and the server's own address (http://127.0.0.1:port).
     */
    JsonElement answer(JsonElement request, Map<String, String> query, JsonElement file, String server) throws Exception;
}
