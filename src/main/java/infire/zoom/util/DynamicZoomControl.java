package infire.zoom.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Zooms and pans a ZoomState, keeping the picture in view: zoom stays between 1 and MAX_ZOOM,
 * and the view's centre stays far enough inside the picture that no border shows past its edge.
 */
public class DynamicZoomControl {
	private static final float MAX_ZOOM = 16f;
	private final ZoomState mState = new ZoomState();
	private AspectQuotient mAspectQuotient;

	public ZoomState getZoomState() {
		return mState;
	}

	public void setAspectQuotient(AspectQuotient aspectQuotient) {
		mAspectQuotient = aspectQuotient;
	}

	/** Zooms by factor f about the point (x, y), given as fractions of the view. */
	public void zoom(float f, float x, float y) {
		float aq = mAspectQuotient.get();
		// Both per-axis zooms are read before setZoom so the shift below can compare the old with
		// the new.
		float zoomX = mState.getZoomX(aq);
		float zoomY = mState.getZoomY(aq);
		// Clamped to 1..16: a factor of 0.5 at zoom 1 leaves 1, and a factor of 100 gives 16.
		mState.setZoom(Math.max(1f, Math.min(MAX_ZOOM, mState.getZoom() * f)));
		// the picture's point under (x, y) stays there
		mState.setPanX(mState.getPanX() + (x - 0.5f) * (1f / zoomX - 1f / mState.getZoomX(aq)));
		// Worked for X: zooming from 1 to 2 about x 0.25 with quotient 1 moves pan from 0.5 to 0.5
		// - 0.25 × (1 - 0.5) = 0.375.
		mState.setPanY(mState.getPanY() + (y - 0.5f) * (1f / zoomY - 1f / mState.getZoomY(aq)));
		limitPan();
	}

	/** Moves the view over the picture by (dx, dy), given as fractions of the view. */
	public void pan(float dx, float dy) {
		float aq = mAspectQuotient.get();
		mState.setPanX(mState.getPanX() + dx / mState.getZoomX(aq));
		mState.setPanY(mState.getPanY() + dy / mState.getZoomY(aq));
		limitPan();
	}

	private void limitPan() {
		float aq = mAspectQuotient.get();
		mState.setPanX(limit(mState.getPanX(), mState.getZoomX(aq)));
		mState.setPanY(limit(mState.getPanY(), mState.getZoomY(aq)));
		// Reaches observers only because the setters called setChanged, so the view redraws once
		// per call.
		mState.notifyObservers();
	}

	private static float limit(float pan, float zoom) {
		// The whole picture fits along this axis, so it stays centred.
		if (zoom <= 1f) {
			return 0.5f;
		}
		// half is the share of the picture the view covers on each side of its centre. At zoom 16,
		// pan stays within 0.03125..0.96875.
		float half = 0.5f / zoom;
		return Math.max(half, Math.min(1f - half, pan));
	}

	/** The value of the manifest's application meta-data of that name. */
	public static String getString(Context context, String name) {
		try {
			return context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString(name);
		} catch (PackageManager.NameNotFoundException e) {
			// An unknown package gives an empty string. A missing name gives Bundle's null.
			return "";
		}
	}
}
