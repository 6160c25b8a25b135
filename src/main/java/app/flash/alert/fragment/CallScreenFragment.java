/*
 * Builds the fake incoming-call screen from stored preferences and moves it between two states.
 * onCreateView shows the name, number and picture with only answer and decline visible. answer()
 * switches to the in-call state, starts a once-a-second timer loop on the main-thread handler and
 * starts the voice player. hangUp() releases the player and hands the ending over to
 * FakeCallActivity. Subclasses change only the layout and whether the picture is cropped round,
 * and onDestroyView stops both the player and the timer loop.
 */
package app.flash.alert.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.common.util.ImageLoader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.welravio.oncallsmsforall.R;
import com.welravio.oncallsmsforall.activity.FakeCallActivity;

import java.util.Locale;

import app.billing.AppPreferences;

/**
 * The incoming-call screen: caller name, number and picture from the fake-call settings, the call
 * state, answer and decline. Once answered it shows a call timer, plays the chosen voice, and
 * offers hold and hang up.
 */
public class CallScreenFragment extends Fragment {
    public View stateBackground;
    public TextView txtCallState;
    public Handler timerHandler = new Handler(Looper.getMainLooper());
    public Runnable timerRunnable;
    public View timerView;
    public TextView txtTimer, txtName, txtPhone;
    public ImageView imgAvatar;
    public View btnAnswer, btnDecline, btnEnd, btnHold;
    public MediaPlayer voicePlayer;
    /**
     * Set from elapsedRealtime at answer time; the clock counts from boot and is not moved by
     * wall-clock changes, so the timer cannot jump or go negative.
     */
    public long answeredAt;

    /**
     * Subclass layouts must contain every view id looked up in onCreateView, since all of them are
     * used without null checks.
     */
    public int getLayoutId() {
        return R.layout.fragment_call_screen;
    }

    /** The standard screen shows the caller picture round. */
    public boolean isRoundPicture() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutId(), container, false);
        stateBackground = root.findViewById(R.id.vw_call_state);
        txtCallState = root.findViewById(R.id.txt_call_state);
        timerView = root.findViewById(R.id.layout_timer);
        txtTimer = root.findViewById(R.id.txt_timer);
        txtName = root.findViewById(R.id.txt_name);
        txtPhone = root.findViewById(R.id.txt_phone);
        imgAvatar = root.findViewById(R.id.img_avatar);
        btnAnswer = root.findViewById(R.id.btn_answer);
        btnDecline = root.findViewById(R.id.btn_decline);
        btnEnd = root.findViewById(R.id.btn_end);
        btnHold = root.findViewById(R.id.btn_hold);

        // When the CallName or CallPhone preference is missing, the default string resources are
        // shown instead.
        txtName.setText(AppPreferences.getStringPreference(requireContext(), "CallName", getString(R.string.name_call_default)));
        txtPhone.setText(AppPreferences.getStringPreference(requireContext(), "CallPhone", getString(R.string.phone_call_default)));
        showPicture();

        txtCallState.setText(R.string.state_incoming_call);
        timerView.setVisibility(View.GONE);
        btnEnd.setVisibility(View.GONE);
        btnHold.setVisibility(View.GONE);

        // Each run recomputes the elapsed time from answeredAt and posts itself again a second
        // later, so the loop keeps running until onDestroyView removes it; for example, 125
        // seconds shows as 02:05.
        timerRunnable = new Runnable() {
            @Override
            public void run() {
                long seconds = (SystemClock.elapsedRealtime() - answeredAt) / 1000;
                txtTimer.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
                timerHandler.postDelayed(this, 1000);
            }
        };

        btnAnswer.setOnClickListener(v -> answer());
        btnDecline.setOnClickListener(v -> hangUp());
        btnEnd.setOnClickListener(v -> hangUp());
        btnHold.setOnClickListener(v -> ((FakeCallActivity) requireActivity()).showCallState());
        return root;
    }

    /**
     * A stored uri takes precedence over a stored Base64 bitmap, and with neither the default
     * account icon is shown; both picture paths apply the round crop when isRoundPicture is true.
     */
    public void showPicture() {
        String uri = AppPreferences.getStringPreference(requireContext(), "UriImage", null);
        String encodedBitmap = AppPreferences.getStringPreference(requireContext(), "BitmapImage", null);
        if (uri != null) {
            ImageLoader.loadImage(requireContext(), imgAvatar, uri, isRoundPicture());
        } else if (encodedBitmap != null) {
            byte[] bytes = Base64.decode(encodedBitmap, Base64.DEFAULT);
            Bitmap image = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (isRoundPicture()) {
                Glide.with(this).asBitmap().load(image).apply(RequestOptions.circleCropTransform()).into(imgAvatar);
            } else {
                Glide.with(this).asBitmap().load(image).into(imgAvatar);
            }
        } else {
            imgAvatar.setImageResource(R.drawable.ic_account);
        }
    }

    /** Stops the ringing, keeps the call open past the auto end, starts the timer and the voice. */
    public void answer() {
        FakeCallActivity activity = (FakeCallActivity) requireActivity();
        activity.endCall(false);
        if (activity.autoEndTimer != null) {
            activity.autoEndTimer.cancel();
        }
        txtCallState.setText(R.string.state_in_call);
        btnAnswer.setVisibility(View.GONE);
        btnDecline.setVisibility(View.GONE);
        btnEnd.setVisibility(View.VISIBLE);
        btnHold.setVisibility(View.VISIBLE);
        // The start time is set before the first post, so the first tick runs at once and shows
        // 00:00.
        answeredAt = SystemClock.elapsedRealtime();
        timerView.setVisibility(View.VISIBLE);
        timerHandler.post(timerRunnable);
        playVoice();
    }

    /**
     * Plays only when IsVoice is true and a non-empty media uri is stored; prepare() is
     * synchronous and blocks the calling thread until the source is ready.
     */
    public void playVoice() {
        String media = AppPreferences.getMediaUri(requireContext());
        if (!AppPreferences.getBooleanPreference(requireContext(), "IsVoice", false) || media == null || media.isEmpty()) {
            return;
        }
        try {
            voicePlayer = new MediaPlayer();
            voicePlayer.setDataSource(requireContext(), Uri.parse(media));
            voicePlayer.prepare();
            voicePlayer.start();
        } catch (Exception e) {
            stopVoice();
        }
    }

    /**
     * A second call finds voicePlayer null and does nothing, which lets hangUp and onDestroyView
     * both call it.
     */
    public void stopVoice() {
        if (voicePlayer != null) {
            voicePlayer.release();
            voicePlayer = null;
        }
    }

    /** Decline or hang up: shows the ended state, then leaves the screen. */
    public void hangUp() {
        stopVoice();
        // All four buttons are disabled before the activity ends the call, so taps during the
        // ended state cannot answer or hang up a second time.
        btnAnswer.setEnabled(false);
        btnDecline.setEnabled(false);
        btnEnd.setEnabled(false);
        btnHold.setEnabled(false);
        FakeCallActivity activity = (FakeCallActivity) requireActivity();
        activity.endCall(true);
        activity.finishCall();
    }

    @Override
    public void onDestroyView() {
        stopVoice();
        timerHandler.removeCallbacks(timerRunnable);
        super.onDestroyView();
    }
}
