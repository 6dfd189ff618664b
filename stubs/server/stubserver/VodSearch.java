// Part of the stand-in for the app's own server (ReplacementServer).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * v210/Video/getSearchVar, within the groups asked for (vs_ids; none means all): a keyword
 * (search_var text) finds the names that contain it or whose word initials start with it; a filter
 * (search_var object) keeps the movies of its area, genre and release dates, in its order (plays,
 * release date or score, highest first). One page (pointer, row) as RecMovie.
 */
public class VodSearch implements ContentHandler {
    @Override
    public JsonElement answer(JsonElement request, Map<String, String> query, JsonElement file, String server) {
        JsonObject req = request.getAsJsonObject();
        Set<Integer> tabs = VodCatalogue.tabsOf(file, req.has("vs_ids") ? req.getAsJsonArray("vs_ids") : null);
        JsonElement var = req.get("search_var");
        List<JsonObject> matches = new ArrayList<>();
        for (JsonObject movie : VodCatalogue.movies(file)) {
            if (VodCatalogue.inTabs(movie, tabs) && (var.isJsonObject() ? passes(movie, var.getAsJsonObject()) : named(movie, var.getAsString()))) {
                matches.add(movie);
            }
        }
        matches.sort(order(var.isJsonObject() ? var.getAsJsonObject() : new JsonObject()));
        return VodCatalogue.page(matches, req);
    }

    private static boolean named(JsonObject movie, String keyword) {
        String word = keyword.trim().toLowerCase(Locale.ROOT);
        String name = movie.get("name").getAsString().toLowerCase(Locale.ROOT);
        StringBuilder initials = new StringBuilder();
        for (String part : name.split("[^a-z0-9]+")) {
            if (!part.isEmpty()) {
                initials.append(part.charAt(0));
            }
        }
        return !word.isEmpty() && (name.contains(word) || initials.toString().startsWith(word));
    }

    private static boolean passes(JsonObject movie, JsonObject filter) {
        JsonArray areas = filter.has("area") ? filter.getAsJsonArray("area") : new JsonArray();
        if (areas.size() > 0 && !VodCatalogue.hasId(areas, movie.get("area").getAsInt())) {
            return false;
        }
        JsonArray genres = filter.has("genre") ? filter.getAsJsonArray("genre") : new JsonArray();
        for (JsonElement genre : genres) {
            if (!VodCatalogue.hasId(movie.getAsJsonArray("genre"), genre.getAsInt())) {
                return false;
            }
        }
        String date = movie.get("release_date").getAsString();
        if (filter.has("release_date_extent_start") && date.compareTo(filter.get("release_date_extent_start").getAsString()) < 0) {
            return false;
        }
        return !filter.has("release_date_extent_end") || date.compareTo(filter.get("release_date_extent_end").getAsString()) <= 0;
    }

    private static Comparator<JsonObject> order(JsonObject filter) {
        if (filter.has("play_num")) {
            return Comparator.comparingInt((JsonObject m) -> m.get("play_num").getAsInt()).reversed();
        }
        if (filter.has("score_order")) {
            return Comparator.comparingDouble((JsonObject m) -> m.get("score").getAsDouble()).reversed();
        }
        return Comparator.comparing((JsonObject m) -> m.get("release_date").getAsString()).reversed();
    }
}
