/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.zalmevik.hitvgame.sdk.base;

public class PayMarker {

}
