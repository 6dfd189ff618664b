/*
 * Binds movies into the movie-title layout, setting the name and loading the poster.
 */
package app.adapter;

import android.content.Context;

import com.pelsatro.goddess.vod.model.Movie;

import app.res2.LayoutRes;
import app.res2.ResourceIds;

public class MovieTitleAdapter extends AppendableListAdapter {

    public MovieTitleAdapter(Context context) { super(context); }

    @Override
    public int getLayoutRes(int viewType) {
        return LayoutRes.itemMovieTitle;
    }

    @Override
    public void bindItem(ItemViewHolder holder, Object data, int position) {
        bindItem(holder,(Movie)data,position);
    }

    /**
     * The poster loads as a bitmap with the base URL prefix; no colours are taken from it.
     */
    public void bindItem(ItemViewHolder holder, Movie movie, int position) {
        holder.getHelper().setText3(ResourceIds.itemTitle, movie.getName())
                .loadBitmapPic(ResourceIds.itemImage, ResourceIds.itemTitle, ResourceIds.itemCard, movie);

    }
}
