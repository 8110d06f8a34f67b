/*
 * Drives the licence calls of the page's bridge under Robolectric, after the server stubs are
 * started and the device's Android ID is set. An activation is refused, and the pro state, read
 * back as JSON, stays off while still carrying a device code. Deactivating, developer unlock,
 * buying pro and donating each answer the page with a script, and the test waits for each one's
 * text.
 */
package com.garlalix.iptvneon;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.ServerStubs;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = JsRecorder.class)
public class LicenceTest {

    @Test
    public void licenceIsRefusedAndProStaysOff() throws Exception {
        ServerStubs.startOnce();
        Page page = new Page();
        // A device has an Android ID; the licence key is derived from it.
        Settings.Secure.putString(page.activity.getContentResolver(), Settings.Secure.ANDROID_ID, "0a1b2c3d4e5f6789");
        page.settle(200);

        // The key has leading, inner and trailing spaces, and a refusal is expected either way.
        page.bridge.activateLicense(" ab12 cd34 ");
        // The stand-in refuses with its own error text, which the page is told.
        assertNotNull(page.await("__licenseResult(false,\"Licenza non valida\")", 10000));
        JSONObject state = new JSONObject(page.bridge.getProState());
        assertFalse(state.getBoolean("pro"));
        assertFalse(state.getBoolean("licensePresent"));
        // The device code is four groups of four uppercase hex digits joined by hyphens, in the
        // form ABCD-0123-4567-89EF.
        assertTrue(state.getString("deviceCode").matches("[0-9A-F]{4}(-[0-9A-F]{4}){3}"));

        page.bridge.deactivateLicense();
        assertNotNull(page.await("__licenseResult(false,\"Nessuna licenza attiva", 2000));
        // Not debuggable and not whitelisted: no developer unlock.
        page.bridge.devUnlock();
        assertNotNull(page.await("Sblocco sviluppatore non disponibile", 2000));
        // Pro is still off after the refused unlock, so none of the earlier calls switched it on.
        assertFalse(new JSONObject(page.bridge.getProState()).getBoolean("pro"));
        page.bridge.buyPro();
        assertNotNull(page.await("Pro presto disponibile", 2000));
        page.bridge.donate("1");
        assertNotNull(page.await("Donazioni presto disponibili", 2000));
    }
}
