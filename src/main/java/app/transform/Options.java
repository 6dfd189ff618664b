/*
 * Maps image-loading Option keys to values and serves as a cache Key. Every entry contributes to
 * the disk cache key, and get falls back to an option's default when that option was never set.
 */
package app.transform;

import java.security.MessageDigest;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.util.CachedHashCodeArrayMap;

public final class Options implements Key {
  /**
   * CachedHashCodeArrayMap caches the map's hash code, which hashCode below reuses.
   */
  private final ArrayMap values = new CachedHashCodeArrayMap();

  private static void updateOption(Option option, Object value, MessageDigest md) {
    option.update(value, md);
  }

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
    // Entries are fed to the digest in the map's index order.
    for (int i = 0; i < values.size(); i++) {
      Option key = (Option) values.keyAt(i);
      Object value = values.valueAt(i);

      updateOption(key, value, messageDigest);
    }
  }

  public Object get(Option option) {
    // containsKey is checked first so that an option explicitly set to null returns null instead
    // of its default.
    return values.containsKey(option) ? values.get(option) : option.getDefaultValue();
  }

  public void putAll(Options options) {
    // Entries from options replace any values held here for the same option, and options itself is
    // left unchanged.
    values.putAll((SimpleArrayMap) options.values);
  }

  public Options set(Option option, Object value) {
    values.put(option, value);
    // Returning this lets calls to set be chained.
    return this;
  }

  @Override
  public boolean equals(Object testObject) {
    if (testObject instanceof Options) {
      Options other = (Options) testObject;
      // Two Options are equal when their maps hold the same option-value pairs.
      return values.equals(other.values);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return values.hashCode();
  }

  @Override
  public String toString() {
    return "Options{"
        + "values="
        + values
        + '}';
  }
}
