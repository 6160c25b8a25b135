package app.flash.listeners;

import android.graphics.Rect;
import android.view.View;

import com.welravio.oncallsmsforall.R;
import com.welravio.oncallsmsforall.activity.FlashAlertActivity;

/**
 * Posted on the main scroll view after the text guide card expands: scrolls so the card is in
 * view.
 */
public final class ScrollPanelRunnable implements Runnable {

    public final FlashAlertActivity activity;

    public ScrollPanelRunnable(FlashAlertActivity flashAlertActivity) {
        this.activity = flashAlertActivity;
    }

    @Override
    public final void run() {
        View card = this.activity.findViewById(R.id.item_txt_guide);
        Rect rect = new Rect();
        card.getDrawingRect(rect);
        this.activity.scrollView.offsetDescendantRectToMyCoords(card, rect);
        this.activity.scrollView.smoothScrollTo(0, rect.top);
    }
}
