/*
 * Binds each Movie's name into the movie-name layout; the untyped bindItem casts to Movie and
 * forwards, and no image is loaded.
 */
package app.adapter;

import android.content.Context;

import com.pelsatro.goddess.vod.model.Movie;

import app.res2.LayoutRes;
import app.res2.ResourceIds;

public class MovieNameAdapter2 extends AppendableListAdapter {

    public MovieNameAdapter2(Context context) { super(context); }

    @Override
    public int getLayoutRes(int viewType) {
        return LayoutRes.itemMovieName;
    }

    @Override
    public void bindItem(ItemViewHolder holder, Object data, int position) {
        bindItem(holder,(Movie)data,position);
    }


    public void bindItem(ItemViewHolder holder, Movie movie, int position) {
        holder.getHelper().setText3(ResourceIds.itemName, movie.getName());
    }
}
