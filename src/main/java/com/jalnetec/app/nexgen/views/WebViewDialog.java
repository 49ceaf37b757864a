/*
 * A full-screen dialog that loads one URL into a WebView created in onCreate and shows a progress
 * view while a page loads. WebPageClient keeps navigation inside the same WebView. It swaps the
 * progress view for the page once loading finishes or fails. updateTitle sets the header text
 * according to a mode, and in mode 1 the client copies each loaded page's title into the header.
 * The detached flag, kept by the window attach and detach callbacks, stops the progress view from
 * being shown after the dialog has left its window.
 */
package com.jalnetec.app.nexgen.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetec.app.nexgen.NexgenApplication;
import com.alvedor.Generic.R;

/**
 * Dialog for webpage view
 */
public class WebViewDialog extends Dialog {
    private WebView webView;
    private View progressBar;
    private Context context;
    private String url;
    /**
     * Read by onPageStarted, so a page start after detaching does not show the progress view.
     */
    private boolean detached = false;
    /**
     * Read by WebPageClient on every page finish, where only mode 1 has an effect. It stays 0
     * until updateTitle is called.
     */
    private int titleMode;
    private Handler mainHandler;
    private TextView titleView;

    /**
     * The theme used by the two-argument constructor.
     */
    public final static int themeResId = android.R.style.Theme_Holo_NoActionBar_Fullscreen;

    private class WebPageClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // title mode 1 shows the title of the loaded page
            if (titleMode == 1) {
                titleView.setText(((WebView) view).getTitle());
            }
            // The WebView is added INVISIBLE, so it first becomes visible here or in one of the
            // two error callbacks.
            webView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The guard applies only to showing the progress view; the finish and error callbacks
            // hide it regardless of the flag.
            if (!detached) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            webView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
            // On any certificate error the load is cancelled. The WebView is then shown and the
            // progress view hidden, the same as for a normal load error.
            handler.cancel();
            webView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link is loaded into this same WebView. Returning true tells the WebView that
            // the URL has been handled, so no other app is asked to open it.
            view.loadUrl(url);
            return true;
        }
    }

    public WebViewDialog(Context context, String url) {
        this(context, url, themeResId);
    }

    /**
     * Only stores the arguments; all views are built later in onCreate.
     */
    public WebViewDialog(Context context, String url, int themeResId) {
        super(context, themeResId);
        this.context = context;
        this.url = url;
    }

    private void setupWebView() {
        LinearLayout webLayout = (LinearLayout) findViewById(R.id.web_container);
        webView = new WebView(getContext());

        webView.getSettings().setJavaScriptEnabled(true);

        webView.getSettings().setLoadWithOverviewMode(true);//make webview adjust to device resolution
        webView.getSettings().setUseWideViewPort(true);//make webview adjust to device resolution

        // LOAD_NO_CACHE makes every load fetch from the network instead of using cached content.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);//hide the zoom control

        // Removes these named JavaScript interfaces, if they are registered, so scripts in loaded
        // pages cannot call them.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");

        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);

        webView.setWebViewClient(new WebPageClient());

        // Loading starts before the view is attached and while it is still INVISIBLE;
        // onPageFinished reveals it.
        webView.loadUrl(url);
        FrameLayout.LayoutParams layoutparam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);

        webView.setLayoutParams(layoutparam);
        webView.setVisibility(View.INVISIBLE);
        webLayout.addView(webView);
        // The background color comes from the application context's resources, not from the
        // dialog's context.
        webLayout.setBackgroundColor(NexgenApplication.getInstance().getApplicationContext()
                .getResources().getColor(R.color.webview_dialog_bg));
    }

    /**
     * Sets the dialog title according to the given title mode.
     * <p>
     * 0: uses the string argument, or the static title "webpage" when it is
     * empty <br>
     * 1: shows the title of the loaded webpage <br>
     * 2: uses the string argument followed by the reviews text
     */
    public void updateTitle(String title, int titleMode) {
        // The mode is stored before the switch so that WebPageClient uses it on later page
        // finishes. titleView is assigned in onCreate, so this method needs the dialog to have
        // been created. Example: updateTitle("Cafe", 2) shows "Cafe" followed by a space and the
        // localized reviews text.
        this.titleMode = titleMode;
        switch (titleMode) {
            case 0: {
                // A null title and an empty title both fall back to the localized webpage string.
                if (title == null || title.equals("")) {
                    titleView.setText(context.getResources().getString(R.string.IDS_WEBPAGE));
                } else {
                    titleView.setText(title);
                }
                break;
            }
            case 1: {
                // The title is cleared now, and onPageFinished fills in the page's own title.
                titleView.setText("");
                break;
            }
            case 2: {
                titleView.setText(title + " "
                        + context.getResources().getString(R.string.IDS_REVIEWS));
                break;
            }
            default: {
                // An unknown mode leaves the text unchanged, but it is still stored in titleMode.
                break;
            }
        }
    }

    @Override
    public void dismiss() {
        // webView is null if the dialog was closed before onCreate ran. Otherwise loading is
        // stopped before the dialog closes.
        if (webView != null) {
            webView.stopLoading();
        }
        super.dismiss();
    }

    @Override
    public void onAttachedToWindow() {
        detached = false;
        super.onAttachedToWindow();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainHandler = new Handler(NexgenApplication.getInstance().getApplicationContext()
                .getMainLooper());
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.webview);

        // setupWebView must run after setContentView, because it looks up the web container in
        // this layout.
        setupWebView();

        titleView = (TextView) findViewById(R.id.header_title);
        progressBar = findViewById(R.id.progress_bar);

        ImageView back = (ImageView) findViewById(R.id.header_back_icon);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        // Once this is set, later page starts no longer show the progress view.
        detached = true;
        super.onDetachedFromWindow();
    }

}
