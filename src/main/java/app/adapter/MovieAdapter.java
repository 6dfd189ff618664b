/*
 * Binds Movie items into movie tiles through BaseListAdapter, filling the name, grade, TV number
 * and newest label and loading the picture in one chained call on the holder's binding.
 */
package app.adapter;

import android.content.Context;

import com.pelsatro.goddess.vod.model.Movie;

import app.api.BaseListAdapter;
import app.api.ItemViewHolder;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.source.ItemSource;

public class MovieAdapter extends BaseListAdapter {
    private ItemSource source;

    public MovieAdapter(Context context, ItemSource source) {
        super(context);
        this.source = source;
    }

    @Override
    public int getItemLayout(int viewType) {
        return LayoutRes.movieItem;
    }

    @Override
    public void bindItem(ItemViewHolder helper, Object item, int position) {
        bindMovie(helper, (Movie) item, position);
    }

    public void bindMovie(ItemViewHolder holder, Movie item, int position) {
        // Each setter returns the binding, so the calls run in order on one row; loadPic receives
        // the whole Movie rather than a picture address.
        holder.getBinding().setText3(ResourceIds.nameText, item.getName())
                .setTextOrHide(ResourceIds.gradeText, item.getGrade())
                .setPriceText(ResourceIds.tvNumberText, item.getTvNumber())
                .setLabelVisible(ResourceIds.newestLabel, item.isNewest())
                .loadPic(ResourceIds.itemImage, item);
    }

}
