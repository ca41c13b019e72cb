// Stand-in for the maker's ad, statistics and billing SDK (com.yao.guang, not served): the dialog that lists the store-listing checks the app does not pass.
package com.yao.guang.standard;

import android.app.Activity;
import android.app.AlertDialog;

public class CheckStandardDialog {
    private final Activity activity;

    public CheckStandardDialog(Activity activity) {
        this.activity = activity;
    }

    public void show(String failedChecks) {
        new AlertDialog.Builder(activity)
                .setMessage(failedChecks)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
