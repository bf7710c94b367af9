/*
 * A full overlay that spins an image for a fixed time, then swaps it for a continue button.
 * Tapping that button notifies OnContinueClickListener right away and hides the overlay 500 ms
 * later. The view starts invisible, and each ShowLoader call resets the spinner and button and
 * restarts the animation. Both the button background and the spinner image are tinted with the
 * app_background color.
 */
package com.custom;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.app.classes.AppClass;
import com.app.classes.R;

public class LoaderView extends RelativeLayout {
    Context context;
    private OnContinueClickListener onContinueClickListener = null;
    private View continueButton;
    private ImageView loaderImg;
    DisplayMetrics dm;

    public LoaderView(Context context) {
        super(context);
        this.context = context;
        init();
    }



    public LoaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public LoaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public void setOnContinueClickListener(OnContinueClickListener onContinueClickListener) {
        this.onContinueClickListener = onContinueClickListener;
    }

    public interface OnContinueClickListener {
         void ContinueButtonClicked();
    }

    private void init() {
        View.inflate(context, R.layout.loader_view,this);
        continueButton = findViewById(R.id.continu_button);

        // Tint the button background with the app background color
        Drawable wrappedContinueButtonDrawable = continueButton.getBackground().mutate();
        wrappedContinueButtonDrawable.setColorFilter(ContextCompat.getColor(AppClass.appContext, R.color.app_background), PorterDuff.Mode.MULTIPLY);

        loaderImg = findViewById(R.id.loader_img);

        // Tint the loader image with the app background color
        Drawable wrappedDrawable = loaderImg.getDrawable().mutate();
        wrappedDrawable.setColorFilter(ContextCompat.getColor(AppClass.appContext, R.color.app_background), PorterDuff.Mode.MULTIPLY);

        continueButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // new Handler() binds to the current thread's Looper, which is the UI thread
                // inside a click callback. The listener below runs before the delayed close.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CloseLoader();
                    }
                },500);

                if (onContinueClickListener != null) {
                    onContinueClickListener.ContinueButtonClicked();
                }
            }
        });
        continueButton.setVisibility(INVISIBLE);
        // Before attachment this view has no parent, so getRootView returns this view. The empty
        // listener makes the overlay consume taps meant for views behind it.
        getRootView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        dm = context.getResources().getDisplayMetrics();
        // Stays hidden until ShowLoader is called.
        setVisibility(INVISIBLE);
    }

    private void CloseLoader() {
        // GONE also frees the layout space. ShowLoader makes the view visible again.
        setVisibility(GONE);
    }

    public void ShowLoader() {
        setVisibility(VISIBLE);
        // A run that ended before left the spinner hidden and the continue button shown.
        loaderImg.setVisibility(VISIBLE);
        continueButton.setVisibility(INVISIBLE);
        StartAnimSequence();
    }

    void StartAnimSequence() {
        //Rotate loaderImg from 0 to 360, repeated; at the end hide it and show the continue button
        RotateAnimation rotate = new RotateAnimation(0, 360 ,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setDuration(500);
        // One run plus 14 repeats gives 15 rotations of 500 ms each, so the spinner turns for 7.5
        // s before onAnimationEnd shows the continue button.
        rotate.setRepeatCount(14);
        rotate.setRepeatMode(Animation.RESTART);
        loaderImg.setAnimation(rotate);
        loaderImg.getAnimation().setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                loaderImg.setVisibility(INVISIBLE);
                continueButton.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        loaderImg.getAnimation().start();
    }
}
