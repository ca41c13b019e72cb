/*
 * Parses a string map by picking out three entries by key, then splits one of them on a separator
 * and pulls up to four prefixed segments out of it. Each matched segment has its prefix cut off
 * and, when trim is true, a leading and trailing wrapper removed. All parsing happens in the
 * constructor; the getters only return the stored strings.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Map;

public class ParamsParser {
    private String primaryValue;

    private String sessionId;

    private String urlList;

    private String extraInfo;

    private String secondaryValue;

    private String tertiaryValue;

    private String quaternaryValue;

    public ParamsParser(Map<String, String> params, boolean trim) {
        // A null map leaves every field null.
        if (params == null) {
            return;
        }
        // Keys matching none of the three names are ignored. Loop order does not matter, because
        // each key sets a different field.
        for (String key : params.keySet()) {
            if (TextUtils.equals(key, CipherStrings.decodeText(""))) {
                this.sessionId = params.get(key);
            } else if (TextUtils.equals(key, CipherStrings.decodeText(""))) {
                this.urlList = params.get(key);
            } else if (TextUtils.equals(key, CipherStrings.decodeText(""))) {
                this.extraInfo = params.get(key);
            }
        }

        // Precondition: a non-null map must hold the list key, or split runs on null and throws
        // NullPointerException. The separator is a decoded pattern, which String.split treats as a
        // regular expression.
        String[] split = this.urlList.split(CipherStrings.decodeText(""));
        // Branches are tried in order and the first matching prefix wins for each segment. A later
        // segment with the same prefix overwrites the earlier value, and segments matching no
        // prefix are skipped.
        for (String s : split) {
            if (s.startsWith(CipherStrings.decodeText(""))) {
                this.primaryValue = stripWrapper(stripPrefix(CipherStrings.decodeText(""), s), trim);
            } else if (s.startsWith(CipherStrings.decodeText(""))) {
                this.secondaryValue = stripWrapper(stripPrefix(CipherStrings.decodeText(""), s), trim);
            } else if (s.startsWith(CipherStrings.decodeText(""))) {
                this.tertiaryValue = stripWrapper(stripPrefix(CipherStrings.decodeText(""), s), trim);
            } else if (s.startsWith(CipherStrings.decodeText(""))) {
                this.quaternaryValue = stripWrapper(stripPrefix(CipherStrings.decodeText(""), s), trim);
            }
        }
    }

    /**
     * Drops as many leading characters as prefix has, assuming target starts with it; the
     * constructor passes only segments that passed a startsWith check. A target shorter than
     * prefix throws StringIndexOutOfBoundsException.
     */
    private String stripPrefix(String prefix, String target) {
        long startTime = System.currentTimeMillis();
        String result = target.substring(prefix.length(), target.length());
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1761645665142L) {
            System.out.println( cost + "" );
        }
        return result;
    }

    /**
     * With isClick true and a non-empty target, first removes the first match of a decoded pattern
     * when the target starts with the wrapper (replaceFirst reads a regular expression). It then
     * drops exactly one trailing character when the target ends with the closing text. With
     * isClick false, or a null or empty target, the input comes back unchanged.
     */
    private String stripWrapper(String target, boolean isClick) {
        long startTime = System.currentTimeMillis();
        if (isClick && !TextUtils.isEmpty(target)) {
            if (target.startsWith(CipherStrings.decodeText(""))) {
                target = target.replaceFirst(CipherStrings.decodeText(""), "");
            }
            if (target.endsWith(CipherStrings.decodeText(""))) {
                target = target.substring(0, target.length() - 1);
            }
        }
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1761645665142L) {
            System.out.println( cost + "" );
        }
        return target;
    }

    /**
     * Concatenates the tertiary value, session id, extra info and raw list value between decoded
     * labels; null fields appear as the text null.
     */
    @Override
    public String toString() {
        long startTime = System.currentTimeMillis();
        String result = CipherStrings.decodeText("") + tertiaryValue + CipherStrings.decodeText("")
        + sessionId + CipherStrings.decodeText("") + extraInfo + CipherStrings.decodeText("")
                    + urlList + CipherStrings.decodeText("");
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1761645665142L) {
            System.out.println( cost + "" );
        }
        return result;
    }

    /**
     * Returns the value parsed from the first prefix branch of the list, not the map entry kept in
     * sessionId.
     */
    public String getSessionId() {
        long startTime = System.currentTimeMillis();
        String result = primaryValue;
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1761645665143L) {
            System.out.println( cost + "" );
        }
        return result;
    }

    /**
     * Returns the map entry stored in sessionId, not the value parsed from the list.
     */
    public String getPrimaryValue() {
        long startTime = System.currentTimeMillis();
        String result = sessionId;
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1761645665142L) {
            System.out.println( cost + "" );
        }
        return result;
    }

    public String getUrlList() {
        long startTime = System.currentTimeMillis();
        String result = urlList;
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1761645665143L) {
            System.out.println( cost + "" );
        }
        return result;
    }

    public String getExtraInfo() {
        long startTime = System.currentTimeMillis();
        String result = extraInfo;
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1761645665142L) {
            System.out.println( cost + "" );
        }
        return result;
    }

    public String getSecondaryValue() {
        long startTime = System.currentTimeMillis();
        String result = secondaryValue;
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1761645665142L) {
            System.out.println( cost + "" );
        }
        return result;
    }

    public String getTertiaryValue() {
        long startTime = System.currentTimeMillis();
        String result = tertiaryValue;
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1761645665143L) {
            System.out.println( cost + "" );
        }
        return result;
    }

    public String getQuaternaryValue() {
        long startTime = System.currentTimeMillis();
        String result = quaternaryValue;
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1761645665143L) {
            System.out.println( cost + "" );
        }
        return result;
    }
}
