/*
 * Robolectric tests, in zh-rCN unless a test says otherwise, of how the points balance jbNum gates
 * Main: freepic, the number of viewable pictures, grows with points, enough points turn ads off
 * for good, saving spends a point, and captions, menu and banners lead to the offer wall or the
 * market. Offer-wall calls are checked through AppConnect log lines.
 */
package infire.japanese.idol.yoko.mitsuya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.mobclick.android.MobclickAgent;
import com.mt.airad.AirAD;
import com.waps.AppConnect;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class PointsAndAdsTest {
	private static final String MARKET_SEARCH = "market://search?q=pub:ExamplePublisher";

	/**
	 * Runs the main looper after awarding, so work the award posts to the UI thread is done before
	 * fields are read.
	 */
	private static void award(Main main, int points) {
		AppConnect.getInstance(main).awardPoints(points, main);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * True once any AppConnect log line starts with the call name, such as showOffers or showMore.
	 */
	private static boolean offerWallShown(String call) {
		return ShadowLog.getLogsForTag("AppConnect").stream().anyMatch(l -> l.msg.startsWith(call));
	}

	@Test
	public void pointsBandsOpenPicturesAndTurnAdsOffForGood() throws Exception {
		Main main = Device.start(0); // the start awards 1 point
		assertEquals(10, (int) Device.<Integer>get(main, "freepic"));
		award(main, 49);
		// 1 + 49 = 50 points open all 43 pictures.
		assertEquals(43, (int) Device.<Integer>get(main, "freepic"));
		award(main, 250);
		// 50 + 250 = 300 points turn ads off, store More=false in preferences so it outlasts this
		// run, and hide the offers layout.
		assertFalse(Device.<Boolean>get(main, "showad"));
		assertFalse(main.getSharedPreferences("YokoMitsuya", Context.MODE_PRIVATE).getBoolean("More", true));
		assertEquals(View.GONE, main.findViewById(R.id.iLayout).getVisibility());
	}

	@Test
	public void savingSpendsAPointAndAFailedQueryCountsAsFive() throws Exception {
		Main main = Device.start(0);
		Device.click(main, R.id.next);
		Device.menu(main, 3);
		assertTrue(new File(Device.saveDir(), "2.png").isFile());
		assertEquals("图片成功保存到文件夹YokoMitsuya", ShadowToast.getTextOfLatestToast());
		assertEquals(0, (int) Device.<Integer>get(main, "jbNum"));
		Device.menu(main, 3); // no point left to spend
		// The second save finds no point to spend, and its failed balance query leaves jbNum at
		// five.
		assertEquals(5, (int) Device.<Integer>get(main, "jbNum"));
	}

	@Test
	public void lowPointsPromptOpensTheOfferWallAndAwardsAPoint() throws Exception {
		Main main = Device.start(0);
		// Presses next until a dialog appears, at most 20 times; with one point only ten pictures
		// are viewable.
		for (int i = 0; i < 20 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
			Device.click(main, R.id.next);
		}
		ShadowAlertDialog prompt = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Not enough points", prompt.getTitle());
		assertTrue(prompt.getMessage().toString().startsWith("*您有1个积分,只能浏览10张图片"));
		// Accepting opens the offer wall, shows a hint and awards a point, 1 + 1 = 2.
		Device.press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(offerWallShown("showOffers"));
		assertEquals("Install an offer to earn points", ShadowToast.getTextOfLatestToast());
		assertEquals(2, (int) Device.<Integer>get(main, "jbNum"));
	}

	@Test
	public void captionCyclesAndItsTapOpensTheMarketOrTheOfferWall() throws Exception {
		Main main = Device.start(1);
		assertEquals("Free points", Device.caption(main));
		main.findViewById(R.id.myTextView).performClick();
		Intent market = shadowOf(main).getNextStartedActivity();
		// Either outcome passes: a market search intent was started, or, when none was, the offer
		// wall's showMore call was logged.
		assertTrue(market != null ? MARKET_SEARCH.equals(market.getDataString()) : offerWallShown("showMore"));
		Device.click(main, R.id.next);
		// Captions depend on the position: picture 2 shows the free-points text, 3 its position, 4
		// the albums link, and 6 the points total.
		assertEquals("3/43", Device.caption(main));
		Device.click(main, R.id.next);
		assertEquals("More albums", Device.caption(main));
		main.findViewById(R.id.myTextView).performClick();
		assertEquals(MARKET_SEARCH, shadowOf(main).getNextStartedActivity().getDataString());
		Device.click(main, R.id.next);
		Device.click(main, R.id.next);
		assertEquals("积分:1", Device.caption(main));
	}

	@Test
	public void offersMenuOpensTheOfferWall() throws Exception {
		Main main = Device.start(0);
		// Menu item 5 is the offers entry, which in zh-rCN opens the offer wall.
		Device.menu(main, 5);
		assertTrue(offerWallShown("showOffers"));
	}

	@Test
	@Config(qualifiers = "en-rUS")
	public void offersMenuOutsideCnOpensTheMarketSearch() throws Exception {
		Main main = Device.start(0);
		// Outside zh-rCN the same entry opens the market search instead.
		Device.menu(main, 5);
		assertEquals(MARKET_SEARCH, shadowOf(main).getNextStartedActivity().getDataString());
	}

	@Test
	public void airAdAndTheOffersBannerTakeTurnsAndAClickHidesAirAd() throws Exception {
		Main main = Device.start(0);
		LinearLayout offers = main.findViewById(R.id.iLayout);
		AirAD airAd = main.ad;
		// At start the offers banner is iLayout's one child and AirAD is hidden.
		assertEquals(1, offers.getChildCount());
		assertEquals(View.GONE, airAd.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2 * AirAD.TURN_MS));
		assertEquals(View.VISIBLE, airAd.getVisibility());
		assertEquals(View.GONE, offers.getVisibility());
		airAd.performClick();
		assertEquals(View.GONE, airAd.getVisibility());
		assertEquals(View.VISIBLE, offers.getVisibility());
		Field listener = AirAD.class.getDeclaredField("mListener"); // the full-screen ad is not rebuilt
		listener.setAccessible(true);
		((AirAD.AdListener) listener.get(airAd)).onMultiAdDismiss();
		assertEquals("积分+1", ShadowToast.getTextOfLatestToast());
		assertEquals(2, (int) Device.<Integer>get(main, "jbNum"));
	}

	@Test
	@Config(qualifiers = "en-rUS")
	public void outsideCnTheOnlineSettingPicksAdMobOrAirAd() throws Exception {
		// showadmob is read from MobclickAgent's config preferences at start: on puts adView first
		// in iLayout and leaves ad null, off does the reverse.
		RuntimeEnvironment.getApplication().getSharedPreferences(MobclickAgent.CONFIG, 0).edit()
				.putString("showadmob", "on").commit();
		Main main = Device.start(0);
		assertNull(main.ad);
		assertSame(main.adView, ((LinearLayout) main.findViewById(R.id.iLayout)).getChildAt(0));
		RuntimeEnvironment.getApplication().getSharedPreferences(MobclickAgent.CONFIG, 0).edit()
				.putString("showadmob", "off").commit();
		main = Device.start(0);
		assertNull(main.adView);
		assertNotNull(main.ad);
	}
}
