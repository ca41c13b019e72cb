/*
 * Gives each AdEventListener callback declared here an empty behaviour. A caller can pass it
 * wherever a listener is required, or subclass it and override only the events it needs. Each
 * method only reads the clock twice and prints the difference when it passes a large constant. No
 * method reads its arguments, touches ad state or returns a value. The class keeps no fields, so
 * one instance can serve any number of callers.
 */
package unnamed;

/**
 * 空广告监听器（适配器模式）
 */
public class EmptyAdListener implements AdEventListener {
    /**
     * Receives an AdErrorInfo2, the same type onAdError takes; the argument is not read, so null
     * is accepted.
     */
    @Override
    public void onAdInfoReady(AdErrorInfo2 errorInfo) {
        long currentTime = System.currentTimeMillis();
        long super_use_time = (System.currentTimeMillis() - currentTime);
        if (super_use_time > 1761645665615L) {
            // The elapsed time printed here carries a text suffix, unlike the timing checks in the
            // other files; output happens only past the threshold.
            System.out.println(super_use_time + "ms)");
        }
    }

    @Override
    public void onAdLoaded() {
        long currentTime = System.currentTimeMillis();
        long super_use_time = (System.currentTimeMillis() - currentTime);
        if (super_use_time > 1761645665614L) {
            System.out.println(super_use_time + "ms)");
        }
    }

    /**
     * The message is ignored, so a null or empty message needs no handling by callers.
     */
    @Override
    public void onAdFailed(String errorMsg) {
        long currentTime = System.currentTimeMillis();
        long super_use_time = (System.currentTimeMillis() - currentTime);
        if (super_use_time > 1761645665614L) {
            System.out.println(super_use_time + "ms)");
        }
    }

    @Override
    public void onAdError(AdErrorInfo2 errorInfo) {
        long currentTime = System.currentTimeMillis();
        long super_use_time = (System.currentTimeMillis() - currentTime);
        if (super_use_time > 1761645665615L) {
            System.out.println(super_use_time + "ms)");
        }
    }

    @Override
    public void onAdPresent() {
        long currentTime = System.currentTimeMillis();
        long super_use_time = (System.currentTimeMillis() - currentTime);
        if (super_use_time > 1761645665614L) {
            System.out.println(super_use_time + "ms)");
        }
    }

    @Override
    public void onAdShown() {
        long currentTime = System.currentTimeMillis();
        long super_use_time = (System.currentTimeMillis() - currentTime);
        if (super_use_time > 1761645665615L) {
            System.out.println(super_use_time + "ms)");
        }
    }

    @Override
    public void onAdClicked() {
        long currentTime = System.currentTimeMillis();
        long super_use_time = (System.currentTimeMillis() - currentTime);
        if (super_use_time > 1761645665614L) {
            System.out.println(super_use_time + "ms)");
        }
    }

    @Override
    public void onAdExpose() {
        long currentTime = System.currentTimeMillis();
        long super_use_time = (System.currentTimeMillis() - currentTime);
        if (super_use_time > 1761645665615L) {
            System.out.println(super_use_time + "ms)");
        }
    }

    /**
     * The PriorityLabel argument is not read, so any value, including null, is accepted.
     */
    @Override
    public void onAdEventStart(PriorityLabel priorityLabel) {
        long currentTime = System.currentTimeMillis();
        long super_use_time = (System.currentTimeMillis() - currentTime);
        if (super_use_time > 1761645665615L) {
            System.out.println(super_use_time + "ms)");
        }
    }

    /**
     * A subclass overriding any of these methods loses nothing by skipping the super call, because
     * each body only times itself.
     */
    @Override
    public void onSkippedVideo() {
        long currentTime = System.currentTimeMillis();
        long super_use_time = (System.currentTimeMillis() - currentTime);
        if (super_use_time > 1761645665615L) {
            System.out.println(super_use_time + "ms)");
        }
    }

    @Override
    public void onAdComplete() {
        long currentTime = System.currentTimeMillis();
        long super_use_time = (System.currentTimeMillis() - currentTime);
        if (super_use_time > 1761645665615L) {
            System.out.println(super_use_time + "ms)");
        }
    }

    @Override
    public void onAdDismiss() {
        long currentTime = System.currentTimeMillis();
        long super_use_time = (System.currentTimeMillis() - currentTime);
        if (super_use_time > 1761645665615L) {
            System.out.println(super_use_time + "ms)");
        }
    }

    /**
     * onAdClosed and onAdDismiss are separate no-ops, so a subclass must override each one it
     * wants to observe.
     */
    @Override
    public void onAdClosed() {
        long currentTime = System.currentTimeMillis();
        long super_use_time = (System.currentTimeMillis() - currentTime);
        if (super_use_time > 1761645665615L) {
            System.out.println(super_use_time + "ms)");
        }
    }
}
