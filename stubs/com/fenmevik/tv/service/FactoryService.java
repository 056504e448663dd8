// Stand-in for the TV firmware's factory service (a host service): keeps the register and gain data it is given.
package com.fenmevik.tv.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public class FactoryService extends Service {

    private final Map<Integer, Integer> lvds = new HashMap<Integer, Integer>();
    private final Map<Integer, Integer> ddr = new HashMap<Integer, Integer>();
    private final Map<Integer, int[]> arrays = new HashMap<Integer, int[]>();
    private final Map<Integer, Boolean> modes = new HashMap<Integer, Boolean>();
    private int[] submitted;
    private int resetCount;

    private final IFactoryService.FactoryServiceStub binder = new IFactoryService.FactoryServiceStub() {
        @Override
        public void reset() {
            lvds.clear();
            ddr.clear();
            arrays.clear();
            modes.clear();
            resetCount++;
        }

        @Override
        public int setModeEnabled(int windowId, boolean enabled) {
            modes.put(windowId, enabled);
            return 0;
        }

        @Override
        public int setModeEnabledEx(int windowId, boolean enabled) {
            modes.put(-1 - windowId, enabled);
            return 0;
        }

        @Override
        public int submitIntArray(int[] data) {
            submitted = data;
            return 0;
        }

        @Override
        public boolean setLvdsData(int addr, int value) {
            lvds.put(addr, value);
            return true;
        }

        @Override
        public int getLvdsData(int addr) {
            Integer v = lvds.get(addr);
            return v != null ? v : -1;
        }

        @Override
        public boolean setDdrData(int addr, int value) {
            ddr.put(addr, value);
            return true;
        }

        @Override
        public int getDdrData(int addr) {
            Integer v = ddr.get(addr);
            return v != null ? v : -1;
        }

        /** The names of the gain tables it holds. */
        @Override
        public String[] getNames() {
            String[] names = new String[arrays.size()];
            int i = 0;
            for (Integer type : arrays.keySet()) {
                names[i++] = String.valueOf(type);
            }
            return names;
        }

        @Override
        public int applyIntArray(int type, int length, int[] data) {
            if (data == null || data.length < length) {
                return -1;
            }
            int[] copy = new int[length];
            System.arraycopy(data, 0, copy, 0, length);
            arrays.put(type, copy);
            return 0;
        }

        @Override
        public int[] getIntArray(int type, int length) {
            int[] data = arrays.get(type);
            if (data == null) {
                return null;
            }
            int[] copy = new int[Math.min(length, data.length)];
            System.arraycopy(data, 0, copy, 0, copy.length);
            return copy;
        }
    };

    public int getResetCount() {
        return resetCount;
    }

    public int[] getSubmitted() {
        return submitted;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
