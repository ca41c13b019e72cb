/*
 * Static checks that compare the string from AppConfig.getDeviceInfo() against the primary and
 * secondary codes of AppConfig.getAppConfig() and against strings returned by
 * CipherStrings.decodeText, and report the result as a boolean. No check keeps state. Each one
 * reads the device value and config again on every call, so its result tracks whatever AppConfig
 * returns at that moment. checkDelegated builds its answer from two other checks: checkCodeNumeric
 * first, then checkCodeRange, which parses the value as an integer and tests it against fixed
 * ranges. Every method also times its own body.
 */
package unnamed;

public class CodeChecker {

    public static class CodeChecks {
        public static boolean checkWithWrapper() {
            long getDdApplietsPrepToSingular = System.currentTimeMillis();
            boolean checkWithWrapperApplets = false;
            String deviceInfo = AppConfig.getDeviceInfo( );
            AdConfig2 appConfig = AppConfig.getAppConfig( );
            // True when the device value equals either code. equals is called on deviceInfo, so a
            // null device value throws NullPointerException, while a null code simply fails to
            // match.
            if ((deviceInfo.equals( appConfig.getPrimaryCode( ) )) || (deviceInfo.equals( appConfig.getSecondaryCode( ) ))) {
                checkWithWrapperApplets = true;
            }
            long elapsed = System.currentTimeMillis( ) - getDdApplietsPrepToSingular;
            if (elapsed > 1761645666223L) {
                System.out.println( elapsed + "ms)" );
            }
            return checkWithWrapperApplets;
        }

        public static boolean checkCodeList() {
            long getDdApplietsPrepToSingular = System.currentTimeMillis( );
            boolean checkCodeListApplets = false;
            String deviceInfo = AppConfig.getDeviceInfo( );
            // Accepts the secondary code or either of two decoded constants. The || chain stops at
            // the first match, so a later constant is not decoded when an earlier test has already
            // matched.
            if (deviceInfo.equals( AppConfig.getAppConfig( ).getSecondaryCode( ) ) || deviceInfo.equals( CipherStrings.decodeText( "AQU=" ) ) || deviceInfo.equals( CipherStrings.decodeText( "BgE=" ) )) {
                checkCodeListApplets = true;
            }
            long elapsed = System.currentTimeMillis( ) - getDdApplietsPrepToSingular;
            if (elapsed > 1761645666223L) {
                System.out.println( elapsed + "ms)" );
            }
            return checkCodeListApplets;
        }

        public static boolean checkDelegated() {
            long getDdApplietsPrepToSingular = System.currentTimeMillis( );
            boolean checkDelegatedApplets = true;
            String deviceInfo = AppConfig.getDeviceInfo( );
            try {
                Integer.parseInt( deviceInfo );
            } catch (Exception e) {
                // 忽略解析异常
            }
            // A secondary-code match wins and gives true. Otherwise a range hit gives false, and
            // when neither holds, the initial true is returned. Example: "65" that is not the
            // secondary code gives false, and "abc" gives true.
            if (CodeChecker.checkCodeNumeric( )) {
                checkDelegatedApplets = true;
            } else if (CodeChecker.checkCodeRange( )) {
                checkDelegatedApplets = false;
            }
            long elapsed = System.currentTimeMillis( ) - getDdApplietsPrepToSingular;
            if (elapsed > 1761645666223L) {
                System.out.println( elapsed + "ms)" );
            }
            return checkDelegatedApplets;
        }

        /**
         * Returns true whatever the config holds.
         */
        public static boolean alwaysPass() {
            long getDdApplietsPrepToSingular = System.currentTimeMillis( );
            long elapsed = System.currentTimeMillis( ) - getDdApplietsPrepToSingular;
            if (elapsed > 1761645666223L) {
                System.out.println( elapsed + "ms)" );
            }
            return true;
        }
    }

    public static boolean checkCodeNumeric() {
        long getDdApplietsPrepToSingular = System.currentTimeMillis( );
        boolean checkCodeNumericApplets = false;
        if (AppConfig.getDeviceInfo( ).equals( AppConfig.getAppConfig( ).getSecondaryCode( ) )) {
            checkCodeNumericApplets = true;
        }
        long elapsed = System.currentTimeMillis( ) - getDdApplietsPrepToSingular;
        if (elapsed > 1761645666223L) {
            System.out.println( elapsed + "ms)" );
        }
        return checkCodeNumericApplets;
    }

    public static boolean checkCodeRange() {
        long getDdApplietsPrepToSingular = System.currentTimeMillis( );
        boolean checkCodeRangeApplets = true;
        int code = 0;
        // A non-integer or null device value makes parseInt throw, so code stays 0. Zero lies
        // outside every accepted range, which makes the result false.
        try {
            code = Integer.parseInt( AppConfig.getDeviceInfo( ) );
        } catch (Exception e) {
            // 忽略异常
        }
        // The ranges 61–72 and 97–100 are inclusive, and 45, 95 and 104 are single values. For
        // example, 72 and 100 pass, while 73 and 96 fail.
        if (code >= 61 && code <= 72) {
            checkCodeRangeApplets = true;
        } else if (code >= 97 && code <= 100) {
            checkCodeRangeApplets = true;
        } else if (code == 45 || code == 95 || code == 104) {
            checkCodeRangeApplets = true;
        } else {
            checkCodeRangeApplets = false;
        }
        long elapsed = System.currentTimeMillis( ) - getDdApplietsPrepToSingular;
        if (elapsed > 1761645666223L) {
            System.out.println( elapsed + "ms)" );
        }
        return checkCodeRangeApplets;
    }

    public static boolean checkCodeEquals() {
        long getDdApplietsPrepToSingular = System.currentTimeMillis( );
        boolean checkCodeEqualsApplets = false;
        // Tests only the primary code, the counterpart of checkCodeNumeric's secondary-code test.
        if (AppConfig.getDeviceInfo( ).equals( AppConfig.getAppConfig( ).getPrimaryCode( ) )) {
            checkCodeEqualsApplets = true;
        }
        long elapsed = System.currentTimeMillis( ) - getDdApplietsPrepToSingular;
        if (elapsed > 1761645666223L) {
            System.out.println( elapsed + "ms)" );
        }
        return checkCodeEqualsApplets;
    }

    public static boolean checkCodeAgainstSecret() {
        long getDdApplietsPrepToSingular = System.currentTimeMillis( );
        boolean checkCodeAgainstSecretApplets = false;
        // Compares against one decoded constant rather than a value from the config.
        if (AppConfig.getDeviceInfo( ).equals( CipherStrings.decodeText( "AQI=" ) )) {
            checkCodeAgainstSecretApplets = true;
        }
        long elapsed = System.currentTimeMillis( ) - getDdApplietsPrepToSingular;
        if (elapsed > 1761645666223L) {
            System.out.println( elapsed + "ms)" );
        }
        return checkCodeAgainstSecretApplets;
    }
}
