/*
 * Binding for the search fragment layout. inflate builds the view tree and attaches it only on
 * request. The constructor then looks up each child by id, and the nested Loading class does the
 * same for the loading block. The fields are final and set once, so each newly inflated view needs
 * a new binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.pelsatro.goddess.R;

/** View binding of layout/g_fragment_search (SearchFragment), with its included loading layout. */
public final class FragmentSearchBinding {

    /** Binding of the included layout/g_loading. */
    public static final class Loading {
        public final LinearLayout loadingLayout;
        public final ImageView loadingIcon;

        /**
         * The given root must be the LinearLayout of the included loading layout, or the cast
         * throws.
         */
        Loading(View root) {
            this.loadingLayout = (LinearLayout) root;
            this.loadingIcon = root.findViewById(R.id.loadingIcon);
        }
    }

    private final FrameLayout rootView;
    public final ImageView posterView;
    public final LinearLayout contentLayout;
    public final TextView tipView;
    public final TextView keywordView;
    public final TextView emptyView;
    public final TvRecyclerView filterList;
    public final TvRecyclerView movieList;
    public final Loading loading;

    private FragmentSearchBinding(FrameLayout root) {
        this.rootView = root;
        // A missing id leaves its field null rather than failing here.
        this.posterView = root.findViewById(R.id.posterView);
        this.contentLayout = root.findViewById(R.id.contentLayout);
        this.tipView = root.findViewById(R.id.tipView);
        this.keywordView = root.findViewById(R.id.keywordView);
        this.emptyView = root.findViewById(R.id.emptyView);
        this.filterList = root.findViewById(R.id.filterList);
        this.movieList = root.findViewById(R.id.movieList);
        // When no view has this id, Loading gets null and throws NullPointerException while
        // looking up loadingIcon.
        this.loading = new Loading(root.findViewById(R.id.loading));
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static FragmentSearchBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout parameters, but attaching is left to addView; parent must be
        // non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.g_fragment_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentSearchBinding((FrameLayout) root);
    }
}
