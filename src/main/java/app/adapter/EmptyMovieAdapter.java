/*
 * Binds Movie items into the movie-info layout with the name, hidden number and note views, no
 * grade label, and the poster loaded with the base URL prefix.
 */
package app.adapter;

import android.content.Context;

import com.pelsatro.goddess.vod.model.Movie;

import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.util.AppLog;

public class EmptyMovieAdapter extends AppendableListAdapter {

    public EmptyMovieAdapter(Context context) { super(context); }

    @Override
    public int getLayoutRes(int viewType) {
        return LayoutRes.itemMovieInfo;
    }

    @Override
    public void bindItem(ItemViewHolder holder, Object data, int position) {
        bindItem(holder,(Movie)data,position);
    }

    public void bindItem(ItemViewHolder holder, Movie vod, int position) {
        AppLog.logInfo("新数据没有显示出来！");
        // A null TV number becomes an empty string; the empty third text hides the note view, and
        // the grade label is hidden as well.
        holder.getHelper().setThreeTexts(ResourceIds.itemTitle,ResourceIds.itemTvNumber,ResourceIds.itemNote,vod.getName(), vod.getTvNumber() == null ? "": vod.getTvNumber(), "")
                .hideLabel(ResourceIds.itemGradeLabel, vod.getGrade())
                .loadPic(ResourceIds.itemImage, vod);
    }
}
