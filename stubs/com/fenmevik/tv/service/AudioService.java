// Stand-in for the TV firmware's audio service (a host service): keeps the mute, PiP-audio and microphone state it is given.
package com.fenmevik.tv.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AudioService extends Service {

    private boolean mute;
    private boolean recording;
    private boolean pipAudio;
    private int micDevice = -1;
    private int streamType;

    private final AudioRemoteService.AudioServiceStub binder = new AudioRemoteService.AudioServiceStub() {
        @Override
        public boolean getMuteFlag() {
            return mute;
        }

        @Override
        public boolean setMuteFlag(boolean value) {
            mute = value;
            return true;
        }

        @Override
        public boolean getIsRecording() {
            return recording;
        }

        @Override
        public boolean isPipAudioOutputEnabled() {
            return pipAudio;
        }

        @Override
        public boolean setPipAudioOutput(boolean on) {
            pipAudio = on;
            return true;
        }

        @Override
        public void setMicDevice(int device) {
            micDevice = device;
        }

        @Override
        public int getMicDevice() {
            return micDevice;
        }

        @Override
        public int getCurrentStreamType() {
            return streamType;
        }
    };

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
