package app.flash.alert.fragment;

import com.welravio.oncallsmsforall.R;

/**
 * The call screen used when the caller has a picture: the picture fills the screen behind the
 * caller's name and number.
 */
public class AltCallScreenFragment extends CallScreenFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_alt_call_screen;
    }

    @Override
    public boolean isRoundPicture() {
        return false;
    }
}
