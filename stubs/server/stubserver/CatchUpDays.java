// Part of the stand-in for the app's own server (ReplacementServer).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.Map;

/**
 * Catch-up days and programmes of a channel (v210/live/replay2 by live_id, v201/Back/Get by bid):
 * {list:[{date, sets:[programme]}]}, the last days up to today, oldest first, each day with the
 * channel's schedule from catchup.json. Programmes that have ended can be replayed (_replay 1).
 */
public class CatchUpDays implements ContentHandler {
    @Override
    public JsonElement answer(JsonElement request, Map<String, String> query, JsonElement file, String server) {
        JsonObject req = request.getAsJsonObject();
        int channel = req.has("live_id") ? req.get("live_id").getAsInt() : req.get("bid").getAsInt();
        JsonObject data = file.getAsJsonObject();
        JsonArray list = new JsonArray();
        for (LocalDate day : days(data)) {
            JsonObject group = new JsonObject();
            group.addProperty("date", String.valueOf(epoch(day, LocalTime.MIDNIGHT)));
            JsonArray sets = new JsonArray();
            int n = 0;
            for (JsonElement e : schedule(data, channel)) {
                JsonObject p = e.getAsJsonObject();
                LocalTime start = LocalTime.parse(p.get("start").getAsString());
                LocalTime end = LocalTime.parse(p.get("end").getAsString());
                long startEpoch = epoch(day, start);
                long endEpoch = epoch(day, end);
                String stream = data.get("stream").getAsString() + "?c=" + channel + "&t=" + startEpoch;
                JsonObject set = new JsonObject();
                set.addProperty("_id", channel * 10000 + day.getDayOfMonth() * 100 + n++);
                set.addProperty("name", p.get("name").getAsString());
                set.addProperty("start", String.valueOf(start.toSecondOfDay()));
                set.addProperty("end", String.valueOf(end.toSecondOfDay()));
                set.addProperty("start_time", p.get("start").getAsString());
                set.addProperty("end_time", p.get("end").getAsString());
                set.addProperty("timestamp", String.valueOf(startEpoch));
                set.addProperty("_replay", endEpoch <= System.currentTimeMillis() / 1000 ? 1 : 0);
                set.addProperty("filmid", stream);
                set.addProperty("address", stream);
                set.addProperty("pg_id", channel);
                sets.add(set);
            }
            group.add("sets", sets);
            list.add(group);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    /** The catch-up days, oldest first, ending today. */
    static LocalDate[] days(JsonObject data) {
        int count = data.get("days").getAsInt();
        LocalDate[] days = new LocalDate[count];
        for (int i = 0; i < count; i++) {
            days[i] = LocalDate.now().minusDays(count - 1 - i);
        }
        return days;
    }

    static JsonArray schedule(JsonObject data, int channel) {
        JsonObject schedules = data.getAsJsonObject("schedules");
        String key = String.valueOf(channel);
        return schedules.getAsJsonArray(schedules.has(key) ? key : "*");
    }

    static long epoch(LocalDate day, LocalTime time) {
        return day.atTime(time).atZone(ZoneId.systemDefault()).toEpochSecond();
    }
}
