/*
 * Hosts a WebView screen that shows one sports page and tints the toolbar, status bar, navigation
 * bar and scroll button from colors passed in the launching Intent. onCreate first finds the
 * views, then reads the Intent extras to pick the URL, title and colors, then paints the widgets,
 * then starts the WebView and installs its clients. Injected page scripts report back through
 * JavaScript alerts, which onJsAlert parses to set the toolbar subtitle and the menu state. Page
 * start, finish and error callbacks move the screen between loading, showing and offline states,
 * and the calendar menu reopens this same screen for a chosen day.
 */
package com.tellebex.miniscore.MainCore.MiniExternal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.daimajia.androidanimations.library.Techniques;
import com.github.clans.fab.FloatingActionButton;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.tellebex.miniscore.Extras.AppBar.AppbarClass;
import com.tellebex.miniscore.MainCore.WebViewHelpers.BaseSettingsWebView;
import com.tellebex.miniscore.MainCore.WebViewHelpers.WebViewCore;
import com.tellebex.miniscore.R;
import com.tellebex.miniscore.Utility.Animation.AnimateView;
import com.tellebex.miniscore.Utility.Helper.ConsoleLog;
import com.tellebex.miniscore.Utility.Helper.MultiHelperClass;
import com.tellebex.miniscore.Utility.Helper.SendToActivityHelper;
import com.tellebex.miniscore.Utility.Helper.SharedPrefs;
import com.tellebex.miniscore.Utility.Tools.InternetProblem.NoInternetConnection;
import com.tellebex.miniscore.Utility.Tools.ScriptInterfacer.CallCssHelper;
import com.tellebex.miniscore.Utility.Tools.ScriptInterfacer.CallScriptHelper;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SportUrlHandler extends AppCompatActivity {

	//<editor-fold desc="Variables" defaultstate="collapsed">
	final Handler mHandler = new Handler(Looper.getMainLooper());

	MultiHelperClass multiHelperClass;
	AnimateView mAnimateView;
	NoInternetConnection mNoInternetConnection;
	private SharedPrefs mSharedPrefs;

	private FrameLayout mNewEraMainLayout;
	WebViewCore mWebView;
	private FloatingActionButton mScrollFabButton;
	Toolbar mToolbar;
	/**
	 * Scratch HSV array, reused by each Intent branch to derive the darker status bar color from
	 * the toolbar color.
	 */
	private float hsv[] = new float[3];
	/**
	 * HSV of the accent color, whose value is scaled to 0.8 to give the button's pressed color.
	 */
	private float ColorAccentDarker[] = new float[3];


	private AppbarClass appbarClass;
	SwipeRefreshLayout mSwipeRefreshLayout;
	/**
	 * Passed to BaseSettingsWebView when the WebView is set up.
	 */
	private final Boolean MyDefaultUserAgent = true;

	/**
	 * Day offset from today picked in the calendar dialog, put into the URL of the screen opened
	 * next.
	 */
	int SelectedDay = 0;
	@SuppressWarnings("ALL")
	private MenuItem CalendarMenuItem, TrashMenuItem;

	/**
	 * Records which Intent extra was used; the message_url branch leaves it empty.
	 */
	private String Income_String = "";
	private String MainUrl = "";
	private String SportName = "Mini Score";
	private String SportName2 = "";

	private String ToolbarColor = "#558B2F";
	private String StatusbarColor = "#558B2F";
	private String ColorAccent = "";

	private String EnableSwipeCheck = "";

	private Boolean StopFlickering = true;

	private Uri sharedFromGallery;
	//</editor-fold>

	//<editor-fold desc="Utility Variables" defaultstate="collapsed">

	private boolean ScrollFinished = true;
	private int UpdatedY_ScrollDistance = 0;
	private int ScrollSpeed = 800;
	//</editor-fold>

	boolean isInternetOnline = true;

	/**
	 * Steps back through the WebView history first and only closes the screen, with the slide-out
	 * animation, once there is no page to go back to.
	 */
	@Override
	public void onBackPressed() {
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			finish();
			overridePendingTransition(R.anim.push_in_left_animation, R.anim.push_out_left_animation);
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// These items are also toggled from onJsAlert, which relies on them having been stored
		// here first.
		CalendarMenuItem = menu.findItem(R.id.calendar_menu_id);
		TrashMenuItem = menu.findItem(R.id.trash_menu_id);

		// Tab position 2 shows the trash item in place of the calendar, so exactly one of the two
		// is visible.
		if (appbarClass.ReturnTabItemPosition() == 2) {
			CalendarMenuItem.setEnabled(false).setVisible(false);
			TrashMenuItem.setEnabled(true).setVisible(true);
		} else {
			CalendarMenuItem.setEnabled(true).setVisible(true);
			TrashMenuItem.setEnabled(false).setVisible(false);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.toolbar_menu, menu);

		// The shared toolbar menu carries a settings entry that this screen never shows.
		menu.findItem(R.id.more_settings).setEnabled(false).setVisible(false);


		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		//Here we have switch, so whenever will add more items to
		//our app-bar we wont be in trouble to manage those click events
		switch (item.getItemId()) {

			case android.R.id.home: //When you hit the backkey
				finish();
				overridePendingTransition(R.anim.push_in_left_animation, R.anim.push_out_left_animation);
				return true;

			case R.id.calendar_menu_id:
				CalendarClick();
				return true;

			case R.id.trash_menu_id:
				// Runs a page script that clicks the element with that id, letting the page itself
				// remove the saved games.
				mWebView.loadUrl(new CallScriptHelper().NormalScriptClick("#options-remove-my-games-btn"));
				return true;


			default:

				return super.onOptionsItemSelected(item);
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: InitLogic uses the views and helpers LoadViews creates,
		// DesignWidgetElements parses the colors InitLogic sets, and initWebView needs MainUrl
		// from InitLogic.
		setContentView(R.layout.new_era_facebookurlhandler);


		LoadViews();
		InitLogic(); // Making Income Decisions and Setup Preferences
		DesignWidgetElements();

		new BaseSettingsWebView(this, mWebView, mSwipeRefreshLayout,MyDefaultUserAgent).initWebView(MainUrl);

		// Installed after initWebView, so these clients replace any that were set there, since a
		// WebView keeps one client of each kind.
		WebViewClientChrome();

	}

	private void LoadViews() {
		multiHelperClass = new MultiHelperClass(this);
		mSharedPrefs = new SharedPrefs(this);
		mNoInternetConnection = new NoInternetConnection(this);
		mAnimateView = new AnimateView(this);

		mNewEraMainLayout = findViewById(R.id.NewEraFacebookHandler_MainLayout);
		mToolbar = findViewById(R.id.toolbar);
		mScrollFabButton = findViewById(R.id.mScrollFabButton);

		mToolbar.setTitle(SportName);
		this.setSupportActionBar(mToolbar);
		if (getSupportActionBar() != null)
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		mWebView = findViewById(R.id.MainWebView);

		mSwipeRefreshLayout = findViewById(R.id.swipe_refresh);

		// Built after mWebView is found because it is handed the WebView.
		appbarClass = new AppbarClass(this, this, mWebView);


	}

	/**
	 * Reads the first matching extra in the order NormalSize, message_url, BookMarkPage; with
	 * none, the field defaults stay.
	 */
	private void InitLogic() {
		Intent i = this.getIntent();
		if (i != null) {

			if (i.hasExtra("NormalSize")) {
				Income_String = "NormalSize";

				// A missing extra makes getString return null, and the NullPointerException from
				// parsing it ends the block, so fields assigned before that step keep their new
				// values.
				try {


					MainUrl = i.getExtras().getString("NormalSize");
					SportName = i.getExtras().getString("MenuTitle");
					ToolbarColor = i.getExtras().getString("ToolBarColor");

					// Halving the HSV value darkens the toolbar color for the status bar; for
					// #558B2F the brightest channel, 139, drops to about 69 while hue and
					// saturation stay.
					Color.colorToHSV(Color.parseColor(ToolbarColor), hsv);
					hsv[2] *= 0.5f; // value component
					// Masking with 0xFFFFFF drops the alpha byte so the string always has six hex
					// digits.
					StatusbarColor = String.format("#%06X", (0xFFFFFF & Color.HSVToColor(hsv)));

					// DesignWidgetElements parses this string, so it must be a form
					// Color.parseColor accepts.
					ColorAccent = "#" + Integer.toHexString(multiHelperClass.OpposeColor(multiHelperClass.ParseColorString(ToolbarColor)));

					mToolbar.setTitle(SportName);
					// Only the NormalSize branch colors the tabs and sets up the bottom bar.
					appbarClass.NgjyraTab(ToolbarColor, StatusbarColor);
					appbarClass.BottomBarSetup();

					//Saving Colors
					mSharedPrefs.setMiniPreference("DynamicColorKey", ToolbarColor);
					// Both colors are saved under keys other code can read back.
					mSharedPrefs.setMiniPreference("DynamiColorAccentKey", ColorAccent);
					mSwipeRefreshLayout.setProgressBackgroundColorSchemeColor(Color.parseColor(ToolbarColor));

				} catch (NullPointerException e) {

				}
			} else if (i.hasExtra("message_url")) {

				// Same steps as the NormalSize branch, but with a fixed title and fixed green.
				try {
					MainUrl = i.getExtras().getString("message_url");
					SportName = "Mini Score";
					ToolbarColor = "#558B2F";

					Color.colorToHSV(Color.parseColor(ToolbarColor), hsv);
					hsv[2] *= 0.5f; // value component
					StatusbarColor = String.format("#%06X", (0xFFFFFF & Color.HSVToColor(hsv)));

					ColorAccent = "#" + Integer.toHexString(multiHelperClass.OpposeColor(multiHelperClass.ParseColorString(ToolbarColor)));
					mToolbar.setTitle(SportName);

					//Saving Colors
					mSharedPrefs.setMiniPreference("DynamicColorKey", ToolbarColor);
					mSharedPrefs.setMiniPreference("DynamiColorAccentKey", ColorAccent);
					mSwipeRefreshLayout.setProgressBackgroundColorSchemeColor(Color.parseColor(ToolbarColor));

				} catch (NullPointerException e) {

				}
			} else if (i.hasExtra("BookMarkPage")) {
				Income_String = "BookMarkPage";

				try {
					MainUrl = i.getExtras().getString("BookMarkPage");
					SportName = "Mini Score";
					ToolbarColor = "#558B2F";

					Color.colorToHSV(Color.parseColor(ToolbarColor), hsv);
					hsv[2] *= 0.5f; // value component
					StatusbarColor = String.format("#%06X", (0xFFFFFF & Color.HSVToColor(hsv)));

					ColorAccent = "#" + Integer.toHexString(multiHelperClass.OpposeColor(multiHelperClass.ParseColorString(ToolbarColor)));

					mToolbar.setTitle(SportName);

					//Saving Colors
					mSharedPrefs.setMiniPreference("DynamicColorKey", ToolbarColor);
					mSharedPrefs.setMiniPreference("DynamiColorAccentKey", ColorAccent);
					mSwipeRefreshLayout.setProgressBackgroundColorSchemeColor(Color.parseColor(ToolbarColor));


				} catch (NullPointerException e) {
				}

				// Runs outside the try, so the 20 px top margin is applied even when reading the
				// extras failed.
				multiHelperClass.setMargins(mSwipeRefreshLayout, 0, 20, 0, 0);
			}
		}
	}

	private void DesignWidgetElements() {

		// Light grey behind the WebView shows while the page is faded out.
		mNewEraMainLayout.setBackgroundColor(Color.parseColor("#eeeeee"));


		mToolbar.setBackgroundColor(Color.parseColor(ToolbarColor));

		// Status and navigation bar colors need API 21, and the light-status-bar flag needs API
		// 23.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.parseColor(StatusbarColor));
			window.setNavigationBarColor(Color.parseColor(StatusbarColor));

			// StatusbarColor --> Darkness
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				// On a dark status bar the light flag is cleared so the system draws light icons.
				if (isColorDark(Color.parseColor(StatusbarColor))) {
					View decor = window.getDecorView();
					int systemUiVisibility = decor.getSystemUiVisibility();
					decor.setSystemUiVisibility(systemUiVisibility & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
				}
			}
		}

		// Pressed color is the accent with its value scaled to 0.8, formatted to six digits the
		// same way as the status bar color.
		Color.colorToHSV(Color.parseColor(ColorAccent), ColorAccentDarker);
		ColorAccentDarker[2] *= 0.8f; // value component
		mScrollFabButton.setButtonSize(FloatingActionButton.SIZE_MINI);
		mScrollFabButton.setColorNormal(Color.parseColor(ColorAccent));
		mScrollFabButton.setColorPressed(Color.parseColor(String.format("#%06X", (0xFFFFFF & Color.HSVToColor(ColorAccentDarker)))));

		// A dark accent gets a white arrow and ripple, a light one black, to keep contrast.
		if (isColorDark(Color.parseColor(ColorAccent))) {
			mScrollFabButton.setImageDrawable(multiHelperClass.ColorIconDrawable(R.drawable.ic_arrow_upward_vector, "#ffffff"));
			//Setting Ripple Color Accordingly to mScrollFabButton Color
			mScrollFabButton.setColorRipple(Color.WHITE);
		} else {
			mScrollFabButton.setImageDrawable(multiHelperClass.ColorIconDrawable(R.drawable.ic_arrow_upward_vector, "#000000"));
			//Setting Ripple Color Accordingly to mScrollFabButton Color
			mScrollFabButton.setColorRipple(Color.BLACK);
		}


		// Starts hidden without animation; the scroll callback shows it once the page is scrolled
		// down.
		mScrollFabButton.hide(false);
		mScrollFabButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ScrollTop();
			}
		});


	}

	public void ScrollTop() {
		// ScrollFinished blocks a second animation while one runs; only onAnimationEnd sets it
		// back.
		if (ScrollFinished) {
			ScrollFinished = false;
			UpdatedY_ScrollDistance = mWebView.getScrollY();

			// Animates the WebView's scrollY property from its current offset to 0.
			ObjectAnimator animator = ObjectAnimator.ofInt(mWebView, "scrollY", mWebView.getScrollY(), 0);

			animator.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {

				}

				@Override
				public void onAnimationEnd(Animator animation) {
					ScrollFinished = true;
				}

				@Override
				public void onAnimationCancel(Animator animation) {

				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}
			});

			// Duration comes from ScrollSpeed, which the scroll callback adjusts to how deep the
			// page was scrolled.
			animator.setStartDelay(200);
			animator.setDuration(ScrollSpeed);
			animator.start();
		}
	}

	private void WebViewClientChrome() {
		mWebView.setOnScrollChangedCallback((view, scrollX, scrollY, oldScrollY) -> {

			// The top button is hidden within the first 500 px and shown below that.
			if (scrollY < 500) {
				mScrollFabButton.hide(true);
			} else {
				mScrollFabButton.show(true);

			}


			// Deeper pages scroll back faster: over 15500 px takes 300 ms, over 5500 px 1000 ms.
			// Below 5500 the last value stays, so 800 ms holds only until the first deep scroll.
			if (scrollY > 15500) {
				ScrollSpeed = 300;
			} else if (scrollY > 5500) {
				ScrollSpeed = 1000;
			}
		});

		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

				// Returning true tells the WebView the file request was taken.
				return true;
			}

			void openFileChooser() {
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				openFileChooser();
			}

			// Page scripts use alert() as a message channel; the alert text is parsed here and no
			// dialog is shown.
			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {


				int index_SportName2 = 0, index_CalendarCheck = 1;

				String[] StringType = {
						"SportName2: ",
						"CalendarCheck",
				};

				int i = 0;

				// i ends at the index of the first marker found in the message, or at 2 when none
				// matches, which the switch ignores.
				for (i = 0; i < StringType.length; i++) {
					if (message.contains(StringType[i])) {
						break;
					}
				}

				switch (i) {
					case 0: {
						// "SportName2: Premier League" yields the subtitle "Premier League"; with
						// the marker found but nothing after it, the subtitle is empty.
						Matcher matcher = Pattern.compile(StringType[index_SportName2]).matcher(message);
						if (matcher.find()) {
							SportName2 = message.substring(matcher.end()).trim();
						} else {
							SportName2 = "";
						}

						// Only tab 0 shows the page's sport name; the other tabs use fixed
						// subtitles.
						switch (appbarClass.ReturnTabItemPosition()) {
							case 0:
								mToolbar.setSubtitle(SportName2);
								break;
							case 1:
								mToolbar.setSubtitle("Live");
								break;
							case 2:
								mToolbar.setSubtitle("Favourites");
								break;
							case 3:
								mToolbar.setSubtitle("Standings");
								break;
						}
					}
					break;
					case 1: {
						Matcher matcher = Pattern.compile(StringType[index_CalendarCheck]).matcher(message);
						if (matcher.find()) {
							// Only the text after the marker is checked; "false" turns swipe
							// refresh on, and this method never turns it off.
							if (message.substring(matcher.end()).trim().contains("false")) {
								mSwipeRefreshLayout.setEnabled(true);
							}
						}
					}
					break;

				}

				// Re-applies the same calendar/trash toggle as onPrepareOptionsMenu, since a tab
				// change can arrive through an alert.
				if (appbarClass.ReturnTabItemPosition() == 2) {
					CalendarMenuItem.setEnabled(false).setVisible(false);
					TrashMenuItem.setEnabled(true).setVisible(true);
				} else {
					CalendarMenuItem.setEnabled(true).setVisible(true);
					TrashMenuItem.setEnabled(false).setVisible(false);
				}

				// confirm() releases the page script waiting on the alert; returning true keeps
				// the WebView from showing its own dialog.
				result.confirm();
				return true;
			}


			@Override
			public void onProgressChanged(WebView view, int newProgress) {
			}


			@Override
			public boolean onConsoleMessage(ConsoleMessage cmsg) {
				// Returning true marks each console message as handled.
				return true;
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
				openFileChooser(uploadMsg);
			}


			@Override
			public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
				// Cancelling the dialog counts as denying; passing false for retain means the
				// answer is not remembered, so the prompt can come back.
				new AlertDialog.Builder(SportUrlHandler.this)
						.setMessage(origin + " wants to use your location")
						.setPositiveButton("Allow", (dialog, which) -> callback.invoke(origin, true, false))
						.setNegativeButton("Deny", (dialog, which) -> callback.invoke(origin, false, false))
						.setOnCancelListener(dialog -> callback.invoke(origin, false, false))
						.show();
			}


		});

		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);

				if (mWebView.getVisibility() == View.VISIBLE) {
					mAnimateView.YoYo_Animation_With_Listener(mWebView, Techniques.FadeOut, 300, View.GONE);
				}


				// A page starting means the connection is back, so both offline flags are cleared.
				if (!isInternetOnline) {
					isInternetOnline = true;
					mNoInternetConnection.isInternetOnline = true;
				}

				mSwipeRefreshLayout.setRefreshing(true);
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
				// Runs on every resource load, so the theme and the hiding scripts keep applying
				// to content the page adds later.
				new CallCssHelper(SportUrlHandler.this).ThemeView(view, true);

				view.loadUrl(new CallScriptHelper().HideAllGamblinThings());
				view.loadUrl(new CallScriptHelper().HideAllGamblinIcons());
				// Its marker "SportName2: " is the one onJsAlert looks for, so the header title
				// flows back into the toolbar subtitle.
				view.loadUrl(new CallScriptHelper().ScriptOneElementCheckByClassName("SportName2: ", "header-bottom-title", "innerText"));
				view.loadUrl("javascript:(function(){elements = document.getElementsByClassName('portable-banner-caption'); for (var i = 0; i < elements.length; i++) { elements[i].remove();    }})()");

				// Removes the banner and preload elements by id after each resource.
				view.loadUrl(new CallScriptHelper().RemoveElementByID("portable-banner-main_1"));
				view.loadUrl(new CallScriptHelper().RemoveElementByID("portable-banner-main_2"));
				view.loadUrl(new CallScriptHelper().RemoveElementByID("portable-banner-tournament"));
				view.loadUrl(new CallScriptHelper().RemoveElementByID("preload"));


			}

			@Override
			public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
				super.doUpdateVisitedHistory(view, url, isReload);
				// Re-applies the icon hiding whenever the visited history updates.
				view.loadUrl(new CallScriptHelper().HideAllGamblinIcons());
				new ConsoleLog("Facebook Handler - doUpdateVisitedHistory - " + url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				isSwipeRefreshing_Automatically();
				new ConsoleLog("Facebook Handler - onPageFinished - " + url);

			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				new ConsoleLog("Facebook Handler - ShouldOveride - " + url);
				// False lets the WebView load every link itself, so navigation stays in this
				// screen.
				return false;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

				// Hides the failed page and switches the title and both offline flags to the
				// offline state.
				view.setVisibility(View.INVISIBLE);

				mToolbar.setTitle("Offline");
				mAnimateView.YoYo_HideAnimation(multiHelperClass.GetToolbarTitle(mToolbar), Techniques.FadeIn, 300);
				mNoInternetConnection.isInternetOnline = false;
				isInternetOnline = false;

				if (mSwipeRefreshLayout.isRefreshing()) {
					mSwipeRefreshLayout.setRefreshing(false);
				}


				// The first error fades the refresh layout out over 100 ms and builds the
				// no-internet view 200 ms later, after the fade; later errors only repeat the
				// existing view.
				if (!mNoInternetConnection.isShownView()) {

					mAnimateView.YoYo_Animation_With_Listener(mSwipeRefreshLayout, Techniques.FadeOut, 100, View.GONE);

					mHandler.postDelayed(() -> {
						mNoInternetConnection.LoadingCreateView(mWebView, mSwipeRefreshLayout, false);
					}, 200);


				} else {
					mNoInternetConnection.InternetProblemRepeat(mSwipeRefreshLayout);
				}

			}
		});


	}


	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}


	/**
	 * Called when a page finishes: stops the spinner and plays the reveal, fading the WebView back
	 * in first if onPageStarted or an error had hidden it.
	 */
	final void isSwipeRefreshing_Automatically() {
		if (mSwipeRefreshLayout.isRefreshing()) {
			mSwipeRefreshLayout.setRefreshing(false);
		}
		if (mWebView.getVisibility() != View.VISIBLE) {
			new AnimateView(SportUrlHandler.this).YoYo_ShowAnimation(mWebView, Techniques.FadeIn, 1);
			new AnimateView(SportUrlHandler.this).Mini_RevealAnimation(mWebView, mSwipeRefreshLayout, 600, 1, 8);

		} else {
			new AnimateView(SportUrlHandler.this).Mini_RevealAnimation(mWebView, mSwipeRefreshLayout, 600, 1, 8);
		}
	}

	/**
	 * Weights red, green and blue by 0.299, 0.587 and 0.114 for brightness; darkness of 0.4 or
	 * more counts as dark. #558B2F gives 1 − 112.4/255 ≈ 0.56, so dark; white gives 0.
	 */
	private boolean isColorDark(int color) {
		double darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
		return !(darkness < 0.4);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	private void CalendarClick() {

		// Both calendars keep the time of day they were created with; the picker then only
		// replaces the date of the selected one.
		final Calendar current_calendar = Calendar.getInstance();
		final Calendar selected_callendar = Calendar.getInstance();
		DatePickerDialog datePickerDialog = new DatePickerDialog();
		datePickerDialog.setOnDateSetListener((view, year, monthOfYear, dayOfMonth) -> {
			selected_callendar.set(year, monthOfYear, dayOfMonth);
			// Logs the day-of-year difference, which differs from SelectedDay across a new year:
			// Dec 30 to Jan 2 logs 2 − 364 = −362.
			new ConsoleLog("Calculated Day: " + (selected_callendar.get(Calendar.DAY_OF_YEAR) - current_calendar.get(Calendar.DAY_OF_YEAR)));
			// The offset is the difference in days between the picked date and today, also across
			// the new year: 3 days ahead gives 3. The picker limits this to 7 days either side.
			SelectedDay = (int) Math.round((selected_callendar.getTimeInMillis() - current_calendar.getTimeInMillis()) / 86400000.0);

			// After 500 ms a new instance of this screen is opened with the day offset in its URL
			// and a fixed title and color, through the NormalSize extra.
			mHandler.postDelayed(() -> new SendToActivityHelper(SportUrlHandler.this).OpenActivitySpecialForMenu(SportUrlHandler.class, "NormalSize", "http://t.flashscore.com/#!/football/" + SelectedDay + "/", "MenuTitle", getString(R.string.Football), "ToolBarColor", "#388e3c", R.anim.push_in_right_animation, R.anim.push_out_right_animation), 500);


		});

		// The picker is limited to a week before and a week after today.
		Calendar min_date_c = Calendar.getInstance();
		min_date_c.add(Calendar.DATE, -7);
		min_date_c.getTime();
		Calendar max_date_c = Calendar.getInstance();
		max_date_c.add(Calendar.DATE, 7);
		max_date_c.getTime();

		datePickerDialog.setMaxDate(max_date_c);
		datePickerDialog.setMinDate(min_date_c);
		datePickerDialog.setVersion(DatePickerDialog.Version.VERSION_2);
		// The dialog takes the toolbar color as its accent.
		datePickerDialog.setAccentColor(Color.parseColor(ToolbarColor));

		datePickerDialog.show(getFragmentManager(), "Datepickerdialog");


	}

}
