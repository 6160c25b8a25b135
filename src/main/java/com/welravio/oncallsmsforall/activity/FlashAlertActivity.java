/*
 * Runs the main settings screen for camera-flash alerts on calls and notifications. Each switch,
 * slider, time picker and dialog choice is saved through AppPreferences, and NotificationService
 * and RestarterService are started or stopped to match the master switch. onCreate reads the
 * stored values into the widgets while their listeners are detached, then attaches this activity
 * as the one click, check and seek-bar listener. onStart preloads interstitials, initialises
 * FlashManager, loads the app list on a background task and restores the sliders, while onResume
 * re-checks permission and listener access and may show a pop-up. A demo runnable on the main
 * handler previews the blink pattern until cancel or onPause stops it and saves the values.
 */
package com.welravio.oncallsmsforall.activity;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.ads.NativeAdLayout;
import com.welravio.oncallsmsforall.R;
import com.welravio.oncallsmsforall.broadcast.AppController;
import com.welravio.oncallsmsforall.service.NotificationService;
import com.welravio.oncallsmsforall.service.RestarterService;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.navigation.NavigationView;
import com.karumi.dexter.Dexter;

import app.ads.AppClickStatus;
import app.ads.AdManager;
import app.billing.AnalyticsTracker;
import app.billing.AppPreferences;
import app.billing.BillingManager;
import app.billing.ThreadedTask;
import app.billing.PrefsManager;
import app.billing.DismissClickListener;
import app.billing.PurchaseClickListener;
import app.billing.PurchaseFlow;
import app.billing.FlashManager;
import app.database.NotificationDatabase;
import app.flash.listeners.FakeCallListener;
import app.flash.listeners.FakeCallCancelListener;
import app.flash.listeners.ToggleVisibilityListener;
import app.flash.listeners.YoutubeClickListener;
import app.flash.listeners.FlashAlertTypeListener;
import app.flash.listeners.FlashTypeApplyListener;
import app.flash.listeners.FlashTypeCancelListener;
import app.flash.listeners.FlashCameraSelectListener;
import app.flash.listeners.FlashManagerCancelListener;
import app.flash.listeners.FlashCameraCheckListener;
import app.flash.listeners.NativeAdLoadTask;
import app.flash.listeners.NotificationAccessClickListener;
import app.flash.listeners.ListAppOpenListener;
import app.flash.listeners.GuideClickListener;
import app.flash.listeners.DismissOpenYoutubeListener;
import app.flash.listeners.OpenGuideListener;
import app.flash.listeners.SendFeedbackListener;
import com.welravio.oncallsmsforall.view.PermissionCallback;
import app.model.AppInfo;
import app.ui.TimePickerDialog;
import app.ui.RatingDialogFragment;
import app.util.DisplayUtils;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.takusemba.spotlight.Spotlight;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for clicks, switch changes, seek-bar moves and drawer menu
 * picks. Each handler therefore switches on the view or menu item id to find out which control
 * fired.
 */
public class FlashAlertActivity extends AppCompatActivity	implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener,
		SeekBar.OnSeekBarChangeListener,
		NavigationView.OnNavigationItemSelectedListener
{
	/**
	 * Set to the application context in onCreate. AdManager calls in showUpdateDialog,
	 * showTipsDialog, openYoutubeLink and onStart pass it in, so it is null until the first
	 * onCreate has run.
	 */
	public static Context appContext;
	/**
	 * Filled at the end of onCreate from notificationDatabase.getAllNotifications().
	 */
	public static List<AppInfo>           appInfoList;
	/**
	 * Set when the background app-list load has finished while the list screen was not waiting
	 * for it, so that screen can show the loaded lists at once. listLoaded is set by the list
	 * screen while it waits; the load then shows the list itself.
	 */
	public static boolean listRequestPending;
	/**
	 * The background load in onStart sets both flags to false before it starts, so a result from
	 * an earlier load is never taken as the new one.
	 */
	public static boolean listLoaded;
	public static List<ResolveInfo>    resolveInfoList = new ArrayList<>();
	/**
	 * appObjectList and selectedAppList are cleared at the start of each background load in
	 * onStart, before the listAppActivity prepare calls run.
	 */
	public static List<Object>         appObjectList   = new ArrayList<>();
	public static List<AppInfo>        selectedAppList = new ArrayList<>();

	/**
	 * Each picker callback builds its calendar from Calendar.getInstance() and sets the chosen
	 * hour and minute. A calendar stays null until its picker has been used in this activity
	 * instance.
	 */
	public Calendar                     startCalendar, endCalendar;
	public NativeAdLayout               fanNativeAd, fanNativeAdOne, fanNativeAdTwo;
	public LinearLayout                 starTimeLayout, endTimeLayout, mainLayout, selectAppLayout,
			guideLayout, flashlightLayout, customFlashAppLayout;
	/**
	 * Created with new in onCreate instead of being started as a screen. The background load in
	 * onStart calls its prepare and update methods on it.
	 */
	public ListAppActivity              listAppActivity;
	public ImageView                    isActiveIcon;
	public CollapsingToolbarLayout      collapsingToolbar;
	public NestedScrollView             scrollView;
	public String                       languageCode;
	public SwitchCompat                 allNotificationSwitch, flashCallSwitch, notificationSwitch,
			toneSwitch, vibrateSwitch, silentSwitch, screenSwitch, notDisturbSwitch;
	public View                         line1View;
	public LottieAnimationView          offAdsAnimation;
	public CardView                     customFlashAppCard;
	public TextView                     lblTextOff, lblTextOn, lblNotificationSub;
	public MenuItem                     updateMenuItem, removeAdsMenuItem;
	public LinearLayout                 removeAdsLayout;
	public FrameLayout                  scrollGuideFrame;
	public CardView                     whichFlashCard;
	public LottieAnimationView          guideScrollAnimation;
	public NotificationDatabase         notificationDatabase;
	public SeekBar                      flashOffSeekBar, flashBlinkSeekBar;
	public TextView                     timeFlashOff, timeFlashBlink, timeStar, timeEnd, txtStar, txtEnd,
			txtBattery, contentFlashManager, contentTypeFlash, noteText, txtVip;
	/**
	 * A 500 ms countdown started while the phone-state permission request runs. Any running timer
	 * is cancelled before a new one is made, so only one timer drives permissionCheckPending at a
	 * time.
	 */
	public CountDownTimer               permissionTimer;
	public ImageView                    timerFromIcon, timerToIcon;
	public DrawerLayout                 drawerLayout;
	public ActionBarDrawerToggle        drawerToggle;
	public Button                       resetButton;
	public LinearLayout                 adsLayout1, adsLayout2, adMobView, adMobView1, adMobView2;
	/**
	 * Hour and minute of the quiet-hours start and end. onCreate parses them from the stored
	 * "hour,minute" strings, the pickers update them, and they seed the pickers' initial time.
	 */
	public int startHour = 0;
	public int startMinute = 0;
	public int endHour = 0;
	public int endMinute = 0;
	/**
	 * Bound to the main looper, so the demo loop and the delayed refresh after a reset run on the
	 * UI thread.
	 */
	public Handler                      handler  = new Handler(
			Looper.getMainLooper());
	/**
	 * True from the demo click until cancel or onPause. It stops a second demo click from posting
	 * the runnable twice, and it delays saving slider values while the preview runs.
	 */
	public boolean demoRunning = false;
	/**
	 * -1 means the battery slider has not moved since the dialog opened. The OK button saves only
	 * values of 0 or more, so closing without a move keeps the stored level.
	 */
	public int selectedBatteryLevel = -1;
	/**
	 * Set to the stored flash-camera choice when the flash-manager dialog opens: 0 checks the rear
	 * option, 1 the front and 2 both. It holds -111 before that.
	 */
	public int cameraChoice = -111;
	/**
	 * True when the stored blink type is 1. It picks the preference keys used by
	 * saveBlinkSettings, the demo's step count and period, and which defaults count as unchanged:
	 * 750 ms and 2 blinks for stop/break, 350 ms and 3 blinks for continuity.
	 */
	public boolean                      stopBreakMode               = false;
	/**
	 * Reset to -1 each time the blink-type dialog opens, before its radio listener is attached.
	 */
	public int pendingFlashType = -1;
	/**
	 * onRestart reads this. If it is set and listener access is still missing, the flag is
	 * cleared, the notification switch is unchecked and a toast is shown. onStart also clears it
	 * in its list-screen branch.
	 */
	public boolean awaitingNotifAccess = false;
	/**
	 * Set only in onCreate and only when ads are supported. It gates the ad placeholders and, in
	 * onBackPressed, whether the exit dialog or a direct exit is used.
	 */
	public boolean hasNetwork = false;
	/**
	 * SIM country ISO code, or empty if the lookup fails. For the five codes listed in
	 * onBackPressed and onResume, the back key skips the rate dialog and onResume offers only the
	 * access dialog.
	 */
	public String simCountry = "";
	/**
	 * Keeps its value between calls to showUpdateDialog. The "en" fallback applies only while it
	 * is still null.
	 */
	public JSONObject updateInfo = null;
	/**
	 * Must be true for onResume to show RatingDialogFragment.
	 */
	public boolean showRatePopup = true;
	public boolean guideExpanded = false;
	/**
	 * When true, the off path of the master switch skips the native ad and interstitial, applies
	 * the off layout at once and resets the flag to false.
	 */
	public boolean skipSwitchCallback = false;
	/**
	 * Set by onStart just before it opens the list screen. The next onResume then does not uncheck
	 * the notification switch for missing access, and it clears the flag.
	 */
	public boolean skipAccessCheck = false;
	/**
	 * Set once showTipsDialog has shown its dialog. showScrollGuide needs it, so the scroll hint
	 * can only appear after the tips have been seen.
	 */
	public boolean guideDialogShown = false;
	/**
	 * While guideTutorialActive is true, a tap on the guide row makes the master switch clickable
	 * again and calls finish on guideTutorial. The tap path expects guideTutorial to be non-null
	 * whenever the flag is set.
	 */
	public boolean guideTutorialActive = false;
	public Spotlight guideTutorial = null;
	/**
	 * True during the ticks of permissionTimer, false once it finishes, about 500 ms after the
	 * permission request started.
	 */
	public boolean permissionCheckPending = false;

	/**
	 * Preview of the blink pattern. Each run flashes once on a background thread, then reposts
	 * itself on the main handler. Calling handler.removeCallbacks stops future cycles; a burst
	 * that has already started still finishes, with the torch off.
	 */
	public Runnable demoRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			// Each cycle starts its own thread, so the Thread.sleep calls between torch steps
			// never block the main thread.
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					// Stop/break does 8 steps (4 on/off pairs, 50 ms each). Continuity does 2
					// steps: on for 50 ms, then off for the chosen off-time. Odd steps turn the
					// flash on and even steps turn it off, so every burst ends with the torch off.
					for (int i = 1; i <= (FlashAlertActivity.this.stopBreakMode ? 8 : 2); i++)
					{
						if (i % 2 == 0)
						{
							try
							{
								FlashManager.getInstance()
											.flashController.turnOff();
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
							try
							{
								// In continuity mode the off-time is read again from
								// timeFlashOff's text at every even step, so a slider move during
								// the demo takes effect on the next burst.
								Thread.sleep(
										(long) (FlashAlertActivity.this.stopBreakMode ? 50 : Integer.parseInt(
												FlashAlertActivity.this.timeFlashOff.getText().toString())));
							}
							catch (InterruptedException e)
							{
								e.printStackTrace();
							}
						}
						else
						{
							try
							{
								FlashManager.getInstance()
											.flashController.turnOn();
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
							try
							{
								Thread.sleep(50);
							}
							catch (InterruptedException e)
							{
								e.printStackTrace();
							}
						}
					}
				}
			}).start();
			// Next cycle delay. Continuity with a 350 ms off-time posts again after 50 + 350 = 400
			// ms, the same length as its burst. Stop/break bursts take 8 × 50 = 400 ms, so with a
			// 750 ms off-time the period is 400 + 750 = 1150 ms and the torch stays dark for 750
			// ms between bursts.
			FlashAlertActivity.this.handler.postDelayed(this,
					(long) (FlashAlertActivity.this.stopBreakMode ? 400 + Integer.parseInt(
							FlashAlertActivity.this.timeFlashOff.getText().toString()) : 50 + Integer.parseInt(
							FlashAlertActivity.this.timeFlashOff.getText().toString())));
		}
	};

	/**
	 * Explains how to enable notification access. showAccessDialog calls it on API 18 and up.
	 * Because it cannot be cancelled, back and outside taps leave it open, and only the close
	 * view, handled by NotificationAccessClickListener with this dialog, acts on it.
	 */
	public static void showInstructionDialog(FlashAlertActivity flashAlertActivity)
	{
		Dialog dialog = new Dialog(flashAlertActivity);
		// The dialog has no title. The transparent background lets the inflated layout
		// draw its own card.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		Point size = DisplayUtils.getScreenSize(flashAlertActivity.getWindowManager().getDefaultDisplay());
		View view = LayoutInflater.from(flashAlertActivity).inflate(R.layout.dialog_instruction_enable_permission, null);
		// The width is the screen width in pixels minus 100, leaving a margin at each side. The
		// height wraps the content.
		dialog.setContentView(view, new LinearLayout.LayoutParams(size.x - 100, ViewGroup.LayoutParams.WRAP_CONTENT));
		view.findViewById(R.id.close).setOnClickListener(new NotificationAccessClickListener(flashAlertActivity, dialog));
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Shows a non-cancellable update prompt whose title, text, link and button label come from a
	 * JSON object keyed by language code. The remote config value "infomation_update_app" replaces
	 * the built-in English default when it can be read.
	 */
	public final void showUpdateDialog()
	{
		AdManager adManager = AdManager.getInstance(appContext);
		String info = "{\"en\":{\"title\":\"Application update\",\"content\":\"Please update to the latest version of the application (the update includes bug fixes and smarter features)\",\"link\":\"https://play.google.com/store/apps/details?id=com.flashalerts5.oncallsmsforall\",\"txt button\":\"Go to update\"}}";
		try
		{
			// If fetching the remote config throws, the built-in default JSON is used.
			info = adManager.fetchRemoteConfig().getString("infomation_update_app");
		}
		catch (Exception e)
		{
		}
		try
		{
			JSONObject infoObj = new JSONObject(info);
			// Walks the top-level keys in names() order and stops at the first key equal to
			// languageCode, for example "fr".
			int i = 0;
			while (i < infoObj.length())
			{
				if (infoObj.names().get(i).equals(this.languageCode))
				{
					this.updateInfo = infoObj.getJSONObject(this.languageCode);
					break;
				}
				i++;
			}
			// Falls back to the "en" block. If that key is missing too, getJSONObject throws
			// JSONException, the catch below logs it and no dialog is shown.
			if (this.updateInfo == null)
			{
				this.updateInfo = infoObj.getJSONObject("en");
			}
			if (this.updateInfo != null)
			{
				String strTitle = this.updateInfo.getString("title");
				String strContent = this.updateInfo.getString("content");
				final String strLink = this.updateInfo.getString("link");
				String strButton = this.updateInfo.getString("txt button");
				AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
				View dialogLayout = getLayoutInflater().inflate(R.layout.alert_update_app, null);
				dialogBuilder.setView(dialogLayout);
				Dialog dialog = dialogBuilder.create();
				TextView title = (TextView) dialogLayout.findViewById(R.id.title);
				TextView content = (TextView) dialogLayout.findViewById(R.id.content);
				title.setText(strTitle);
				content.setText(strContent);
				Button ok = (Button) dialogLayout.findViewById(R.id.ok);
				ok.setText(strButton);
				ok.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						String marketLink = new StringBuilder("market://details?id=").append(strLink.substring(strLink.lastIndexOf("=") + 1)).toString();
						Uri marketUri = Uri.parse(marketLink);
						Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
						// NO_HISTORY keeps the store page out of the back stack once the user
						// leaves it. NEW_DOCUMENT with MULTIPLE_TASK opens it as a separate task
						// in recents.
						marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
						try
						{
							FlashAlertActivity.this.startActivity(marketIntent);
						}
						catch (ActivityNotFoundException anfe)
						{
							// When no app handles the market URI, the original web link is opened
							// instead.
							FlashAlertActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(strLink)));
						}
					}
				});
				// Back presses and outside taps do not close the prompt.
				dialog.setCancelable(false);
				dialog.show();
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Stores the current time in milliseconds in SplashActivity.startTime and resets
	 * AdManager.showCount to 0. The getInstance call first makes sure the manager exists, then
	 * finishAffinity closes every activity of this task affinity.
	 */
	public final void exitApp()
	{
		SplashActivity.startTime = Calendar.getInstance().getTime().getTime();
		AdManager.getInstance(this);
		AdManager.showCount = 0;
		finishAffinity();
	}

	/**
	 * Called after every master-switch change and after the update prompt, so the scroll area
	 * always ends on the bgMain2 colour.
	 */
	public final void resetBackground()
	{
		this.scrollView.setBackgroundResource(R.color.bgMain2);
	}

	/**
	 * Multiplies by the display density and truncates. 16 dp at density 2.75 gives 44.0, which
	 * becomes 44 px.
	 */
	public static int dpToPx(Context context, int dp)
	{
		return (int) (dp * context.getResources().getDisplayMetrics().density);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_flashalert_activity);
		// The screen stays on while this window is visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Must be set before any later code passes appContext to AdManager.
		appContext = getApplicationContext();
		this.notificationDatabase = new NotificationDatabase(this);
		this.adsLayout1 = (LinearLayout) findViewById(R.id.ll_ads1);
		this.adsLayout2 = (LinearLayout) findViewById(R.id.ll_ads2);
		this.adMobView = (LinearLayout) findViewById(R.id.adMobView);
		this.adMobView1 = (LinearLayout) findViewById(R.id.adMobView1);
		this.adMobView2 = (LinearLayout) findViewById(R.id.adMobView2);
		this.fanNativeAd = (NativeAdLayout) findViewById(R.id.fan);
		this.fanNativeAdOne = (NativeAdLayout) findViewById(R.id.fan1);
		this.fanNativeAdTwo = (NativeAdLayout) findViewById(R.id.fan2);
		// Ad setup runs only when AdManager reports supportsAds. Otherwise hasNetwork stays false,
		// which also stops the exit dialog in onBackPressed.
		if (AdManager.getInstance(this).supportsAds)
		{
			synchronized (this)
			{
				try
				{
					// Checks the mobile and wifi networks. Either one being connected or connecting
					// counts as online. Any failure, such as a null NetworkInfo, leaves hasNetwork
					// false.
					ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo.State mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
							.getState();
					NetworkInfo.State wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
							.getState();
					if (mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING || wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING)
					{
						this.hasNetwork = true;
					}
				}
				catch (Exception e)
				{
				}
				// Ad rows are shown only with a network and when neither native id is "nothing" in
				// any letter case. Each slot then gets an "Advertisement" TextView of
				// layout_height_ads height, which reserves the ad's space in adMobView1 and
				// adMobView2.
				if (this.hasNetwork && !AdManager.getInstance(this).nativeOn1Id.equalsIgnoreCase("nothing") && !AdManager.getInstance(this).nativeOn2Id.equalsIgnoreCase("nothing"))
				{
					this.adsLayout1.setVisibility(View.VISIBLE);
					this.adsLayout2.setVisibility(View.VISIBLE);
					TextView placeholder1 = new TextView(this);
					LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.layout_height_ads));
					placeholder1.setLayoutParams(params1);
					placeholder1.setText("Advertisement");
					placeholder1.setTextColor(getResources().getColor(R.color.color_sub_text));
					placeholder1.setGravity(Gravity.CENTER);

					this.adMobView1.addView(placeholder1);

					TextView placeholder2 = new TextView(this);

					LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.layout_height_ads));
					placeholder2.setLayoutParams(params2);
					placeholder2.setText("Advertisement");
					placeholder2.setTextColor(getResources().getColor(R.color.color_sub_text));
					placeholder2.setGravity(Gravity.CENTER);
					this.adMobView2.addView(placeholder2);
				}
				else
				{
					this.adsLayout1.setVisibility(View.GONE);
					this.adsLayout2.setVisibility(View.GONE);
				}
				// The first native slot, index 1, is filled here only when the
				// hasPhoneStatePermission check passes.
				if (c.i.b.AppUtils.hasPhoneStatePermission(this))
				{
					AdManager.getInstance(this).showNativeSlot(this.adMobView1, this.fanNativeAdOne, 1);
				}
				// showNativeOnLoad is set before NativeAdLoadTask starts, so the flag is in place
				// when the task runs.
				AdManager.getInstance(this).showNativeOnLoad = true;
				new NativeAdLoadTask(this, this).start();
			}
		}

		// Service startup. With restarting enabled, restartServices runs when listener access is
		// on and RestarterService is not running. Otherwise NotificationService is started when
		// access is on and it is not running. Both helpers do nothing while the flash setting is
		// off.
		if (AppPreferences.isRestartingServiceEnabled(this))
		{
			if (isNotificationAccessEnabled() && !isServiceRunning(RestarterService.class))
			{
				restartServices();
			}
		}
		else if (isNotificationAccessEnabled() && !isServiceRunning(NotificationService.class))
		{
			startNotificationService();
		}

		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		this.drawerLayout = (DrawerLayout) findViewById(R.id.activity_main);

		// The two strings are the drawer's open and close descriptions. The subclass only adds a
		// "view_left_menu" analytics event each time the drawer opens.
		this.drawerToggle = new ActionBarDrawerToggle(this, this.drawerLayout,
				R.string.Open, R.string.btn_dialog_close)
		{
			@Override
			public void onDrawerOpened(View drawerView)
			{
				super.onDrawerOpened(drawerView);
				AnalyticsTracker.getInstance(FlashAlertActivity.this)
						.logEvent("view_left_menu");
			}
		};

		// Registers the toggle as a drawer listener and syncs its indicator with the current
		// drawer state, for example after a configuration change.
		this.drawerLayout.addDrawerListener(this.drawerToggle);
		this.drawerToggle.syncState();
		NavigationView nv = (NavigationView) findViewById(R.id.nv);
		nv.setItemIconTintList(null);
		this.updateMenuItem = nv.getMenu().findItem(R.id.update);
		this.removeAdsMenuItem = nv.getMenu().findItem(R.id.remove_ads);
		// Starts with the off-ads icon and the remove-ads menu item hidden. They can be shown only
		// later, on the flash-on path.
		setOffAdsVisible(false);

		boolean versionCheck;
		AdManager adManager = AdManager.getInstance(this);

		// Compares the remote "current_version_name_menu" with "12" after removing the dots. "1.3"
		// becomes 13, and 13 > 12 makes the update item visible. A value without a dot, an empty
		// result, a parse failure or a missing config all leave it hidden.
		try
		{
			FirebaseRemoteConfig remoteConfig = adManager.remoteConfig;
			if (remoteConfig != null)
			{
				String remoteVersion = remoteConfig.getString("current_version_name_menu");
				if (remoteVersion.contains("."))
				{
					String[] remoteParts = remoteVersion.split("\\.");

					StringBuilder builder = new StringBuilder();

					for (String v : remoteParts)
						builder.append(v);
					if (!builder.toString().isEmpty())
					{
						try
						{
							String currentVersionLine = "12";

							String[] currentParts = currentVersionLine.split("\\.");

							StringBuilder sb = new StringBuilder();

							for (String v : currentParts)
								sb.append(v);

							int intRemote = Integer.parseInt(builder.toString());
							int intCurrent = Integer.parseInt(sb.toString());
							if (intRemote > intCurrent)
							{
								versionCheck = true;
							}
							else
							{
								versionCheck = false;
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
							versionCheck = false;
						}
					}
					else
					{
						versionCheck = false;
					}
				}
				else
				{
					versionCheck = false;
				}
			}
			else
			{
				versionCheck = false;
			}
		}
		catch (Exception e)
		{
			versionCheck = false;
		}
		if (versionCheck)
		{
			this.updateMenuItem.setVisible(true);
		}
		try
		{
			View headerView = nv.getHeaderView(0);
			RelativeLayout close = (RelativeLayout) headerView.findViewById(R.id.close);
			ImageView closeDraw = (ImageView) headerView.findViewById(R.id.closeDraw);
			this.languageCode = Locale.getDefault().getLanguage();
			// For Arabic, Persian and Urdu the close arrow in the drawer header is turned 180
			// degrees to face the right-to-left layout.
			if (this.languageCode.equals("ar") || this.languageCode.equals("fa") || this.languageCode.equals("ur"))
			{
				closeDraw.setRotation(180.0f);
			}
			close.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					FlashAlertActivity.this.drawerLayout.closeDrawers();
				}
			});
		}
		catch (Exception e)
		{
		}
		nv.setNavigationItemSelectedListener(this);
		// The menu drawable replaces the default up arrow, and taps on it reach
		// onOptionsItemSelected, which passes them to the drawer toggle.
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_imenu_home);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		try
		{
			// Read early because the reset-button colours, type text and slider restore below all
			// depend on the mode. If reading fails, the mode stays continuity.
			this.stopBreakMode = AppPreferences.getBlinkFlashType(this) == 1;
		}
		catch (Exception e)
		{
		}
		AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
		Point size = DisplayUtils.getScreenSize(getWindowManager().getDefaultDisplay());
		// The app bar height is (screen height / 7) × 2 + 10 px, with integer division. A 2400 px
		// screen gives 342 × 2 + 10 = 694 px.
		appBarLayout.setLayoutParams(new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ((size.y / 7) * 2) + 10));
		this.scrollView = (NestedScrollView) findViewById(R.id.scroll);
		this.collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
		this.allNotificationSwitch = (SwitchCompat) findViewById(R.id.allNotification);
		this.lblTextOff = (TextView) findViewById(R.id.lbl_text_off);
		this.lblTextOn = (TextView) findViewById(R.id.lbl_text_on);
		this.notificationSwitch = (SwitchCompat) findViewById(R.id.notification);
		this.toneSwitch = (SwitchCompat) findViewById(R.id.tone);
		this.vibrateSwitch = (SwitchCompat) findViewById(R.id.vibrate);
		this.silentSwitch = (SwitchCompat) findViewById(R.id.silent);
		this.screenSwitch = (SwitchCompat) findViewById(R.id.screen);
		this.notDisturbSwitch = (SwitchCompat) findViewById(R.id.not_disturb);
		this.flashCallSwitch = (SwitchCompat) findViewById(R.id.flashCall);
		// Listeners are detached before the stored state is written into the switches and sliders.
		// Otherwise each setChecked or setProgress would fire this activity's handlers, rewrite
		// preferences and start services. They are attached again after the restore.
		this.allNotificationSwitch.setOnCheckedChangeListener(null);
		this.notificationSwitch.setOnCheckedChangeListener(null);
		this.toneSwitch.setOnCheckedChangeListener(null);
		this.vibrateSwitch.setOnCheckedChangeListener(null);
		this.silentSwitch.setOnCheckedChangeListener(null);
		this.screenSwitch.setOnCheckedChangeListener(null);
		this.notDisturbSwitch.setOnCheckedChangeListener(null);
		this.flashCallSwitch.setOnCheckedChangeListener(null);
		this.flashOffSeekBar = (SeekBar) findViewById(R.id.flashOff);
		this.flashBlinkSeekBar = (SeekBar) findViewById(R.id.flashBlink);
		this.flashOffSeekBar.setOnSeekBarChangeListener(null);
		this.flashBlinkSeekBar.setOnSeekBarChangeListener(null);
		this.isActiveIcon = (ImageView) findViewById(R.id.isActive);
		this.guideLayout = (LinearLayout) findViewById(R.id.guide);
		this.flashlightLayout = (LinearLayout) findViewById(R.id.flashlight);
		this.selectAppLayout = (LinearLayout) findViewById(R.id.selectApp);
		this.lblNotificationSub = (TextView) findViewById(R.id.lbl_notification_sub);
		this.whichFlashCard = (CardView) findViewById(R.id.layout_which_flash);
		this.starTimeLayout = (LinearLayout) findViewById(R.id.btnStar);
		this.endTimeLayout = (LinearLayout) findViewById(R.id.btnEnd);
		this.timerFromIcon = (ImageView) findViewById(R.id.img_timer_from);
		this.timerToIcon = (ImageView) findViewById(R.id.img_timer_to);
		this.txtStar = (TextView) findViewById(R.id.txt_star);
		this.txtEnd = (TextView) findViewById(R.id.txt_end);
		this.resetButton = (Button) findViewById(R.id.reset);
		this.mainLayout = (LinearLayout) findViewById(R.id.main);
		this.noteText = (TextView) findViewById(R.id.note);
		// A TextView only scrolls as a marquee while it is selected. txtVip is set the same way
		// below.
		this.noteText.setSelected(true);
		this.timeFlashOff = (TextView) findViewById(R.id.timeflashOff);
		this.timeFlashBlink = (TextView) findViewById(R.id.timeflashBlink);
		this.timeStar = (TextView) findViewById(R.id.timeStar);
		this.timeEnd = (TextView) findViewById(R.id.timeEnd);
		this.txtBattery = (TextView) findViewById(R.id.txt_battery);
		this.contentFlashManager = (TextView) findViewById(R.id.content_flash_manager);
		this.contentTypeFlash = (TextView) findViewById(R.id.content_type_flash);
		this.offAdsAnimation = (LottieAnimationView) findViewById(R.id.btn_off_ads);
		this.removeAdsLayout = (LinearLayout) findViewById(R.id.ll_remove_ads);
		this.resetButton.setOnClickListener(this);
		this.offAdsAnimation.setOnClickListener(this);
		this.removeAdsLayout.setOnClickListener(this);
		findViewById(R.id.tips_mode).setOnClickListener(this);
		findViewById(R.id.demo).setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);
		findViewById(R.id.rate).setOnClickListener(this);
		findViewById(R.id.selectBattery).setOnClickListener(this);
		findViewById(R.id.flash_manager).setOnClickListener(this);
		findViewById(R.id.typeFlashBlink).setOnClickListener(this);
		findViewById(R.id.fakeCall).setOnClickListener(this);
		findViewById(R.id.textToSpeech).setOnClickListener(this);
		findViewById(R.id.ledScroll).setOnClickListener(this);
		this.scrollGuideFrame = (FrameLayout) findViewById(R.id.frl_guide_scroll);
		this.guideScrollAnimation = (LottieAnimationView) findViewById(R.id.lt_guide_scroll);
		this.customFlashAppLayout = (LinearLayout) findViewById(R.id.custom_flash_app);
		this.line1View = findViewById(R.id.line1);
		this.customFlashAppLayout.setOnClickListener(this);
		this.guideLayout.setOnClickListener(this);
		this.flashlightLayout.setOnClickListener(this);
		this.txtVip = (TextView) findViewById(R.id.txtVip);
		this.txtVip.setSelected(true);
		this.customFlashAppCard = (CardView) findViewById(R.id.lbl_custom_flash_app);
		// The marker on the guide row stays visible while the stored active state is below 2. Each
		// guide tap raises it by one, and the marker is hidden once it passes 1.
		if (AppPreferences.getActiveState(this) < 2)
		{
			this.isActiveIcon.setVisibility(View.VISIBLE);
		}
		try
		{
			// Mirrors the not_disturb branch of onCheckedChanged. The start and end rows get click
			// listeners only when quiet hours are on.
			if (AppPreferences.isTimeOffFlash(this))
			{
				this.notDisturbSwitch.setChecked(true);
				this.starTimeLayout.setOnClickListener(this);
				this.endTimeLayout.setOnClickListener(this);
				this.timerFromIcon.setImageResource(R.drawable.ic_timer_active);
				this.timerToIcon.setImageResource(R.drawable.ic_timer_off);
				this.txtStar.setTextColor(getResources().getColor(R.color.color_txt_tab_item));
				this.txtEnd.setTextColor(getResources().getColor(R.color.color_txt_tab_item));
				this.timeStar.setTextColor(getResources().getColor(R.color.color_txt_tab_item));
				this.timeEnd.setTextColor(getResources().getColor(R.color.color_txt_tab_item));
			}
			else
			{
				this.timerFromIcon.setImageResource(R.drawable.ic_timer_inactive);
				this.timerToIcon.setImageResource(R.drawable.ic_timer_off_inactive);
				this.txtStar.setTextColor(getResources().getColor(R.color.color_sub_text));
				this.txtEnd.setTextColor(getResources().getColor(R.color.color_sub_text));
				this.timeStar.setTextColor(getResources().getColor(R.color.color_sub_text));
				this.timeEnd.setTextColor(getResources().getColor(R.color.color_sub_text));
			}
			// Times are stored as "hour,minute" and shown zero-padded, so "7,5" displays as
			// "07:05". A missing or malformed value throws inside this try and leaves the rest of
			// the time setup skipped.
			String[] startParts = AppPreferences.getStartOffFlashTime(this).split(",");
			String[] endParts = AppPreferences.getEndOffFlashTime(this).split(",");
			this.startHour = Integer.parseInt(startParts[0]);
			this.startMinute = Integer.parseInt(startParts[1]);
			String textStar = (this.startHour < 10 ? "0" + this.startHour : "" + this.startHour) + ":";
			textStar = textStar + (this.startMinute < 10 ? "0" + this.startMinute : this.startMinute + "");
			this.timeStar.setText(textStar);
			this.endHour = Integer.parseInt(endParts[0]);
			this.endMinute = Integer.parseInt(endParts[1]);
			String textEnd = (this.endHour < 10 ? "0" + this.endHour : "" + this.endHour) + ":";
			textEnd = textEnd + (this.endMinute < 10 ? "0" + this.endMinute : this.endMinute + "");
			this.timeEnd.setText(textEnd);
		}
		catch (Exception e)
		{
		}
		// The stored battery level is shown as a percentage, for example 35%.
		this.txtBattery.setText(AppPreferences.getBatteryLevel(this) + "%");
		// The main settings are shown only when the flash is on and the check on the activity
		// passes. In that case the collapsing toolbar gets its scroll flags and the off-ads icon
		// may show. Otherwise only the note is visible.
		if (AppPreferences.isOnFlash(this) && c.i.b.AppUtils.hasPhoneStatePermission(this))
		{
			AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) this.collapsingToolbar.getLayoutParams();
			params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED | AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
			this.collapsingToolbar.setLayoutParams(params);
			this.allNotificationSwitch.setChecked(true);
			this.lblTextOff.setVisibility(View.GONE);
			this.lblTextOn.setVisibility(View.VISIBLE);
			resetBackground();
			this.adMobView.setVisibility(View.GONE);
			this.fanNativeAd.setVisibility(View.GONE);
			setOffAdsVisible(true);
		}
		else
		{
			this.guideLayout.setVisibility(View.GONE);
			this.noteText.setVisibility(View.VISIBLE);
			this.mainLayout.setVisibility(View.GONE);
			resetBackground();
		}
		if (AppPreferences.isOnFlashNotifications(this))
		{
			this.notificationSwitch.setChecked(true);
		}
		if (AppPreferences.getBooleanPreference(this, "IsOnFlashCall", true))
		{
			this.flashCallSwitch.setChecked(true);
		}
		if (AppPreferences.isOffFlashRingerNormal(this))
		{
			this.toneSwitch.setChecked(true);
		}
		if (AppPreferences.isOffFlashRingerVibrate(this))
		{
			this.vibrateSwitch.setChecked(true);
		}
		if (AppPreferences.isOffFlashRingerSilent(this))
		{
			this.silentSwitch.setChecked(true);
		}
		if (AppPreferences.isOffFlashWhenUseDevice(this))
		{
			this.screenSwitch.setChecked(true);
		}
		TextView managerTextView;
		Resources resources;
		int managerTextId;
		// A stored flash manager value of 1 selects the front-camera text and 2 selects the text
		// for both cameras. Any other value falls to the rear-camera text.
		if (AppPreferences.getFlashManager(this) == 1)
		{
			managerTextView = this.contentFlashManager;
			resources = getResources();
			managerTextId = R.string.content_check_front_flash;
		}
		else if (AppPreferences.getFlashManager(this) == 2)
		{
			managerTextView = this.contentFlashManager;
			resources = getResources();
			managerTextId = R.string.content_check_both_flash;
		}
		else
		{
			managerTextView = this.contentFlashManager;
			resources = getResources();
			managerTextId = R.string.content_check_rear_flash;
		}
		managerTextView.setText(resources.getString(managerTextId));
		TextView typeTextView;
		int typeTextId;
		// The reset button is highlighted only when the stored off-time differs from the mode's
		// default, 750 ms for stop/break or 350 ms for continuity. This matches the checks in
		// onProgressChanged and onStopTrackingTouch.
		if (this.stopBreakMode)
		{
			if (AppPreferences.getFlashStopBreakDelay(getApplicationContext()) != 750)
			{
				this.resetButton.setBackground(getResources().getDrawable(R.drawable.bg_style_default));
				this.resetButton.setTextColor(getResources().getColor(R.color.default_color));
			}
			else
			{
				this.resetButton.setBackground(getResources().getDrawable(R.drawable.bg_btn_unselect));
				this.resetButton.setTextColor(getResources().getColor(R.color.color_txt_test_flash));
			}
			typeTextView = this.contentTypeFlash;
			typeTextId = R.string.content_check_type_flash_stopBreak;
		}
		else
		{
			if (AppPreferences.getOffFlashContinuityTime(getApplicationContext()) != 350)
			{
				this.resetButton.setBackground(getResources().getDrawable(R.drawable.bg_style_default));
				this.resetButton.setTextColor(getResources().getColor(R.color.default_color));
			}
			else
			{
				this.resetButton.setBackground(getResources().getDrawable(R.drawable.bg_btn_unselect));
				this.resetButton.setTextColor(getResources().getColor(R.color.color_txt_test_flash));
			}
			typeTextView = this.contentTypeFlash;
			typeTextId = R.string.content_check_type_flash_continuity;
		}
		typeTextView.setText(typeTextId);
		// Re-attaching the listeners only after every stored value is in place means later changes
		// come from the user or from explicit code paths.
		this.allNotificationSwitch.setOnCheckedChangeListener(this);
		this.notificationSwitch.setOnCheckedChangeListener(this);
		this.toneSwitch.setOnCheckedChangeListener(this);
		this.vibrateSwitch.setOnCheckedChangeListener(this);
		this.silentSwitch.setOnCheckedChangeListener(this);
		this.screenSwitch.setOnCheckedChangeListener(this);
		this.notDisturbSwitch.setOnCheckedChangeListener(this);
		this.flashCallSwitch.setOnCheckedChangeListener(this);
		this.flashOffSeekBar.setOnSeekBarChangeListener(this);
		this.flashBlinkSeekBar.setOnSeekBarChangeListener(this);
		this.selectAppLayout.setOnClickListener(new ListAppOpenListener(this));
		// A stored front-camera id of -100 hides the card for choosing which flash to use.
		if (AppPreferences.getIdCameraFront(getApplicationContext()) == -100)
		{
			this.whichFlashCard.setVisibility(View.GONE);
		}
		RelativeLayout rlGuide = (RelativeLayout) findViewById(R.id.item_txt_guide);
		LinearLayout llGuide = (LinearLayout) findViewById(R.id.ll_guide);
		TextView tvGuide = (TextView) findViewById(R.id.txt_guide);
		Button btnYoutube = (Button) findViewById(R.id.lbl_youtube);
		LinearLayout btnTool = (LinearLayout) findViewById(R.id.lbl_guide_other);
		btnYoutube.setOnClickListener(new YoutubeClickListener(this));
		btnTool.setOnClickListener(new GuideClickListener(this));
		AdManager adMan = AdManager.getInstance(this);
		String value;
		// The text guide is shown only when the remote value is exactly "true". An empty value or
		// a config error counts as "false".
		try
		{
			FirebaseRemoteConfig remoteConfig = adMan.fetchRemoteConfig();
			value = !remoteConfig.getString("is_show_text_guide").isEmpty() ? remoteConfig.getString("is_show_text_guide") : "false";
		}
		catch (Exception e)
		{
			value = "false";
		}
		if (value.equals("true"))
		{
			String htmlGuide;
			// HUAWEI devices get tip_2 in place of tip_1. The same choice is made in
			// showTipsDialog.
			if (Build.MANUFACTURER.equals("HUAWEI"))
			{
				htmlGuide = getString(R.string.alert_guide_flash) + ": " + getString(R.string.tip) + getString(R.string.tip_2);
			}
			else
			{
				htmlGuide = getString(R.string.alert_guide_flash) + ": " + getString(R.string.tip) + getString(R.string.tip_1);
			}
			// The collapsed text is the first 118 characters plus "...". ToggleVisibilityListener
			// gets both versions and the extra controls so it can switch between them.
			String shortHtmlGuide = htmlGuide.substring(0, 118) + "...";
			rlGuide.setVisibility(View.VISIBLE);
			tvGuide.setText(shortHtmlGuide);
			tvGuide.setOnClickListener(new ToggleVisibilityListener(this, btnYoutube, llGuide, btnTool, tvGuide, htmlGuide, shortHtmlGuide));
		}
		this.listAppActivity = new ListAppActivity();
		// appInfoList is reloaded from the database on every onCreate.
		appInfoList = this.notificationDatabase.getAllNotifications();
		try
		{
			// If the telephony lookup throws, simCountry stays empty and none of the country
			// checks match.
			this.simCountry = ((TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso();
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Exit confirmation shown from onBackPressed. It is full screen width, padded at the bottom by
	 * the navigation bar height, and has a native ad slot for users who are not premium.
	 */
	public final void showExitDialog()
	{
		final Dialog dialog = new Dialog(this, R.style.MyDialogTheme);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		Point size = DisplayUtils.getScreenSize(getWindowManager()
				.getDefaultDisplay());
		View v = LayoutInflater.from(this).inflate(
				R.layout.dialog_confirm_exit, null);
		dialog.setContentView(v, new LinearLayout.LayoutParams(size.x, ViewGroup.LayoutParams.WRAP_CONTENT));
		RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.layout);
		if (c.i.b.AppUtils.getNavigationBarHeight(this) > 0)
		{
			layout.setPadding(0, 0, 0, c.i.b.AppUtils.getNavigationBarHeight(this));
		}
		// A tap on the background layout only dismisses the dialog. The exit button dismisses it
		// and then calls exitApp.
		layout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				dialog.dismiss();
			}
		});
		v.findViewById(R.id.exit).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				dialog.dismiss();
				FlashAlertActivity.this.exitApp();
			}
		});
		AdManager adManager = AdManager.getInstance(this);
		// isExitScreen is set before the native slot is requested. The master switch's off path
		// sets it back to false before showing its own slot.
		adManager.isExitScreen = true;
		if (!AppPreferences.isPremium(this))
		{
			adManager.showNativeSlot(
					(LinearLayout) v.findViewById(R.id.adMobView), (NativeAdLayout) v
							.findViewById(R.id.view_fan), 0);
		}
		// Back dismisses the dialog and exits the app. The listener returns true for every key, so
		// no key reaches the default dialog handling.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener()
		{
			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode,
								 KeyEvent event)
			{
				if (keyCode == KeyEvent.KEYCODE_BACK)
				{
					dialog.dismiss();
					FlashAlertActivity.this.exitApp();
				}
				return true;
			}
		});
		dialog.show();
	}

	/**
	 * Reads the secure setting that lists the enabled notification listeners and checks whether
	 * this package name appears in it. A null setting means no listeners, so the result is false.
	 */
	public final boolean isNotificationAccessEnabled()
	{
		String flat = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
		return flat != null && flat.contains(getPackageName());
	}

	/**
	 * Asks the user to grant notification access. Cancel makes the app-select row clickable again
	 * and unchecks the notification switch, and through onCheckedChanged that also stores false
	 * and hides the custom flash card.
	 */
	public final void showAccessDialog()
	{
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		Point size = DisplayUtils.getScreenSize(getWindowManager().getDefaultDisplay());
		View v = LayoutInflater.from(this).inflate(R.layout.alert_access_read_notification, null);
		dialog.setContentView(v, new LinearLayout.LayoutParams(size.x - 100, ViewGroup.LayoutParams.WRAP_CONTENT));
		v.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				dialog.dismiss();
				FlashAlertActivity.this.selectAppLayout.setClickable(true);
				FlashAlertActivity.this.notificationSwitch.setChecked(false);
			}
		});
		v.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public synchronized void onClick(View view)
			{
				dialog.dismiss();
				// On API 18 and up the instruction dialog explains the settings step. Below that,
				// the list screen opens only if notifications are enabled for the app.
				if (Build.VERSION.SDK_INT >= 18)
				{
					FlashAlertActivity.showInstructionDialog(FlashAlertActivity.this);
				}
				else if (NotificationManagerCompat.from(FlashAlertActivity.this.getApplicationContext()).areNotificationsEnabled())
				{
					FlashAlertActivity.this.startActivity(new Intent(FlashAlertActivity.this, ListAppActivity.class));
				}
			}
		});
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Shows the flash tips. Closing the dialog calls showScrollGuide, and guideDialogShown is
	 * already true by then because it is set just after show.
	 */
	public final void showTipsDialog()
	{
		String htmlGuide;
		if (Build.MANUFACTURER.equals("HUAWEI"))
		{
			htmlGuide = getString(R.string.tip) + getString(R.string.tip_2);
		}
		else
		{
			htmlGuide = getString(R.string.tip) + getString(R.string.tip_1);
		}
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		Point size = DisplayUtils.getScreenSize(getWindowManager().getDefaultDisplay());
		View view = LayoutInflater.from(this).inflate(R.layout.layout_alert_dialog_guide, null);
		dialog.setContentView(view, new LinearLayout.LayoutParams(size.x - 100, ViewGroup.LayoutParams.WRAP_CONTENT));
		((TextView) view.findViewById(R.id.tips)).setText(htmlGuide);
		view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				FlashAlertActivity.this.showScrollGuide();
			}
		});
		TextView lblYt = (TextView) view.findViewById(R.id.lbl_youtube);
		// The YouTube label becomes visible only when AdManager's link is not "nothing".
		if (!AdManager.getInstance(appContext).getYoutubeLink().toLowerCase().equalsIgnoreCase("nothing"))
		{
			lblYt.setVisibility(View.VISIBLE);
		}
		lblYt.setOnClickListener(new DismissOpenYoutubeListener(this, dialog));
		view.findViewById(R.id.lbl_guide_other).setOnClickListener(new OpenGuideListener(this, dialog));
		dialog.setCancelable(false);
		dialog.show();
		this.guideDialogShown = true;
	}

	/**
	 * Offers the ad-removal purchase to users who are not premium and shows a success toast to
	 * premium users. The callback given to PurchaseFlow empties and hides both ad rows and hides
	 * the off-ads controls whenever it is invoked.
	 */
	public final void showRemoveAdsDialog()
	{
		BillingManager billingClientLifecycle = BillingManager.getInstance(this);
		AdManager.Callback adCallback = new AdManager.Callback()
		{
			@Override
			public void onAdClosed()
			{
				LinearLayout linearLayout = FlashAlertActivity.this.adsLayout1;
				if (linearLayout != null)
				{
					linearLayout.removeAllViews();
					FlashAlertActivity.this.adsLayout1.setVisibility(View.GONE);
				}
				LinearLayout linearLayout2 = FlashAlertActivity.this.adsLayout2;
				if (linearLayout2 != null)
				{
					linearLayout2.removeAllViews();
					FlashAlertActivity.this.adsLayout2.setVisibility(View.GONE);
				}
				FlashAlertActivity.this.setOffAdsVisible(false);
			}
		};
		if (!AppPreferences.isPremium(billingClientLifecycle.context))
		{
			PurchaseFlow purchaseFlow = new PurchaseFlow(billingClientLifecycle, adCallback, this);
			Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawableResource(R.color.semiTransparentColor);
			dialog.setCancelable(false);
			Point size = DisplayUtils.getScreenSize(getWindowManager().getDefaultDisplay());
			View v = LayoutInflater.from(this).inflate(R.layout.dialog_vip_upgrade, null);
			dialog.setContentView(v, new ConstraintLayout.LayoutParams(size.x - 100, ViewGroup.LayoutParams.WRAP_CONTENT));
			// The button views are looked up through the dialog. This works because setContentView
			// has already added the inflated layout.
			TextView cancel = (TextView) dialog.findViewById(R.id.btn_cancel);
			((TextView) dialog.findViewById(R.id.btn_ok)).setOnClickListener(new PurchaseClickListener(dialog, purchaseFlow));
			cancel.setOnClickListener(new DismissClickListener(dialog, purchaseFlow));
			if (!dialog.isShowing())
			{
				dialog.show();
			}
		}
		else
		{
			c.i.b.AppUtils.showToast(billingClientLifecycle.context, R.string.alert_buy_success);
		}
	}

	/**
	 * Shows an animated scroll hint once. All four conditions must hold: home visits at most 1,
	 * the enabled_scroll_manual flag on, the hint not yet recorded as shown, and the tips dialog
	 * already shown.
	 */
	public final void showScrollGuide()
	{
		if (AppPreferences.getNumberGoHome(this) <= 1
				&& AppPreferences.getBooleanPreference(this, "enabled_scroll_manual", false)
				&& !PrefsManager.getInstance(this).oldPrefs.getBoolean("did_show_scroll_manual", false)
				&& this.guideDialogShown)
		{
			this.scrollGuideFrame.setVisibility(View.VISIBLE);
			this.guideScrollAnimation.playAnimation();
			this.scrollView.setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					// The first drag hides the hint. Returning false
					// lets the scroll view still handle the touch.
					if (event.getAction() == MotionEvent.ACTION_MOVE)
					{
						LottieAnimationView animation = FlashAlertActivity.this.guideScrollAnimation;
						if (animation != null && animation.isAnimating())
						{
							FlashAlertActivity.this.guideScrollAnimation.cancelAnimation();
						}
						FrameLayout frame = FlashAlertActivity.this.scrollGuideFrame;
						if (frame != null)
						{
							frame.setVisibility(View.GONE);
						}
					}
					return false;
				}
			});
			// The shown flag is committed synchronously, so the hint cannot appear again even if
			// the app closes right away.
			PrefsManager prefsManager = PrefsManager.getInstance(this);
			prefsManager.editor.putBoolean("did_show_scroll_manual", true);
			prefsManager.editor.commit();
		}
	}

	/**
	 * Asks for a store rating. When finish is true, as from the back key, both rate and cancel
	 * also close the app.
	 */
	public final void showRateDialog(final boolean finish)
	{
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		Point s = DisplayUtils.getScreenSize(getWindowManager().getDefaultDisplay());
		View v = LayoutInflater.from(this).inflate(R.layout.alert_rate_app, null);
		dialog.setContentView(v, new LinearLayout.LayoutParams(s.x - 100, ViewGroup.LayoutParams.WRAP_CONTENT));
		((TextView) v.findViewById(R.id.txt_content)).setMovementMethod(new ScrollingMovementMethod());
		v.findViewById(R.id.rate).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				dialog.dismiss();
				try
				{
					// NumberRating goes up by one per rate tap and stops at 2. A value of 2 stops
					// onBackPressed from offering this dialog again.
					if (AppPreferences.getNumberRating(FlashAlertActivity.this) < 2)
					{
						AppPreferences.setIntPreference(FlashAlertActivity.this, "NumberRating", AppPreferences.getNumberRating(FlashAlertActivity.this) + 1);
					}
					// Opens the store web page for this app's own package. If no activity can
					// handle it, the catch does nothing and the app stays open even when finish is
					// true.
					FlashAlertActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + FlashAlertActivity.this.getPackageName())));
					if (finish)
					{
						FlashAlertActivity.this.finishAffinity();
					}
				}
				catch (ActivityNotFoundException e)
				{
				}
			}
		});
		v.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				dialog.dismiss();
				if (finish)
				{
					FlashAlertActivity.this.exitApp();
				}
			}
		});
		// For "hi" and "in" locales a dislike option is added. It sets NumberRating to 2 and opens
		// a feedback dialog whose send button is handled by SendFeedbackListener.
		if (this.languageCode.equals("hi") || this.languageCode.equals("in"))
		{
			LinearLayout disLike = (LinearLayout) v.findViewById(R.id.dislike);
			TextView txtDislike = (TextView) v.findViewById(R.id.txtDislike);
			disLike.setVisibility(View.VISIBLE);
			if (this.languageCode.equals("hi"))
			{
				txtDislike.setText("\u0907\u0938\u0947 \u0928\u093e\u092a\u0938\u0902\u0926 \u0915\u0930\u0947\u0902");
			}
			else
			{
				txtDislike.setText("Tidak suka itu");
			}
			disLike.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					dialog.dismiss();
					AppPreferences.setIntPreference(FlashAlertActivity.this, "NumberRating", 2);
					Dialog feedbackDialog = new Dialog(FlashAlertActivity.this);
					feedbackDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					feedbackDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					Point size = DisplayUtils.getScreenSize(FlashAlertActivity.this.getWindowManager().getDefaultDisplay());
					View feedbackView = LayoutInflater.from(FlashAlertActivity.this).inflate(R.layout.alert_send_email, null);
					feedbackDialog.setContentView(feedbackView, new LinearLayout.LayoutParams(size.x - 100, ViewGroup.LayoutParams.WRAP_CONTENT));
					EditText editText = (EditText) feedbackView.findViewById(R.id.editText);
					feedbackView.findViewById(R.id.send).setOnClickListener(new SendFeedbackListener(FlashAlertActivity.this, editText, feedbackDialog));
					feedbackView.findViewById(R.id.cancel).setOnClickListener(new app.flash.listeners.DismissClickListener(feedbackDialog));
					feedbackDialog.setCancelable(false);
					feedbackDialog.show();
				}
			});
		}
		// The don't-ask-again box appears only on the exit path once the user has rated once.
		// Checking it sets NumberRating to 2 and exits.
		CheckBox dontAskAgainBox = (CheckBox) v.findViewById(R.id.is_dismiss);
		if (AppPreferences.getNumberRating(this) == 1 && finish)
		{
			dontAskAgainBox.setVisibility(View.VISIBLE);
			dontAskAgainBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
				{
					if (isChecked)
					{
						dialog.dismiss();
						AppPreferences.setIntPreference(FlashAlertActivity.this, "NumberRating", 2);
						FlashAlertActivity.this.exitApp();
					}
				}
			});
		}
		dialog.show();
	}

	/**
	 * Does nothing while the stored flash setting is off, so a service start from onCreate or the
	 * switch cannot run with alerts disabled.
	 */
	public final void startNotificationService()
	{
		if (AppPreferences.isOnFlash(this))
		{
			startService(new Intent(this, NotificationService.class));
		}
	}

	/**
	 * Saves the off-time and blink count under the keys for the current flash type. It also
	 * updates stopBreakMode, so
	 * later default checks use the same mode.
	 */
	public final void saveBlinkSettings(int timeOff, int countBlink)
	{
		// The type is read again from preferences because the blink-type dialog may have changed
		// it since onCreate. For example, 350 and 3 in continuity mode go to
		// TimeOffFlashContinuity and CountBlinkFlashContinuity.
		this.stopBreakMode = AppPreferences.getBlinkFlashType(getApplicationContext()) == 1;
		try
		{
			if (this.stopBreakMode)
			{
				AppPreferences.setIntPreference(this, "TimeDelayFlashStopBreak", timeOff);
				AppPreferences.setIntPreference(this, "CountBlinkFlashStopBreak", countBlink);
			}
			else
			{
				AppPreferences.setIntPreference(this, "TimeOffFlashContinuity", timeOff);
				AppPreferences.setIntPreference(this, "CountBlinkFlashContinuity", countBlink);
			}
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * The custom flash card follows the notification switch. It is shown on check and in onStart
	 * when notification flashing is on.
	 */
	public final void setFlashCardVisible(boolean visible)
	{
		if (visible)
		{
			this.customFlashAppCard.setVisibility(View.VISIBLE);
		}
		else
		{
			this.customFlashAppCard.setVisibility(View.GONE);
		}
	}

	/**
	 * Showing the off-ads icon needs a network, the flash setting on, the hasPhoneStatePermission
	 * check passing, ad support, and the remote value "is_show_icon_off_ads" equal to "true" in
	 * any letter case. If any of these fails, the method returns without touching the menu item.
	 * Hiding always stops the animation and hides the item.
	 */
	public final void setOffAdsVisible(boolean visible)
	{
		boolean showMenuItem = false;
		MenuItem item;
		if (visible)
		{
			if (!c.i.b.AppUtils.isNetworkAvailable(this) || !AppPreferences.isOnFlash(this) || !c.i.b.AppUtils.hasPhoneStatePermission(this) || !AdManager.getInstance(this).supportsAds)
			{
				return;
			}
			AdManager adManager = AdManager.getInstance(this);
			String showIcon;
			try
			{
				FirebaseRemoteConfig remoteConfig = adManager.fetchRemoteConfig();
				if (!remoteConfig.getString("is_show_icon_off_ads").isEmpty())
				{
					showIcon = remoteConfig.getString("is_show_icon_off_ads");
				}
				else
				{
					showIcon = "false";
				}
			}
			catch (Exception e)
			{
				showIcon = "false";
			}
			if (!showIcon.equalsIgnoreCase("true"))
			{
				return;
			}
			if (this.offAdsAnimation != null)
			{
				this.offAdsAnimation.setVisibility(View.VISIBLE);
				this.offAdsAnimation.playAnimation();
			}
			item = this.removeAdsMenuItem;
			if (item == null)
			{
				return;
			}
			showMenuItem = true;
		}
		else
		{
			if (this.offAdsAnimation != null)
			{
				this.offAdsAnimation.setVisibility(View.GONE);
				this.offAdsAnimation.cancelAnimation();
			}
			item = this.removeAdsMenuItem;
			if (item == null)
			{
				return;
			}
		}
		item.setVisible(showMenuItem);
	}

	@Override
	public void onBackPressed()
	{
		// For SIMs outside the five listed countries, the rate dialog comes first while the flash
		// is on and fewer than two ratings are recorded. Otherwise, and for the listed countries,
		// the exit dialog is shown only with a network, no premium and a native top id other than
		// "nothing", else the app exits at once.
		if (!(this.simCountry.equals("iq") || this.simCountry.equals("ec") || this.simCountry.equals("in") || this.simCountry.equals("id") || this.simCountry.equals("jo")))
		{
			if (AppPreferences.isOnFlash(this) && AppPreferences.getNumberRating(this) < 2)
			{
				showRateDialog(true);
			}
			else if (this.hasNetwork && !AppPreferences.isPremium(this) && !AdManager.getInstance(this).nativeTopId.equalsIgnoreCase("nothing"))
			{
				showExitDialog();
			}
			else
			{
				exitApp();
			}
		}
		else if (this.hasNetwork && !AppPreferences.isPremium(this) && !AdManager.getInstance(this).nativeTopId.equalsIgnoreCase("nothing"))
		{
			showExitDialog();
		}
		else
		{
			exitApp();
		}
	}

	/**
	 * Saves each switch to its preference and updates the layout. The master switch also starts or
	 * stops the alert services and may ask for the phone-state permission.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		switch (buttonView.getId())
		{
			case R.id.allNotification:
			{
				if (isChecked)
				{
					this.lblTextOff.setVisibility(View.GONE);
					this.lblTextOn.setVisibility(View.VISIBLE);
					// Turning on needs a camera flash. Without one the switch is unchecked again,
					// which re-enters this method on the off path, and a toast explains why.
					if (getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH))
					{
						AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) this.collapsingToolbar.getLayoutParams();
						// These scroll flags let the header collapse while settings are shown. The
						// off path sets them to 0.
						params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED | AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
						this.collapsingToolbar.setLayoutParams(params);
						this.noteText.setVisibility(View.GONE);
						this.adMobView.setVisibility(View.GONE);
						this.fanNativeAd.setVisibility(View.GONE);
						this.mainLayout.setVisibility(View.VISIBLE);
						AppPreferences.setBooleanPreference(this, "IsOnFlash", true);
						this.guideLayout.setVisibility(View.VISIBLE);
						// On API 23 and up, when the hasPhoneStatePermission check fails, the
						// master switch, flashlight row and screen switch are locked and
						// READ_PHONE_STATE is requested through Dexter with PermissionCallback.
						// The method returns before any service starts.
						if (Build.VERSION.SDK_INT > 22 && !c.i.b.AppUtils.hasPhoneStatePermission(this))
						{
							this.allNotificationSwitch.setClickable(false);
							if (this.permissionTimer != null)
								this.permissionTimer.cancel();
							new Handler(Looper.getMainLooper()).post(new Runnable()
							{
								@Override
								public void run()
								{
									// Flags a short window while the permission request is in progress
									FlashAlertActivity.this.permissionTimer = new CountDownTimer(500L, 100L)
									{
										@Override
										public void onFinish()
										{
											FlashAlertActivity.this.permissionCheckPending = false;
										}

										@Override
										public void onTick(long millisUntilFinished)
										{
											FlashAlertActivity.this.permissionCheckPending = true;
										}
									}.start();
								}
							});
							this.flashlightLayout.setOnClickListener(null);
							this.screenSwitch.setClickable(false);
							Dexter.withActivity(this).withPermission(Manifest.permission.READ_PHONE_STATE).withListener(new PermissionCallback(this)).check();
							return;
						}
						// With the check passing, the off-ads controls may appear, and
						// RestarterService or NotificationService is started depending on whether
						// restarting is enabled.
						setOffAdsVisible(true);
						resetBackground();
						if (AppPreferences.isRestartingServiceEnabled(this))
						{
							restartServices();
							return;
						}
						startNotificationService();
						return;
					}
					this.allNotificationSwitch.setChecked(false);
					resetBackground();
					c.i.b.AppUtils.showToast(this, R.string.error_flash_camera);
					return;
				}
				// Turning off stops both services first, so alerts stop even if the ad path below
				// never finishes.
				Context context = getApplicationContext();
				try
				{
					context.stopService(new Intent(context, RestarterService.class));
					context.stopService(new Intent(context, NotificationService.class));
				}
				catch (Exception e)
				{
				}
				AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) this.collapsingToolbar.getLayoutParams();
				params.setScrollFlags(0);
				this.collapsingToolbar.setLayoutParams(params);
				// With the check passing and no skip requested, a native ad and the on/off
				// interstitial are shown. IsOnFlash stays true and the on layout stays visible
				// until the ad's onAdClosed runs.
				if (c.i.b.AppUtils.hasPhoneStatePermission(this) && !this.skipSwitchCallback)
				{
					AdManager.getInstance(this).isExitScreen = false;
					AdManager.getInstance(this).showNativeSlot(this.adMobView, this.fanNativeAd, 0);
					AdManager.getInstance(this).showInterstitialAt(AdManager.getInstance(this).onOffInterstitialIndex, new AdManager.Callback()
					{
						@Override
						public void onAdClosed()
						{
							FlashAlertActivity.this.guideLayout.setVisibility(View.GONE);
							AppPreferences.setBooleanPreference(FlashAlertActivity.this, "IsOnFlash", false);
							FlashAlertActivity.this.mainLayout.setVisibility(View.GONE);
							FlashAlertActivity.this.noteText.setVisibility(View.VISIBLE);
							FlashAlertActivity.this.adMobView.setVisibility(View.VISIBLE);
							FlashAlertActivity.this.fanNativeAd.setVisibility(View.VISIBLE);
						}
					});
				}
				else
				{
					this.skipSwitchCallback = false;
					this.guideLayout.setVisibility(View.GONE);
					AppPreferences.setBooleanPreference(this, "IsOnFlash", false);
					this.mainLayout.setVisibility(View.GONE);
					this.noteText.setVisibility(View.VISIBLE);
					this.adMobView.setVisibility(View.VISIBLE);
					this.fanNativeAd.setVisibility(View.VISIBLE);
				}
				setOffAdsVisible(false);
				resetBackground();
				this.lblTextOff.setVisibility(View.VISIBLE);
				this.lblTextOn.setVisibility(View.GONE);
				// The scroll hint is cancelled and hidden as well, since the settings it points to
				// are now gone.
				if (this.scrollGuideFrame.getVisibility() == View.VISIBLE)
				{
					if (this.guideScrollAnimation != null && this.guideScrollAnimation.isAnimating())
					{
						this.guideScrollAnimation.cancelAnimation();
					}
					this.scrollGuideFrame.setVisibility(View.GONE);
				}
				return;
			}
			case R.id.flashCall:
				if (isChecked)
				{
					AppPreferences.setBooleanPreference(this, "IsOnFlashCall", true);
					return;
				}
				AppPreferences.setBooleanPreference(this, "IsOnFlashCall", false);
				return;
			// Enabling quiet hours attaches the time-row listeners and makes the rows clickable.
			// Disabling removes the listeners, greys the texts and stores IsTimeOffFlash false.
			case R.id.not_disturb:
				if (isChecked)
				{
					this.starTimeLayout.setOnClickListener(this);
					this.endTimeLayout.setOnClickListener(this);
					this.timerFromIcon.setImageResource(R.drawable.ic_timer_active);
					this.timerToIcon.setImageResource(R.drawable.ic_timer_off);
					this.txtStar.setTextColor(getResources().getColor(R.color.color_txt_tab_item));
					this.txtEnd.setTextColor(getResources().getColor(R.color.color_txt_tab_item));
					this.timeStar.setTextColor(getResources().getColor(R.color.color_txt_tab_item));
					this.timeEnd.setTextColor(getResources().getColor(R.color.color_txt_tab_item));
					AppPreferences.setBooleanPreference(this, "IsTimeOffFlash", true);
					this.starTimeLayout.setClickable(true);
					this.endTimeLayout.setClickable(true);
					AnalyticsTracker.getInstance(this).logEvent("click_flash_schedule_on");
					return;
				}
				AppPreferences.setBooleanPreference(this, "IsTimeOffFlash", false);
				this.timerFromIcon.setImageResource(R.drawable.ic_timer_inactive);
				this.timerToIcon.setImageResource(R.drawable.ic_timer_off_inactive);
				this.txtStar.setTextColor(getResources().getColor(R.color.color_sub_text));
				this.txtEnd.setTextColor(getResources().getColor(R.color.color_sub_text));
				this.timeStar.setTextColor(getResources().getColor(R.color.color_sub_text));
				this.timeEnd.setTextColor(getResources().getColor(R.color.color_sub_text));
				this.starTimeLayout.setOnClickListener(null);
				this.endTimeLayout.setOnClickListener(null);
				this.starTimeLayout.setClickable(false);
				this.endTimeLayout.setClickable(false);
				AnalyticsTracker.getInstance(this).logEvent("click_flash_schedule_off");
				return;
			case R.id.notification:
				if (isChecked)
				{
					Log.d("checkValue", "notification = true");
					AppPreferences.setBooleanPreference(this, "IsOnFlashNotifications", true);
					setFlashCardVisible(true);
					// Checking the switch stores the setting first and then asks for listener
					// access if it is missing. If the user cancels that dialog, the switch is
					// unchecked again.
					if (!isNotificationAccessEnabled())
					{
						showAccessDialog();
					}
					return;
				}
				Log.d("checkValue", "notification = false");
				AppPreferences.setBooleanPreference(this, "IsOnFlashNotifications", false);
				setFlashCardVisible(false);
				return;
			case R.id.screen:
				if (isChecked)
				{
					AppPreferences.setBooleanPreference(this, "IsOffFlashWhenUseDivice", true);
					AnalyticsTracker.getInstance(this).logEvent("click_dont_blink_flash_while_using_on");
					return;
				}
				AppPreferences.setBooleanPreference(this, "IsOffFlashWhenUseDivice", false);
				AnalyticsTracker.getInstance(this).logEvent("click_dont_blink_flash_while_using_off");
				return;
			case R.id.silent:
				if (isChecked)
				{
					AppPreferences.setBooleanPreference(this, "IsOffFlashRingerSilent", true);
					return;
				}
				AppPreferences.setBooleanPreference(this, "IsOffFlashRingerSilent", false);
				return;
			case R.id.tone:
				if (isChecked)
				{
					AppPreferences.setBooleanPreference(this, "IsOffFlashRingerNormal", true);
					return;
				}
				AppPreferences.setBooleanPreference(this, "IsOffFlashRingerNormal", false);
				return;
			case R.id.vibrate:
				if (isChecked)
				{
					AppPreferences.setBooleanPreference(this, "IsOffFlashRingerVibrate", true);
					return;
				}
				AppPreferences.setBooleanPreference(this, "IsOffFlashRingerVibrate", false);
				return;
			default:
				return;
		}
	}

	/**
	 * Each click target opens its dialog or screen, or changes the demo and defaults. Most
	 * branches also log an analytics event.
	 */
	@Override
	public void onClick(View v)
	{
		AnalyticsTracker analyticsTracker;
		switch (v.getId())
		{
			case R.id.btnEnd:
				// Quiet-hours end picker. The time is shown as HH:mm and stored as "hour,minute"
				// to match the parsing in onCreate.
				new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener()
				{
					@Override
					public void onTimeSet(TimePicker view, int hour, int minute)
					{
						FlashAlertActivity.this.timeEnd.setText(String.format("%02d:%02d", hour, minute));
						FlashAlertActivity.this.endHour = hour;
						FlashAlertActivity.this.endMinute = minute;
						FlashAlertActivity.this.endCalendar = Calendar.getInstance();
						FlashAlertActivity.this.endCalendar.set(Calendar.HOUR_OF_DAY, hour);
						FlashAlertActivity.this.endCalendar.set(Calendar.MINUTE, minute);
						AppPreferences.setStringPreference(FlashAlertActivity.this, "TimeEndOffFlash", hour + "," + minute);
					}
				}, this.endHour, this.endMinute, true, true).show();
				return;
			case R.id.btnStar:
				// Quiet-hours start picker. It works like the end picker but writes
				// TimeStartOffFlash and the start fields.
				new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener()
				{
					@Override
					public void onTimeSet(TimePicker view, int hour, int minute)
					{
						FlashAlertActivity.this.timeStar.setText(String.format("%02d:%02d", hour, minute));
						FlashAlertActivity.this.startHour = hour;
						FlashAlertActivity.this.startMinute = minute;
						FlashAlertActivity.this.startCalendar = Calendar.getInstance();
						FlashAlertActivity.this.startCalendar.set(Calendar.HOUR_OF_DAY, hour);
						FlashAlertActivity.this.startCalendar.set(Calendar.MINUTE, minute);
						AppPreferences.setStringPreference(FlashAlertActivity.this, "TimeStartOffFlash", hour + "," + minute);
					}
				}, this.startHour, this.startMinute, true, false).show();
				return;
			case R.id.btn_off_ads:
				showRemoveAdsDialog();
				analyticsTracker = AnalyticsTracker.getInstance(this);
				analyticsTracker.logEvent("click_remove_ads_at_home_top");
				return;
			// Stopping the demo swaps the button colours and removes future cycles from the
			// handler. It then saves the values on screen, since onStopTrackingTouch skipped
			// saving while the demo ran.
			case R.id.cancel:
				((TextView) findViewById(R.id.demo)).setTextColor(getResources().getColor(R.color.colorPrimary));
				((TextView) findViewById(R.id.cancel)).setTextColor(getResources().getColor(R.color.color_txt_tab_item));
				if (this.demoRunning)
				{
					this.handler.removeCallbacks(this.demoRunnable);
					this.demoRunning = false;
					saveBlinkSettings(Integer.parseInt(this.timeFlashOff.getText().toString()), Integer.parseInt(this.timeFlashBlink.getText().toString()));
				}
				return;
			case R.id.custom_flash_app:
				startActivity(new Intent(this, CustomFlashAppActivity.class));
				analyticsTracker = AnalyticsTracker.getInstance(this);
				analyticsTracker.logEvent("click_advance_settings");
				return;
			// Posting the runnable starts the first burst at once. The runnable keeps reposting
			// itself until cancel or onPause removes it.
			case R.id.demo:
				if (!this.demoRunning)
				{
					((TextView) findViewById(R.id.demo)).setTextColor(getResources().getColor(R.color.color_txt_tab_item));
					((TextView) findViewById(R.id.cancel)).setTextColor(getResources().getColor(R.color.colorPrimary));
					this.handler.post(this.demoRunnable);
					this.demoRunning = true;
				}
				return;
			case R.id.fakeCall:
			{
				Dialog dialog = new Dialog(this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				Point size = DisplayUtils.getScreenSize(getWindowManager().getDefaultDisplay());
				View view = LayoutInflater.from(this).inflate(R.layout.dialog_tutorial_fakecall, null);
				dialog.setContentView(view, new LinearLayout.LayoutParams(size.x - 100, ViewGroup.LayoutParams.WRAP_CONTENT));
				TextView cancel = (TextView) view.findViewById(R.id.cancel);
				view.findViewById(R.id.start).setOnClickListener(new FakeCallListener(this, dialog));
				cancel.setOnClickListener(new FakeCallCancelListener(this, dialog));
				dialog.setCancelable(false);
				dialog.show();
				analyticsTracker = AnalyticsTracker.getInstance(this);
				analyticsTracker.logEvent("click_fakecall");
				return;
			}
			case R.id.flash_manager:
			{
				// The stored choice is copied to cameraChoice and checks the matching radio
				// button. The dialog's listeners receive the activity.
				this.cameraChoice = AppPreferences.getFlashManager(this);
				Dialog dialog = new Dialog(this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				Point size = DisplayUtils.getScreenSize(getWindowManager().getDefaultDisplay());
				View view = LayoutInflater.from(this).inflate(R.layout.dialog_flash_manager, null);
				dialog.setContentView(view, new LinearLayout.LayoutParams(size.x - 100, ViewGroup.LayoutParams.WRAP_CONTENT));
				RadioGroup select = (RadioGroup) view.findViewById(R.id.select);
				RadioButton both = (RadioButton) view.findViewById(R.id.both);
				RadioButton behind = (RadioButton) view.findViewById(R.id.behind);
				RadioButton front = (RadioButton) view.findViewById(R.id.front);
				switch (this.cameraChoice)
				{
					case 0:
						behind.setChecked(true);
						break;
					case 1:
						front.setChecked(true);
						break;
					case 2:
						both.setChecked(true);
						break;
				}
				select.setOnCheckedChangeListener(new FlashCameraSelectListener(this));
				view.findViewById(R.id.cancel).setOnClickListener(new FlashManagerCancelListener(this, dialog));
				view.findViewById(R.id.ok).setOnClickListener(new FlashCameraCheckListener(this, dialog));
				dialog.show();
				analyticsTracker = AnalyticsTracker.getInstance(this);
				analyticsTracker.logEvent("click_choosing_flashlight");
				return;
			}
			case R.id.flashlight:
				startActivity(new Intent(this, FlashLightActivity.class));
				analyticsTracker = AnalyticsTracker.getInstance(this);
				analyticsTracker.logEvent("click_flash_sos_dj");
				return;
			case R.id.guide:
				try
				{
					// Raises the stored active state by one, up to 2, and hides the row marker
					// once it passes 1. Any preference error is ignored so the tips still open.
					if (AppPreferences.getActiveState(this) < 2)
					{
						AppPreferences.setIntPreference(this, "IsActive", AppPreferences.getActiveState(this) + 1);
						if (AppPreferences.getActiveState(this) > 1)
						{
							this.isActiveIcon.setVisibility(View.GONE);
						}
					}
				}
				catch (Exception e)
				{
				}
				if (this.guideTutorialActive)
				{
					this.allNotificationSwitch.setClickable(true);
					this.guideTutorial.finish();
				}
				showTipsDialog();
				return;
			case R.id.ledScroll:
				startActivity(new Intent(this, TextScrollSettingActivity.class));
				return;
			case R.id.ll_remove_ads:
				showRemoveAdsDialog();
				return;
			case R.id.rate:
				showRateDialog(false);
				return;
			// Writes the mode's defaults straight into preferences. Ten ms later the sliders are
			// moved to match: (1500 − 750) / 50 = 15 and 2 blinks for stop/break, (1500 − 350) /
			// 50 = 23 and 3 blinks for continuity. setProgress calls onProgressChanged, which
			// updates the texts.
			case R.id.reset:
				if (this.stopBreakMode)
				{
					AppPreferences.setIntPreference(this, "TimeDelayFlashStopBreak", 750);
					AppPreferences.setIntPreference(this, "CountBlinkFlashStopBreak", 2);
				}
				else
				{
					AppPreferences.setIntPreference(this, "TimeOffFlashContinuity", 350);
					AppPreferences.setIntPreference(this, "CountBlinkFlashContinuity", 3);
				}
				this.handler.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						FlashAlertActivity.this.resetButton.setBackground(FlashAlertActivity.this.getResources().getDrawable(R.drawable.bg_btn_unselect));
						FlashAlertActivity.this.resetButton.setTextColor(FlashAlertActivity.this.getResources().getColor(R.color.color_txt_test_flash));
						if (FlashAlertActivity.this.stopBreakMode)
						{
							FlashAlertActivity.this.flashOffSeekBar.setProgress(15);
							FlashAlertActivity.this.flashBlinkSeekBar.setProgress(2);
						}
						else
						{
							FlashAlertActivity.this.flashOffSeekBar.setProgress(23);
							FlashAlertActivity.this.flashBlinkSeekBar.setProgress(3);
						}
					}
				}, 10L);
				return;
			case R.id.selectBattery:
			{
				final Dialog dialog = new Dialog(this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				View view = LayoutInflater.from(this).inflate(R.layout.dialog_select_battery, null);
				Point size = DisplayUtils.getScreenSize(getWindowManager().getDefaultDisplay());
				dialog.setContentView(view, new LinearLayout.LayoutParams(size.x - 100, ViewGroup.LayoutParams.WRAP_CONTENT));
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				SeekBar seekBar = (SeekBar) view.findViewById(R.id.select);
				final TextView battery = (TextView) view.findViewById(R.id.battery);
				this.selectedBatteryLevel = -1;
				// The slider works in 5 % steps, so a stored 35 % starts at progress 7.
				seekBar.setProgress(AppPreferences.getBatteryLevel(this) / 5);
				battery.setText(AppPreferences.getBatteryLevel(this) + "%");
				seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
				{
					@Override
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
					{
						battery.setText((progress * 5) + "%");
						FlashAlertActivity.this.selectedBatteryLevel = progress * 5;
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar)
					{
					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar)
					{
					}
				});
				view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						Log.d("kiemtra", "h\u1ee7y");
						// Cancel shows the battery interstitial first and closes the dialog only
						// from that ad's onAdClosed callback.
						AdManager.getInstance(FlashAlertActivity.this).showInterstitialAt(AdManager.getInstance(FlashAlertActivity.this).selectBatteryInterstitialIndex, new AdManager.Callback()
						{
							@Override
							public void onAdClosed()
							{
								dialog.dismiss();
							}
						});
					}
				});
				view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						dialog.dismiss();
						// Only a moved slider, 0 or more, is saved. The row text is then read back
						// from preferences.
						if (FlashAlertActivity.this.selectedBatteryLevel >= 0)
						{
							AppPreferences.setIntPreference(FlashAlertActivity.this, "BatteryLevel", FlashAlertActivity.this.selectedBatteryLevel);
							FlashAlertActivity.this.txtBattery.setText(AppPreferences.getBatteryLevel(FlashAlertActivity.this) + "%");
						}
					}
				});
				dialog.show();
				return;
			}
			case R.id.textToSpeech:
				startActivity(new Intent(this, TextToSpeakActivity.class));
				return;
			case R.id.tips_mode:
			{
				final Dialog dialog = new Dialog(this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				Point size = DisplayUtils.getScreenSize(getWindowManager().getDefaultDisplay());
				View view = LayoutInflater.from(this).inflate(R.layout.layout_alert_dialog_advice, null);
				dialog.setContentView(view, new LinearLayout.LayoutParams(size.x - 100, ViewGroup.LayoutParams.WRAP_CONTENT));
				view.findViewById(R.id.guide).setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						dialog.dismiss();
						FlashAlertActivity.this.showTipsDialog();
					}
				});
				view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						dialog.dismiss();
					}
				});
				dialog.setContentView(view, new LinearLayout.LayoutParams(size.x - 100, ViewGroup.LayoutParams.WRAP_CONTENT));
				dialog.show();
				return;
			}
			case R.id.typeFlashBlink:
			{
				Dialog dialog = new Dialog(this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				Point size = DisplayUtils.getScreenSize(getWindowManager().getDefaultDisplay());
				View view = LayoutInflater.from(this).inflate(R.layout.dialog_type_flash_blink, null);
				dialog.setContentView(view, new LinearLayout.LayoutParams(size.x - 100, ViewGroup.LayoutParams.WRAP_CONTENT));
				RadioGroup select = (RadioGroup) view.findViewById(R.id.select);
				RadioButton continuity = (RadioButton) view.findViewById(R.id.continuity);
				RadioButton stopBreak = (RadioButton) view.findViewById(R.id.stopBreak);
				// No blink-type choice is pending when the dialog opens. The radio button reflects
				// the stored type, where 1 means stop/break.
				this.pendingFlashType = -1;
				if (AppPreferences.getBlinkFlashType(this) == 1)
				{
					stopBreak.setChecked(true);
				}
				else
				{
					continuity.setChecked(true);
				}
				select.setOnCheckedChangeListener(new FlashAlertTypeListener(this));
				view.findViewById(R.id.ok).setOnClickListener(new FlashTypeApplyListener(this, dialog));
				view.findViewById(R.id.cancel).setOnClickListener(new FlashTypeCancelListener(this, dialog));
				dialog.setCancelable(false);
				dialog.show();
				analyticsTracker = AnalyticsTracker.getInstance(this);
				analyticsTracker.logEvent("click_choosing_flash_type_home");
				return;
			}
			default:
				return;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Re-checks the state that may have changed while the app was in the background, then may show
	 * one pop-up, the rate check and the scroll hint.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		// The flash was on but the hasPhoneStatePermission check now fails, so the master switch's
		// off path is run.
		if (!c.i.b.AppUtils.hasPhoneStatePermission(this) && AppPreferences.isOnFlash(this))
		{
			// An unchecked switch fires no callback, so the off path is run directly.
			if (this.allNotificationSwitch.isChecked())
				this.allNotificationSwitch.setChecked(false);
			else
				onCheckedChanged(this.allNotificationSwitch, false);
			resetBackground();
		}
		this.selectAppLayout.setClickable(true);
		// Notification flashing is on but listener access has been revoked, so the switch is
		// unchecked, unless onStart has just opened the list screen.
		if (AppPreferences.isOnFlashNotifications(this) && !this.skipAccessCheck && !isNotificationAccessEnabled())
		{
			this.notificationSwitch.setChecked(false);
		}
		this.skipAccessCheck = false;
		if (AppPreferences.isOnFlash(this) && AppPreferences.getActiveState(this) > 0)
		{
			if (!(this.simCountry.equals("iq") || this.simCountry.equals("ec") || this.simCountry.equals("in") || this.simCountry.equals("id") || this.simCountry.equals("jo")))
			{
				// The pop-up appears only while no rating is recorded, the home count is even and
				// below 5 (0, 2 or 4), and IsShowPop is set. With access already granted the rate
				// dialog is shown, otherwise the access dialog. Either way IsShowPop is cleared.
				if (AppPreferences.getNumberRating(this) == 0 && AppPreferences.getNumberGoHome(this) % 2 == 0 && AppPreferences.getNumberGoHome(this) < 5 && AppPreferences.isShowPop(this))
				{
					if (isNotificationAccessEnabled())
					{
						showRateDialog(false);
						AppPreferences.setBooleanPreference(this, "IsShowPop", false);
						return;
					}
					showAccessDialog();
					AppPreferences.setBooleanPreference(this, "IsShowPop", false);
					return;
				}
			}
			else if (AppPreferences.getNumberRating(this) == 0 && AppPreferences.getNumberGoHome(this) % 2 == 0 && AppPreferences.getNumberGoHome(this) < 5 && AppPreferences.isShowPop(this) && !isNotificationAccessEnabled())
			{
				showAccessDialog();
				AppPreferences.setBooleanPreference(this, "IsShowPop", false);
				return;
			}
		}
		// Compares "12" with the remote "latest_app_version" after removing the dots. For example
		// "1.3" gives 13 > 12, which shows RatingDialogFragment. Any parse error is ignored.
		if (AppPreferences.isShowPop(this))
		{
			String versionName = "12";
			try
			{
				int versionCode = Integer.parseInt("12".replaceAll("\\.", ""));
				AdManager adManager = AdManager.getInstance(this);
				try
				{
					FirebaseRemoteConfig remoteConfig = adManager.remoteConfig;
					if (remoteConfig != null && !remoteConfig.getString("latest_app_version").isEmpty())
					{
						versionName = adManager.remoteConfig.getString("latest_app_version");
					}
				}
				catch (Exception e)
				{
				}
				if (versionCode < Integer.parseInt(versionName.replaceAll("\\.", "")) && this.showRatePopup)
				{
					new RatingDialogFragment().show(getSupportFragmentManager(), "TAG");
				}
			}
			catch (Exception e)
			{
			}
		}
		// IsShowPop is cleared on every resume, so each of these pop-ups is offered at most once
		// per time the flag is set.
		AppPreferences.setBooleanPreference(this, "IsShowPop", false);
		showScrollGuide();
	}

	/**
	 * Prepares the screen each time it becomes visible: ads, update prompt, flash hardware, app
	 * list, slider values and the listener-access label. super.onStart is called at the end.
	 */
	@Override
	public void onStart()
	{
		// onStart already runs on the UI thread, so runOnUiThread runs this block at once. Each
		// interstitial slot is preloaded from the Facebook or AdMob network, chosen by its
		// NotAdmob flag.
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				AdManager adManager = AdManager.getInstance(FlashAlertActivity.this);
				if (adManager.onOffInterstitialNotAdmob)
				{
					adManager.loadFbInterstitial(adManager.onOffInterstitialIndex, adManager.onOffInterstitialId);
				}
				else
				{
					adManager.loadAdmobInterstitial(adManager.onOffInterstitialIndex, adManager.onOffInterstitialId);
				}
				// The flashlight-back interstitial is preloaded only once the home visit count has
				// reached flashlightInterstitialStart.
				if (AppPreferences.getNumberGoHome(adManager.appContext) >= adManager.flashlightInterstitialStart)
				{
					if (adManager.flashlightBackInterstitialNotAdmob)
					{
						adManager.loadFbInterstitial(adManager.flashlightBackInterstitialIndex, adManager.flashlightBackInterstitialId);
					}
					else
					{
						adManager.loadAdmobInterstitial(adManager.flashlightBackInterstitialIndex, adManager.flashlightBackInterstitialId);
					}
				}
				if (adManager.listAppBackInterstitialNotAdmob)
				{
					adManager.loadFbInterstitial(adManager.listAppBackInterstitialIndex, adManager.listAppBackInterstitialId);
				}
				else
				{
					adManager.loadAdmobInterstitial(adManager.listAppBackInterstitialIndex, adManager.listAppBackInterstitialId);
				}
				if (adManager.advancedSettingsBackInterstitialNotAdmob)
				{
					adManager.loadFbInterstitial(adManager.advancedSettingsBackInterstitialIndex, adManager.advancedSettingsBackInterstitialId);
				}
				else
				{
					adManager.loadAdmobInterstitial(adManager.advancedSettingsBackInterstitialIndex, adManager.advancedSettingsBackInterstitialId);
				}
				if (adManager.fakeCallBackInterstitialNotAdmob)
				{
					adManager.loadFbInterstitial(adManager.fakeCallBackInterstitialIndex, adManager.fakeCallBackInterstitialId);
				}
				else
				{
					adManager.loadAdmobInterstitial(adManager.fakeCallBackInterstitialIndex, adManager.fakeCallBackInterstitialId);
				}
				if (adManager.textSpeakBack1InterstitialNotAdmob)
				{
					adManager.loadFbInterstitial(adManager.textSpeakBack1InterstitialIndex, adManager.textSpeakBack1InterstitialId);
				}
				else
				{
					adManager.loadAdmobInterstitial(adManager.textSpeakBack1InterstitialIndex, adManager.textSpeakBack1InterstitialId);
				}
				if (adManager.textSpeakBack2InterstitialNotAdmob)
				{
					adManager.loadFbInterstitial(adManager.textSpeakBack2InterstitialIndex, adManager.textSpeakBack2InterstitialId);
				}
				else
				{
					adManager.loadAdmobInterstitial(adManager.textSpeakBack2InterstitialIndex, adManager.textSpeakBack2InterstitialId);
				}
				if (adManager.typeBlinkInterstitialNotAdmob)
				{
					adManager.loadFbInterstitial(adManager.typeBlinkInterstitialIndex, adManager.typeBlinkInterstitialId);
				}
				else
				{
					adManager.loadAdmobInterstitial(adManager.typeBlinkInterstitialIndex, adManager.typeBlinkInterstitialId);
				}
				if (adManager.selectBatteryInterstitialNotAdmob)
				{
					adManager.loadFbInterstitial(adManager.selectBatteryInterstitialIndex, adManager.selectBatteryInterstitialId);
				}
				else
				{
					adManager.loadAdmobInterstitial(adManager.selectBatteryInterstitialIndex, adManager.selectBatteryInterstitialId);
				}
				if (adManager.selectFlashInterstitialNotAdmob)
				{
					adManager.loadFbInterstitial(adManager.selectFlashInterstitialIndex, adManager.selectFlashInterstitialId);
				}
				else
				{
					adManager.loadAdmobInterstitial(adManager.selectFlashInterstitialIndex, adManager.selectFlashInterstitialId);
				}
				if (adManager.fakeCallCancelInterstitialNotAdmob)
				{
					adManager.loadFbInterstitial(adManager.fakeCallCancelInterstitialIndex, adManager.fakeCallCancelInterstitialId);
				}
				else
				{
					adManager.loadAdmobInterstitial(adManager.fakeCallCancelInterstitialIndex, adManager.fakeCallCancelInterstitialId);
				}
				if (adManager.textScrollInterstitialNotAdmob)
				{
					adManager.loadFbInterstitial(adManager.textScrollInterstitialIndex, adManager.textScrollInterstitialId);
				}
				else
				{
					adManager.loadAdmobInterstitial(adManager.textScrollInterstitialIndex, adManager.textScrollInterstitialId);
				}
				if (adManager.cancelPopupVipInterstitialNotAdmob)
				{
					adManager.loadFbInterstitial(adManager.cancelPopupVipInterstitialIndex, adManager.cancelPopupVipInterstitialId);
				}
				else
				{
					adManager.loadAdmobInterstitial(adManager.cancelPopupVipInterstitialIndex, adManager.cancelPopupVipInterstitialId);
				}
				if (adManager.cancelPopupFakeCallInterstitialNotAdmob)
				{
					adManager.loadFbInterstitial(adManager.cancelPopupFakeCallInterstitialIndex, adManager.cancelPopupFakeCallInterstitialId);
				}
				else
				{
					adManager.loadAdmobInterstitial(adManager.cancelPopupFakeCallInterstitialIndex, adManager.cancelPopupFakeCallInterstitialId);
				}
			}
		});
		try
		{
			// When an update is required, the master switch is turned off, which stops the
			// services, before the non-cancellable update prompt appears.
			if (AdManager.getInstance(appContext).isShowUpdate() || AdManager.getInstance(appContext).isShowUpdateNew().equals("true"))
			{
				this.allNotificationSwitch.setChecked(false);
				showUpdateDialog();
				resetBackground();
			}
		}
		catch (Exception e)
		{
		}
		try
		{
			// FlashManager must be initialised before the demo runnable uses its flashController.
			FlashManager.getInstance().init(this);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		boolean isStartListApp = getIntent().getBooleanExtra("startListApp", false);
		// The list screen opens directly only when IsServerRunning is set and the activity was
		// either launched with startListApp or already has listener access. In every other case
		// the app list is prepared in the background.
		if ((!isStartListApp && !isNotificationAccessEnabled()) || !AppPreferences.getBooleanPreference(this, "IsServerRunning", false))
		{
			new ThreadedTask(this)
			{
				@Override
				public void runInBackground()
				{
					FlashAlertActivity.listRequestPending = false;
					FlashAlertActivity.listLoaded = false;
					FlashAlertActivity.selectedAppList.clear();
					FlashAlertActivity.appObjectList.clear();
					FlashAlertActivity.this.listAppActivity.prepareAppList(FlashAlertActivity.this.getApplicationContext());
					FlashAlertActivity.this.listAppActivity.prepareSelectedApps(FlashAlertActivity.this.getApplicationContext());
				}

				@Override
				public void onResult()
				{
					// If the list screen is waiting, its list is shown now. Otherwise the load is
					// marked done for when it opens.
					if (FlashAlertActivity.listLoaded)
					{
						FlashAlertActivity.this.listAppActivity.updateAppList(FlashAlertActivity.this.getApplicationContext());
					}
					else
					{
						FlashAlertActivity.listRequestPending = true;
					}
				}
			}.start();
		}
		else
		{
			// skipAccessCheck stops the next onResume from unchecking the switch. IsServerRunning
			// is cleared, so this branch runs once per time it is set.
			this.skipAccessCheck = true;
			AppPreferences.setBooleanPreference(this, "IsServerRunning", false);
			this.awaitingNotifAccess = false;
			this.notificationSwitch.setChecked(true);
			startActivity(new Intent(this, ListAppActivity.class));
		}
		try
		{
			// Restores the slider and text values for the stored flash type. The off slider is the inverse of the mapping in onProgressChanged. For
			// example, 350 ms gives (1500-350)/50 = 23.
			if (this.stopBreakMode)
			{
				// The blink slider is given the stored count directly, so 3 blinks means progress
				// 3.
				this.flashBlinkSeekBar.setProgress(AppPreferences.getCountBlinkFlashStopBreak(this));
				this.timeFlashBlink.setText(AppPreferences.getCountBlinkFlashStopBreak(this) + "");
			}
			else
			{
				this.flashBlinkSeekBar.setProgress(AppPreferences.getCountBlinkFlashContinuity(this));
				this.timeFlashBlink.setText(AppPreferences.getCountBlinkFlashContinuity(this) + "");
			}
			if (this.stopBreakMode)
			{
				this.flashOffSeekBar.setProgress((1500 - AppPreferences.getFlashStopBreakDelay(this)) / 50);
				this.timeFlashOff.setText(AppPreferences.getFlashStopBreakDelay(this) + "");
			}
			else
			{
				this.flashOffSeekBar.setProgress((1500 - AppPreferences.getOffFlashContinuityTime(this)) / 50);
				this.timeFlashOff.setText(AppPreferences.getOffFlashContinuityTime(this) + "");
			}
		}
		catch (Exception e)
		{
		}
		if (AppPreferences.isOnFlashNotifications(this))
		{
			setFlashCardVisible(true);
		}
		// On API 27 and up NotificationManager reports whether NotificationService has listener
		// access. Older versions rely on a stored flag.
		boolean accessGranted;
		if (Build.VERSION.SDK_INT >= 27)
		{
			accessGranted = ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).isNotificationListenerAccessGranted(new ComponentName(this, NotificationService.class));
		}
		else
		{
			accessGranted = AppPreferences.getBooleanPreference(this, "has_access_notification_permission", false);
		}
		if (accessGranted)
		{
			this.lblNotificationSub.setVisibility(View.VISIBLE);
		}
		else
		{
			this.lblNotificationSub.setVisibility(View.GONE);
		}
		super.onStart();
	}

	/**
	 * Runs when the user returns from another screen, such as the notification-access settings.
	 */
	@Override
	public void onRestart()
	{
		super.onRestart();
		if (this.awaitingNotifAccess && !isNotificationAccessEnabled())
		{
			this.awaitingNotifAccess = false;
			this.notificationSwitch.setChecked(false);
			c.i.b.AppUtils.showToast(this, R.string.content_toast);
		}
	}

	/**
	 * Converts slider positions into the texts that the demo and the save step read.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		switch (seekBar.getId())
		{
			case R.id.flashBlink:
				try
				{
					// The blink count can't be 0. Progress 0 is moved to 1, which calls this
					// method again and shows "1".
					if (progress > 0)
					{
						this.timeFlashBlink.setText("" + progress);
					}
					else
					{
						this.flashBlinkSeekBar.setProgress(1);
					}
				}
				catch (Exception e)
				{
				}
				break;
			case R.id.flashOff:
				// Off-time in ms: progress 1 gives 1500, progress 30 gives 50, and other values
				// give 1500 − 50 × progress. Progress 23 gives 350 and progress 15 gives 750, the
				// two defaults; progress 0 also gives 1500.
				int time = 50;
				if (progress == 1)
				{
					time = 1500;
				}
				else if (progress != 30)
					time = 1500 - (progress * 50);
				try
				{
					this.timeFlashOff.setText("" + time);
					if (this.stopBreakMode)
					{
						if (time != 750)
						{
							this.resetButton.setBackground(getResources().getDrawable(R.drawable.bg_style_default));
							this.resetButton.setTextColor(getResources().getColor(R.color.default_color));
						}
						else
						{
							this.resetButton.setBackground(getResources().getDrawable(R.drawable.bg_btn_unselect));
							this.resetButton.setTextColor(getResources().getColor(R.color.color_txt_test_flash));
						}
					}
					else if (time != 350)
					{
						this.resetButton.setBackground(getResources().getDrawable(R.drawable.bg_style_default));
						this.resetButton.setTextColor(getResources().getColor(R.color.default_color));
					}
					else
					{
						this.resetButton.setBackground(getResources().getDrawable(R.drawable.bg_btn_unselect));
						this.resetButton.setTextColor(getResources().getColor(R.color.color_txt_test_flash));
					}
				}
				catch (Exception e)
				{
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
	}

	/**
	 * Saves after each drag, using the texts set by onProgressChanged, and updates the reset
	 * button highlight. While the demo runs nothing is saved here, and the values are saved when
	 * the demo stops instead.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
		if (!this.demoRunning)
		{
			int time = Integer.parseInt(this.timeFlashOff.getText().toString());
			saveBlinkSettings(time, Integer.parseInt(this.timeFlashBlink.getText().toString()));
			if (this.stopBreakMode ? time != 750 : time != 350)
			{
				this.resetButton.setBackground(getResources().getDrawable(R.drawable.bg_style_default));
				this.resetButton.setTextColor(getResources().getColor(R.color.default_color));
				return;
			}
			this.resetButton.setBackground(getResources().getDrawable(R.drawable.bg_btn_unselect));
			this.resetButton.setTextColor(getResources().getColor(R.color.color_txt_test_flash));
		}
	}

	/**
	 * Leaving the screen stops the demo like the cancel button and saves the values on screen. A
	 * burst already running on its thread still finishes with the torch off.
	 */
	@Override
	public void onPause()
	{
		super.onPause();
		if (this.demoRunning)
		{
			((TextView) findViewById(R.id.demo)).setTextColor(getResources().getColor(R.color.colorPrimary));
			((TextView) findViewById(R.id.cancel)).setTextColor(getResources().getColor(R.color.color_txt_tab_item));
			this.handler.removeCallbacks(this.demoRunnable);
			this.demoRunning = false;
			saveBlinkSettings(Integer.parseInt(this.timeFlashOff.getText().toString()), Integer.parseInt(this.timeFlashBlink.getText().toString()));
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Releases the ads held by AdManager, then sets BillingManager's static instance to null
		// so the next getInstance call starts from an empty field.
		AdManager.getInstance(this).destroyAll();
		BillingManager.getInstance(this);
		if (BillingManager.instance != null)
		{
			BillingManager.instance = null;
		}
	}

	public final void openYoutubeLink()
	{
		Intent browserIntent = new Intent(Intent.ACTION_VIEW);
		// Opens the YouTube link from AdManager in any app that handles the VIEW intent.
		browserIntent.setData(Uri.parse(AdManager.getInstance(appContext).getYoutubeLink()));
		startActivity(browserIntent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// When the result arrives for request code 2904 and the hasPhoneStatePermission check now
		// passes, the master switch is checked, which runs the on path again.
		if (requestCode == 2904 && c.i.b.AppUtils.hasPhoneStatePermission(this))
		{
			Log.d("kiemtra", "3");
			this.allNotificationSwitch.setChecked(true);
			resetBackground();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// The drawer toggle handles the home button and its result is returned as is. Other items
		// are reported as not handled only if the toggle returns false.
		return this.drawerToggle.onOptionsItemSelected(item);
	}

	@Override
	public boolean onNavigationItemSelected(MenuItem item)
	{
		// The update item shows the update prompt and the remove-ads item shows the purchase
		// dialog. The drawer closes for every item, and true marks the item as selected.
		int id = item.getItemId();
		if (id == R.id.update)
		{
			showUpdateDialog();
		}
		else if (id == R.id.remove_ads)
		{
			showRemoveAdsDialog();
		}
		this.drawerLayout.closeDrawers();
		return true;
	}

	/**
	 * Stops both services and starts RestarterService again, only while the flash setting is on.
	 * On API 26 and up it is started as a foreground service. After that, AppController's
	 * adClickStatus, when it is set, is asked to load an ad.
	 */
	public final void restartServices()
	{
		if (AppPreferences.isOnFlash(this))
		{
			Context context = getApplicationContext();
			if (AppPreferences.isRestartingServiceEnabled(context) && AppPreferences.isOnFlash(context))
			{
				try
				{
					context.stopService(new Intent(context, RestarterService.class));
					context.stopService(new Intent(context, NotificationService.class));
				}
				catch (Exception ignore)
				{
				}
				int sdkInt = Build.VERSION.SDK_INT;
				if (sdkInt >= 26)
				{
					try
					{
						Context serviceContext = context.getApplicationContext();
						Intent serviceIntent = new Intent(context.getApplicationContext(), RestarterService.class);
						if (sdkInt >= 26)
						{
							serviceContext.startForegroundService(serviceIntent);
						}
						else
						{
							serviceContext.startService(serviceIntent);
						}
					}
					catch (Exception e)
					{
					}
				}
				else
				{
					context.getApplicationContext().startService(new Intent(context.getApplicationContext(), RestarterService.class));
				}
			}
			AppClickStatus adClickStatus = AppController.adClickStatus;
			if (adClickStatus != null)
			{
				adClickStatus.loadAd();
			}
		}
	}

	/**
	 * Searches the running-service list for an entry whose class name equals serviceClass's name.
	 * It returns false when nothing matches.
	 */
	public final boolean isServiceRunning(Class<?> serviceClass)
	{
		try
		{
			for (ActivityManager.RunningServiceInfo service : ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE))
			{
				if (serviceClass.getName().equals(service.service.getClassName()))
				{
					return true;
				}
			}
		}
		catch (ActivityNotFoundException e)
		{
			e.printStackTrace();
		}
		return false;
	}
}
