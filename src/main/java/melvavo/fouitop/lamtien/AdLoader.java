/*
 * Holds one interstitial ad: init requests it, and loadInterstitial shows it only once it has
 * loaded, or not at all before init. When finish is set, it then finishes the activity whether or
 * not an ad showed.
 */
package melvavo.fouitop.lamtien;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The full-screen ad: loaded when the game screen opens, shown on the way out.
 */
public class AdLoader {

	private static InterstitialAd interstitial;

	public static void init(Activity activity) {
		interstitial = new InterstitialAd(activity);
		interstitial.loadAd(new AdRequest.Builder().build());
	}

	public static void loadInterstitial(Activity activity, boolean finish) {
		if (interstitial != null && interstitial.isLoaded()) {
			interstitial.show();
		}
		if (finish) {
			activity.finish();
		}
	}
}
