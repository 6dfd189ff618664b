/*
 * Holds the setting layout's background image and its setting list, found once by id; inflate
 * builds the tree and is the only way to get an instance.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.pelsatro.goddess.R;

/** View binding of layout/e_setting (SettingActivity). */
public final class SettingBinding {

    private final RelativeLayout rootView;
    public final ImageView backgroundView;
    public final TvRecyclerView settingList;

    private SettingBinding(RelativeLayout rootView, ImageView backgroundView, TvRecyclerView settingList) {
        this.rootView = rootView;
        this.backgroundView = backgroundView;
        this.settingList = settingList;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    public static SettingBinding inflate(LayoutInflater inflater) {
        // Inflated without a parent, so the caller shows getRoot() itself; a missing id leaves its
        // field null and a wrong view type throws on the cast.
        View root = inflater.inflate(R.layout.e_setting, null, false);
        return new SettingBinding((RelativeLayout) root,
                (ImageView) root.findViewById(R.id.backgroundView),
                (TvRecyclerView) root.findViewById(R.id.settingList));
    }
}
