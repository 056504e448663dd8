package com.zalmevik.pay.response.query;

import java.util.List;

/**
 * QueryResult Data Structure
 */
public class QueryResult {
    // total
    public int total;

    // data
    public QueryData data;

    // QueryData definition
    public class QueryData {
        // orders
        public List<UsrEntrust> orders;
    }
}
