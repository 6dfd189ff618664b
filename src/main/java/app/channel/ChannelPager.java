/*
 * Tracks where a channel sits in a paged, column-based channel menu and reports moves to
 * listeners. Channels come grouped in ChannelGroup columns, and each column's list is cut into
 * pages of pageSize entries. The cursor is the instance state columnIndex, a 1-based page and a
 * 0-based position within the page. findChannel searches for keyNumber, while moveToPrevious and
 * moveToNext step the cursor by one with wrap-around, first restoring it from the page info stored
 * on the current channel when that exists. Results go out through PageListener, and
 * getPageChannels reports how full the last page is through PageSizeListener.
 */
package app.channel;

import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.publics.TVApplication;
import app.session.AppDataStore;
import app.util.AppLog;

import java.util.List;

/**
 * 频道--分页--辅助>
 *
 */
public class ChannelPager {
    /**
     * Being static, this value is shared by every instance and by getPageCount, so changing it
     * re-pages every list.
     */
    public static int pageSize = 7;//默认分页大小
    private int page = 1;//默认分页页数
    private int position = 0;//默认分页内位置
    private String keyNumber;
    private int columnIndex = 0;
    private PageListener listener = null; //监听，
    private PageSizeListener lastPageListener =null;
    /**
     * Wraps an out-of-range columnIndex and stores the corrected value back: -1 becomes the last
     * group, and a value equal to the group count becomes 0. It returns null when there are no
     * groups or when the chosen group has no list.
     */
    private List getCurrentGroupList(List channelGroudList){
        if (channelGroudList.size() == 0) {
            return null;
        }
        if (columnIndex < 0 ) {
            columnIndex = channelGroudList.size() - 1;
        }
        if (columnIndex >= channelGroudList.size()) {
            columnIndex = 0;
        }
        ChannelGroup group = (ChannelGroup) channelGroudList.get(columnIndex);
        if (group.getList() == null) {
            return null;
        }
        return group.getList();
    }

    /**
     * Ceiling division: 15 channels give two full pages plus one partial page, so 3; 14 give 2; an
     * empty list gives 0.
     */
    public static int getPageCount(List channelList) {
        int i = channelList.size();
        if (i % pageSize > 0) {
            return i / pageSize + 1;
        } else {
            return i / pageSize;
        }
    }

    /**
     * keyNumber is the channel-number text matched by findChannel. The no-argument constructor
     * leaves it null, so only this constructor suits the search.
     */
    public ChannelPager(String keyNumber) {
        this.keyNumber = keyNumber;
    }

    public ChannelPager() {
    }



    /**
     * Scans the pages in order, each as a subList view [start, end), with the last page ending at
     * the list size. At the first channel whose number text equals keyNumber it reports the
     * 1-based page, the position within that page and the channel, then stops. For example, index
     * 9 lies on page 2 (indices 7–13) at position 2. Nothing is reported when no channel matches.
     */
    private void locateChannel(List channelList) {
        int pageCnt = getPageCount(channelList);
        AppLog.logInfo("-------------"+pageCnt);
        for (int i = 1; i <= pageCnt; i++) {
            int start,end;
            if(i == pageCnt){
                start =  (i-1)*pageSize;
                end =  channelList.size();
            }else{
                start =  (i-1)*pageSize;
                end =  i*pageSize;
            }
            AppLog.logInfo("start="+start+",end="+end);
            List subList = channelList.subList(start,end);
            for (int j = 0; j < subList.size(); j++) {
                Channel chie = (Channel) subList.get(j);
                if (keyNumber.equals(chie.getChannelNumber() + "")) {

                    AppLog.logInfo( "__________page________:" + i);
                    AppLog.logInfo( "__________ge________:" + j);
                    notifyPage(i);
                    notifyPosition(j);
                    notifyChannel(chie);
                    return;
                }
            }
        }
    }

    /**
     * Only groups with a null password are searched, in column order. The first group holding a
     * matching number is reported as the column and then paged by locateChannel. When nothing
     * matches, position -1 is sent to signal that the channel was not found.
     */
    public void findChannel(List channelGroudList) {
        AppLog.logInfo("channelGroudList.size()="+channelGroudList.size());
        for (int i = 0; channelGroudList.size()>i; i++) {
            ChannelGroup group = (ChannelGroup) channelGroudList.get(i);
            if (null == group.getGroupPassword()) {
                AppLog.logInfo( i);
                if (group.getList() == null) {
                    continue;
                }
                List<Channel> channelList = group.getList();
                for (Channel channel : channelList) {
                    if (keyNumber.equals(channel.getChannelNumber() + "")) {
                        AppLog.logInfo( "columnId=" + i);
                        notifyColumn(i);
                        locateChannel(group.getList());
                        return;
                    }
                }
            }
        }
        AppLog.logInfo("keyNumber:" + keyNumber);
        notifyPosition(-1);
    }

    public void notifyLastPageSize(int  lastPageSize) {
        if (lastPageListener != null) {
            lastPageListener.onLastPageSize(lastPageSize);
        }
    }
    /**
     * If the channel is not found, the cursor left by this instance's previous calls is reused and
     * the number searched for defaults to 1.
     */
    public void moveToPrevious(List channelGroudList, String channelId) {
        Channel channele = AppDataStore.getInstance(TVApplication.getInstance()).getChannel(channelId);
        int channelNumber = 1;
        if (channele != null) {
            if (null != channele.getPage()){
                page = channele.getPage().getPage();
                position = channele.getPage().getPosition();
                columnIndex = channele.getPage().getColumnArraryId();
            }
            channelNumber = channele.getChannelNumber();
        }
        List channelList;
        // For the last column, the list comes from AppDataStore keyed by channelId instead of from
        // the group.
        if (columnIndex == (channelGroudList.size() - 1)) {
            channelList = AppDataStore.getInstance(TVApplication.getInstance()).getChannelList(channelId);
        } else {
            channelList = getCurrentGroupList(channelGroudList);
        }
        if (null == channelList) {
            return;
        }
        // Within a page the position drops by one. At position 0 of a later page the cursor moves
        // to position pageSize - 1 of the previous page. At the start of page 1 it wraps to the
        // last channel; for example, 15 channels give position 14 % 7 = 0 on page 3.
        if (page > 1) {
            position--;
            if (position == -1) {
                position = pageSize - 1;
                page -= 1;
            }
        } else if (page == 1 && position > 0) {
            position--;
        } else if (page == 1 && position <= 0) {
            // wrap around to the last entry of the last page
            position = (channelList.size()-1) % (pageSize) ;
            page = getPageCount(channelList);
        }
        AppLog.logInfo("columnArraryId:"+columnIndex);
        AppLog.logInfo("page:"+page);
        AppLog.logInfo("position:"+position);
        AppLog.logInfo("ChannelNumber:"+channelNumber);
        notifyPage(page);
        notifyColumn(columnIndex);
        notifyPosition(position);
        // The channel reported is the one before the current number, wrapping from index 0 to the
        // last entry. The loop does not stop at a match, so each entry carrying that number
        // produces a notification.
        for (int i = 0; channelList.size()>i; i++) {
            if (((Channel)channelList.get(i)).getChannelNumber() == channelNumber ) {
                if (i == 0) {
                    Channel channel = (Channel)channelList.get(channelList.size()-1);
                    AppLog.logInfo("channele="+ channel.toString());
                    notifyChannel(channel);
                } else {
                    Channel channel = (Channel)channelList.get(i-1);
                    AppLog.logInfo("channele="+ channel.toString());
                    notifyChannel(channel);
                }
            }
        }
    }

    /**
     * Returns a subList view of the requested page, which is backed by channelList. The last page
     * also reports how many entries it holds (15 channels, page 3 → 1), and any earlier page
     * reports 0. An empty list or a page past the end returns null and reports nothing.
     */
    public List getPageChannels(List channelList, int page) {
        if (channelList.size() == 0) {
            return null;
        }
        int i = channelList.size();
        int pageCount = getPageCount(channelList);
        AppLog.logInfo("pageCount:"+pageCount);
        if (page > pageCount) {
            return null;
        }
        if (page == pageCount) {
            List result = channelList.subList((page - 1) * pageSize, i); 
            notifyLastPageSize(i -(page-1)*pageSize);
            return result;
        }
        List result = channelList.subList((page - 1) * pageSize, pageSize * page);
        notifyLastPageSize(0);
        return result;
    }
    public void moveToNext(List channelGroudList, String channelId) {
        Channel channele = AppDataStore.getInstance(TVApplication.getInstance()).getChannel(channelId);
        int channelNumber;
        if (channele != null) {
            if (null != channele.getPage()){
                page = channele.getPage().getPage();
                position = channele.getPage().getPosition();
                columnIndex = channele.getPage().getColumnArraryId();
            }
            channelNumber = channele.getChannelNumber();
        } else {
            channelNumber = 1;
        }
        AppLog.logInfo("columnArraryId="+columnIndex+",="+channelGroudList.size());
        List channelList;
        if (columnIndex == (channelGroudList.size() - 1)) {
            channelList = AppDataStore.getInstance(TVApplication.getInstance()).getChannelList(channelId);
        } else {
            channelList = getCurrentGroupList(channelGroudList);
        }
        if(null == channelList)
        {
            return;
        }
        // When the restored page is beyond this list's page count, the cursor is left unchanged
        // and no listener is called.
        int pageCount = getPageCount(channelList);
        if (page > pageCount) {
            return;
        }
        // Before the last page, position pageSize - 1 (6) rolls over to position 0 of the next
        // page; otherwise the position simply increments.
        if(pageCount > page){
            int ge = position+1;
            if (ge > (pageSize-1)) {
                position = 0;
                page+=1;
            }else{
                position++;
            }
        }else if(pageCount == page){
            // lastGeCount is the final position on the last page; for example, 15 channels give 14
            // % 7 = 0. From that spot the cursor wraps to page 1, position 0.
            int lastGeCount = (channelList.size()-1) % (pageSize);
            if(position == lastGeCount){
                position = 0;
                page = 1;
            }else if(lastGeCount > position){
                position++;
            }
        }

        AppLog.logInfo("columnArraryId:"+columnIndex);
        AppLog.logInfo("page:"+page);
        AppLog.logInfo("position:"+position);
        notifyPage(page);
        notifyColumn(columnIndex);
        notifyPosition(position);
        // Reports the channel after the current number, wrapping from the last entry to the first;
        // as in moveToPrevious, each matching entry is reported.
        for (int i = 0; channelList.size()>i; i++) {
            if (((Channel)channelList.get(i)).getChannelNumber() == channelNumber ) {
                if (channelList.size()-1 == i ) {
                    Channel channel = (Channel)channelList.get(0);
                    notifyChannel(channel);
                } else {
                    Channel channel = (Channel)channelList.get(i+1);
                    notifyChannel(channel);
                }
            }
        }
    }
    public void setListener(PageListener pageListener) {
        this.listener = pageListener;
    }

    /**
     * This and the other PageListener notifiers do nothing until setListener has supplied a
     * listener.
     */
    public void notifyPage(int page) {
        if (listener != null) {
            listener.onPageChanged(page);
        }
    }

    public void notifyChannel(Channel channel) {
        if (listener != null) {
            listener.onChannelChanged(channel);
        }
    }

    public void notifyPosition(int position) {
        if (listener != null) {
            listener.onPositionChanged(position);
        }
    }

    public void setLastPageListener(PageSizeListener lastPageListener) {
        this.lastPageListener = lastPageListener;
    }

    public void notifyColumn(int columnId) {
        if (listener != null) {
            listener.onColumnChanged(columnId);
        }
    }



    //Interface
    public interface PageSizeListener{
        /**
         * Receives the entry count of the last page, or 0 for any other page, from
         * getPageChannels.
         */
        public void onLastPageSize(int pageSize);
    }

    /**
     * page is 1-based; position is 0-based within the page, or -1 when findChannel finds no match;
     * columnId indexes the group list.
     */
    public interface PageListener {
        public void onPageChanged(int page);

        public void onChannelChanged(Channel channele);

        public void onPositionChanged(int position);

        public void onColumnChanged(int columnId);
    }

}
