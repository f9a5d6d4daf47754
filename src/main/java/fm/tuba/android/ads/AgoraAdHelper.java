/*
 * Builds the HTML for an Agora banner or splash ad by joining formatted string resources. The
 * head, body and closing parts come from resources and are filled with the app id and partner id,
 * also read from resources.
 */
package fm.tuba.android.ads;

import android.content.Context;

import fm.tuba.android.R;
import fm.tuba.android.Tuba;

public class AgoraAdHelper {

	/**
	 * These ids select the HTML variant and are also written into the body template.
	 */
	public static final int BANNER_AD = 101;
	public static final int SPLASH_AD = 102;

	/**
	 * Read once when the class is first initialized, so the class must not be touched before
	 * Tuba.onCreate has set the context, or this stays null.
	 */
	public static final Context APP_CONTEXT = Tuba.getAppContext();

	public static String getAdHtml(int adType) {
		String appId = APP_CONTEXT.getString(R.string.ad_app_id);
		String partnerId = APP_CONTEXT.getString(R.string.ad_partner_id);

		switch (adType) {
		case BANNER_AD:
			return getBannerAdHtml(adType, appId, partnerId);
		case SPLASH_AD:
			return getSplashAdHtml(adType, appId, partnerId);
		default:
			// Any other ad type yields null instead of HTML.
			return null;
		}
	}

	public static String getBannerAdHtml(int adType, String appId, String partnerId) {
		return getHead(appId, partnerId) + getCodeBody(adType, appId, partnerId) + getCodeEnd();
	}

	public static String getSplashAdHtml(int adType, String appId, String partnerId) {
		return getSplashHead(appId, partnerId) + getCodeBody(adType, appId, partnerId) + getCodeEnd();
	}

	private static String getCodeEnd() {
		return APP_CONTEXT.getString(R.string.agora_ad_html_end);
	}

	private static String getCodeBody(int adType, String appId, String partnerId) {
		// The current time in milliseconds is formatted in as well, so each call produces
		// different HTML.
		return String.format(APP_CONTEXT.getString(R.string.agora_ad_body), adType, appId, partnerId, System.currentTimeMillis());
	}

	private static String getHead(String appId, String partnerId) {
		return String.format(APP_CONTEXT.getString(R.string.agora_ad_head), appId, partnerId);
	}

	private static String getSplashHead(String appId, String partnerId) {
		return String.format(APP_CONTEXT.getString(R.string.agora_ad_splash_head), appId, partnerId);
	}
}
