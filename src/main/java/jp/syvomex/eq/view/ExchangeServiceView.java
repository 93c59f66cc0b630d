/*
 * Builds one row of fixed width: a square box with a centred logo, a column with a name line and
 * label/value rows, a small drawn arrow, a transparent layer over the whole row that reports taps,
 * and a one-pixel rule at the bottom. Every size comes from the row width through getSize, which
 * ini calls before building any view. Only the three-argument constructor runs ini, so the
 * setters, which return this for chaining, work only on rows made that way. setDetail rows are
 * appended below the name line in call order.
 */
package jp.syvomex.eq.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.syvomex.eq.R;
import jp.syvomex.eq.activity.CMActivity;

/** 交換ポイント表示用サービス */
@SuppressLint("ViewConstructor")
@SuppressWarnings("deprecation")
public class ExchangeServiceView extends RelativeLayout {
    //region  変数

    private static final int fillSize = ViewGroup.LayoutParams.MATCH_PARENT;
    private static final int wrapSize = ViewGroup.LayoutParams.WRAP_CONTENT;

    /**
     * Row width in pixels from the constructor; each size below is an integer fraction of it, so
     * every measurement is a whole number of pixels.
     */
    private int w;
    private int pad;
    private int iconW, detailW;
    private int logoW, indexH, indexText;
    private int listW, listH, listText;
    private int yaji, yajiL;
    private int thinMargin;

    private Context context;
    private Resources res;
    private int serviceId;
    /**
     * Kept for the click callback, which casts it to CMActivity, so the caller must pass that type
     * or a tap throws ClassCastException.
     */
    private Activity act;

    private TextView serviceNameView;
    private ImageView image;
    private LinearLayout clickView, detailView;
    //endregion

    //region  コンストラクタ・初期化

    /**
     * コンストラクタ
     *
     * @param c 画面上のオブジェクトを扱うContext
     */
    public ExchangeServiceView(Context c) {
        super(c);
    }

    /**
     * コンストラクタ
     *
     * @param act       呼び出し元
     * @param rootWidth CM等の幅情報
     */
    public ExchangeServiceView(Activity act, int rootWidth, int serviceId) {
        super(act.getApplicationContext());
        this.act = act;
        this.context = act.getApplicationContext();
        this.res = context.getResources();
        this.w = rootWidth;
        this.serviceId = serviceId;

        // getSize reads w, so this call must follow the field assignments above.
        ini();
    }

    private void getSize() {
        // Example with w = 1000: pad 20, iconW 220, detailW 630, logoW 202, indexH 55, indexText
        // 35, listW 233, listH 44, listText 33, yaji 36, yajiL 2; each division truncates toward
        // zero.
        pad = w * 2 / 100;
        iconW = w * 22 / 100;
        detailW = w * 63 / 100;
        logoW = iconW * 92 / 100;
        indexH = iconW / 4;
        indexText = indexH * 65 / 100;
        listW = detailW * 37 / 100;
        listH = indexH * 80/ 100;
        listText = listH * 75 / 100;
        yaji = w * 36 / 1000;
        // Once w is under 417, yaji drops below 15 and yajiL truncates to 0, which Paint draws as
        // a hairline stroke.
        yajiL = yaji * 7 / 100;
    }

    private void ini() {
        getSize();
        //項目の背景と内容
        addView(new LinearLayout(context) {
            {
                setPadding(pad, pad, pad, pad);
                setGravity(Gravity.CENTER);

                //画像部分
                addView(new RelativeLayout(context) {
                    {
                        setBackgroundResource(R.drawable.ex_service_icon);

                        //画像自体
                        addView(image = new ImageView(context) {
                            {
                                // FIT_XY stretches the logo to fill a logoW by logoW/2 box, a 2:1
                                // shape, whatever the image's own proportions.
                                setScaleType(ImageView.ScaleType.FIT_XY);
                            }
                        }, new RelativeLayout.LayoutParams(logoW, logoW / 2) {
                            {
                                addRule(CENTER_IN_PARENT);

                            }
                        });
                    }
                }, new LinearLayout.LayoutParams(iconW, iconW) {
                    {
                        setMargins(0, 0, pad, 0);
                    }
                });

                //詳細情報
                addView(detailView = new LinearLayout(context) {
                    {
                        // Children stack vertically: the name line of fixed height indexH first,
                        // then each row that setDetail appends.
                        setOrientation(VERTICAL);

                        addView(new LinearLayout(context) {
                            {
                                setPadding(indexText / 2, 0, 0, 0);

                                addView(serviceNameView = new TextView(context) {
                                    {
                                        // Text size is in raw pixels, so it scales with the row
                                        // width rather than with the user's font setting.
                                        setTextSize(TypedValue.COMPLEX_UNIT_PX, indexText);
                                        setTextColor(res.getColor(R.color.eq_activity_text));
                                    }
                                }, new LinearLayout.LayoutParams(wrapSize, wrapSize));
                            }
                        }, new LinearLayout.LayoutParams(fillSize, indexH));
                    }
                }, new LinearLayout.LayoutParams(detailW, wrapSize));

                //ボタン
                addView(new LinearLayout(context) {
                    {
                        setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                        addView(new View(context) {
                            @Override
                            public void onDraw(Canvas c) {
                                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                                paint.setColor(0xffff7500);
                                paint.setStrokeWidth(yajiL);
                                // With yaji 36 and yajiL 2 the lines run from (2,2) to (34,18) and
                                // from (34,17) to (2,34), forming a right-pointing chevron inset
                                // by one stroke width from the square's edges.
                                c.drawLine(yajiL, yajiL, yaji - yajiL, yaji / 2, paint);
                                c.drawLine(yaji - yajiL, yaji / 2 - yajiL / 2, yajiL, yaji - yajiL, paint);
                            }
                        }, new LinearLayout.LayoutParams(yaji, yaji));
                    }
                }, new RelativeLayout.LayoutParams(fillSize, iconW));
            }
        }, new LinearLayout.LayoutParams(fillSize, fillSize));

        //クリックイベント
        addView(clickView = new LinearLayout(context) {
            {
                // Added after the content, so this layer sits on top of it and receives taps over
                // the whole row.
                setBackgroundResource(R.drawable.ex_list_back);

                setOnClickListener(new OnClickListener() {
                    // Passes this row's serviceId to the hosting activity on each tap.
                    @Override
                    public void onClick(View v) {
                        ((CMActivity) act).exchangeClick(serviceId);
                    }
                });

            }
        }, new RelativeLayout.LayoutParams(fillSize, fillSize) {
            {
                addRule(RelativeLayout.ALIGN_PARENT_TOP);
            }
        });

        //罫線
        addView(new LineView(context, w), new RelativeLayout.LayoutParams(w, 1) {
            {
                addRule(ALIGN_PARENT_BOTTOM);
            }
        });
    }
    //endregion

    //region  その他の関数

    /**
     * 詳細項目（見出しと内容）を追加
     *
     * @param midashi 見出しの文字列リソース
     * @param title   内容の文字列リソース
     */
    public ExchangeServiceView setDetail(int midashi, int title) {
        // Resolves the string resource and delegates to the String overload.
        return setDetail(midashi, res.getString(title));
    }

    public ExchangeServiceView setDetail(int midashi, String content) {
        // Appends one row: a listW by listH box showing the midashi text centred, a half-pad gap,
        // then the content text, with a half-pad bottom margin under the row. With w = 1000 the
        // box is 233 by 44 px with 33 px text.
        detailView.addView(new LinearLayout(context) {
            {
                setGravity(Gravity.TOP);
                addView(new LinearLayout(context) {
                    {
                        setBackgroundResource(R.drawable.ex_list_orange);
                        setGravity(Gravity.CENTER);
                        addView(new TextView(context) {
                            {
                                setGravity(Gravity.CENTER);
                                setTextSize(TypedValue.COMPLEX_UNIT_PX, listText);
                                setTextColor(res.getColor(R.color.quiz_data_text));
                                // setText(int) treats midashi as a string resource id, so it must
                                // name a resource rather than a number to display.
                                setText(midashi);
                            }
                        }, new LinearLayout.LayoutParams(wrapSize, wrapSize));
                    }
                }, new LinearLayout.LayoutParams(listW, listH) {
                    {
                        setMargins(0, 0, pad / 2, 0);
                    }
                });
                addView(new TextView(context) {
                    {
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, listText);
                        setTextColor(res.getColor(R.color.eq_login_text));
                        setText(content);
                        setLayoutParams(new LinearLayout.LayoutParams(wrapSize, wrapSize));
                    }
                });
            }
        }, new LinearLayout.LayoutParams(fillSize, wrapSize) {
            {
                setMargins(0, 0, 0, pad / 2);
            }
        });
        return this;
    }

    /**
     * サービス名を設定
     *
     * @param serviceName サービス名
     */
    public ExchangeServiceView setServiceName(String serviceName) {
        serviceNameView.setText(serviceName);
        return this;
    }

    public ExchangeServiceView setImage(int resID) {
        image.setImageResource(resID);
        return this;
    }

    public ExchangeServiceView setImage(Bitmap icon) {
        image.setImageBitmap(icon);
        return this;
    }

    public void setViewClickable(boolean clickable) {
        // The null check covers rows made with the one-argument constructor; passing false stops
        // the layer from reporting taps, so exchangeClick is not called.
        if (clickView != null) clickView.setClickable(clickable);
    }

    //endregion
}
