/*
 * Inflates the banner layout and passes its ad container to the shared AdManager, which fills the
 * container with a banner each time the view is built.
 */
package app.flash.alert.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.welravio.oncallsmsforall.R;

import app.ads.AdManager;

/**
 * The lower part of the call screen: the fake-call banner slot.
 */
public class BannerFragment extends Fragment {
    public LinearLayout adContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_banner, container, false);
        adContainer = root.findViewById(R.id.adMobView);
        // This call runs on every onCreateView, so a recreated view asks for a new banner in its
        // new container.
        AdManager.getInstance(requireContext()).showBanner(0, adContainer, 20);
        return root;
    }
}
