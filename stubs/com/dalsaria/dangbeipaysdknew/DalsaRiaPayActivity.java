// Stand-in for the TV vendor's pay screen (billing is not rebuilt): it shows the order and always answers unpaid.
package com.dalsaria.dangbeipaysdknew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class DalsaRiaPayActivity extends Activity {

    /** Result extra "back": 1 is paid, anything else is not. */
    public static final int BACK_UNPAID = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText(in.getStringExtra("Pname") + "  " + in.getStringExtra("Pprice") + "\n" + in.getStringExtra("order"));
        setContentView(text);
        setResult(RESULT_OK, new Intent().putExtra("back", BACK_UNPAID));
    }
}
