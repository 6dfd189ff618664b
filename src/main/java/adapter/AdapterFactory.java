/*
 * Gson TypeAdapterFactory whose create method returns null for every type token, which Gson takes
 * as declining that type.
 */
package adapter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

/**
 * Type adapter factory of the response Gson: it adds no adapter of its own, so every type keeps
 * Gson's default handling.
 */
public class AdapterFactory implements TypeAdapterFactory {
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        return null;
    }
}
