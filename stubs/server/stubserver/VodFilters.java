// Part of the stand-in for the app's own server (ReplacementServer).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/** v210/Video/getFilter: the catalogue's areas and genres, as Filtrate. */
public class VodFilters implements ContentHandler {
    @Override
    public JsonElement answer(JsonElement request, Map<String, String> query, JsonElement file, String server) {
        JsonObject lists = new JsonObject();
        lists.add("area", file.getAsJsonObject().get("areas"));
        lists.add("genre", file.getAsJsonObject().get("genres"));
        JsonObject answer = new JsonObject();
        answer.add("list", lists);
        return answer;
    }
}
