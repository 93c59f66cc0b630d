/*
 * Shows a full-screen dimmed overlay with a centered rounded box that holds caller-supplied
 * content and, when the footer flag is set at construction, a bottom row of buttons. Every size
 * comes from the width passed to the constructor, which calls ini once to build the view tree and
 * leave the overlay hidden. Callers chain setText, addV and the button setters, then call show. A
 * tap on the dim backdrop hides the overlay unless preventClose is in effect, while taps inside
 * the box are swallowed. The button methods do nothing when no footer was built.
 */
package jp.syvomex.eq.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import jp.syvomex.eq.R;

public class EQAlertDialog extends RelativeLayout {

    private static final int MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT;
    private static final int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;

    private Context context;
    private Resources res;
    private Activity act;

    private RelativeLayout contentView;
    private TextView content;
    private LinearLayout buttonLayout;
    private LinearLayout closeButton;
    private LinearLayout positiveButton;

    private boolean closable = true;
    private int pad;
    private int width;
    private boolean showFooter;

    public EQAlertDialog(Context context) {
        super(context);
    }

    public EQAlertDialog(Activity act, int alertBoxWidth, boolean isLayoutVertical){
        super(act.getApplicationContext());
        this.act = act;
        this.context = act.getApplicationContext();
        this.res = context.getResources();
        this.width = alertBoxWidth;
        this.showFooter = isLayoutVertical;
        ini();
    }

    private void ini(){
        // Starts GONE, so the overlay stays invisible and takes no layout space until show is
        // called.
        hide();
        setBackgroundColor(0xcc000000);
        setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        // Backdrop tap closes the overlay; preventClose and allowClose later replace this
        // listener.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
            }
        });

        // Worked example for width 1000: box 850x450, pad 63 (850*75/1000 = 63.75, truncated),
        // corner radius 20, footer height 229 (850*27/100 = 229.5, truncated).
        final int WIDTH = width * 85 / 100;
        final int HEIGHT = width * 45 / 100;
        pad = WIDTH * 75 / 1000;
        final int RADIUS = width * 20 / 1000;
        final int FOOTER_H = WIDTH * 27 / 100;

        //dialog
        addView(
                new RelativeLayout(context){
                    {
                        // An empty listener makes the box clickable, so it consumes taps inside it
                        // and they never reach the backdrop listener that would hide the overlay.
                        setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        });
                        addView(

                                new View(context){
                                    // Draws in the fixed WIDTH x HEIGHT box rather than the view's
                                    // measured size; the two match because the box is laid out at
                                    // exactly those dimensions.
                                    @Override
                                    public void onDraw(Canvas canvas) {
                                        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
                                        p.setColor(0xffffffff);
                                        p.setStyle(Paint.Style.FILL);
                                        canvas.drawRoundRect(new RectF(0, 0, WIDTH, HEIGHT), RADIUS, RADIUS, p);

                                        // Border stroke width and inset, e.g. WIDTH 850 gives w =
                                        // 16 and margin = 16/2*3 = 24; the integer division
                                        // happens before the multiply.
                                        int w = WIDTH / 52;
                                        int margin = w/2*3;
                                        p.setColor(res.getColor(R.color.quiz_data_text));
                                        p.setStyle(Paint.Style.STROKE);
                                        p.setStrokeWidth(w);
                                        canvas.drawRoundRect(new RectF(margin, margin, WIDTH - margin, HEIGHT - margin), RADIUS, RADIUS, p);
                                    }
                                },
                                new LayoutParams(MATCH_PARENT, MATCH_PARENT)
                        );
                        addView(
                                new LinearLayout(context){
                                    {
                                        setPadding(2, 2, 2, 2);
                                        setOrientation(VERTICAL);
                                        addView(
                                                new ScrollView(context){
                                                    {
                                                        // Stretches contentView to at least the viewport
                                                        // height, so its CENTER gravity centers short
                                                        // content vertically instead of leaving it at the
                                                        // top.
                                                        setFillViewport(true);
                                                        addView(
                                                                contentView = new RelativeLayout(context){
                                                                    {
                                                                        // With a footer, the bottom padding equals the
                                                                        // footer height, so content is not covered by the
                                                                        // footer that overlays the bottom of the box.
                                                                        setPadding(pad, pad, pad, showFooter ? FOOTER_H : 0);
                                                                        setGravity(Gravity.CENTER);
                                                                    }
                                                                }
                                                                ,
                                                                new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
                                                        );
                                                    }
                                                },
                                                new LayoutParams(MATCH_PARENT, WRAP_CONTENT)
                                        );
                                    }
                                },
                                new LayoutParams(MATCH_PARENT, MATCH_PARENT)
                        );
                        // buttonLayout is created only here; when it stays null, addButton,
                        // setCloseButton and setPositiveButton return without adding anything.
                        if(showFooter){
                            addView(
                                    //footer
                                    buttonLayout = new LinearLayout(context){
                                        {
                                            setPadding(pad, pad, pad, pad);
                                        }
                                    },
                                    new RelativeLayout.LayoutParams(WIDTH, FOOTER_H){
                                        {
                                            // Pinned to the box bottom and added after the scroll
                                            // area, so it is drawn on top of it.
                                            addRule(ALIGN_PARENT_BOTTOM);
                                        }
                                    }
                            );
                        }
                    }
                },
                new RelativeLayout.LayoutParams(WIDTH, HEIGHT){
                    {
                        // The box is centered in the full-screen overlay.
                        addRule(CENTER_IN_PARENT);
                    }
                }
        );
    }

    public void show(){
        setVisibility(VISIBLE);
    }

    public void hide(){
        setVisibility(GONE);
    }

    /**
     * Appends v after any existing content, including the text view from setText; returns this for
     * chaining.
     */
    public EQAlertDialog addV(View v){
        contentView.addView(v);
        return this;
    }

    /**
     * Clears every child of the content area, including a text view added by setText.
     */
    public void removeV(){
        contentView.removeAllViews();
    }

    public EQAlertDialog setText(final int resId){
        return setText(res.getString(resId));
    }

    /**
     * The first call creates the text view and adds it to the content area; later calls only
     * change its text.
     */
    public EQAlertDialog setText(final String text){
        if(content != null) {
            content.setText(text);
            return this;
        }
        contentView.addView(content = new TextView(context){
            {
                setTextColor(res.getColor(R.color.eq_activity_text));
                // Size is in raw pixels, derived from the box width; e.g. width 1000 gives 47 px.
                setTextSize(TypedValue.COMPLEX_UNIT_PX, width / 21);
                setText(text);
            }
        });
        return this;
    }

    public EQAlertDialog addButton(View v){
        if(buttonLayout != null){
            buttonLayout.addView(v);
        }
        return this;
    }

    public EQAlertDialog setCloseButton(int textId_){
        return setCloseButton(textId_, null);
    }
    /**
     * Any earlier close button is removed first, so at most one exists. The button takes weight 1,
     * so it shares the row equally with the other buttons. A tap hides the overlay before calling
     * the optional listener.
     */
    public EQAlertDialog setCloseButton(int textId_, final OnClickListener listener){
        if(buttonLayout == null) return this;
        final int TEXT_ID = textId_;
        if(closeButton != null){
            buttonLayout.removeView(closeButton);
            closeButton = null;
        }
        buttonLayout.addView(
                closeButton = new LinearLayout(context){
                    {
                        setGravity(Gravity.CENTER);
                        setBackgroundResource(R.drawable.retry_button);
                        addView(
                                new WhiteTextView(context){
                                    {
                                        setTextSize(TypedValue.COMPLEX_UNIT_PX, width / 23);
                                        // Keeps the label from taking the tap, so the enclosing
                                        // button's click listener receives it.
                                        setClickable(false);
                                        setText(TEXT_ID);
                                    }
                                },
                                new LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
                        );
                        setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                hide();
                                if(null != listener){
                                    listener.onClick(view);
                                }
                            }
                        });
                    }
                },
                new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT, 1){
                    {
                        // Horizontal gap of pad/3 on each side, e.g. pad 63 gives 21 px.
                        setMargins(pad / 3, 0, pad / 3, 0);
                    }
                }
        );
        return this;
    }

    /**
     * GONE removes the button from the weighted row, so the remaining buttons expand to fill it.
     */
    public EQAlertDialog hideCloseButton(){
        if(closeButton != null) {
            closeButton.setVisibility(GONE);
        }
        return this;
    }

    /**
     * Works like setCloseButton: it replaces any earlier positive button, gives it weight 1, and
     * hides the overlay before calling listener.
     */
    public EQAlertDialog setPositiveButton(final int textId_, final OnClickListener listener){
        final int TEXT_ID = textId_;

        if(buttonLayout == null) return this;


        if(positiveButton != null){
            buttonLayout.removeView(positiveButton);
            positiveButton = null;
        }
        buttonLayout.addView(
                positiveButton = new LinearLayout(context){
                    {
                        setGravity(Gravity.CENTER);
                        setBackgroundResource(R.drawable.next_button);
                        addView(
                                new WhiteTextView(context){
                                    {
                                        setTextSize(TypedValue.COMPLEX_UNIT_PX, width / 23);
                                        setClickable(false);
                                        setText(TEXT_ID);
                                    }
                                },
                                new LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
                        );
                        setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                hide();
                                listener.onClick(view);
                            }
                        });
                    }
                }
                ,
                new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT, 1){
                    {
                        setMargins(pad / 3, 0, pad / 3, 0);
                    }
                }
        );
        return this;
    }

    public EQAlertDialog hidePositiveButton(){
        if(positiveButton != null) {
            positiveButton.setVisibility(GONE);
        }
        return this;
    }

    /**
     * Swaps in a listener that does nothing, so backdrop taps are still consumed but no longer
     * close the overlay. The buttons still hide it; closable only records the state for
     * isClosable.
     */
    public EQAlertDialog preventClose(){
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        closable = false;
        return this;
    }

    /**
     * Restores the backdrop-tap-to-hide behavior set up in ini.
     */
    public EQAlertDialog allowClose(){
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
            }
        });
        closable = true;
        return this;
    }

    /**
     * Reflects the last preventClose or allowClose call; it is true by default.
     */
    public boolean isClosable() {
        return closable;
    }


}
