/*
 * Shows a web page in a WebView with JavaScript enabled, loading the address passed in the intent
 * extra "URL". Each load is covered by a progress dialog. The page client keeps navigation inside
 * the WebView, showing the dialog when a link is followed and dismissing it when a page finishes.
 */
package com.sollelin.android.activities.settings;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sollelin.android.R;

public class TwitterFollowWebView extends Activity {
    private WebView webview_follow;
    private String strUrl = "https://twitter.com/intent/follow?screen_name=@ExampleAccount";
    private ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.twitter_follow_webview);
        webview_follow = (WebView) findViewById(R.id.webview_follow);

        // The intent extra replaces the field's default address; if the extra is absent, strUrl
        // becomes null.
        strUrl = getIntent().getStringExtra("URL");
        pd = new ProgressDialog(this);
        pd.setMessage("Please wait Loading...");
        pd.show();

        webview_follow.setWebViewClient(new MyWebViewClient());
        webview_follow.getSettings().setJavaScriptEnabled(true);
        webview_follow.loadUrl(strUrl);
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link is loaded in this WebView and true is returned, so no external browser
            // handles it.
            view.loadUrl(url);

            if (!pd.isShowing()) {
                pd.show();
            }

            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            System.out.println("on finish");
            // This check pairs with the one in shouldOverrideUrlLoading so that show and dismiss
            // follow the dialog's actual state.
            if (pd.isShowing()) {
                pd.dismiss();
            }

        }

    }
}
