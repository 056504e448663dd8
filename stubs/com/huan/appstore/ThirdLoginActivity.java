// Stand-in for the TV app store's login component (action com.huan.appstore.THIRDLOGIN): it has no store account, so it answers every request as cancelled.
package com.huan.appstore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ThirdLoginActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same answer shape as the SDK's own login page: request code 99, outcome in "code".
        setResult(99, new Intent().putExtra("code", -2));
        finish();
    }
}
