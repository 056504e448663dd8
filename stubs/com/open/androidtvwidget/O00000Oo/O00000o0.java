// Stand-in for the TV widget library's open effect bridge (obfuscated name kept as the app calls it): an EffectNoDrawBridge.
package com.open.androidtvwidget.O00000Oo;

import com.open.androidtvwidget.bridge.EffectNoDrawBridge;

public class O00000o0 extends EffectNoDrawBridge {
}
