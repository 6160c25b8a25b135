/*
 * Lists the device's launchable apps as rows grouped under headers (selected, suggested, other),
 * and lets the user filter them by name. The rows live in static lists on FlashAlertActivity.
 * selectedAppList caches every launcher app, sorted by name. appObjectList holds the rows the
 * adapter shows. appInfoList marks which apps count as selected. updateAppList starts a full load
 * when appObjectList is empty: loadApps(true) calls prepareAppList, then prepareSelectedApps, then
 * updateAppList again, which sizes the list and sets the adapter. Searching rebuilds appObjectList
 * from the cache with no new package query. onCreate also counts visits in preferences, which
 * decides whether a banner is shown.
 */
package com.welravio.oncallsmsforall.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.provider.Telephony;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;

import com.welravio.oncallsmsforall.R;
import com.welravio.oncallsmsforall.view.ScrollDisabledListView;

import app.ads.AdManager;
import app.adapter.AppListAdapter;
import app.billing.AnalyticsTracker;
import app.billing.AppPreferences;
import app.flash.listeners.ListAppLayoutRunnable;
import app.model.AppInfo;
import app.model.TextItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;
import java.util.regex.Pattern;

public class ListAppActivity extends AppCompatActivity {

    public Toolbar toolbar;
    /**
     * Holds the most recently created list screen; loadApps and updateAppList read it, so some
     * instance must have passed onCreate before they run.
     */
    public static Context appContext;
    public static AppListAdapter appAdapter;
    /**
     * appList and loadingView are static, so updateAppList and loadApps reach the latest screen's
     * views from whichever instance they run on.
     */
    public static ScrollDisabledListView appList;
    public static LinearLayout loadingView;
    /**
     * Compares names after upper-casing them, so case is ignored. For example, "Zalo" and
     * "facebook" become "ZALO" and "FACEBOOK", and facebook sorts first. The cast fails on a
     * TextItem, so use it only on lists of AppInfo rows, before any header is inserted.
     */
    public static Comparator<Object> appNameComparator = new Comparator<Object>() {
        public int compare(Object obj1, Object obj2) {
            AppInfo app1 = (AppInfo) obj1;
            AppInfo app2 = (AppInfo) obj2;
            return (app1.appName.toUpperCase()).compareTo(app2.appName
                    .toUpperCase());
        }
    };

    @Override
    public void onBackPressed() {
        // The screen closes in onAdClosed, so finish waits until AdManager reports the
        // interstitial closed.
        AdManager.getInstance(ListAppActivity.this).showInterstitialAt(AdManager.getInstance(ListAppActivity.this).listAppBackInterstitialIndex, new AdManager.Callback() {
            @Override
            public void onAdClosed() {
                finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_list_app_activity);

        // Static so updateAppList can read display density from it.
        appContext = this;

        boolean isOnline = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

            // getNetworkInfo gives null for a network type the device lacks, so getState throws.
            // The empty catch then leaves isOnline false, which only suppresses the banner.
            NetworkInfo.State mobileState = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
            NetworkInfo.State wifiState = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();

            if (mobileState == NetworkInfo.State.CONNECTED
                    || mobileState == NetworkInfo.State.CONNECTING
                    || wifiState == NetworkInfo.State.CONNECTED
                    || wifiState == NetworkInfo.State.CONNECTING) {
                isOnline = true;
            }
        } catch (Exception e) {
        }

        int numberOpenApp = AppPreferences.getIntPreference(ListAppActivity.this, "NumberGoListApp", 0);

        // The count is read before it is incremented, so the first visit sees 0 and never gets a
        // banner. The banner is also skipped when offline, for premium users, or when the banner
        // id is "nothing".
        if (isOnline && numberOpenApp > 0 &&
                !AppPreferences.isPremium(this)
                && !AdManager.getInstance(ListAppActivity.this).bannerIdG.equalsIgnoreCase("nothing")) {

            // mobile ads
            LinearLayout adViewLayout = findViewById(R.id.adMobView);
            findViewById(R.id.lineAds).setVisibility(View.VISIBLE);
            adViewLayout.setVisibility(View.VISIBLE);

            // A centred "Advertisement" label fills the container before showBanner is called.
            TextView textView = new TextView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            textView.setLayoutParams(layoutParams);
            textView.setText("Advertisement");
            textView.setTextColor(getResources().getColor(R.color.color_sub_text));
            textView.setGravity(Gravity.CENTER);
            adViewLayout.addView(textView);


            AdManager.getInstance(ListAppActivity.this).showBanner(5, adViewLayout, 5);
        }

        // The visit counter is stored after the check, so the first open moves it from 0 to 1.
        AppPreferences.setIntPreference(ListAppActivity.this, "NumberGoListApp", numberOpenApp + 1);

        toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        final ImageView backButton = findViewById(R.id.back);

        String currentLanguage = Locale.getDefault().getLanguage();

        // Arabic, Persian and Urdu get the mirrored back icon.
        if (currentLanguage.equals("ar") || currentLanguage.equals("fa") || currentLanguage.equals("ur")) {

            backButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_back_ar));
        }

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        appList = findViewById(R.id.listApp);
        loadingView = findViewById(R.id.loading);

        // With no request pending, this only shows the spinner and sets
        // FlashAlertActivity.listLoaded; the list is not built here.
        if (!FlashAlertActivity.listRequestPending) {

            loadingView.setVisibility(View.VISIBLE);
            FlashAlertActivity.listLoaded = true;
        } else {

            // Builds from the rows already in appObjectList, or starts a full load if there are
            // none.
            updateAppList(ListAppActivity.this);
        }

        AnalyticsTracker.getInstance(this).logEvent("view_list_app");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_select_app, menu);

        final MenuItem menuItem = menu.findItem(R.id.menu_search);
        SearchView searchView = (SearchView) menuItem.getActionView();

        // Closing the search restores the title. Returning false lets SearchView carry out its
        // default close as well.
        searchView.setOnCloseListener(new androidx.appcompat.widget.SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {

                toolbar.setTitle(R.string.title_list_app);

                return false;
            }
        });

        searchView.setOnSearchClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                searchView.requestFocus();

                // The title is cleared while the search field is open; onClose puts it back.
                toolbar.setTitle("");

                AnalyticsTracker.getInstance(ListAppActivity.this).logEvent("click_search_app_icon");
            }
        });

        final ImageView closeButton = searchView.findViewById(R.id.search_close_btn);
        Drawable closeIcon = closeButton.getDrawable();
        // The search close icon is tinted white.
        DrawableCompat.setTint(closeIcon, Color.WHITE);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {

                // Submit is consumed with no action, because filtering already runs on every text
                // change.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                filterApps(ListAppActivity.this, newText);

                return true;
            }

        });

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return false;
    }

    /**
     * A non-empty query rebuilds appObjectList from the cached selectedAppList. It keeps the names
     * that start with the query, ignoring case, and treats the query as literal text through
     * Pattern.quote. For example, "wh" keeps "WhatsApp" but not "New WhatsApp". The result is
     * sorted and has no group headers. An empty query calls loadApps(false), which brings back the
     * grouped list.
     */
    public static void filterApps(ListAppActivity activity, String query) {
        if (!query.equals("")) {
            if (FlashAlertActivity.appObjectList != null) {
                FlashAlertActivity.appObjectList.clear();
            }

            for (AppInfo app : FlashAlertActivity.selectedAppList) {
                if (app.appName.matches("(?i)(" + Pattern.quote(query) + ").*")) {
                    FlashAlertActivity.appObjectList.add(app);
                }
            }

            Collections.sort(FlashAlertActivity.appObjectList, appNameComparator);
            // The list is refreshed on the UI thread, so filterApps may be called from any thread.
            activity.runOnUiThread(new ListAppLayoutRunnable(activity));
        } else {

            activity.loadApps(false);
        }
    }

    /**
     * Splits appObjectList into selected, suggested and other groups, then rebuilds appObjectList
     * as header, group, header, group. A header appears only when its group is non-empty.
     */
    public void prepareSelectedApps(Context context) {

        // app selected
        ArrayList<AppInfo> selectedApps = new ArrayList<AppInfo>();

        // app suggests
        ArrayList<AppInfo> suggestApps = new ArrayList<AppInfo>();

        // app others
        ArrayList<AppInfo> others = new ArrayList<AppInfo>();

        // From KitKat on, the Telephony API names the default SMS app; older versions read the
        // secure setting. getDefaultSmsPackage can return null, and equals(null) is false, so in
        // that case no app is suggested as the SMS app.
        String defaultSms = "";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                defaultSms = Telephony.Sms.getDefaultSmsPackage(context);
            } else {
                defaultSms = Settings.Secure.getString(context.getContentResolver(), "sms_default_application");
            }
        } catch (Exception ex) {
        }

        String tempPackage;
        for (int i = 0; i < FlashAlertActivity.appObjectList.size(); i++) {

            Object obj = FlashAlertActivity.appObjectList.get(i);
            // Header TextItems are skipped, so running this on a list that is already grouped
            // drops the old headers and builds new ones.
            if (obj instanceof AppInfo) {

                AppInfo appInfo = (AppInfo) obj;
                tempPackage = "";
                // One copy is added per matching appInfoList entry, so duplicate entries there
                // produce duplicate rows.
                for (AppInfo selected : FlashAlertActivity.appInfoList) {

                    if (appInfo.packageName.equals(selected.packageName)) {

                        tempPackage = appInfo.packageName;

                        AppInfo appObj = new AppInfo(tempPackage, appInfo.appName, appInfo.icon);
                        selectedApps.add(appObj);
                    }
                }

                // tempPackage equals the package only if some appInfoList entry matched. A matched
                // app therefore goes only to the selected group, never also to suggested or other.
                if (!appInfo.packageName.equals(tempPackage)) {

                    // A fixed set of messaging packages, plus the default SMS app, makes up the
                    // suggested group.
                    if (appInfo.packageName.equals("com.zing.zalo")
                            || appInfo.packageName.equals("com.facebook.mlite")
                            || appInfo.packageName.equals("com.kakao.talk")
                            || appInfo.packageName.equals("com.facebook.orca")
                            || appInfo.packageName.equals("com.twitter.android")
                            || appInfo.packageName.equals("com.instagram.android")
                            || appInfo.packageName.equals("com.whatsapp")
                            || appInfo.packageName.equals("com.viber.voip")
                            || appInfo.packageName.equals("com.linecorp.linelite")
                            || appInfo.packageName.equals("com.tencent.mm")
                            || appInfo.packageName.equals("jp.naver.line.android")
                            || appInfo.packageName.equals("org.telegram.messenger")
                            || appInfo.packageName.equals("com.skype.raider")
                            || appInfo.packageName.equals("com.google.android.talk")
                            || appInfo.packageName.equals("com.vkontakte.android")
                            || appInfo.packageName.equals(defaultSms)) {

                        AppInfo appObj = new AppInfo(appInfo.packageName, appInfo.appName, appInfo.icon);

                        suggestApps.add(appObj);
                    } else {

                        AppInfo appObj = new AppInfo(appInfo.packageName, appInfo.appName, appInfo.icon);

                        others.add(appObj);
                    }
                }
            }
        }

        // The groups are inserted at index 0 in reverse order, and each header goes in after its
        // group so that it sits above it. For example, selected [A], suggested [B] and other [C]
        // give [Other, C], then [Suggest, B, Other, C], then [Select, A, Suggest, B, Other, C].
        // Within each group the order of appObjectList is kept.
        if (FlashAlertActivity.appObjectList != null) {
            FlashAlertActivity.appObjectList.clear();
        }

        if (others.size() > 0) {

            FlashAlertActivity.appObjectList.addAll(0, others);
            FlashAlertActivity.appObjectList.add(0, new TextItem(context.getString(R.string.title_list_app_other)));
        }

        if (suggestApps.size() > 0) {

            FlashAlertActivity.appObjectList.addAll(0, suggestApps);
            FlashAlertActivity.appObjectList.add(0, new TextItem(context.getString(R.string.title_list_app_sugges)));
        }

        if (selectedApps.size() > 0) {

            FlashAlertActivity.appObjectList.addAll(0, selectedApps);
            FlashAlertActivity.appObjectList.add(0, new TextItem(context.getString(R.string.title_list_app_select)));
        }
    }

    public void loadApps(boolean isFirstLoading) {

        // Both paths start from an empty row list, so rows are never doubled.
        FlashAlertActivity.appObjectList.clear();
        // Only a first load queries PackageManager again; otherwise the cached selectedAppList is
        // reused.
        if (isFirstLoading) {
            FlashAlertActivity.selectedAppList.clear();
            // appContext is the open list screen: FlashAlertActivity calls updateAppList on an
            // instance that was never started.
            prepareAppList(appContext.getApplicationContext());
        } else {

            FlashAlertActivity.appObjectList.addAll(FlashAlertActivity.selectedAppList);
        }

        prepareSelectedApps(appContext.getApplicationContext());

        // A first load rebuilds the adapter; later loads only post a layout refresh on the UI
        // thread.
        // With no launchable app at all, the spinner is hidden and the list stays empty.
        if (isFirstLoading) {
            if (FlashAlertActivity.appObjectList.size() > 0) {
                updateAppList(appContext.getApplicationContext());
            } else {
                loadingView.setVisibility(View.GONE);
            }
        } else {
            runOnUiThread(new ListAppLayoutRunnable(this));
        }
    }

    /**
     * Queries every activity that has a launcher entry and adds one AppInfo per resolved activity.
     * A package with two launcher activities therefore appears twice. A package whose info lookup
     * fails is printed and skipped. The sorted cache is then copied into appObjectList.
     */
    public void prepareAppList(Context context) {
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        PackageManager pm = context.getPackageManager();

        AppInfo appInfo;

        // The raw query result is kept in the static FlashAlertActivity.resolveInfoList.
        FlashAlertActivity.resolveInfoList = pm.queryIntentActivities(mainIntent, 0);

        PackageManager appsManager = context.getPackageManager();

        for (ResolveInfo app : FlashAlertActivity.resolveInfoList) {
            String packageName = app.activityInfo.packageName;
            try {
                ApplicationInfo applicationInfo = appsManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);

                String appName = appsManager.getApplicationLabel(applicationInfo).toString();

                appInfo = new AppInfo();
                appInfo.packageName = packageName;
                appInfo.appName = appName;
                appInfo.icon = app.loadIcon(appsManager);
                FlashAlertActivity.selectedAppList.add(appInfo);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        if (FlashAlertActivity.selectedAppList.size() > 0) {
            try {
                // If sorting throws, nothing is copied, and appObjectList stays empty. loadApps
                // treats that the same as finding no apps.
                Collections.sort(FlashAlertActivity.selectedAppList, appNameComparator);
                FlashAlertActivity.appObjectList.addAll(FlashAlertActivity.selectedAppList);
            } catch (Exception ex) {
            }
        }
    }

    public void updateAppList(final Context context) {

        // An empty list triggers a full load, which calls this method again if it finds any app.
        if (FlashAlertActivity.appObjectList.size() == 0) {

            loadApps(true);
            return;
        }

        loadingView.setVisibility(View.GONE);
        int count = FlashAlertActivity.appObjectList.size();

        // The list is made tall enough for every row: 65 dp per entry, headers included, plus two
        // more, then converted to pixels. For example, 10 rows give 65 × 12 = 780 dp, which is
        // 1560 px at density 2.0.
        int height = 65 * (count + 2);
        height = Math.round(height * appContext.getResources().getDisplayMetrics().density);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                height);
        appList.setLayoutParams(lp);

        // The adapter wraps the shared appObjectList. Later filtering edits that list in place and
        // posts a ListAppLayoutRunnable instead of building a new adapter.
        appAdapter = new AppListAdapter(context, FlashAlertActivity.appObjectList);
        appList.setAdapter(appAdapter);
    }
}
