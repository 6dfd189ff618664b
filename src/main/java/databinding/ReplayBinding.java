/*
 * Holds the views of the replay layout, found once by their ids, so the catch-up screen can reach
 * its header texts and its three lists (channels, days, programmes) without repeated lookups.
 * inflate is the only way to get one: it builds the view tree, casts each found view to its type
 * and passes them all to the private constructor, whose fields never change afterwards.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.pelsatro.goddess.R;

/** View binding of layout/replay (ReplayFragment). */
public final class ReplayBinding {

    /**
     * The top element of the layout, which must be a RelativeLayout for the cast in inflate to
     * pass.
     */
    private final RelativeLayout rootView;
    public final ImageView backgroundImage;
    public final LinearLayout headerLayout;
    public final ImageView logoImage;
    public final TextView titleText;
    public final TextView dateText;
    public final TextView timeText;
    public final TextView versionText;
    public final LinearLayout contentLayout;
    public final TvRecyclerView channelList;
    public final TextView channelNameText;
    public final TvRecyclerView dayList;
    public final TvRecyclerView programList;

    private ReplayBinding(RelativeLayout rootView, ImageView backgroundImage, LinearLayout headerLayout,
                          ImageView logoImage, TextView titleText, TextView dateText, TextView timeText,
                          TextView versionText, LinearLayout contentLayout, TvRecyclerView channelList,
                          TextView channelNameText, TvRecyclerView dayList, TvRecyclerView programList) {
        this.rootView = rootView;
        this.backgroundImage = backgroundImage;
        this.headerLayout = headerLayout;
        this.logoImage = logoImage;
        this.titleText = titleText;
        this.dateText = dateText;
        this.timeText = timeText;
        this.versionText = versionText;
        this.contentLayout = contentLayout;
        this.channelList = channelList;
        this.channelNameText = channelNameText;
        this.dayList = dayList;
        this.programList = programList;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    public static ReplayBinding inflate(LayoutInflater inflater) {
        // No parent and no attaching: the tree stands alone, so the caller must install getRoot()
        // itself, for instance as the content view.
        View root = inflater.inflate(R.layout.replay, null, false);
        // Each lookup returns null when the layout lacks that id, leaving the matching field null;
        // a view of another type throws ClassCastException here instead.
        return new ReplayBinding((RelativeLayout) root,
                (ImageView) root.findViewById(R.id.backgroundImage),
                (LinearLayout) root.findViewById(R.id.headerLayout),
                (ImageView) root.findViewById(R.id.logoImage),
                (TextView) root.findViewById(R.id.titleText),
                (TextView) root.findViewById(R.id.dateText),
                (TextView) root.findViewById(R.id.timeText),
                (TextView) root.findViewById(R.id.versionText),
                (LinearLayout) root.findViewById(R.id.contentLayout),
                (TvRecyclerView) root.findViewById(R.id.channelList),
                (TextView) root.findViewById(R.id.channelNameText),
                (TvRecyclerView) root.findViewById(R.id.dayList),
                (TvRecyclerView) root.findViewById(R.id.programList));
    }
}
