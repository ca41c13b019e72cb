/*
 * Serializable holder for per-theme render settings, filled in one of three ways: defaults only,
 * defaults plus a given ex value, or read field by field from a JSONObject. The JSON path does not
 * apply the defaults, so absent keys leave org.json fallbacks instead: false, 0 and empty strings,
 * and a null gyro.
 */
package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects;

import java.io.Serializable;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.CipherStrings;

public class RenderObject implements Serializable {

    public boolean fm;
    /**
     * Changing this value makes previously serialized instances fail to deserialize with
     * InvalidClassException.
     */
    public static final long serialVersionUID = 3741669080426329793L;
    public boolean original;
    public boolean allowZoomAnimation;
    public float[] gyro;
    public String ex;
    public int depth;
    public String getFrom;
    public int mVersion;
    public boolean mb;
    public String themeName, themeDesc;


    public RenderObject(String s) {
        this.themeName = CipherStrings.decodeText("");
        this.themeDesc = CipherStrings.decodeText("");
        this.allowZoomAnimation = true;
        // Default three-component gyro array, used by both non-JSON constructors.
        this.gyro = new float[]{0.4f, 0.2f, 0.05f};
        this.ex = null;
        this.ex = s;
    }

    @Override
    public String toString() {
        // Joins decoded labels with each field; Arrays.toString prints a null gyro as "null"
        // rather than throwing.
        return CipherStrings.decodeText("") + themeName + "'" + CipherStrings.decodeText("") + themeDesc + "'" + CipherStrings.decodeText("") + getFrom + "'" + CipherStrings.decodeText("") + allowZoomAnimation + CipherStrings.decodeText("") + Arrays.toString(gyro) + CipherStrings.decodeText("") + ex + "'" + CipherStrings.decodeText("") + mVersion + CipherStrings.decodeText("") + mb + CipherStrings.decodeText("") + fm + '}';
    }

    public RenderObject() {
        this.themeName = CipherStrings.decodeText("");
        this.themeDesc = CipherStrings.decodeText("");
        this.allowZoomAnimation = true;
        this.gyro = new float[]{0.4f, 0.2f, 0.05f};
        this.ex = null;
    }

    public RenderObject(JSONObject jSONObject) {
        // optBoolean and optInt return false and 0 for a missing key, so allowZoomAnimation ends
        // up false here, not the true the other constructors set.
        this.original = jSONObject.optBoolean(CipherStrings.decodeText(""));
        this.allowZoomAnimation = jSONObject.optBoolean(CipherStrings.decodeText(""));
        this.depth = jSONObject.optInt(CipherStrings.decodeText(""));
        this.ex = jSONObject.optString(CipherStrings.decodeText(""));
        this.fm = jSONObject.optBoolean(CipherStrings.decodeText(""));
        this.getFrom = jSONObject.optString(CipherStrings.decodeText(""));
        // optJSONArray returns null when the key is absent or not an array; gyro then stays null.
        JSONArray optJSONArray = jSONObject.optJSONArray(CipherStrings.decodeText(""));
        if (optJSONArray != null) {
            this.gyro = new float[optJSONArray.length()];
            for (int i = 0; i < optJSONArray.length(); i++) {
                // optDouble yields NaN for an entry that cannot be read as a number, so a JSON
                // array such as [0.4, "x"] gives {0.4f, NaN}.
                this.gyro[i] = (float) optJSONArray.optDouble(i);
            }
        }
        this.mVersion = jSONObject.optInt(CipherStrings.decodeText(""));
        this.mb = jSONObject.optBoolean(CipherStrings.decodeText(""));
        this.themeDesc = jSONObject.optString(CipherStrings.decodeText(""));
        this.themeName = jSONObject.optString(CipherStrings.decodeText(""));
    }
}
