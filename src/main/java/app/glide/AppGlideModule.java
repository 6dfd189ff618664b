/*
 * Base Glide module: applyOptions does nothing, and returning true keeps manifest parsing enabled.
 */
package app.glide;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;

public abstract class AppGlideModule extends GlideRegistryModule {
  public void applyOptions(Context context, GlideBuilder builder) {}

  public boolean isManifestParsingEnabled() {
    return true;
  }
}
