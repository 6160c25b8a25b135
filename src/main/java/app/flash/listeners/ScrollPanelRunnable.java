package app.flash.listeners;

import com.welravio.oncallsmsforall.R;
import com.welravio.oncallsmsforall.activity.FlashAlertActivity;

/**
 * Posted on the main scroll view after the text guide card expands: scrolls so the card is in
 * view.
 */
public final class ScrollPanelRunnable implements Runnable {

    public final FlashAlertActivity activity;

    public ScrollPanelRunnable(FlashAlertActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The card is a direct child of the scroll view's content, so its top is the scroll offset.
        this.activity.scrollView.smoothScrollTo(0, this.activity.findViewById(R.id.item_txt_guide).getTop());
    }
}
