/*
 * Exercises the remove-ads purchase through the billing client used in tests. TestStore installs a
 * store for the app's package that sells SKU, or removes it. Each test presses the main screen's
 * remove-ads row and confirms the dialog. The billing and ad singletons and the store live in
 * static fields that outlive a test, so they are reset before each test and the store is removed
 * again after.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.android.billingclient.api.TestStore;
import com.welravio.oncallsmsforall.R;
import com.welravio.oncallsmsforall.activity.FlashAlertActivity;
import com.welravio.oncallsmsforall.activity.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.ads.AdManager;

@RunWith(RobolectricTestRunner.class)
public class RemoveAdsPurchaseTest {
    /**
     * Product id the test store is installed with and that the user buys.
     */
    private static final String SKU = "com.welravio.oncallsmsforallvip";
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        BillingManager.instance = null;
        AdManager.instance = null;
        TestStore.remove();
    }

    @After
    public void tearDown() {
        TestStore.remove();
        BillingManager.instance = null;
    }

    /**
     * Clicks the remove-ads row, expects a dialog, and confirms it with its OK button. It then
     * runs the main looper so work posted by the purchase finishes before the dialog is checked as
     * closed.
     */
    private static void pressBuy(FlashAlertActivity activity) {
        activity.findViewById(R.id.ll_remove_ads).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_ok).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }

    private static FlashAlertActivity mainScreen() {
        return Robolectric.buildActivity(FlashAlertActivity.class).setup().get();
    }

    @Test
    public void buyWithoutStoreShowsErrorAndStaysFree() {
        // No store is installed here, so the purchase cannot start: the error toast shows and the
        // premium flag stays false.
        pressBuy(mainScreen());
        assertEquals(context.getString(R.string.alert_buy_error), ShadowToast.getTextOfLatestToast());
        assertFalse(AppPreferences.isPremium(context));
    }

    @Test
    public void paidPurchaseMakesPremiumAndEmptiesAdRows() {
        // owned false: the store sells the sku but holds no purchase yet, so pressing buy creates
        // the first one.
        TestStore.install(context.getPackageName(), SKU, false);
        // ad ids as the remote config gives them, so the main screen shows its ad rows
        AdManager ads = AdManager.getInstance(context);
        ads.nativeOn1Id = "exit-native";
        ads.nativeOn2Id = "native-alt";
        FlashAlertActivity activity = mainScreen();
        // The ad row is checked visible first, so the GONE checks after the purchase show a change
        // and not just a default.
        assertEquals(View.VISIBLE, activity.adsLayout1.getVisibility());
        pressBuy(activity);
        assertTrue(AppPreferences.isPremium(context));
        // allAcknowledged returns false for an empty purchase list, so this also proves a purchase
        // was recorded.
        assertTrue(TestStore.allAcknowledged());
        assertEquals(context.getString(R.string.alert_buy_success), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.adsLayout1.getVisibility());
        assertEquals(0, activity.adsLayout1.getChildCount());
        assertEquals(View.GONE, activity.adsLayout2.getVisibility());
        assertEquals(0, activity.adsLayout2.getChildCount());
        assertEquals(View.GONE, activity.offAdsAnimation.getVisibility());
    }

    @Test
    public void startUpRestoresAnEarlierPurchase() {
        // owned true: the sku is bought before the app starts, so premium can only come from the
        // purchase check the splash start-up runs.
        TestStore.install(context.getPackageName(), SKU, true);
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(AppPreferences.isPremium(context));
    }

    @Test
    public void alreadyOwnedUpdateWithoutTheDialogMakesPremium() {
        BillingManager manager = BillingManager.getInstance(context);
        // Response code 7, Play Billing's ITEM_ALREADY_OWNED, arrives with a null purchase list
        // and no dialog open. The assertion shows that the code alone sets premium.
        manager.onPurchasesUpdated(TestStore.result(7), null);
        assertTrue(AppPreferences.isPremium(context));
    }
}
