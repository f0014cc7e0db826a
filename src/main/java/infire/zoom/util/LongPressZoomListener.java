package infire.zoom.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Touch control of the zoom: in NAV mode a drag pans the picture; a press held still for the
 * long-press time switches to ZOOM, where dragging up zooms in and down zooms out about the
 * pressed point, until the finger lifts.
 */
public class LongPressZoomListener implements View.OnTouchListener {
	public enum Mode {
		NAV, ZOOM
	}

	private final int mTouchSlop;
	private DynamicZoomControl mZoomControl;
	private Mode mMode = Mode.NAV;
	private boolean mMoved;
	private float mDownX, mDownY, mX, mY;

	public LongPressZoomListener(Context context) {
		// Movement within this density-scaled distance counts as holding still.
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setZoomControl(DynamicZoomControl control) {
		mZoomControl = control;
	}

	public void setModeType(Context context, Mode mode) {
		mMode = mode;
	}

	public boolean onTouch(View v, MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mX = x;
			mDownY = mY = y;
			mMoved = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// The long press is only checked on a MOVE that comes before the finger leaves the
			// slop. A press with no MOVE never switches.
			if (!mMoved && event.getEventTime() - event.getDownTime() >= ViewConfiguration
					.getLongPressTimeout()) {
				mMode = Mode.ZOOM;
			}
			// Once set, this stays true until the next DOWN.
			mMoved |= Math.hypot(x - mDownX, y - mDownY) > mTouchSlop;
			if (mMode == Mode.ZOOM) {
				// Dragging up a full view height zooms by 20. Half a height gives about 4.47. The
				// steps multiply, so only the net drag counts. The zoom centres on the down point.
				mZoomControl.zoom((float) Math.pow(20, (mY - y) / v.getHeight()),
						mDownX / v.getWidth(), mDownY / v.getHeight());
			} else if (mMoved) {
				// The picture follows the finger: dragging left gives a positive dx and shows more
				// of the right.
				mZoomControl.pan((mX - x) / v.getWidth(), (mY - y) / v.getHeight());
			}
			mX = x;
			mY = y;
			break;
		default:
			// UP, CANCEL and any other action end ZOOM.
			mMode = Mode.NAV;
		}
		// Consuming DOWN is what makes the view send the gesture's later events.
		return true;
	}
}
