package stubserver;

import com.google.gson.JsonElement;

import java.util.Map;

/** Content of the replacement server that takes more than a lookup in its data file. */
public interface ContentHandler {
    /**
     * The answer to a request: its decrypted `data` JSON (null when there is none), its query and
     * the route's data file.
     */
    JsonElement answer(JsonElement request, Map<String, String> query, JsonElement file) throws Exception;
}
