/*
 * Stand-in for the AirAD banner SDK, which no registry serves: a plain placeholder banner that,
 * once it has a listener, reports a received banner every TURN_MS, and reports a click on it.
 * The full-screen ad (onMultiAdDismiss) is not rebuilt.
 */
package com.mt.airad;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class AirAD extends TextView {
	public static final long TURN_MS = 30000;
	private AdListener mListener;

	public interface AdListener {
		void onMultiAdDismiss();

		void onAdBannerClicked();

		void onAdBannerReceiveFailed();

		void onAdBannerReceive();
	}

	private final Runnable mTurn = new Runnable() {
		public void run() {
			mListener.onAdBannerReceive();
			postDelayed(this, TURN_MS);
		}
	};

	public AirAD(Context context) {
		super(context);
		setText("AirAD");
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setBackgroundColor(0xff1e88e5);
		setPadding(0, 12, 0, 12);
		setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				mListener.onAdBannerClicked();
			}
		});
	}

	public static void setGlobalParameter(String appId, boolean testMode) {
	}

	public void setBackgroundAutoHidden(boolean hidden) {
	}

	public void setAdListener(AdListener listener) {
		mListener = listener;
		postDelayed(mTurn, TURN_MS);
	}
}
