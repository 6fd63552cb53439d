/*
 * Stand-in for Google Mobile Ads' listener, which is not part of this build.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
