// Stand-in for Google Mobile Ads' MobileAds (an ad service, not served by any registry here): it only
// notes the call, as no ad is ever loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
	public static void initialize(Context context, String applicationCode) {
		Log.i("MobileAds", "ads stand-in initialised for " + applicationCode);
	}
}
