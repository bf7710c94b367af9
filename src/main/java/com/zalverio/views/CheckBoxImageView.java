/*
 * Makes an ImageView behave as a tappable checkbox: a press arms a click, dragging off the view
 * disarms it, and release flips the checked state, tells the listener, then plays a forward or
 * reverse frame animation. setChecked sets the state and a static frame without notifying or
 * animating. Taps change nothing until a listener is set.
 */
package com.zalverio.views;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.app.classes.R;

public class CheckBoxImageView extends ImageView {

	Context con;
	IV_CB_OnCheckedChangeListener oncl = null;
	boolean kliknuoNaDole = false;
	boolean stanjechekiranosti = false;
	AnimationDrawable animacija;
	CheckBoxImageView instanca;
	
	public CheckBoxImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		con = context;
		instanca = this;
	}

	public CheckBoxImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		con = context;
		instanca = this;
	}

	public CheckBoxImageView(Context context) {
		super(context);
		con = context;
		instanca = this;
	}
	
	
	public void setOnCheckedChangeListener(IV_CB_OnCheckedChangeListener l){
		oncl = l;
	}
	
	public void setChecked(boolean b){
		stanjechekiranosti = b;
		if(b){
			instanca.setImageResource(R.drawable.sr_checkbox_9);
		}else{
			instanca.setImageResource(R.drawable.sr_checkbox_1);
		}
	}
	
	@SuppressWarnings("deprecation")
	@Override
    public boolean onTouchEvent(MotionEvent event) {
		
		if(event.getAction() == MotionEvent.ACTION_UP){
			// Requiring kliknuoNaDole means a release only counts when the press began on this
			// view and never left it.
			if(oncl != null && kliknuoNaDole){
				stanjechekiranosti = !stanjechekiranosti;
				oncl.onCheckedChanged(instanca, stanjechekiranosti);
				if(stanjechekiranosti){
					PokreniAnimacijuChecked();
				}else{
					PokreniAnimacijuUncheked();
				}
			}
			kliknuoNaDole = false;
		}else if(event.getAction() == MotionEvent.ACTION_DOWN){			
			rect = new Rect(instanca.getLeft(), instanca.getTop(), instanca.getRight(), instanca.getBottom());
			kliknuoNaDole = true;
		}
		
		// dragging outside the view cancels the pending click
		if(event.getAction() == MotionEvent.ACTION_MOVE){
			// rect uses parent coordinates while getX and getY are relative to the view, so adding
			// getLeft and getTop converts them. With left 100 and width 40, x=45 becomes 145,
			// which is outside [100,140) and cancels the click.
			if(!rect.contains(instanca.getLeft()+(int)event.getX(), instanca.getTop()+(int)event.getY())){
				kliknuoNaDole = false;
			}
		}		
		
		// Consuming every event, including ACTION_DOWN, is what makes the view receive the later
		// MOVE and UP events.
		return true;
	}
	
	private Rect rect;
	
	
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
    
    @SuppressWarnings("deprecation")
	private void PokreniAnimacijuChecked(){
    	instanca.setAnimation(null);
    	animacija = null;    	
    	instanca.setImageResource(R.drawable.checkbox_anim);        
    	// The cast requires checkbox_anim to be an animation-list drawable, and the reverse method
    	// relies on the same for its resource.
    	animacija = (AnimationDrawable) instanca.getDrawable();
        animacija.start();
    }
    
    @SuppressWarnings("deprecation")
	private void PokreniAnimacijuUncheked(){
    	instanca.setAnimation(null);
    	animacija = null;    	
    	instanca.setImageResource(R.drawable.checkbox_anim_reverse); 
    	animacija = (AnimationDrawable) instanca.getDrawable();
        animacija.start();
    }

	
	public interface IV_CB_OnCheckedChangeListener{
		public void onCheckedChanged(CheckBoxImageView cb, boolean isChecked);
	}


}
