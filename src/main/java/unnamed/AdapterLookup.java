/*
 * Maps version keys to AdVersion constants and turns them into a target code and name.
 * lookupTarget reads the code and name straight from the AdVersion enum. getTarget resolves them
 * through AdPlatformManager.findInfo and remembers each hit in targetCache. preloadTargets fills
 * that cache ahead of time by running every key of versionByKey through getTarget.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.yao.guang.adcore.ad.loader.AdVersion;

import java.util.HashMap;
import java.util.Map;

public class AdapterLookup {
    /**
     * Filled once in the static block below; its key set is what preloadTargets walks.
     */
    public static final Map<String, AdVersion> versionByKey = new HashMap<>();

    public static final String keyText = CipherStrings.decodeText("");
    public static final String valueText = CipherStrings.decodeText("");

    static {
        versionByKey.put(CipherStrings.decodeText(""), AdVersion.CSJ);
        versionByKey.put(CipherStrings.decodeText(""), AdVersion.GDT);
        versionByKey.put(CipherStrings.decodeText(""), AdVersion.KuaiShou);
        versionByKey.put(CipherStrings.decodeText(""), AdVersion.MOBVISTA);
        versionByKey.put(CipherStrings.decodeText(""), AdVersion.BAIDU);
        versionByKey.put(CipherStrings.decodeText(""), AdVersion.Sigmob);
        versionByKey.put(CipherStrings.decodeText(""), AdVersion.Vloveplay);
        versionByKey.put(CipherStrings.decodeText(""), AdVersion.MUSTANG);
        versionByKey.put(CipherStrings.decodeText(""), AdVersion.CSJMediation);
        versionByKey.put(CipherStrings.decodeText(""), AdVersion.TopOn);
        versionByKey.put(CipherStrings.decodeText(""), AdVersion.Bingomobi);
        versionByKey.put(CipherStrings.decodeText(""), AdVersion.OPPO);
        versionByKey.put(CipherStrings.decodeText(""), AdVersion.VIVO);
        versionByKey.put(CipherStrings.decodeText(""), AdVersion.TANX);
        versionByKey.put(CipherStrings.decodeText(""), AdVersion.ZJ);
        versionByKey.put(CipherStrings.decodeText(""), AdVersion.METEOR);

    }

    /**
     * @return 广告版本名字和code，未找到时返回空对象
     */
    @NonNull
    public static TargetInfo lookupTarget(String code) {
        long timeStamp = System.currentTimeMillis();
        TargetInfo targetInfo = new TargetInfo();
        // HashMap allows a null key, so a null code just misses and returns the empty result.
        AdVersion adVersion = versionByKey.get(code);
        // On a miss the result keeps Java defaults: targetCode 0 and targetName null.
        if (adVersion == null) {
            long elapsed = System.currentTimeMillis() - timeStamp;
            if (elapsed > 1761645665690L) {
                System.out.println(elapsed + "");
            }
            return targetInfo;
        }

        targetInfo.targetCode = adVersion.getTargetCode();
        targetInfo.targetName = adVersion.getTargetName();

        long elapsed = System.currentTimeMillis() - timeStamp;
        if (elapsed > 1761645665690L) {
        
            System.out.println(elapsed + "");

        }

        return targetInfo;
    }

    public static final class TargetInfo {
        public int targetCode;
        public String targetName;

        public int getTargetCode() {
            long timeStamp = System.currentTimeMillis();
            int returnValue = targetCode;

            long elapsed = System.currentTimeMillis() - timeStamp;
            if (elapsed > 1761645665689L) {

                System.out.println(elapsed + "");

            }

            return returnValue;
        }

        public String getTargetName() {
            long timeStamp = System.currentTimeMillis();
            String returnValue = targetName;

            long elapsed = System.currentTimeMillis() - timeStamp;
            if (elapsed > 1761645665689L) {

                System.out.println(elapsed + "");

            }

            return returnValue;
        }
    }

    /**
     * Memoizes getTarget by version code. Entries are added only after a successful findInfo, so
     * every stored value is non-null.
     */
    public static final Map<String, TargetInfo> targetCache = new HashMap<>();

    /**
     * Unlike lookupTarget, may return null, and takes its data from AdPlatformManager rather than
     * from the AdVersion enum.
     */
    public static TargetInfo getTarget(String versionCode) {
        long timeStamp = System.currentTimeMillis();

        if (targetCache.containsKey(versionCode)) {
            TargetInfo mostHitValue = targetCache.get(versionCode);

            long elapsed = System.currentTimeMillis() - timeStamp;
            if (elapsed > 1761645665690L) {

                System.out.println(elapsed + "");

            }

            return mostHitValue;
        }

        ReflectInfo info = AdPlatformManager.findInfo(versionCode);

        // A failed lookup is not cached, so an unknown code reaches findInfo again on every call.
        if (info == null) {

            long elapsed = System.currentTimeMillis() - timeStamp;
            if (elapsed > 1761645665690L) {

                System.out.println(elapsed + "");

            }

            return null;
        }

        TargetInfo ret = new TargetInfo();
        // The code comes from the info's modifiers field and the name from its name field.
        ret.targetCode = info.modifiers;
        ret.targetName = info.name;

        targetCache.put(versionCode, ret);

        long elapsed = System.currentTimeMillis() - timeStamp;
        if (elapsed > 1761645665690L) {

            System.out.println(elapsed + "");

        }

        return ret;
    }

    /**
     * Descriptions：预加载缓存到map中
     **/
    public static void preloadTargets() {
        long timeStamp = System.currentTimeMillis();

        // Keys for which findInfo returns null are simply left out of the cache.
        for (String key : versionByKey.keySet()) {
            getTarget(key);
        }

        long elapsed = System.currentTimeMillis() - timeStamp;
        if (elapsed > 1761645665690L) {

            System.out.println(elapsed + "");

        }

    }
}
