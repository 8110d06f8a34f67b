/*
 * Tests LAN transfer between the bridge's sender and MainActivity's own LanTransferServer on
 * loopback, plus the address and pairing-code rules of ConfigUtils. A send with the wrong code
 * gets an error reply on the page. A send with the right code raises __lanIncoming, and
 * lanRespond's answer then reaches both the sender's result callback and the receiver's done
 * event.
 */
package com.garlalix.iptvneon;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.ConfigUtils;
import unnamed.DiscoveryTask;
import unnamed.LanTransferServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = JsRecorder.class)
public class LanTest {

    /**
     * Every send goes to loopback from Telefono and carries one profile named Casa.
     */
    private static void send(Page page, int port, String code) throws Exception {
        page.bridge.lanSend(new JSONObject().put("host", "127.0.0.1").put("port", port).put("code", code)
                .put("from", "Telefono").put("profiles", new JSONArray().put(new JSONObject().put("name", "Casa"))).toString());
    }

    @Test
    public void sendReachesReceiverOnlyWithItsCode() throws Exception {
        Page page = new Page();
        // Stopping first leaves the receiver idle before the test sets its fields by hand.
        page.bridge.lanReceiveStop();
        // Reflection reaches the receiver object behind MainActivity's private lan field, the one
        // the bridge calls use.
        Field f = MainActivity.class.getDeclaredField("lan");
        f.setAccessible(true);
        LanTransferServer rx = (LanTransferServer) f.get(page.activity);
        // lanReceiveStart opens the receiver only on a machine with a private IPv4 besides loopback;
        // here the test opens it as lanReceiveStart does, on loopback, and the app's receive loop takes over.
        rx.pairingCode = "123456";
        // The code stays valid for 60 s, well past the test's waits.
        rx.codeExpiry = System.currentTimeMillis() + 60000;
        // Port 0 takes any free port; with the 1 s timeout, each accept call waits at most a
        // second.
        rx.serverSocket = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        rx.serverSocket.setSoTimeout(1000);
        rx.port = rx.serverSocket.getLocalPort();
        new Thread(new DiscoveryTask(rx, (byte) 1)).start();

        send(page, rx.port, "654321");
        // page.await waits up to 5 s for a page script naming __lanSendResult.
        assertTrue(page.await("__lanSendResult", 5000).contains("Codice errato"));

        send(page, rx.port, "123456");
        String incoming = page.await("__lanIncoming", 5000);
        assertNotNull(incoming);
        assertTrue(incoming.contains("Telefono") && incoming.contains("Casa"));
        page.bridge.lanRespond("{\"ok\":true,\"accepted\":true}");
        // settle returns the scripts sent to the page during those 1.5 s, joined here so a failure
        // shows them all.
        String after = String.join("\n", page.settle(1500));
        assertTrue(after, after.contains("__lanSendResult(\"{\\\"ok\\\":true,\\\"accepted\\\":true}\")"));
        assertTrue(after, after.contains("__lanReceiveEvent(\"{\\\"event\\\":\\\"done\\\"}\")"));
    }

    @Test
    public void lanAddressAndPairingCodeRules() {
        // Besides RFC 1918 ranges, link-local, IPv4 and IPv6 loopback and a space-padded address
        // count as private.
        for (String lan : new String[]{"10.1.2.3", "172.16.0.1", "172.31.9.9", "192.168.1.20", "169.254.3.4", "127.0.0.1", "::1", " 192.168.0.1 "}) {
            assertTrue(lan, ConfigUtils.isPrivateIpv4(lan));
        }
        // Near misses just outside each range are rejected, as are TEST-NET, an octet above 255,
        // three octets, letters, empty and null.
        for (String wan : new String[]{"172.15.0.1", "172.32.0.1", "192.169.0.1", "192.0.2.1", "256.1.1.1", "10.1.2", "a.b.c.d", "", null}) {
            assertFalse(wan, ConfigUtils.isPrivateIpv4(wan));
        }
        assertTrue(ConfigUtils.isSixDigitCode("004217"));
        // Exactly six digits, with a leading zero allowed; unlike addresses, a leading space is
        // not trimmed.
        for (String bad : new String[]{"12345", "1234567", "12a456", " 12345", "", null}) {
            assertFalse(bad, ConfigUtils.isSixDigitCode(bad));
        }
    }
}
