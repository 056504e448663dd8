// Stand-in for the TV widget library's open effect bridge (obfuscated name kept as the app calls it): an EffectNoDrawBridge; OO0OOoo = setTranDurAnimTime.
package com.open.androidtvwidget.O00000Oo;

import com.open.androidtvwidget.bridge.EffectNoDrawBridge;

public class O00000o0 extends EffectNoDrawBridge {

    public void OO0OOoo(int time) {
        setTranDurAnimTime(time);
    }
}
