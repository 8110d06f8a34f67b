package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.util.Base64;
import android.util.TypedValue;
import android.util.Xml;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlalix.iptvneon.MainActivity;
import com.garlalix.iptvneon.RecService;

import java.io.IOException;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import androidx.core.R;
import androidx.core.content.res.FontResourcesParserCompat;
import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat.FontInfo;

public abstract class ConfigUtils {
    public static final KindComparator signatureComparator = new KindComparator((byte) 4);
    public static final String[] themeNames = {"soft", "crystal", "acqua", "neon", "aurora", "cinema", "vetro", "onda", "stella",
            "profondo", "off"};

    public static String sanitizeMode(String mode) {
        if ("max".equals(mode) || "saver".equals(mode)) return mode;
        return "auto";
    }

    public static String resolutionLabel(int width, int height) {
        if (width <= 0 && height <= 0) return "—";
        if (width >= 3840 || height >= 2160) return "4K";
        if (width >= 2560 || height >= 1440) return "QHD";
        if (width >= 1920 || height >= 1080) return "FHD";
        if (width >= 1280 || height >= 720) return "HD";
        return "SD";
    }

    public static String buildFileName(String title, String url) {
        String clean = title == null ? "" : title.trim();
        clean = clean.replaceAll("[\\\\/:*?\"<>|\\u0000-\\u001F]", " ");
        clean = clean.replaceAll("\\s+", " ").trim();
        if (clean.length() > 90) clean = clean.substring(0, 90).trim();
        if (clean.isEmpty()) clean = "Download";
        String path = url == null ? "" : url.toLowerCase(Locale.ROOT);
        int query = path.indexOf('?');
        if (query >= 0) path = path.substring(0, query);
        String ext = "mp4";
        if (path.endsWith(".m3u8")) ext = "ts";
        else if (path.endsWith(".ts")) ext = "ts";
        else if (path.endsWith(".mp4")) ext = "mp4";
        else if (path.endsWith(".mkv")) ext = "mkv";
        else if (path.endsWith(".avi")) ext = "avi";
        else if (path.endsWith(".mov")) ext = "mov";
        else if (path.endsWith(".mpg")) ext = "mpg";
        else if (path.endsWith(".mpeg")) ext = "mpeg";
        else if (path.endsWith(".webm")) ext = "webm";
        else if (path.endsWith(".m4v")) ext = "m4v";
        return clean + "." + ext;
    }

    public static String formatResolution(int width, int height) {
        String label = resolutionLabel(width, height);
        if ("—".equals(label)) return "—";
        if (height <= 0) return label;
        return label + " " + height + "p";
    }

    public static String normalizeTheme(String theme) {
        if (theme == null) return "soft";
        theme = theme.trim().toLowerCase(Locale.ROOT);
        if ("off".equals(theme) || "none".equals(theme) || "false".equals(theme)) return "off";
        for (String item : themeNames) {
            if (item.equals(theme)) return theme;
        }
        return "soft";
    }

    public static int dpToPx(Activity activity, int dp) {
        return Math.round(dp * activity.getResources().getDisplayMetrics().density);
    }

    public static boolean isSixDigitCode(String value) {
        if (value == null || value.length() != 6) return false;
        for (int i = 0; i < 6; i++) {
            char c = value.charAt(i);
            if (c < '0' || c > '9') return false;
        }
        return true;
    }

    public static GradientDrawable createCardBackground(Activity activity) {
        GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
            new int[]{0xF2103054, 0xF8040E1E});
        background.setCornerRadius(dpToPx(activity, 24));
        background.setStroke(Math.max(1, dpToPx(activity, 1)), 0xBE22D3EE);
        return background;
    }

    public static String formatBitrate(long bps) {
        if (bps <= 0) return "—";
        double mbps = bps / 1000000.0;
        if (mbps >= 10) return String.format(Locale.ITALY, "%.0f Mbps", mbps);
        return String.format(Locale.ITALY, "%.1f Mbps", mbps);
    }

    public static AlertDialog buildDialog(Activity activity, String title, View customView, String positiveText, Runnable onPositive, String negativeText) {
        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackground(createCardBackground(activity));
        panel.setPadding(dpToPx(activity, 20), dpToPx(activity, 16), dpToPx(activity, 20), dpToPx(activity, 16));
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setTextColor(0xFFA5F3FC);
        titleView.setTextSize(19);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setShadowLayer(dpToPx(activity, 6), 0, 0, 0x8C22D3EE);
        panel.addView(titleView);
        LinearLayout.LayoutParams divParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, dpToPx(activity, 1)));
        divParams.topMargin = dpToPx(activity, 10);
        divParams.bottomMargin = dpToPx(activity, 4);
        divParams.leftMargin = dpToPx(activity, 8);
        divParams.rightMargin = dpToPx(activity, 8);
        View divider = new View(activity);
        GradientDrawable divGrad = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
            new int[]{0x00000000, 0xA0A5F3FC, 0x00000000});
        divider.setBackground(divGrad);
        LinearLayout.LayoutParams divSpan = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, dpToPx(activity, 1)));
        divSpan.leftMargin = dpToPx(activity, 28);
        divSpan.rightMargin = dpToPx(activity, 28);
        divider.setLayoutParams(divSpan);
        divider.setLayoutParams(divParams);
        panel.addView(divider);
        if (customView != null) panel.addView(customView);
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(panel).create();
        LinearLayout actions = new LinearLayout(activity);
        actions.setOrientation(LinearLayout.HORIZONTAL);
        actions.setGravity(Gravity.END);
        LinearLayout.LayoutParams actionsParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        actionsParams.topMargin = dpToPx(activity, 14);
        actions.setLayoutParams(actionsParams);
        if (negativeText != null) {
            Button cancel = createButton(activity, negativeText, false, new ClickDispatcher(dialog, (byte) 0));
            LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, dpToPx(activity, 44));
            cancelParams.rightMargin = dpToPx(activity, 10);
            actions.addView(cancel, cancelParams);
        }
        if (positiveText != null) {
            Button ok = createButton(activity, positiveText, true, new ActionClickListener(dialog, onPositive, (byte) 0));
            LinearLayout.LayoutParams okParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, dpToPx(activity, 44));
            actions.addView(ok, okParams);
        }
        if (negativeText != null || positiveText != null) panel.addView(actions);
        dialog.show();
        panel.post(new TaggedRunnable(panel, (byte) 7));
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
            dialog.getWindow().setDimAmount(0.65f);
        }
        return dialog;
    }

    public static String codecName(String codec) {
        if (codec == null || codec.isEmpty()) return "—";
        String lower = codec.toLowerCase(Locale.ROOT);
        if (lower.contains("avc") || lower.contains("h264") || lower.contains("h.264")) return "H.264";
        if (lower.contains("hevc") || lower.contains("hvc") || lower.contains("hev") || lower.contains("h265") || lower.contains("h.265")) return "HEVC (H.265)";
        if (lower.contains("av01") || lower.contains("av1")) return "AV1";
        if (lower.contains("vp9") || lower.contains("vp09")) return "VP9";
        if (lower.contains("vp8")) return "VP8";
        if (lower.contains("mp4v") || lower.contains("mpeg4")) return "MPEG-4";
        if (lower.contains("mpeg2") || lower.contains("mp2v")) return "MPEG-2";
        if (lower.contains("mp4a") || lower.contains("aac")) return "AAC";
        if (lower.contains("ec-3") || lower.contains("eac3") || lower.contains("ec3")) return "Dolby Digital Plus";
        if (lower.contains("ac-3") || lower.contains("ac3")) return "Dolby Digital";
        if (lower.contains("opus")) return "Opus";
        if (lower.contains("vorbis")) return "Vorbis";
        if (lower.contains("flac")) return "FLAC";
        if ((lower.contains("mpeg") && lower.contains("audio")) || lower.contains("mp3")) return "MP3";
        int slash = lower.indexOf('/');
        if (slash >= 0 && slash + 1 < lower.length()) return lower.substring(slash + 1);
        return lower;
    }

    public static boolean isPrivateIpv4(String host) {
        if (host == null) return false;
        host = host.trim();
        if (host.equals("::1")) return true;
        String[] parts = host.split("\\.");
        if (parts.length != 4) return false;
        int a;
        try {
            int[] values = new int[4];
            for (int i = 0; i < 4; i++) {
                values[i] = Integer.parseInt(parts[i]);
                if (values[i] < 0 || values[i] > 255) return false;
            }
            a = values[0];
            if (a == 10 || a == 127) return true;
            if (a == 172 && values[1] >= 16 && values[1] <= 31) return true;
            if (a == 192 && values[1] == 168) return true;
            if (a == 169 && values[1] == 254) return true;
            return false;
        } catch (NumberFormatException ignored) {
        }
        return false;
    }

    public static boolean objectsEqual(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    public static String upToDateMessage(String version) {
        return "Sei aggiornato alla versione " + (version.isEmpty() ? "corrente" : version) + ".";
    }

    public static TaggedValue queryFontProvider(Context context, FontRequest request) throws android.content.pm.PackageManager.NameNotFoundException {
        int taggedResult;
        FontInfo[] fonts = null;
        PackageManager packageManager = context.getPackageManager();
        context.getResources();
        FontRequest req = request;
        String authority = req.getProviderAuthority();
        String pkg = req.getProviderPackage();
        ProviderInfo providerInfo = packageManager.resolveContentProvider(authority, 0);
        if (providerInfo == null) {
            throw new android.content.pm.PackageManager.NameNotFoundException(
                new StringBuilder().append("No package found for authority: ").append(authority).toString()
            );
        }
        if (providerInfo.packageName.equals(pkg)) {
            android.content.pm.PackageInfo packageInfo = packageManager.getPackageInfo(providerInfo.packageName, android.content.pm.PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            ArrayList certs = new ArrayList();
            for (Signature sig : signatures) {
                certs.add(sig.toByteArray());
            }
            Collections.sort(certs, signatureComparator);
            List requestCerts = req.getCertificates();
            boolean verified = false;
            int j = 0;
            while (j < requestCerts.size()) {
                var localSigs = new ArrayList((Collection) requestCerts.get(j));
                Collections.sort(localSigs, signatureComparator);
                if (certs.size() == localSigs.size()) {
                    verified = true;
                    for (int k = 0; k < certs.size(); k++) {
                        verified = Arrays.equals((byte[]) certs.get(k), (byte[]) localSigs.get(k));
                        if (!verified) break;
                    }
                } else {
                    verified = false;
                }
                if (verified) break;
                j++;
            }
            if (verified) {
                ProviderInfo authorityInfo = providerInfo;
                String providerAuth = authorityInfo.authority;
                ArrayList fontList = new ArrayList();
                Uri uri1 = new Uri.Builder().scheme("content").authority(providerAuth).build();
                Uri uri2 = new Uri.Builder().scheme("content").authority(providerAuth).appendPath("file").build();
                Cursor cursor = null;
                try {
                    var projection = new String[] {"_id", "file_id", "font_ttc_index", "font_variation_settings", "font_weight", "font_italic", "result_code"};
                    var selectionArgs = new String[] {req.getQuery()};
                    cursor = ContentQuery.query(context.getContentResolver(), uri1, projection, "query = ?", selectionArgs, null, null);
                    if (cursor != null && cursor.getCount() > 0) {
                        int resultCodeCol = cursor.getColumnIndex("result_code");
                        fontList = new ArrayList();
                        int idCol = cursor.getColumnIndex("_id");
                        int fileIdCol = cursor.getColumnIndex("file_id");
                        int ttcIndexCol = cursor.getColumnIndex("font_ttc_index");
                        int weightCol = cursor.getColumnIndex("font_weight");
                        int italicCol = cursor.getColumnIndex("font_italic");
                        while (cursor.moveToNext()) {
                            int resultCode = resultCodeCol != -1 ? cursor.getInt(resultCodeCol) : 0;
                            int ttcIndex = ttcIndexCol != -1 ? cursor.getInt(ttcIndexCol) : 0;
                            Uri fileUri = fileIdCol == -1
                                ? ContentUris.withAppendedId(uri1, cursor.getLong(idCol))
                                : ContentUris.withAppendedId(uri2, cursor.getLong(fileIdCol));
                            int weight = weightCol != -1 ? cursor.getInt(weightCol) : 400;
                            boolean italic = italicCol != -1 && cursor.getInt(italicCol) == 1;
                            fontList.add(new FontInfo(fileUri, ttcIndex, weight, italic, resultCode));
                        }
                    }
                } finally {
                    if (cursor != null) cursor.close();
                }
                fonts = (FontInfo[]) fontList.toArray(new FontInfo[0]);
                taggedResult = 0;
            } else {
                fonts = null;
                taggedResult = 1;
            }
            return new TaggedValue(taggedResult, fonts);
        } else {
            throw new android.content.pm.PackageManager.NameNotFoundException(
                "Found content provider " + authority + ", but package was not " + pkg
            );
        }
    }

    public static GradientDrawable createButtonBackground(Activity activity, boolean light) {
        GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
            light ? new int[]{0xFF38E0FF, 0xFF0EA5E9} : new int[]{0xBE103054, 0xC8081C34});
        background.setCornerRadius(dpToPx(activity, 999));
        background.setStroke(Math.max(1, dpToPx(activity, 1)), light ? 0xFF22D3EE : 0xAA22D3EE);
        return background;
    }

    public static String insufficientSpaceMessage(long available, long needed) {
        return "Spazio insufficiente sul telefono: liberi "
            + formatFileSize(available)
            + (needed > 0 ? ", servono circa " + formatFileSize(needed) : "")
            + ". Libera spazio e riprova.";
    }

    public static Button createButton(Activity activity, String text, boolean primary, View.OnClickListener onClick) {
        Button button = new Button(activity);
        button.setText(text);
        button.setAllCaps(false);
        button.setTextSize(14);
        button.setTypeface(Typeface.DEFAULT_BOLD);
        button.setTextColor(primary ? 0xFF03101F : 0xFFBAE6FD);
        StateListDrawable states = new StateListDrawable();
        GradientDrawable focused = createButtonBackground(activity, true);
        focused.setStroke(Math.max(2, dpToPx(activity, 3)), 0xFFFFFFFF);
        states.addState(new int[]{android.R.attr.state_focused}, focused);
        states.addState(new int[]{android.R.attr.state_pressed}, focused);
        states.addState(new int[0], createButtonBackground(activity, primary));
        button.setBackground(states);
        button.setFocusable(true);
        button.setFocusableInTouchMode(false);
        button.setMinHeight(dpToPx(activity, 44));
        button.setPadding(dpToPx(activity, 18), 0, dpToPx(activity, 18), 0);
        if (onClick != null) button.setOnClickListener(onClick);
        return button;
    }

    public static int parseContentLength(String headers) {
        for (String line : headers.split("\r?\n")) {
            int colon = line.indexOf(':');
            if (colon <= 0) continue;
            if (!line.substring(0, colon).trim().equalsIgnoreCase("Content-Length")) continue;
            try {
                return Integer.parseInt(line.substring(colon + 1).trim());
            } catch (NumberFormatException ignored) {
                return -1;
            }
        }
        return -1;
    }

    public static String formatFileSize(long bytes) {
        if (bytes <= 0) return "—";
        if (bytes < 1024) return bytes + " B";
        if (bytes < 1024 * 1024) return Math.round(bytes / 1024.0) + " KB";
        if (bytes < 1024L * 1024L * 1024L) return String.format(Locale.ITALY, "%.1f MB", bytes / 1048576.0);
        return String.format(Locale.ITALY, "%.2f GB", bytes / 1073741824.0);
    }

    public static JSONObject findProfileById(RecService service, String profileId) {
        synchronized (ConfigUtils.class) {
            JSONObject result = null;
            try {
                SharedPreferences prefs = service.getSharedPreferences("iptvneon_rec_v1", Context.MODE_PRIVATE);
                JSONArray array = new JSONArray(prefs.getString("profiles", "[]"));
                for (int i = 0; i < array.length(); i++) {
                    JSONObject candidate = array.optJSONObject(i);
                    if (candidate == null || !profileId.equals(candidate.optString("id", ""))) continue;
                    result = candidate;
                    break;
                }
            } catch (Exception ignored) {
            }
            return result;
        }
    }

    public static synchronized void saveRecordings(Context context, ArrayList recordings) {
        JSONArray array = new JSONArray();
        Iterator iter = recordings.iterator();
        while (iter.hasNext()) {
            array.put(((Recording) iter.next()).toJson());
        }
        context.getSharedPreferences("iptvneon_rec_v1", Context.MODE_PRIVATE)
            .edit()
            .putString("recs", array.toString())
            .apply();
    }

    public static synchronized ArrayList loadRecordings(Context context) {
        ArrayList result = new ArrayList();
        try {
            SharedPreferences prefs = context.getSharedPreferences("iptvneon_rec_v1", Context.MODE_PRIVATE);
            JSONArray array = new JSONArray(prefs.getString("recs", "[]"));
            for (int i = 0; i < array.length(); i++) {
                result.add(Recording.fromJson(array.optJSONObject(i)));
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    public static long divideRounded(long p, long q, RoundingMode mode) {
        mode.getClass();
        long div = p / q;
        long rem = p - (q * div);
        if (rem == 0L) return div;

        int signum = ((int) ((p ^ q) >> (Long.SIZE - 1))) | 1;
        boolean increment;
        switch (mode) {
            case UNNECESSARY:
                if (rem != 0L) {
                    throw new ArithmeticException("mode was UNNECESSARY, but rounding was necessary");
                }
                increment = false;
                break;
            case DOWN:
                increment = false;
                break;
            case UP:
                increment = true;
                break;
            case FLOOR:
                increment = signum < 0;
                break;
            case CEILING:
                increment = signum > 0;
                break;
            case HALF_DOWN:
            case HALF_UP:
            case HALF_EVEN:
                long absRem = Math.abs(rem);
                long cmpRemToHalfDivisor = absRem - (Math.abs(q) - absRem);
                if (cmpRemToHalfDivisor == 0L) {
                    increment = mode == RoundingMode.HALF_UP
                        || (mode == RoundingMode.HALF_EVEN && (div & 1L) != 0L);
                } else {
                    increment = cmpRemToHalfDivisor > 0;
                }
                break;
            default:
                throw new AssertionError();
        }
        return increment ? div + signum : div;
    }

    public static StateListDrawable createPressedBackground(Activity activity) {
        GradientDrawable pressed = new GradientDrawable();
        pressed.setColor(0x5A22D3EE);
        pressed.setCornerRadius(dpToPx(activity, 12));
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, pressed);
        states.addState(new int[0], new ColorDrawable(0x00000000));
        return states;
    }

    public static int checkedAddInt(int a, int b) {
        long sum = (long) a + b;
        int intSum = (int) sum;
        boolean fits = intSum == sum;
        if (!fits) {
            throw new ArithmeticException("overflow: checkedAdd(" + a + ", " + b + ")");
        }
        return intSum;
    }

    public static Recording findRecordingById(Context context, String id) {
        synchronized (ConfigUtils.class) {
            var recordings = loadRecordings(context);
            Recording rec = null;
            Iterator iter = recordings.iterator();
            while (iter.hasNext()) {
                Recording current = (Recording) iter.next();
                if (current.id.equals(id)) { rec = current; break; }
            }
            return rec;
        }
    }

    public static synchronized void saveRecording(Context context, Recording recording) {
        ArrayList recordings = loadRecordings(context);
        boolean replaced = false;
        for (int i = 0; i < recordings.size(); i++) {
            Recording cand = (Recording) recordings.get(i);
            if (cand.id.equals(recording.id)) {
                recordings.set(i, recording);
                replaced = true;
                break;
            }
        }
        if (!replaced) recordings.add(recording);
        saveRecordings(context, recordings);
    }

    public static String broadcastAddress(String host) {
        if (!isPrivateIpv4(host)) return "255.255.255.255";
        String[] parts = host.trim().split("\\.");
        // the IPv6 loopback is accepted as private but has no IPv4 subnet
        if (parts.length != 4) return "255.255.255.255";
        return parts[0] + "." + parts[1] + "." + parts[2] + ".255";
    }

    public static long checkedAddLong(long a, long b) {
        long sum = a + b;
        // Overflow iff inputs are of the same sign and the sum has a different sign than the inputs.
        boolean noOverflow = ((a ^ b) < 0) | ((a ^ sum) >= 0);
        if (!noOverflow) {
            throw new ArithmeticException("overflow: checkedAdd(" + a + ", " + b + ")");
        }
        return sum;
    }

    public static String titleOrDefault(String title, String fallback) {
        String safe = title == null ? "" : title.trim().replaceAll("[\\r\\n\\t]", " ");
        if (safe.length() > 40) safe = safe.substring(0, 40).trim();
        return safe.isEmpty() ? fallback : safe;
    }

    public static final void throwUnchecked(Object result) {
        try {
            if (result instanceof kotlin.Result.Failure) {
                throw ((kotlin.Result.Failure) result).exception;
            }
        } catch (Throwable thrown) {
            throw sneakyRethrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable th) throws T {
        throw (T) th;
    }

    public static AlertDialog buildMessageDialog(MainActivity activity, String title, String message, String positiveText, Runnable onPositive, String negativeText) {
        TextView body = new TextView(activity);
        body.setText(message);
        body.setTextColor(0xFFEAF6FF);
        body.setTextSize(15.5f);
        body.setLineSpacing(0, 1.3f);
        body.setPadding(0, dpToPx(activity, 8), 0, 0);
        return buildDialog(activity, title, body, positiveText, onPositive, negativeText);
    }

    public static FontResourcesParserCompat.FamilyResourceEntry parseFontFamily(XmlResourceParser xml, Resources resources) throws IOException, XmlPullParserException {
        int type;
        do {
            type = xml.next();
        } while (type != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT);
        if (type != XmlPullParser.START_TAG) {
            throw new XmlPullParserException("No start tag found");
        }
        xml.require(XmlPullParser.START_TAG, null, "font-family");
        if (xml.getName().equals("font-family")) {
            TypedArray styleable = resources.obtainAttributes(Xml.asAttributeSet(xml), R.styleable.FontFamily);
            String authority = styleable.getString(R.styleable.FontFamily_fontProviderAuthority);
            String pkg = styleable.getString(R.styleable.FontFamily_fontProviderPackage);
            String query = styleable.getString(R.styleable.FontFamily_fontProviderQuery);
            int certsId = styleable.getResourceId(R.styleable.FontFamily_fontProviderCerts, 0);
            styleable.getInteger(R.styleable.FontFamily_fontProviderFetchStrategy, 1);
            styleable.getInteger(R.styleable.FontFamily_fontProviderFetchTimeout, 500);
            String systemFontFamily = styleable.getString(R.styleable.FontFamily_fontProviderSystemFontFamily);
            styleable.recycle();
            if (authority != null && pkg != null && query != null) {
                while (xml.next() != XmlPullParser.END_TAG) skipElement(xml);
                List certs;
                if (certsId != 0) {
                    TypedArray certsArray = resources.obtainTypedArray(certsId);
                    try {
                        if (certsArray.length() > 0) {
                            certs = new ArrayList();
                            // either a list of string-array references or a single string array
                            if (certsArray.getType(0) == TypedValue.TYPE_REFERENCE) {
                                for (int j = 0; j < certsArray.length(); j++) {
                                    int entryId = certsArray.getResourceId(j, 0);
                                    if (entryId != 0) {
                                        String[] certEntries = resources.getStringArray(entryId);
                                        var sigHashes = new ArrayList();
                                        for (String entry : certEntries) {
                                            sigHashes.add(Base64.decode(entry, Base64.DEFAULT));
                                        }
                                        certs.add(sigHashes);
                                    }
                                }
                            } else {
                                String[] certEntries = resources.getStringArray(certsId);
                                var sigHashes = new ArrayList();
                                for (String entry : certEntries) {
                                    sigHashes.add(Base64.decode(entry, Base64.DEFAULT));
                                }
                                certs.add(sigHashes);
                            }
                        } else {
                            certs = Collections.emptyList();
                        }
                    } finally {
                        certsArray.recycle();
                    }
                } else {
                    certs = Collections.emptyList();
                }
                return new DownloadControl(systemFontFamily, new FontRequest(authority, pkg, query, certs), (byte) 1);
            } else {
                var entries = new ArrayList();
                while (xml.next() != XmlPullParser.END_TAG) {
                    if (xml.getEventType() == XmlPullParser.START_TAG) {
                        if (xml.getName().equals("font")) {
                            TypedArray attr = resources.obtainAttributes(Xml.asAttributeSet(xml), R.styleable.FontFamilyFont);
                            int weightAttr = attr.hasValue(R.styleable.FontFamilyFont_fontWeight) ? R.styleable.FontFamilyFont_fontWeight : R.styleable.FontFamilyFont_android_fontWeight;
                            int weight = attr.getInt(weightAttr, 400);
                            int italicAttr = attr.hasValue(R.styleable.FontFamilyFont_fontStyle) ? R.styleable.FontFamilyFont_fontStyle : R.styleable.FontFamilyFont_android_fontStyle;
                            boolean italic = 1 == attr.getInt(italicAttr, 0);
                            int ttcAttr = attr.hasValue(R.styleable.FontFamilyFont_ttcIndex) ? R.styleable.FontFamilyFont_ttcIndex : R.styleable.FontFamilyFont_android_ttcIndex;
                            int variationAttr = attr.hasValue(R.styleable.FontFamilyFont_fontVariationSettings) ? R.styleable.FontFamilyFont_fontVariationSettings : R.styleable.FontFamilyFont_android_fontVariationSettings;
                            String variationSettings = attr.getString(variationAttr);
                            int ttcIndex = attr.getInt(ttcAttr, 0);
                            int resAttr = attr.hasValue(R.styleable.FontFamilyFont_font) ? R.styleable.FontFamilyFont_font : R.styleable.FontFamilyFont_android_font;
                            int resId = attr.getResourceId(resAttr, 0);
                            String path = attr.getString(resAttr);
                            attr.recycle();
                            while (xml.next() != XmlPullParser.END_TAG) skipElement(xml);
                            entries.add(new FontResourcesParserCompat.FontFileResourceEntry(path, weight, italic, variationSettings, ttcIndex, resId));
                        } else {
                            skipElement(xml);
                        }
                    }
                }
                if (!entries.isEmpty()) {
                    return new FontFamilyEntries((FontResourcesParserCompat.FontFileResourceEntry[]) entries.toArray(new FontResourcesParserCompat.FontFileResourceEntry[0]), (byte) 0);
                }
            }
        } else {
            skipElement(xml);
        }
        return null;
    }

    public static void skipElement(XmlResourceParser xml) throws IOException, XmlPullParserException {
        int depth = 1;
        while (depth > 0) {
            switch (xml.next()) {
                case XmlPullParser.START_TAG: depth++; break;
                case XmlPullParser.END_TAG: depth--; break;
            }
        }
    }

    public static String toAsciiLowerCase(String in) {
        int length = in.length();
        for (int i = 0; i < length; i++) {
            char c = in.charAt(i);
            if ('A' <= c && c <= 'Z') {
                char[] chars = in.toCharArray();
                for (; i < length; i++) {
                    char c2 = chars[i];
                    if ('A' <= c2 && c2 <= 'Z') {
                        chars[i] = (char) (c2 ^ ' ');
                    }
                }
                return String.valueOf(chars);
            }
        }
        return in;
    }

    public static String toAsciiUpperCase(String in) {
        int length = in.length();
        for (int i = 0; i < length; i++) {
            char c = in.charAt(i);
            if ('a' <= c && c <= 'z') {
                char[] chars = in.toCharArray();
                for (; i < length; i++) {
                    char c2 = chars[i];
                    if ('a' <= c2 && c2 <= 'z') {
                        chars[i] = (char) (c2 ^ ' ');
                    }
                }
                return String.valueOf(chars);
            }
        }
        return in;
    }

    public static long gcd(long a, long b) {
        AppUtils.requireNonNegative("a", a);
        AppUtils.requireNonNegative("b", b);

        if (a == 0L) {
            return b;
        }
        if (b == 0L) {
            return a;
        }

        int aTwos = Long.numberOfTrailingZeros(a);
        a >>= aTwos;
        int bTwos = Long.numberOfTrailingZeros(b);
        b >>= bTwos;

        // both a, b are now odd

        // The key to the binary GCD algorithm is as follows:
        // Both a and b are odd. Assume a > b; then gcd(a - b, b) = gcd(a, b).
        // But in gcd(a - b, b), a - b is even and b is odd, so we can divide out powers of two.

        while (a != b) { // both a, b are odd
            // repeatedly subtract the smaller of a, b from the larger
            long delta = a - b; // can't overflow, since a and b are nonnegative

            long minDeltaOrZero = delta & (delta >> (Long.SIZE - 1)); // equivalent to signum(delta) == -1 ? delta : 0

            // take the absolute value of the delta above
            a = delta - minDeltaOrZero - minDeltaOrZero;
            b += minDeltaOrZero; // b becomes min(a, b)
            a >>= Long.numberOfTrailingZeros(a); // a is now odd again
        }
        return a << Math.min(aTwos, bTwos); // put back the common factors of two
    }

    public static boolean equalsIgnoreCaseAscii(String value, String other) {
        int len = value.length();
        if (value == other) {
            return true;
        }
        if (len != other.length()) {
            return false;
        }
        for (int i = 0; i < len; i++) {
            char c1 = value.charAt(i);
            char c2 = other.charAt(i);
            if (c1 != c2 && ((char) ((c1 | ' ') - 97) >= 26 || (char) ((c1 | ' ') - 97) != (char) ((c2 | ' ') - 97))) {
                return false;
            }
        }
        return true;
    }

    // Multiplies, saturating at Long.MAX_VALUE / Long.MIN_VALUE on overflow.
    public static long saturatedMultiply(long a, long b) {
        int leadingZeros = Long.numberOfLeadingZeros(a)
            + Long.numberOfLeadingZeros(~a)
            + Long.numberOfLeadingZeros(b)
            + Long.numberOfLeadingZeros(~b);
        if (leadingZeros > Long.SIZE + 1) {
            return a * b;
        }
        long limit = Long.MAX_VALUE + ((a ^ b) >>> (Long.SIZE - 1));
        if (leadingZeros < Long.SIZE | (b == Long.MIN_VALUE & a < 0)) {
            return limit;
        }
        long result = a * b;
        if (a == 0 || (result / a == b)) {
            return result;
        }
        return limit;
    }
}
