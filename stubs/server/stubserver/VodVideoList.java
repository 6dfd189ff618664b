// Part of the stand-in for the app's own server (ReplacementServer).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * v210/Video/getVideoList: the movies of one tab or group (vs_id; an unknown one lists the whole
 * catalogue), newest first, one page (pointer, row) as RecMovie.
 */
public class VodVideoList implements ContentHandler {
    @Override
    public JsonElement answer(JsonElement request, Map<String, String> query, JsonElement file, String server) {
        JsonObject req = request != null && request.isJsonObject() ? request.getAsJsonObject() : new JsonObject();
        String vsId = req.has("vs_id") ? req.get("vs_id").getAsString() : "";
        Set<Integer> tabs = VodCatalogue.tabsOf(file, vsId);
        List<JsonObject> matches = new ArrayList<>();
        for (JsonObject movie : VodCatalogue.movies(file)) {
            if (tabs.isEmpty() || VodCatalogue.inTabs(movie, tabs)) {
                matches.add(movie);
            }
        }
        matches.sort(Comparator.comparing((JsonObject m) -> m.get("release_date").getAsString()).reversed());
        return VodCatalogue.page(matches, req);
    }
}
