/*
 * Draws the strings in equal-width slots along a line at one third of the height, each with a dot
 * on the line and its label near the bottom; the selected item has a larger dot and the highlight
 * color. A touch maps the finger's x to a slot and, when that slot differs from the selection,
 * redraws and reports the new index.
 */
package com.dranevex.izichan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 横向滑动选择条：等距排列一组文字，手指滑到或点到哪一项就选中哪一项并回调其下标（初始选中第0项）
 */
public class SlideSelectView extends View {
	public interface onSelectListener {
		public void onSelect(int index);
	}

	private String[] strings = new String[0];
	private int selectIndex = 0;
	private onSelectListener listener;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SlideSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * selectIndex is kept; if it falls beyond a shorter array, no item draws as selected.
	 */
	public void setString(String[] strings) {
		this.strings = strings;
		invalidate();
	}

	public void setOnSelectListener(onSelectListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (strings.length == 0) {
			return;
		}
		float density = getResources().getDisplayMetrics().density;
		float itemWidth = (float) getWidth() / strings.length;
		float lineY = getHeight() / 3f;
		paint.setColor(Color.parseColor("#FFE5E5E5"));
		paint.setStrokeWidth(2 * density);
		// The line runs from the center of the first slot to the center of the last.
		canvas.drawLine(itemWidth / 2, lineY, getWidth() - itemWidth / 2, lineY, paint);
		paint.setTextSize(13 * density);
		for (int i = 0; i < strings.length; i++) {
			float centerX = itemWidth * i + itemWidth / 2;
			paint.setColor(i == selectIndex ? Color.parseColor("#FF2D7BE5") : Color.parseColor("#FF999999"));
			canvas.drawCircle(centerX, lineY, (i == selectIndex ? 8 : 5) * density, paint);
			canvas.drawText(strings[i], centerX - paint.measureText(strings[i]) / 2, getHeight() * 5 / 6f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every action, moves included, lands here: at width 300 with 3 strings the slots are 100
		// wide, so x 250 gives 2.5, cut to 2; the clamp puts an x outside the view on the end
		// slots.
		int index = (int) (event.getX() / ((float) getWidth() / strings.length));
		index = Math.max(0, Math.min(strings.length - 1, index));
		if (index != selectIndex) {
			selectIndex = index;
			invalidate();
			if (listener != null) {
				listener.onSelect(index);
			}
		}
		return true;
	}
}
