/*
 * Action with no argument and no result that may throw any Throwable.
 */
package com.dalsaria.euthenia.util.function;

/**
 * 支持lambdar表达式
 * 无参无返回值,可能抛出异常
 */
public interface ThrowingAction {
    void execute() throws Throwable;
}
