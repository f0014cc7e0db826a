package infire.japanese.idol.yoko.mitsuya;

import android.graphics.Bitmap;

import java.util.Objects;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import photohost.PhotoHost;

/**
 * The start, not a test: starts Main under Robolectric as Android would on a device with its SD card
 * mounted and the photo host stand-in serving, presses "next" as often as -Dnext says, and prints
 * what the screen shows each time. Run: mvn -q test -Dtest=Start -Dnext=40
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		PhotoHost host = new PhotoHost("stubs/photos");
		try {
			Main main = Device.start(0);
			show(main);
			// A missing or unparsable -Dnext gives 0: only the first picture is printed.
			for (int i = Integer.getInteger("next", 0); i > 0; i--) {
				Device.click(main, R.id.next);
				show(main);
			}
		} finally {
			// Stops the host even when the run fails.
			host.stop();
		}
	}

	private static void show(Main main) throws ReflectiveOperationException {
		Bitmap shown = Device.get(main, "resizeBmp");
		// & 0xffffff drops the alpha, so the colour prints as six hex digits.
		System.out.printf("picture %d of %d: %dx%d, colour #%06x; caption \"%s\"; hint: %s%n",
				Device.showPhoto(main), Device.<Integer>get(main, "PhotoCount"),
				shown.getWidth(), shown.getHeight(), Device.shown(main) & 0xffffff, Device.caption(main),
				Objects.toString(ShadowToast.getTextOfLatestToast(), "none"));
	}
}
