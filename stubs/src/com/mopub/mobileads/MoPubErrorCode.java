/*
 * Stand-in for the MoPub ad SDK's error codes, which is not part of this build: the one that its
 * stand-ins report.
 */
package com.mopub.mobileads;

public enum MoPubErrorCode {
	NO_FILL
}
