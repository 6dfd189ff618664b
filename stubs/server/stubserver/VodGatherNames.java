// Part of the stand-in for the app's own server (ReplacementServer).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Set;

/** v210/Video/getGatherNameList: the title tabs of the groups (vs_ids) asked for, as GatherName. */
public class VodGatherNames implements ContentHandler {
    @Override
    public JsonElement answer(JsonElement request, Map<String, String> query, JsonElement file, String server) {
        JsonArray vsIds = request != null && request.getAsJsonObject().has("vs_ids") ? request.getAsJsonObject().getAsJsonArray("vs_ids") : null;
        Set<Integer> tabs = VodCatalogue.tabsOf(file, vsIds);
        JsonArray list = new JsonArray();
        for (JsonElement tab : file.getAsJsonObject().getAsJsonArray("tabs")) {
            if (tabs.contains(tab.getAsJsonObject().get("id").getAsInt())) {
                list.add(tab);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }
}
