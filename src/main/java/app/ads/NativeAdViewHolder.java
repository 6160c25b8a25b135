/*
 * Holds one native ad row in a RecyclerView and fills it from a UnifiedNativeAd. The constructor
 * registers the media, headline, body, call-to-action, icon and advertiser subviews with the ad
 * view once. bindNativeAd sets each of these from the ad, hides the icon, advertiser and social
 * context when absent, and then links the ad with setNativeAd. background and ctaColor style the
 * call-to-action button only when they are set before binding.
 */
package app.ads;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welravio.oncallsmsforall.R;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class NativeAdViewHolder extends RecyclerView.ViewHolder {

    public UnifiedNativeAdView adView = null;

    /**
     * Drawable for the call-to-action button. Null keeps the layout's own background.
     */
    public Drawable background = null;
    /**
     * Color resource id for the call-to-action text, passed to getColor. 0 means no color was set.
     */
    public int ctaColor = 0;

    public NativeAdViewHolder(UnifiedNativeAdView itemView){
        super(itemView);

        adView = itemView;
        // Registering the subviews tells the ad view which child shows which asset.
        adView.setMediaView(adView.findViewById(R.id.ad_media));

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

    }


    public void bindNativeAd(Context context, UnifiedNativeAd nativeAd){
        Bundle extras = nativeAd.getExtras();
        // A missing extras Bundle becomes an empty Bundle, so the key check below never
        // meets null.
        if(extras == null){
            extras = new Bundle();
        }
        if(extras.containsKey("social_context")){
            final String socialContext = (String)extras.get("social_context");
            final TextView socialContextView = adView.findViewById(R.id.native_ad_social_context);
            socialContextView.setText(socialContext);
            socialContextView.setVisibility(View.VISIBLE);
        } else {
            // A recycled view must not show the social context of the ad bound before
            adView.findViewById(R.id.native_ad_social_context).setVisibility(View.GONE);
        }


        // A missing headline, body or call to action leaves the earlier text in place. Only the
        // icon, advertiser and social context are hidden when absent.
        if (nativeAd.getHeadline() != null) {
            final String headline = nativeAd.getHeadline();
            ((TextView) adView.getHeadlineView()).setText(headline);

        }

        final com.google.android.gms.ads.formats.MediaView mediaView = adView.getMediaView();
        // The media view gets null when there is no media.
        mediaView.setMediaContent(nativeAd.getMediaContent());


        if (nativeAd.getBody() != null) {
            final String body = nativeAd.getBody();
            ((TextView) adView.getBodyView()).setText(body);
        }

        if (nativeAd.getCallToAction() != null) {
            final String cta = nativeAd.getCallToAction();
            // The custom background is applied only on API 21 and above.
            if (background != null) {
                if (android.os.Build.VERSION.SDK_INT >= 21) {
                    ((Button) adView.getCallToActionView()).setBackground(background);
                }
            }
            if (ctaColor != 0) {
                ((Button) adView.getCallToActionView()).setTextColor(context.getResources().getColor(ctaColor));
            }
            ((Button) adView.getCallToActionView()).setText(cta);
        }

        // The icon is shown or hidden on every bind, so a recycled row never keeps the icon of an
        // earlier ad.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // The advertiser view may be absent from the layout. A missing advertiser makes it
        // INVISIBLE, keeping its space, while a missing icon is GONE.
        if (adView.getAdvertiserView() != null) {
            if (nativeAd.getAdvertiser() == null) {
                adView.getAdvertiserView().setVisibility(View.INVISIBLE);
            } else {
                ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
                adView.getAdvertiserView().setVisibility(View.VISIBLE);
            }
        }

        // Called after every asset view is filled, this links the ad to the view for its click and
        // impression handling.
        adView.setNativeAd(nativeAd);
    }


}
