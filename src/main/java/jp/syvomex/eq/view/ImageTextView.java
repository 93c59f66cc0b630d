/*
 * Layers a TextView over an ImageView in one RelativeLayout and forwards each setter to the
 * matching child; both children copy the container's pressed and other drawable states, so
 * state-dependent images and colours follow the container.
 */
package jp.syvomex.eq.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ImageTextView extends RelativeLayout{
    Context context;
    ImageView iv;
    TextView tv;
    LayoutParams params;
    
    public ImageTextView(Context context){
        super(context);
        this.context = context;
        iv = new ImageView(context);
        iv.setDuplicateParentStateEnabled(true);
        tv = new TextView(context);
        tv.setDuplicateParentStateEnabled(true);
        params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(params);
        addView(iv);
        addView(tv);
    }
    public void setImageResource(int resId){
        iv.setImageResource(resId);
    }
    public void setScaleType (ImageView.ScaleType scaleType){
        iv.setScaleType(scaleType);
    }
    public void setText(int resId){
        tv.setText(resId);
    }
    public void setTextColor(int color){
        tv.setTextColor(color);
    }
    public void setTextAppearance(int resId){
        tv.setTextAppearance(context, resId);
    }
    /**
     * Size is in raw pixels, not scaled sp.
     */
    public void setTextSize(int len){
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,len);
    }
    public void setShadowLayer(float pRadius, float pDx, float pDy, int pColor){
        tv.setShadowLayer(pRadius, pDx, pDy, pColor);
    }
    public void setBold(){
        tv.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
    }
    /**
     * Rules and margins edit the params object the TextView already holds, so they move only the
     * text and take effect on its next layout pass.
     */
    public void addRule(int verb){
        params.addRule(verb);
    }
    public void setMargins(int[] margins){
    	// Needs at least four entries in left, top, right, bottom order; a shorter array throws
    	// ArrayIndexOutOfBoundsException.
    	this.params.setMargins(margins[0], margins[1], margins[2],margins[3]);
    }
}
