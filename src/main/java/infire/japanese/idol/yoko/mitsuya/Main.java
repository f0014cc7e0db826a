/*
 * Shows a numbered run of pictures full screen with zoom. Numbers 1 to opic come from bundled
 * drawables, and higher numbers come from a cache folder on external storage or are downloaded
 * from URLs listed in an asset text file. nextIMG, previousIMG and the menu move ShowPhoto and
 * call getIMG, which posts a bundled bitmap at once or starts a loader thread. Each result returns
 * as a Message to myMessageHandler, which shows and animates it, sets the caption and caches it.
 * Point balances from AppConnect reach mUpdateResults, which sets freepic (how far browsing may
 * go) and whether ads stay on, kept under "More" in preferences.
 */
package infire.japanese.idol.yoko.mitsuya;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airpush.android.Airpush;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.mobclick.android.MobclickAgent;
import com.mt.airad.AirAD;
import com.mt.airad.AirAD.AdListener;
import com.waps.AppConnect;
import com.waps.UpdatePointsNotifier;

import infire.zoom.util.DynamicZoomControl;
import infire.zoom.util.ImageZoomView;
import infire.zoom.util.LongPressZoomListener;
import infire.zoom.util.LongPressZoomListener.Mode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements UpdatePointsNotifier so that AppConnect getPoints, awardPoints and spendPoints calls
 * report back through getUpdatePoints or getUpdatePointsFailed.
 */
public class Main extends Activity implements UpdatePointsNotifier {
	private static final String AIRAD_ID = "YOUR_AIRAD_APP_ID";

	static {
		// Runs once when the class loads, so it comes before airad() builds any AirAD view.
		AirAD.setGlobalParameter(AIRAD_ID, false);
	}

	private static final String AIRPUSH_ID = "YOUR_AIRPUSH_APP_ID";
	private static final String ADMOB_ID = "YOUR_ADMOB_PUBLISHER_ID";
	private static final String SAVE_DIR = "YokoMitsuya";
	private DynamicZoomControl mZoomControl;
	private LongPressZoomListener mZoomListener;
	private ImageZoomView mImageView;
	private TextView mTextview;
	private ProgressBar mProgressBar;
	private LinearLayout mLinearLayout;
	private LinearLayout ilayout;
	private Bitmap resizeBmp;
	/**
	 * Set by get_SDPath(true) in onCreate; it stays empty when external storage is not mounted.
	 */
	private static String sdPath = "";
	private Handler myMessageHandler;
	private static final int limitpic = 10; // 积分不足时可浏览的图片数
	private static final int opic = 40; // 内置图片数
	/**
	 * Filled by getListPhoto with consecutive resource ids starting at R.drawable.p01; icons[n -
	 * 1] is picture n.
	 */
	private static int[] icons = new int[opic]; // 内置图片资源
	/**
	 * The thresholds compared with jbNum in mUpdateResults: below jifen browsing stops at
	 * limitpic, and from jifenok up ads are removed.
	 */
	private int jifen = 50;
	private int jifenok = 300;
	/**
	 * Upper end of the wraparound in nextIMG and previousIMG; it starts as PhotoCount and drops to
	 * limitpic on a low balance.
	 */
	private int freepic = 0;
	public String ids = "YOUR_APP_ID";
	private List<String> listPhoto = new ArrayList<String>();
	private int PhotoCount = 0;
	/**
	 * One-based picture number. 1..opic are bundled, and above that it indexes listPhoto at
	 * ShowPhoto - 1 - opic, so 41 maps to listPhoto[0].
	 */
	private int ShowPhoto = 0;
	/**
	 * Chooses what a caption tap opens: 0 always opens the store search, 1 picks the store or the
	 * AppConnect list at random.
	 */
	private int waps = 0;
	/**
	 * Counts shown pictures, up to 100; the handler opens noad's dialog when it equals 10, and
	 * each low-balance callback lowers it by one so that value can come round again.
	 */
	private int acc = 0;
	/**
	 * 1 slides left, 2 slides right, anything else zooms in; 3 marks slideshow mode, where next
	 * and previous switch to 0.
	 */
	private int anim = 3;
	private String mPath = "list";
	/**
	 * Size segment appended to each download URL: w480, w640 when the device id is not all zeros,
	 * or w64 after the check in readTextFile fails.
	 */
	private String mWidth = "w480";
	private boolean isSave = true;
	private boolean pause = false;
	/**
	 * Set false by remoteIMG after a download and true once the handler saves, so each downloaded
	 * picture is written once; it also starts false, so the first picture shown is saved as well.
	 */
	private boolean haveSave = false;
	private boolean showad = true;
	/**
	 * Flips on each received AirAD banner, so the AirAD banner and the WAPS layout take turns.
	 */
	private boolean showairad = false;
	/**
	 * Cleared when the device id is fifteen zeros or the locale is not CN; it gates point queries,
	 * the noad dialog and two caption variants.
	 */
	private boolean imei = true;
	private boolean isCN = true;

	SharedPreferences settings;
	AirAD ad;
	AdView adView;
	/**
	 * Created on the activity's thread, so mUpdateResults posted from the points callbacks runs
	 * there and may touch views and preferences.
	 */
	final Handler mHandler = new Handler();
	/**
	 * True only after a successful balance fetch; the failure path leaves it false so
	 * mUpdateResults changes nothing.
	 */
	private boolean get_point=false;
	// Create runnable for posting
	final Runnable mUpdateResults = new Runnable() {
		// Worked cases: jbNum 20 gives freepic 10 and a prompt text, jbNum 120 gives freepic
		// PhotoCount with a shorter prompt, and jbNum 300 or more calls noads once while ads are
		// still on.
		public void run() {
			if(isCN&&imei&&get_point){
				if (jifen > jbNum) {
					acc=acc-1;
					freepic = limitpic;
					displayText = "*您有" + jbNum + "个积分,只能浏览" + freepic + "张图片并弹出提示.\r\n*"
							+ String.valueOf(jifen) + "个以上的积分才能浏览更多图片.\r\n\r\n*"
							+ String.valueOf(jifenok) + "个积分以上可浏览所有图片并永久去除广告!点击确定免费获取积分!";
					// Ads were removed earlier but the balance is now low: "More" is stored as
					// true so ads return on the next launch, while showad stays false for this
					// run.
					if (!showad) {
						settings.edit().putBoolean("More", true).commit();
					}
				} else if (jifenok > jbNum) {
					freepic = PhotoCount;
					displayText = "*您有" + jbNum + "个积分.\r\n*"
							+ String.valueOf(jifenok) + "个积分以上可永久去除广告!\r\n*点击确定免费获取积分!";
					if (!showad) {
						settings.edit().putBoolean("More", true).commit();
					}
				} else if (jbNum >= jifenok) {
					freepic = PhotoCount;
					if(showad){
						noads();
					}
				}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mobclickAgent
		MobclickAgent.updateOnlineConfig(this);
		// Keeps the display awake while pictures or a slideshow are shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.main);
		// Views must be looked up before the zoom wiring and listeners below use them.
		findview();
		AppConnect.getInstance(this);
		mZoomControl = new DynamicZoomControl();
		mZoomListener = new LongPressZoomListener(this.getApplicationContext());
		mZoomListener.setZoomControl(mZoomControl);
		// The view and the control share one ZoomState; the control needs the view's aspect
		// quotient to bound pan and zoom.
		mImageView.setZoomState(mZoomControl.getZoomState());
		mImageView.setOnTouchListener(mZoomListener);
		mZoomControl.setAspectQuotient(mImageView.getAspectQuotient());
		mImageView.setVisibility(View.GONE);
		// beauty list
		getListPhoto("list");
		// Makes the cache folder, or clears isSave when storage is missing.
		sdPath = get_SDPath(true);
		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		// An all-zero device id turns off the points features; any other id gets the larger w640
		// images.
		if ("000000000000000".equals(tm.getDeviceId())) {
			imei = false;
		}else{
			mWidth="w640";
		}
		if (Locale.getDefault().getCountry().compareTo("CN") != 0) {
			isCN = false;
			imei = false;
		}
		ImageView mNextView = findViewById(R.id.next);
		mNextView.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				pause = false;
				nextIMG();
			}
		});
		ImageView mPreviousView = findViewById(R.id.previous);
		mPreviousView.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				pause = false;
				previousIMG();
			}
		});
		mTextview.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				if (waps == 0) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://search?q=pub:ExamplePublisher")));
				} else {
					// Even odds between the store search and the AppConnect list.
					if ((int) (Math.random() * 2) < 1) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri
								.parse("market://search?q=pub:ExamplePublisher")));
					} else {
						AppConnect.getInstance(Main.this).showMore(Main.this);
					}
				}
			}
		});
		// Runs on the activity's thread. Loader threads, the slideshow timer and getIMG all report
		// here, and pause is cleared first so nextIMG in the timer and error cases is not blocked.
		myMessageHandler = new Handler() {
			public void handleMessage(Message msg) {
				pause = false;
				// A loader thread hands its picture over in obj, with the number that it was loaded
				// for in arg1; a picture that is no longer the one asked for is dropped.
				if (msg.obj != null) {
					if (msg.arg1 != ShowPhoto) {
						return;
					}
					resizeBmp = (Bitmap) msg.obj;
				}
				switch (msg.what) {
				case GUI_STOP_NOTIFIER:
					mProgressBar.setVisibility(View.GONE);
					mLinearLayout.setVisibility(View.VISIBLE);
					mImageView.setVisibility(View.VISIBLE);
					Thread.currentThread().interrupt();
					mImageView.setImage(resizeBmp);
					if (anim == 1) {
						mImageView.startAnimation(AnimationUtils
								.loadAnimation(Main.this, R.anim.slide_left));
					} else if (anim == 2) {
						mImageView.startAnimation(AnimationUtils
								.loadAnimation(Main.this, R.anim.slide_right));
					} else {
						mImageView.startAnimation(AnimationUtils
								.loadAnimation(Main.this, R.anim.zoom_enter));
					}
					// Each new picture starts centred at zoom 1.
					resetZoomState();
					// At acc 10 noad asks for a fresh balance and shows the prompt built by an
					// earlier callback.
					if(imei&&showad){
						if(acc==10){
							noad();	
						}
					}
					if (acc<100){
					acc=acc+1;}
					mTextview.setTextColor(Color.YELLOW);
					// The caption cycles with ShowPhoto modulo 6; for example 10 gives 4 (more
					// albums), 8 gives 2 (offers, with imei), 12 gives 0 (balance, with imei and
					// ads on), and 7 shows "7/PhotoCount".
					if (ShowPhoto % 6 == 4) {
						waps = 0;
						mTextview.setText(R.string.str_more_album);
						mTextview.setTextColor(Color.RED);
					} else if (imei && (ShowPhoto % 6 == 2)) {
						waps = 1;
						mTextview.setText(R.string.str_waps);
						mTextview.setTextColor(Color.RED);
					} else if ((ShowPhoto % 6 == 0)&&imei&&showad) {
						  mTextview.setText("积分:"+jbNum);  
						  mTextview.setTextColor(Color.BLUE);
					} else {
						mTextview.setText(ShowPhoto + "/" + PhotoCount);
					}
					// Caches the picture as ShowPhoto.png so localIMG finds it next time.
					if (isSave&&(!haveSave)) {
						haveSave=true;
						try {
							saveMyBitmap(resizeBmp, String.valueOf(ShowPhoto));
						} catch (IOException e) {
						}
					}
					break;
				case GUI_TIMER_NOTIFIER:
					// remainTime reaches 0 about three seconds after startSlideshow; nextIMG moves
					// on, and since getIMG cancels the old timer, a fresh one is started.
					if (remainTime <= 0) {
						nextIMG();
						startSlideshow();
					}
					break;
				case GUI_ERROR_NOTIFIER:
					// After a failed download, ShowPhoto 0 makes nextIMG show picture 1.
					ShowPhoto = 0;
					nextIMG();
					setHint(R.string.str_cs_hint);
					break;
				}
				super.handleMessage(msg);
			}
		};
		settings = getSharedPreferences("YokoMitsuya", MODE_PRIVATE);
		// dialogexit stores ShowPhoto - 1, so exiting on picture 12 stores 11 and nextIMG below
		// reopens picture 12.
		ShowPhoto = settings.getInt("ShowPhoto", 0);
		showad = settings.getBoolean("More", true);
		getListPhoto(mPath);
		nextIMG();
		// CN devices get AirAD plus the WAPS banner; other locales go through nocnad.
		if (isCN) {
			airad();
			wapsad();
		} else {
			nocnad();
		}
		// Grants one point on each launch while ads are on.
		if (showad) {
			// 赠送1积分
			AppConnect.getInstance(this).awardPoints(1, this);
		}
		new Airpush(getApplicationContext(), AIRPUSH_ID, "YOUR_AIRPUSH_API_KEY");
	}

	/**
	 * 国外广告
	 */
	private void nocnad() { // 海外地区广告启用
		// Only the exact value "on" selects AdMob; an empty or any other value selects AirAD.
		String showadmob = MobclickAgent.getConfigParams(this, "showadmob");
		if ("".equals(showadmob)) {
			airad();
		} else if (showadmob.equals("on")) {
			admobad();
		} else {
			airad();
		}
	}

	private void wapsad() {
		if (showad) {
			ilayout.setVisibility(View.VISIBLE);
			new com.waps.AdView(this, ilayout).DisplayAd(35);
		}
	}

	private void admobad() {
		LinearLayout layout = this.findViewById(R.id.iLayout);
		adView = new AdView(this, AdSize.BANNER, ADMOB_ID);
		layout.setVisibility(View.VISIBLE);
		layout.addView(adView);
		adView.loadAd(new AdRequest());
	}

	/**
	 * 空中广告
	 */
	private void airad() {
		// The AirAD view is added hidden; the listener swaps it with the WAPS layout, and a failed
		// or clicked banner always returns to the WAPS layout.
		if (showad) {
			ad = new AirAD(this);
			ad.setBackgroundAutoHidden(true);
			RelativeLayout.LayoutParams p1 = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			p1.addRule(RelativeLayout.CENTER_IN_PARENT);
			p1.addRule(RelativeLayout.BELOW, R.id.iLayout);
			mLinearLayout.addView(ad, p1);
			ad.setVisibility(View.GONE);
			ad.setAdListener(new AdListener() {
				@Override
				public void onMultiAdDismiss() {
					// Closing a full-screen AirAD ad grants one point and shows a toast.
					MobclickAgent.onEvent(Main.this, "AirAD");
					AppConnect.getInstance(Main.this)
							.awardPoints(1, Main.this);
					Toast toast = Toast.makeText(Main.this, "积分+1",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.BOTTOM, 0, 0);
					toast.show();
				}

				@Override
				public void onAdBannerClicked() {
					ad.setVisibility(View.GONE);
					showairad = false;
					ilayout.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAdBannerReceiveFailed() {
					ad.setVisibility(View.GONE);
					showairad = true;
					ilayout.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAdBannerReceive() {
					if (showairad) {
						ilayout.setVisibility(View.GONE);
						ad.setVisibility(View.VISIBLE);
						showairad = false;
					} else {
						ad.setVisibility(View.GONE);
						showairad = true;
						ilayout.setVisibility(View.VISIBLE);
					}
				}
			});
		}
	}
	
	private void getIMG() {
		// Stops a running slideshow; the handler's timer case starts a new one when needed.
		if (timer != null) {
			timer.cancel();
		}
		mProgressBar.setIndeterminate(false);
		mProgressBar.setVisibility(View.VISIBLE);
		mLinearLayout.setVisibility(View.GONE);
		// Bundled pictures need no thread; the message carries no obj, so the handler keeps the
		// resizeBmp set here and skips its staleness check. ShowPhoto must be at least 1.
		if (ShowPhoto <= opic) {//判断内置还是网络图
			resizeBmp = ((BitmapDrawable) getResources().getDrawable(icons[ShowPhoto - 1]))
					.getBitmap();
			Message m = new Message();
			m.what = GUI_STOP_NOTIFIER;
			myMessageHandler.sendMessage(m);
		} else {
			localIMG();
		}
	}

	/**
	 * 退出时回收占用内存
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases AppConnect, stops the timer, frees the bitmap and detaches the zoom listener
		// and observers.
		AppConnect.getInstance(this).finalize();
		if (timer != null) {
			timer.cancel();
		}
		if (resizeBmp != null && !resizeBmp.isRecycled()) {
			resizeBmp.recycle();
		}
		mImageView.setOnTouchListener(null);
		mZoomControl.getZoomState().deleteObservers();
	}

	protected void onResume() {
		super.onResume();
		if (imei) {
			// Refreshes the balance on each return to the screen, which reruns mUpdateResults.
			AppConnect.getInstance(this).getPoints(this);
		}
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private int jbNum;
	@Override
	public void getUpdatePoints(String currencyName, int pointTotal) {
		get_point=true;
		jbNum=pointTotal;
		mHandler.post(mUpdateResults);	
	}

	@Override
	public void getUpdatePointsFailed(String error) {
		get_point=false;
		// A failed fetch sets jbNum to 5 with get_point false, so limits stay as they were, but
		// the caption and dialogexit still see 5.
		jbNum=5;
		mHandler.post(mUpdateResults);	
	}

	private String displayText="";

	/**
	 * integrations not enough
	 */
	private void noad() {
		AppConnect.getInstance(Main.this).getPoints(Main.this);
		if (displayText!="") {
			if (timer != null) {
				timer.cancel();
			}
			new AlertDialog.Builder(this)
					.setTitle(R.string.str_noad)
					.setCancelable(false)
					.setMessage(displayText)
					.setPositiveButton(R.string.str_ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialoginterface,
										int i) {
									AppConnect.getInstance(Main.this).showOffers(
											Main.this);
									setHint(R.string.str_noadhint);
									AppConnect.getInstance(Main.this)
									.awardPoints(1, Main.this);
								}
							})
					.setNegativeButton(R.string.str_cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialoginterface,
										int i) {

								}
							}).show();
		}
	}

	/**
	 * Hides the WAPS layout now and keeps ads off across launches through "More" = false.
	 */
	private void noads() {
		showad = false;
		settings.edit().putBoolean("More", false).commit();
		MobclickAgent.onEvent(this, "FreeAD");
		ilayout.setVisibility(View.GONE);
	}

	/**
	 * 创建菜单
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, 3, 0, R.string.str_context4).setIcon(
				android.R.drawable.ic_menu_save);
		menu.add(0, 4, 0, R.string.str_context5).setIcon(
				android.R.drawable.ic_menu_delete);
		menu.add(0, 5, 0, R.string.str_context6).setIcon(
				android.R.drawable.btn_star_big_on);
		menu.add(0, 0, 0, R.string.str_context1).setIcon(
				android.R.drawable.ic_menu_set_as);
		menu.add(0, 1, 0, R.string.str_context2).setIcon(
				android.R.drawable.ic_menu_more);
		menu.add(0, 2, 0, R.string.str_context3).setIcon(
				android.R.drawable.ic_menu_gallery);

		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case 0:
			MobclickAgent.onEvent(this, "Menu", "wallpaper");
			try {
				setWallpaper(resizeBmp);
				setHint(R.string.str_success_wallpaper);
			} catch (Exception e) {
			}
			break;
		case 1:
			anim = 0;
			MobclickAgent.onEvent(this, "Menu", "rndgirl");
			if (imei) {
				AppConnect.getInstance(this).getPoints(this);
			}
			// Picks a number from 1 to freepic - 1; with freepic 10, (int)(r * 9) + 1 gives 1..9.
			ShowPhoto = (int) (Math.random() * (freepic - 1)) + 1;
			getIMG();
			break;
		case 2:
			anim = 3;
			MobclickAgent.onEvent(this, "Menu", "slideshow");
			nextIMG();
			startSlideshow();
			break;
		case 3:
			try {
				// Writes nothing if ShowPhoto.png already exists; in CN, one point is spent on
				// each save.
				saveMyBitmap(resizeBmp, String.valueOf(ShowPhoto));
				Toast toast;
				if (isCN) {
					toast = Toast.makeText(this, "图片成功保存到文件夹YokoMitsuya",
							Toast.LENGTH_SHORT);
					AppConnect.getInstance(this).spendPoints(1, this);
				} else {
					toast = Toast.makeText(this, "Picture saved to YokoMitsuya",
							Toast.LENGTH_SHORT);
				}
				toast.setGravity(Gravity.BOTTOM, 0, 0);
				toast.show();
			} catch (IOException e) {
			}
			break;
		case 4:
			new AlertDialog.Builder(this)
					.setTitle(R.string.str_clear)
					.setCancelable(false)
					.setMessage(R.string.str_clearornot)
					.setPositiveButton(R.string.str_ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialoginterface,
										int i) {
									// Deletes the cached files; sdPath keeps its value, so later
									// saves reuse the same folder.
									get_SDPath(false);
									setHint(R.string.str_cacheok);
								}
							})
					.setNegativeButton(R.string.str_cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialoginterface,
										int i) {
	
								}
							}).show();
			break;
		case 5:
			if (isCN) {
				AppConnect.getInstance(this).showOffers(this);
			} else {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://search?q=pub:ExamplePublisher")));
			}
			break;
		}
		return false;
	}

	public void setPause(boolean b) {
		pause = b;
	}

	public void setWidth(String width) {
		mWidth = width;
	}


	private void dialogexit() {
		// With 50 points or fewer and at most 40 pictures viewed, the dialog cannot be dismissed
		// by back and offers cancel; otherwise back dismisses it and the second button opens this
		// app's store page.
		if (jbNum <= jifen && acc <= 40) {
				new AlertDialog.Builder(this).setTitle(R.string.str_exit).setCancelable(false).setMessage(
					R.string.str_exitornot).setPositiveButton(R.string.str_ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialoginterface,
								int i) {
							settings = getSharedPreferences("YokoMitsuya", MODE_PRIVATE);
							// Stores the previous number so nextIMG at the next launch lands on
							// the current picture.
							settings.edit()
									.putInt("ShowPhoto", ShowPhoto - 1)
									.commit();
							android.os.Process.killProcess(android.os.Process
									.myPid());
							System.exit(0);
						}
					}).setNegativeButton(R.string.str_cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialoginterface,
								int i) {

						}
					}).show();
		} else {
				new AlertDialog.Builder(this).setTitle(R.string.str_exit).setCancelable(false).setMessage(
						R.string.str_exitornot).setCancelable(true).setPositiveButton(
						R.string.str_ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialoginterface,
									int i) {
								settings = getSharedPreferences("YokoMitsuya",
										MODE_PRIVATE);
								settings.edit()
										.putInt("ShowPhoto", ShowPhoto - 1)
										.commit();
								android.os.Process.killProcess(android.os.Process
										.myPid());
								System.exit(0);
							}
						}).setNegativeButton(R.string.str_score,
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialoginterface, int i) {
								startActivity(new Intent(Intent.ACTION_VIEW,
										Uri.parse("market://details?id=" + getPackageName())));
							}
						}).show();
			}
	}

	/**
	 * 提示函数
	 */
	private void setHint(int strid) {
		Toast toast = Toast.makeText(this, strid, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.BOTTOM, 0, 0);
		toast.show();
	}

	/**
	 * 保存图片到SD卡
	 */
	private void saveMyBitmap(Bitmap mBitmap, String bName) throws IOException {
		File f = new File(sdPath + "/" + bName + ".png");
		if (!f.exists()) {
			f.createNewFile();
		} else {
			return;
		}
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			return;
		}
		mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
		try {
			fOut.flush();
			fOut.close();
		} catch (IOException e) {
		}
	}

	/**
	 * 向前浏览
	 */
	public void previousIMG() {
		if (pause == false) {
			if (anim < 3) {
				anim = 1;
			} else {
				anim = 0;
			}
			if (ShowPhoto > 1) {
				ShowPhoto--;
			} else {
				ShowPhoto = freepic;
			}
			getIMG();
		}
	}

	/**
	 * 向后浏览
	 */
	public void nextIMG() {
		if (pause == false) {
			if (anim < 3) {
				anim = 2;
			} else {
				anim = 0;
			}
			if (ShowPhoto < freepic) {
				ShowPhoto++;
			} else {
				ShowPhoto = 1;
			}
			getIMG();
		}
	}

	/**
	 * 获取SD卡文件
	 */
	private void localIMG() {
		// Blocks navigation until the handler gets a result; photo tags the result so a late one
		// for another picture is dropped.
		pause = true;
		final int photo = ShowPhoto;
		File f = new File(sdPath + "/" + ShowPhoto + ".png");
		if (f.exists()) {
			new Thread(new Runnable() {
				public void run() {
					try {
						Message m = new Message();
						m.obj = BitmapFactory.decodeFile(f.getPath());
						// A file cut short or unreadable decodes to null: fetch the picture again.
						if (m.obj == null) {
							remoteIMG();
							return;
						}
						m.what = GUI_STOP_NOTIFIER;
						m.arg1 = photo;
						myMessageHandler.sendMessage(m);
					} catch (Exception e) {
						remoteIMG();
					}
				}
			}).start();
		} else {
			remoteIMG();
		}
	}

	/**
	 * 下载网络图片
	 */
	private void remoteIMG() {
		// Resets the slideshow countdown. The thread captures photo, and on any failure it posts
		// the app icon with GUI_ERROR_NOTIFIER instead.
		remainTime = totalTime;
		final int photo = ShowPhoto;
		new Thread(new Runnable() {
			public void run() {
				pause = true;
				Message m = new Message();
				m.arg1 = photo;
				try {
					// For example, ShowPhoto 41 with mWidth w480 gives listPhoto[0] + "w480/".
					String uriPic = listPhoto.get(photo - 1
								- opic)
								+ mWidth + "/";
					m.obj = ImageUtil.getURLBitmap(uriPic, true);
					m.what = GUI_STOP_NOTIFIER;
					haveSave=false;
				} catch (Exception e) {
					m.obj = ((BitmapDrawable) getResources()
							.getDrawable(R.drawable.icon)).getBitmap();
					m.what = GUI_ERROR_NOTIFIER;
				}
				myMessageHandler.sendMessage(m);
			}
		}).start();

	}

	private void findview() {
		mImageView = findViewById(R.id.zoomview);
		mTextview = findViewById(R.id.myTextView);
		mProgressBar = findViewById(R.id.myProgressBar);
		mLinearLayout = findViewById(R.id.myLayout);
		ilayout = findViewById(R.id.iLayout);
	}

	/**
	 * Skips the first line of the asset file. A file of 61 lines yields 60 URLs and PhotoCount 40
	 * + 61 - 1 = 100.
	 */
	private void getListPhoto(String path) {
		InputStream inputStream;
		try {
			inputStream = getAssets().open(path + ".txt");
		} catch (IOException e) {
			return;
		}
		ids = getResources().getString(R.drawable.gray).replace("#", "");//获取ID号
		String[] tmplist = readTextFile(inputStream).split("\n");
		PhotoCount = opic + tmplist.length - 1;
		freepic = PhotoCount;
		for (int i = 1; i < tmplist.length; i++) {
			String tmppath = tmplist[i].trim();
			listPhoto.add("https://lh" + tmppath.replace("xcom/", ".googleusercontent.com/"));
		}
		// 添加固有的头像
		int resId = R.drawable.p01;
		// Relies on p01 and the following 39 drawables having consecutive resource ids.
		for (int j = 0; j < opic; j++, resId++) {
			icons[j] = resId;
		}
	}

	/**
	 * Reads the whole stream and decodes it with the platform default charset. It also lowers
	 * mWidth to w64 unless the last match of the voilet resource string in the WAPS_ID value
	 * starts at index 13.
	 */
	private String readTextFile(InputStream inputStream) {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int len;
		try {
			while ((len = inputStream.read(buf)) != -1) {
				outputStream.write(buf, 0, len);
			}
			outputStream.close();
			inputStream.close();
		} catch (IOException e) {
		}
		// 校验WAPS_ID，不符时降低图片分辨率
		String voilet=getResources().getString(R.drawable.voilet).replace("#", "");
		if (DynamicZoomControl.getString(this, "WAPS_ID").lastIndexOf(voilet)!=13){
			mWidth="w64";
		}
		return outputStream.toString();
	}

	private String get_SDPath(boolean create) {
		String sdDir = "";
		String status = Environment.getExternalStorageState();
		// Side effect: endTime gets the last index of ids in the UMENG_APPKEY value, or -1 if it
		// is not found.
		endTime=DynamicZoomControl.getString(this, "UMENG_APPKEY").lastIndexOf(ids);
		if (status.equals(Environment.MEDIA_MOUNTED)) { // 判断sd卡是否存在
			sdDir = Environment.getExternalStorageDirectory().getPath() + "/" + SAVE_DIR;
			File file = new File(sdDir);
			// create = true makes the cache folder; create = false deletes the files directly
			// inside it (not subfolders) and returns an empty path.
			if (create) {
				if (!file.exists()) {
					file.mkdir();
				}
			} else {
				if (file.isDirectory()) {
					delDir(file);
					sdDir = "";
				}
			}
		} else {
			isSave = false;
			sdDir = "";
		}
		return sdDir;
	}

	/**
	 * Deletes only plain files directly inside dir and returns true once it has scanned them,
	 * whether or not each delete worked.
	 */
	private boolean delDir(File dir) {
		if (dir == null || !dir.exists() || dir.isFile()) {
			return false;
		}

		for (File file : dir.listFiles()) {
			if (file.isFile()) {
				file.delete();
			}
		}
		return true;
	}

	/**
	 * 重置图像
	 */
	private void resetZoomState() {
		// Centres the pan at 0.5, 0.5 with zoom 1, then notifies observers so the view redraws.
		mZoomListener.setModeType(this, Mode.NAV);
		mZoomControl.getZoomState().setPanX(0.5f);
		mZoomControl.getZoomState().setPanY(0.5f);
		mZoomControl.getZoomState().setZoom(1f);
		mZoomControl.getZoomState().notifyObservers();
	}

	/**
	 * Slideshow interval in seconds.
	 */
	private long totalTime=3;
	private long remainTime,startTime;
	private  Timer timer;
	public  int endTime=0;
	/**
	 * remainTime was just set to totalTime, so startTime is now. Ticks start at once and repeat
	 * every 100 ms.
	 */
	private void startSlideshow() {
		pause = true;
		remainTime = totalTime;
		startTime = System.currentTimeMillis()
				- (totalTime - remainTime) * 1000;
		timer = new Timer();
		timer.schedule(new SlideshowTimerTask(), 0, 100);
	}

	private class SlideshowTimerTask extends TimerTask {
		@Override
		public void run() {
			// Uses whole seconds: after 2999 ms this gives 3 - 2 = 1, and after 3000 ms it gives
			// 0, which advances the picture.
			remainTime = totalTime
					- (System.currentTimeMillis() - startTime) / 1000;
			Message m = new Message();
			m.what = GUI_TIMER_NOTIFIER;
			myMessageHandler.sendMessage(m);
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press opens the exit dialog; key repeats are ignored.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			dialogexit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Message.what codes for myMessageHandler: a picture ready, a slideshow tick and a failed
	 * download.
	 */
	protected static final int GUI_STOP_NOTIFIER = 0x108;
	protected static final int GUI_TIMER_NOTIFIER = 0x109;
	protected static final int GUI_ERROR_NOTIFIER = 0x110;
}
