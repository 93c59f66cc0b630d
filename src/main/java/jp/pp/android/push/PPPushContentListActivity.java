/*
 * Shows the contents already notified, newest first, under a header with an optional app icon, and
 * opens a content through PPPushService when its row is tapped. onCreate builds the list, header
 * and adapter once. onResume calls updateList, which reloads the store, maps each record to a
 * ContentItem, sorts the items and refills the adapter. The header occupies list position 0, so
 * item clicks subtract one from the position to index the adapter.
 */
package jp.pp.android.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PPPushContentListActivity extends Activity implements AdapterView.OnItemClickListener {
	public static final String KEY_CONTENT_ID = "content_id";
	public static final String KEY_CONTENT_LINK = "content_link";
	/**
	 * Records last loaded from NotifiedContentsStore; each updateList replaces them.
	 */
	List<NotificationInfo> listData;
	ContentListAdapter adapter;
	View noContentView;
	private int iconId;

	public PPPushContentListActivity() {
	}

	private void updateList() {
		Context ctx = getApplicationContext();

		listData = NotifiedContentsStore.loadNotified(ctx, false);
		List<ContentItem> reverseList = new ArrayList<ContentItem>();

		if (listData != null) {
			for (NotificationInfo info : listData) {
				ContentItem item = new ContentItem();
				item.title = info.title;
				item.detail = info.text;
				item.date = info.notifiedDate;
				item.contentId = info.contentId;
				item.clickArgument = info.destination;
				item.impressionCount = info.impCount;
				item.clickCount = info.clickCount;
				reverseList.add(item);
			}
		}

		// 日付の新しい順に並べる
		Collections.sort(reverseList, new Comparator<Object>() {

			@Override
			public int compare(Object lhs, Object rhs) {
				ContentItem lItem = (ContentItem) lhs;
				ContentItem rItem = (ContentItem) rhs;
				// Dates are compared as text, newest first. This matches time order for the
				// zero-padded "yyyy/MM/dd HH:mm" form the receiver parses notifiedDate with.
				return rItem.date.compareTo(lItem.date);
			}

		});

		// Clearing and refilling the adapter's own list, then notifying it, refreshes the rows
		// without creating a new adapter.
		adapter.items.clear();
		adapter.items.addAll(reverseList);
		adapter.notifyDataSetChanged();
		// The no-content message sits in the header and shows only when no records were loaded.
		noContentView.setVisibility(reverseList.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceHelper.getResourceId("jp.pp.android.push", "layout", "jp_pp_android_push_content_list"));

		int resId = ResourceHelper.getResourceId("jp.pp.android.push", "id", "jp_pp_android_push_content_list_lv");
		int resId2 = ResourceHelper.getResourceId("jp.pp.android.push", "id", "jp_pp_android_push_content_nocontent_tv");

		ListView list = (ListView) findViewById(resId);

		// カスタムヘッダ
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View header = inflater.inflate(
				ResourceHelper.getResourceId("jp.pp.android.push", "layout", "jp_pp_android_push_content_list_header"),
				list, false);
		ImageView iconImageView = (ImageView) header.findViewById(ResourceHelper.getResourceId("jp.pp.android.push",
				"id", "jp_pp_android_push_content_list_icon"));
		Drawable iconDrawable = null;

		// An icon id of 0, or any failure loading the drawable, hides the icon instead of ending
		// onCreate.
		try {
			Intent intent = getIntent();
			if (intent != null) {
				iconId = intent.getIntExtra("icon_key", 0);
				if (iconId != 0) {
					iconDrawable = getResources().getDrawable(iconId);
				}
			}
		} catch (Exception e) {
			iconDrawable = null;
		}
		if (iconDrawable != null) {
			iconImageView.setImageDrawable(iconDrawable);
			iconImageView.setVisibility(View.VISIBLE);
		} else {
			iconImageView.setVisibility(View.GONE);
		}

		noContentView = header.findViewById(resId2);

		// Added as not selectable, the header still takes list position 0.
		list.addHeaderView(header, null, false);

		// The adapter starts empty; rows appear only after updateList runs in onResume.
		adapter = new ContentListAdapter(this, null);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// ヘッダがpos0なので除外する
		if (position == 0) {
			return;
		}

		// Position 0 is the header, so position 1, the first content row, maps to adapter item 0.
		String contentId = ((ContentItem) adapter.getItem(position - 1)).contentId;
		String clickArgument = ((ContentItem) adapter.getItem(position - 1)).clickArgument;
		// The content id and its click argument go to PPPushService as the KEY_CONTENT_ID and
		// KEY_CONTENT_LINK extras.
		Intent intent = new Intent(getApplicationContext(), PPPushService.class);
		intent.putExtra(KEY_CONTENT_ID, contentId);
		intent.putExtra(KEY_CONTENT_LINK, clickArgument);
		startService(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateList();
	}

	public static final class ContentListAdapter extends BaseAdapter {

		/**
		 * Resolves the row colors once: impColor for contents never clicked and clickColor for
		 * those whose click count is above zero. Items start empty and the activity fills them.
		 */
		public ContentListAdapter(Context context, List<ContentItem> list) {
			inflater = (LayoutInflater) context.getSystemService("layout_inflater");
			items = new ArrayList<ContentItem>();

			int resIdImp = ResourceHelper.getResourceId("jp.pp.android.push", "color", "jp_pp_android_push_imp");
			int resIdClick = ResourceHelper.getResourceId("jp.pp.android.push", "color", "jp_pp_android_push_click");

			Resources res = context.getResources();
			impColor = res.getColor(resIdImp);
			clickColor = res.getColor(resIdClick);
		}

		final List<ContentItem> items;
		final LayoutInflater inflater;
		final int impColor;
		final int clickColor;

		@Override
		public final int getCount() {
			return items.size();
		}

		@Override
		public final Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			RowHolder holder;
			TextView titleTv;
			TextView detailTv;
			TextView dateTv;

			View row;
			// A new row is inflated only when no recycled view is offered. Its text views are kept
			// in a RowHolder tag so that recycled rows skip the lookups.
			if (convertView == null) {
				int content_list_row = ResourceHelper.getResourceId("jp.pp.android.push", "layout",
						"jp_pp_android_push_content_list_row");
				int resIdTitleTv = ResourceHelper.getResourceId("jp.pp.android.push", "id",
						"jp_pp_android_push_content_list_row_title_tv");
				int resIdDetailTv = ResourceHelper.getResourceId("jp.pp.android.push", "id",
						"jp_pp_android_push_content_list_row_detail_tv");
				int resIdDateTv = ResourceHelper.getResourceId("jp.pp.android.push", "id",
						"jp_pp_android_push_content_list_row_date_tv");

				row = inflater.inflate(content_list_row, parent, false);
				titleTv = (TextView) row.findViewById(resIdTitleTv);
				detailTv = (TextView) row.findViewById(resIdDetailTv);

				dateTv = (TextView) row.findViewById(resIdDateTv);

				holder = new RowHolder();
				holder.titleView = titleTv;
				holder.detailView = detailTv;
				holder.dateView = dateTv;

				row.setTag(holder);
			} else {
				row = convertView;
				holder = (RowHolder) row.getTag();
				titleTv = holder.titleView;
				detailTv = holder.detailView;
				dateTv = holder.dateView;
			}

			ContentItem item = items.get(position);
			titleTv.setText(item.title);
			detailTv.setText(item.detail);
			dateTv.setText(item.date);

			// Both branches set the color because a recycled row keeps the color of its previous
			// content; the date keeps the layout's color.
			if (item.clickCount > 0) {
				titleTv.setTextColor(clickColor);
				detailTv.setTextColor(clickColor);
			} else {
				titleTv.setTextColor(impColor);
				detailTv.setTextColor(impColor);
			}

			return row;
		}

		public static final class RowHolder {
			TextView titleView;
			TextView detailView;
			TextView dateView;
		}

	}

	/**
	 * One row's data, copied from a NotificationInfo record; date holds the notified date as
	 * stored text, which is what the sort compares.
	 */
	public static final class ContentItem {
		String title;
		String detail;
		String date;
		String contentId;
		String clickArgument;
		int impressionCount;
		int clickCount;
	}

}
