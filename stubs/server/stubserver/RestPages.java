package stubserver;

import com.google.gson.JsonElement;

import java.util.Map;

/**
 * The web-page source of Hke360CRActivity and its lists: "/" answers the page its query's s names
 * (a list page "/vod/show/id/N/p/P.html" or a detail "/vod/detail/id/N.html"), and the category
 * list when there is no s. Pages are "$$"-separated text, as the app splits them.
 */
public class RestPages implements ContentHandler {
    @Override
    public JsonElement answer(JsonElement request, Map<String, String> query, JsonElement file) {
        String page = query.get("s");
        return file.getAsJsonObject().get(page == null ? "" : page);
    }
}
