/*
 * Contract for turning a response string into an instance of a given class.
 */
package com.client.core.net.http.api.parser;

public interface Parser {
    <T> T parse(String response, Class<T> type) throws ParseFailedException;
}
