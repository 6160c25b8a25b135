/*
 * Builds and shows a searchable list of launchable apps, keeping its data in lists shared through
 * static fields of FlashAlertActivity. loadInstalledApps fills selectedApps from the package
 * manager, sorted by label, and copies it into selectedItems. buildAppGroups then rewrites
 * selectedItems into up to three sections, each led by a header. refreshList drives this
 * reload-or-regroup path, and showAppList binds selectedItems to the list view through a new
 * adapter. Search text narrows selectedItems to label-prefix matches without headers, while
 * clearing the search regroups from selectedApps.
 */
package com.welravio.oncallsmsforall.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.provider.Telephony;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import app.flash.core.adapter.AppListAdapter;
import app.flash.core.data.AppInfo;
import app.flash.core.data.HeaderItem;
import app.flash.core.util.AdManager;
import app.flash.core.util.AppListRefreshRunnable;

import com.welravio.oncallsmsforall.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class ListAppActivity extends AppCompatActivity {

    /**
     * These static views and the adapter are reassigned in every onCreate and read by showAppList,
     * so they refer to the most recently created activity.
     */
    public static ListView appListView;
    public static AppListAdapter appAdapter;
    public static LinearLayout loadingLayout;

    /**
     * Orders entries by upper-cased label, so case is ignored: "apple" sorts before "Banana". It
     * casts both arguments, so a list sorted with it must hold only AppInfo objects, which is why
     * sorting happens before any HeaderItem is inserted.
     */
    public static Comparator<Object> labelComparator = new Comparator<Object>() {
        public final int compare(Object a, Object b) {
            AppInfo appA = (AppInfo) a;
            AppInfo appB = (AppInfo) b;

            return appA.label.toUpperCase().compareTo(appB.label.toUpperCase());
        }
    };

    /**
     * Non-empty text rebuilds selectedItems from selectedApps as a flat, sorted list of matches
     * and redraws on the UI thread. For "ca", the label "Calendar" matches and "Pica" does not.
     * Empty text calls refreshList(false), which restores the grouped view with headers.
     */
    public static void filterApps(ListAppActivity listAppActivity, String newText) {
        if (!newText.equals("")) {
            if (FlashAlertActivity.selectedItems != null)
                FlashAlertActivity.selectedItems.clear();

            for (int i = 0; i < FlashAlertActivity.selectedApps.size(); i++) {
                AppInfo appInfo = (AppInfo) FlashAlertActivity.selectedApps.get(i);

                // the search text is matched literally, as a case-insensitive prefix of the label
                if (appInfo.label.matches("(?i)(" + Pattern.quote(newText) + ").*")) {
                    FlashAlertActivity.selectedItems.add(appInfo);
                }
            }

            // Sorting works here because selectedItems holds only AppInfo at this point; the
            // comparator would fail on a HeaderItem.
            Collections.sort(FlashAlertActivity.selectedItems, labelComparator);

            listAppActivity.runOnUiThread(new AppListRefreshRunnable(listAppActivity));
        } else
            listAppActivity.refreshList(false);
    }

    /**
     * Turns each activity that answers the launcher main intent into an AppInfo. It takes the
     * package name, the label from the application info and the activity's icon, so an app with
     * several launcher activities appears once per activity. Packages whose application info
     * cannot be found are logged and skipped. It appends without clearing either list, so callers
     * clear first, as refreshList(true) does.
     */
    public void loadInstalledApps(Context context) {
        // get all apps
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        FlashAlertActivity.resolvedServices = context.getPackageManager().queryIntentActivities(mainIntent, 0);
        PackageManager packageManager = context.getPackageManager();
        for (ResolveInfo resolvedService : FlashAlertActivity.resolvedServices) {
            String packageName = resolvedService.activityInfo.packageName;
            try {
                final String unlocalizedName;
                final ApplicationInfo applicationInfo = packageManager.getApplicationInfo(
                        packageName, PackageManager.GET_META_DATA);
                unlocalizedName = packageManager.getApplicationLabel(applicationInfo).toString();
                final AppInfo appInfo = new AppInfo();
                appInfo.packageName = packageName;
                appInfo.label = unlocalizedName;
                appInfo.icon = resolvedService.loadIcon(packageManager);
                FlashAlertActivity.selectedApps.add(appInfo);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        // Sorting before the copy gives selectedItems the label order that buildAppGroups keeps
        // within each section.
        Collections.sort(FlashAlertActivity.selectedApps, labelComparator);

        FlashAlertActivity.selectedItems.addAll(FlashAlertActivity.selectedApps);
    }

    /**
     * Back first shows the interstitial at listAppBackIndex, which SplashActivity sets from remote
     * config. The activity closes only from the ad's close callback.
     */
    @Override
    public void onBackPressed() {
        AdManager.getInstance(this).showInterstitial(AdManager.getInstance(this).listAppBackIndex, new AdManager.AdCloseListener() {
            @Override
            public void onAdClosed() {
                finish();
            }
        });
    }

    /**
     * Splits selectedItems into three groups. The first holds apps whose package appears in
     * FlashAlertActivity.installedApps, the second apps on a fixed package list or matching the
     * default SMS package, and the third the rest. Each group keeps the incoming order and
     * receives new AppInfo copies; HeaderItem entries in the input are skipped.
     */
    public void buildAppGroups(Context context) {
        final List<Object> selectApps = new ArrayList();
        final List<Object> suggestApps = new ArrayList();
        final List<Object> otherApp = new ArrayList();
        String defPkgSMS = "";

        // The default SMS package comes from Telephony on KitKat and later and from a secure
        // setting before that; any exception leaves the initial value in place.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                defPkgSMS = Telephony.Sms.getDefaultSmsPackage(context);
            else
                defPkgSMS = Settings.Secure.getString(context.getContentResolver(), "sms_default_application");
        } catch (Exception ex) {

        }

        for (int i = 0; i < FlashAlertActivity.selectedItems.size(); i++) {
            Object app = FlashAlertActivity.selectedItems.get(i);
            if (!(app instanceof AppInfo)) continue;
            AppInfo appInfo = (AppInfo) app;
            String tempPackage = "";
            // tempPackage records a match, so the check below sends the app to the suggested or
            // other group only when no installedApps entry has its package.
            for (AppInfo installedApp : FlashAlertActivity.installedApps) {
                if (appInfo.packageName.equals(installedApp.packageName)) {
                    tempPackage = appInfo.packageName;
                    selectApps.add(new AppInfo(tempPackage, appInfo.label, appInfo.icon));
                }
            }
            if (!appInfo.packageName.equals(tempPackage)) {
                if (appInfo.packageName.equals("com.zing.zalo") || appInfo.packageName.equals("com.facebook.mlite")
                        || appInfo.packageName.equals("com.kakao.talk") || appInfo.packageName.equals("com.facebook.orca")
                        || appInfo.packageName.equals("com.twitter.android") || appInfo.packageName.equals("com.instagram.android")
                        || appInfo.packageName.equals("com.whatsapp") || appInfo.packageName.equals("com.viber.voip")
                        || appInfo.packageName.equals("com.linecorp.linelite") || appInfo.packageName.equals("com.tencent.mm")
                        || appInfo.packageName.equals("jp.naver.line.android") || appInfo.packageName.equals("org.telegram.messenger")
                        || appInfo.packageName.equals("com.skype.raider") || appInfo.packageName.equals("com.google.android.talk")
                        || appInfo.packageName.equals("com.vkontakte.android") || appInfo.packageName.equals(defPkgSMS)) {
                    suggestApps.add(new AppInfo(appInfo.packageName, appInfo.label, appInfo.icon));
                } else otherApp.add(new AppInfo(appInfo.packageName, appInfo.label, appInfo.icon));
            }
        }

        if (FlashAlertActivity.selectedItems != null)
            FlashAlertActivity.selectedItems.clear();

        // Each group is inserted at index 0, bottom section first, so the final order is: select
        // header and apps, suggested header and apps, then other header and apps. An empty group
        // gets no header. For example, groups of 2, 1 and 3 apps yield 9 entries with headers at
        // positions 0, 3 and 5.
        if (otherApp.size() > 0) {
            FlashAlertActivity.selectedItems.addAll(0, otherApp);
            FlashAlertActivity.selectedItems.add(0, new HeaderItem(context.getString(R.string.title_list_app_other)));
        }

        if (suggestApps.size() > 0) {
            FlashAlertActivity.selectedItems.addAll(0, suggestApps);
            FlashAlertActivity.selectedItems.add(0, new HeaderItem(context.getString(R.string.title_list_app_sugges)));
        }

        if (selectApps.size() > 0) {
            FlashAlertActivity.selectedItems.addAll(0, selectApps);
            FlashAlertActivity.selectedItems.add(0, new HeaderItem(context.getString(R.string.title_list_app_select)));
        }
    }

    /**
     * With isLoadApps true, this reloads apps from the package manager and then binds a new
     * adapter through showAppList. With false, it regroups the cached selectedApps and only posts
     * an AppListRefreshRunnable to redraw.
     */
    public void refreshList(boolean isLoadApps) {
        FlashAlertActivity.selectedItems.clear();
        if (isLoadApps) {
            FlashAlertActivity.selectedApps.clear();
            loadInstalledApps(getApplicationContext());
        } else
            FlashAlertActivity.selectedItems.addAll(FlashAlertActivity.selectedApps);

        buildAppGroups(getApplicationContext());
        if (isLoadApps)
            showAppList(getApplicationContext());
        else
            runOnUiThread(new AppListRefreshRunnable(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_list_app_activity);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageView backButton = findViewById(R.id.back);

        // Arabic, Persian and Urdu locales get the alternative back icon ic_back_ar.
        String language = Locale.getDefault().getLanguage();
        if (language.equals("ar") || language.equals("fa") || language.equals("ur")) {
            Drawable drawable = getResources().getDrawable(R.drawable.ic_back_ar);
            backButton.setImageDrawable(drawable);
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        appListView = findViewById(R.id.listApp);
        loadingLayout = findViewById(R.id.loading);

        // When the shared app data is not loaded yet, this shows the loading view and sets
        // appsLoadRetry instead of building the list now; otherwise it binds the list at once.
        if (FlashAlertActivity.appsLoaded == false) {
            loadingLayout.setVisibility(View.VISIBLE);
            FlashAlertActivity.appsLoadRetry = true;
        } else
            showAppList(ListAppActivity.this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_select_app, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        // The action view may be null, in which case search is simply not wired up.
        if (null != searchView) {
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Each change of the query text refilters the list; returning false leaves the
                    // event to the SearchView's default handling.
                    filterApps(ListAppActivity.this, newText);
                    return false;
                }
            });
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns false for every item, including search, so no selection is consumed here.
        switch (item.getItemId()) {
            case R.id.menu_search:
                return false;
            default:
                break;
        }

        return false;
    }

    public void showAppList(Context context) {
        // An empty selectedItems starts a full reload through refreshList(true), which regroups
        // and comes back here. Otherwise this hides the loading view and binds a new
        // AppListAdapter over the shared selectedItems list.
        if (FlashAlertActivity.selectedItems.size() == 0) {
            refreshList(true);
        } else {
            loadingLayout.setVisibility(View.GONE);

            appAdapter = new AppListAdapter(context, FlashAlertActivity.selectedItems);
            appListView.setAdapter(appAdapter);
        }
    }
}
