/*
 * Stand-in for the TV chip's native library tvservicesframework_jni (the device's, not rebuilt):
 * the natives of TvNative that the project's Java code calls, each handing its arguments on to
 * TvChip.java beside this file. TvNative's static initialiser only loads the library. pom.xml
 * builds it with gcc into target/native/libtvservicesframework_jni.so.
 */
#include <jni.h>
#include <stdarg.h>

#define TV(name) JNIEXPORT jint JNICALL Java_com_fenmevik_tv_service_handlers_TvNative_##name
#define CHIP "com/fenmevik/tv/service/handlers/TvChip"
#define ATV "(Lcom/fenmevik/tv/atv/AtvChannelInfo;)I"
#define DTV "(Lcom/fenmevik/tv/dtv/DtvChannelInfo;)I"
#define IDS "(Lcom/fenmevik/tv/common/ChannelInfo;)I"
#define OPTION "(IILcom/fenmevik/tv/common/ConfigValue;)I"
#define EEPROM "(IIILcom/fenmevik/tv/common/ConfigValue;)I"

/* Calls TvChip's static method name with the arguments after sig; -1 (and the Java exception) when
 * it can't be found. */
static jint hand_on(JNIEnv *env, const char *name, const char *sig, ...)
{
    jclass chip = (*env)->FindClass(env, CHIP);
    jmethodID method = chip ? (*env)->GetStaticMethodID(env, chip, name, sig) : NULL;
    jint result = -1;
    va_list args;
    if (method) {
        va_start(args, sig);
        result = (*env)->CallStaticIntMethodV(env, chip, method, args);
        va_end(args);
    }
    return result;
}

TV(atv_1cleanChannelStorage_1native)(JNIEnv *env, jclass c) { return hand_on(env, "atv_cleanChannelStorage", "()I"); }
TV(atv_1getChannel_1native)(JNIEnv *env, jclass c, jobject ch) { return hand_on(env, "atv_getChannel", ATV, ch); }
TV(atv_1createChannel_1native)(JNIEnv *env, jclass c, jobject ch) { return hand_on(env, "atv_createChannel", ATV, ch); }
TV(atv_1updateChannel_1native)(JNIEnv *env, jclass c, jobject ch) { return hand_on(env, "atv_updateChannel", ATV, ch); }
TV(atv_1deleteChannel_1native)(JNIEnv *env, jclass c, jobject ch) { return hand_on(env, "atv_deleteChannel", ATV, ch); }
TV(atv_1getChannelCountWithIds_1native)(JNIEnv *env, jclass c, jobject ids) { return hand_on(env, "atv_getChannelCountWithIds", IDS, ids); }

TV(dtv_1cleanChannelStorage_1native)(JNIEnv *env, jclass c) { return hand_on(env, "dtv_cleanChannelStorage", "()I"); }
TV(dtv_1getChannel_1native)(JNIEnv *env, jclass c, jobject ch) { return hand_on(env, "dtv_getChannel", DTV, ch); }
TV(dtv_1createChannel_1native)(JNIEnv *env, jclass c, jobject ch) { return hand_on(env, "dtv_createChannel", DTV, ch); }
TV(dtv_1updateChannel_1native)(JNIEnv *env, jclass c, jobject ch) { return hand_on(env, "dtv_updateChannel", DTV, ch); }
TV(dtv_1deleteChannel_1native)(JNIEnv *env, jclass c, jobject ch) { return hand_on(env, "dtv_deleteChannel", DTV, ch); }
TV(dtv_1getChannelCountWithIds_1native)(JNIEnv *env, jclass c, jobject ids) { return hand_on(env, "dtv_getChannelCountWithIds", IDS, ids); }

TV(config_1getOption_1native)(JNIEnv *env, jclass c, jint category, jint id, jobject result)
{
    return hand_on(env, "config_getOption", OPTION, category, id, result);
}

TV(config_1setOption_1native)(JNIEnv *env, jclass c, jint category, jint id, jobject value)
{
    return hand_on(env, "config_setOption", OPTION, category, id, value);
}

TV(factory_1readDatafromEEprom_1native)(JNIEnv *env, jclass c, jint address, jint count, jint type, jobject data)
{
    return hand_on(env, "factory_readDatafromEEprom", EEPROM, address, count, type, data);
}

TV(factory_1writeDatatoEEprom_1native)(JNIEnv *env, jclass c, jint address, jint count, jint type, jobject data)
{
    return hand_on(env, "factory_writeDatatoEEprom", EEPROM, address, count, type, data);
}

/* The Long holder is immutable in Java, so its value is written here, as the device's library does. */
TV(dtv_1getDtvCurrentTime_1native)(JNIEnv *env, jclass c, jobject timestamp)
{
    jclass chip = (*env)->FindClass(env, CHIP);
    jmethodID now = chip ? (*env)->GetStaticMethodID(env, chip, "dtv_getDtvCurrentTime", "()J") : NULL;
    jfieldID value;
    if (now == NULL || timestamp == NULL) {
        return -1;
    }
    value = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, timestamp), "value", "J");
    if (value == NULL) {
        return -1;
    }
    (*env)->SetLongField(env, timestamp, value, (*env)->CallStaticLongMethod(env, chip, now));
    return 0;
}
