/*
 * Downloads a picture over HTTP and decodes it into a Bitmap, so a failed connection and data that
 * isn't an image both reach the caller as an IOException.
 */
package infire.japanese.idol.yoko.mitsuya;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageUtil {
	/** Fetches and decodes the picture at url; throws when it can't be had. */
	public static Bitmap getURLBitmap(String url, boolean followRedirects) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setInstanceFollowRedirects(followRedirects);
		InputStream in = conn.getInputStream();
		try {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			if (bitmap == null) {
				throw new IOException("not a picture: " + url);
			}
			return bitmap;
		} finally {
			// Closing in finally releases the stream whether decoding returns or throws.
			in.close();
		}
	}
}
