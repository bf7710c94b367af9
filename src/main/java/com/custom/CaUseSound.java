/*
 * A panel with two buttons that hand the sound at positionInList to the app named by
 * EntryData.CA_package, either as a ringtone or as a notification tone, plus a help overlay that
 * slides up over the panel. Both button taps go through UseSoundWithCustomApp. It checks that the
 * package is installed, then either opens the help overlay or launches that app, and then reports
 * back through UseSoundInterface. The overlay's buttons call back in through
 * CaUseSoundHelp.ClickButtonCallback. animInProgress is shared by OpenHelp and OnBackPressed, so
 * back presses are swallowed while the slide runs.
 */
package com.custom;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.app.classes.R;
import com.fenredex.EntryData;

public class CaUseSound extends RelativeLayout {
    /**
     * Receives the report after a successful tap. It is set by the owner and has no null check, so
     * it must be set before either button is tapped.
     */
    UseSoundInterface useSoundInterface;
    /**
     * Set at the start of OpenHelp and cleared when its slide animation ends. While it is true,
     * OnBackPressed returns true without closing anything.
     */
    boolean animInProgress= false;

    public void setUseSoundInterface(UseSoundInterface useSoundInterface) {
        this.useSoundInterface = useSoundInterface;
    }

    public interface UseSoundInterface {
         void UseSound(int positionInList, boolean inRingtone, boolean dontAskAgain);
    }
    /**
     * The index passed back through UseSoundInterface. It stays 0 until setPositionInList is
     * called.
     */
    int positionInList = 0;
    UseSoundButton setAsRingtone,setAsNotifTone;
    CaUseSoundHelp caUseSoundHelp;

    public CaUseSound(Context context) {
        super(context);
        this.context = context;
        init();
    }

    Context context;


    public CaUseSound(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public CaUseSound(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        // Inflating with this view as root attaches the layout and returns this view, so
        // v.findViewById and findViewById search the same tree.
        View v = View.inflate(context, R.layout.ca_use_sound, this);
        // The empty listener makes the panel clickable, so taps on its blank areas are consumed
        // and do not reach views behind it.
        v.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        setAsRingtone = findViewById(R.id.set_as_ringtone_rl);
        setAsRingtone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SetAsRingtoneSoundClicked();
            }
        });
        String tmpRingtone = context.getString(R.string.set_as_ca_ringtone);
        // The {{CA_NAME}} placeholder in the string resource is replaced with EntryData.CA_name.
        // The notification label below is built the same way.
        tmpRingtone= tmpRingtone.replace("{{CA_NAME}}", EntryData.CA_name);
        setAsRingtone.SetTextForBtn(tmpRingtone);


        setAsNotifTone = v.findViewById(R.id.set_as_notif_rl);
        setAsNotifTone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SetAsNotificationSoundClicked();
            }
        });
        String tmpNotifTone = context.getString(R.string.set_as_ca_notification_tone);
        tmpNotifTone= tmpNotifTone.replace("{{CA_NAME}}", EntryData.CA_name);
        setAsNotifTone.SetTextForBtn(tmpNotifTone);

        findViewById(R.id.help_rl).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HelpClicked();
            }
        });

        caUseSoundHelp = v.findViewById(R.id.ca_use_sound_help);
        caUseSoundHelp.setClickButtonCallback(new CaUseSoundHelp.ClickButtonCallback() {
            @Override
            public void TakeMeThereClicked() {
                boolean caOpened = false;
                try {
                    // getApplicationInfo throws when the package is absent, which skips the launch
                    // and caOpened = true, so the toast is shown instead.
                    context.getPackageManager().getApplicationInfo(EntryData.CA_package, 0);
                    context.startActivity(context.getPackageManager().getLaunchIntentForPackage(EntryData.CA_package));
                    caOpened = true;
                } catch (Exception e) {
                }

                if (!caOpened) {
                    Toast.makeText(context, EntryData.CA_name + " not installed",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void CancelClicked() {
                CloseHelpView();
            }
        });
    }

    private void HelpClicked() {
        OpenHelp(false);
    }

    /**
     * dontAskForHelp only decides whether the overlay's bottom part is shown. The help button
     * passes false, and UseSoundWithCustomApp passes true.
     */
    private void OpenHelp(boolean dontAskForHelp) {
        animInProgress = true;

        // Moves on Y from one full height of its own below its resting place up to 0, so the
        // overlay slides up into view over 300 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        translateAnimation.setDuration(300);

        if (dontAskForHelp) {
            caUseSoundHelp.getBottomPart().setVisibility(View.VISIBLE);
        }
        else {
            caUseSoundHelp.getBottomPart().setVisibility(View.GONE);
        }
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The overlay is made visible only when the animation starts, so it does not flash
                // in its final place first.
                caUseSoundHelp.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animInProgress = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Drops any earlier animation still attached before the new one is attached and started.
        caUseSoundHelp.clearAnimation();
        caUseSoundHelp.setAnimation(translateAnimation);
        translateAnimation.start();
    }

    private void SetAsNotificationSoundClicked() {
        UseSoundWithCustomApp(false);
    }

    private void SetAsRingtoneSoundClicked() {
        UseSoundWithCustomApp(true);
    }

    /**
     * Returns true when the back press was used here, either swallowed during the slide or spent
     * closing the overlay. Returns false so the caller can handle it.
     */
    public boolean OnBackPressed () {
        if (animInProgress) return true;
        if (caUseSoundHelp.getVisibility() == View.VISIBLE) {
            CloseHelpView();
            return true;
        }
        return false;
    }

    public void CloseHelpView() {
        // INVISIBLE keeps the overlay's layout space. OnBackPressed only tests for VISIBLE, so
        // this closes it for that check.
        caUseSoundHelp.setVisibility(View.INVISIBLE);
    }

    public void setPositionInList(int positionInList) {
        this.positionInList = positionInList;
    }

    public void UseSoundWithCustomApp(boolean inRingtone) {
        // The key is written by CaUseSoundHelp's switch as the inverse of its checked state. It
        // defaults to true when never written, so the first tap opens the help overlay instead of
        // launching the app.
        boolean dontAskForHelp = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("DONT_SHOW_HELP_MESSAGE", true);

        boolean caOpened = false;
        try {
            // Throws when the package is not installed, which goes to the catch with caOpened
            // still false. caOpened also becomes true when only the help was shown.
            context.getPackageManager().getApplicationInfo(EntryData.CA_package, 0);
            if (dontAskForHelp) {
                OpenHelp(true);
            }
            else {
                context.startActivity(context.getPackageManager().getLaunchIntentForPackage(EntryData.CA_package));
            }
            caOpened =true;
        } catch (Exception e) {

        }

        if (!caOpened) {
            Toast.makeText(context, EntryData.CA_name + " not installed",Toast.LENGTH_SHORT).show();
        }
        else {
            // Example: a ringtone tap with the preference never written calls OpenHelp(true) and
            // then UseSound(positionInList, true, true).
            useSoundInterface.UseSound(positionInList, inRingtone, dontAskForHelp);
        }
    }

}
