/* Stand-in for the WAPS SDK's banner: a plain placeholder banner put into the given layout. */
package com.waps;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AdView {
	private final Context mContext;
	private final LinearLayout mLayout;

	public AdView(Context context, LinearLayout layout) {
		mContext = context;
		mLayout = layout;
	}

	public void DisplayAd(int code) {
		TextView banner = new TextView(mContext);
		banner.setText("Offers");
		banner.setGravity(Gravity.CENTER);
		banner.setTextColor(Color.BLACK);
		banner.setBackgroundColor(0xffffb300);
		banner.setPadding(0, 12, 0, 12);
		mLayout.addView(banner);
	}
}
