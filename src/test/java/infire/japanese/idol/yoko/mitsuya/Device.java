package infire.japanese.idol.yoko.mitsuya;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Starts Main as a device would (SD card mounted), waits for its loads, and reads what it shows. */
class Device {
	static File saveDir() {
		return new File(Environment.getExternalStorageDirectory(), "YokoMitsuya");
	}

	/** Starts Main with the position that the exit dialog saved. */
	static Main start(int savedShowPhoto) throws InterruptedException {
		// Makes Main see a usable SD card.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// commit writes the position before Main reads it.
		RuntimeEnvironment.getApplication().getSharedPreferences("YokoMitsuya", Context.MODE_PRIVATE).edit()
				.putInt("ShowPhoto", savedShowPhoto).commit();
		// setup takes Main through create, start and resume.
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		settle(main);
		return main;
	}

	/** Runs the UI thread until the picture being loaded shows (the progress bar is gone). */
	static void settle(Main main) throws InterruptedException {
		View progress = main.findViewById(R.id.myProgressBar);
		// Gives up after about 10 seconds.
		for (int i = 0; i < 1000; i++) {
			// Runs tasks posted to the UI thread, including those the loaders hand over.
			shadowOf(Looper.getMainLooper()).idle();
			// Main's handler interrupts the UI thread, which here is the test's own
			Thread.interrupted();
			if (progress.getVisibility() == View.GONE) {
				return;
			}
			// Lets the background loaders run before the next round.
			Thread.sleep(10);
		}
		fail("the picture did not load");
	}

	/** Waits until no loader thread of Main's runs, then shows what they handed over. */
	static void loadersEnd(Main main) throws InterruptedException {
		// Loaders are Main's nested or anonymous classes, so a frame whose class name starts with
		// "Main$" means one still runs.
		while (Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
				.anyMatch(f -> f.getClassName().startsWith(Main.class.getName() + "$"))) {
			Thread.sleep(10);
		}
		settle(main);
	}

	static void click(Main main, int id) throws InterruptedException {
		main.findViewById(id).performClick();
		settle(main);
	}

	static void menu(Main main, int id) throws InterruptedException {
		shadowOf(main).clickMenuItem(id);
		settle(main);
	}

	/** The colour of the shown picture, which tells the placeholder pictures apart. */
	static int shown(Main main) throws ReflectiveOperationException {
		return Device.<Bitmap>get(main, "resizeBmp").getPixel(0, 0);
	}

	static int drawable(Main main, String name) {
		Resources res = main.getResources();
		return BitmapFactory.decodeResource(res, res.getIdentifier(name, "drawable", main.getPackageName()))
				.getPixel(0, 0);
	}

	/** Presses a button of the latest dialog; its answer runs on the UI thread. */
	static void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String caption(Main main) {
		return ((TextView) main.findViewById(R.id.myTextView)).getText().toString();
	}

	static int showPhoto(Main main) throws ReflectiveOperationException {
		return Device.<Integer>get(main, "ShowPhoto");
	}

	/**
	 * A wrong T only fails with a ClassCastException in the caller.
	 */
	@SuppressWarnings("unchecked")
	static <T> T get(Main main, String name) throws ReflectiveOperationException {
		Field field = Main.class.getDeclaredField(name);
		// Reads Main's private fields.
		field.setAccessible(true);
		return (T) field.get(main);
	}
}
