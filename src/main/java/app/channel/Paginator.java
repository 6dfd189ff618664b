/*
 * Cuts a list into pages of 10 and returns one page as a subList view, telling an optional
 * listener how many items the last page holds. It pages like ChannelNavigator but keeps its own
 * static page size, which nothing here changes.
 */
package app.channel;

import app.util.AppLog;

import java.util.List;

public class Paginator {
    private OnLastPageSizeListener listener = null;

    public static int pageCount(List channelList) {
        int totalCount = channelList.size();
        int channelPerPage = pageSize;
        if (pageSize != 0) {
            return totalCount % channelPerPage > 0 ? totalCount / channelPerPage + 1 : totalCount / channelPerPage;
        } else {
            return 0;
        }
    }

    public void notifyLastPageSize(int lastPageSize) {
        if (this.listener != null) {
            this.listener.onLastPageSize(lastPageSize);
        }
    }

    /**
     * Pages are 1-based: for 23 items, page 3 returns indices 20 to 22 and reports 3, while
     * earlier pages report 0. Empty lists and pages past the end return null. Unlike
     * ChannelNavigator, page 0 is not read as page 1, so callers must pass a page of at least 1.
     */
    public List getPageItems(List channelList, int nowPage) {
        if (channelList.size() == 0) {
            return null;
        }
        int totalCount = channelList.size();
        int pageCount = pageCount(channelList);

        AppLog.logInfo("pageCount:"+pageCount);

        if (nowPage > pageCount) {
            return null;
        }

        if (nowPage == pageCount) {
            List itemList = channelList.subList(pageSize * (nowPage - 1), totalCount);
            notifyLastPageSize(totalCount - pageSize * (nowPage - 1));
            return itemList;
        } else {
            List itemList = channelList.subList((nowPage - 1) * pageSize, pageSize * nowPage);
            notifyLastPageSize(0);
            return itemList;
        }
    }


    /**
     * 设置最后一页数量的监听器
     */
    public void setListener(OnLastPageSizeListener listener) {
        this.listener = listener;
    }


    private static int pageSize = 10;

    private int currentPage = 1;
    private int lastPageSize = 0;
    private int startIndex = 0;
    private int endIndex = 0;

    public interface OnLastPageSizeListener {
        /**
         * 最后一页的数量监听回调
         */
        void onLastPageSize(int lastPageSize);
    }
}
