/*
 * Shows a privacy policy page in a WebView under a header with a back button and a title. The
 * fragment is retained across activity recreation. Each onCreateView builds a fresh view and
 * WebView, configures it and loads a fixed page, and an inner WebViewClient shows and hides the
 * progress indicator as pages start and finish. Back pops the fragment back stack, and the close
 * listener is called from onDestroyView.
 */
package com.jalnetec.app.nexgen.privacy;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alvedor.Generic.R;

public class PrivacyFragment extends Fragment {

	public static interface CloseListener {
		void onClose();
	}

	private CloseListener closeListener;

	private WebView webView;
	private View progressBar;
	private FragmentManager fragmentManager;

	public void setCloseListener(CloseListener listener) {
		closeListener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A retained fragment runs onCreate only once, so fragmentManager is captured once; back
		// asks for the current manager, which changes when the activity is recreated.
		this.setRetainInstance(true);
		fragmentManager = getFragmentManager();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LayoutInflater lInflate = LayoutInflater.from(getActivity());

		// Inflating with no parent means the layout root's own layout parameters are ignored; the
		// container the fragment is placed in decides its size.
		final View view = lInflate.inflate(R.layout.privacy_screen, null);
		view.findViewById(R.id.header_back_icon).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				getFragmentManager().popBackStack();
			}
		});

		((TextView)view.findViewById(R.id.header_title)).setText(R.string.IDS_PRIVACY);

		progressBar = view.findViewById(R.id.progress_bar);
		webView = (WebView) view.findViewById(R.id.privacy);
		// Overview mode with a wide viewport scales the page to fit the screen width, and no-cache
		// forces a network fetch on every load.
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setSupportZoom(true);
		// Pinch zoom is enabled while the on-screen zoom buttons stay hidden.
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		// Remove built-in JavaScript interfaces
		webView.removeJavascriptInterface("searchBoxJavaBridge_");
		webView.removeJavascriptInterface("accessibility");
		webView.removeJavascriptInterface("accessibilityTraversal");
		webView.setVerticalScrollBarEnabled(true);
		webView.setHorizontalScrollBarEnabled(true);
		webView.setWebViewClient(new PrivacyWebViewClient(getActivity()));
		webView.loadUrl("https://www.provider.example/about/privacy/app/");
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// onDestroyView runs whenever the view is torn down, which for a retained fragment
		// includes activity recreation, so the listener can fire without the user closing the
		// screen.
		if (closeListener != null) {
			closeListener.onClose();
		}
	}

	private class PrivacyWebViewClient extends WebViewClient {
		private Context context;

		public PrivacyWebViewClient(Context context) {
			this.context = context;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			progressBar.setVisibility(View.GONE);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			super.onReceivedSslError(view, handler, error);
			// Any certificate error stops the load rather than proceeding to the page.
			handler.cancel();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every link is loaded inside this WebView rather than handed to another app;
			// returning true tells WebView the navigation was handled here.
			view.loadUrl(url);
			return true;
		}
	}
}
