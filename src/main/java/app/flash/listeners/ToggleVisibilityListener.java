/*
 * Expands or collapses the guide panel on the flash alert screen. It flips the activity's
 * guideExpanded flag and shows or hides the guide layout, the other-guide button and the YouTube
 * button. It also swaps the guide text between its full and short forms.
 */
package app.flash.listeners;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ads.AdManager;

import com.welravio.oncallsmsforall.activity.FlashAlertActivity;

public final class ToggleVisibilityListener implements View.OnClickListener {
    public final FlashAlertActivity activity;
    public final Button youtubeButton;
    public final LinearLayout guideLayout;
    public final LinearLayout otherGuideButton;
    public final TextView guideText;
    /**
     * This full text is shown while expanded, and the short text below it is shown while
     * collapsed.
     */
    public final String fullGuide;
    public final String shortGuide;

    public ToggleVisibilityListener(FlashAlertActivity activity, Button youtubeButton,
                                    LinearLayout guide, LinearLayout otherGuide,
                                    TextView guideText, String fullGuideText, String shortGuideText) {
        this.activity = activity;
        this.youtubeButton = youtubeButton;
        this.guideLayout = guide;
        this.otherGuideButton = otherGuide;
        this.guideText = guideText;
        this.fullGuide = fullGuideText;
        this.shortGuide = shortGuideText;
    }

    @Override
    public final void onClick(View view) {
        // The assignment flips the flag and tests its new value. A first click from false
        // therefore expands the panel, and the next click collapses it.
        if (this.activity.guideExpanded = !this.activity.guideExpanded) {
            // The button is shown only when the YouTube link is not "nothing", in any letter case.
            if (!AdManager.getInstance(FlashAlertActivity.appContext).getYoutubeLink().toLowerCase()
                    .equalsIgnoreCase("nothing")) {
                this.youtubeButton.setVisibility(View.VISIBLE);
            }
            this.guideLayout.setVisibility(View.VISIBLE);
            this.otherGuideButton.setVisibility(View.VISIBLE);
            this.guideText.setText(this.fullGuide);
            // Posting to the scroll view queues the runnable to run after this click handler
            // returns, once the newly visible views can be laid out.
            this.activity.scrollView.post(new ScrollPanelRunnable(this.activity));
        } else {
            this.guideLayout.setVisibility(View.GONE);
            // Collapsing always hides the button, whatever the link.
            this.youtubeButton.setVisibility(View.GONE);
            this.otherGuideButton.setVisibility(View.GONE);
            this.guideText.setText(this.shortGuide);
        }
    }
}
