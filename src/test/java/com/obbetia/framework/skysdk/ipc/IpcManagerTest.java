package com.obbetia.framework.skysdk.ipc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.obbetia.framework.modules.ModuleConfig;
import com.obbetia.framework.skysdk.schema.Priority;
import com.obbetia.framework.skysdk.schema.SkyCmdByte;
import com.tianci.loader.loaderservice.LoaderService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IpcManagerTest {

    @Test
    public void commandsRequestsAndBroadcastsReachTheListener() {
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent().setClassName(ModuleConfig.LOADER_PACKAGE, ModuleConfig.LOADER_SERVICE);
        LoaderService loader = Robolectric.setupService(LoaderService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), loader.onBind(bind));

        ServiceProxy.init(app);
        IpcChannel channel = ChannelFactory.getChannel(Priority.HIGH.ordinal());
        shadowOf(Looper.getMainLooper()).idle();
        final List<String> commands = new ArrayList<>();
        channel.setListener(new CommandListener() {
            @Override
            public void onCommand(int from, byte[] header, byte[] body) {
                commands.add(from + ":" + new String(header) + ":" + new String(body));
            }

            @Override
            public SkyCmdByte onRequest(int from, byte[] header, byte[] body) {
                return new SkyCmdByte((new String(header) + "+" + new String(body)).getBytes());
            }
        });
        int self = channel.getSource();
        assertTrue(self > 0);

        channel.sendCommand(self, "ping".getBytes(), null);
        assertEquals(self + ":ping:", commands.get(0));

        SkyCmdByte answer = channel.requestCommand(self, "ask".getBytes(), "x".getBytes());
        assertArrayEquals("ask+x".getBytes(), answer.bytes);

        channel.broadcastCommand("all".getBytes(), "b".getBytes());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(self + ":all:b", commands.get(1));
    }
}
