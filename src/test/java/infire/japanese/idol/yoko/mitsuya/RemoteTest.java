package infire.japanese.idol.yoko.mitsuya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import photohost.PhotoHost;

@RunWith(RobolectricTestRunner.class)
public class RemoteTest {
	@Test
	public void remotePictureIsFetchedShownCachedAndReadBackFromTheCache() throws Exception {
		PhotoHost host = new PhotoHost("stubs/photos");
		Main main;
		try {
			main = Device.start(40);
		} finally {
			host.stop();
		}
		assertEquals(41, Device.showPhoto(main));
		Bitmap shown = Device.get(main, "resizeBmp");
		assertEquals(64, shown.getWidth()); // w64: the WAPS_ID check stays in force
		assertEquals(0xff00897b, Device.shown(main));
		assertTrue(new File(Device.saveDir(), "41.png").isFile());
		Device.click(main, R.id.previous);
		Device.click(main, R.id.next); // the host is gone: 41 comes from the SD card
		assertEquals(41, Device.showPhoto(main));
		assertEquals(0xff00897b, Device.shown(main));
	}

	@Test
	public void aFailedFetchShowsPictureOneWithTheHint() throws Exception {
		Main main = Device.start(40); // no photo host is serving
		assertEquals(1, Device.showPhoto(main));
		assertEquals(Device.drawable(main, "p01"), Device.shown(main));
		assertEquals("Picture could not be loaded", ShadowToast.getTextOfLatestToast());
	}
}
