package com.app.http.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.util.Base64;

import com.client.core.net.http.api.signature.RequestSigner;
import com.client.core.net.http.api.signature.RsaSignatureVerifier;
import com.quanenix.sdk.core.base.net.http.HttpException;
import com.quanenix.sdk.core.base.net.http.Response2;
import com.sdk.core.network.address.dynamic.AddressInfo;
import com.sdk.core.network.address.dynamic.AddressManager;
import com.sdk.core.network.address.dynamic.AddressResponse;
import com.sdk.core.network.address.dynamic.DynamicAddressTools;
import com.sdk.core.network.address.dynamic.TestCiphers;
import com.zalmevik.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {
    /** The salt as RequestSigner gets it back from SaltDecryptor: undecoded. */
    private static final String SALT = "222701ff322c96519c5fe52098741caba88b81f77a7d00ab80a7ed09b9b4116b559725c3c88819d3d0d81da5502ca08b";

    private StandInServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.close();
        }
        HttpManager.init(new HttpConfig());
    }

    /** The stand-in server's own check of a request signature. */
    private static boolean signatureValid(Map<String, String> query) throws Exception {
        TreeMap<String, String> sorted = new TreeMap<>(query);
        String sign = sorted.remove("sign");
        StringBuilder join = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            if (!e.getValue().isEmpty()) {
                join.append(join.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            }
        }
        byte[] md5 = MessageDigest.getInstance("MD5").digest((join + SALT).getBytes("UTF-8"));
        return Base64.encodeToString(md5, Base64.NO_WRAP).equals(sign);
    }

    @Test
    public void signedRequestAndServerSignatureCheck() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        final KeyPair keys = generator.generateKeyPair();
        final String payload = "{\"resultCode\":\"0\",\"data\":\"ok\"}";
        Signature signer = Signature.getInstance("MD5withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(payload.getBytes("UTF-8"));
        final String signature = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
        final String signed = payload.substring(0, payload.length() - 1) + ",\"signatureServer\":\"" + signature + "\"}";
        server = new StandInServer()
                .route("/pay", call -> signatureValid(call.query) ? StandInServer.Reply.of(200, signed)
                        : StandInServer.Reply.of(403, ""))
                .route("/tampered", call -> StandInServer.Reply.of(200, signed.replace("ok", "paid")));
        RsaSignatureVerifier verifier = new RsaSignatureVerifier(
                Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP), "signatureServer", 0, 1);

        Map<String, String> params = new HashMap<>();
        params.put("outTradeNo", "T1");
        params.put("timeStamp", "1700000000");
        params.put("sign", RequestSigner.md5Sign(params));
        Response2 response = (Response2) HttpManager.getHttpApi().get().setUrl("http://api.tvportal.example/pay")
                .addParams(params).setSigner(verifier).execute();
        assertTrue(response.isSuccessful());
        assertEquals(payload, response.getBody().string());

        params.put("outTradeNo", "T2");
        Response2 refused = (Response2) HttpManager.getHttpApi().get().setUrl("http://api.tvportal.example/pay")
                .addParams(params).setSigner(verifier).execute();
        assertEquals(403, refused.getCode());

        try {
            HttpManager.getHttpApi().get().setUrl("http://api.tvportal.example/tampered").setSigner(verifier).execute();
            fail("a body changed after signing must be refused");
        } catch (HttpException e) {
            assertEquals(1002, e.getCode());
        }
    }

    @Test
    public void requestsGoToTheHostFromTheDynamicHostList() throws Exception {
        server = new StandInServer().route("/ping", call -> StandInServer.Reply.of(200, call.host));
        File dir = Files.createTempDirectory("dynhost").toFile();
        AddressResponse hosts = new AddressResponse();
        hosts.timeStamp = 1L;
        hosts.domainVersion = "3";
        AddressInfo info = new AddressInfo();
        info.addressType = "api.tvportal.example";
        info.addressList = new ArrayList<>(Arrays.asList(TestCiphers.encrypt("api-dynhost.example")));
        hosts.addressInfos.add(info);
        DynamicAddressTools.saveToFile(AddressResponse.toJson(hosts), new File(dir, "ADDRESS.json").getPath());

        HttpManager.init(new HttpConfig().setAppVersion("1.0", dir));
        AddressManager manager = AddressManager.getInstance(dir.getPath(), "1.0", "");
        long deadline = System.currentTimeMillis() + 5000;
        while (!"api-dynhost.example".equals(manager.resolve("api.tvportal.example"))
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        Response2 response = HttpManager.getHttpApi().get().setUrl("http://api.tvportal.example/ping").execute();
        assertEquals("api-dynhost.example", response.getBody().string());
        // a type the list does not hold stands for itself
        assertEquals("other.example", manager.resolve("other.example"));
        assertFalse(manager.resolveAll("other.example").isEmpty());
    }

    @Test
    public void aCorruptSavedHostListIsFetchedAnew() throws Exception {
        server = new StandInServer().route("/pds/getAppPlatformDomainList", call -> StandInServer.Reply.of(200, ""));
        File dir = Files.createTempDirectory("dynhost").toFile();
        DynamicAddressTools.saveToFile("{not json", new File(dir, "ADDRESS.json").getPath());

        AddressManager manager = new AddressManager(dir.getPath(), "1.0", "");
        manager.start();
        long deadline = System.currentTimeMillis() + 5000;
        while (server.calls.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        manager.destroy();
        assertFalse("the host list is asked for again", server.calls.isEmpty());
    }
}
