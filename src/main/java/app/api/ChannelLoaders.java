/*
 * Hands out the shared ChannelLoader after rejecting a null context, which it does not otherwise
 * use.
 */
package app.api;

import android.content.Context;

import com.google.common.base.Preconditions;

public abstract class ChannelLoaders {

    public static ChannelLoader getChannelLoader( Context context){
        Preconditions.checkNotNull(context);
        return ChannelLoader.getInstance();
    }
}
