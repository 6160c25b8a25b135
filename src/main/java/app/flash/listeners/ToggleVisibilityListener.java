package app.flash.listeners;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ads.AdManager;

import com.welravio.oncallsmsforall.activity.FlashAlertActivity;

public final class ToggleVisibilityListener implements View.OnClickListener {
    public final FlashAlertActivity activity;
    public final Button button;
    public final LinearLayout layoutOne;
    public final LinearLayout layoutTwo;
    public final TextView textView;
    public final String onLabel;
    public final String offLabel;

    public ToggleVisibilityListener(FlashAlertActivity flashAlertActivity, Button button,
                                    LinearLayout linearLayout, LinearLayout linearLayout2,
                                    TextView textView, String str, String str2) {
        this.activity = flashAlertActivity;
        this.button = button;
        this.layoutOne = linearLayout;
        this.layoutTwo = linearLayout2;
        this.textView = textView;
        this.onLabel = str;
        this.offLabel = str2;
    }

    @Override
    public final void onClick(View view) {
        // The assignment flips the flag, then branches on the new value: true expands the panel,
        // false collapses it.
        if (this.activity.guideExpanded = !this.activity.guideExpanded) {
            // The button is shown only when the YouTube link is not "nothing", in any letter case.
            if (!AdManager.getInstance(FlashAlertActivity.appContext).getYoutubeLink().toLowerCase()
                    .equalsIgnoreCase("nothing")) {
                this.button.setVisibility(View.VISIBLE);
            }
            this.layoutOne.setVisibility(View.VISIBLE);
            this.layoutTwo.setVisibility(View.VISIBLE);
            this.textView.setText(this.onLabel);
            // The scroll is queued on the scroll view, so it runs after this handler returns.
            this.activity.scrollView.post(new ScrollPanelRunnable(this.activity));
        } else {
            this.layoutOne.setVisibility(View.GONE);
            // Collapsing always hides the button, whatever the link.
            this.button.setVisibility(View.GONE);
            this.layoutTwo.setVisibility(View.GONE);
            this.textView.setText(this.offLabel);
        }
    }
}
