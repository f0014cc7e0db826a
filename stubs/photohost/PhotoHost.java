/*
 * Stand-in for the photo host that assets/list.txt names: an HTTPS server on 127.0.0.1:443 that
 * serves the PNG pictures stored under a folder by path, scaled to the width that the path's last
 * segment asks for ("/<album>/<picture>/w<width>/" serves <folder>/<album>/<picture>.png), and
 * answers 404 for any other path. The app reaches it under the host's name only through the JVM's
 * settings, as pom.xml makes them: jdk.net.hosts.file maps the name to 127.0.0.1, and the key
 * store given as javax.net.ssl.trustStore holds its self-signed key.
 */
package photohost;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class PhotoHost {
	private static final Pattern PATH = Pattern.compile("(/.+)/w(\\d+)/");
	private final HttpsServer mServer;

	public PhotoHost(final String pictures) throws Exception {
		char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"));
		try {
			keys.load(in, password);
		} finally {
			in.close();
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509");
		keyManagers.init(keys, password);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(keyManagers.getKeyManagers(), null, null);
		// starts the JDK's own TLS now: once Robolectric has put its provider first, it would not
		tls.createSSLEngine();
		mServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		mServer.setHttpsConfigurator(new HttpsConfigurator(tls));
		mServer.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange, pictures);
			}
		});
		mServer.start();
	}

	private static void serve(HttpExchange exchange, String pictures) throws IOException {
		Matcher path = PATH.matcher(exchange.getRequestURI().getPath());
		File file = new File(pictures, path.matches() ? path.group(1) + ".png" : "");
		if (!file.isFile()) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		BufferedImage picture = ImageIO.read(file);
		int width = Integer.parseInt(path.group(2));
		BufferedImage scaled = new BufferedImage(width,
				Math.max(1, picture.getHeight() * width / picture.getWidth()), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = scaled.createGraphics();
		g.drawImage(picture, 0, 0, scaled.getWidth(), scaled.getHeight(), null);
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(scaled, "png", png);
		exchange.getResponseHeaders().set("Content-Type", "image/png");
		exchange.sendResponseHeaders(200, png.size());
		exchange.getResponseBody().write(png.toByteArray());
		exchange.close();
	}

	public void stop() {
		mServer.stop(0);
	}
}
