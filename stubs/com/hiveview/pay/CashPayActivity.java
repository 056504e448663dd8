// Stand-in for hiveview's cashier screen (intent action com.hiveview.pay.cashpay, another app): shows the order and always answers unpaid.
package com.hiveview.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class CashPayActivity extends Activity {
    /** "payCashResult" code: N000000 is paid. */
    public static final String UNPAID = "{\"code\":\"N000001\",\"msg\":\"unpaid\"}";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText(in.getStringExtra("productName") + "  " + in.getStringExtra("cashAmt"));
        setContentView(text);
        setResult(RESULT_OK, new Intent().putExtra("payCashResult", UNPAID));
    }
}
