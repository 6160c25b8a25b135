/*
 * Opens the other-guide screen from the flash alert activity on each click. The activity stays in
 * place underneath, because it is not finished here.
 */
package app.flash.listeners;

import android.content.Intent;
import android.view.View;

import com.welravio.oncallsmsforall.activity.FlashAlertActivity;
import com.welravio.oncallsmsforall.activity.GuideOtherActivity;

public final class GuideClickListener implements View.OnClickListener {
    public final FlashAlertActivity activity;

    public GuideClickListener(FlashAlertActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.startActivity(new Intent(this.activity, GuideOtherActivity.class));
    }
}
