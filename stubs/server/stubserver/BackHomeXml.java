// Part of the stand-in for the app's own server (ReplacementServer).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

/**
 * The XML "backhome" list (GET of the server address): one file element per catch-up channel
 * with its name, English name, the address of its programme list (html) and its language tab.
 */
public class BackHomeXml implements ContentHandler {
    @Override
    public JsonElement answer(JsonElement request, Map<String, String> query, JsonElement file, String server) {
        JsonObject data = file.getAsJsonObject();
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<files>\n");
        for (JsonElement e : data.getAsJsonArray("channels")) {
            JsonObject c = e.getAsJsonObject();
            xml.append("  <file><name>").append(c.get("name").getAsString())
                    .append("</name><enname>").append(c.get("enname").getAsString())
                    .append("</enname><html>").append(data.get("forshow").getAsString()).append("?id=").append(c.get("id").getAsInt())
                    .append("</html><sort>").append(c.get("sort").getAsString()).append("</sort></file>\n");
        }
        return new JsonPrimitive(xml.append("</files>\n").toString());
    }
}
