// Stand-in for the TV chip's native library tvservicesframework_jni (the device's): tvservicesframework_jni.c beside this file hands each native the project calls on to here; keeps the channel tables, option values and EEPROM bytes it is given.
package com.fenmevik.tv.service.handlers;

import com.fenmevik.tv.atv.AtvChannelInfo;
import com.fenmevik.tv.common.AbstractChannelInfo;
import com.fenmevik.tv.common.ChannelInfo;
import com.fenmevik.tv.common.ConfigValue;
import com.fenmevik.tv.dtv.DtvChannelInfo;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each method takes the arguments of the TvNative native of the same name (less "_native") and
 * answers 0 on success. A channel record is found by the id the table gave it, which its callers
 * keep in the service id; new records go to the end of their table.
 */
final class TvChip {

    private static final List<AbstractChannelInfo> atv = new ArrayList<AbstractChannelInfo>();
    private static final List<AbstractChannelInfo> dtv = new ArrayList<AbstractChannelInfo>();
    private static final Map<Long, ConfigValue> options = new HashMap<Long, ConfigValue>();
    private static final byte[] eeprom = new byte[0x10000];
    private static int nextId = 1;

    private TvChip() {
    }

    static int atv_cleanChannelStorage() {
        atv.clear();
        return 0;
    }

    static int atv_getChannel(AtvChannelInfo channel) {
        return read(atv, channel);
    }

    static int atv_createChannel(AtvChannelInfo channel) {
        return create(atv, channel);
    }

    static int atv_updateChannel(AtvChannelInfo channel) {
        return update(atv, channel);
    }

    static int atv_deleteChannel(AtvChannelInfo channel) {
        return delete(atv, channel);
    }

    static int atv_getChannelCountWithIds(ChannelInfo ids) {
        return ids(atv, ids);
    }

    static int dtv_cleanChannelStorage() {
        dtv.clear();
        return 0;
    }

    static int dtv_getChannel(DtvChannelInfo channel) {
        return read(dtv, channel);
    }

    static int dtv_createChannel(DtvChannelInfo channel) {
        return create(dtv, channel);
    }

    static int dtv_updateChannel(DtvChannelInfo channel) {
        return update(dtv, channel);
    }

    static int dtv_deleteChannel(DtvChannelInfo channel) {
        return delete(dtv, channel);
    }

    static int dtv_getChannelCountWithIds(ChannelInfo ids) {
        return ids(dtv, ids);
    }

    /** The stand-in receives no broadcast time, so its DTV clock is the system clock. */
    static long dtv_getDtvCurrentTime() {
        return System.currentTimeMillis();
    }

    /** An option never set has no value: -1. */
    static int config_getOption(int category, int id, ConfigValue result) {
        ConfigValue stored = options.get(((long) category << 32) | (id & 0xffffffffL));
        if (stored == null) {
            return -1;
        }
        copy(stored, result);
        return 0;
    }

    static int config_setOption(int category, int id, ConfigValue value) {
        if (value == null) {
            return -1;
        }
        options.put(((long) category << 32) | (id & 0xffffffffL), copy(value, null));
        return 0;
    }

    /**
     * count bytes from address: an int value takes all of them, an int array one byte an element
     * (four for data type 7), a byte array one each; little-endian.
     */
    static int factory_writeDatatoEEprom(int address, int count, int dataType, ConfigValue data) {
        int[] values = values(data);
        if (values == null || address < 0 || count < 0 || address + count > eeprom.length) {
            return -1;
        }
        int width = data.getType() == ConfigValue.TypeConstants.TYPE_INT ? count : dataType == 7 ? 4 : 1;
        for (int i = 0; i < count && i / width < values.length; i++) {
            eeprom[address + i] = (byte) (i % width < 4 ? values[i / width] >> (8 * (i % width)) : 0);
        }
        return 0;
    }

    static int factory_readDatafromEEprom(int address, int count, int dataType, ConfigValue data) {
        int[] values = values(data);
        if (values == null || address < 0 || count < 0 || address + count > eeprom.length) {
            return -1;
        }
        int width = data.getType() == ConfigValue.TypeConstants.TYPE_INT ? count : dataType == 7 ? 4 : 1;
        values = new int[values.length];
        for (int i = 0; i < count && i / width < values.length; i++) {
            if (i % width < 4) {
                values[i / width] |= (eeprom[address + i] & 0xff) << (8 * (i % width));
            }
        }
        for (int i = 0; i < values.length; i++) {
            if (data.getType() == ConfigValue.TypeConstants.TYPE_INT) {
                data.setIntValue(values[i]);
            } else if (data.getType() == ConfigValue.TypeConstants.TYPE_BYTE_ARRAY) {
                data.getByteArrayValue()[i] = (byte) values[i];
            } else {
                data.getIntArrayValue()[i] = values[i];
            }
        }
        return 0;
    }

    /** The value's ints (a byte array's bytes), or null for a type the EEPROM calls don't take. */
    private static int[] values(ConfigValue data) {
        if (data == null) {
            return null;
        }
        switch (data.getType()) {
            case ConfigValue.TypeConstants.TYPE_INT:
                return new int[] {data.getIntValue()};
            case ConfigValue.TypeConstants.TYPE_INT_ARRAY:
                return data.getIntArrayValue();
            case ConfigValue.TypeConstants.TYPE_BYTE_ARRAY:
                byte[] bytes = data.getByteArrayValue();
                int[] values = new int[bytes.length];
                for (int i = 0; i < bytes.length; i++) {
                    values[i] = bytes[i];
                }
                return values;
            default:
                return null;
        }
    }

    private static int find(List<AbstractChannelInfo> table, AbstractChannelInfo channel) {
        for (int i = 0; i < table.size(); i++) {
            if (table.get(i).getServiceId() == channel.getServiceId()) {
                return i;
            }
        }
        return -1;
    }

    private static int read(List<AbstractChannelInfo> table, AbstractChannelInfo channel) {
        int at = find(table, channel);
        if (at < 0) {
            return -1;
        }
        copy(table.get(at), channel);
        return 0;
    }

    private static int create(List<AbstractChannelInfo> table, AbstractChannelInfo channel) {
        AbstractChannelInfo record = copy(channel, null);
        record.setServiceId(nextId++);
        table.add(record);
        return 0;
    }

    private static int update(List<AbstractChannelInfo> table, AbstractChannelInfo channel) {
        int at = find(table, channel);
        if (at < 0) {
            return -1;
        }
        table.set(at, copy(channel, null));
        return 0;
    }

    private static int delete(List<AbstractChannelInfo> table, AbstractChannelInfo channel) {
        int at = find(table, channel);
        if (at < 0) {
            return -1;
        }
        table.remove(at);
        return 0;
    }

    private static int ids(List<AbstractChannelInfo> table, ChannelInfo holder) {
        int[] ids = new int[table.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = table.get(i).getServiceId();
        }
        holder.setChannelCount(ids.length);
        holder.setChannelIds(ids);
        return 0;
    }

    /**
     * Copies every field, arrays included, as the chip copies a record in or out of its own
     * memory; to null makes a new object of from's class.
     */
    @SuppressWarnings("unchecked")
    private static <T> T copy(T from, T to) {
        try {
            if (to == null) {
                to = (T) from.getClass().getDeclaredConstructor().newInstance();
            }
            for (Class<?> type = from.getClass(); type != Object.class; type = type.getSuperclass()) {
                for (Field field : type.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers())) {
                        continue;
                    }
                    field.setAccessible(true);
                    Object value = field.get(from);
                    if (value != null && value.getClass().isArray()) {
                        Object array = Array.newInstance(value.getClass().getComponentType(), Array.getLength(value));
                        System.arraycopy(value, 0, array, 0, Array.getLength(value));
                        value = array;
                    }
                    field.set(to, value);
                }
            }
            return to;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
