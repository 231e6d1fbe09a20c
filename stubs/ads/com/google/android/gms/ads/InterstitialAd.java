// Stand-in for the ads service's full-screen ad (Google's ads SDK is not served here): nothing
// ever loads, so there is never one to show.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void loadAd(AdRequest request) {
	}

	/**
	 * Fixed false, unlike Google's after loading.
	 */
	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
