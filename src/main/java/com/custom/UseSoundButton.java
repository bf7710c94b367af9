/*
 * A compound button with an icon and a label inflated from a layout. Only the two-argument
 * constructor reads the buttonLabel and buttonIconRID XML attributes, and init then applies them.
 * SetTextForBtn replaces the label afterwards.
 */
package com.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.classes.R;

public class UseSoundButton extends RelativeLayout {
    public interface ClickButtonCallback {
        public void ButtonClicked();
    }
    Context context;
    private String buttonLabel = "";
    private Drawable buttonIconRID = null;
    TextView buttonLabelTxt;

    public UseSoundButton(Context context) {
        super(context);
        this.context = context;
        init();
    }


    public UseSoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Attributes are read before init because init applies buttonLabel and buttonIconRID. The
        // other constructors keep "" and null.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UseSoundButton);
        buttonLabel = "";
        try {
            // getText returns null when the attribute is absent, so toString throws and the catch
            // leaves the label as "".
            buttonLabel = a.getText(R.styleable.UseSoundButton_buttonLabel).toString();
        } catch (Exception e) {

        }

        buttonIconRID = null;
        try {
            buttonIconRID = a.getDrawable(R.styleable.UseSoundButton_buttonIconRID);
        } catch (Exception e) {

        }

        // Returns the TypedArray to the system, so it must come after all reads from it.
        a.recycle();
        init();
    }

    public UseSoundButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public void SetTextForBtn(String tmpTxt) {
        buttonLabelTxt.setText(tmpTxt);
    }

    private void init() {
        View view = View.inflate(context, R.layout.use_sound_button,this);
        buttonLabelTxt = view.findViewById(R.id.button_label);
        ImageView iconImg = view.findViewById(R.id.button_icon);
        buttonLabelTxt.setText(buttonLabel);
        // With no icon attribute, whatever image the layout defines stays in place.
        if (buttonIconRID != null) {
            iconImg.setImageDrawable(buttonIconRID);
        }
    }
}
