// Stand-in for a TV's framework resources under Robolectric (whose stock framework starts a device in touch mode): its
// config_defaultInTouchMode is false, as a TV's overlay sets it, so a view not yet in a window is not in touch mode;
// every other resource is Robolectric's own.
package com.priritro.app.player;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.Resources;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(Resources.class)
public class ShadowTvResources extends ShadowResources {

    @RealObject
    private Resources resources;

    @Implementation
    protected boolean getBoolean(int id) {
        return id != com.android.internal.R.bool.config_defaultInTouchMode
                && reflector(Booleans.class, resources).getBoolean(id);
    }

    @ForType(Resources.class)
    interface Booleans {
        @Direct
        boolean getBoolean(int id);
    }
}
