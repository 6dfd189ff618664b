/*
 * Binds each SingleSet of a play list into one episode-item row, choosing the row text by the
 * video type fixed at construction.
 */
package channel;

import android.content.Context;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.pelsatro.goddess.vod.model.SingleSet;

import app.adapter.AdapterViewHolder;
import app.adapter.SimpleListAdapter;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.util.TimeUtils;

/**
 * The player's right-hand list of the play list: episode titles on demand (video type 1),
 * start time and programme name in catch-up (video type 2).
 */
public class ChannelAdapter extends SimpleListAdapter {

    /**
     * Only the value 2 selects the catch-up text; every other value shows the title.
     */
    private final int videoType;

    /**
     * The list view argument is accepted but not kept.
     */
    public ChannelAdapter(Context context, int videoType, TvRecyclerView list) {
        super(context);
        this.videoType = videoType;
    }

    @Override
    public int getLayoutRes(int viewType) {
        // Every row uses this one layout, whatever the view type.
        return LayoutRes.b1_episode_item;
    }

    @Override
    public void bindItem(AdapterViewHolder holder, Object item, int position) {
        SingleSet set = (SingleSet) item;
        String text;
        if (videoType == 2) {
            // When the start-time text is missing, the raw start value (seconds as text) is used
            // instead, formatted as HH:mm by TimeUtils.
            String start = set.getStartTime() == null ? TimeUtils.formatSecondsAsClock(set.getStart()) : set.getStartTime();
            text = start + "  " + set.getName();
        } else {
            text = set.getTitle();
        }
        holder.getHelper().setText2(ResourceIds.item_text, text);
    }
}
