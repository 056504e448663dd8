/*
 * Maps strategy type 0 to AuthLoginStrategy, 1 to PasswordLoginStrategy and 2 to IdTokenStrategy,
 * returning a new instance on each call; other types throw UnsupportedOperationException.
 */
package com.pridelix.wspay.strategy;

public class StrategyFactory {
    public static AccountLoginStrategy create(int strategyType) {
        switch (strategyType) {
            case 0:
                return new AuthLoginStrategy();
            case 1:
                return new PasswordLoginStrategy();
            case 2:
                return new IdTokenStrategy();
            default:
                throw new UnsupportedOperationException(
                        "can not support type = " + strategyType);
        }
    }
}
