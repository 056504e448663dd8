/*
 * Action with no argument and no result, usable as a lambda.
 */
package com.dalsaria.euthenia.util.function;

/**
 * 支持lambdar表达式
 * 无参无返回值
 */
public interface Action {
    void execute();
}
