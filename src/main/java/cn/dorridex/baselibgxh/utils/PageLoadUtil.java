package cn.dorridex.baselibgxh.utils;

import java.util.List;

/**
 * Page bookkeeping of a paged list. Pages start at 1, as the server counts them.
 */
public class PageLoadUtil {

    private static final int FIRST_PAGE = 1;

    private final int pageSize;

    private int currentPage = FIRST_PAGE;

    public PageLoadUtil(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * true goes back to the first page (refresh), false moves on to the next one (load more).
     */
    public void updatePage(boolean isRefresh) {
        currentPage = isRefresh ? FIRST_PAGE : currentPage + 1;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * Merges the answer for the current page into shown: the first page replaces it, later pages
     * are appended. fresh is null when the request failed.
     */
    public <T> void handleDatas(List<T> shown, List<T> fresh) {
        if (currentPage == FIRST_PAGE) {
            shown.clear();
        }
        if (fresh != null) {
            shown.addAll(fresh);
        }
    }

    /**
     * A full page came, so another one may follow.
     */
    public boolean judgeHasMoreData(List<?> fresh) {
        return fresh != null && fresh.size() >= pageSize;
    }
}
