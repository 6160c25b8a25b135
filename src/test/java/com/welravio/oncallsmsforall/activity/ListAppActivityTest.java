/*
 * Robolectric tests for choosing which apps' notifications blink the flash. setUp clears the main
 * screen's static app lists, installs three fake launchable apps and marks this package's
 * NotificationService as an enabled notification listener. Each test opens the list from the main
 * screen's selectApp button. Rows are found through the static appAdapter, and choices are read
 * back from NotificationDatabase. The first test ticks an app and then feeds a posted notification
 * straight to the service. The second drives the toolbar SearchView and compares the flattened
 * appObjectList.
 */
package com.welravio.oncallsmsforall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.hardware.camera2.CameraManager;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.widget.FrameLayout;
import android.widget.Switch;
import androidx.appcompat.widget.SearchView;
import app.billing.AppPreferences;
import app.billing.FlashCameras;
import app.database.NotificationDatabase;
import app.model.AppInfo;
import app.model.TextItem;
import com.welravio.oncallsmsforall.R;
import com.welravio.oncallsmsforall.service.NotificationService;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ListAppActivityTest {
    private Context context;
    private CameraManager cameras;
    private FlashCameras torch;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // FlashAlertActivity keeps its load flags and app lists in static fields. Without this
        // reset, a list loaded in an earlier test would be reused.
        FlashAlertActivity.listRequestPending = false;
        FlashAlertActivity.listLoaded = false;
        FlashAlertActivity.appObjectList.clear();
        FlashAlertActivity.selectedAppList.clear();
        FlashAlertActivity.appInfoList = new ArrayList<>();
        torch = new FlashCameras(context, "0");
        cameras = torch.manager;
        addApp("com.whatsapp", "WhatsApp");
        // The weather label is a SpannableString, so names must be matched as text rather than by
        // String identity.
        addApp("org.example.weather", new android.text.SpannableString("Weather")); // a styled label
        addApp("org.example.wallet", "wallet");
        Settings.Secure.putString(context.getContentResolver(), "enabled_notification_listeners",
                context.getPackageName() + "/" + NotificationService.class.getName());
    }

    /**
     * The package is installed with nonLocalizedLabel as its label. A ResolveInfo is also
     * registered for the MAIN/LAUNCHER intent, so a query for launchable apps returns it.
     */
    private void addApp(String packageName, CharSequence label) {
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = packageName;
        app.nonLocalizedLabel = label;
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = app;
        shadowOf(context.getPackageManager()).installPackage(info);
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = new ActivityInfo();
        resolve.activityInfo.packageName = packageName;
        resolve.activityInfo.name = packageName + ".Main";
        resolve.activityInfo.applicationInfo = app;
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(launcher, resolve);
    }

    /** Runs the main looper until the main screen's background app load has posted its result. */
    private void settle() throws InterruptedException {
        // 50 rounds of a 20 ms real sleep followed by draining the main looper give background
        // loading about one second to post its result. The no-argument idle runs only what is
        // already due.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    private ListAppActivity openFromMainScreen() throws InterruptedException {
        FlashAlertActivity main = Robolectric.buildActivity(FlashAlertActivity.class).setup().get();
        settle();
        main.findViewById(R.id.selectApp).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ListAppActivity.class.getName(), next.getComponent().getClassName());
        ListAppActivity list = Robolectric.buildActivity(ListAppActivity.class, next).setup().get();
        settle();
        return list;
    }

    /**
     * Walks the adapter, skips TextItem headers, inflates the matching app's row and returns its
     * isCheck switch. It fails the test with an AssertionError when the name is not listed.
     */
    private Switch rowSwitch(String appName) {
        for (int i = 0; i < ListAppActivity.appAdapter.getCount(); i++) {
            Object item = ListAppActivity.appAdapter.getItem(i);
            if (item instanceof AppInfo && ((AppInfo) item).appName.equals(appName)) {
                return ListAppActivity.appAdapter.getView(i, null, new FrameLayout(context)).findViewById(R.id.isCheck);
            }
        }
        throw new AssertionError(appName + " is not listed");
    }

    private boolean chosen(String packageName) {
        for (AppInfo app : new NotificationDatabase(context).getAllNotifications()) {
            if (app.packageName.equals(packageName)) return true;
        }
        return false;
    }

    /**
     * Headers come out as "#" plus their text, apps as their name, so a whole list can be compared
     * in one assert.
     */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (Object item : FlashAlertActivity.appObjectList) {
            rows.add(item instanceof TextItem ? "#" + ((TextItem) item).text : ((AppInfo) item).appName);
        }
        return rows;
    }

    @Test
    public void tickingAnAppMakesItsNotificationsBlink() throws Exception {
        openFromMainScreen();
        Switch weather = rowSwitch("Weather");
        assertFalse(weather.isChecked());
        weather.performClick();
        assertTrue(chosen("org.example.weather"));

        AppPreferences.setBooleanPreference(context, "IsOnFlash", true);
        AppPreferences.setBooleanPreference(context, "IsOnFlashNotifications", true);
        // A sticky ACTION_BATTERY_CHANGED with level 80 of scale 100 lets any code that reads the
        // battery status get a value under Robolectric.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(android.os.BatteryManager.EXTRA_LEVEL, 80).putExtra(android.os.BatteryManager.EXTRA_SCALE, 100));
        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
        torch.flashes = 0;
        service.onNotificationPosted(new StatusBarNotification("org.example.weather", "org.example.weather", 1, null, 0, 0,
                new Notification(), Process.myUserHandle(), null, 0));
        // Sixty virtual seconds let the whole blink sequence run out. The torch must have toggled
        // at least once and ended off.
        ShadowLooper.idleMainLooper(60, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(torch.flashes > 0);
        assertFalse(shadowOf(cameras).getTorchMode("0"));

        // A second click on a freshly built row unticks the app and removes it from the database.
        rowSwitch("Weather").performClick();
        assertFalse(chosen("org.example.weather"));
    }

    @Test
    public void searchFiltersByPrefixAndEmptyQueryGroupsAgain() throws Exception {
        ListAppActivity list = openFromMainScreen();
        List<String> grouped = rows();
        // Before any search, the list starts with the suggestion header, followed by WhatsApp.
        assertEquals("#" + context.getString(R.string.title_list_app_sugges), grouped.get(0));
        assertEquals("WhatsApp", grouped.get(1));

        SearchView search = (SearchView) list.toolbar.getMenu().findItem(R.id.menu_search).getActionView();
        // Matching is a case-insensitive prefix on the name. "WA" matches only "wallet", because
        // WhatsApp starts with "Wh". "w" matches all three, listed wallet, Weather, WhatsApp
        // regardless of case.
        search.setQuery("WA", false);
        assertEquals(java.util.Arrays.asList("wallet"), rows());
        search.setQuery("w", false);
        assertEquals(java.util.Arrays.asList("wallet", "Weather", "WhatsApp"), rows());
        // An empty query restores exactly the grouped list seen before searching, headers
        // included.
        search.setQuery("", false);
        assertEquals(grouped, rows());
    }
}
