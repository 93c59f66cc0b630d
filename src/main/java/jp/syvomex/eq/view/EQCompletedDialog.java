/*
 * Builds a completion panel from three stacked full-size layers: a spinning ring image, a
 * background view that paints a disc with a lower band and a fixed path, and a text layer with a
 * title at the top, a message in the middle and an "OK" button box at the bottom. Every
 * constructor runs ini to build these views once. onSizeChanged then scales margins, box sizes and
 * text sizes to the shorter side and starts the rotation. Touches on the button box recolor the
 * band through the shared bg reference, and callers supply the title, the message (plain or HTML)
 * and the button listener.
 */
package jp.syvomex.eq.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.syvomex.eq.R;

public class EQCompletedDialog extends RelativeLayout {

    private ImageView imageView;
    private EQCompletedDialogBG bg;

    public RelativeLayout textBox;
    private TextView titleView;
    private TextView msgView;
    private TextView buttonView;
    private RelativeLayout buttonBox;

    private RelativeLayout.LayoutParams titleParams;
    private RelativeLayout.LayoutParams msgParams;
    private RelativeLayout.LayoutParams buttonParams;

    private Handler handler;


    public EQCompletedDialog(Context context) {
        super(context);
        ini();
    }

    public EQCompletedDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        ini();
    }

    public EQCompletedDialog(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ini();
    }

    @SuppressWarnings("deprecation")
    private void ini(){
        int sdk = Build.VERSION.SDK_INT;

        // Bound to the main looper so onSizeChanged can post a delayed relayout back to the UI
        // thread.
        handler = new Handler(getContext().getMainLooper());


        // One params object is shared by the ring image and the background, so both fill this
        // view.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.annular);
        imageView.setLayoutParams(params);
        addView(imageView);

        bg = new EQCompletedDialogBG(getContext());
        bg.setLayoutParams(params);
        addView(bg);

        // Added as the last child, so the text layer draws above the ring and the disc.
        textBox = new RelativeLayout(getContext());
        textBox.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        RelativeLayout titleBox = new RelativeLayout(getContext());
        titleBox.setLayoutParams(titleParams);
        textBox.addView(titleBox);

        titleView = new TextView(getContext());
        titleView.setGravity(Gravity.CENTER);
        titleView.setLayoutParams(layoutParams);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextColor(0xff666666);
        titleView.setLineSpacing(0, 1.1f);
        titleBox.addView(titleView);

        // Height MATCH_PARENT makes the message box span the whole text layer, so the centered
        // message sits at its vertical middle; the width is set in onSizeChanged.
        msgParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        msgParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        RelativeLayout msgBox = new RelativeLayout(getContext());
        msgBox.setLayoutParams(msgParams);
        textBox.addView(msgBox);

        msgView = new TextView(getContext());
        msgView.setGravity(Gravity.CENTER);
        msgView.setLayoutParams(new LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT){
            {
                addRule(RelativeLayout.CENTER_IN_PARENT);
            }
        });
        msgView.setTypeface(Typeface.DEFAULT_BOLD);
        msgView.setTextColor(0xff666666);
        msgView.setLineSpacing(0, 1.2f);
        msgBox.addView(msgView);


        buttonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        buttonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        buttonBox = new RelativeLayout(getContext());
        buttonBox.setLayoutParams(buttonParams);
        // On press the band under the button turns a warmer tint, and on release or cancel it
        // returns to 0xfff4f4f4, the same color onSizeChanged uses. Returning false lets the box's
        // own click handling run, so the listener from setButtonOnClickListene still fires.
        buttonBox.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        bg.setButtonColor(0xfffff0e0);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        bg.setButtonColor(0xfff4f4f4);
                        break;
                }
                return false;
            }
        });
        textBox.addView(buttonBox);


        buttonView = new TextView(getContext());
        buttonView.setGravity(Gravity.CENTER);
        buttonView.setLayoutParams(new LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT){
            {
                addRule(RelativeLayout.CENTER_IN_PARENT);
            }
        });
        buttonView.setText("OK");
        buttonView.setTypeface(Typeface.DEFAULT_BOLD);
        buttonView.setTextColor(0xff999999);
        buttonBox.addView(buttonView);

        addView(textBox);


    }

    /**
     * A String that passes isHtml is parsed with Html.fromHtml; any other CharSequence, including
     * one that already has spans, is set unchanged.
     */
    public void setTitle(CharSequence text){



        if(text instanceof String && isHtml((String)text)){
            titleView.setText(Html.fromHtml((String)text));
        } else {
            titleView.setText(text);
        }

    }
    public void setMsg(CharSequence text){

        if(text instanceof String && isHtml((String)text)){
            msgView.setText(Html.fromHtml((String)text));
        } else {
            msgView.setText(text);
        }
    }
    /**
     * Attaches the listener to the whole button box, not just the "OK" label.
     */
    public void setButtonOnClickListene(OnClickListener l){
        buttonBox.setOnClickListener(l);
    }

    /**
     * True when a '<' is followed somewhere later by a '>'. "a<b>c" gives '<' at 1 and '>' at 3,
     * so true; "a < b" and "x > y" give false. It checks for angle brackets only, not for valid
     * markup.
     */
    private static boolean isHtml(String str){
        int idx = str.indexOf("<");
        idx = idx >= 0 ? str.indexOf(">", idx) : -1;

        return idx > 0;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Skips the work when the size has not changed, which also keeps the rotation from being
        // restarted.
        if(w == oldw && h == oldh) return;

        // All metrics scale from the shorter side. For size 600: title top margin 17, box 320x220,
        // text 36; message width 500, text 32; button bottom margin 17, box 566x108, text 36.
        int size = Math.min(w, h);

        // Pivots on the view center and makes one linear turn every 3000 ms, repeating forever.
        RotateAnimation imageRotate = new RotateAnimation(0.0f, 360.0f, w/2, h/2);
        imageRotate.setDuration(3000);
        imageRotate.setInterpolator(new LinearInterpolator());
        imageRotate.setRepeatCount(RotateAnimation.INFINITE);
        imageView.startAnimation(imageRotate);

        // These params objects are the ones already attached to the child boxes, so changing their
        // fields only takes effect after a new layout pass.
        titleParams.topMargin = size * 17 / 600;
        titleParams.height = size * 110 / 300;
        titleParams.width = size * 160 / 300;

        // Sets the pixel size directly on each view's paint rather than through
        // TextView.setTextSize.
        TextPaint textPaint = titleView.getPaint();
        textPaint.setTextSize(size * 18 / 300);

        msgParams.width = size * 250 / 300;

        textPaint = msgView.getPaint();
        textPaint.setTextSize(size * 16/300);

        buttonParams.bottomMargin = size * 17 / 600;
        buttonParams.width = size * 283 / 300;
        buttonParams.height = size * 54 / 300;

        textPaint = buttonView.getPaint();
        textPaint.setTextSize(size * 18 / 300);

        // Runs requestLayout 50 ms later, outside the current size-change pass, so the changed
        // params and text sizes are measured again.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                textBox.requestLayout();

            }
        }, 50);
    }

    /**
     * Same object as the public textBox field.
     */
    public RelativeLayout getTextBox() {
        return textBox;
    }

    /**
     * 中央の円
     */
    private class EQCompletedDialogBG extends View{

        /**
         * paint1 fills the white disc, paint2 carries the band gradient, and paint3 fills path3.
         */
        private Paint paint1;
        private Paint paint2;
        private Paint paint3;
        private int size;
        private Path path3;

        public EQCompletedDialogBG(Context context) {
            super(context);
            paint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint1.setColor(0xffffffff);
            paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint3 = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint3.setColor(0xfff9f9f9);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            if(w == oldw && h == oldh) return;

            // Centers a square of the shorter side; e.g. 800x600 gives size 600, ox 100, oy 0.
            int size = Math.min(w, h);
            this.size = size;
            path3 = getPath(size, size, (w - size) / 2, (h - size) / 2);

            // The gradient runs from y = size*17/600 to size*583/600. It is transparent up to 81%
            // and then jumps to solid 0xfff4f4f4. For size 600 the jump falls at 17 + 0.81*566 ≈
            // 475, which matches the button box top (600 - 17 - 108 = 475) when the view is
            // square.
            paint2.setShader(new LinearGradient(0, this.size * 17 / 600, 0, this.size * 583 / 600, new int[]{0x00ffffff, 0x00ffffff, 0xfff4f4f4, 0xfff4f4f4}, new float[]{0.0f, 0.81f, 0.81f, 1.0f}, Shader.TileMode.CLAMP));
        }

        /**
         * Rebuilds the same gradient with a new band color and redraws; it relies on size having
         * been set by onSizeChanged.
         */
        public void setButtonColor(int color){
            paint2.setShader(new LinearGradient(0, this.size * 17 / 600, 0, this.size * 583 / 600, new int[]{0x00ffffff, 0x00ffffff, color, color}, new float[]{0.0f, 0.81f, 0.81f, 1.0f}, Shader.TileMode.CLAMP));
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int w = getWidth();
            int h = getHeight();
            int size = Math.min(w, h);

            float x = getWidth() / 2;
            float y = getHeight() / 2;
            // Radius 283/600 of the shorter side, e.g. 283 for size 600, so the disc spans y 17 to
            // 583 in a square view.
            float r = size * 283/600;

            // The band paints the same circle over the white fill, so the band stays inside the
            // disc. The path is drawn only after onSizeChanged has built it.
            canvas.drawCircle(x, y, r, paint1);
            canvas.drawCircle(x, y, r, paint2);
            if(path3 != null){
                canvas.drawPath(path3, paint3);
            }
        }

        /**
         * Returns three closed subpaths whose points are fixed fractions of w and h, shifted by ox
         * and oy so the shape stays inside the centered square.
         */
        private Path getPath(int w, int h, int ox, int oy){
            Path path = new Path();
            path.moveTo(w*0.437f+ox, h*0.387f+oy);
            path.lineTo(w*0.263f+ox, h*0.387f+oy);
            path.lineTo(w*0.263f+ox, h*0.457f+oy);
            path.lineTo(w*0.423f+ox, h*0.457f+oy);
            path.lineTo(w*0.423f+ox, h*0.514f+oy);
            path.lineTo(w*0.263f+ox, h*0.514f+oy);
            path.lineTo(w*0.263f+ox, h*0.599f+oy);
            path.lineTo(w*0.446f+ox, h*0.599f+oy);
            path.lineTo(w*0.446f+ox, h*0.658f+oy);
            path.lineTo(w*0.196f+ox, h*0.658f+oy);
            path.lineTo(w*0.196f+ox, h*0.328f+oy);
            path.lineTo(w*0.437f+ox, h*0.328f+oy);
            path.lineTo(w*0.437f+ox, h*0.387f+oy);
            path.close();
            path.moveTo(w*0.792f+ox, h*0.561f+oy);
            path.cubicTo(w*0.786f+ox, h*0.58f+oy, w*0.777f+ox, h*0.596f+oy, w*0.766f+ox, h*0.609f+oy);
            path.lineTo(w*0.804f+ox, h*0.644f+oy);
            path.lineTo(w*0.768f+ox, h*0.682f+oy);
            path.lineTo(w*0.729f+ox, h*0.644f+oy);
            path.cubicTo(w*0.716f+ox, h*0.651f+oy, w*0.706f+ox, h*0.657f+oy, w*0.697f+ox, h*0.66f+oy);
            path.cubicTo(w*0.683f+ox, h*0.664f+oy, w*0.665f+ox, h*0.667f+oy, w*0.644f+ox, h*0.667f+oy);
            path.cubicTo(w*0.601f+ox, h*0.667f+oy, w*0.566f+ox, h*0.654f+oy, w*0.538f+ox, h*0.628f+oy);
            path.cubicTo(w*0.504f+ox, h*0.598f+oy, w*0.487f+ox, h*0.552f+oy, w*0.487f+ox, h*0.493f+oy);
            path.cubicTo(w*0.487f+ox, h*0.433f+oy, w*0.504f+ox, h*0.387f+oy, w*0.539f+ox, h*0.356f+oy);
            path.cubicTo(w*0.568f+ox, h*0.331f+oy, w*0.603f+ox, h*0.318f+oy, w*0.645f+ox, h*0.318f+oy);
            path.cubicTo(w*0.688f+ox, h*0.318f+oy, w*0.724f+ox, h*0.332f+oy, w*0.752f+ox, h*0.358f+oy);
            path.cubicTo(w*0.786f+ox, h*0.389f+oy, w*0.803f+ox, h*0.432f+oy, w*0.803f+ox, h*0.488f+oy);
            path.cubicTo(w*0.803f+ox, h*0.517f+oy, w*0.799f+ox, h*0.542f+oy, w*0.792f+ox, h*0.561f+oy);
            path.close();
            path.moveTo(w*0.667f+ox, h*0.606f+oy);
            path.cubicTo(w*0.671f+ox, h*0.605f+oy, w*0.676f+ox, h*0.603f+oy, w*0.682f+ox, h*0.6f+oy);
            path.lineTo(w*0.649f+ox, h*0.568f+oy);
            path.lineTo(w*0.684f+ox, h*0.531f+oy);
            path.lineTo(w*0.718f+ox, h*0.563f+oy);
            path.cubicTo(w*0.723f+ox, h*0.552f+oy, w*0.727f+ox, h*0.543f+oy, w*0.729f+ox, h*0.535f+oy);
            path.cubicTo(w*0.732f+ox, h*0.523f+oy, w*0.734f+ox, h*0.509f+oy, w*0.734f+ox, h*0.493f+oy);
            path.cubicTo(w*0.734f+ox, h*0.456f+oy, w*0.726f+ox, h*0.427f+oy, w*0.711f+ox, h*0.407f+oy);
            path.cubicTo(w*0.696f+ox, h*0.387f+oy, w*0.674f+ox, h*0.377f+oy, w*0.645f+ox, h*0.377f+oy);
            path.cubicTo(w*0.618f+ox, h*0.377f+oy, w*0.596f+ox, h*0.386f+oy, w*0.58f+ox, h*0.406f+oy);
            path.cubicTo(w*0.563f+ox, h*0.425f+oy, w*0.555f+ox, h*0.454f+oy, w*0.555f+ox, h*0.493f+oy);
            path.cubicTo(w*0.555f+ox, h*0.538f+oy, w*0.567f+ox, h*0.57f+oy, w*0.59f+ox, h*0.59f+oy);
            path.cubicTo(w*0.605f+ox, h*0.602f+oy, w*0.623f+ox, h*0.609f+oy, w*0.644f+ox, h*0.609f+oy);
            path.cubicTo(w*0.652f+ox, h*0.609f+oy, w*0.66f+ox, h*0.608f+oy, w*0.667f+ox, h*0.606f+oy);
            path.close();
            return path;
        }

    }
}
