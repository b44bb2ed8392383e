/*
 * Shows one level of a tag picker in which each entry is either a single TagItemBean or a
 * DoubleTagItemBean that puts two tags in one row. The level number picks one of three border and
 * text-color styles. Tapping a tag records its tagIndex as selected and redraws the list. It then
 * passes the Handler a message that carries either the tag's id (no children) or its child text
 * (more levels to show). Rows are recycled through view holders stored as the row's tag, and the
 * holder's type keeps single and double layouts apart.
 */
package com.dranevex.izichan.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.bean.DoubleTagItemBean;
import com.dranevex.izichan.bean.TagItemBean;

import java.util.ArrayList;

public class GroupTagAdapter extends BaseAdapter {
	private ArrayList<Object> list;
	/**
	 * Level number of this list, which drives the style choice and the arg1 sent to the Handler.
	 */
	private int index;
	private Activity mActivity;
	private LayoutInflater inflater;
	/**
	 * -1 means nothing is highlighted until a tag is tapped or setSelectedIndex is called.
	 */
	private int selectedIndex = -1;

	private Handler mHandler;

	public GroupTagAdapter(Activity activity, ArrayList<Object> lst, int index,
			Handler handler) {
		mActivity = activity;
		list = lst;
		this.index = index;
		inflater = LayoutInflater.from(mActivity);
		mHandler = handler;

		setItemStyle();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	/**
	 * Filled once by setItemStyle from the constructor and read on every bind to draw normal and
	 * selected tags.
	 */
	int tagDrawableId, tagSelectedDrawableId, tagTextColor, tagSelectedTextColor;

	private void setItemStyle() {
		tagDrawableId = R.drawable.border_tag_1;
		tagSelectedDrawableId = R.drawable.border_tag_1_selected;
		tagTextColor = mActivity.getResources().getColor(
				R.color.tag_text_and_border_level_1);
		tagSelectedTextColor = Color.WHITE;

		// Level 4 gives 4 % 3 = 1, which is style 1, level 5 gives style 2 and level 6 gives style
		// 3. The defaults set above equal style 1, so a negative index, whose remainder is
		// negative in Java, still gets a style.
		int iMod = index % 3;
		if (iMod == 1) {
			tagDrawableId = R.drawable.border_tag_1;
			tagSelectedDrawableId = R.drawable.border_tag_1_selected;
			tagTextColor = mActivity.getResources().getColor(
					R.color.tag_text_and_border_level_1);
			tagSelectedTextColor = Color.WHITE;

		} else if (iMod == 2) {
			tagDrawableId = R.drawable.border_tag_2;
			tagSelectedDrawableId = R.drawable.border_tag_2_selected;
			tagTextColor = mActivity.getResources().getColor(
					R.color.tag_text_and_border_level_2);
			tagSelectedTextColor = Color.WHITE;

		} else if (iMod == 0) {
			tagDrawableId = R.drawable.border_tag_3;
			tagSelectedDrawableId = R.drawable.border_tag_3_selected;
			tagTextColor = mActivity.getResources().getColor(
					R.color.tag_text_and_border_level_3);
			tagSelectedTextColor = Color.WHITE;

		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Object obj = list.get(position);
		if (obj instanceof DoubleTagItemBean) {

			final DoubleTagItemBean doubleItem = (DoubleTagItemBean) obj;

			DoubleItemViewHolder doubleHolder = null;

			// A recycled view is reused only if its tag is a double holder. A view that held a
			// single row is discarded and replaced by a freshly inflated double layout.
			if (convertView != null
					&& DoubleItemViewHolder.class.isInstance(convertView
							.getTag())) {
				doubleHolder = (DoubleItemViewHolder) convertView.getTag();
			} else {
				convertView = inflater.inflate(R.layout.item_tag_1_double,
						null);

				doubleHolder = new DoubleItemViewHolder();

				doubleHolder.txt1 = (TextView) convertView
						.findViewById(R.id.txt1);
				doubleHolder.txt2 = (TextView) convertView
						.findViewById(R.id.txt2);

				// These listeners read the tag stored on each TextView, which is set again on
				// every bind, so a recycled view reports the item it is currently bound to.
				doubleHolder.txt1.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						getSelectedTag((TagItemBean) v.getTag());
					}
				});
				doubleHolder.txt2.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						getSelectedTag((TagItemBean) v.getTag());
					}
				});
				convertView.setTag(doubleHolder);
			}
			doubleHolder.txt1.setText(doubleItem.tag1.tagName);
			doubleHolder.txt2.setText(doubleItem.tag2.tagName);
			doubleHolder.txt1.setTag(doubleItem.tag1);
			doubleHolder.txt2.setTag(doubleItem.tag2);

			// Only one tag can be selected at a time. If the first tag matches, the second is
			// drawn unselected without being checked.
			if (doubleItem.tag1.tagIndex == selectedIndex) {
				doubleHolder.txt1.setBackgroundResource(tagSelectedDrawableId);
				doubleHolder.txt1.setTextColor(tagSelectedTextColor);

				doubleHolder.txt2.setBackgroundResource(tagDrawableId);
				doubleHolder.txt2.setTextColor(tagTextColor);

			} else {
				doubleHolder.txt1.setBackgroundResource(tagDrawableId);
				doubleHolder.txt1.setTextColor(tagTextColor);

				if (doubleItem.tag2.tagIndex == selectedIndex) {
					doubleHolder.txt2
							.setBackgroundResource(tagSelectedDrawableId);
					doubleHolder.txt2.setTextColor(tagSelectedTextColor);
				} else {
					doubleHolder.txt2.setBackgroundResource(tagDrawableId);
					doubleHolder.txt2.setTextColor(tagTextColor);
				}
			}
			// Padding is reapplied after the background because setBackgroundResource can replace
			// the view's padding with the drawable's own.
			doubleHolder.txt1.setPadding(40, 20, 40, 20);
			doubleHolder.txt2.setPadding(40, 20, 40, 20);

		} else if (obj instanceof TagItemBean) {

			final TagItemBean singleItem = (TagItemBean) obj;

			SingleItemViewHolder singleHolder = null;

			// Same reuse rule as the double branch: a recycled view is taken only if its tag is a
			// single holder.
			if (convertView != null
					&& SingleItemViewHolder.class.isInstance(convertView
							.getTag())) {
				singleHolder = (SingleItemViewHolder) convertView.getTag();
			} else {
				SingleItemViewHolder holder = new SingleItemViewHolder();

				convertView = inflater.inflate(R.layout.item_tag_1_single,
						null);

				singleHolder = new SingleItemViewHolder();

				singleHolder.txt = (TextView) convertView.findViewById(R.id.txt);
				// The listener likewise reads the tag stored on the TextView, which is set on
				// every bind.
				singleHolder.txt.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						getSelectedTag((TagItemBean) v.getTag());
					}
				});

				convertView.setTag(singleHolder);
			}

			singleHolder.txt.setText(singleItem.tagName);
			singleHolder.txt.setTag(singleItem);

			if (singleItem.tagIndex == selectedIndex) {
				singleHolder.txt
						.setBackgroundResource(tagSelectedDrawableId);
				singleHolder.txt.setTextColor(tagSelectedTextColor);
			} else {
				singleHolder.txt.setBackgroundResource(tagDrawableId);
				singleHolder.txt.setTextColor(tagTextColor);
			}
			// Reapplied after the background for the same padding reason as in the double branch.
			singleHolder.txt.setPadding(40, 20, 40, 20);
		}

		return convertView;
	}

	/**
	 * handleMessage is called directly rather than sent, so the handler's code runs immediately
	 * inside the click on the same thread.
	 */
	private void getSelectedTag(TagItemBean item) {
		setSelectedIndex(item.tagIndex);
		Message msg = new Message();
		// A tag whose child text is null, empty or "[]" ends the chain with what 2 and its tagId.
		// Otherwise what 3 passes the child text so that the next level, index + 1, can be built.
		if (TextUtils.isEmpty(item.childArrayText)
				|| "[]".equals(item.childArrayText)) {
			msg.what = 2;
			msg.arg1 = index + 1;
			msg.obj = item.tagId;
			mHandler.handleMessage(msg);
		} else {
			msg.what = 3;
			msg.arg1 = index + 1;
			msg.obj = item.childArrayText;
			mHandler.handleMessage(msg);
		}
	}

	// 点击是选中
	public void setSelectedIndex(int index) {
		// Redrawing every row is what clears the previous highlight, since each bind compares the
		// row's tagIndex against this value.
		selectedIndex = index;
		notifyDataSetChanged();
	}

	/**
	 * Holders are told apart by class so that one recycled view never serves both layouts.
	 */
	class SingleItemViewHolder {
		TextView txt;
	}

	class DoubleItemViewHolder {
		TextView txt1;
		TextView txt2;
	}

}
