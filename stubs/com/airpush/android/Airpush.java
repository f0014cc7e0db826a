/* Stand-in for the Airpush notification-ad SDK, which no registry serves: it does nothing. */
package com.airpush.android;

import android.content.Context;

public class Airpush {
	public Airpush(Context context, String appId, String apiKey) {
	}
}
