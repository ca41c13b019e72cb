/*
 * Decides whether a native ad's text hits a keyword list and returns a fixed tag string for that
 * list, or null when nothing matches. The title is examined first and the description only if the
 * title produced no result, so a secondary hit in the title outranks a primary hit in the
 * description. Within each text the primary set is tried before the secondary set, and matching is
 * plain case-sensitive substring search. Both keyword sets are static, shared by every call, and
 * built lazily by initKeywordSets the first time a check finds its set null. Every method records
 * a start time and prints the elapsed milliseconds only when it exceeds a fixed constant.
 */
package unnamed;

import android.text.TextUtils;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 广告内容关键词过滤工具类
 * 用于检测广告内容是否包含特定关键词
 */

public class AdContentFilter {

    /**
     * 优先级1的匹配值
     */
    private static final String primaryMatchValue = CipherStrings.decodeText("");
    
    /**
     * 优先级2的匹配值
     */
    private static final String secondaryMatchValue = CipherStrings.decodeText("");
    
    /**
     * 优先级1关键词集合
     */
    private static CopyOnWriteArraySet<String> primaryKeywords;

    /**
     * 优先级2关键词集合
     */
    private static CopyOnWriteArraySet<String> secondaryKeywords;

    /**
     * 根据AdLoader的广告标题和描述判断关键词匹配结果
     * 
     * @param adLoader 广告加载器
     * @return 匹配到的结果值，若没有匹配到则返回null
     */
    public static String pickValidText(AdLoader adLoader) {
        // The start time is kept so that every return path can compute its elapsed time against
        // the same threshold test.
        long start = System.currentTimeMillis();
        // A null loader or null native data returns null before any keyword set is built, so
        // initialization is deferred until there is real text to check.
        if (adLoader == null || adLoader.getNativeAdData() == null) {
            long l = System.currentTimeMillis() - start;
            if (l > 1761645672546L) {
                System.out.println(l+"");
            }
            return null;
        }
        
        // getNativeAdData is called again here and again for the description rather than held in a
        // local, so each read goes back through the loader.
        String title = adLoader.getNativeAdData().getTitle();
        // Java string concatenation turns a null title into the text "null" in this log line, so
        // logging never throws on a missing title.
        AdLogger.log(CipherStrings.decodeText(""), 
            CipherStrings.decodeText("") + title);

        // TextUtils.isEmpty is true for both null and "", so a missing or blank title skips
        // straight to the description check.
        if (!TextUtils.isEmpty(title)) {

            // The primary flag gets its value on every path, either from the check or from the
            // catch block. The secondary flag starts false because it is assigned only when the
            // primary check ran and failed.
            boolean containsPrimaryKeyword;
            boolean containsSecondaryKeyword = false;
            // Calling the secondary check only after a primary miss means a title containing words
            // from both sets reports the primary result.
            try {
                // This first call may trigger initKeywordSets, so any failure while building the
                // sets is also caught by the catch block below.
                containsPrimaryKeyword = containsPrimaryKeyword(title);
                if (!containsPrimaryKeyword) {
                    containsSecondaryKeyword = containsSecondaryKeyword(title);
                }
            } catch (Throwable e) {
                // Any Throwable, whether from the primary or the secondary check, leaves both
                // flags false: the secondary assignment never completes when its call throws. The
                // title then counts as no match and the method falls through to the description.
                containsPrimaryKeyword = false;
            }
            
            // Example: a title containing a primary keyword returns primaryMatchValue here, and
            // the description is never read or logged.
            if (containsPrimaryKeyword) {
                String temp = primaryMatchValue;
                long l = System.currentTimeMillis() - start;
                if (l > 1761645672546L) {
                    System.out.println(l+"");
                }
                return temp;
            } else if (containsSecondaryKeyword) {
                // This branch is reached only when the primary check returned false without
                // throwing and the secondary check then found a keyword.
                String temp = secondaryMatchValue;
                long l = System.currentTimeMillis() - start;
                if (l > 1761645672546L) {
                    System.out.println(l+"");
                }
                return temp;
            }
        }
        
        // The description is reached when the title was empty, matched neither set, or its check
        // threw. Its handling mirrors the title block step for step.
        String content = adLoader.getNativeAdData().getDescription();
        // As with the title, a null description is logged as the text "null" through
        // concatenation.
        AdLogger.log(CipherStrings.decodeText(""), 
            CipherStrings.decodeText("") + content);
            
        // An empty or null description ends the search with the null result below.
        if (!TextUtils.isEmpty(content)) {

            boolean containsPrimaryKeyword;
            boolean containsSecondaryKeyword = false;
            try {
                // By now the sets are normally built, because the title check initializes them
                // unless the title was empty.
                containsPrimaryKeyword = containsPrimaryKeyword(content);
                if (!containsPrimaryKeyword) {
                    containsSecondaryKeyword = containsSecondaryKeyword(content);
                }
            } catch (Throwable e) {
                // A failure here leaves both flags false, so the method returns null instead of
                // passing the exception to the caller.
                containsPrimaryKeyword = false;
            }
            
            // Example: an empty title plus a description containing a secondary keyword but no
            // primary keyword misses here and returns secondaryMatchValue in the next branch.
            if (containsPrimaryKeyword) {
                String temp = primaryMatchValue;
                long l = System.currentTimeMillis() - start;
                if (l > 1761645672546L) {
                    System.out.println(l+"");
                }
                return temp;
            } else if (containsSecondaryKeyword) {
                String temp = secondaryMatchValue;
                long l = System.currentTimeMillis() - start;
                if (l > 1761645672546L) {
                    System.out.println(l+"");
                }
                return temp;
            }
        }

        // Null means neither text matched either set; callers cannot tell this apart from the
        // null-loader case at the top.
        long l = System.currentTimeMillis() - start;
        if (l > 1761645672546L) {
            System.out.println(l+"");
        }
        return null;
    }

    /**
     * 判断文本是否包含一级关键词
     * 
     * @param text 待检查的文本
     * @return 是否包含一级关键词
     */
    private static boolean containsPrimaryKeyword(String text) {
        // Reports whether any primary keyword occurs as a substring of the text, building the
        // shared sets first if they are absent.
        long start = System.currentTimeMillis();
        // Empty or null text returns false before initialization, so an empty string never causes
        // the sets to be built.
        if (TextUtils.isEmpty(text)) {
            long l = System.currentTimeMillis() - start;
            if (l > 1761645672546L) {
                System.out.println(l+"");
            }
            return false;
        }
        
        // 初始化关键词集合
        if (primaryKeywords == null) {
            // initKeywordSets rebuilds both sets, not just this one, and replaces whatever
            // secondaryKeywords held before.
            initKeywordSets();
        }
        
        // 检查一级关键词
        CopyOnWriteArraySet<String> keywords = primaryKeywords;
        // The field is copied into a local, so the loop below walks one set object even if the
        // field is reassigned while it runs. The null test covers the field still being null when
        // it is read.
        if (keywords != null) {
            // CopyOnWriteArraySet iterates a snapshot in insertion order, so keywords are tried in
            // the order initKeywordSets added them and the loop stops at the first hit. Example:
            // text "abcd" and keyword "bc" make contains return true.
            for (String keyword : keywords) {
                if (text.contains(keyword)) {
                    long l = System.currentTimeMillis() - start;
                    if (l > 1761645672546L) {
                        System.out.println(l+"");
                    }
                    return true;
                }
            }
        }

        // Reached when the set was null or no keyword occurred in the text.
        long l = System.currentTimeMillis() - start;
        if (l > 1761645672546L) {
            System.out.println(l+"");
        }
        return false;
    }

    /**
     * 判断文本是否包含二级关键词
     * 
     * @param text 待检查的文本
     * @return 是否包含二级关键词
     */
    private static boolean containsSecondaryKeyword(String text) {
        // Same algorithm as the primary check, run against secondaryKeywords. pickValidText calls
        // it only after the primary check has returned false.
        long start = System.currentTimeMillis();
        // Empty or null text returns false without touching the sets.
        if (TextUtils.isEmpty(text)) {
            long l = System.currentTimeMillis() - start;
            if (l > 1761645672546L) {
                System.out.println(l+"");
            }
            return false;
        }

        // 初始化关键词集合
        if (secondaryKeywords == null) {
            // If secondaryKeywords is null, this rebuilds both sets, including primaryKeywords,
            // which the primary check has already read for this call.
            initKeywordSets();
        }

        // 检查二级关键词
        CopyOnWriteArraySet<String> keywords = secondaryKeywords;
        // The local copy and null test work as in the primary check. The snapshot iterator
        // tolerates sets being replaced concurrently.
        if (keywords != null) {
            // Matching is case-sensitive substring search with the first hit returning true.
            // Example: text "xyz" and keyword "y" give true.
            for (String keyword : keywords) {
                if (text.contains(keyword)) {
                    long l = System.currentTimeMillis() - start;
                    if (l > 1761645672546L) {
                        System.out.println(l+"");
                    }
                    return true;
                }
            }
        }

        // Reached when no secondary keyword occurs in the text.
        long l = System.currentTimeMillis() - start;
        if (l > 1761645672546L) {
            System.out.println(l+"");
        }
        return false;
    }

    /**
     * 初始化关键词集合
     */
    private static void initKeywordSets() {
        // Builds both sets from decoded strings, assigning a new set to each static field before
        // filling it, so a later call discards the previous contents entirely.
        long start = System.currentTimeMillis();
        // 优先级2关键词
        secondaryKeywords = new CopyOnWriteArraySet<>();
        // Each entry passes through CipherStrings.decodeText, and the set keeps only distinct
        // decoded values, so equal results collapse into one keyword.
        secondaryKeywords.add(CipherStrings.decodeText(""));
        secondaryKeywords.add(CipherStrings.decodeText(""));

        // 优先级1关键词
        primaryKeywords = new CopyOnWriteArraySet<>();
        // Insertion order here is the order in which containsPrimaryKeyword tries keywords. The
        // result is the same whichever keyword hits first, because only a boolean is returned.
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));

        // These adds go into the same primary set. The blank lines between groups do not change
        // anything, since every entry joins one flat set.
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));

        // Duplicate decoded values anywhere in this sequence are ignored by add, so the set can
        // end up smaller than the number of calls.
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));

        // CopyOnWriteArraySet copies its backing array on every add, so each of these calls copies
        // all entries added so far. This cost is paid each time initKeywordSets runs.
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));

        // These entries are iterated after all earlier ones, so text matching only these keywords
        // is tested against every preceding keyword first.
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));

        // Like every other add, this one passes its argument through decodeText before it joins
        // the primary set.
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));

        // This is the last group of primary keywords. Once it has run, both sets are complete for
        // the matching loops.
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        primaryKeywords.add(CipherStrings.decodeText(""));
        // This elapsed-time check uses a constant one greater than the one used in the other
        // methods. It prints only when the difference exceeds that value.
        long l = System.currentTimeMillis() - start;
        if (l > 1761645672547L) {
            System.out.println(l+"");
        }
    }
}
