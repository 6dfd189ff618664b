/*
 * Callbacks from a channel slide menu to the player's controls: a catch-up programme or a channel
 * chosen, play or pause, the menu opened or closed, and group password changes.
 */
package listener;

import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.Page;

import java.util.List;

/**
 * Events from a channel slide menu to the player's control view.
 */
public interface ViewListener {

    /**
     * A catch-up programme was chosen: its list, its position, the replay group position and the
     * channel page it belongs to.
     */
    void onPageChanged(List list, int position, int replayGroupPosition, Page page);

    void onGroupPasswordChanged(boolean show, boolean openGroupPassword);

    void onPlayPauseRequest();

    void openMenu();

    void onClose();

    /** A channel was chosen to play. */
    void findEPG(Channel channel);
}
