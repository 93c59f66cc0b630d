/*
 * Builds news list rows, each a headline, a publish time and a thumbnail, with every size scaled
 * from a pixel width and an orientation given by the caller. getView inflates and styles a row
 * only when it is not handed a recycled view, and keeps the row's three views in a ViewHolder tag;
 * every call then sets just the two texts and the image URL. Thumbnails load through Volley. All
 * adapters share one RequestQueue held in a static field, and each adapter builds its own
 * ImageLoader with a NewsImageCache.
 */
package jp.syvomex.eq.news;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;

import java.util.List;

import jp.syvomex.eq.R;

public class NewsArrayAdapter extends ArrayAdapter<NewsData> {

    /**
     * Pixel width that sizes are scaled from, mostly in thousandths with integer division. For
     * example, width 1080 gives a portrait title text size of 49*1080/1000 = 52 px.
     */
    private int dispWidth;
    // Volley
    private static RequestQueue requestQueue;
    /**
     * Per-adapter loader placed over the shared queue, so each adapter has its own NewsImageCache.
     */
    private ImageLoader imageLoader;

    private LayoutInflater layoutInflater;
    Resources res;
    /**
     * Expected to be Configuration.ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE; any other value
     * skips every orientation-specific size and keeps the layout's own.
     */
    private int configOrientation;

    public NewsArrayAdapter(Context context, int textViewResourceId, final List<NewsData> objects, int width, int orientation) {
        super(context, textViewResourceId, objects);
        res = context.getResources();
        dispWidth = width;
        configOrientation = orientation;
        layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Volley初期化
        if (requestQueue == null) {
            // The queue is created once per process from the application context, so the static
            // field does not keep an activity alive.
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        imageLoader = new ImageLoader(requestQueue, new NewsImageCache());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        NewsData item = (NewsData)getItem(position);

        // Styling happens only in this branch, so setWidth and setConfigOrientation affect only
        // rows inflated afterwards; recycled rows keep the sizes they were built with.
        if(convertView == null) {
            convertView = layoutInflater.inflate(R.layout.midashi_style, null);

            // タイトル
            TextView tv = (TextView)convertView.findViewById(R.id.newsMidashi);
            tv.setTextColor(res.getColor(R.color.eq_activity_text));
            // The 0* term adds nothing, so left padding is 24/1000 of the width; at 1080 px the
            // paddings come to 25, 16, 12 and 4 px.
            tv.setPadding(0*dispWidth/1000 + 24*dispWidth/1000, 15*dispWidth/1000, 12*dispWidth/1000, 4*dispWidth/1000);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            if(configOrientation == Configuration.ORIENTATION_PORTRAIT) {
                // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so these sizes are raw pixels rather than
                // sp.
                tv.setTextSize(0, 49*dispWidth/1000);
                // In portrait the text takes 18/24 of the width and the image 6/24; at 1080 px
                // that is 810 and 270 px.
                tv.setWidth(18*dispWidth/24);
                tv.setLines(3);
            } else if(configOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                tv.setTextSize(0, 28*dispWidth/1000);
                // In landscape the text takes 6/16 of the width and the image 2/16 squared; at
                // 1920 px that is 720 and 240 px.
                tv.setWidth(6 * dispWidth / 16);
                tv.setLines(2);
                tv.setBackgroundColor(Color.WHITE);
            }

            // 配信時刻
            TextView tv2 = (TextView)convertView.findViewById(R.id.newsPublishTime);
            tv2.setTextColor(res.getColor(R.color.eq_mypage_bar_stroke));
            tv2.setPadding(24*dispWidth/1000, 0, 12*dispWidth/1000, 0);
            if(configOrientation == Configuration.ORIENTATION_PORTRAIT) {
                tv2.setTextSize(0, 33*dispWidth/1000);
                tv2.setWidth(18 * dispWidth / 24);
            } else if(configOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                tv2.setTextSize(0, 21*dispWidth/1000);
                tv2.setWidth(6*dispWidth/16);
                tv2.setBackgroundColor(Color.WHITE);
            }

            // サムネイル
            NetworkImageView nIv = (NetworkImageView)convertView.findViewById(R.id.newsImage);
            if(configOrientation == Configuration.ORIENTATION_PORTRAIT) {
                nIv.setLayoutParams(new LinearLayout.LayoutParams(6*dispWidth/24, 6*dispWidth/24));
            } else if(configOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                nIv.setLayoutParams(new LinearLayout.LayoutParams(2 * dispWidth / 16, dispWidth / 8));
                nIv.setBackgroundColor(Color.WHITE);
            }
            nIv.setScaleType(ImageView.ScaleType.CENTER_CROP);

            holder = new ViewHolder();
            holder.textView = tv;
            holder.textView2 = tv2;
            holder.networkImageView = nIv;

            // The tag lets later calls that receive this view as convertView skip the lookups and
            // styling.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        holder.textView.setText(item.getMidashi());
        holder.textView2.setText(item.getPublishTime());

        // Items must return a non-null thumbnail URL, since replace is called on it unchecked.
        String thumbnailUrl = item.getThumbnailUrl();
        // HTTPSに置換
        thumbnailUrl = thumbnailUrl.replace("http://", "https://");
        // サムネイル
        holder.networkImageView.setImageUrl(thumbnailUrl, imageLoader);

        return convertView;
    }


    private class ViewHolder {
        TextView textView;
        TextView textView2;
        NetworkImageView networkImageView;
    }

    /**
     * @param width 表示幅
     */
    public void setWidth(int width) {
        // The new width reaches only rows inflated after this call.
        dispWidth = width;
    }

    public void setConfigOrientation(int orientation) {
        configOrientation = orientation;
    }

}
