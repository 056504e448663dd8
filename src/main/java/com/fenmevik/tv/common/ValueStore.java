package com.fenmevik.tv.common;

/**
 * Interface used to save/load values.
 *
 * @param <T> the store type.
 */
public interface ValueStore<T> {

    /**
     * set takes a key id, while apply and load take none. Some implementations ignore keyId
     * entirely.
     */
    public boolean set(int keyId, T valueToSet);

    /**
     * Applies the given value.
     *
     * @param valueToApply the value to apply
     *
     * @return true, if the value was successfully set. False if not.
     */
    public boolean apply(T valueToApply);

    /**
     * Retrieves the value stored by this callback.
     *
     * @return an object representing the value retrieved.
     */
    public T get(int keyId);

    public T load();
}
