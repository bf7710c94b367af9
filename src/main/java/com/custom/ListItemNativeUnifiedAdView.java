/*
 * Binds a UnifiedNativeAd from the Google Mobile Ads SDK to a list-item layout. init looks up the
 * asset views once. The owner then calls setUnifiedNativeAd and populateNativeUnifiedAdView. That
 * method registers the asset views with the UnifiedNativeAdView, fills and trims them, picks
 * rating or body and icon or media, attaches the ad, and notifies ListItemNativeUnifiedInterface.
 * destroy releases the ad and nulls the field, so a new ad must be set before populating again.
 */
package com.custom;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.classes.R;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class ListItemNativeUnifiedAdView extends RelativeLayout {
    ListItemNativeUnifiedInterface listItemNativeUnifiedInterface;
    Context context;
    /**
     * The SDK container that the asset views are registered with and that receives the ad in
     * setNativeAd.
     */
    UnifiedNativeAdView unifiedNativeAdLayoutView;
    TextView adTitle, socialContext, callToActionTxt;
    RelativeLayout callToActionBtn;
    ImageView adIcon;
    MediaView mediaView;
    RatingBar rating_bar;

    public void setListItemNativeUnifiedInterface(ListItemNativeUnifiedInterface listItemNativeUnifiedInterface) {
        this.listItemNativeUnifiedInterface = listItemNativeUnifiedInterface;
    }

    public interface ListItemNativeUnifiedInterface {
         void NativeAdLoaded();
    }

    /**
     * Null until it is set and null again after destroy. populateNativeUnifiedAdView dereferences
     * it without a check.
     */
    private UnifiedNativeAd unifiedNativeAd;

    public UnifiedNativeAd getUnifiedNativeAd() {
        return unifiedNativeAd;
    }

    public void setUnifiedNativeAd(UnifiedNativeAd unifiedNativeAd) {
        this.unifiedNativeAd = unifiedNativeAd;
    }

    public ListItemNativeUnifiedAdView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ListItemNativeUnifiedAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public ListItemNativeUnifiedAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        View v = View.inflate(context, R.layout.native_unified_ad_list_tem, this);
        unifiedNativeAdLayoutView = v.findViewById(R.id.main_wrapper);

        adTitle = unifiedNativeAdLayoutView.findViewById(R.id.ad_title);
        adTitle.setSelected(true); //Mora biti omot unutar wraper-a

        socialContext = unifiedNativeAdLayoutView.findViewById(R.id.sponsored_label);
        socialContext.setSelected(true);
        callToActionBtn = unifiedNativeAdLayoutView.findViewById(R.id.callToActionBtn);
        // mutate gives this view its own drawable state, so the MULTIPLY tint does not spread to
        // other views that share the same background resource.
        Drawable wrappedDrawable = callToActionBtn.getBackground().mutate();
        wrappedDrawable.setColorFilter(ContextCompat.getColor(context, R.color.nativeAd_CTA), PorterDuff.Mode.MULTIPLY);
        callToActionBtn.setSelected(true);//Mora biti omot unutar wraper-a

        callToActionTxt = unifiedNativeAdLayoutView.findViewById(R.id.call_to_action_label);
        adIcon = unifiedNativeAdLayoutView.findViewById(R.id.ad_icon);
        mediaView = unifiedNativeAdLayoutView.findViewById(R.id.media_view);
        rating_bar = findViewById(R.id.rating_bar);

    }

    public void destroy() {
        if (getUnifiedNativeAd() != null) {
            getUnifiedNativeAd().destroy();
            setUnifiedNativeAd(null);
        }
    }

    public void populateNativeUnifiedAdView() {
        // Requires the ad to be set. The controller is reused below to decide whether the media
        // view may be shown.
        VideoController vc = getUnifiedNativeAd().getVideoController();

        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                // Publishers should allow native ads to complete video playback before
                // refreshing or replacing them with another ad in the same UI location.
                super.onVideoEnd();
            }
        });


// Some assets are guaranteed to be in every UnifiedNativeAd.

        unifiedNativeAdLayoutView.setHeadlineView(adTitle); //must be, obavezno!
        unifiedNativeAdLayoutView.setBodyView(socialContext); //must be, obavezno!
        unifiedNativeAdLayoutView.setCallToActionView(callToActionBtn); //must be, obavezno!


        unifiedNativeAdLayoutView.setIconView(adIcon); //must be, obavezno!
        unifiedNativeAdLayoutView.setMediaView(mediaView); //must be, obavezno!


// These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
// check before trying to display them.

        unifiedNativeAdLayoutView.setStarRatingView(rating_bar);
        // Rating and body text are shown exclusively. Both are hidden first, then the rating bar
        // is shown if the ad has a star rating, and the body text is shown if it does not.
        socialContext.setVisibility(GONE);
        rating_bar.setVisibility(GONE);
        if (getUnifiedNativeAd().getStarRating() != null) {
            Log.i("test_remote_n_design","ima rate");
            rating_bar.setVisibility(VISIBLE);
            rating_bar.setRating(getUnifiedNativeAd().getStarRating().floatValue());
        }
        else {
            Log.i("test_remote_n_design","nema rate");
            socialContext.setVisibility(VISIBLE);
        }

// Update assets that are guaranteed to be in every ad, and the body, which may be missing.
        callToActionTxt.setText(getUnifiedNativeAd().getCallToAction());
        String adTitleString = getUnifiedNativeAd().getHeadline().toString();
        // The body may be null, and then an empty string is shown.
        String socialContextStr = getUnifiedNativeAd().getBody() != null ? getUnifiedNativeAd().getBody().toString() : "";

        // Example: a 30-character headline becomes its first 25 characters plus "...", 28 in all.
        // The body is capped the same way at 90.
        if (adTitleString.length() > 25) adTitleString = adTitleString.substring(0, 25) + "...";
        adTitle.setText(adTitleString);

        if (socialContextStr.length() > 90) socialContextStr = socialContextStr.substring(0, 90) + "...";
        socialContext.setText(socialContextStr);

        NativeAd.Image iconImage = getUnifiedNativeAd().getIcon();
        // The icon wins when present. The media view is shown only when there is no icon and no
        // video content, so an ad with video and no icon shows neither.
        adIcon.setVisibility(GONE);
        mediaView.setVisibility(GONE);
        if (iconImage != null) {
            LogToConsole("iconImage nije null setuj icon image");
            adIcon.setImageDrawable(iconImage.getDrawable());
            adIcon.setVisibility(VISIBLE);
        }
        else {
            if (!vc.hasVideoContent()) {
                mediaView.setVisibility(VISIBLE);
            }
        }

// Assign native ad object to the native view.
        unifiedNativeAdLayoutView.setNativeAd(getUnifiedNativeAd());
        if (listItemNativeUnifiedInterface != null) {
            listItemNativeUnifiedInterface.NativeAdLoaded();
        }
    }

    /**
     * The body is empty, so calls to it have no effect.
     */
    private void LogToConsole(String s) {
    }
}
