// Stand-in for the TV firmware's picture service (a host service): keeps the freeze and demo-mode state and writes screenshots it is asked for.
package com.fenmevik.tv.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The remote method names are the firmware's; each comment says which TvManager call uses it.
 */
public class PictureService extends Service {

    private final RemoteCallbackList<PictureServiceObserver> observers = new RemoteCallbackList<PictureServiceObserver>();
    private boolean frozen;
    private int demoMode;
    private int vgaAdjustCount;

    private final PictureRemoteService.PictureRemoteServiceStub binder = new PictureRemoteService.PictureRemoteServiceStub() {
        @Override
        public void registerObserver(PictureServiceObserver observer) {
            if (observer != null) {
                observers.register(observer);
            }
        }

        @Override
        public void unregisterObserver(PictureServiceObserver observer) {
            if (observer != null) {
                observers.unregister(observer);
            }
        }

        /** autoAdjustVga */
        @Override
        public boolean isPictureReady() {
            vgaAdjustCount++;
            return true;
        }

        /** setImageFreeze */
        @Override
        public boolean setPictureEnabled(boolean enabled) {
            frozen = enabled;
            return true;
        }

        /** isImageFreezeEnabled */
        @Override
        public boolean isPictureLocked() {
            return frozen;
        }

        /** takeScreenShot: writes an empty picture file and tells the observers. */
        @Override
        public boolean setPictureOption(String filePath, boolean includeAnimation, boolean includeGraphics) {
            if (filePath == null) {
                return false;
            }
            try {
                new FileOutputStream(new File(filePath)).close();
            } catch (IOException e) {
                return false;
            }
            int n = observers.beginBroadcast();
            try {
                for (int i = 0; i < n; i++) {
                    try {
                        observers.getBroadcastItem(i).onPictureChanged(0);
                    } catch (RemoteException e) {
                        // observer gone
                    }
                }
            } finally {
                observers.finishBroadcast();
            }
            return true;
        }

        /** setDemoMode */
        @Override
        public boolean isPictureModeSupported(int mode) {
            if (mode < 0) {
                return false;
            }
            demoMode = mode;
            return true;
        }

        /** getDemoMode */
        @Override
        public int getPictureMode() {
            return demoMode;
        }
    };

    public int getVgaAdjustCount() {
        return vgaAdjustCount;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
