/*
 * Implements Parser by passing the response text and target class to LoganSquare, and wraps any
 * exception in a ParseFailedException whose message includes the full response.
 */
package com.client.core.net.http.api.parser;

import com.bluelinelabs.logansquare.LoganSquare;

public class LoganSquareParser implements Parser{

    @Override
    public <T> T parse(String response, Class<T> type) throws ParseFailedException {
    	
        try {
            return LoganSquare.parse(response, type);
        } catch (Exception e) {
            throw new ParseFailedException(new StringBuilder("Parse response error! ")	            
            		.append(response).toString(), e);
        }
    }
}
