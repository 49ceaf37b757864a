/*
 * Wraps an inflated layout that holds a WebView and a progress bar inside a FrameLayout, and
 * passes the web view's page start, finish and error callbacks to whatever listener is set on the
 * paired FramedWebControl. Each constructor runs init, which builds the layout, installs the
 * WebViewClient and creates that control. Callers load pages and go back only through the control,
 * which calls the package-private loadUrl and onBack here. The visibility changes on finish and
 * error happen only while a listener is set.
 */
package com.evridor.search.ui.widget.framedweb;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.evridor.search.ui.R;

/**
 * A frame that hosts a web view and reports page events to its control.
 */
public class FramedWebView extends FrameLayout {

  private View          rootView;
  private WebView       webView;
  private FramedWebControl control;

  public FramedWebView(Context context) {
    super(context);
    init(context);
  }

  public FramedWebView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public FramedWebView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context);
  }

  /**
   * Initialize
   */
  private void init(Context context) {

    // Inflated without a parent, so the layout's root width and height attributes are not applied;
    // the view gets the frame's default parameters when it is added at the end of init.
    rootView = LayoutInflater.from(context).inflate(R.layout.ltk_suk_web_view, null);
    webView = (WebView) rootView.findViewById(R.id.webView);
    
    // Remove built-in JavaScript interfaces that page scripts could otherwise reach.
    webView.removeJavascriptInterface("searchBoxJavaBridge_");   
    webView.removeJavascriptInterface("accessibility");
    webView.removeJavascriptInterface("accessibilityTraversal");


    // The control is created only after this client is installed, so each callback reads it at
    // call time and checks it for null first.
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public void onPageFinished(WebView view, String url) {
        if (control != null) {
          if (control.getOnWebViewListener() != null) {
            // These view changes sit inside the listener check, so with no listener the progress
            // bar stays shown after a page finishes.
            webView.setVisibility(View.VISIBLE);
            ((RelativeLayout) rootView
                .findViewById(R.id.ltk_suk_progressbar))
                .setVisibility(View.GONE);
            control.getOnWebViewListener().onPageFinished();
          }
        }
      }

      @Override
      public void onPageStarted(WebView view, String url,
          Bitmap favicon) {
        if (control != null) {
          if (control.getOnWebViewListener() != null) {
            control.getOnWebViewListener().onPageStarted();
          }
        }

      }

      @Override
      public void onReceivedError(WebView view, int errorCode,
          String description, String failingUrl) {
        if (control != null) {
          // On error only the progress bar is hidden; the web view's visibility is left as it was.
          if (control.getOnWebViewListener() != null) {
            ((RelativeLayout) rootView
                .findViewById(R.id.ltk_suk_progressbar))
                .setVisibility(View.GONE);
            control.getOnWebViewListener().onReceivedError();
          }
        }
      }
    });

    control = new FramedWebControl(this);
    addView(rootView);
  }

  /**
   * Get the control of this view.
   * 
   * @return the FramedWebControl
   */
  public FramedWebControl getControl() {
    return control;
  }

  /**
   * load specified URL
   * 
   * @param url the URL String
   */
  void loadUrl(final String url) {

    webView.loadUrl(url);
  }

  /**
   * Handle back button click event
   * 
   * @return True, indicated that the event has been handled.
   */
  boolean onBack() {
    // Returns false when there is no earlier history entry, leaving the back event for the caller
    // to handle.
    if (webView.canGoBack()) {
      webView.goBack();
      return true;
    } 

    return false;
  }
}
