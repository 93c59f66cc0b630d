/*
 * Backs a list of rows that each show a bitmap, a title and an explanation taken from a
 * CMItemBean. getView reuses the recycled row when one is given and inflates cm_list otherwise,
 * then looks up the three views and fills them from the item at that position.
 */
package jp.syvomex.eq.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jp.syvomex.eq.R;

public class CMArrayAdapter extends ArrayAdapter<CMItemBean> {

	private LayoutInflater mInflater;
	private TextView mTitle;
	private TextView mExplain;
	private ImageView mImage;

	/**
	 * コンストラクタ
	 */
	public CMArrayAdapter(Context context, List<CMItemBean> objects) {
		// The resource id 0 is never used to build rows, because getView below inflates cm_list
		// itself.
		super(context, 0, objects);
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * 画像・タイトル・説明を1行分描画する。
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflation happens only without a recycled view, so a reused row keeps its existing
			// cm_list layout.
			convertView = mInflater.inflate(R.layout.cm_list, null);
		}

		// カレントのデータを取得
		CMItemBean item = this.getItem(position);
		// For a null item the row is returned untouched and keeps whatever it last displayed.
		if (item != null) {
			// These fields are reassigned on every call, so they only hold the views of the row
			// most recently bound.
			mImage = (ImageView) convertView.findViewById(R.id.cm_image);
			mTitle = (TextView) convertView.findViewById(R.id.cm_title);
			mExplain = (TextView) convertView.findViewById(R.id.cm_explain);

			mImage.setImageBitmap(item.getImage());
			mTitle.setText(item.getTitle());
			mExplain.setText(item.getExplain());
		}
		return convertView;
	}
}
