/*
 * Backs a draggable grid of asset tags. setList flattens the bean's recommended tags into one map
 * per cell, and getView inflates a cell with its icon and name. reorderItems moves an item,
 * rebuilds the tag beans in the new order and saves each position's name and icon id to the
 * "assetName" preferences. The grid calls setHideItem to blank the dragged cell, and calls
 * dragBegin and dragOver to toggle a shake animation that each cell started by getView keeps
 * looping while mNeedShake is true.
 */
package com.dranevex.izichan.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.dranevex.izichan.R;
import com.dranevex.izichan.activity.accountbooks.BitmapCache;
import com.dranevex.izichan.bean.AssetRecordTagBean;
import com.dranevex.izichan.bean.AssetRecordTagsBean;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class AssetRecordTagAdapter extends BaseAdapter implements
		DragGridBaseAdapter {

	private Context mContext;
	/**
	 * Each map holds item_image (icon string), item_text (tag name), item_id (tag number) and
	 * item_image_id (Integer drawable id); list order is display order.
	 */
	private List<HashMap<String, Object>> list;
	private ImageLoader mImageLoader;
	private LayoutInflater mInflater;
	/**
	 * Position drawn invisible while it is being dragged; -1 means none.
	 */
	private int mHidePosition = -1;
	float mDensity;
	private static final int ICON_WIDTH = 80;
	private static final int ICON_HEIGHT = 94;
	private static final int ANIMATION_DURATION = 80;
	/**
	 * Five angles in degrees, taken in turn by shakeAnimation so neighbouring cells swing out of
	 * step.
	 */
	private static final float DEGREE_0 = 1.8f;
	private static final float DEGREE_1 = -2.0f;
	private static final float DEGREE_2 = 2.0f;
	private static final float DEGREE_3 = -1.5f;
	private static final float DEGREE_4 = 1.5f;
	private boolean mNeedShake = false;
	private Handler myDelayHandler = new Handler();
	/**
	 * Counter shared by every shakeAnimation call; its value modulo 5 picks the angle.
	 */
	private int mCount = 0;
	private AssetRecordTagsBean beans;
	private SharedPreferences.Editor mEditor;

	public AssetRecordTagAdapter(Context context, AssetRecordTagsBean beans) {
		this.mContext = context;
		RequestQueue mQueue = Volley.newRequestQueue(context);
		mImageLoader = new ImageLoader(mQueue, new BitmapCache());
		mInflater = LayoutInflater.from(context);
		setList(beans);
		mEditor = mContext.getSharedPreferences("assetName",
				Context.MODE_PRIVATE).edit();
	}

	/**
	 * Rebuilds the maps in getRecommeds array order but does not call notifyDataSetChanged, so the
	 * grid shows the new list only after a refresh.
	 */
	public void setList(AssetRecordTagsBean beans) {
		this.beans = beans;
		list = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < beans.getRecommeds().length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("item_image", beans.getRecommeds()[i].getIcon());
			map.put("item_text", beans.getRecommeds()[i].getTagName());
			map.put("item_id", beans.getRecommeds()[i].getTagNo());
			map.put("item_image_id", beans.getRecommeds()[i].getIconId());
			list.add(map);
		}
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public AssetRecordTagsBean getAssetRecordTagsBean() {
		return beans;
	}

	/**
	 * Inflates a new cell on every call without reusing convertView; the image comes from
	 * item_image_id, not the item_image string.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = mInflater.inflate(R.layout.asset_record_tag_grid_item,
				null);
		ImageView mImageView = (ImageView) view.findViewById(R.id.item_image);
		TextView mTextView = (TextView) view.findViewById(R.id.item_text);
		mImageView.setImageResource((Integer) list.get(position).get(
				"item_image_id"));
		mTextView.setText((String) list.get(position).get("item_text"));

		if (position == mHidePosition) {
			view.setVisibility(View.INVISIBLE);
		}
		// The cell hidden for dragging is never shaken.
		if (mNeedShake && position != mHidePosition) {
			shake(view);
		}
		return view;
	}

	/**
	 * Moves the item by adjacent swaps, e.g. [A,B,C,D] from 1 to 3: swap(1,2) gives [A,C,B,D],
	 * swap(2,3) gives [A,C,D,B]. B lands at 3 and the others shift left, and the set below
	 * rewrites B where it already is. Then it rebuilds beans from the whole list and stores
	 * name<i> and icon<i> per index. Keys from earlier writes beyond the current size are left
	 * untouched, and commit writes synchronously.
	 */
	@Override
	public void reorderItems(int oldPosition, int newPosition) {
		HashMap<String, Object> temp = list.get(oldPosition);
		if (oldPosition < newPosition) {
			for (int i = oldPosition; i < newPosition; i++) {
				Collections.swap(list, i, i + 1);
			}
		} else if (oldPosition > newPosition) {
			for (int i = oldPosition; i > newPosition; i--) {
				Collections.swap(list, i, i - 1);
			}
		}
		list.set(newPosition, temp);
		AssetRecordTagBean[] tbeans = new AssetRecordTagBean[list.size()];
		for (int i = 0; i < list.size(); i++) {
			AssetRecordTagBean tbean = new AssetRecordTagBean();
			tbean.setTagName(list.get(i).get("item_text").toString());
			tbean.setIcon(list.get(i).get("item_image").toString());
			tbean.setTagNo(list.get(i).get("item_id").toString());
			tbean.setIconId((Integer) list.get(i).get("item_image_id"));
            tbeans[i] = tbean;
            mEditor.putString("name"+i, list.get(i).get("item_text").toString());
            mEditor.putInt("icon"+i, (Integer)list.get(i).get("item_image_id"));
		}
		this.beans =new AssetRecordTagsBean(tbeans);
		mEditor.commit();
	}

	@Override
	public void setHideItem(int hidePosition) {
		this.mHidePosition = hidePosition;
		notifyDataSetChanged();
	}

	/**
	 * Returns null when the file cannot be opened or decoded; the exception is printed, not
	 * thrown.
	 */
	public Bitmap getLoacalBitmap(String url) {
		Bitmap bitmap = null;
		try {
			FileInputStream fis = new FileInputStream(url);
			bitmap = BitmapFactory.decodeStream(fis);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	public void shake(View v) {
		shakeAnimation(v);
	}

	/**
	 * The task clears mNeedShake and resets mCount only if the flag is true when it runs, e.g.
	 * when dragBegin was called again within the 0 or 1500 ms delay; otherwise it changes nothing.
	 */
	private void stopShake(boolean isImmediately) {
		if (myDelayHandler == null) {
			myDelayHandler = new Handler();
		}
		long delayTime;
		if (isImmediately) {
			delayTime = 0;
		} else {
			delayTime = 1500;
		}
		myDelayHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mNeedShake) {
					mNeedShake = false;
					mCount = 0;
				}
			}
		}, delayTime);
	}

	private void shakeAnimation(final View v) {
		// Takes the angle from mCount before incrementing it: the first call uses 1.8, the second
		// -2.0, and the sixth 1.8 again.
		int c = mCount++ % 5;
		float rotate;
		if (c == 0) {
			rotate = DEGREE_0;
		} else if (c == 1) {
			rotate = DEGREE_1;
		} else if (c == 2) {
			rotate = DEGREE_2;
		} else if (c == 3) {
			rotate = DEGREE_3;
		} else {
			rotate = DEGREE_4;
		}
		// Two 80 ms rotations, +r to -r and back, pivot at half the icon size scaled by mDensity.
		// Each one's end listener starts the other while mNeedShake is true, so the swing loops
		// until the flag goes false, then stops after the running half.
		final RotateAnimation mra = new RotateAnimation(rotate, -rotate,
				(mDensity * ICON_WIDTH) / 2, (mDensity * ICON_HEIGHT) / 2);
		final RotateAnimation mrb = new RotateAnimation(-rotate, rotate,
				(mDensity * ICON_WIDTH) / 2, (mDensity * ICON_HEIGHT) / 2);
		mra.setDuration(ANIMATION_DURATION);
		mrb.setDuration(ANIMATION_DURATION);
		mra.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (mNeedShake) {
					mra.reset();
					v.startAnimation(mrb);
				}
			}
		});
		mrb.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (mNeedShake) {
					mrb.reset();
					v.startAnimation(mra);
				}
			}
		});
		v.startAnimation(mra);
	}

	/**
	 * Only sets the flag; cells start shaking as getView next binds them, e.g. on the refresh that
	 * setHideItem triggers.
	 */
	public void dragBegin() {
		this.mNeedShake = true;
	}

	public void dragOver() {
		this.mNeedShake = false;
		stopShake(false);
	}
}
