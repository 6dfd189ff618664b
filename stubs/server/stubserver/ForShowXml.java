// Part of the stand-in for the app's own server (ReplacementServer).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;

/**
 * The XML "forshow" list of one channel (?id=): a link per programme of the last days, its
 * filmname "name|MM月dd日 HH:mm-HH:mm|English name" and its filmid, the p2p address the stream engine
 * plays (p2p://server/id.ts).
 * Only programmes that have ended are listed.
 */
public class ForShowXml implements ContentHandler {
    @Override
    public JsonElement answer(JsonElement request, Map<String, String> query, JsonElement file, String server) {
        JsonObject data = file.getAsJsonObject();
        int channel = Integer.parseInt(query.get("id"));
        DateTimeFormatter code = DateTimeFormatter.ofPattern("MM月dd日");
        DateTimeFormatter id = DateTimeFormatter.ofPattern("yyyyMMdd");
        long now = System.currentTimeMillis() / 1000;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<links>\n");
        for (LocalDate day : CatchUpDays.days(data)) {
            for (JsonElement e : CatchUpDays.schedule(data, channel)) {
                JsonObject p = e.getAsJsonObject();
                String start = p.get("start").getAsString();
                if (CatchUpDays.epoch(day, LocalTime.parse(p.get("end").getAsString())) > now) {
                    continue;
                }
                xml.append("  <link><filmname>").append(p.get("name").getAsString()).append('|')
                        .append(day.format(code)).append(' ').append(start).append('-').append(p.get("end").getAsString())
                        .append('|').append(p.get("name").getAsString())
                        .append("</filmname><filmid>").append(data.get("p2p").getAsString()).append("/back-").append(channel)
                        .append('-').append(day.format(id)).append('-').append(start.replace(":", ""))
                        .append(".ts</filmid></link>\n");
            }
        }
        return new JsonPrimitive(xml.append("</links>\n").toString());
    }
}
