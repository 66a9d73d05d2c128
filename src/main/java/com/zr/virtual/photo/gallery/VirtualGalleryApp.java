/*
 * An Application that, when the process starts, marks ads as showable and initializes the Mobile
 * Ads SDK with the app id.
 */
package com.zr.virtual.photo.gallery;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;

public class VirtualGalleryApp extends Application
{
	public boolean _canShowAd;

	@Override
	public void onCreate()
	{
		super.onCreate();
		_canShowAd = true;
		MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
	}
}
