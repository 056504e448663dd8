/*
 * Checked exception for Parser implementations when a response cannot be turned into the requested
 * type. Its constructors only pass the message and cause on to Exception.
 */
package com.client.core.net.http.api.parser;

/**
 * Signifies that the parsing of the response has failed.
 */
public class ParseFailedException
extends Exception {

    private static final long serialVersionUID = 9219149484003769334L;

    public ParseFailedException() {
	super();
    }

    public ParseFailedException(String detailMessage, Throwable throwable) {
	super(detailMessage, throwable);
    }

    public ParseFailedException(String detailMessage) {
	super(detailMessage);
    }

    public ParseFailedException(Throwable throwable) {
	super(throwable);
    }

}
