/*
 * Gson adapter between java.util.Date and whole epoch seconds: it writes a JSON number and reads a
 * null, number or numeric-string token.
 */
package adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Date;

/**
 * Dates as the server sends times: epoch seconds (number or numeric string).
 */
public class DateAdapter extends TypeAdapter<Date> {
    @Override
    public void write(JsonWriter out, Date value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            // Integer division drops the milliseconds, so 1700000000999 ms is written as
            // 1700000000.
            out.value(value.getTime() / 1000);
        }
    }

    @Override
    public Date read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        // nextString takes number and string tokens alike, and trim allows padding; a non-numeric
        // value throws NumberFormatException.
        return new Date(Long.parseLong(in.nextString().trim()) * 1000);
    }
}
