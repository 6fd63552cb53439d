/*
 * Stand-in for Google Mobile Ads' banner sizes, which is not part of this build.
 */
package com.google.android.gms.ads;

public class AdSize {

	public static final AdSize BANNER = new AdSize();
}
