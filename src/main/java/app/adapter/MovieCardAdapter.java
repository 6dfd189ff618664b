/*
 * Binds movies into one card layout: it sets the title and loads the poster with rounded corners
 * and the base URL prefix.
 */
package app.adapter;

import android.content.Context;

import com.pelsatro.goddess.vod.model.Movie;

import app.res2.LayoutRes;
import app.res2.ResourceIds;

public class MovieCardAdapter extends AppendableListAdapter {
    int mode;
    private int viewType = 0;
    public MovieCardAdapter(Context context, int mode) {
        super(context);
        this.mode = mode;
    }

    @Override
    public int getLayoutRes(int viewType) {
        return LayoutRes.itemMovieCard;
    }

    @Override
    public void bindItem(ItemViewHolder holder, Object data, int position) {
        bindItem(holder,(Movie)data,position);
    }
    /**
     * Position 0 reports type 1 and every other position 0, but getLayoutRes returns the same
     * layout for both.
     */
    @Override
    public int getItemViewType(int position) {
        viewType =  (position == 0 ) ?  1 : 0;
        return viewType;
    }

    public void bindItem(ItemViewHolder holder, Movie movie, int position) {

        // The rounded-corner load takes no colours from the poster, so the title and card keep
        // their layout styling.
        holder.getHelper().setText3(ResourceIds.itemTitle, movie.getName())
                .loadPicWithTransform(ResourceIds.itemImage, ResourceIds.itemTitle, ResourceIds.itemCard, movie);
    }
}
