// Stand-in for the ads service's request (Google's ads SDK is not served here): it carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {
		/**
		 * This builder only builds an empty request, while the SDK's builder also takes targeting
		 * options such as keywords.
		 */
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
