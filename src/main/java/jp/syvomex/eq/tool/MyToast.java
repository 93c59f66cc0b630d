/*
 * Shows a toast whose view is a private TextView subclass that paints its own rounded,
 * gradient-filled background with a grey outline before drawing the text. Each constructor first
 * fixes textSize, then builds the inner view, which reads textSize for its padding and font size.
 * When asBottomSheet is set, textSize shrinks to 80% and the toast is anchored bottom-left.
 * setText passes plain text through, while setTextArray turns a JSON array of styled segments into
 * one spanned string.
 */
package jp.syvomex.eq.tool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * デザインの適用されたトーストの表示を行う<br>
 *
 */
@SuppressWarnings("deprecation")
public class MyToast extends Toast{
	
	/** Toastの表示に使用するMyToastTextView */
	private MyToastTextView myToastTextView;
	
	/** テキストサイズ */
	private int textSize;
	
	
	/** 背景グラデーション */
	private int startColor = 0xd3444444;
	/**
	 * ARGB top and bottom colors of the background gradient; the five-argument constructor
	 * replaces them.
	 */
	private int   endColor = 0xd3000000;
	
    public MyToast(Context context, int textSize, boolean asBottomSheet) {
        super(context);
        
        // Example: textSize 40 becomes 32, and the toast sits 32 px in from the left and bottom
        // edges.
        if (asBottomSheet){
        	this.textSize = textSize * 8 / 10;
        	
        	// 画面の左下からに変更
        	setGravity(Gravity.BOTTOM|Gravity.LEFT, this.textSize, this.textSize);
        }else{
        	this.textSize = textSize;
        }
        
        myToastTextView = new MyToastTextView(context);
        setView(myToastTextView);
    }
    
    public MyToast(Context context, int textSize, boolean asBottomSheet, int bgColor1, int bgColor2) {
        super(context);
        
        if (asBottomSheet){
        	this.textSize = textSize * 8 / 10;
        	
        	// 画面の左下からに変更
        	setGravity(Gravity.BOTTOM|Gravity.LEFT, this.textSize, this.textSize);
        }else{
        	this.textSize = textSize;
        }
        
        this.startColor = bgColor1;
        this.endColor = bgColor2;
        
        myToastTextView = new MyToastTextView(context);
        setView(myToastTextView);
    }
    
    /**
     * Unlike the other constructors, this one always uses the long duration; asCenter is only
     * honoured when asBottomSheet is false.
     */
    public MyToast(Context context, int textSize, boolean asBottomSheet, boolean asCenter) {
        super(context);
        
        if (asBottomSheet){
        	this.textSize = textSize * 8 / 10;
        	
        	// 画面の左下からに変更
        	setGravity(Gravity.BOTTOM|Gravity.LEFT, this.textSize, this.textSize);
        } else {
            this.textSize = textSize;
            if (asCenter)
            	setGravity(Gravity.CENTER, 0, 0);
        }
        
        setDuration(LENGTH_LONG);
        
        myToastTextView = new MyToastTextView(context);
        setView(myToastTextView);
    }
	
	public void setText(String text){
		myToastTextView.setText(text);
	}
	
	public void setTextArray(JSONArray textArray) throws JSONException{
		myToastTextView.setTextArray(textArray);
	}
    
    /**
     * TextViewのサブクラスで、独自のonDrawを実装
     * LayoutParamは固定
     */
    private class MyToastTextView extends TextView{
    	public MyToastTextView(Context context) {
            super(context);

            setGravity(Gravity.CENTER);
            // setPadding inside the anonymous initializer resolves to the enclosing TextView, so
            // the view itself gets padding of 1.8×textSize sideways and 1.3×textSize vertically:
            // textSize 32 gives 57 and 41 px.
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
                {
                    setPadding(textSize*18/10, textSize*13/10, textSize*18/10, textSize*13/10);
                }
            });
            
            // Pixel units, so textSize is taken as raw pixels rather than scaled points.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    	}
    	
    	/**
    	 * Each element needs "txt", a hex "clr" and a relative "siz"; "bld" equal to 1 adds bold.
    	 * The result replaces any earlier text, and an empty array leaves the view empty.
    	 */
    	public void setTextArray(JSONArray textArray) throws JSONException{
    		
    		SpannableStringBuilder text = new SpannableStringBuilder();
    		
    		for(int i = 0, num = textArray.length(); i < num; i++) {
    			// A malformed element is logged and skipped; later elements are still appended.
    			try{
        			JSONObject obj = textArray.getJSONObject(i);
        			SpannableString spannableString = new SpannableString(obj.getString("txt"));
        			// Parsed as a long and then cast, so an eight-digit ARGB value such as
        			// ff336699, which is above the int range, keeps its 32 bits.
        			spannableString.setSpan(new ForegroundColorSpan((int)Long.parseLong(obj.getString("clr"), 16)), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        			spannableString.setSpan(new RelativeSizeSpan(Float.parseFloat(obj.getString("siz"))), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        			if (obj.has("bld")) {
        				if (obj.getInt("bld") == 1) {
        					spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        				}
        			}
        			text.append(spannableString);
    			}catch(Exception ex){
    				Log.e("EQneo",ex.toString());
    			}
    		}
    		
    		setText(text);
    	}
    	
        @Override
        public void onDraw(Canvas canvas) {
            float width  = getWidth();
            float height = getHeight();
            float raidis = height / 5f;
            float edge   = height / 25f;
            float shadow = edge;

            RectF rectF = new RectF(edge
                                  + shadow
                                  , edge
                                  + shadow
                                  , width
                                  - edge
                                  - shadow
                                  , height
                                  - edge
                                  - shadow);
            Paint p = new Paint();

            // Vertical gradient from startColor at y=edge to endColor at y=height-edge; CLAMP
            // extends the end colors beyond that span.
            p.setShader(
            	new LinearGradient(0, edge
                                 , 0, height
                                    - edge
                                 , new int[]{
                                   	startColor
                                 , endColor}
                                 , new float[] {
                                   0,1}
                                 , Shader.TileMode.CLAMP));

            p.setStyle(Paint.Style.FILL_AND_STROKE);
            p.setStrokeWidth(8*edge/10);
            p.setShadowLayer(edge, 0, 0, 0x66000000);
            // The fill is drawn first, with its soft shadow, so the outline drawn next lands on
            // top of it.
            canvas.drawRoundRect(rectF, raidis, raidis, p);

            Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(edge);
            // The outline gradient passes through four greys, from light at the top to dark at the
            // bottom, with stops at 0, 8%, 30% and 100% of the span.
            strokePaint.setShader(
            	new LinearGradient(0, edge
                      		     , 0, height
                      		        - edge
                      		     , new int[]{
                                   0xffeeeeee
                      		     , 0xffc0c0c0
                      		     , 0xffa2a2a2
                      		     , 0xff6f6f6f}
                      		     , new float[] {
                      		       0,.08f,.3f,1}
                      		     , Shader.TileMode.CLAMP));
            canvas.drawRoundRect(rectF, raidis, raidis, strokePaint);
            

            // Called last so the text is painted over the custom background instead of being
            // hidden by it.
            super.onDraw(canvas);
        }
    }
}
