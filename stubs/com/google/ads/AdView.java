/* Stand-in for the AdMob SDK's banner, which can't be had here: a plain placeholder banner. */
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
	public AdView(Activity activity, AdSize size, String publisherId) {
		super(activity);
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setBackgroundColor(0xff43a047);
		setPadding(0, 12, 0, 12);
	}

	/**
	 * The request is ignored here, while AdMob fetches an ad.
	 */
	public void loadAd(AdRequest request) {
		setText("AdMob");
	}
}
