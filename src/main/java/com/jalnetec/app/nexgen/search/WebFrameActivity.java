/*
 * Loads the URL from the url extra into a FramedWebView and shows a short toast when loading
 * fails. Unlike the other activities in this package, it checks no permissions before building its
 * view.
 */
package com.jalnetec.app.nexgen.search;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.evridor.search.ui.widget.framedweb.FramedWebControl;
import com.evridor.search.ui.widget.framedweb.FramedWebView;

public class WebFrameActivity extends Activity {

    public static final String urlExtra = "url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FramedWebView webView = new FramedWebView(getApplicationContext());
        setContentView(webView);

        FramedWebControl control = webView.getControl();
        control.setOnWebViewListener(new WebViewListener());
        control.openURL(getIntent().getStringExtra(urlExtra));
    }

    /**
     * An inner rather than a static class, so it can reach the activity's application context for
     * the toast; page start and finish events are ignored.
     */
    class WebViewListener implements FramedWebControl.OnWebViewListener {
        @Override
        public void onReceivedError() {
            Toast.makeText(getApplicationContext(), "loading  error", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onPageFinished() {
        }

        @Override
        public void onPageStarted() {
        }
    }
}
