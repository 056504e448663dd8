package com.renretra.tv.lib.ali_tvsharelib.all.util;

import java.lang.ref.WeakReference;

/**
 * References to value (object) by weak reference.
 */
public class WeakValueRef<T> extends WeakReference<T> {

	private String getTag() {
		return Logger.getIdentityHash(this);
	}

    /**
     * Equal when the other is of the same class and both referents are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (this == obj) {
            return true;
        } else if (getClass() != obj.getClass()) {
            return false;
        }
        WeakValueRef<?> other = (WeakValueRef<?>) obj;
        // Once this referent is collected, the ref equals only itself, which the identity check
        // above covers.
        T value = get();
        return value != null && value.equals(other.get());
    }

    /**
     * Hash of the referent, taken at construction so it stays stable after collection.
     */
    @Override
    public int hashCode() {
        return mHash;
    }

	/**
	 * constructor
	 * @param value referent
	 */
	public WeakValueRef(T value) {
		super(value);
		mHash = value != null ? value.hashCode() : 0;
	}

	private final int mHash;
}
