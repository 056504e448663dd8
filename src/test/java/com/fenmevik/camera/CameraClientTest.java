package com.fenmevik.camera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CameraClientTest {

    @Test
    public void otherProcessesTakingOrFreeingTheCameraAreReported() {
        NativeCameraService camera = new NativeCameraService();
        // Robolectric's service manager hands out its own binder per name; the stand-in takes its place.
        ShadowServiceManager.addBinderService(NativeCameraService.NAME, ICallback.class, ICallback.CallbackStub.asInterface(camera));
        Map<String, Object> services = ReflectionHelpers.getStaticField(ShadowServiceManager.class, "binderServices");
        ReflectionHelpers.setField(services.get(NativeCameraService.NAME), "cachedBinder", camera);
        final List<String> events = new ArrayList<String>();
        CameraClient.getInstance().setListener(new CameraClient.CameraCallback() {
            @Override
            public void onRequired(int pid, int eventValue) {
                events.add("required " + pid + " " + eventValue);
            }

            @Override
            public void onFree(int pid, int eventValue) {
                events.add("free " + pid);
            }
        });

        camera.cameraRequired(4321, 1);
        camera.cameraRequired(Process.myPid(), 1);
        camera.cameraFreed(4321, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[required 4321 1, free 4321]", events.toString());
    }
}
