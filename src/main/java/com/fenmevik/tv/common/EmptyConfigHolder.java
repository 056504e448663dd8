/*
 * Declares a class with no fields, methods or constructors of its own.
 */
package com.fenmevik.tv.common;

public class EmptyConfigHolder {
}
