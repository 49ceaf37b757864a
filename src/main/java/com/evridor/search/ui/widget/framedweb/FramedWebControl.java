package com.evridor.search.ui.widget.framedweb;

/**
 * A control that operates {@link FramedWebView}
 */
public class FramedWebControl {

  private FramedWebView          owner           = null;

  /**
   * FramedWebView reads this on every page event; while it is null, page events are ignored and
   * the progress bar is never hidden.
   */
  private OnWebViewListener webViewListener;

  /**
   * Package-private, so only this package creates one; FramedWebView passes itself, so owner is
   * set before any call reaches it.
   */
  FramedWebControl(FramedWebView owner) {
    this.owner = owner;
  }

  /**
   * Get current OnWebViewListener.
   * 
   * @return OnWebViewListener
   */
  public OnWebViewListener getOnWebViewListener() {
    return webViewListener;
  }

  /**
   * Load the previous URL in the history list.
   * 
   * @return True if an history item has been loaded.
   */
  public boolean onBack() {
    // False means the page has no history left, so the caller should handle the back press itself.
    return owner.onBack();
  }

  /**
   * load a specified URL into the page frame.
   * 
   * @param url
   *          The URL String.
   */
  public void openURL(final String url) {
    owner.loadUrl(url);
  }

  /**
   * Set the OnWebViewListener.
   * 
   * @param webViewListener
   *          The OnWebViewListener
   */
  public void setOnWebViewListener(final OnWebViewListener webViewListener) {
    this.webViewListener = webViewListener;
  }

  /**
   * Handler for page changing events.
   */
  public interface OnWebViewListener {
    /**
     * Called when the page has been finished loading.
     */
    void onPageFinished();

    /**
     * Called when the page has been started loading.
     */
    void onPageStarted();

    /**
     * Called when error occur.
     */
    void onReceivedError();
  }

}
