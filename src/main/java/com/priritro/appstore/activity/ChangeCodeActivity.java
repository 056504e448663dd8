package com.priritro.appstore.activity;

/**
 * The redeem-code screen as the user centre opens it: the exchange screen under the name its caller
 * starts.
 */
public class ChangeCodeActivity extends ExchangeActivity {
}
