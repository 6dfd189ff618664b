// Part of the stand-in for the app's own server (ReplacementServer).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

/**
 * v210/Video/getVideoInfo: one movie (v_id) as MovieInfo: score (ten times the shown value), date,
 * details (name, writer, star, intro, area, column as text lists) and its episode links: the VOD
 * playlist under files/vod (the episode in its query), or the address (and engine film id) the
 * movie names, formatted with its eid and the episode number.
 */
public class VodVideoInfo implements ContentHandler {
    @Override
    public JsonElement answer(JsonElement request, Map<String, String> query, JsonElement file, String server) {
        String id = request.getAsJsonObject().get("v_id").getAsString();
        JsonArray list = new JsonArray();
        for (JsonObject movie : VodCatalogue.movies(file)) {
            if (movie.get("eid").getAsString().equals(id)) {
                list.add(info(movie, file, server));
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    private static JsonObject info(JsonObject movie, JsonElement file, String server) {
        JsonObject details = new JsonObject();
        details.add("name", texts(movie.get("name")));
        details.add("writer", texts(movie.get("writer")));
        details.add("star", texts(movie.get("star")));
        details.add("intro", texts(movie.get("intro")));
        details.add("area", texts(new JsonPrimitive(VodCatalogue.nameOf(file, "areas", movie.get("area").getAsInt()))));
        StringBuilder column = new StringBuilder();
        for (JsonElement genre : movie.getAsJsonArray("genre")) {
            column.append(column.length() == 0 ? "" : " / ").append(VodCatalogue.nameOf(file, "genres", genre.getAsInt()));
        }
        details.add("column", texts(new JsonPrimitive(column.toString())));
        JsonArray links = new JsonArray();
        int episodes = movie.get("episodes").getAsInt();
        for (int n = 1; n <= episodes; n++) {
            JsonObject link = new JsonObject();
            link.addProperty("title", episodes == 1 ? movie.get("name").getAsString() : String.format("%02d", n));
            // The VOD playlist, or the movie's own address (an engine stream with its film id).
            String eid = movie.get("eid").getAsString();
            link.addProperty("address", movie.has("address") ? String.format(movie.get("address").getAsString(), eid, n)
                    : server + "/files/vod/movie.m3u8?v=" + eid + "&e=" + n);
            if (movie.has("filmid")) {
                link.addProperty("filmid", String.format(movie.get("filmid").getAsString(), eid, n));
            }
            links.add(link);
        }
        JsonObject attr = new JsonObject();
        attr.addProperty("score", Math.round(movie.get("score").getAsDouble() * 10));
        attr.addProperty("datetime", movie.get("release_date").getAsString());
        attr.add("details", details);
        attr.add("links", links);
        return attr;
    }

    /** A text, or a list of them, as [{"text": ...}]. */
    private static JsonArray texts(JsonElement value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : value.isJsonArray() ? value.getAsJsonArray() : single(value)) {
            JsonObject text = new JsonObject();
            text.add("text", e);
            out.add(text);
        }
        return out;
    }

    private static JsonArray single(JsonElement value) {
        JsonArray one = new JsonArray();
        one.add(value);
        return one;
    }
}
