/*
 * Stand-in for the WAPS offer-wall SDK, which no registry serves and whose server can't be had:
 * one instance per running app, keeping a points balance for that run that starts at 0 (unpaid).
 * The offer wall itself is not rebuilt: showOffers and showMore only log.
 */
package com.waps;

import android.content.Context;
import android.util.Log;

public class AppConnect {
	private static final String TAG = "AppConnect";
	private static AppConnect sInstance;
	private final Context mApplication;
	private int mPoints;

	private AppConnect(Context application) {
		mApplication = application;
	}

	public static AppConnect getInstance(Context context) {
		Context application = context.getApplicationContext();
		if (sInstance == null || sInstance.mApplication != application) {
			sInstance = new AppConnect(application);
		}
		return sInstance;
	}

	/**
	 * Answers at once on the caller's thread, while WAPS waits on its server.
	 */
	public void getPoints(UpdatePointsNotifier notifier) {
		notifier.getUpdatePoints("points", mPoints);
	}

	public void awardPoints(int points, UpdatePointsNotifier notifier) {
		mPoints += points;
		getPoints(notifier);
	}

	public void spendPoints(int points, UpdatePointsNotifier notifier) {
		if (points > mPoints) {
			notifier.getUpdatePointsFailed("not enough points");
		} else {
			mPoints -= points;
			getPoints(notifier);
		}
	}

	public void showOffers(Context context) {
		Log.i(TAG, "showOffers: no offer wall here");
	}

	public void showMore(Context context) {
		Log.i(TAG, "showMore: no offer wall here");
	}

	public void finalize() {
	}
}
