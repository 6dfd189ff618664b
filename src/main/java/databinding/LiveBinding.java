/*
 * Inflates the live layout and exposes its views: the root FrameLayout doubles as playerContainer,
 * and playerView is looked up by id once. inflate always inflates detached so the root takes
 * layout params from parent, then adds it only when asked.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pelsatro.goddess.R;
import com.pelsatro.goddess.publics.exo.video.PlayerExoView;

/** View binding of layout/b1_live (live MainFragment). */
public final class LiveBinding {

    private final FrameLayout rootView;
    public final FrameLayout playerContainer;
    public final PlayerExoView playerView;

    private LiveBinding(FrameLayout rootView, PlayerExoView playerView) {
        this.rootView = rootView;
        this.playerContainer = rootView;
        this.playerView = playerView;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static LiveBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with false uses it for layout params without attaching; with
        // attachToParent true a null parent fails at addView.
        View root = inflater.inflate(R.layout.b1_live, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The casts fail at once if the layout's root is not a FrameLayout or the view with that
        // id is not a PlayerExoView; a missing id yields null.
        return new LiveBinding((FrameLayout) root, (PlayerExoView) root.findViewById(R.id.playerView));
    }
}
