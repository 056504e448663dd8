// Replacement for afinal's FinalBitmap under its obfuscated name (as the app calls it): O0OO0oo = create, O00000o0 = display.
package net.tsz.afinal;

import android.content.Context;
import android.view.View;

public class O00000Oo_2 extends FinalBitmap {

    private O00000Oo_2(Context context) {
        super(context);
    }

    public static O00000Oo_2 O0OO0oo(Context context) {
        return new O00000Oo_2(context);
    }

    public void O00000o0(View view, String uri) {
        display(view, uri);
    }

    public void O00000o0(View view, String uri, int width, int height) {
        display(view, uri, width, height);
    }
}
