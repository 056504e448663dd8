/*
 * Producer with no argument that returns a result and may throw any Throwable.
 */
package com.dalsaria.euthenia.util.function;

/**
 * 支持lambdar表达式
 * 无参带返回值,执行可能抛出异常的函数
 */
public interface ThrowingSupplier<Result> {
    Result get() throws Throwable;
}
