package common.extra.app.listener;

import android.app.Activity;
import android.content.Intent;

import com.app.common.model.AvatarItem;
import com.welravio.oncallsmsforall.activity.AvatarChoosingActivity;

/**
 * A tap on a preset caller returns it to the fake-call settings under "avatar_model".
 */
public final class AvatarSelectListener {
    public final AvatarChoosingActivity activity;

    public AvatarSelectListener(AvatarChoosingActivity activity) {
        this.activity = activity;
    }

    public void onAvatarSelected(AvatarItem item) {
        Intent intent = new Intent();
        intent.putExtra("avatar_model", item);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
