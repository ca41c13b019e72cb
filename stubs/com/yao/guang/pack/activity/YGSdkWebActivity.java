// Stand-in for the maker's ad, statistics and billing SDK (com.yao.guang, not served): its web page screen: shows the address in the extra "url".
package com.yao.guang.pack.activity;

import android.app.Activity;
import android.os.Bundle;

import com.yao.guang.pack.view.ObservableWebView;

public class YGSdkWebActivity extends Activity {
    public static final String EXTRA_URL = "url";

    private ObservableWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new ObservableWebView(this);
        setContentView(webView);
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
