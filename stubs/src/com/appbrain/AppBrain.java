/*
 * Stand-in for the AppBrain ad SDK, which is not part of this build: there is no ad network here,
 * so no interstitial is shown.
 */
package com.appbrain;

import android.content.Context;

public class AppBrain {

	public static class Ads {

		public boolean showInterstitial(Context context) {
			System.out.println("AppBrain.Ads.showInterstitial sem rede de anuncios");
			return false;
		}
	}

	public static Ads getAds() {
		return new Ads();
	}
}
