/*
 * Binds Movie items into name-only rows through BaseListAdapter, showing the movie name and
 * loading its picture.
 */
package app.adapter;

import android.content.Context;

import com.pelsatro.goddess.vod.model.Movie;

import app.api.BaseListAdapter;
import app.api.ItemViewHolder;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.source.ItemSource;

public class MovieNameAdapter extends BaseListAdapter {
    private ItemSource source;

    public MovieNameAdapter(Context context, ItemSource source) {
        super(context);
        this.source = source;
    }

    @Override
    public int getItemLayout(int viewType) {
        return LayoutRes.movieNameItem;
    }

    @Override
    public void bindItem(ItemViewHolder helper, Object item, int position) {
        bindMovieName(helper, (Movie) item, position);
    }

    public void bindMovieName(ItemViewHolder holder, Movie data, int position) {
        // loadPic takes the Movie itself, so the picture source comes from the model, not from a
        // string passed here.
        holder.getBinding().setText3(ResourceIds.nameText, data.getName()).loadPic(ResourceIds.itemImage, data);
    }
}
