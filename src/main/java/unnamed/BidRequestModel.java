/*
 * Plain data classes whose public fields mirror the request's JSON objects. The top level holds an
 * id, the impressions, app, device and ext, and each nested class stands for one nested object.
 * Strings and objects that are never set stay null, while int and boolean fields default to 0 and
 * false.
 */
package unnamed;

import java.util.List;

/** A server-bid request as JSON (the OpenRTB fields SdkBidder fills): the slot, the app, the device and the buyer. */
public class BidRequestModel {

    public String id;
    public List<Imp> imp;
    public App app;
    public Device device;
    public Ext ext;

    /** The ad slot bid for. */
    public static class Imp {
        public String id;
        public String bidfloorcur;
        public Video video;
        public String tagid;

        public static class Video {
            public int h;
            public int w;
        }
    }

    public static class App {
        public String id;
        public String bundle;
        public String name;
    }

    /**
     * Screen size, connection type, ids, geo, make, model and OS of the device. geo and ext are
     * nested objects that stay null unless they are filled.
     */
    public static class Device {
        public String ua;
        public int h;
        public int w;
        public int connectiontype;
        public String ifa;
        public String imei;
        public String sessionId;
        public Geo geo;
        public String make;
        public String model;
        public String os;
        public String osv;
        public String devicetype;
        public String language;
        public DeviceExt ext;

        public static class Geo {
            public String country;
        }

        public static class DeviceExt {
            public String oaid;
            public String androidId;
        }
    }

    /** The buyer (the platform SDK's buyer id and info) and the app's environment. */
    public static class Ext {
        public String buyerId;
        public boolean wxInstalled;
        public String opensdkVer;
        public String sdkInfo;
    }
}
