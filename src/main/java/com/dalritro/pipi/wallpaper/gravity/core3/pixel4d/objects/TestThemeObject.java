/*
 * Test theme that fills every inherited ThemesListObject field with fixed values: installed, free,
 * and stamped with its creation time.
 */
package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects;

import unnamed.CipherStrings;

public class TestThemeObject extends ThemesListObject {
    public TestThemeObject() {

        this.backIs4D = false;
        this.category = 9;
        this.frontIs4D = true;
        this.idx = 2122;
        this.includedFront = true;
        this.includedMiddle = true;
        this.keywords = CipherStrings.decodeText("");
        this.mVersion = 1;
        this.middleIs4D = true;
        this.payed = false;
        this.status = ThemesListObject.Status.INSTALLED;
        this.themeFile = CipherStrings.decodeText("");
        this.themeInfo = CipherStrings.decodeText("");
        this.themeName = CipherStrings.decodeText("");
        this.tokensCost = 0;
        // Milliseconds since the epoch at construction, so two instances made at different times
        // differ only in this field.
        this.uploaded = System.currentTimeMillis();
    }

}
