/*
 * Moves a selection through channel groups that are shown eight channels to a page. Each result
 * goes to a Listener as the column (group index), the 1-based page and the position within the
 * page, plus the chosen Channel. selectChannelByKey searches for keyNumber. selectNext and
 * selectPrevious step one channel from the one AppDataStore returns for a number, first restoring
 * page, position and column from that channel's stored page data. The page, position and
 * columnArrayId fields carry this state between calls, and getPageChannels slices a list into one
 * page and reports its size to a separate PageSizeListener.
 */
package app.channel;

import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.publics.TVApplication;

import app.session.AppDataStore;
import app.util.AppLog;

import java.util.List;

public class ChannelNavigator2 {
	/**
	 * Channel number to find, compared as a string with each channel's number; only the
	 * one-argument constructor sets it, and selectChannelByKey reads it.
	 */
	private String keyNumber;
	/**
	 * page is 1-based and position is 0-based within the page (0 to 7). A columnArrayId equal to
	 * the group count selects the AppDataStore channel list instead of a group.
	 */
	private int page = 1;
	private int position = 0;
	private int columnArrayId = 0;
	private Listener listener = null;
	private PageSizeListener pageSizeListener = null;

	public ChannelNavigator2() {
	}

	public ChannelNavigator2(String keyNumber) {

		this.keyNumber = keyNumber;
	}

	/**
	 * 通过频道号查询相应的频段
	 * 
	 * @param channelGroudList
	 */
	public void selectChannelByKey(List channelGroudList) {
		int i = 0;
		int j = 0;
		AppLog.logDebug("channelGroudList.size()=" + channelGroudList.size());
		// Groups with a password or without a channel list are skipped. The first channel whose
		// number as text equals keyNumber ends the search: its group index goes out as the column,
		// and locateChannel reports the page, position and channel. When nothing matches, position
		// -1 is sent.
		while (channelGroudList.size() > j) {

			ChannelGroup channelGroup = (ChannelGroup) channelGroudList.get(j);
			i = 0;

			if (channelGroup.getGroupPassword() != null) {
				j++;
				continue;
			}

			AppLog.logDebug(j);
			if (channelGroup.getList() == null) {
				j++;
				continue;
			}

			List channels1 = channelGroup.getList();
			for (; channels1.size() > i; i++) {

				Channel channel = (Channel) channels1.get(i);
				// Matching is string equality, so a key of 007 does not match channel 7.
				if (keyNumber.equals(channel.getChannelNumber() + "")) {
					int columnId = j;
					AppLog.logDebug("columnId=" + columnId);
					notifyColumnSelected(columnId);
					locateChannel(channelGroup.getList());
					return;
				}

			}
			j++;

		}
		AppLog.logDebug("keyNumber:" + keyNumber);
		notifyPositionChanged(-1);

	}

	/**
	 * Walks the group's list in pages of eight, with the last page running to the end. For the
	 * first match it reports the page, the index within that page and the channel. For example,
	 * with 20 channels the one at index 13 is reported as page 2, position 5.
	 */
	private void locateChannel(List channelGroudList) {
		int pageCount = getPageCount(channelGroudList);
		AppLog.logDebug("-------------" + pageCount);
		for (int i = 1; i <= pageCount; i++) {
			int page = i;
			int start = (page - 1) * 8;
			int end = 0;
			if (page == pageCount) {
				end = channelGroudList.size();
			} else {
				end = page * 8;
			}
			AppLog.logDebug("start=" + start + ",end=" + end);
			List channels = channelGroudList.subList(start, end);
			for (int j = 0; j < channels.size(); j++) {
				Channel channel = (Channel) channels.get(j);
				if (keyNumber.equals(channel.getChannelNumber() + "")) {
					AppLog.logDebug("__________page________:" + i);
					AppLog.logDebug("__________ge________:" + j);
					notifyPageChanged(i);
					notifyPositionChanged(j);
					notifyChannelSelected(channel);
					return;
				}
			}

		}

	}

	/**
	 * Ceiling of size / 8: 16 channels give 2 pages, 17 give 3, and an empty list gives 0.
	 */
	public static int getPageCount(List channels) {
		int mod = channels.size() % 8;
		int count = 0;
		if (mod > 0) {
			count = channels.size() / 8 + 1;
		} else {
			count = channels.size() / 8;
		}
		return count;
	}

	public void selectNext(List channelGroudList, String channelNum) {
		AppDataStore appDataStore = AppDataStore.getInstance(TVApplication.getInstance());
		int channelNumber = 1;
		// When the store knows the channel and has its page data, that data replaces the
		// navigator's page, position and column, so the step starts from where that channel sits.
		// Otherwise the fields from the previous call are used and channelNumber stays 1.
		Channel c = appDataStore.getChannel(channelNum);
		if (c != null) {
			if (c.getPage() != null) {
				this.page = c.getPage().getPage();
				this.position = c.getPage().getPosition();
				columnArrayId = c.getPage().getColumnArraryId();
			}
			channelNumber = c.getChannelNumber();
		}

		List channels = null;
		AppLog.logDebug("columnArraryId=" + columnArrayId);
		// A column equal to the group count points past the groups to the store's own list for
		// this number; any other value indexes the group list directly.
		if (this.columnArrayId == channelGroudList.size()) {
			channels = appDataStore.getChannelList(channelNum);
		} else {
			ChannelGroup channelGroup = (ChannelGroup) channelGroudList.get(this.columnArrayId);
			channels = channelGroup.getList();
		}
		if (channels == null || channels.isEmpty()) {
			return;
		}
		int pageCount = getPageCount(channels);
		// A stored page beyond the list's page count leaves everything unchanged, and nothing is
		// notified.
		if (page > pageCount) {
			return;
		}

		// Before the last page, moving past position 7 rolls over to the next page at 0. On the
		// last page, the final slot wraps to page 1, position 0. For example, with 20 channels the
		// last slot is (20-1)%8 = 3, so page 3 position 3 goes to page 1 position 0.
		if (pageCount > page) {
			this.position++;
			if (this.position > 7) {
				this.page++;
				this.position = 0;
			}
		} else if (pageCount == page) {
			int index = (channels.size() - 1) % 8;
			if (this.position == index) {
				this.position = 0;
				this.page = 1;
			} else if (index > this.position) {
				this.position++;
			}

		}
		AppLog.logDebug("columnArraryId:" + this.columnArrayId);
		AppLog.logDebug("page:" + this.page);
		AppLog.logDebug("position:" + this.position);
		// Page, column and position are notified before the channel, in this order.
		notifyPageChanged(this.page);
		notifyColumnSelected(columnArrayId);
		notifyPositionChanged(this.position);

		int i = 0;
		// Each channel whose number equals the current one triggers a notification with its
		// successor, and the last entry wraps to the first. The loop keeps scanning after a match.
		while (channels.size() > i) {
			Channel channel = (Channel) channels.get(i);
			if (channel.getChannelNumber() != channelNumber) {
				i++;
				continue;
			}
			if (channels.size() - 1 == i) {
				this.notifyChannelSelected((Channel) channels.get(0));
			} else {
				this.notifyChannelSelected((Channel) channels.get(i + 1));
			}
			i++;
		}

	}

	public void selectPrevious(List channelGroudList, String channelNum) {

		AppDataStore appDataStore = AppDataStore.getInstance(TVApplication.getInstance());
		int channelNumber = 1;
		Channel c = appDataStore.getChannel(channelNum);
		if (c != null) {
			if (c.getPage() != null) {
				this.page = c.getPage().getPage();
				this.position = c.getPage().getPosition();
				columnArrayId = c.getPage().getColumnArraryId();
			}
			channelNumber = c.getChannelNumber();
		}
		List channels = null;
		// 当前频段下所有的频道列表

		if (this.columnArrayId == channelGroudList.size()) {
			channels = appDataStore.getChannelList(channelNum);
		} else {
			channels = getCurrentGroupChannels(channelGroudList);
		}

		if (channels == null || channels.isEmpty()) {
			return;
		}
		// Above page 1, stepping back from position 0 moves to position 7 of the previous page. On
		// page 1, position 0 wraps to the last slot of the last page. For example, with 20
		// channels, page 1 position 0 becomes page 3 position (20-1)%8 = 3.
		if (page > 1) {
			position--;
			if (position == -1) {
				position = 7;
				page--;
			}
		} else if (page == 1) {
			if (position > 0) {
				position--;
			} else {
				position = (channels.size() - 1) % 8;
				page = this.getPageCount(channels);
			}
		}
		AppLog.logDebug("columnArraryId:" + columnArrayId);
		AppLog.logDebug("page:" + page);
		AppLog.logDebug("position:" + position);
		notifyPageChanged(page);
		this.notifyColumnSelected(columnArrayId);
		notifyPositionChanged(position);
		int i = 0;
		// Each channel matching the current number triggers a notification with its predecessor,
		// and index 0 wraps to the last channel.
		while (channels.size() > i) {
			Channel channel = (Channel) channels.get(i);
			if (channel.getChannelNumber() != channelNumber) {
				i++;
				continue;
			}
			if (i == 0) {

				Channel channele = (Channel) channels.get(channels.size() - 1);
				AppLog.logDebug("channele=" + channele.toString());
				this.notifyChannelSelected(channele);
			} else {
				Channel channele = (Channel) channels.get(i - 1);
				AppLog.logDebug("channele=" + channele.toString());
				this.notifyChannelSelected(channele);
			}
			i++;
		}

	}

	/**
	 * Brings columnArrayId into range before use: a negative index wraps to the last group and an
	 * index past the end to the first, and the field keeps the corrected value. Returns null when
	 * there are no groups or the group has no list.
	 */
	private List getCurrentGroupChannels(List channelGroupList) {
		if (channelGroupList.size() == 0) {
			return null;
		}
		if (this.columnArrayId < 0) {
			this.columnArrayId = channelGroupList.size() - 1;
		}
		if (this.columnArrayId >= channelGroupList.size()) {
			this.columnArrayId = 0;
		}
		ChannelGroup channelGroup = (ChannelGroup) channelGroupList.get(this.columnArrayId);
		if (channelGroup.getList() == null) {
			return null;
		} else {
			return channelGroup.getList();
		}
	}

	/**
	 * Pages a flat channel list: page n covers indexes (n-1)*8 up to n*8. The last page runs to
	 * the end and reports its size; other pages report 0. For example, with 20 items, page 3
	 * returns indexes 16 to 19 and reports 4. An empty list or a page past the end gives null, and
	 * the result is a subList view backed by the input.
	 */
	public List getPageChannels(List channelGroupList, int page) {

		if (channelGroupList.size() == 0) {
			return null;
		}
		int channelsCount = channelGroupList.size();
		int pageCount = this.getPageCount(channelGroupList);
		AppLog.logDebug("pageCount:" + pageCount);

		if (page > pageCount) {
			return null;
		}

		if (page == pageCount) {
			int start = (page - 1) * 8;
			List channelSubList = channelGroupList.subList(start, channelsCount);
			notifyLastPageSize(channelsCount - start);
			return channelSubList;
		} else {
			List channelSubList = channelGroupList.subList((page - 1) * 8, page * 8);
			notifyLastPageSize(0);
			return channelSubList;
		}
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	/**
	 * The notify methods do nothing while no listener is set, so calls made before setListener are
	 * dropped.
	 */
	public void notifyChannelSelected(Channel channel) {
		if (listener != null) {
			listener.onChannelSelected(channel);
		}
	}

	public void notifyColumnSelected(int columnArrayId) {
		if (listener != null) {
			listener.onColumnChanged(columnArrayId);
		}
	}

	public void notifyPageChanged(int page) {

		if (listener != null) {
			listener.onPageChanged(page);
		}
	}

	public void setPageSizeListener(PageSizeListener pageSizeListener) {
		this.pageSizeListener = pageSizeListener;
	}

	public void notifyLastPageSize(int pageSize) {
		if (pageSizeListener != null) {
			pageSizeListener.onLastPageSize(pageSize);
		}
	}

	public void notifyPositionChanged(int position) {
		if (listener != null) {
			listener.onPositionChanged(position);
		}
	}

	/**
	 * Receives navigation results: the group index, the 1-based page, the position within the page
	 * (-1 when the key matches nothing) and the chosen channel.
	 */
	public interface Listener {
		public void onColumnChanged(int columnArrayId);

		public void onPageChanged(int page);

		public void onPositionChanged(int position);

		public void onChannelSelected(Channel channel);
	}

	/**
	 * Receives from getPageChannels the item count of the last page, or 0 for any other page.
	 */
	public interface PageSizeListener {
		public void onLastPageSize(int pageSize);
	}

}
