/*
 * Builds a server-to-server bid request for one ad placement and reports a GDTS2SBiddingBean.Resp,
 * or an error message, to a BidCallback. requestBidding chooses the transport. requestBidByJson
 * serializes a BidRequestModel with fastjson and maps the JSON reply into a Resp by hand.
 * requestBidByProto builds a protobuf Req, passing most identifying fields through Crypto.encrypt,
 * and gets a Resp back from ProtobufRequest. Both paths fill the request from the same helpers:
 * getAppLabel, getNetworkTypeCode, isWxInstalled and getSdkVersion, plus screen, device and ID
 * values from ScreenUtils, DeviceInfo, AppConfig and ConfigReader. The class is a singleton,
 * obtained through getInstance.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.googlecode.protobuf.format.JsonFormat;
import com.qq.e.comm.managers.GDTAdSdk;
import com.yao.guang.adsource.gdtsource.bidding.pb.GDTS2SBiddingBean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The unqualified context that requestBidByProto passes to ProtobufRequest is not declared here,
 * so it is inherited from AdSourceBase, whose constructor receives the application context.
 */
public final class SdkBidder extends AdSourceBase {

    /**
     * This is the package name that isWxInstalled checks. It is decoded once, when the class is
     * initialised.
     */
    private static final String wxPackageName = CipherStrings.decodeText("");
    /**
     * getSdkVersion reads the static field named here, on the class named by sdkClassName. If
     * either name fails to resolve, the version is the empty string.
     */
    private static final String sdkVersionField = CipherStrings.decodeText("");
    private static final String sdkClassName = CipherStrings.decodeText("");

    /**
     * 检测指定包名的应用是否已安装
     */
    public static boolean isPackageInstalled(String packageName) {
        // A null or empty name returns false straight away, without querying the PackageManager.
        long ctmStart = System.currentTimeMillis();
        if (TextUtils.isEmpty(packageName)) {
            long ctmEnd = System.currentTimeMillis();
            long _diff = ctmEnd - ctmStart;
            if (_diff > 1761645661069L) System.out.println(_diff + "");
            return false;
        }
        try {
            final Context c = AppConfig.getAppContext();
            // getPackageInfo throws NameNotFoundException for a package that is not installed. The
            // catch below turns that, and any other failure such as a missing context, into false.
            PackageInfo info = c.getPackageManager().getPackageInfo(packageName, 256);
            long ctmEnd = System.currentTimeMillis();
            long _diff = ctmEnd - ctmStart;
            if (_diff > 1761645661070L) System.out.println(_diff + "");
            return info != null;
        } catch (Throwable t) {
            long ctmEnd = System.currentTimeMillis();
            long _diff = ctmEnd - ctmStart;
            if (_diff > 1761645661070L) System.out.println(_diff + "");
            return false;
        }
    }

    /**
     * 以 JSON 方式请求竞价
     */
    private void requestBidByJson(String appId, String posId, String token, String sessionId, BidCallback<GDTS2SBiddingBean.Resp> callback) {
        // Builds a BidRequestModel with exactly one impression, then posts it as JSON. Fields such
        // as the token and app id stay in plain text here, while requestBidByProto encrypts them.
        long ctmStart = System.currentTimeMillis();
        BidRequestModel requestModel = new BidRequestModel();
        // The request id and the impression id are generated separately, so each request gets two
        // fresh ids.
        requestModel.id = IdGenerator.generateId();
        BidRequestModel.Imp imp = new BidRequestModel.Imp();
        imp.id = IdGenerator.generateId();
        imp.bidfloorcur = CipherStrings.decodeText("");
        BidRequestModel.Imp.Video video = new BidRequestModel.Imp.Video();
        // The video size uses the app screen height. The device block below uses getScreenHeight
        // for height but getAppScreenWidth for width, and requestBidByProto uses the same mix.
        video.h = ScreenUtils.getAppScreenHeight();
        video.w = ScreenUtils.getAppScreenWidth();
        imp.video = video;
        imp.tagid = posId;
        List<BidRequestModel.Imp> imps = new ArrayList<>();
        imps.add(imp);
        requestModel.imp = imps;
        BidRequestModel.App app = new BidRequestModel.App();
        app.id = appId;
        app.bundle = AppUtils.getAppPackageName();
        app.name = getAppLabel(AppConfig.getAppContext());
        requestModel.app = app;
        BidRequestModel.Device device = new BidRequestModel.Device();
        device.ua = DeviceInfo.getUserAgent();
        device.h = ScreenUtils.getScreenHeight();
        device.w = ScreenUtils.getAppScreenWidth();
        device.connectiontype = getNetworkTypeCode();
        // The assignment expression stores the raw IMEI in device.imei and hashes that same value,
        // so ifa always equals the hashed form of imei.
        device.ifa = HashUtil.hashString(device.imei = DeviceInfo.getImei(AppConfig.getAppContext()));
        device.sessionId = sessionId;
        BidRequestModel.Device.Geo geo = new BidRequestModel.Device.Geo();
        geo.country = CipherStrings.decodeText("");
        device.geo = geo;
        device.make = Build.MANUFACTURER;
        device.model = Build.MODEL;
        device.os = CipherStrings.decodeText("");
        device.osv = Build.VERSION.RELEASE;
        device.devicetype = CipherStrings.decodeText("");
        device.language = CipherStrings.decodeText("");
        BidRequestModel.Device.DeviceExt deviceExt = new BidRequestModel.Device.DeviceExt();
        deviceExt.oaid = AppConfig.getOaid(AppConfig.getAppContext());
        deviceExt.androidId = ConfigReader.getDeviceIdentifier(AppConfig.getAppContext());
        device.ext = deviceExt;
        requestModel.device = device;
        BidRequestModel.Ext ext = new BidRequestModel.Ext();
        ext.buyerId = token;
        ext.wxInstalled = isWxInstalled();
        ext.opensdkVer = getSdkVersion();
        // getSDKInfo is asked about this placement id, so the SDK info block matches the tagid set
        // on the impression.
        ext.sdkInfo = GDTAdSdk.getGDTAdManger().getSDKInfo(posId);
        requestModel.ext = ext;
        String targetUrl = CipherStrings.decodeText("");
        try {
            // fastjson turns the model into a string, which is then re-parsed into the org.json
            // JSONObject that setParams takes. A failure here or while building the request goes
            // to the outer catch and reaches onFail.
            JSONObject requestJson = new JSONObject(JSON.toJSONString(requestModel));
            JsonRequest2.ClientRequest clientRequest = JsonRequest2.create(AppConfig.getAppContext());
            JsonRequest2.ClientRequest request = (JsonRequest2.ClientRequest) clientRequest.setShouldRetry().setRawJson().setJsonBody();
            ApiRequest apiRequest = (ApiRequest) request.setUrl(targetUrl).setMethod(Request.Method.POST).setParams(requestJson).setSuccessListener(response -> {
                long ctmStartInner = System.currentTimeMillis();
                try {
                    String _str = "";
                    // Every top-level field falls back to "" when missing, so a reply with none of
                    // these keys still produces a Resp with empty strings.
                    GDTS2SBiddingBean.Resp.Builder respSrc = GDTS2SBiddingBean.Resp.newBuilder()
                            .setId(response.optString(CipherStrings.decodeText(""), _str))
                            .setBidid(response.optString(CipherStrings.decodeText(""), _str))
                            .setCur(response.optString(CipherStrings.decodeText(""), _str))
                            .setToken(response.optString(CipherStrings.decodeText(""), _str))
                            .setNbr(response.optString(CipherStrings.decodeText(""), _str));
                    // A missing or empty seat array skips the loop entirely, and the callback then
                    // receives a Resp with no seatbids.
                    JSONArray seats = response.optJSONArray(CipherStrings.decodeText(""));
                    if (seats != null && seats.length() > 0) {
                        for (int i = 0; i < seats.length(); i++) {
                            JSONObject seat = seats.optJSONObject(i);
                            // Entries that are not JSON objects are skipped rather than failing
                            // the response.
                            if (seat == null) continue;
                            GDTS2SBiddingBean.SeatBid.Builder seatBuilder = GDTS2SBiddingBean.SeatBid.newBuilder()
                                    .setSeat(seat.optString(CipherStrings.decodeText(""), _str));
                            JSONArray bids = seat.optJSONArray(CipherStrings.decodeText(""));
                            if (bids != null && bids.length() > 0) {
                                for (int j = 0; j < bids.length(); j++) {
                                    JSONObject bid = bids.optJSONObject(j);
                                    if (bid == null) continue;
                                    // The price is read as a string, with a decoded default, and
                                    // then parsed. For example, "1.5" becomes 1.5. A non-numeric
                                    // value throws NumberFormatException, which is caught below,
                                    // so one bad bid makes the whole response go to onFail.
                                    String sPrice = bid.optString(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
                                    seatBuilder.addBid(GDTS2SBiddingBean.Bid.newBuilder()
                                            .setPrice(Double.parseDouble(sPrice))
                                            .setLurl(bid.optString(CipherStrings.decodeText(""), _str))
                                            .setNurl(bid.optString(CipherStrings.decodeText(""), _str))
                                            .setId(bid.optString(CipherStrings.decodeText(""), _str))
                                            .setImpid(bid.optString(CipherStrings.decodeText(""), _str))
                                            .setCid(bid.optString(CipherStrings.decodeText(""), _str))
                                            .setCrid(bid.optString(CipherStrings.decodeText(""), _str))
                                            .setBundle(bid.optString(CipherStrings.decodeText(""), _str))
                                            // h 与 w 默认使用设备宽高
                                            .setH(bid.optInt(CipherStrings.decodeText(""), requestModel.device.h))
                                            .setW(bid.optInt(CipherStrings.decodeText(""), requestModel.device.w))
                                            .build());
                                }
                            }
                            // A seat is added even when it had no usable bids, so a seat can reach
                            // the caller with an empty bid list.
                            respSrc.addSeatbid(seatBuilder.build());
                        }
                    }
                    callback.onSuccess(respSrc.build());
                } catch (Exception e) {
                    // The message passed on may be null, for example for a NullPointerException.
                    callback.onFail(e.getMessage());
                }
                long ctmEndInner = System.currentTimeMillis();
                long _inner = ctmEndInner - ctmStartInner;
                if (_inner > 1761645661071L) System.out.println(_inner + "");
            }).setErrorListener(volleyError -> {
                long ctmStartInner = System.currentTimeMillis();
                String _errDefault = CipherStrings.decodeText("");
                // A null VolleyError is reported with the decoded default text instead of a
                // null-dereference.
                String msg = (volleyError != null) ? volleyError.getMessage() : _errDefault;
                callback.onFail(msg);
                long ctmEndInner = System.currentTimeMillis();
                long _inner = ctmEndInner - ctmStartInner;
                if (_inner > 1761645661071L) System.out.println(_inner + "");
            }).build();
            apiRequest.execute();
        } catch (Exception e) {
            // Catches errors from JSON conversion, request construction and execute. Failures on
            // the network side arrive through the error listener instead.
            callback.onFail(e.getMessage());
        }
        final long ctmEnd = System.currentTimeMillis();
        final long _diff = ctmEnd - ctmStart;
        if (_diff > 1761645661069L) System.out.println(_diff + "");
    }

    /**
     * 以 Protobuf 方式请求竞价
     */
    private void requestBidByProto(String appId, String posId, String token, String sessionId, BidCallback<GDTS2SBiddingBean.Resp> callback) {
        // Unlike the JSON path, there is no try/catch here. An exception while building the
        // message or starting the request reaches the caller of requestBidding, not
        // callback.onFail.
        long ctmStart = System.currentTimeMillis();
        int code = getNetworkTypeCode();
        // The buyer id, app fields, placement id, session id and most device fields are encrypted.
        // The currency, os, device type, language and country constants are sent as decoded, in
        // both paths.
        GDTS2SBiddingBean.Ext ext = GDTS2SBiddingBean.Ext.newBuilder()
                .setBuyerId(Crypto.encrypt(token))
                .setWxInstalled(isWxInstalled())
                .setOpensdkVer(getSdkVersion())
                .setSdkInfo(GDTAdSdk.getGDTAdManger().getSDKInfo(posId))
                .build();
        GDTS2SBiddingBean.App.Builder appBuilder = GDTS2SBiddingBean.App.newBuilder()
                .setId(Crypto.encrypt(appId))
                .setBundle(Crypto.encrypt(AppUtils.getAppPackageName()))
                .setName(Crypto.encrypt(getAppLabel(AppConfig.getAppContext())));
        GDTS2SBiddingBean.Imp.Builder impBuilder = GDTS2SBiddingBean.Imp.newBuilder()
                .setBidfloorcur(CipherStrings.decodeText(""))
                .setTagid(Crypto.encrypt(posId));
        GDTS2SBiddingBean.Video video = GDTS2SBiddingBean.Video.newBuilder()
                .setH(ScreenUtils.getAppScreenHeight()).setW(ScreenUtils.getAppScreenWidth()).build();
        impBuilder.setVideo(video);
        GDTS2SBiddingBean.Device.Builder deviceBuilder = GDTS2SBiddingBean.Device.newBuilder()
                .setUa(Crypto.encrypt(DeviceInfo.getUserAgent()))
                .setH(ScreenUtils.getScreenHeight())
                .setW(ScreenUtils.getAppScreenWidth())
                .setConnectiontype(code)
                .setIfa(Crypto.encrypt(DeviceInfo.getImei(AppConfig.getAppContext())))
                .setMake(Crypto.encrypt(Build.MANUFACTURER))
                .setModel(Crypto.encrypt(Build.MODEL))
                .setOsv(Crypto.encrypt(Build.VERSION.RELEASE))
                .setOs(CipherStrings.decodeText(""))
                .setDevicetype(CipherStrings.decodeText(""))
                .setLanguage(CipherStrings.decodeText(""))
                .setGeo(GDTS2SBiddingBean.Geo.newBuilder().setCountry(CipherStrings.decodeText("")).build())
                .setExt(GDTS2SBiddingBean.DeviceExt.newBuilder().setOaid(Crypto.encrypt(AppConfig.getOaid(AppConfig.getAppContext()))).setAndroidId(Crypto.encrypt(ConfigReader.getDeviceIdentifier(AppConfig.getAppContext()))).build());
        GDTS2SBiddingBean.Req.Builder reqBuilder = GDTS2SBiddingBean.Req.newBuilder()
                .setExt(ext)
                .setApp(appBuilder)
                .addImp(impBuilder)
                .setSessionId(Crypto.encrypt(sessionId))
                .setDevice(deviceBuilder);
        // The URL is assembled from the channel code and two constants. The JSON path uses a
        // single constant URL instead.
        String targetUrl = ConfigReader.buildQueryString(
                ConfigReader.getChannelCode(),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""));
        // The request is typed with Resp's default instance and carries the built Req as its body,
        // so the listener receives a Resp directly and needs no field mapping.
        ProtobufRequest apiRequest = (ProtobufRequest) ProtobufRequest.createRequest(context, GDTS2SBiddingBean.Resp.getDefaultInstance())
                .setExtraMessage(reqBuilder.build())
                .setUrl(targetUrl)
                .setMethod(Request.Method.POST)
                .setListener(new Response.Listener<GDTS2SBiddingBean.Resp>() {
                    @Override
                    public void onResponse(GDTS2SBiddingBean.Resp response) {
                        long ctmStartInner = System.currentTimeMillis();
                        // JsonFormat.printToString only runs when debug logging is on, so the cost
                        // of printing the whole response is paid only then.
                        if (AdLogger.isDebugEnabled()) {
                            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + JsonFormat.printToString(response));
                        }
                        callback.onSuccess(response);
                        long ctmEndInner = System.currentTimeMillis();
                        long _inner = ctmEndInner - ctmStartInner;
                        if (_inner > 1761645661071L) System.out.println(_inner + "");
                    }
                })
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        long ctmStartInner = System.currentTimeMillis();
                        // There is no null check here, unlike the JSON error listener, so this
                        // relies on Volley always passing an error object.
                        callback.onFail(volleyError.getMessage());
                        long ctmEndInner = System.currentTimeMillis();
                        long _inner = ctmEndInner - ctmStartInner;
                        if (_inner > 1761645661071L) System.out.println(_inner + "");
                    }
                }).build();
        apiRequest.execute();
        final long ctmEnd = System.currentTimeMillis();
        final long _diff = ctmEnd - ctmStart;
        if (_diff > 1761645661068L) System.out.println(_diff + "");
    }

    /**
     * 获取应用名称
     */
    private String getAppLabel(Context context) {
        // AppUtils.getAppName is tried first. loadLabel is used only when that threw or returned
        // an empty string. If both fail, the result is "".
        long ctmStart = System.currentTimeMillis();
        String _res = "";
        try {
            String utilLabel = AppUtils.getAppName();
            _res = utilLabel;
        } catch (Exception ignored) {
        }
        try {
            if (TextUtils.isEmpty(_res)) {
                String labelLoader = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
                _res = labelLoader;
            }
        } catch (Exception ignored) {
        }
        long ctmEnd = System.currentTimeMillis();
        long _diff = ctmEnd - ctmStart;
        if (_diff > 1761645661070L) System.out.println(_diff + "");
        return _res;
    }

    /**
     * 网络类型编码
     */
    private int getNetworkTypeCode() {
        long ctmStart = System.currentTimeMillis();
        // Codes are 1 for ethernet, 2 for Wi-Fi, and 4, 5, 6 for 2G, 3G and 4G. Code 3 is never
        // produced. For example, NETWORK_WIFI gives 2, while any type not listed here keeps 0.
        int networkTypeCode = 0; // 默认代表未知
        try {
            NetworkUtils.NetworkType type = NetworkUtils.getNetworkType();
            if (type == NetworkUtils.NetworkType.NETWORK_ETHERNET) {
                networkTypeCode = 1; // 有线网络
            } else if (type == NetworkUtils.NetworkType.NETWORK_WIFI) {
                networkTypeCode = 2; // Wi-Fi 网络
            } else if (type == NetworkUtils.NetworkType.NETWORK_2G) {
                networkTypeCode = 4; // 2G 网络
            } else if (type == NetworkUtils.NetworkType.NETWORK_3G) {
                networkTypeCode = 5; // 3G 网络
            } else if (type == NetworkUtils.NetworkType.NETWORK_4G) {
                networkTypeCode = 6; // 4G 网络
            }
        } catch (Exception e) {
            // If the lookup throws, the code stays at 0, so the request still goes out, marked as
            // unknown network.
            e.printStackTrace();
        }
        final long ctmEnd = System.currentTimeMillis();
        final long _diff = ctmEnd - ctmStart;
        if (_diff > 1761645661068L) System.out.println(_diff + "");
        return networkTypeCode;
    }

    /**
     * 微信安装检测
     */
    public static boolean isWxInstalled() {
        // Delegates to isPackageInstalled with the decoded package name. Both request paths call
        // this once per request.
        long ctmStart = System.currentTimeMillis();
        boolean pkgInstalled = isPackageInstalled(wxPackageName);
        long ctmEnd = System.currentTimeMillis();
        long _diff = ctmEnd - ctmStart;
        if (_diff > 1761645661069L) System.out.println(_diff + "");
        return pkgInstalled;
    }

    /**
     * 单例
     */
    public static class InstanceHolder {
        /**
         * The holder idiom means the JVM creates INSTANCE the first time InstanceHolder is used,
         * and class-initialisation rules make that thread-safe without locking.
         */
        private static final SdkBidder INSTANCE = new SdkBidder();

        private InstanceHolder() {}

        public static SdkBidder getInstance() {
            long ctmStart = System.currentTimeMillis();
            SdkBidder _res = INSTANCE;
            long ctmEnd = System.currentTimeMillis();
            long _diff = ctmEnd - ctmStart;
            if (_diff > 1761645661065L) System.out.println(_diff + "");
            return _res;
        }
    }
    /**
     * Delegates to InstanceHolder, so both getInstance methods return the same object.
     */
    public static SdkBidder getInstance() {
        long ctmStart = System.currentTimeMillis();
        SdkBidder _res = InstanceHolder.getInstance();
        long ctmEnd = System.currentTimeMillis();
        long _diff = ctmEnd - ctmStart;
        if (_diff > 1761645661067L) System.out.println(_diff + "");
        return _res;
    }

    /**
     * Reads a static String field by reflection. Because the field is static, the object passed to
     * get is ignored. A null value returns "". A non-String value throws ClassCastException, which
     * is caught, so it also returns "".
     */
    public static String getSdkVersion() {
        long ctmStart = System.currentTimeMillis();
        try {
            // 反射目标 SDK 类
            Class<?> clazz = Class.forName(sdkClassName);
            // 获取静态版本字段
            Field versionField = clazz.getDeclaredField(sdkVersionField);
            // Needed when the field is not public. Without it, get throws IllegalAccessException,
            // which the catch turns into "".
            versionField.setAccessible(true);
            Object res = versionField.get(clazz);
            if (res != null) {
                String _ref = (String) res;
                long ctmEnd = System.currentTimeMillis();
                long _diff = ctmEnd - ctmStart;
                if (_diff > 1761645661070L) System.out.println(_diff + "");
                return _ref;
            }
        } catch (Throwable e) {
            // 捕获所有异常（SDK 未集成、类/字段不存在、权限不足等）
        }
        long ctmEnd = System.currentTimeMillis();
        long _diff = ctmEnd - ctmStart;
        if (_diff > 1761645661070L) System.out.println(_diff + "");
        // 获取失败返回空字符串
        String _d = "";
        return _d;
    }
    @Override
    public String getSourceName() {
        long ctmStart = System.currentTimeMillis();
        long ctmEnd = System.currentTimeMillis();
        long _diff = ctmEnd - ctmStart;
        if (_diff > 1761645661069L) System.out.println(_diff + "");
        return null;
    }

    /**
     * Only InstanceHolder calls this. It hands the application context to AdSourceBase once for
     * the single instance.
     */
    private SdkBidder() {
        super(AppConfig.getAppContext());
    }

    /**
     * 执行竞价请求
     */
    @WorkerThread
    public void requestBidding(String appId, String posId, String token, String jsonSessionId, String protoSessionId, BidCallback<GDTS2SBiddingBean.Resp> callback) {
        // Above 30499, the JSON path runs only when isInSpecialList matches the decoded key. Below
        // that, it runs only when fallback is enabled. For example, a code of 30400 with fallback
        // off goes to requestBidByProto with protoSessionId. Each path receives only its own
        // session id. The @WorkerThread hint matters because package lookup, reflection and
        // serialization all run synchronously on the calling thread before execute.
        long ctmStart = System.currentTimeMillis();
        if (AppConfig.getSuccessCode() >= 30500) {
            boolean _inSpecial = AdConfigManager.getInstance().isInSpecialList(CipherStrings.decodeText(""));
            if (_inSpecial) {
                requestBidByJson(appId, posId, token, jsonSessionId, callback);
            } else {
                requestBidByProto(appId, posId, token, protoSessionId, callback);
            }
        } else {
            boolean _isFallbackEnabled = AdConfigManager.getInstance().isFallbackEnabled();
            if (_isFallbackEnabled) {
                requestBidByJson(appId, posId, token, jsonSessionId, callback);
            } else {
                requestBidByProto(appId, posId, token, protoSessionId, callback);
            }
        }
        final long ctmEnd = System.currentTimeMillis();
        final long _diff = ctmEnd - ctmStart;
        if (_diff > 1761645661068L) System.out.println(_diff + "");
    }

}
