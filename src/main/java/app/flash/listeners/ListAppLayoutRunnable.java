/*
 * Refreshes the app list screen through ListAppActivity's static fields: when the adapter exists,
 * it pads the list, resizes it to fit FlashAlertActivity.appObjectList, and tells the adapter its
 * data changed.
 */
package app.flash.listeners;

import android.widget.LinearLayout;

import c.i.b.AppUtils;
import com.welravio.oncallsmsforall.activity.FlashAlertActivity;
import com.welravio.oncallsmsforall.activity.ListAppActivity;

public class ListAppLayoutRunnable implements Runnable {

    public ListAppLayoutRunnable(ListAppActivity activity) {
    }

    @Override
    public void run() {
        // While the adapter is null nothing happens, not even the refresh; the list is resized
        // only when it exists too.
        if (ListAppActivity.appAdapter != null) {
            if (ListAppActivity.appList != null) {
                // 10 dp padding on the left, top and right, and none at the bottom.
                ListAppActivity.appList.setPadding(AppUtils.dpToPx(ListAppActivity.appContext, 10), AppUtils.dpToPx(ListAppActivity.appContext, 10), AppUtils.dpToPx(ListAppActivity.appContext, 10), 0);
                // Height is (shown rows + 1) × 65 dp. For example, 5 rows at density 2 gives 6
                // × 65 × 2 = 780 px. Width -1 means MATCH_PARENT.
                ListAppActivity.appList.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Math.round(((FlashAlertActivity.appObjectList.size() + 1) * 65) * ListAppActivity.appContext.getResources().getDisplayMetrics().density)));
            }
            ListAppActivity.appAdapter.notifyDataSetChanged();
        }
    }
}
