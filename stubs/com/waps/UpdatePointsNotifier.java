/* Stand-in for the WAPS offer-wall SDK, which no registry serves: the answer to a points query. */
package com.waps;

public interface UpdatePointsNotifier {
	void getUpdatePoints(String currencyName, int pointTotal);

	void getUpdatePointsFailed(String error);
}
