/*
 * Shows a click-through page in a WebView below a row of buttons built in code. When the browser
 * closes, it tells the ad content registered under the given id. onCreate reads the extras, stacks
 * the toolbar above the page and starts loading. The page start and finish callbacks keep the back
 * and forward buttons enabled only while the WebView has history in that direction. The back key
 * steps back through the page history before it leaves the activity, and onDestroy frees the
 * WebView before it notifies the content.
 */
package tv.melsadex.sdk.adContainer.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import tv.melsadex.sdk.adContent.AdContent;
import tv.melsadex.sdk.adContent.AdContentRegistry;

/**
 * In-app browser for click-throughs. Extras: "extra_url" (the page), "open_show_back",
 * "open_show_forward", "open_show_refresh" (which navigation buttons show) and "adcontent_id"
 * (the registry id of the ad content told when the browser closes).
 */
public class BrowserActivity extends Activity {

    public static final String EXTRA_URL = "extra_url";
    public static final String EXTRA_SHOW_BACK = "open_show_back";
    public static final String EXTRA_SHOW_FORWARD = "open_show_forward";
    public static final String EXTRA_SHOW_REFRESH = "open_show_refresh";
    public static final String EXTRA_ADCONTENT_ID = "adcontent_id";

    private WebView webView;
    private ImageButton backButton;
    private ImageButton forwardButton;
    /**
     * Stays -1 when the intent carries no id. onDestroy still passes it to the registry and
     * notifies only if a content comes back.
     */
    private int adContentId = -1;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra(EXTRA_URL);
        // Read before the URL check, so an activity that finishes at once for lack of a URL still
        // notifies its content in onDestroy.
        adContentId = getIntent().getIntExtra(EXTRA_ADCONTENT_ID, -1);
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout toolbar = new LinearLayout(this);
        toolbar.setOrientation(LinearLayout.HORIZONTAL);

        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                updateNavigation();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                updateNavigation();
            }
        });

        // The close button always shows. The other three follow their boolean extras, which
        // default to hidden.
        ImageButton closeButton = addButton(toolbar, android.R.drawable.ic_menu_close_clear_cancel, true);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        backButton = addButton(toolbar, android.R.drawable.ic_media_previous, getIntent().getBooleanExtra(EXTRA_SHOW_BACK, false));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.goBack();
            }
        });
        forwardButton = addButton(toolbar, android.R.drawable.ic_media_next, getIntent().getBooleanExtra(EXTRA_SHOW_FORWARD, false));
        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.goForward();
            }
        });
        ImageButton refreshButton = addButton(toolbar, android.R.drawable.ic_popup_sync, getIntent().getBooleanExtra(EXTRA_SHOW_REFRESH, false));
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload();
            }
        });

        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A height of 0 with weight 1 gives the page all the height left under the wrap-content
        // toolbar.
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        webView.loadUrl(url);
        // Sets the enabled state of back and forward right away, without waiting for the first
        // page callback.
        updateNavigation();
    }

    @Override
    public void onBackPressed() {
        // webView is null when onCreate finished early without a URL, so the key then falls
        // through to the normal back behaviour.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Nulling the field after destroy makes updateNavigation and onBackPressed skip the
            // WebView from then on.
            webView.destroy();
            webView = null;
        }
        // The ad content hears that its browser closed.
        AdContent adContent = AdContentRegistry.getInstance().getContent(adContentId);
        if (adContent != null) {
            adContent.notifyDidCloseBrowser();
        }
        super.onDestroy();
    }

    /**
     * A hidden button uses GONE rather than INVISIBLE, so it takes no room in the toolbar row.
     */
    private ImageButton addButton(LinearLayout toolbar, int icon, boolean shown) {
        ImageButton button = new ImageButton(this);
        button.setImageResource(icon);
        button.setVisibility(shown ? View.VISIBLE : View.GONE);
        toolbar.addView(button);
        return button;
    }

    private void updateNavigation() {
        // Does nothing once onDestroy has nulled the field.
        if (webView != null) {
            backButton.setEnabled(webView.canGoBack());
            forwardButton.setEnabled(webView.canGoForward());
        }
    }
}
