/*
 * Empty generic base class; UpdateInfoParser extends it with UpdateInfo.
 */
package com.dalsaria.update.parse;

public abstract class BaseParser<T> {
}
