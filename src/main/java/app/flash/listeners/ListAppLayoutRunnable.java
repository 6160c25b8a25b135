package app.flash.listeners;

import android.widget.LinearLayout;

import c.i.b.b_2;
import com.welravio.oncallsmsforall.activity.FlashAlertActivity;
import com.welravio.oncallsmsforall.activity.ListAppActivity;

/**
 * Resizes the static list view to fit its rows. It does nothing until the adapter exists.
 */
public class ListAppLayoutRunnable implements Runnable {

    public ListAppLayoutRunnable(ListAppActivity activity) {
    }

    @Override
    public void run() {
        if (ListAppActivity.adapter != null) {
            if (ListAppActivity.listView != null) {
                ListAppActivity.listView.setPadding(b_2.z0(ListAppActivity.instance, 10), b_2.z0(ListAppActivity.instance, 10), b_2.z0(ListAppActivity.instance, 10), 0);
                // Height is (selected apps + 1) × 65 dp. For example, 5 apps at density 2 gives 6
                // × 65 × 2 = 780 px. Width -1 means MATCH_PARENT.
                ListAppActivity.listView.setLayoutParams(new LinearLayout.LayoutParams(-1, Math.round(((float) ((FlashAlertActivity.selectedApps.size() + 1) * 65)) * ListAppActivity.instance.getResources().getDisplayMetrics().density)));
            }
            ListAppActivity.adapter.notifyDataSetChanged();
        }
    }
}
