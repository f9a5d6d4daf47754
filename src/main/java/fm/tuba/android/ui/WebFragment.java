/*
 * Shows a web page or bundled asset in a WebView inside a fragment. The static factories put the
 * URL, an optional fallback asset URL, the title and a background color into the arguments bundle;
 * onCreate reads the title, and onCreateView reads the rest, applies the color, sets the activity
 * title and loads the URL. When a fallback exists, a WebViewClient switches to it on any load
 * error except one for the fallback itself.
 */
package fm.tuba.android.ui;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import fm.tuba.android.R;
import fm.tuba.android.analytics.AnalyticsUtils;

public class WebFragment extends Fragment {

	private static final String ARG_URL = "url";
	private static final String ARG_FALLBACK_URL = "fallback";
	private static final String ARG_TITLE = "title";
	private static final String ARG_BACKGROUND_COLOR = "backgroundColor";
	private static final String ASSET_URL_PREFIX = "file:///android_asset/licenses/";

	/**
	 * Stays null when no title argument was given; it is still passed to setTitle and to the
	 * analytics label then.
	 */
	private String mTitle;

	/**
	 * Getting fragment instance using url
	 */
	public static WebFragment getInstanceWithUrl(String url, String title) {
		// No fallback or background color is stored, so onCreateView reads -1 and leaves the
		// WebView's default background.
		WebFragment fragment = new WebFragment();

		Bundle args = new Bundle();
		args.putString(ARG_URL, url);
		args.putString(ARG_TITLE, title);
		fragment.setArguments(args);

		return fragment;
	}

	/**
	 * Getting instance using url and assetPath
	 * @param assetPath asset loaded when the url fails
	 */
	public static WebFragment getInstanceWithUrl(String url, String assetPath, String title, int backgroundColor) {
		WebFragment fragment = new WebFragment();

		Bundle args = new Bundle();
		args.putString(ARG_URL, url);
		// With a null assetPath no fallback key is stored, and load errors get default WebView
		// handling.
		if (assetPath != null) {
			args.putString(ARG_FALLBACK_URL, ASSET_URL_PREFIX + assetPath);
		}
		args.putString(ARG_TITLE, title );
		args.putInt(ARG_BACKGROUND_COLOR, backgroundColor);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Getting instance using path to asset
	 * @param assetPath path to asset, excluding leading '/'
	 */
	public static WebFragment getInstanceWithAsset(String assetPath) {
		// -1 is the no-background-color value checked in onCreateView.
		return getInstanceWithAsset(assetPath, null, -1);
	}

	public static WebFragment getInstanceWithAsset(String assetPath, String title) {
		return getInstanceWithAsset( assetPath, title, -1);
	}

	/**
	 * Getting instance using path to asset
	 * @param assetPath path to asset, excluding leading '/'
	 */
	public static WebFragment getInstanceWithAsset(String assetPath, String title, int backgroundColor) {
		// Loads the asset as the main URL with no fallback, since the null assetPath skips the
		// fallback argument.
		return getInstanceWithUrl(ASSET_URL_PREFIX + assetPath, null, title, backgroundColor);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle args = getArguments();
		final String title = args.getString( ARG_TITLE );
		if( title != null ) {
			mTitle = title;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_web, container, false);
		WebView view = (WebView) root.findViewById(R.id.webView);

		Bundle args = getArguments();
		String url = args.getString(ARG_URL);
		final String fallbackUrl = args.getString(ARG_FALLBACK_URL);
		// -1 doubles as unset, so a color whose int value is -1, opaque white, is never applied.
		final int backgroundColor = args.getInt(ARG_BACKGROUND_COLOR, -1);
		if (backgroundColor != -1) {
			view.setBackgroundColor(backgroundColor);
		}

		if(fallbackUrl != null) {
			// Use WebViewClient to intercept error to implement android asset fallback
			view.setWebViewClient(new WebViewClient() {
				@Override
				public void onReceivedError(WebView view, int errorCode,
											String description, String failingUrl) {

					// Comparing against the fallback stops a failing fallback from reloading
					// itself endlessly; its error goes to default handling instead.
					if(failingUrl.equals(fallbackUrl)) {
						super.onReceivedError(view, errorCode, description, failingUrl);
					} else {
						view.loadUrl(fallbackUrl);
					}
				}
			});
		} else {
			// Override loading to use internal WebView
			view.setWebViewClient(new WebViewClient());
		}


		view.loadUrl(url);

		final Activity activity = getActivity();
		if( activity != null ) {
			activity.setTitle(mTitle);
		}

		// Reported only on first creation so recreation does not count a second screen view.
		if(savedInstanceState == null) {
			AnalyticsUtils.reportScreenView(getString(R.string.analytics_screen_detailed_license, mTitle));
		}

		return root;
	}
}
