package com.zalmevik.pay.response.query;

/**
 * Query Envelope from inner payment
 */
public class QueryEnvelope {
    // queryResult
    public QueryResult queryResult;
}
