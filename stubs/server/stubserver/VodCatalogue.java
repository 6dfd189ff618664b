// Part of the stand-in for the app's own server (ReplacementServer).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The movie catalogue (data/movies_d.json) the VOD routes answer from: "sets" (a group's vs id →
 * its title tabs), "tabs", "areas", "genres" and "movies" (each with its tabs, area, genres,
 * release date, plays, credits and episode count).
 */
final class VodCatalogue {
    /** The fields of a list entry the app's Movie bean reads. */
    private static final String[] MOVIE_FIELDS = {"id", "eid", "name", "type", "serialize", "score", "dateTime", "pic_path", "newest"};

    private VodCatalogue() {
    }

    static List<JsonObject> movies(JsonElement file) {
        List<JsonObject> list = new ArrayList<>();
        file.getAsJsonObject().getAsJsonArray("movies").forEach(m -> list.add(m.getAsJsonObject()));
        return list;
    }

    /** The tab ids a vs id stands for: a group's tabs, or the tab itself. */
    static Set<Integer> tabsOf(JsonElement file, String vsId) {
        Set<Integer> tabs = new HashSet<>();
        JsonObject sets = file.getAsJsonObject().getAsJsonObject("sets");
        if (sets.has(vsId)) {
            sets.getAsJsonArray(vsId).forEach(t -> tabs.add(t.getAsInt()));
        } else {
            for (JsonElement tab : file.getAsJsonObject().getAsJsonArray("tabs")) {
                if (tab.getAsJsonObject().get("id").getAsString().equals(vsId)) {
                    tabs.add(tab.getAsJsonObject().get("id").getAsInt());
                }
            }
        }
        return tabs;
    }

    /** The tabs of all the vs ids asked for; none known (or none asked) means every tab. */
    static Set<Integer> tabsOf(JsonElement file, JsonArray vsIds) {
        Set<Integer> tabs = new HashSet<>();
        if (vsIds != null) {
            vsIds.forEach(id -> tabs.addAll(tabsOf(file, id.getAsString())));
        }
        if (tabs.isEmpty()) {
            file.getAsJsonObject().getAsJsonArray("tabs").forEach(t -> tabs.add(t.getAsJsonObject().get("id").getAsInt()));
        }
        return tabs;
    }

    static boolean inTabs(JsonObject movie, Set<Integer> tabs) {
        for (JsonElement t : movie.getAsJsonArray("tabs")) {
            if (tabs.contains(t.getAsInt())) {
                return true;
            }
        }
        return false;
    }

    static boolean hasId(JsonArray ids, int id) {
        for (JsonElement e : ids) {
            if (e.getAsInt() == id) {
                return true;
            }
        }
        return false;
    }

    static int intField(JsonObject request, String name, int fallback) {
        return request != null && request.has(name) && !request.get(name).isJsonNull() ? request.get(name).getAsInt() : fallback;
    }

    /**
     * One page of the matches as RecMovie: {"list": {"count", "list": [Movie]}}. The pointer is the
     * 1-based page number (0 is taken as the first page), row the page size.
     */
    static JsonObject page(List<JsonObject> matches, JsonObject request) {
        int row = Math.max(1, intField(request, "row", 20));
        int pointer = Math.max(1, intField(request, "pointer", 1));
        JsonArray list = new JsonArray();
        for (int i = (pointer - 1) * row; i < matches.size() && i < pointer * row; i++) {
            JsonObject movie = new JsonObject();
            for (String field : MOVIE_FIELDS) {
                movie.add(field, matches.get(i).get(field));
            }
            list.add(movie);
        }
        JsonObject movies = new JsonObject();
        movies.addProperty("count", matches.size());
        movies.add("list", list);
        JsonObject answer = new JsonObject();
        answer.add("list", movies);
        return answer;
    }

    static String nameOf(JsonElement file, String listName, int id) {
        for (JsonElement e : file.getAsJsonObject().getAsJsonArray(listName)) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject().get("name").getAsString();
            }
        }
        return "";
    }
}
