package com.renretra.tv.lib.ali_tvsharelib.all.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.util.Base64;

import com.renretra.tv.lib.ali_tvsharelib.ContextHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ContextHolder.init(app);
    }

    @Test
    public void cryptoDigestsCiphersAndSignatures() throws Exception {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", CryptoUtils.Md5Utils.md5("abc"));
        // RFC 4231 test case 1
        byte[] key = new byte[20];
        java.util.Arrays.fill(key, (byte) 0x0b);
        assertEquals("b0344c61d8db38535ca8afceaf0bf12b881dc200c9833da726e9376c2e32cff7",
                StringUtils.bytesToHex(CryptoUtils.HmacUtils.hmacSha256("Hi There".getBytes(), key)));

        byte[] aesKey = "0123456789abcdef".getBytes();
        byte[] secret = CryptoUtils.AesUtils.encrypt("tv data".getBytes(), aesKey);
        assertFalse(new String(secret).contains("tv data"));
        assertArrayEquals("tv data".getBytes(), CryptoUtils.AesUtils.decrypt(secret, aesKey));

        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        String signed = CryptoUtils.RsaUtils.rsaSign("msg".getBytes(),
                Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.DEFAULT));
        Signature verifier = Signature.getInstance("SHA1WithRSA");
        verifier.initVerify(CryptoUtils.RsaUtils.parsePublicKey(
                Base64.encodeToString(pair.getPublic().getEncoded(), Base64.DEFAULT)));
        verifier.update("msg".getBytes());
        assertTrue(verifier.verify(Base64.decode(signed, Base64.DEFAULT)));
    }

    @Test
    public void versionedPreferencesClearOnlyOnANewerVersion() {
        new VersionedPreferences("cfg", 1).edit().putString("name", "tv").putInt("n", 3).commit();
        VersionedPreferences same = new VersionedPreferences("cfg", 1);
        assertEquals("tv", same.getString("name", ""));
        assertEquals(3, same.getInt("n", 0));
        assertEquals("tv", new VersionedPreferences("cfg", 0).getString("name", ""));

        VersionedPreferences newer = new VersionedPreferences("cfg", 2);
        assertFalse(newer.contains("name"));
        assertEquals(0, newer.getInt("n", 0));
    }

    @Test
    public void systemPropertiesAndPackages() {
        assertEquals(android.os.Build.VERSION.SDK_INT, SystemPropertiesUtil.getInt("ro.build.version.sdk", -1));
        assertEquals("none", SystemPropertiesUtil.get("no.such.property", "none"));
        assertTrue(SystemPropertiesUtil.getBoolean("no.such.property", true));

        assertNotNull(PackageUtils.getPackageInfo(app.getPackageName()));
        assertNull(PackageUtils.getPackageInfo("no.such.package"));
        ApplicationInfo info = app.getApplicationInfo();
        info.flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        assertTrue(PackageUtils.isDebuggable());
        info.flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        assertFalse(PackageUtils.isDebuggable());
    }
}
