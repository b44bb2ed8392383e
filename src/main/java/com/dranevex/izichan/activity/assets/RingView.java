/*
 * Draws an asset-allocation diagram: a gold center disc with a caption and the total-asset string,
 * three concentric gray rings, and one dot per investment type placed on them, five on the first,
 * two on the second and one on the third. init builds the CirclePosition list in ring order from
 * the InvestTypeDef types and their colors. setRingName rebuilds that list, copies each matching
 * percentage from the service data and schedules a redraw. onDraw lays everything out from the
 * measured width and stores each dot's center back into its CirclePosition, which onTouchEvent
 * hit-tests to report taps through OnItemClickListener.
 */
package com.dranevex.izichan.activity.assets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dranevex.izichan.R;
import com.dranevex.izichan.utils.Printout;
import com.dranevex.izichan.assets.bean.SingleAssetsBean;
import com.dranevex.izichan.common.InvestType;
import com.dranevex.izichan.common.InvestTypeDef;

import java.util.ArrayList;

public class RingView extends View {

	private OnItemClickListener listener;

	// 记录点击的位置
	private float firstDownX;
	private float firstDownY;
	private float lastDownX;
	private float lastDownY;

	/**
	 * Holds the dots in ring order: indices 0–4 are the first ring, 5–6 the second and 7 the
	 * third, which matches the fixed indices onDraw sets.
	 */
	private ArrayList<CirclePosition> mListPosition;

	private ArrayList<Integer> mColors;
	private float textSizeTotal = 50;

	private float textSizeName = 25;

	private float startAngle = 0;
	/**
	 * Base size unit for dot radii and for the tap box; onDraw resets it to a tenth of the
	 * measured width.
	 */
	private int mRadius = 100;

	private String mCenterText = "总资产（元）";

	// 当前第几个圆点
	private int mPositionIndex = 0;

	// 总资产显示
	private String mStrTotalAssets = "-,---.--";
	// true表示显示总资产
	private boolean mShowTotalAssets = true;

	// 中间总资产数字的颜色
	private int mCenterAssetTextColor = 0xFFFFFFFF;
	// 中间总资产数字的大小
	private float mCenterAssetTextSize = 40;
	// 中间总资产数字的字体
	private Typeface mCenterAssetTextTypeface = Typeface.DEFAULT;

	// 资产类型的文字颜色
	private int mAssetNameTextColor = Color.parseColor("#999999");
	// 资产类型的字体大小
	private float mAssetNameTextSize;
	// 资产类型的文字字体
	private Typeface mAssetNameTextTypeface = Typeface.DEFAULT;

	// 第一环属性
	ArrayList<InvestType> investTypeBeans1;
	// 第二环属性
	ArrayList<InvestType> investTypeBeans2;
	// 第三环属性
	ArrayList<InvestType> investTypeBeans3;

	// 第一环颜色
	private String[] mRingColor1Arrays;
	// 第二环颜色
	private String[] mRingColor2Arrays;
	// 第三环颜色
	private String[] mRingColor3Arrays;
	// 获取资产接口返回的数据
	private ArrayList<SingleAssetsBean> singleAssetsBeans;

	// 自己
	private RingView mSelf;
	// 控件宽和高
	private int px;
	/**
	 * px and py are refreshed from the measured size on each onDraw; py only places the center
	 * vertically, and every size is taken from px.
	 */
	private int py;
	private Context context;

	public RingView(Context context) {
		this(context, null);
	}

	public RingView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

	}

	/**
	 * Builds the three per-ring type lists and their color arrays before init, which reads each
	 * color array at the same position as its type list, so each pair must have equal length.
	 */
	public RingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		this.context = context;
		mSelf = this;
		investTypeBeans1 = new ArrayList<InvestType>();
		investTypeBeans1.add(InvestTypeDef.getPJ());
		investTypeBeans1.add(InvestTypeDef.getYHLC());
		investTypeBeans1.add(InvestTypeDef.getGZ());
		investTypeBeans1.add(InvestTypeDef.getYEB());
		investTypeBeans1.add(InvestTypeDef.getDC());

		investTypeBeans2 = new ArrayList<InvestType>();
		investTypeBeans2.add(InvestTypeDef.getJJ());
		investTypeBeans2.add(InvestTypeDef.getP2P());

		investTypeBeans3 = new ArrayList<InvestType>();
		investTypeBeans3.add(InvestTypeDef.getGP());

		// Each entry is read as a string through its resource id and later handed to
		// Color.parseColor, so it must resolve to a color string such as #RRGGBB.
		mRingColor1Arrays = new String[] { context
				.getString(R.drawable.invest_pj), context
				.getString(R.drawable.invest_yhlc), context
				.getString(R.drawable.invest_gz),
				context.getString(R.drawable.invest_yeb),
				context.getString(R.drawable.invest_dc) };
		mRingColor2Arrays = new String[] { context
				.getString(R.drawable.invest_jj),
				context.getString(R.drawable.invest_p2p) };
		mRingColor3Arrays = new String[] { context
				.getString(R.drawable.invest_gp) };

		init();

	}

	/**
	 * Recreates the whole dot list, which discards any percentages and positions set earlier. Each
	 * dot starts gray (#E5E5E5) and keeps its ring color for when it has a nonzero share. Ids
	 * continue across rings: 0–4, then 5–6 (c plus the first ring's size), then 7.
	 */
	private void init() {

		mListPosition = new ArrayList<CirclePosition>();
		mColors = new ArrayList<Integer>();

		// 添加第一环个圆
		for (int c = 0; c < investTypeBeans1.size(); c++) {

			Printout.println("c::" + c);
			CirclePosition cp = new CirclePosition();
			cp.setColor(Color.parseColor("#E5E5E5"));
			cp.setDisplayColor(Color.parseColor(mRingColor1Arrays[c]));
			cp.setRadius(mRadius / 10.0f);
			cp.setId(c);
			cp.setTypeid(investTypeBeans1.get(c).id);
			cp.setName(investTypeBeans1.get(c).name);
			mListPosition.add(cp);

		}

		// 添加第二环两个圆
		for (int c = 0; c < investTypeBeans2.size(); c++) {

			CirclePosition cp = new CirclePosition();
			cp.setColor(Color.parseColor("#E5E5E5"));
			cp.setDisplayColor(Color.parseColor(mRingColor2Arrays[c]));
			cp.setRadius(mRadius / 10.0f);
			cp.setId(c + investTypeBeans1.size());
			cp.setTypeid(investTypeBeans2.get(c).id);
			cp.setName(investTypeBeans2.get(c).name);
			mListPosition.add(cp);
		}

		// 添加第三环一个圆
		for (int c = 0; c < investTypeBeans3.size(); c++) {

			CirclePosition cp = new CirclePosition();
			cp.setColor(Color.parseColor("#E5E5E5"));
			cp.setDisplayColor(Color.parseColor(mRingColor3Arrays[c]));
			cp.setRadius(mRadius / 10.0f);
			cp.setId(c + investTypeBeans1.size() + investTypeBeans2.size());
			cp.setTypeid(investTypeBeans3.get(c).id);
			cp.setName(investTypeBeans3.get(c).name);
			mListPosition.add(cp);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Sizes are recomputed from the measured width with integer division on every draw,
		// replacing any size given through setTextSize or the two text-attribute setters. For px =
		// 1080 this gives mRadius 108, name text 25, textSizeTotal 49 and center text 40.
		px = this.getMeasuredWidth();
		py = this.getMeasuredHeight();
		mRadius = px / 10;
		textSizeName = px / 43;
		mAssetNameTextSize = px / 43;
		textSizeTotal = px / 22;
		mCenterAssetTextSize = px / 27;
		Paint p = new Paint();
		p.setAntiAlias(true);

		// 画中心背景
		canvas.save();
		p.setColor(Color.parseColor("#ffcc50"));
		p.setStyle(Paint.Style.FILL);
		canvas.drawCircle(px / 2, py / 2, px / 7, p);

		canvas.restore();

		canvas.save();
		p.setColor(Color.parseColor("#ffb400"));
		p.setStyle(Paint.Style.FILL);
		canvas.drawCircle(px / 2, py / 2, px / 8, p);
		canvas.restore();

		// 画中心文字
		canvas.save();

		p.setColor(mCenterAssetTextColor);
		p.setTextSize(mCenterAssetTextSize);
		p.setTypeface(mCenterAssetTextTypeface);
		String text1 = mCenterText;
		String text2 = mStrTotalAssets;

		float textWidth = p.measureText(text1);
		float textWidthxia = p.measureText(text2);

		// Both lines are centered horizontally by their measured widths. The caption's baseline
		// sits textSizeTotal/5 above the center and the amount's sits 4/5 of textSizeTotal below
		// it, so with textSizeTotal 49 they are about 10 px above and 39 px below.
		canvas.drawText(text1, px / 2 - textWidth / 2, py / 2 - textSizeTotal
				/ 5, p);
		canvas.drawText(text2, px / 2 - textWidthxia / 2, py / 2 + 4
				* textSizeTotal / 5, p);

		canvas.restore();
		// 画圆环
		// 外部圆
		canvas.save();
		p.setColor(Color.parseColor("#cccccc"));
		p.setStyle(Paint.Style.STROKE);
		// Ring radii use integer division before multiplying: with px = 700 they come to 140,
		// 100*2 = 200 and 87*3 = 261.
		canvas.drawCircle(px / 2, py / 2, px / 5, p);
		canvas.restore();
		// 中间圆
		canvas.save();
		p.setColor(Color.parseColor("#cccccc"));
		p.setStyle(Paint.Style.STROKE);
		canvas.drawCircle(px / 2, py / 2, px / 7 * 2, p);
		canvas.restore();

		// 内部圆
		canvas.save();
		p.setColor(Color.parseColor("#cccccc"));
		p.setStyle(Paint.Style.STROKE);
		canvas.drawCircle(px / 2, py / 2, px / 8 * 3, p);
		canvas.restore();

		// mPositionIndex is set to each ring's first index in mListPosition before that ring is
		// drawn; the helpers read it and advance it, so these values must follow the ring sizes
		// built in init.
		mPositionIndex = 0;

		drawDivideCircle(canvas, 0.0, 5, px / 5, p, px, py);
		mPositionIndex = 5;
		drawDivideCircleTwo(canvas, Math.PI * 0.2, 2, px / 7 * 2, p, px, py);
		mPositionIndex = 7;
		drawDivideCircleThree(canvas, Math.PI * 0.4, 1, px / 8 * 3, p, px, py);

	}

	public void setTextSize(float textSize) {
		textSizeTotal = textSize;
	}

	/**
	 * Spreads circleCount dots evenly around a ring. Because the sine goes to x and the negated
	 * cosine to y, angle 0 points straight up and angles grow clockwise: with radius 140 the first
	 * dot sits 140 px above the center and the next one 72 degrees clockwise from it.
	 */
	private void drawDivideCircle(Canvas canvas, double startAngle,
			int circleCount, float radius, Paint p, int px, int py) {
		// 计算圆心角朝当前角度延伸后处在的x和y坐标
		double x;
		double y;
		// 绘制每一个圆，
		for (int i = 0; i < circleCount; i++) {
			canvas.save();
			double divideAngle = Math.PI * 2 / circleCount;

			x = radius * Math.cos(i * divideAngle + startAngle);
			y = radius * Math.sin(i * divideAngle + startAngle);
			CirclePosition cp = mListPosition.get(mPositionIndex);

			// 当个数不为零并且大于0的时候显示accent颜色
			if (cp.getPercentage() != 0) {
				p.setColor(cp.getDisplayColor());
			} else {
				p.setColor(cp.getColor());
			}
			p.setAlpha(255);
			p.setStyle(Paint.Style.FILL);
			float centerXTemp = (float) (px / 2) + (float) y;
			float centerYTemp = (float) (py / 2) - (float) x;
			// 计算在当前位置要画小圆的半径大小
			float circleRadius;
			if (cp.getPercentage() != 0) {

				// Dot size follows the share: a nonzero share up to 30 gives mRadius/5, above 30
				// but under 60 gives mRadius/3, 60 or more gives mRadius/2, and zero keeps the
				// small gray mRadius/10. With mRadius 108, a share of 45 draws a 36 px dot.
				if (cp.getPercentage() <= 30) {
					circleRadius = mRadius / 5.0f;
				} else if (cp.getPercentage() > 15
						&& cp.getPercentage() < 60) {
					circleRadius = mRadius / 3.0f;
				} else {
					circleRadius = mRadius / 2.0f;
				}
			} else {
				circleRadius = mRadius / 10.0f;
			}

			canvas.drawCircle(centerXTemp, centerYTemp, circleRadius, p);
			canvas.restore();

			/** 画文字 **/
			canvas.save();
			p.setColor(mAssetNameTextColor);
			p.setTextSize(mAssetNameTextSize);
			p.setTypeface(mAssetNameTextTypeface);
			float textWidth = p.measureText(cp.getName());
			// The label is centered under its dot, with the baseline one dot radius plus
			// textSizeName below the dot's center.
			canvas.drawText(cp.getName(), centerXTemp - textWidth / 2,
					centerYTemp + circleRadius + textSizeName, p);

			canvas.restore();
			// getClickPosition tests against these stored centers, so hit testing always uses the
			// positions from the latest draw.
			cp.setX(centerXTemp);
			cp.setY(centerYTemp);

			cp.setRadius((float) Math.random() * mRadius);

			mPositionIndex++;
		}
	}

	/**
	 * Places the second ring's dots on the first ring's 72-degree grid instead of dividing the
	 * ring by circleCount, and starts at i = 1. With a start of 0.2π the two dots sit 108 and 180
	 * degrees clockwise from the top, between the first ring's dots.
	 */
	private void drawDivideCircleTwo(Canvas canvas, double startAngle,
			int circleCount, float radius, Paint p, int px, int py) {
		// 计算圆心角朝当前角度延伸后处在的x和y坐标
		double x;
		double y;
		for (int i = 1; i <= circleCount; i++) {
			canvas.save();
			// 与第一环相同的分段角度
			double divideAngle = Math.PI * 2 / 5;

			x = radius * Math.cos(i * divideAngle + startAngle);
			y = radius * Math.sin(i * divideAngle + startAngle);
			CirclePosition cp = mListPosition.get(mPositionIndex);

			// 当个数不为零并且大于0的时候显示accent颜色
			if (cp.getPercentage() != 0) {
				p.setColor(cp.getDisplayColor());
			} else {
				p.setColor(cp.getColor());
			}
			p.setAlpha(255);
			p.setStyle(Paint.Style.FILL);
			float centerXTemp = (float) (px / 2) + (float) y;
			float centerYTemp = (float) (py / 2) - (float) x;
			// 计算在当前位置要画小圆的半径大小
			float circleRadius;
			if (cp.getPercentage() != 0) {

				if (cp.getPercentage() <= 30) {
					circleRadius = mRadius / 5.0f;
				} else if (cp.getPercentage() > 15
						&& cp.getPercentage() < 60) {
					circleRadius = mRadius / 3.0f;
				} else {
					circleRadius = mRadius / 2.0f;
				}
			} else {
				circleRadius = mRadius / 10.0f;
			}

			canvas.drawCircle(centerXTemp, centerYTemp, circleRadius, p);
			canvas.restore();

			/** 画文字 **/
			canvas.save();
			p.setColor(mAssetNameTextColor);
			p.setTextSize(mAssetNameTextSize);
			p.setTypeface(mAssetNameTextTypeface);
			float textWidth = p.measureText(cp.getName());
			canvas.drawText(cp.getName(), centerXTemp - textWidth / 2,
					centerYTemp + circleRadius + textSizeName, p);

			canvas.restore();

			cp.setX(centerXTemp);
			cp.setY(centerYTemp);

			cp.setRadius((float) Math.random() * mRadius);

			mPositionIndex++;
		}
	}

	/**
	 * Draws the single third-ring dot at a fixed angle and does not use circleCount. Unlike the
	 * other two rings, x takes the cosine and y the sine in screen coordinates, so 4·π/3 + 0.4π ≈
	 * 312 degrees places it up and to the right, about 0.67·radius right of and 0.74·radius above
	 * the center.
	 */
	private void drawDivideCircleThree(Canvas canvas, double startAngle,
			int circleCount, float radius, Paint p, int px, int py) {
		// 计算圆心角朝当前角度延伸后处在的x和y坐标
		double x;
		double y;
		canvas.save();
		double divideAngle = Math.PI / 3;

		x = radius * Math.cos(4 * divideAngle + startAngle);
		y = radius * Math.sin(4 * divideAngle + startAngle);
		CirclePosition cp = mListPosition.get(0 + mPositionIndex);

		// 当个数不为零并且大于0的时候显示accent颜色
		if (cp.getPercentage() != 0) {
			p.setColor(cp.getDisplayColor());
		} else {
			p.setColor(cp.getColor());
		}
		p.setAlpha(255);
		p.setStyle(Paint.Style.FILL);
		float centerXTemp = (float) (px / 2) + (float) x;
		float centerYTemp = (float) (py / 2) + (float) y;
		// 计算在当前位置要画小圆的半径大小
		float circleRadius;
		if (cp.getPercentage() != 0) {

			if (cp.getPercentage() <= 30) {
				circleRadius = mRadius / 5.0f;
			} else if (cp.getPercentage() > 15 && cp.getPercentage() < 60) {
				circleRadius = mRadius / 3.0f;
			} else {
				circleRadius = mRadius / 2.0f;
			}
		} else {
			circleRadius = mRadius / 10.0f;
		}

		canvas.drawCircle(centerXTemp, centerYTemp, circleRadius, p);
		canvas.restore();

		/** 画文字 **/
		canvas.save();
		p.setColor(mAssetNameTextColor);
		p.setTextSize(mAssetNameTextSize);
		p.setTypeface(mAssetNameTextTypeface);
		float textWidth = p.measureText(cp.getName());
		canvas.drawText(cp.getName(), centerXTemp - textWidth / 2,
				centerYTemp + circleRadius + textSizeName, p);

		canvas.restore();
		cp.setX(centerXTemp);
		cp.setY(centerYTemp);

		cp.setRadius((float) Math.random() * mRadius);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Returns true for every event so the view keeps receiving the MOVE and UP events that
		// follow a DOWN.
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			firstDownX = e.getX();
			firstDownY = e.getY();
			break;
		case MotionEvent.ACTION_UP:
			// The hit test uses the point where the finger first went down, not where it lifted,
			// so a drag that starts on a dot still reports that dot.
			CirclePosition cClickP = this
					.getClickPosition(firstDownX, firstDownY);
			if (cClickP != null) {
				if (listener != null) {
					listener.onItemClick(cClickP);
				}
			}

			break;
		case MotionEvent.ACTION_MOVE:
			lastDownX = e.getX();
			lastDownY = e.getY();
			break;

		}
		return true;

	}

	/**
	 * Checks a square of half-width mRadius around each stored center in list order and returns
	 * the first match, or null if none matches. With mRadius 108, a tap 100 px right of and 50 px
	 * above a dot's center still hits that dot.
	 */
	private CirclePosition getClickPosition(float x, float y) {
		CirclePosition cp;
		for (int i = 0; i < mListPosition.size(); i++) {
			cp = mListPosition.get(i);
			double cX = cp.getX();
			double cY = cp.getY();
			// 设置一定的范围，容易点击
			if (Math.abs(cX - x) <= mRadius && Math.abs(cY - y) <= mRadius) {
				return cp;
			}
		}
		return null;

	}

	public void setOnItemClickListener(OnItemClickListener l) {
		listener = l;
	}

	public interface OnItemClickListener {
		public void onItemClick(CirclePosition cClickP);
	}

	/**
	 * 重新设置总资产的显示
	 * 
	 * @param asset
	 *            总资产的金额的String字符串， 1,982,871.55
	 */
	public void setTotalAsssets(String asset) {
		mStrTotalAssets = asset;
	}

	/**
	 * 获取当前显示的总资产
	 * 
	 * @return 返回当前显示的总资产
	 */
	public String getTotalAsssets() {
		return mStrTotalAssets;
	}

	/**
	 * 设置中间总资产金额文字的颜色、大小、字体
	 * 
	 * @param color
	 *            设置文字颜色
	 * @param size
	 *            设置文字大小
	 * @param typeface
	 *            设置文字类型
	 */
	public void setTotalAssetTextAttribute(int color, float size,
			Typeface typeface) {
		mCenterAssetTextColor = color;
		mCenterAssetTextSize = size;
		mCenterAssetTextTypeface = typeface;

	}

	/**
	 * 设置环上文字的属性
	 */
	public void setAssetNameTextAttribute(int color, float size,
			Typeface typeface) {
		mAssetNameTextColor = color;
		mAssetNameTextSize = size;
		mAssetNameTextTypeface = typeface;
	}

	/**
	 * 接口调用后重新设置每个环上的显示文件和份额
	 */
	public void setRingName(ArrayList<SingleAssetsBean> singleAssetsBeans) {
		this.singleAssetsBeans = singleAssetsBeans;
		Printout.println("当前资产个数：" + singleAssetsBeans.size());
		// 判空
		if (singleAssetsBeans.size() != 0) {

			// init runs first so that shares from an earlier call are cleared; types absent from
			// the new list stay at zero and are drawn gray.
			init();

			// 赋值
			for (int i = 0; i < mListPosition.size(); i++) {

				for (int s = 0; s < singleAssetsBeans.size(); s++) {

					// Matches the type id against each bean's asset category; if several beans
					// share a category, the last one's percent wins.
					if (mListPosition.get(i).getTypeid()
							.equals(singleAssetsBeans.get(s).getAssetCateNo())) {
						mListPosition.get(i).setPercentage(
								singleAssetsBeans.get(s).getPercent());

					}
				}

			}

			mSelf.postInvalidate();
		} else {
			// 没有资产
			init();
			// An empty list still resets every dot to zero, so the previous allocation disappears
			// on the next draw.
			mSelf.postInvalidate();
		}

	}
}
