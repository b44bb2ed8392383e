/*
 * Draws a horizontal stacked bar with one coloured segment per asset type, plus a tick and a
 * percentage label under each segment. setLineView sorts the beans by percent in descending order,
 * assigns each a colour by its category, then schedules a redraw. onDraw lays the segments out
 * left to right, scaling every size from the measured width.
 */
package com.dranevex.izichan.activity.assets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.dranevex.izichan.R;
import com.dranevex.izichan.assets.bean.SingleAssetsBean;
import com.dranevex.izichan.common.InvestTypeDef;

import java.util.ArrayList;

/**
 * 资产首页横向柱状图
 */
public class LineView extends View {

	/**
	 * 记录资产总的列表的各个相应类型
	 * */
	private ArrayList<SingleAssetsBean> singleAssetsBeans = new ArrayList<SingleAssetsBean>();
	/**
	 * The context is kept so up_count can read colour strings from resources.
	 */
	private Context context;

	public LineView(Context context) {
		super(context);
		this.context = context;
	}

	public LineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public LineView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public void setLineView(ArrayList<SingleAssetsBean> singleAssetsBeans) {
		// up_count sorts and recolours the caller's list in place, and the same list object is
		// stored. postInvalidate schedules the redraw and may be called from a non-UI thread.
		this.singleAssetsBeans = up_count(singleAssetsBeans);
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (singleAssetsBeans.size() > 0) {
			float left, right, wight, linex, textsize;
			float rightTag = 0;
			int px = this.getMeasuredWidth();
			// All sizes are integer divisions of the width. For px = 860, the text size is 20, the
			// bar height (oneX) is 39 and the tick ends at 61.
			textsize = (float) (px / 43);
			float oneX = (float) (px / 22);
			float twoX = (float) (px / 14);
			Paint p = new Paint();
			p.setAntiAlias(true);
			for (int i = 0; i < singleAssetsBeans.size(); i++) {
				canvas.save();
				// This uses the colour string set in up_count. A bean whose category matched no
				// branch keeps whatever colour it had, and Color.parseColor throws on text it
				// cannot parse.
				p.setColor(Color.parseColor(singleAssetsBeans.get(i).getColor()));
				p.setStyle(Paint.Style.FILL);
				left = rightTag;
				// 75% of the width is split by percent and 25% is split equally among the beans.
				// For px = 1000 and 3 beans, a 50% bean gets 375 + 83.33 = 458.33. When the
				// percents sum to 100, the segments span the full width.
				wight = (float) ((px * 0.75) * (singleAssetsBeans.get(i).getPercent() / 100.0F)) + ((0.25f * px) / (singleAssetsBeans.size()));
				right = rightTag + wight;
				canvas.drawRect(left, 0, right, oneX, p);// 横向柱状图
				linex = rightTag + (wight / 2);
				// The tick runs from px/18, just below the bar bottom at px/22, down to px/14. The
				// label baseline sits at px/10, shifted left by px/60 from the segment centre.
				canvas.drawLine(linex, px / 18, linex, twoX, p);// 横向柱状图中间的竖线
				p.setTextSize(textsize);
				p.setTypeface(Typeface.DEFAULT);
				canvas.drawText(singleAssetsBeans.get(i).getPercent() + "%",
						linex - px / 60, px / 10, p);
				rightTag = right;
				canvas.restore();
			}
		}
	}

	/**
	 * 按占比降序排序，并按资产类别设置颜色
	 * 
	 * @param beans
	 * @return
	 */
	public ArrayList<SingleAssetsBean> up_count(
			ArrayList<SingleAssetsBean> beans) {
		// This bubble sort swaps only when the left value is strictly smaller, so beans with equal
		// percents keep their original relative order.
		for (int i = 0; i < beans.size(); i++) { // 对beans列表降序排列（冒泡排序）
			for (int j = 0; j < beans.size() - i - 1; j++) {
				if (beans.get(j).getPercent() < beans.get(j + 1).getPercent()) { // 相邻元素两两对比
					SingleAssetsBean max = beans.get(j); // 把最大的元素放到低位上
					beans.set(j, beans.get(j + 1));
					beans.set(j + 1, max);
				}
			}
		}
		// Each category id maps to one colour resource, read as a string. Ids not listed here are
		// left unchanged.
		for (int m = 0; m < beans.size(); m++) {
			if (beans.get(m).getAssetCateNo().equals(InvestTypeDef.getP2P().id)) {
				beans.get(m).setColor(context.getString(R.drawable.invest_p2p));
			} else if (beans.get(m).getAssetCateNo()
					.equals(InvestTypeDef.getYEB().id)) {
				beans.get(m).setColor(context.getString(R.drawable.invest_yeb));
			} else if (beans.get(m).getAssetCateNo()
					.equals(InvestTypeDef.getYHLC().id)) {
				beans.get(m).setColor(
						context.getString(R.drawable.invest_yhlc));
			} else if (beans.get(m).getAssetCateNo()
					.equals(InvestTypeDef.getJJ().id)) {
				beans.get(m).setColor(context.getString(R.drawable.invest_jj));
			} else if (beans.get(m).getAssetCateNo()
					.equals(InvestTypeDef.getGP().id)) {
				beans.get(m).setColor(context.getString(R.drawable.invest_gp));
			} else if (beans.get(m).getAssetCateNo()
					.equals(InvestTypeDef.getDC().id)) {
				beans.get(m).setColor(context.getString(R.drawable.invest_dc));
			} else if (beans.get(m).getAssetCateNo()
					.equals(InvestTypeDef.getPJ().id)) {
				beans.get(m).setColor(context.getString(R.drawable.invest_pj));
			} else if (beans.get(m).getAssetCateNo()
					.equals(InvestTypeDef.getGZ().id)) {
				beans.get(m).setColor(context.getString(R.drawable.invest_gz));
			}
		}
		return beans;
	}
}
