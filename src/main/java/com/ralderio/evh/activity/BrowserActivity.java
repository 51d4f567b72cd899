package com.ralderio.evh.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.ralderio.evh.AppController;
import com.ralderio.evh.R;
import com.ralderio.evh.databinding.ActivityBrowserBinding;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.TextUtils;
import com.ralderio.evh.util.Utility;

/**
 * In-app browser. Started by Utility.launchInAppBrowser with the extras "url" (the page) and
 * "title" (shown on the toolbar). Pull to refresh reloads the page; back goes back in the page
 * history before closing the screen.
 */
public class BrowserActivity extends AppCompatActivity {

    private ActivityBrowserBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppController.getInstance().initAppLanguage(this);
        super.onCreate(savedInstanceState);
        binding = ActivityBrowserBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        if (TextUtils.isNotNull(title)) setTitle(title);
        if (TextUtils.isNull(url)) {
            finish();
            return;
        }

        WebView webView = binding.webView;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.addJavascriptInterface(new AndroidWebJSInterface(this, webView), "android");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String link = request.getUrl().toString();
                // Web pages stay in this screen; mailto:, tel:, market: and the like go to the app
                // that handles them.
                if (link.startsWith("http://") || link.startsWith("https://")) return false;
                Utility.launchChromeBrowser(BrowserActivity.this, link);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                binding.progress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                binding.progress.setVisibility(View.GONE);
                binding.swipeRefresh.setRefreshing(false);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                binding.progress.setProgress(newProgress);
            }
        });
        binding.swipeRefresh.setOnRefreshListener(webView::reload);
        webView.loadUrl(url.trim());

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (binding.webView.canGoBack()) binding.webView.goBack();
                else finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        if (binding != null) binding.webView.destroy();
        super.onDestroy();
    }

    /**
     * Bridge for pages shown in a WebView, added as "android". Pages call android.openUrl(url),
     * android.copyToClipboard(text) and android.showToast(message). Calls arrive on a WebView
     * thread, so the work is posted to the UI thread.
     */
    public static class AndroidWebJSInterface {
        private final Activity activity;
        private final WebView webView;

        public AndroidWebJSInterface(Activity activity, WebView webView) {
            this.activity = activity;
            this.webView = webView;
        }

        /**
         * True when the shown page is https on the same host as the first page this WebView loaded,
         * or is still the markup the app handed in itself with loadData (a data: page).
         * Must be called on the UI thread.
         */
        private boolean isTrustedPage() {
            WebBackForwardList history = webView.copyBackForwardList();
            String current = webView.getUrl();
            if (history.getSize() == 0 || current == null) return false;
            Uri first = Uri.parse(history.getItemAtIndex(0).getUrl());
            Uri page = Uri.parse(current);
            if ("data".equals(page.getScheme())) return current.equals(first.toString());
            return "https".equals(page.getScheme()) && "https".equals(first.getScheme())
                    && page.getHost() != null && page.getHost().equals(first.getHost());
        }

        /**
         * Opens the link outside the page, in the device browser or the app that handles it.
         */
        @JavascriptInterface
        public void openUrl(String url) {
            webView.post(() -> {
                if (isTrustedPage()) Utility.launchChromeBrowser(activity, url);
            });
        }

        @JavascriptInterface
        public void copyToClipboard(String text) {
            webView.post(() -> {
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard == null || text == null || !isTrustedPage()) return;
                clipboard.setPrimaryClip(ClipData.newPlainText(activity.getString(R.string.app_name), text));
                DialogUtils.showToastShort(activity, R.string.copied);
            });
        }

        @JavascriptInterface
        public void showToast(String message) {
            webView.post(() -> DialogUtils.showToastShort(activity, message));
        }
    }
}
