package infire.zoom.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DynamicZoomControlTest {
	private final DynamicZoomControl control = new DynamicZoomControl();
	private final ZoomState state = control.getZoomState();

	public DynamicZoomControlTest() {
		// Quotient 1 means zoomX and zoomY both equal the zoom.
		control.setAspectQuotient(new AspectQuotient());
	}

	@Test
	public void zoomStaysBetweenOneAndSixteenAndPanKeepsThePictureInView() {
		// 0.5 at zoom 1 is held at 1.
		control.zoom(0.5f, 0.5f, 0.5f);
		assertEquals(1f, state.getZoom(), 0f);
		control.pan(0.3f, -0.3f); // the whole picture shows: nothing to pan
		assertEquals(0.5f, state.getPanX(), 0f);
		assertEquals(0.5f, state.getPanY(), 0f);
		// 100 is capped at 16.
		control.zoom(100f, 0.5f, 0.5f);
		assertEquals(16f, state.getZoom(), 0f);
		control.pan(10f, -10f); // stops with the view at the picture's edge
		// 1 - 0.5/16 = 0.96875, and 0.5/16 = 0.03125.
		assertEquals(1f - 0.5f / 16, state.getPanX(), 1e-6f);
		assertEquals(0.5f / 16, state.getPanY(), 1e-6f);
	}

	@Test
	public void zoomKeepsThePointUnderTheFingerInPlace() {
		control.zoom(2f, 0.25f, 0.75f);
		// the picture's point at a quarter across and three quarters down stays under the finger
		assertEquals(0.25f, state.getPanX() + (0.25f - 0.5f) / 2, 1e-6f);
		assertEquals(0.75f, state.getPanY() + (0.75f - 0.5f) / 2, 1e-6f);
	}
}
