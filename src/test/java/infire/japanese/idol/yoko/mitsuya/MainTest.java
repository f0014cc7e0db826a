/*
 * Robolectric tests of Main driven through Device: the start restores the saved position, pictures
 * step with wrap-around, and options menu items work by index (0 wallpaper, 1 random, 2 slideshow,
 * 3 save, 4 clear cache), along with the exit dialog and lifecycle clean-up. State is read from
 * Main's private fields by reflection, so renaming fields such as ShowPhoto, resizeBmp or jbNum
 * breaks these tests.
 */
package infire.japanese.idol.yoko.mitsuya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;

import com.waps.AppConnect;

import java.io.File;
import java.security.Permission;

import infire.zoom.util.DynamicZoomControl;
import infire.zoom.util.ZoomState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	@Test
	public void startRestoresThePositionAndShowsTheNextPictureWithItsCaption() throws Exception {
		// A saved position of 6 shows picture 7, so Main is expected to step one past what was
		// saved.
		Main main = Device.start(6);
		assertEquals(7, Device.showPhoto(main));
		assertEquals(Device.drawable(main, "p07"), Device.shown(main));
		// The caption is position over total: 43 pictures, of which the first 40 are drawables and
		// later ones are fetched, as RemoteTest checks.
		assertEquals("7/43", Device.caption(main));
		assertEquals(View.VISIBLE, main.findViewById(R.id.zoomview).getVisibility());
		// jbNum is the points balance, and the start awards one point.
		assertEquals(1, (int) Device.<Integer>get(main, "jbNum"));
	}

	@Test
	public void builtInPicturesOneToFortyAreTheDrawablesInOrder() throws Exception {
		Main main = Device.start(0);
		for (int n = 1; n <= 40; n++) {
			assertEquals(n, Device.showPhoto(main));
			assertEquals(Device.drawable(main, String.format("p%02d", n)), Device.shown(main));
			if (n < 40) {
				Device.click(main, R.id.next);
			}
		}
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void nextAndPreviousWrapAtFreepicAndALoadInProgressBlocksThem() throws Exception {
		Main main = Device.start(9); // shows 10; the start's points update then caps freepic at 10
		// With freepic at 10, next from 10 wraps to 1 and previous from 1 wraps back to 10.
		Device.click(main, R.id.next);
		assertEquals(1, Device.showPhoto(main));
		Device.click(main, R.id.previous);
		assertEquals(10, Device.showPhoto(main));
		Device.click(main, R.id.previous);
		assertEquals(9, Device.showPhoto(main));
		// setPause(true) marks a load as running, and during it next and previous must leave the
		// position alone.
		main.setPause(true);
		main.nextIMG();
		main.previousIMG();
		assertEquals(9, Device.showPhoto(main));
	}

	@Test
	public void wallpaperMenuSetsTheShownPicture() throws Exception {
		Main main = Device.start(2);
		Device.menu(main, 0);
		// The shadow records the bitmap set for the system wallpaper; start(2) showed picture 3.
		Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(main)).getBitmap(WallpaperManager.FLAG_SYSTEM);
		assertEquals(Device.drawable(main, "p03"), wallpaper.getPixel(0, 0));
		assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void randomMenuPicksOneToFreepicLessOne() throws Exception {
		// With freepic at 10, random may only land on 1 to 9, so 30 draws must all stay inside
		// that range.
		Main main = Device.start(0);
		for (int i = 0; i < 30; i++) {
			Device.menu(main, 1);
			int n = Device.showPhoto(main);
			assertTrue(n + " outside 1..9", n >= 1 && n <= 9);
		}
	}

	@Test
	public void slideshowAdvancesEveryThreeSecondsUntilALoadCancelsIt() throws Exception {
		Main main = Device.start(0);
		long start = System.currentTimeMillis();
		// The slideshow steps once at once, from 1 to 2, then again after at least 3 s of real
		// time; the 5 s bound ends the wait if it never does.
		Device.menu(main, 2);
		assertEquals(2, Device.showPhoto(main));
		while (Device.showPhoto(main) == 2 && System.currentTimeMillis() - start < 5000) {
			realTimePasses(main, 50);
		}
		assertEquals(3, Device.showPhoto(main));
		assertTrue(System.currentTimeMillis() - start >= 3000);
		// A manual step cancels the slideshow, so after another 3.5 s the position is still 4.
		Device.click(main, R.id.next);
		realTimePasses(main, 3500);
		assertEquals(4, Device.showPhoto(main));
	}

	/** The slideshow's timer runs on its own thread, by the real clock. */
	private static void realTimePasses(Main main, long millis) throws InterruptedException {
		// Clears the interrupt that Main's handler leaves on this thread, which would otherwise
		// make sleep throw at once.
		Thread.interrupted();
		Thread.sleep(millis);
		Device.settle(main);
	}

	@Test
	public void saveMenuWritesThePictureIntoTheSdCardFolder() throws Exception {
		Main main = Device.start(0);
		Device.click(main, R.id.next);
		File saved = new File(Device.saveDir(), "2.png");
		assertFalse(saved.exists());
		Device.menu(main, 3);
		assertTrue(saved.isFile());
		assertEquals("Picture saved to YokoMitsuya", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void clearCacheMenuDeletesTheCachedFilesOnceConfirmed() throws Exception {
		Main main = Device.start(0); // picture 1 is cached as 1.png
		assertTrue(new File(Device.saveDir(), "1.png").exists());
		Device.menu(main, 4);
		Device.press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, Device.saveDir().list().length);
		assertEquals("Cache cleared", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backKeyExitSavesThePositionAndEndsTheProcess() throws Exception {
		Main main = Device.start(4);
		// Back is consumed and opens the exit dialog.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("Cancel", ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE)
				.getText());
		// Main ends the process with System.exit; this manager lets every other check pass and
		// turns exit into an exception carrying its status, so the test JVM survives.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission perm) {
			}

			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			Device.press(DialogInterface.BUTTON_POSITIVE);
			fail("the process did not end");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
		// start(4) showed 5 and the exit saved 4, one below the shown picture, which the next
		// start turns back into 5.
		assertEquals(4, main.getSharedPreferences("YokoMitsuya", Context.MODE_PRIVATE).getInt("ShowPhoto", -1));
	}

	@Test
	public void exitDialogOffersRatingOnceThePointsAreHigh() throws Exception {
		Main main = Device.start(0);
		// 60 more points lift the balance high enough that the exit dialog's negative button opens
		// the app's market page.
		AppConnect.getInstance(main).awardPoints(60, main);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Device.press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("market://details?id=infire.japanese.idol.yoko.mitsuya",
				shadowOf(main).getNextStartedActivity().getDataString());
	}

	@Test
	public void lifecycleReportsToAnalyticsAndDestroyFreesThePictureObserversAndSlideshow() throws Exception {
		// Built directly, not through Device.start, so the controller is kept for the later pause,
		// stop and destroy.
		ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
		Main main = controller.get();
		Device.settle(main);
		Device.menu(main, 2);
		Bitmap shown = Device.get(main, "resizeBmp");
		ZoomState state = Device.<DynamicZoomControl>get(main, "mZoomControl").getZoomState();
		controller.pause().stop().destroy();
		assertTrue(ShadowLog.getLogsForTag("MobclickAgent").stream().anyMatch(l -> l.msg.equals("onResume Main")));
		assertTrue(ShadowLog.getLogsForTag("MobclickAgent").stream().anyMatch(l -> l.msg.equals("onPause Main")));
		// Destroy must recycle the shown bitmap, drop every ZoomState observer and stop the
		// slideshow, so 3.5 s later the position is still 2.
		assertTrue(shown.isRecycled());
		assertEquals(0, state.countObservers());
		realTimePasses(main, 3500);
		assertEquals(2, Device.showPhoto(main));
	}
}
