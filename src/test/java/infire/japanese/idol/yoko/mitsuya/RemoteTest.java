/*
 * Robolectric tests of pictures past the built-in 40, which Main fetches from a local PhotoHost,
 * shows, and caches as <position>.png in the save folder. A later visit reads that cache after the
 * host stops, a cache file that doesn't decode is fetched again, a picture chosen while downloads
 * run stays shown, and a failed fetch falls back to picture 1 with a hint.
 */
package infire.japanese.idol.yoko.mitsuya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.GraphicsMode.Mode;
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
			// Stopped in finally so the server ends even when the start throws; every later check
			// runs with no host.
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
	@GraphicsMode(Mode.NATIVE) // Robolectric's default graphics decode any file, even a broken one
	public void aCachedPictureThatDoesNotDecodeIsFetchedAgain() throws Exception {
		PhotoHost host = new PhotoHost("stubs/photos");
		Main main;
		try {
			Device.saveDir().mkdirs();
			// Only the first bytes of a PNG signature, which native decoding rejects, so Main must
			// fetch 41 again.
			Files.write(new File(Device.saveDir(), "41.png").toPath(), new byte[] { (byte) 0x89, 'P', 'N', 'G' });
			main = Device.start(40);
		} finally {
			host.stop();
		}
		assertEquals(0xff00897b, Device.shown(main));
	}

	@Test
	public void aPictureChosenWhileDownloadsRunIsNotReplacedByThem() throws Exception {
		PhotoHost host = new PhotoHost("stubs/photos");
		Main main;
		try {
			main = Device.start(39);
			main.findViewById(R.id.next).performClick(); // 41 downloads
			do {
				shadowOf(main).clickMenuItem(1); // random: 41 and 42 download too
			} while (Device.showPhoto(main) > 40);
			Device.loadersEnd(main);
		} finally {
			host.stop();
		}
		// Once every loader is done, the shown picture must still be the drawable for the chosen
		// position.
		assertEquals(Device.drawable(main, String.format("p%02d", Device.showPhoto(main))), Device.shown(main));
	}

	@Test
	public void aFailedFetchShowsPictureOneWithTheHint() throws Exception {
		Main main = Device.start(40); // no photo host is serving
		assertEquals(1, Device.showPhoto(main));
		assertEquals(Device.drawable(main, "p01"), Device.shown(main));
		assertEquals("Picture could not be loaded", ShadowToast.getTextOfLatestToast());
	}
}
