/*
 * A container that shows either the CaUseSound panel or the single-sound command button wrapper,
 * chosen by EntryData.custom_app when init runs. It relays CaUseSound's UseSound report unchanged
 * to UseSoundInterfaceCA and passes back presses on to CaUseSound.
 */
package com.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.app.classes.R;
import com.fenredex.EntryData;

public class UseSoundElement extends RelativeLayout {
    Context context;
    CaUseSound caUseSound;
    LinearLayout singleSoundsComandWrapper;

    UseSoundInterfaceCA useSoundInterfaceCA;

    public CaUseSound getCaUseSound() {
        return caUseSound;
    }

    public void setUseSoundInterfaceCA(UseSoundInterfaceCA useSoundInterfaceCA) {
        this.useSoundInterfaceCA = useSoundInterfaceCA;
    }

    public interface UseSoundInterfaceCA {
         void UseSound (int positionInList, boolean inRingtone, boolean dontAskAgain);
    }

    public UseSoundElement(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public UseSoundElement(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public UseSoundElement(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        View.inflate(context, R.layout.use_sound_element,this);
        caUseSound = findViewById(R.id.ca_use_sound);
        // Forwards without a null check, so setUseSoundInterfaceCA must be called before a report
        // arrives.
        caUseSound.setUseSoundInterface(new CaUseSound.UseSoundInterface() {
            @Override
            public void UseSound(int positionInList, boolean inRingtone, boolean dontAskAgain) {
                useSoundInterfaceCA.UseSound(positionInList,inRingtone, dontAskAgain);
            }
        });
        singleSoundsComandWrapper = findViewById(R.id.single_sound_commandButtons);
        // Both views are hidden first, then exactly one is shown, depending on the flag.
        caUseSound.setVisibility(INVISIBLE);
        singleSoundsComandWrapper.setVisibility(INVISIBLE);

        if (EntryData.custom_app) {
            caUseSound.setVisibility(VISIBLE);
        }
        else {
            singleSoundsComandWrapper.setVisibility(VISIBLE);
        }
    }

    /**
     * Reads the flag again at call time and returns false when it is off, so the caller handles
     * the back press itself.
     */
    public boolean OnBackPressed() {
        if (EntryData.custom_app) {
            return caUseSound.OnBackPressed();
        }
        return false;
    }

}
