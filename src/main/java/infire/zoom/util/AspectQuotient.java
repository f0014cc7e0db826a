package infire.zoom.util;

/** The picture's aspect ratio over the view's, kept current by ImageZoomView. */
public class AspectQuotient {
	/**
	 * Stays 1 until the view has both a bitmap and a laid-out size.
	 */
	private float mQuotient = 1f;

	public float get() {
		return mQuotient;
	}

	void set(float quotient) {
		mQuotient = quotient;
	}
}
