/*
 * Callback a channel list uses to ask for a channel's programme guide or its catch-up days.
 */
package listener;

import com.pelsatro.goddess.live.bean.Channel;

/**
 * Asks for a channel's programme guide (onChannelEpg) or its catch-up days (onChannelRPG).
 */
public interface EpgListener {

    void onChannelEpg(Channel channel);

    void onChannelRPG(Channel channel);
}
