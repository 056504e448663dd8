package com.priritro.appstore.pojo;

import java.io.Serializable;

/**
 * Paging fields that the server sends with each paged list.
 */
public class PageRes implements Serializable {
    private int pageNo;
    private int prePage;
    private int nextPage;
    private int totalPages;
    private int totalCount;
    private boolean hasNext;
    private boolean hasPre;

    public int getPageNo() {
        return pageNo;
    }

    public int getPrePage() {
        return prePage;
    }

    public int getNextPage() {
        return nextPage;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public boolean isHasPre() {
        return hasPre;
    }
}
