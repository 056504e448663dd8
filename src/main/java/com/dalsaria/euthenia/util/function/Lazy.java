/*
 * Computes a value on the first call to get by calling the supplier, then keeps it for later
 * calls. The constructor flag chooses between two ways of doing this: a double-checked lock on the
 * instance, or plain access with no locking. The one-argument constructor turns locking on.
 */
package com.dalsaria.euthenia.util.function;

import android.support.annotation.NonNull;

/**
 * lazy对象初始化助手
 *
 * @param <T>
 */
public class Lazy<T> {

    // Lazy值
    private T value;
    // 设置是否是线程安全的(默认是线程安全的)
    private boolean threadSafe = true;
    // lazy初始化代码
    private Supplier<T> supplier;

    /**
     * 初始化Lazy对象(线程安全的)
     *
     * @param lazyCode 初始化代码块
     */
    public Lazy(@NonNull Supplier<T> lazyCode) {
        this(true, lazyCode);
    }

    /**
     * 初始化Lazy对象
     *
     * @param threadSafe 线程安全
     * @param lazyCode   初始化代码块
     */
    public Lazy(boolean threadSafe, @NonNull Supplier<T> lazyCode) {
        this.threadSafe = threadSafe;
        this.supplier = lazyCode;
    }

    // 获取Lazy值
    public T get() {
        return threadSafe ? getSynchronized() : getUnsynchronized();
    }

    // 线程安全的获取
    private T getSynchronized() {
        T result = value;
        // A supplier that returns null is never cached, so it runs again on every get.
        if (result == null) {
            synchronized (this) {
                result = value;
                // This is checked again under the lock so that a thread that waited does not call
                // the supplier after another thread has already stored the value.
                if (result == null) {
                    result = value = supplier.get();
                }
            }
        }
        return result;
    }

    // 线程不安全获取
    private T getUnsynchronized() {
        T result = value;
        if (result == null) {
            result = value = supplier.get();
        }
        return result;
    }

}
