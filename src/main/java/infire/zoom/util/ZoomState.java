package infire.zoom.util;

import java.util.Observable;

/**
 * The part of the picture that is shown: the point at the view's centre (pan x and y, as
 * fractions of the picture) and the zoom (1 shows the whole picture fitted to the view).
 */
public class ZoomState extends Observable {
	/**
	 * Starts centred and unzoomed.
	 */
	private float mPanX = 0.5f;
	private float mPanY = 0.5f;
	private float mZoom = 1f;

	public float getPanX() {
		return mPanX;
	}

	public float getPanY() {
		return mPanY;
	}

	public float getZoom() {
		return mZoom;
	}

	/** Zoom across the picture's width, for a picture whose aspect is aspectQuotient times the view's. */
	public float getZoomX(float aspectQuotient) {
		// With quotient 2 the picture fits by width, so zoomX is the zoom and zoomY is half of it.
		return Math.min(mZoom, mZoom * aspectQuotient);
	}

	public float getZoomY(float aspectQuotient) {
		return Math.min(mZoom, mZoom / aspectQuotient);
	}

	public void setPanX(float panX) {
		mPanX = panX;
		// Observers hear of it only at the next notifyObservers.
		setChanged();
	}

	public void setPanY(float panY) {
		mPanY = panY;
		setChanged();
	}

	public void setZoom(float zoom) {
		mZoom = zoom;
		setChanged();
	}
}
