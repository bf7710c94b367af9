/*
 * An overlay view whose Cancel and Take-me-there buttons forward to a ClickButtonCallback, and
 * whose switch stores the inverse of its checked state under DONT_SHOW_HELP_MESSAGE in the default
 * shared preferences. CaUseSound reads that key to choose between showing this overlay and
 * launching the app directly. It also shows or hides bottomPart through getBottomPart each time it
 * opens the overlay.
 */
package com.custom;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.app.classes.R;
import com.rey.material.widget.Switch;

public class CaUseSoundHelp extends RelativeLayout {
    /**
     * Used without a null check by both buttons, so the host must set it before either button is
     * tapped.
     */
    ClickButtonCallback clickButtonCallback;
    Context context;
    View bottomPart;

    public View getBottomPart() {
        return bottomPart;
    }

    public interface ClickButtonCallback {
         void TakeMeThereClicked();
        void CancelClicked();
    }

    public void setClickButtonCallback(ClickButtonCallback clickButtonCallback) {
        this.clickButtonCallback = clickButtonCallback;
    }

    public CaUseSoundHelp(Context context) {
        super(context);
        this.context = context;
        init();
    }


    public CaUseSoundHelp(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public CaUseSoundHelp(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        View v = View.inflate(context, R.layout.ca_use_sound_help, this);
        // Makes the overlay clickable so taps on its background do not fall through to the panel
        // beneath it.
        v.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        v.findViewById(R.id.cancel_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickButtonCallback.CancelClicked();
            }
        });
        v.findViewById(R.id.take_me_there_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickButtonCallback.TakeMeThereClicked();
            }
        });

        Switch customSwitch = v.findViewById(R.id.custom_switch);
        customSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(Switch view, boolean checked) {

                // Checking the switch stores false, and then later taps in CaUseSound launch the
                // app without opening this overlay. apply writes the change asynchronously.
                PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("DONT_SHOW_HELP_MESSAGE", !checked).apply();
            }
        });

        bottomPart = v.findViewById(R.id.bottom_part);

    }
}
