/*
 * Abstract base that subclasses extend, overriding registerComponents to add entries to Glide's
 * Registry.
 */
package app.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

public abstract class GlideRegistryModule {
  public void registerComponents(
      Context context, Glide glide, Registry registry) {
    // default impl does nothing.
  }
}
