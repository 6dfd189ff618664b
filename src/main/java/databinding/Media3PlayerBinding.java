/*
 * Inflates the Media3 player layout without a parent and keeps its root and PlayerView for the
 * caller.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.media3.ui.PlayerView;

import com.pelsatro.goddess.R;

/** View binding of layout/e_media3_player (Media3PlayerActivity). */
public final class Media3PlayerBinding {

    private final FrameLayout rootView;
    public final PlayerView playerView;

    private Media3PlayerBinding(FrameLayout rootView, PlayerView playerView) {
        this.rootView = rootView;
        this.playerView = playerView;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static Media3PlayerBinding inflate(LayoutInflater inflater) {
        // With a null parent the root gets no layout params from its XML layout_ attributes.
        View root = inflater.inflate(R.layout.e_media3_player, null, false);
        // Fails at once if the root is not a FrameLayout or the id is not a PlayerView.
        return new Media3PlayerBinding((FrameLayout) root, (PlayerView) root.findViewById(R.id.playerView));
    }
}
