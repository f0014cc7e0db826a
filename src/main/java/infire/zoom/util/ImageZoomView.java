/*
 * Draws its bitmap as its ZoomState selects, and observes that state so each notified change
 * redraws the view. It also keeps the AspectQuotient current: the picture's aspect over the
 * view's, recomputed whenever the bitmap or the view's size changes.
 */
package infire.zoom.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Observable;
import java.util.Observer;

/** Draws the part of its bitmap that its ZoomState selects, scaled to the view. */
public class ImageZoomView extends View implements Observer {
	private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final AspectQuotient mAspectQuotient = new AspectQuotient();
	private Bitmap mBitmap;
	private ZoomState mState;

	public ImageZoomView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImage(Bitmap bitmap) {
		mBitmap = bitmap;
		updateAspectQuotient();
		invalidate();
	}

	public void setZoomState(ZoomState state) {
		mState = state;
		mState.addObserver(this);
		invalidate();
	}

	public AspectQuotient getAspectQuotient() {
		return mAspectQuotient;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateAspectQuotient();
	}

	private void updateAspectQuotient() {
		// Skipped before layout or without a bitmap, which keeps the last value; e.g. a 200x100
		// bitmap in a 100x100 view gives 2 / 1 = 2.
		if (mBitmap != null && getWidth() > 0 && getHeight() > 0) {
			mAspectQuotient.set((float) mBitmap.getWidth() / mBitmap.getHeight()
					/ ((float) getWidth() / getHeight()));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn until both an image and a zoom state are set.
		if (mBitmap == null || mState == null) {
			return;
		}
		// Fit scale times zoom: that 200x100 bitmap fits a 100x100 view at min(0.5, 1) = 0.5, so
		// zoom 2 draws it at scale 1.
		float scale = Math.min((float) getWidth() / mBitmap.getWidth(),
				(float) getHeight() / mBitmap.getHeight()) * mState.getZoom();
		// the picture's point (panX, panY) lands on the view's centre
		canvas.translate(getWidth() / 2f - mState.getPanX() * mBitmap.getWidth() * scale,
				getHeight() / 2f - mState.getPanY() * mBitmap.getHeight() * scale);
		canvas.scale(scale, scale);
		canvas.drawBitmap(mBitmap, 0, 0, mPaint);
	}

	public void update(Observable observable, Object data) {
		invalidate();
	}
}
