/*
 * Drives Main's zoom view with synthetic touches and checks the shared ZoomState: a drag held for
 * the long-press timeout zooms in, a quick drag pans, and stepping to the next picture resets zoom
 * to 1 and pan to the centre.
 */
package infire.japanese.idol.yoko.mitsuya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import infire.zoom.util.DynamicZoomControl;
import infire.zoom.util.ZoomState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZoomTest {
	/**
	 * Sends down, one move and up sharing the down time, with the move stamped holdMillis later so
	 * the listener's long-press check sees exactly that hold.
	 */
	private static void drag(View view, long holdMillis, float fromX, float fromY, float toX, float toY) {
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + holdMillis, MotionEvent.ACTION_MOVE, toX, toY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + holdMillis, MotionEvent.ACTION_UP, toX, toY, 0));
	}

	@Test
	public void longPressDragZoomsAPlainDragPansAndTheNextPictureStartsUnzoomed() throws Exception {
		Main main = Device.start(0);
		View view = main.findViewById(R.id.zoomview);
		ZoomState state = Device.<DynamicZoomControl>get(main, "mZoomControl").getZoomState();
		// Held for the full timeout, then dragged 150 px upward, which zooms in.
		drag(view, ViewConfiguration.getLongPressTimeout(), 160, 300, 160, 150);
		assertTrue("zoom " + state.getZoom(), state.getZoom() > 1.5f);
		float panX = state.getPanX();
		drag(view, 10, 160, 200, 100, 200); // dragging the picture left shows more of its right
		assertTrue(state.getPanX() > panX);
		Device.click(main, R.id.next);
		assertEquals(1f, state.getZoom(), 0f);
		assertEquals(0.5f, state.getPanX(), 0f);
		assertEquals(0.5f, state.getPanY(), 0f);
	}
}
