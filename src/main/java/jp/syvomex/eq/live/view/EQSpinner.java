/*
 * A Spinner that shows a string array and scales its padding and text size from displayMinSize,
 * using the spinner layout for the closed view and spinner_items for each dropdown row. Padding is
 * 1.6% and text size 4% of displayMinSize in pixels, both computed in integer maths; for 1080 that
 * gives 17 px of padding and 43 px text.
 */
package jp.syvomex.eq.live.view;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import jp.syvomex.eq.R;

public class EQSpinner extends Spinner {
    private Activity act;
    private Context context;
    private int displayMinSize;
    private int padding;

    public EQSpinner(Activity act, String[] mDataList, int displayMinSize) {
        super(act.getApplicationContext());

        this.act = act;
        this.context = act.getApplicationContext();
        this.displayMinSize = displayMinSize;
        // Multiplying before dividing keeps precision: 1080 × 16 / 1000 = 17, whereas 1080 / 1000
        // × 16 would give 16.
        this.padding = displayMinSize * 16 / 1000;

        setAdapter(new EQSpinnerAdapter(mDataList));
    }

    public class EQSpinnerAdapter extends ArrayAdapter {
        private String[] mDataList;
        public EQSpinnerAdapter(String[] mDataList) {
            super(act, R.layout.spinner, mDataList);
            this.mDataList = mDataList;
        }

        @Override
        public int getCount() {
            // A null array gives an empty spinner, so getView is never asked for a row.
            return mDataList == null ? 0 : mDataList.length;
        }
        @Override
        public Object getItem(int position) {
            return mDataList == null ? null : mDataList[position];
        }
        @Override
        public long getItemId(int id) { return 0; }

        @Override
        public View getView(int position, View convertView, ViewGroup parent){
            // A recycled view is reused as it is; a layout is inflated only when none is passed
            // in.
            if(convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.spinner, null);
            }
            RelativeLayout wrap = (RelativeLayout) convertView.findViewById(R.id.spinner_wrap);
            // Padding and text size are set again on every call, so a recycled view always matches
            // the current displayMinSize.
            wrap.setPadding(padding, padding, padding, padding);
            final String txt = mDataList[position];
            TextView textView = (TextView)convertView.findViewById(R.id.spinner_text);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, displayMinSize * 40 / 1000);
            textView.setText(txt);

            return convertView;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            if(convertView == null) {
                // Dropdown rows use their own layout and ids but the same padding and text sizing
                // as the closed view.
                convertView = LayoutInflater.from(context).inflate(R.layout.spinner_items, null);
            }
            RelativeLayout wrap = (RelativeLayout) convertView.findViewById(R.id.spinner_item_wrap);
            wrap.setPadding(padding, padding, padding, padding);
            final String txt = mDataList[position];
            TextView textView = (TextView)convertView.findViewById(R.id.spinner_item_text);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, displayMinSize * 40 / 1000);
            textView.setText(txt);

            return convertView;
        }
    }
}
