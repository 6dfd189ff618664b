/*
 * Tracks the current page, the slot within that page and the group of a paged channel list. It
 * moves that selection forward or backward, to a typed channel number, or back to the last saved
 * channel. Each move first reloads page, slot and group from the channel saved in AppDataStore
 * under the getDataApp key, then picks the channel list: the stored list for group 0, otherwise an
 * entry of the given group list. It then computes the new selection, pushes it through the setters
 * so the ChannelListener hears each change, and finally dispatches or saves the chosen channel.
 * The page size is a static field shared by every instance.
 */
package app.channel;

import app.session.AppDataStore;
import app.util.AppLog;

import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.live.bean.Page;
import com.pelsatro.goddess.publics.TVApplication;

import java.util.Iterator;
import java.util.List;

public class ChannelNavigator {
    /**
     * page is 1-based, channelPosition is the 0-based slot within that page, and groupPosition
     * indexes the group list, with 0 meaning the stored channel list for the data key.
     */
    private int page=1;
    private int channelPosition = 0;
    private int groupPosition = 0;

    /**
     * Digits typed by the user, which onNumberKey matches against channel numbers; only the String
     * constructor sets this field.
     */
    private String keyNumber;
    private ChannelNavigator.ChannelListener listener = null;
    private ChannelNavigator.LastPageSizeListener lastPageListener = null;

    /**
     * Rounds the list size up to whole pages: 23 channels at 10 per page give 2 full pages plus 3
     * left over, so 3 pages. A page size of 0 yields 0 pages.
     */
    public static int pageCount(List channelList) {
        int totalCount = channelList.size();
        int channelPerPage = pageSize;
        if (pageSize != 0) {
            return totalCount % channelPerPage > 0 ? totalCount / channelPerPage + 1 : totalCount / channelPerPage;
        } else {
            return 0;
        }
    }

    /**
     * Maps a 0-based list index to its 1-based page: at 10 per page, index 12 is on page 2 and
     * index 9 is on page 1.
     */
    public static int pageOfPosition(int position) {
        if(pageSize!=0){
            return position/pageSize+1;
        }else{
            return 1;
        }
    }

    /**
     * Sets the static page size for every instance from the saved view style, so a later instance
     * built with another style changes paging for all existing ones.
     */
    public ChannelNavigator(){
        int viewStyle=AppDataStore.getChannelViewStyle();
        AppLog.logInfo("模式："+viewStyle);
        // view style 2 shows 8 channels per page, every other style 10
        if(viewStyle==2){
            pageSize=8;
        }else{
            pageSize=10;
        }
    }

    /**
     * Leaves pageSize at whatever the last no-argument construction set, or at 10 if none has run.
     */
    public ChannelNavigator(String keyNumber){
        this.keyNumber=keyNumber;
    }

    /**
     * Passes the item count of the last page, or 0 for any other page, to the LastPageSizeListener
     * when one is set.
     */
    public void notifyLastPageSize(int lastPageSize) {
        if (this.lastPageListener != null) {
            this.lastPageListener.onLastPageSize(lastPageSize);
        }
    }

    /**
     * Returns the slice for a 1-based page as a subList view, or null when the list is empty or
     * the page lies past the end; page 0 is read as page 1. With 23 channels at 10 per page, page
     * 3 gives indices 20 to 22 and reports a last-page size of 3, while page 2 gives indices 10 to
     * 19 and reports 0.
     */
    public List getPageItems(List channelList, int nowPage) {
        if (channelList.size() == 0) {
            return null;
        }
        int totalCount = channelList.size();
        int pageCount = pageCount(channelList);
        AppLog.logInfo("pageCount:" + pageCount);
        if (nowPage > pageCount) {
            return null;
        }
        if(nowPage==0) nowPage=1;

        if (nowPage == pageCount) {
            List itemList = channelList.subList(pageSize * (nowPage - 1), totalCount);
            notifyLastPageSize(totalCount - pageSize * (nowPage - 1) );
            return itemList;
        } else {
            List itemList = channelList.subList((nowPage - 1) * pageSize, pageSize * nowPage);
            notifyLastPageSize(0);
            return itemList;
        }
    }


    /**
     * Advances the selection by one channel, wrapping from the last channel of the last page to
     * page 1, slot 0, then publishes the new state and dispatches the channel.
     */
    public void selectNextChannel(List groupList){
        String dataApp=AppDataStore.getDataApp();
        AppLog.logInfo("-----------key---"+dataApp);
        Channel channel= AppDataStore.getInstance(TVApplication.getInstance()).getChannel(dataApp);
        AppLog.logInfo("-----------channel---");
        if(channel!=null){
            if(channel.getPage()!=null){
                page=channel.getPage().getPage();
                channelPosition=channel.getPage().getPosition();
                groupPosition=channel.getPage().getGroupPosition();
            }
            channel.getChannelNumber();
        }
        List channelList;
        // Group 0 selects the stored list for this data key; any other group index outside 1 to
        // size-1 falls back to group 1, so groupList needs at least two entries.
        if(groupPosition==0){
            channelList= AppDataStore.getInstance(TVApplication.getInstance()).getChannelList(dataApp);
        }else{
            if(groupPosition>=groupList.size()||groupPosition<=0) groupPosition=1;
            channelList=((ChannelGroup)groupList.get(groupPosition)).getList();
        }
        if(channelList.isEmpty()) return;

        int pageCount=pageCount(channelList);
        // A saved page beyond the current page count leaves all state unchanged and dispatches
        // nothing.
        if(page>pageCount) return;
        AppLog.logInfo("1nowPage:"+page+",groupPosition:"+groupPosition+",channelPosition:"+channelPosition);
        // When not on the last page, step one slot and roll over to the next page after slot
        // pageSize-1; at 10 per page, slot 9 on page 1 becomes slot 0 on page 2.
        if(pageCount>page){

            this.channelPosition++;
            if(this.channelPosition>pageSize-1){
                page++;
                this.channelPosition=0;
            }
        }else{
            // This is the last slot on the last page: with 23 channels at 10 per page it is 22 %
            // 10 = 2, so slot 2 on page 3 wraps to page 1, slot 0.
            int position=(channelList.size()-1)%pageSize;
            AppLog.logInfo("Uposition:"+position);
            if(channelPosition==position){
                page=1;
                this.channelPosition=0;
            }else{
                if(position>channelPosition){
                    this.channelPosition++;
                }
            }
        }
        // The setters run after the move, so the listener receives page, group and slot before the
        // channel itself is dispatched.
        List items= getPageItems(channelList,page);
        setPage(page);
        setGroupPosition(groupPosition);
        setChannelPosition(channelPosition);
        AppLog.logInfo("nowPage:"+page+",groupPosition:"+groupPosition+",channelPosition:"+channelPosition);

        AppLog.logInfo("channelList size:"+items.size());
        // The channel is dispatched only when the slot exists on the fetched page; otherwise only
        // a log line is written.
        if(items.size()>0&&items.size()>channelPosition){
            dispatchChannel((Channel) items.get(channelPosition));
        }else{
            AppLog.logInfo("没有频道");
        }

    }

    /**
     * Compares keyNumber with each channel number of group 1 as a string; a match selects and
     * dispatches that channel, and no match sets the slot to -1. keyNumber must have been set
     * through the String constructor, and groupList must hold at least two groups.
     */
    public void onNumberKey(List<ChannelGroup> groupList){
        boolean isFind =false;
        int index=0;
        List<Channel> channelList=groupList.get(1).getList();
        for (Iterator<Channel> it = channelList.iterator();it.hasNext();){
            Channel channel=it.next();
            if(keyNumber.equals(""+channel.getChannelNumber())){
                isFind=true;
                selectChannelInGroup(channelList,index);
                break;
            }
            index++;
        }

        AppLog.logInfo("keyNumber:"+keyNumber);

        if(!isFind){

            setChannelPosition(-1);
        }
    }

    /**
     * Restores the selection without dispatching: it finds the saved channel's number in the
     * chosen list and saves that channel again with a recomputed Page. When nothing is saved, the
     * number defaults to 1.
     */
    public void restoreLastChannel(List groupList){
        if(groupList.isEmpty()) return;
        String dataApp=AppDataStore.getDataApp();
        Channel channel= AppDataStore.getInstance(TVApplication.getInstance()).getChannel(dataApp);
        int channelNumber=1;
        if(channel!=null){
            if(channel.getPage()!=null){
                page=channel.getPage().getPage();
                channelPosition=channel.getPage().getPosition();
                groupPosition=channel.getPage().getGroupPosition();
            }
            channelNumber=channel.getChannelNumber();
        }
        List channelList;
        if(groupPosition==0){
            channelList= AppDataStore.getInstance(TVApplication.getInstance()).getChannelList(dataApp);
        }else{
            if(groupPosition>=groupList.size()||groupPosition<=0) groupPosition=1;
            channelList=((ChannelGroup)groupList.get(groupPosition)).getList();
        }
        // For an empty list, the state resets to page 1, group 1, slot 0, and group 1's first
        // channel is saved with that Page so that a later call has something to restore.
        if(channelList.isEmpty()){
            setPage(1);
            setGroupPosition(1);
            setChannelPosition(0);
            // groupList must have at least two groups; a group 1 without channels leaves
            // nothing to restore.
            List<Channel> items =((ChannelGroup)groupList.get(1)).getList();
            if(items==null||items.isEmpty()){
                AppDataStore.getInstance(TVApplication.getInstance()).removePref(dataApp);
                return;
            }
            Channel c=items.get(0);
            Page pageObj=new Page();
            pageObj.setPage(1);
            pageObj.setGroupPosition(1);
            pageObj.setPosition(0);
            c.setPage(pageObj);
            AppDataStore.getInstance(TVApplication.getInstance()).saveChannel(dataApp,c);
        }else{
            int i =0;
            // Matching is by channel number and the first match wins, so duplicate numbers resolve
            // to the earliest entry.
            for (Iterator<Channel> it = channelList.iterator();it.hasNext();){
                Channel channel1=it.next();
                if(channelNumber==channel1.getChannelNumber()){
                    selectChannelAt(channelList,i,groupPosition);
                    return;
                }
                i++;
            }

            // When no channel carries the saved number, only the slot is reset to 0; page and
            // group keep their restored values.
            setChannelPosition(0);
        }
    }

    /**
     * Publishes page, group and in-page slot for a list index and saves the channel at that index
     * with a matching Page. The loop body runs at most once, when i+1 equals the computed page,
     * and not at all if that page exceeds pageCount.
     */
    private void selectChannelAt(List channels,int position,int groupPosition){
        int pageCount=pageCount(channels);
        AppLog.logInfo("-------------"+pageCount);
        int page=pageOfPosition(position);
        AppLog.logInfo("page="+page+",pos="+position);
        // i runs 0 to pageCount-1 and page is 1-based.
        for (int i=0;i<pageCount;i++){
            if(i+1==page){
                AppLog.logInfo("pos / "+pageSize+"="+position%pageSize);
                int pos=position%pageSize;
                setPage(page);
                setGroupPosition(groupPosition);
                setChannelPosition(pos);

                String dataApp=AppDataStore.getDataApp();
                // The channel is taken at the list index position, not at the in-page index pos.
                // For example, position 12 at 10 per page saves channels.get(12).
                Channel channel= (Channel)channels.get(position);
                Page pageObj=new Page();
                pageObj.setPage(page);
                pageObj.setGroupPosition(groupPosition);
                pageObj.setPosition(pos);
                channel.setPage(pageObj);

                AppDataStore.getInstance(TVApplication.getInstance()).saveChannel(dataApp,channel);
            }
        }

    }

    /**
     * Uses the same paging as selectChannelAt but always sets group 1, and dispatches the channel
     * to the listener instead of saving it.
     */
    private void selectChannelInGroup(List channels,int position){
        int pageCount=pageCount(channels);
        AppLog.logInfo("-------------"+pageCount);
        Channel channelDispatch=(Channel)channels.get(position);
        int page=pageOfPosition(position);
        AppLog.logInfo("page="+page+",pos="+position);
        for (int i=0;i<pageCount;i++){
            if(i+1==page){
                AppLog.logInfo("pos / 10="+position%pageSize);
                int pos=position%pageSize;
                setPage(page);
                setGroupPosition(1);
                setChannelPosition(pos);
                dispatchChannel(channelDispatch);
            }
        }
    }

    /**
     * Moves the selection back one channel, mirroring selectNextChannel: slot 0 of a later page
     * goes to slot pageSize-1 of the page before, and page 1, slot 0 wraps to the last channel of
     * the last page.
     */
    public void selectPreviousChannel(List groupList){
        String dataApp=AppDataStore.getDataApp();
        Channel channel= AppDataStore.getInstance(TVApplication.getInstance()).getChannel(dataApp);
        if(channel!=null){
            if(channel.getPage()!=null){
                page=channel.getPage().getPage();
                channelPosition=channel.getPage().getPosition();
                groupPosition=channel.getPage().getGroupPosition();
            }
            channel.getChannelNumber();
        }
        List channelList=null;
        if(groupPosition==0){
            channelList= AppDataStore.getInstance(TVApplication.getInstance()).getChannelList(dataApp);
        }else{
            if(groupPosition>=groupList.size()||groupPosition<=0) groupPosition=1;
            channelList=((ChannelGroup)groupList.get(groupPosition)).getList();
        }
        if(channelList.isEmpty()) return;
        if(page>1){
            channelPosition=channelPosition-1;
            if(channelPosition==-1){
                channelPosition=pageSize-1;
                page=page-1;
            }
        }else if(page==1){
            if(channelPosition>0){
                channelPosition=channelPosition-1;
            }else{
                // Wrapping to the end with 23 channels at 10 per page lands on page 3, slot 22 %
                // 10 = 2.
                channelPosition=(channelList.size()-1)%pageSize;
                page= pageCount(channelList);
            }
        }
        List items= getPageItems(channelList,page);
        // page and channelPosition have already changed above, but the setters are skipped here,
        // so the listener hears nothing and no channel is dispatched.
        if(items==null) return;
        setPage(page);
        setGroupPosition(groupPosition);
        setChannelPosition(channelPosition);
        AppLog.logInfo("channelList size:"+items.size());
        if(items.size()>0&&items.size()>channelPosition){
            dispatchChannel((Channel) items.get(channelPosition));
        }else{
            AppLog.logInfo("没有频道");
        }
    }

    public void setChannelListener(ChannelListener listener) {
        this.listener = listener;
    }

    /**
     * Stamps the channel with the current page, slot and group before handing it over; with no
     * listener set, the channel is neither stamped nor delivered.
     */
    public void dispatchChannel(Channel channel){
        if(this.listener!=null){
            Page page1=new Page();
            page1.setPosition(channelPosition);
            page1.setPage(page);
            page1.setGroupPosition(groupPosition);
            channel.setPage(page1);
            this.listener.onChannelSelected(channel);
        }
    }

    /**
     * Each of these setters updates its field first and then notifies the listener, if one is set;
     * every published state change goes through them.
     */
    public void setChannelPosition(int position){
        this.channelPosition=position;
        if(this.listener!=null){
            this.listener.onChannelPositionChanged(position);
        }
    }

    public void setGroupPosition(int position){
        this.groupPosition=position;
        if(this.listener!=null){
            this.listener.onGroupPositionChanged(position);
        }
    }

    public void setPage(int page){
        this.page=page;
        if(this.listener!=null){
            this.listener.onPageChanged(page);
        }
    }

    public void setLastPageListener(LastPageSizeListener listener){

        this.lastPageListener=listener;
    }

    /**
     * Shared by every instance; only the no-argument constructor changes it, to 8 or 10.
     */
    private static int pageSize = 10;

    /**
     * Receives each change of slot, group and page, plus the channel chosen by a move or a number
     * key.
     */
    public interface ChannelListener{

        void onChannelPositionChanged(int position);

        void onGroupPositionChanged(int position);

        void onPageChanged(int page);

        void onChannelSelected(Channel channel);

    }

    /**
     * Receives the item count of the last page whenever getPageItems returns that page, and 0 for
     * any other page.
     */
    public interface LastPageSizeListener {

        void onLastPageSize(int lastPageSize);
    }
}
