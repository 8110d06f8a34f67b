/*
 * Runs one license server call on whatever thread executes it, chosen by mode: verification of a
 * stored token, deactivation of this device, or activation of a license code. Each branch builds a
 * JSON body with the code or token and the device key, posts it through
 * LicenseManager.postLicenseRequest, and maps the reply through IptvUtils.parseOkStatus, where
 * 1 means accepted and 2 means rejected. Verification ends by refreshing the stored license and
 * reloading the UI on every path, exceptions included. Deactivation and activation instead report
 * a success flag and a message through sendLicenseResult. A token from the server is saved only
 * after a local verifyLicense check passes.
 */
package unnamed;

import android.os.Build;

import com.garlalix.iptvneon.MainActivity;

import org.json.JSONObject;

public final class LicenseTask implements Runnable {
    // 0 = verify, 1 = deactivate, anything else = activate
    public final byte mode;
    /**
     * Sent under the key "token" when verifying or deactivating, but under "licenza" when
     * activating.
     */
    public final String token;
    /**
     * Supplies the device key, the stored license, persistence, UI refresh and result reporting
     * used by every branch.
     */
    public final LicenseManager licenseService;

    public LicenseTask(LicenseManager p, String t, byte m) {
        this.mode = m;
        this.licenseService = p;
        this.token = t;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                LicenseManager lic = this.licenseService;
                // Read before any request so the license held before a rejection is still known
                // when deciding whether to show the toast below.
                LicenseState cached = lic.store;
                try {
                    JSONObject body = new JSONObject();
                    body.put("token", token);
                    body.put("deviceHash", lic.deviceKey());
                    TypedHolder tv = LicenseManager.postLicenseRequest("verifica", body);
                    String resp = (String) tv.value;
                    // Any value other than 1 or 2 leaves the stored license as it is and only
                    // refreshes.
                    int code = IptvUtils.parseOkStatus(tv.type, resp);
                    if (code == 1) {
                        String newToken = IptvUtils.extractJsonString(resp, "token");
                        // The time passed is the current epoch in seconds, for example
                        // 1700000000123 ms becomes 1700000000; a token that is missing or fails
                        // this check is not saved, yet the refresh and reload below still run.
                        if (newToken != null && IptvUtils.verifyLicense(newToken, lic.deviceKey(), System.currentTimeMillis() / 1000L, true).enabled) {
                            lic.saveLicense(newToken, resp);
                        }
                        lic.refreshLicense();
                        lic.reloadUi();
                    } else if (code == 2) {
                        // Worked out before clearLicense so that it reflects the state before the
                        // server rejected the token; the toast is shown only if an active license
                        // of type "licenza" was lost, not for other license types.
                        boolean wasPaid = cached != null && cached.isActive() && "licenza".equals(cached.getType());
                        lic.clearLicense();
                        lic.refreshLicense();
                        lic.reloadUi();
                        if (wasPaid) {
                            WebEventBridge host = lic.host;
                            // With no host attached the license is still cleared, only the toast
                            // is skipped.
                            if (host != null) {
                                // JSONObject.quote turns the message into a quoted, escaped string
                                // literal, so the accented text yields a well-formed JavaScript
                                // call.
                                MainActivity.runJs(host.activity, "toast(" + JSONObject.quote("Licenza non più attiva su questo dispositivo.") + ")");
                            }
                        }
                    } else {
                        lic.refreshLicense();
                        lic.reloadUi();
                    }
                } catch (Exception e) {
                    lic.refreshLicense();
                    lic.reloadUi();
                }
                break;
            }
            case 1: {
                LicenseManager lic = this.licenseService;
                try {
                    JSONObject body = new JSONObject();
                    body.put("token", token);
                    body.put("deviceHash", lic.deviceKey());
                    TypedHolder tv = LicenseManager.postLicenseRequest("disattiva", body);
                    String resp = (String) tv.value;
                    int code = IptvUtils.parseOkStatus(tv.type, resp);
                    // A rejection (2) is handled like success here: the local license is cleared
                    // and the slot is reported as freed.
                    if (code == 1 || code == 2) {
                        lic.clearLicense();
                        lic.refreshLicense();
                        lic.reloadUi();
                        lic.sendLicenseResult(true, "Dispositivo disattivato: slot licenza liberato.");
                    } else {
                        lic.sendLicenseResult(false, "Disattivazione non riuscita: serve la connessione per liberare lo slot. Riprova.");
                    }
                } catch (Exception e) {
                    lic.sendLicenseResult(false, "Disattivazione non riuscita: serve la connessione per liberare lo slot. Riprova.");
                }
                break;
            }
            default: {
                LicenseManager lic = this.licenseService;
                try {
                    JSONObject body = new JSONObject();
                    body.put("licenza", token);
                    body.put("deviceHash", lic.deviceKey());
                    // Build fields are guarded against null so the concatenation never contains
                    // the text "null".
                    String brand = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
                    String model = Build.MODEL == null ? "" : Build.MODEL;
                    // trim drops the joining space when one part is empty, for example brand ""
                    // and model "X1" give " X1" and then "X1"; if both parts are empty the result
                    // is "" and the fixed fallback name is used.
                    String devName = (brand + " " + model).trim();
                    if (devName.isEmpty()) {
                        devName = "Dispositivo Android";
                    }
                    // Names are cut to the first 64 characters before they are sent.
                    if (devName.length() > 64) {
                        devName = devName.substring(0, 64);
                    }
                    body.put("deviceName", devName);
                    TypedHolder tv = LicenseManager.postLicenseRequest("attiva", body);
                    String resp = (String) tv.value;
                    int code = IptvUtils.parseOkStatus(tv.type, resp);
                    if (code == 1) {
                        String newToken = IptvUtils.extractJsonString(resp, "token");
                        // A missing token or one that fails local verification is reported as a
                        // failure and nothing is saved, even though the server accepted the code.
                        if (newToken == null || !IptvUtils.verifyLicense(newToken, lic.deviceKey(), System.currentTimeMillis() / 1000L, true).enabled) {
                            lic.sendLicenseResult(false, "Token licenza non valido: riprova o contatta Nexvale.");
                        } else {
                            lic.saveLicense(newToken, resp);
                            lic.refreshLicense();
                            lic.reloadUi();
                            lic.sendLicenseResult(true, "Licenza attivata: Pro attivo su questo dispositivo. Grazie!");
                        }
                    } else if (code == 2) {
                        String msg = "Codice licenza non valido o già usato su troppi dispositivi.";
                        // The server's error text is looked up under "errore" first and under
                        // "error" only when that key is absent.
                        String raw = IptvUtils.extractJsonString(resp, "errore");
                        if (raw == null) {
                            raw = IptvUtils.extractJsonString(resp, "error");
                        }
                        if (raw != null) {
                            // Runs of CR, LF and tab become single spaces, so "Limite\r\n
                            // raggiunto" becomes "Limite  raggiunto" (the existing space is kept).
                            // The result replaces the default message only if it is non-empty and
                            // at most 160 characters long.
                            String clean = raw.replaceAll("[\\r\\n\\t]+", " ").trim();
                            if (!clean.isEmpty() && clean.length() <= 160) {
                                msg = clean;
                            }
                        }
                        lic.sendLicenseResult(false, msg);
                    } else {
                        lic.sendLicenseResult(false, "Attivazione non riuscita: controlla la connessione e riprova.");
                    }
                } catch (Exception e) {
                    // Exceptions are reported with the same connection message as an unrecognised
                    // response code.
                    lic.sendLicenseResult(false, "Attivazione non riuscita: controlla la connessione e riprova.");
                }
            }
        }
    }
}
