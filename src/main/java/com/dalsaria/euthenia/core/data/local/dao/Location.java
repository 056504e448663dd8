package com.dalsaria.euthenia.core.data.local.dao;

/**
 * The device location rows (LocationDao).
 */
public interface Location {
}
