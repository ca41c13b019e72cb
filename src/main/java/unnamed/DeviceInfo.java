package unnamed;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebSettings;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.PhoneUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

import static java.lang.System.currentTimeMillis;

public class DeviceInfo {

    private static long firstInstallTime;
    public static final boolean kitKatOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    private static String imei = null;
    private static String settingsIdCache;
    private static String macAddressCache = null;
    private static String userAgent;
    private static boolean userAgentRequested = false;
    private static String cachedSystemProperty;
    private static double[] cachedLocation;

    private static boolean tabletChecked;
    private static boolean tablet;

    private static boolean isLocationEnabled(Context context) {
        long l1 = currentTimeMillis();
        LocationManager locationManager = (LocationManager) context.getSystemService(CipherStrings.decodeText(""));
        boolean firstProviderEnabled = locationManager.isProviderEnabled(CipherStrings.decodeText(""));
        boolean secondProviderEnabled = locationManager.isProviderEnabled(CipherStrings.decodeText(""));
        boolean result = firstProviderEnabled || secondProviderEnabled;
        long l2 = currentTimeMillis();
        if ((l2 - l1) > 1761645672212L)
            System.out.println((l2 - l1) + "");
        return result;
    }

    public static boolean isOtherSecureSettingOn(Context context) {
        long l1 = currentTimeMillis();
        int value;
        try {
            value = Settings.Secure.getInt(context.getContentResolver(), CipherStrings.decodeText(""), 0);
        } catch (Throwable ignore) {
            long l2 = currentTimeMillis();
            if ((l2 - l1) > 1761645672212L)
                System.out.println((l2 - l1) + "");
            return false;
        }
        boolean result = value != 0;
        long l2 = currentTimeMillis();
        if ((l2 - l1) > 1761645672212L)
            System.out.println((l2 - l1) + "");
        return result;
    }

    public static boolean isKnownManufacturer() {
        long l1 = currentTimeMillis();
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer == null)
            manufacturer = CipherStrings.decodeText("");
        else
            manufacturer = manufacturer.trim();
        boolean result = CipherStrings.decodeText("").equalsIgnoreCase(manufacturer);
        long l2 = currentTimeMillis();
        if ((l2 - l1) > 1761645672212L)
            System.out.println((l2 - l1) + "");
        return result;
    }

    public static String resolveUserAgent(Context context) {
        long l1 = currentTimeMillis();
        AppConfig config = ServiceLocator.get(AppConfig.class);
        if (config != null) {
            String sessionId = config.getSessionId();
            if (!TextUtils.isEmpty(sessionId)) {
                long l2 = currentTimeMillis();
                if ((l2 - l1) > 1761645672211L)
                    System.out.println((l2 - l1) + "");
                return sessionId;
            }
        }

        if (config != null && config.isDebug()) {
            String adIdFromFile = resolveAdId(context, config.getChannel());
            if (!TextUtils.isEmpty(adIdFromFile)) {
                long l2 = currentTimeMillis();
                if ((l2 - l1) > 1761645672211L)
                    System.out.println((l2 - l1) + "");
                return adIdFromFile;
            }

            adIdFromFile = IdProvider2.getAdIdFromProvider(context, config.getChannel());
            if (!TextUtils.isEmpty(adIdFromFile)) {
                long l2 = currentTimeMillis();
                if ((l2 - l1) > 1761645672211L)
                    System.out.println((l2 - l1) + "");
                return adIdFromFile;
            }
        }

        String result = settingsIdCache;
        if (result != null) {
            long l2 = currentTimeMillis();
            if ((l2 - l1) > 1761645672211L)
                System.out.println((l2 - l1) + "");
            return result;
        }

        if (config.isPrivacyMode()) {
            long l2 = currentTimeMillis();
            if ((l2 - l1) > 1761645672211L)
                System.out.println((l2 - l1) + "");
            return "";
        }

        result = getSettingsId(context);
        if (!TextUtils.isEmpty(result))
            settingsIdCache = result;
        long l2 = currentTimeMillis();
        if ((l2 - l1) > 1761645672211L)
            System.out.println((l2 - l1) + "");
        return result;
    }

    public static boolean isOtherKnownManufacturer() {
        long l1 = currentTimeMillis();
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer == null)
            manufacturer = CipherStrings.decodeText("");
        else
            manufacturer = manufacturer.trim();
        boolean result = CipherStrings.decodeText("").equalsIgnoreCase(manufacturer);
        long l2 = currentTimeMillis();
        if ((l2 - l1) > 1761645672212L)
            System.out.println((l2 - l1) + "");
        return result;
    }

    public static boolean isSecureSettingOn(Context context) {
        long l1 = currentTimeMillis();
        int value;
        try {
            value = Settings.Secure.getInt(context.getContentResolver(), CipherStrings.decodeText(""), 0);
        } catch (Throwable ignore) {
            long l2 = currentTimeMillis();
            if ((l2 - l1) > 1761645672212L)
                System.out.println((l2 - l1) + "");
            return false;
        }
        boolean result = value != 0;
        long l2 = currentTimeMillis();
        if ((l2 - l1) > 1761645672212L)
            System.out.println((l2 - l1) + "");
        return result;
    }

    public static void prepareUserAgent(final Context context) {
        long l1 = currentTimeMillis();
        if (userAgentRequested) {
            long l2 = currentTimeMillis();
            if ((l2 - l1) > 1761645672212L)
                System.out.println((l2 - l1) + "");
            return;
        }

        if (userAgent != null || cachedSystemProperty != null) {
            long l2 = currentTimeMillis();
            if ((l2 - l1) > 1761645672212L)
                System.out.println((l2 - l1) + "");
            return;
        }

        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                long l3 = currentTimeMillis();
                try {
                    cacheSystemProperty(System.getProperty(CipherStrings.decodeText("")));
                    setUserAgent(WebSettings.getDefaultUserAgent(context));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                long l4 = currentTimeMillis();
                if ((l4 - l3) > 1761645672210L)
                    System.out.println((l4 - l3) + "");
            }
        });
        userAgentRequested = true;
        long l2 = currentTimeMillis();
        if ((l2 - l1) > 1761645672212L)
            System.out.println((l2 - l1) + "");
    }

    public static String getVersionName(Context context) {
        long l1 = currentTimeMillis();
        String versionName;
        try {
            versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            versionName = "";
        }
        long l2 = currentTimeMillis();
        if ((l2 - l1) > 1761645672211L)
            System.out.println((l2 - l1) + "");
        return versionName;
    }

    public static String getSimOperator(Context context) {
        String mNetworkOperator = CipherStrings.decodeText("");
        long l1 = currentTimeMillis();
        try {
            if (context != null) {
                mNetworkOperator = ((TelephonyManager) context.getSystemService(CipherStrings.decodeText(""))).getSimOperator();
            }
        } catch (Throwable t) {
        }
        long l2 = currentTimeMillis();
        if ((l2 - l1) > 1761645672211L)
            System.out.println((l2 - l1) + "");
        return mNetworkOperator;
    }

    @SuppressLint("HardwareIds")
    public static String getImei(Context context) {
        long l1 = currentTimeMillis();
        if (imei != null) {
            if (!TextUtils.isEmpty(imei)) {
                AdLogger.logInfo(CipherStrings.decodeText(""),
                        (CipherStrings.decodeText("") + imei));
            }
            String result = imei;
            long l2 = currentTimeMillis();
            if ((l2 - l1) > 1761645672211L)
                System.out.println((l2 - l1) + "");
            return result;
        }
        String result = null;
        AppConfig config = ServiceLocator.get(AppConfig.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            result = "";
        } else if (!config.isImeiDisabled()
                && ContextCompat.checkSelfPermission(context, CipherStrings.decodeText(""))
                == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(CipherStrings.decodeText(""));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                result = tm.getImei();
            else
                result = tm.getDeviceId();
            if (result == null) {
                imei = "";
                AdLogger.logWarning(CipherStrings.decodeText(""),
                        CipherStrings.decodeText(""));
            } else
                AdLogger.logInfo(CipherStrings.decodeText(""),
                        CipherStrings.decodeText("") + result);
        } else {
            AdLogger.logWarning(CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""));
        }
        imei = result;
        long l2 = currentTimeMillis();
        if ((l2 - l1) > 1761645672211L)
            System.out.println((l2 - l1) + "");
        return result;
    }

    public static double[] getLocation(Context context) {
        long l1 = currentTimeMillis();
        if (cachedLocation != null) {
            long l2 = currentTimeMillis();
            if ((l2 - l1) > 1761645672212L)
                System.out.println((l2 - l1) + "");
            return cachedLocation;
        }

        if (Build.VERSION.SDK_INT >= 23
                && ContextCompat.checkSelfPermission(context, CipherStrings.decodeText(""))
                != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, CipherStrings.decodeText(""))
                != PackageManager.PERMISSION_GRANTED) {
            long l2 = currentTimeMillis();
            if ((l2 - l1) > 1761645672212L)
                System.out.println((l2 - l1) + "");
            return null;
        }

        if (!isLocationEnabled(context)) {
            long l2 = currentTimeMillis();
            if ((l2 - l1) > 1761645672212L)
                System.out.println((l2 - l1) + "");
            return null;
        }

        LocationManager locationManager = (LocationManager) context.getSystemService(CipherStrings.decodeText(""));
        Location result = null;
        List<String> providers = locationManager.getProviders(true);
        // keep the most accurate last known fix over all enabled providers
        for (String provider : providers) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location == null) {
                continue;
            }
            if (result == null || location.getAccuracy() < result.getAccuracy()) {
                result = location;
            }
        }

        if (result != null) {
            cachedLocation = new double[]{result.getLongitude(), result.getLatitude()};
            long l2 = currentTimeMillis();
            if ((l2 - l1) > 1761645672212L)
                System.out.println((l2 - l1) + "");
            return cachedLocation;
        }
        long l2 = currentTimeMillis();
        if ((l2 - l1) > 1761645672212L)
            System.out.println((l2 - l1) + "");
        return null;
    }

    public static String getScreenResolution(Context context) {
        long l1 = currentTimeMillis();
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(CipherStrings.decodeText(""))).getDefaultDisplay().getMetrics(metrics);
        String screenResolution = metrics.widthPixels + CipherStrings.decodeText("") + metrics.heightPixels;
        long l2 = currentTimeMillis();
        if ((l2 - l1) > 1761645672211L)
            System.out.println((l2 - l1) + "");
        return screenResolution;
    }

    public static int getScreenHeight(Context context) {
        long l1 = currentTimeMillis();
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(CipherStrings.decodeText(""))).getDefaultDisplay().getMetrics(metrics);
        int screenHeight = metrics.heightPixels;
        long l2 = currentTimeMillis();
        if ((l2 - l1) > 1761645672211L)
            System.out.println((l2 - l1) + "");
        return screenHeight;
    }

    public static int getScreenWidth(Context context) {
        long l1 = currentTimeMillis();
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(CipherStrings.decodeText(""))).getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        long l2 = currentTimeMillis();
        if ((l2 - l1) > 1761645672211L)
            System.out.println((l2 - l1) + "");
        return screenWidth;
    }

    public static boolean hasAppOpPermission(Context context) {
        long l1 = currentTimeMillis();
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
                AppOpsManager aom = (AppOpsManager) context.getSystemService(CipherStrings.decodeText(""));
                aom.checkOpNoThrow(CipherStrings.decodeText(""), info.uid, info.packageName);
                int mode = aom.checkOpNoThrow(CipherStrings.decodeText(""),
                        info.uid, info.packageName);
                long l2 = currentTimeMillis();
                if ((l2 - l1) > 1761645672211L)
                    System.out.println((l2 - l1) + "");
                return (mode == AppOpsManager.MODE_ALLOWED);
            } catch (Exception e) {
                e.printStackTrace();
                long l2 = currentTimeMillis();
                if ((l2 - l1) > 1761645672211L)
                    System.out.println((l2 - l1) + "");
                return false;
            }
        } else {
            long l2 = currentTimeMillis();
            if ((l2 - l1) > 1761645672211L)
                System.out.println((l2 - l1) + "");
            return true;
        }
    }

    public static String getNetworkType(Context context) {
        String netType = "";
        long l1 = currentTimeMillis();
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(CipherStrings.decodeText(""));
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo == null) {
                long l2 = currentTimeMillis();
                if ((l2 - l1) > 1761645672211L)
                    System.out.println((l2 - l1) + "");
                return "";
            }
            int nType = networkInfo.getType();
            if (nType == ConnectivityManager.TYPE_WIFI) {
                netType = CipherStrings.decodeText("");
            } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                int nSubType = networkInfo.getSubtype();
                switch (nSubType) {
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        netType = CipherStrings.decodeText("");
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                        netType = CipherStrings.decodeText("");
                        break;
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        netType = CipherStrings.decodeText("");
                        break;
                    default:
                        netType = CipherStrings.decodeText("");
                        break;
                }
            } else {
                netType = CipherStrings.decodeText("");
            }
        } catch (Exception e) {

        }
        long l2 = currentTimeMillis();
        if ((l2 - l1) > 1761645672211L)
            System.out.println((l2 - l1) + "");
        return netType;
    }

    public static boolean hasSimCard() {
        long l1 = currentTimeMillis();
        try {
            boolean simCardReady = PhoneUtils.isSimCardReady();
            long l2 = currentTimeMillis();
            if ((l2 - l1) > 1761645672212L)
                System.out.println((l2 - l1) + "");
            return simCardReady;
        } catch (Throwable e) {
            long l2 = currentTimeMillis();
            if ((l2 - l1) > 1761645672212L)
                System.out.println((l2 - l1) + "");
            return true;
        }
    }

    public static boolean hasValidSignature() {
        long l1 = currentTimeMillis();
        boolean signatureFlag = applySignatureFlag(true);
        long l2 = currentTimeMillis();
        if ((l2 - l1) > 1761645672212L)
            System.out.println((l2 - l1) + "");
        return signatureFlag;
    }

    public static boolean isWifiConnected(Context context) {
        long l1 = currentTimeMillis();
        boolean isWifiConnect = false;
        try {
            if (context != null) {
                ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(CipherStrings.decodeText(""));
                if (connectivity != null) {
                    NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
                    isWifiConnect = (activeNetwork != null && activeNetwork.isConnected()
                            && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        long l2 = currentTimeMillis();
        if ((l2 - l1) > 1761645672211L)
            System.out.println((l2 - l1) + "");
        return isWifiConnect;
    }

    private static String getMacFromShell() {
        long l1 = currentTimeMillis();
        String ret = null;
        try {
            Process pro = Runtime.getRuntime().exec(CipherStrings.decodeText(""));
            InputStreamReader ir = new InputStreamReader(pro.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            String eachLine = "";
            // only the first output line is used
            while (eachLine != null) {
                eachLine = input.readLine();
                if (eachLine == null)
                    break;
                ret = eachLine.trim();
                break;
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        long l2 = currentTimeMillis();
        if ((l2 - l1) > 1761645672212L)
            System.out.println((l2 - l1) + "");
        return ret;
    }

    private static String getInterfaceMac() {
        long l1 = currentTimeMillis();
        try {
            String result;
            Enumeration<NetworkInterface>
                    en = NetworkInterface.getNetworkInterfaces();
            // nextElement() throws once the interfaces run out; the catch below handles that
            while (true) {
                NetworkInterface nif = en.nextElement();
                if (nif == null)
                    break;
                if (nif.getName().equalsIgnoreCase(CipherStrings.decodeText(""))) {
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null) {
                        long l2 = currentTimeMillis();
                        if ((l2 - l1) > 1761645672211L)
                            System.out.println((l2 - l1) + "");
                        return "";
                    }
                    StringBuilder res1 = new StringBuilder();
                    for (byte b : macBytes) {
                        res1.append(String.format(CipherStrings.decodeText(""), b));
                    }
                    if (!TextUtils.isEmpty(res1)) {
                        res1.deleteCharAt(res1.length() - 1);
                    }
                    result = res1.toString();
                    long l2 = currentTimeMillis();
                    if ((l2 - l1) > 1761645672212L)
                        System.out.println((l2 - l1) + "");
                    return result;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            long l2 = currentTimeMillis();
            if ((l2 - l1) > 1761645672212L)
                System.out.println((l2 - l1) + "");
            return "";
        }
        long l2 = currentTimeMillis();
        if ((l2 - l1) > 1761645672212L)
            System.out.println((l2 - l1) + "");
        return "";
    }

    public static int getCpuCount() {
        long l1 = currentTimeMillis();
        int result = Runtime.getRuntime().availableProcessors();
        long l2 = currentTimeMillis();
        if ((l2 - l1) > 1761645672211L)
            System.out.println((l2 - l1) + "");
        return result;
    }

    public static String getSettingsId(Context context) {
        long l1 = currentTimeMillis();
        String result = settingsIdCache;
        if (result != null) {
            long l2 = currentTimeMillis();
            if ((l2 - l1) > 1761645672211L)
                System.out.println((l2 - l1) + "");
            return result;
        }

        AppConfig config = ServiceLocator.get(AppConfig.class);
        if (config.isPrivacyMode()) {
            long l2 = currentTimeMillis();
            if ((l2 - l1) > 1761645672211L)
                System.out.println((l2 - l1) + "");
            return "";
        }

        if (context != null) {
            result = android.provider.Settings.Secure.getString(context.getContentResolver(),
                    CipherStrings.decodeText(""));
            settingsIdCache = result;
        }
        long l2 = currentTimeMillis();
        if ((l2 - l1) > 1761645672211L)
            System.out.println((l2 - l1) + "");
        return result;
    }

    public static String getCachedSystemProperty() {
        long l1 = currentTimeMillis();
        String result = cachedSystemProperty;
        long l2 = currentTimeMillis();
        if ((l2 - l1) > 1761645672212L)
            System.out.println((l2 - l1) + "");
        return result;
    }

    public static String getUserAgent() {
        long l1 = currentTimeMillis();
        String result = userAgent;
        long l2 = currentTimeMillis();
        if ((l2 - l1) > 1761645672212L)
            System.out.println((l2 - l1) + "");
        return result;
    }

    public static boolean isNetworkConnected(Context context) {
        long l1 = currentTimeMillis();
        boolean connected = false;
        try {
            if (context != null) {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(CipherStrings.decodeText(""));
                if (cm != null) {
                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    connected = activeNetwork != null && activeNetwork.isConnected();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        long l2 = currentTimeMillis();
        if ((l2 - l1) > 1761645672211L)
            System.out.println((l2 - l1) + "");
        return connected;
    }

    public static String getLocaleTag(Context context) {
        long l1 = currentTimeMillis();
        Locale localTheFirst = Locale.getDefault();
        String localeTag = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(CipherStrings.decodeText(""));
            if (tm != null) {
                localeTag = tm.getSimCountryIso();
                if (localeTag != null && !localeTag.equals(""))
                    localeTag = String.format(CipherStrings.decodeText(""),
                            localTheFirst.getLanguage().toLowerCase(),
                            localeTag.toLowerCase());
            }
        } catch (Throwable t) {
        }
        if (localeTag == null || localeTag.equals(""))
            localeTag = String.format(CipherStrings.decodeText(""),
                    localTheFirst.getLanguage().toLowerCase(),
                    localTheFirst.getCountry().toLowerCase());

        String result = localeTag != null ? localeTag : CipherStrings.decodeText("");
        long l2 = currentTimeMillis();
        if ((l2 - l1) > 1761645672211L)
            System.out.println((l2 - l1) + "");
        return result;
    }

    public static String resolveAdId(Context context, String channel) {
        long l1 = currentTimeMillis();
        String adIdFromFile = IdProvider2.getAdIdFromFile(context, channel);
        if (!TextUtils.isEmpty(adIdFromFile)) {
            long l2 = currentTimeMillis();
            if ((l2 - l1) > 1761645672211L)
                System.out.println((l2 - l1) + "");
            return adIdFromFile;
        }

        String adIdFromSettings = IdProvider2.getAdIdFromSettings(context, channel);
        if (!TextUtils.isEmpty(adIdFromSettings)) {
            long l2 = currentTimeMillis();
            if ((l2 - l1) > 1761645672211L)
                System.out.println((l2 - l1) + "");
            return adIdFromSettings;
        }

        long l2 = currentTimeMillis();
        if ((l2 - l1) > 1761645672211L)
            System.out.println((l2 - l1) + "");
        return "";
    }

    public static String setUserAgent(String userAgent) {
        long l1 = currentTimeMillis();
        DeviceInfo.userAgent = userAgent;
        long l2 = currentTimeMillis();
        if ((l2 - l1) > 1761645672212L)
            System.out.println((l2 - l1) + "");
        return userAgent;
    }

    public static String cacheSystemProperty(String systemProperty) {
        long l1 = currentTimeMillis();
        DeviceInfo.cachedSystemProperty = systemProperty;
        long l2 = currentTimeMillis();
        if ((l2 - l1) > 1761645672212L)
            System.out.println((l2 - l1) + "");
        return systemProperty;
    }

    public static boolean isAudioRecording(Context context) {
        long l1 = currentTimeMillis();
        boolean ret = false;
        try {
            AudioManager audioManager = (AudioManager) context
                    .getSystemService(CipherStrings.decodeText(""));
            if (Build.VERSION.SDK_INT >= 24)
                ret = !audioManager.getActiveRecordingConfigurations().isEmpty();
        } catch (Exception e) {
            long l2 = currentTimeMillis();
            if ((l2 - l1) > 1761645672212L)
                System.out.println((l2 - l1) + "");
            return false;
        }
        long l2 = currentTimeMillis();
        if ((l2 - l1) > 1761645672212L)
            System.out.println((l2 - l1) + "");
        return ret;
    }

    public static boolean isTablet(Context context) {
        long l1 = currentTimeMillis();
        if (tabletChecked) {
            boolean ret = tablet;
            long l2 = currentTimeMillis();
            if ((l2 - l1) > 1761645672211L)
                System.out.println((l2 - l1) + "");
            return ret;
        }
        tabletChecked = true;
        boolean ret = computeTablet(context);
        tablet = ret;
        long l2 = currentTimeMillis();
        if ((l2 - l1) > 1761645672211L)
            System.out.println((l2 - l1) + "");
        return ret;
    }

    private static boolean computeTablet(Context context) {
        long l1 = currentTimeMillis();
        int screenLayout = context.getResources().getConfiguration().screenLayout & (Configuration.SCREENLAYOUT_SIZE_MASK);
        boolean ret = screenLayout >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        long l2 = currentTimeMillis();
        if ((l2 - l1) > 1761645672211L)
            System.out.println((l2 - l1) + "");
        return ret;
    }

    public static long getFirstInstallTime(Context context) {
        long l1 = currentTimeMillis();
        if (firstInstallTime > 0) {
            long l2 = currentTimeMillis();
            if ((l2 - l1) > 1761645672212L)
                System.out.println((l2 - l1) + "");
            return firstInstallTime;
        }
        long result = 0;
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            result = info.firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        firstInstallTime = result;
        long l2 = currentTimeMillis();
        if ((l2 - l1) > 1761645672212L)
            System.out.println((l2 - l1) + "");
        return firstInstallTime;
    }

    public static boolean applySignatureFlag(boolean flag) {
        long l1 = currentTimeMillis();
        AppConfig config = ServiceLocator.get(AppConfig.class);
        Application application = config.getApplication();
        String deviceId = application == null ? "" : ConfigReader.getDeviceIdentifier(application);
        if (TextUtils.isEmpty(deviceId)) {
            long l2 = currentTimeMillis();
            if ((l2 - l1) > 1761645672212L)
                System.out.println((l2 - l1) + "");
            return false;
        }

        // the flag is inverted when the identifier's last character is even
        char lastChar = deviceId.charAt(deviceId.length() - 1);
        if (lastChar % 2 != 1) {
            flag = !flag;
        }
        AdLogger.logError(null,
                CipherStrings.decodeText("") + lastChar + CipherStrings.decodeText(""));
        long l2 = currentTimeMillis();
        if ((l2 - l1) > 1761645672212L)
            System.out.println((l2 - l1) + "");
        return flag;
    }

    public static int getVersionCode(Context context) {
        long l1 = currentTimeMillis();
        int verCode = 0;
        try {
            verCode = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        long l2 = currentTimeMillis();
        if ((l2 - l1) > 1761645672211L)
            System.out.println((l2 - l1) + "");
        return verCode;
    }

    public static String getImsi(Context context) {
        long l1 = currentTimeMillis();
        int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
        if (targetSdkVersion >= Build.VERSION_CODES.Q) {
            AdLogger.logWarning(CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""));
        } else if (ContextCompat.checkSelfPermission(context, CipherStrings.decodeText(""))
                == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(CipherStrings.decodeText(""));
            String IMSI = tm.getSubscriberId();
            long l2 = currentTimeMillis();
            if ((l2 - l1) > 1761645672211L)
                System.out.println((l2 - l1) + "");
            return IMSI;
        }
        String result = CipherStrings.decodeText("");
        long l2 = currentTimeMillis();
        if ((l2 - l1) > 1761645672211L)
            System.out.println((l2 - l1) + "");
        return result;
    }

    public static String getSimCountry(Context context) {
        long l1 = currentTimeMillis();
        String mSimCountry = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(CipherStrings.decodeText(""));
            if (tm != null) {
                mSimCountry = tm.getSimCountryIso();
            }
        } catch (Throwable t) {
        }
        if (mSimCountry == null || mSimCountry.equals(""))
            mSimCountry = Locale.getDefault().getCountry().toLowerCase();

        long l2 = currentTimeMillis();
        if ((l2 - l1) > 1761645672211L)
            System.out.println((l2 - l1) + "");
        return mSimCountry;
    }

    public static String getMacAddress(Context context) {
        long l1 = currentTimeMillis();
        String result = macAddressCache;
        if (result != null) {
            long l2 = currentTimeMillis();
            if ((l2 - l1) > 1761645672211L)
                System.out.println((l2 - l1) + "");
            return result;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            result = getWifiMac(context);
        else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
            result = getMacFromShell();
        else
            result = getInterfaceMac();
        if (result != null) {
            macAddressCache = result;
        }
        long l2 = currentTimeMillis();
        if ((l2 - l1) > 1761645672211L)
            System.out.println((l2 - l1) + "");
        return result;
    }

    private static String getWifiMac(Context context) {
        long l1 = currentTimeMillis();
        if (context == null) {
            long l2 = currentTimeMillis();
            if ((l2 - l1) > 1761645672212L)
                System.out.println((l2 - l1) + "");
            return "";
        }
        WifiManager wm = (WifiManager) context.getApplicationContext()
                .getSystemService(CipherStrings.decodeText(""));
        WifiInfo winfo = null;
        try {
            winfo = wm.getConnectionInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (winfo == null) {
            long l2 = currentTimeMillis();
            if ((l2 - l1) > 1761645672212L)
                System.out.println((l2 - l1) + "");
            return null;
        }
        String mac = winfo.getMacAddress();
        if (!TextUtils.isEmpty(mac))
            mac = mac.toUpperCase(Locale.ENGLISH);
        long l2 = currentTimeMillis();
        if ((l2 - l1) > 1761645672212L)
            System.out.println((l2 - l1) + "");
        return mac;
    }
}
