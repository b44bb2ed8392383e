/*
 * Renders stock holdings in three row forms: the row at mTopPosition gets a detailed layout with
 * money fields and a swipe menu, other rows a compact layout, and the last position is always a
 * blank filler. Both stock forms show a grey down arrow when the change rate contains a minus sign
 * and restore the layout's own arrow and color otherwise. horSlide records which row was swiped
 * and in which direction; the next bind of that row reveals sell and delete actions if it is the
 * top row and the swipe was left. Results go to the caller's handler: message 1 after a delete, 2
 * when the filler is tapped, and the same handler is passed to the sell dialog.
 */
package com.dranevex.izichan.assets.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dranevex.izichan.R;
import com.dranevex.izichan.activity.assets.GPRedemptionDialog;
import com.dranevex.izichan.utils.Printout;
import com.dranevex.izichan.assets.bean.GPInvestRecordBean;
import com.dranevex.izichan.utils.AppConfig;
import com.dranevex.izichan.utils.AppUtils;
import com.dranevex.izichan.common.ServiceInterfaceDef;
import com.dranevex.izichan.net.HttpPostCall;
import com.dranevex.izichan.net.IServiceReturnProcess;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GPInvestRecordListAdapter extends BaseAdapter {
	/** 向左滑动 **/
	public static final int SLIDE_LEFT = 1;
	/** 向右滑动 **/
	public static final int SLIDE_RIGHT = 2;

	protected Context context;
	/**
	 * Caller's list, held by reference; the delete action removes items from it directly, and its
	 * last element is drawn as the filler rather than as data.
	 */
	protected ArrayList<GPInvestRecordBean> list;
	/**
	 * Total list height in pixels, used to size the filler row.
	 */
	private int listHeight;

	protected LayoutInflater inflater;

	// ///////////////向左滑动时的位置///////////////////
	private int mSlidePos = -1;
	/**
	 * SLIDE_LEFT, SLIDE_RIGHT or 0 for none; only meaningful together with mSlidePos.
	 */
	private int mDirection = 0;

	/**
	 * Position drawn with the detailed top layout; -1 means no row gets it.
	 */
	protected int mTopPosition = -1;
	/**
	 * Caller's handler; it receives message 1 after a delete and 2 from the filler, and is handed
	 * to the sell dialog.
	 */
	private Handler handler;
	/**
	 * Slide menu unit width in pixels, reread from resources each time the menu is shown.
	 */
	private int width;
	public GPInvestRecordListAdapter(Context context,
			ArrayList<GPInvestRecordBean> list, int listHeight, Handler handler) {
		super();
		this.context = context;
		this.list = list;
		this.listHeight = listHeight;
		this.handler = handler;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public GPInvestRecordBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}
	@Override
	public View getView(final int position, View mConvertView, ViewGroup parent) {
		View convertView = mConvertView;
		final GPInvestRecordBean bean = getItem(position);
		Printout.println("bean:::::::::::::::" + bean.getTitle());
		if (bean == null) {
			return null;
		}

		/** 最下方的空白条目*/
		if (position == (getCount() - 1)) {
			// The filler is inflated fresh on every bind and never reuses convertView; its
			// BlankViewHolder tag makes the type checks below reject it when it is recycled into a
			// stock row.
			BlankViewHolder blankViewHolder = new BlankViewHolder();
			convertView = inflater.inflate(R.layout.ui_invest_list_blank_item,
					null);
			blankViewHolder.txtFill = (TextView) convertView
					.findViewById(R.id.txtFill);
			LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) blankViewHolder.txtFill
					.getLayoutParams();
			// Height is listHeight less the pixel value AppUtils.dip2px gives for 120dp; for
			// example, with listHeight 1200 and a conversion result of 360, the filler is 840 px
			// tall.
			linearParams.height = listHeight - AppUtils.dip2px(context, 120.0F);
			blankViewHolder.txtFill.setLayoutParams(linearParams);
			blankViewHolder.txtFill.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tapping the filler only notifies the caller with message 2.
					handler.sendEmptyMessage(2);
				}
			});
			convertView.setTag(blankViewHolder);
			return convertView;
		}

		if (mTopPosition == position) {
			P2pTopViewHolder p2pTopViewHolder;

			// BaseAdapter reports one view type unless told otherwise, so all row forms share one
			// recycling pool; a recycled view is reused only if its tag is a top holder, otherwise
			// the top layout is inflated anew.
			if (convertView == null
					|| !P2pTopViewHolder.class.isInstance(convertView.getTag())) {
				convertView = inflater.inflate(
						R.layout.ui_invest_record_list_item_top_stock, null);
				p2pTopViewHolder = new P2pTopViewHolder();

				p2pTopViewHolder.txtDate = (TextView) convertView
						.findViewById(R.id.txtDate);
				p2pTopViewHolder.txtTitle = (TextView) convertView
						.findViewById(R.id.txtRecordTitle);
				p2pTopViewHolder.tv_yl = (TextView) convertView
						.findViewById(R.id.tv_yl);
				p2pTopViewHolder.txtYestodayIncome = (TextView) convertView
						.findViewById(R.id.txtYestodayIncome);
				p2pTopViewHolder.txtInvestMoney = (TextView) convertView
						.findViewById(R.id.txtInvestMoney);
				p2pTopViewHolder.txtProfitLoseMoney = (TextView) convertView
						.findViewById(R.id.txtProfitLoseMoney);
				p2pTopViewHolder.txtNewestPrice = (TextView) convertView
						.findViewById(R.id.txtNewestPrice);
				p2pTopViewHolder.laySlide = (LinearLayout) convertView
						.findViewById(R.id.laySlide);
				p2pTopViewHolder.tv_zd = (TextView) convertView
						.findViewById(R.id.tv_zd);
				// Captured right after inflation, before any bind alters them, so rising rows can
				// put the layout's arrow and colors back on a recycled view.
				p2pTopViewHolder.zdText = p2pTopViewHolder.tv_zd.getText();
				p2pTopViewHolder.zdColors = p2pTopViewHolder.tv_zd.getTextColors();

				convertView.setTag(p2pTopViewHolder);
			} else {
				p2pTopViewHolder = (P2pTopViewHolder) convertView.getTag();
			}

			p2pTopViewHolder.txtDate.setText(bean.getDateText());
			p2pTopViewHolder.txtTitle.setText(bean.getTitle());
			p2pTopViewHolder.tv_yl.setText("￥" + bean.pricePerShare);
			p2pTopViewHolder.txtYestodayIncome.setText(bean.changeRate);
			p2pTopViewHolder.txtInvestMoney.setText(bean.investMoney + "元");
			p2pTopViewHolder.txtProfitLoseMoney.setText(bean.incomeMoney + "元");
			p2pTopViewHolder.txtNewestPrice.setText(bean.allMoney + "元");
			p2pTopViewHolder.txtYestodayIncome.setText(bean.changeRate);
			// A falling value changes the arrow and color; otherwise the layout's own arrow and
			// color are restored.
			if (bean.changeRate.contains("-")) {
				// contains throws on a null changeRate, so each bean needs a non-null rate.
				p2pTopViewHolder.tv_zd.setText("↓");
				p2pTopViewHolder.tv_zd.setTextColor(context.getResources().getColor(R.color.gp_grey));
			} else {
				p2pTopViewHolder.tv_zd.setText(p2pTopViewHolder.zdText);
				p2pTopViewHolder.tv_zd.setTextColor(p2pTopViewHolder.zdColors);
			}
			
			// 滑动时添加入左侧的布局
            p2pTopViewHolder.laySlide.removeAllViews();
            // Each bind first clears and hides the slide area so a recycled view never keeps a
            // menu meant for another row.
            p2pTopViewHolder.laySlide.setVisibility(View.GONE);
            // The menu needs the recorded swipe to be on this very position; since this branch
            // runs only for mTopPosition, a swipe recorded on any other row never shows one.
            if (mSlidePos >= 0 && mSlidePos == position) {
                if (mDirection == SLIDE_LEFT) {
                    View slideView = LayoutInflater.from(context).inflate(R.layout.ui_slide_maichu_shanchu, null);
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    width = context.getResources().getDimensionPixelOffset(R.dimen.slide_left_lay_width);
                    // The menu is pinned to the right edge and made twice the slide_left_lay_width
                    // dimension wide.
                    lp.width = width*2;
                    slideView.setLayoutParams(lp);
                    p2pTopViewHolder.laySlide.removeAllViews();
                    p2pTopViewHolder.laySlide.setVisibility(View.VISIBLE);
					p2pTopViewHolder.laySlide.addView(slideView);
					LinearLayout layMC = (LinearLayout) slideView.findViewById(R.id.layMC);
                    layMC.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        	// Selling opens the redemption dialog with the held share count, the
                        	// stock code, the caller's handler and the constant 1.
                        	GPRedemptionDialog.showGPRedemptionDialog(context, bean.holdNum, bean.stockCode,handler,1);
                            Printout.println("卖出");
                        }
                    });
                    LinearLayout layDelete = (LinearLayout) slideView.findViewById(R.id.layDelete);
                    layDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
						// Deletion posts at once with the user token and the row's asset number,
						// with no confirmation step.
						String paramters = ServiceInterfaceDef.getDeleteInputParamter(AppConfig.getUserTwoToken(),bean.getAssetNo());
                            	HttpPostCall.doPost("https://api.assets-app.example/rest/index", paramters, new IServiceReturnProcess() {
		
		                            @Override
		                            public void process(String serviceReturn) {
		                                try {
		                                    JSONObject obj = new JSONObject(serviceReturn);
		                                    if (obj.getString("status").equals("1")) {
												// The bean captured at bind time is removed with
												// list.remove(bean), which matches by equals rather
												// than by position; the adapter does not redraw
												// itself here, it only sends message 1.
												list.remove(bean);
												handler.sendEmptyMessage(1);
		                                    } else {
		
		                                        // Any other status shows the server's message; a
		                                        // malformed reply is only logged.
		                                        Toast.makeText(context, obj.getString("message"), Toast.LENGTH_SHORT).show();
		                                    }
		                                } catch (JSONException e) {
		                                    e.printStackTrace();
		                                }
		
		                            }
		                        });
                            Printout.println("删除");
                        }
                    });
                } else if (mDirection == SLIDE_RIGHT) {
                    // 恢复未滑动状态
					mSlidePos = -1;
                    // A right swipe on this row clears the recorded swipe, and the slide area
                    // stays hidden.
                    mDirection = 0;
                }
            } else {
                // 恢复未滑动状态
				mSlidePos = -1;
                // A swipe recorded on any other position is discarded whenever the top row is
                // bound, so it cannot reappear later.
                mDirection = 0;
            }
		} else {
			P2pNormalViewHolder p2pNormalViewHolder;
			// Same tag check as the top row, so filler and top views are never reused as compact
			// rows.
			if (convertView == null
					|| !P2pNormalViewHolder.class.isInstance(convertView
							.getTag())) {
				p2pNormalViewHolder = new P2pNormalViewHolder();
				convertView = inflater.inflate(
						R.layout.ui_invest_record_list_item_normal_stock, null);
				p2pNormalViewHolder = new P2pNormalViewHolder();

				p2pNormalViewHolder.txtDate = (TextView) convertView
						.findViewById(R.id.txtDate);
				p2pNormalViewHolder.txtTitle = (TextView) convertView
						.findViewById(R.id.txtRecordTitle);
				p2pNormalViewHolder.tv_yl = (TextView) convertView
						.findViewById(R.id.tv_yl);
				p2pNormalViewHolder.txtYestodayIncome = (TextView) convertView
						.findViewById(R.id.txtYestodayIncome);
				p2pNormalViewHolder.tv_zd = (TextView) convertView
						.findViewById(R.id.tv_zd);
				p2pNormalViewHolder.zdText = p2pNormalViewHolder.tv_zd.getText();
				p2pNormalViewHolder.zdColors = p2pNormalViewHolder.tv_zd.getTextColors();
				convertView.setTag(p2pNormalViewHolder);
			} else {
				p2pNormalViewHolder = (P2pNormalViewHolder) convertView
						.getTag();
			}
			
			Printout.println("bean::" + bean.getDateText());
			p2pNormalViewHolder.txtDate.setText(bean.getDateText());
			p2pNormalViewHolder.txtTitle.setText(bean.getTitle());
			p2pNormalViewHolder.tv_yl.setText("￥" + bean.pricePerShare);
			p2pNormalViewHolder.txtYestodayIncome.setText(bean.changeRate);
			
			// The same rule applies to normal rows: a falling value changes the arrow and color,
			// and otherwise the layout's own arrow and color are restored.
			if (bean.changeRate.contains("-")) {
				p2pNormalViewHolder.tv_zd.setText("↓");
				p2pNormalViewHolder.tv_zd.setTextColor(context.getResources().getColor(R.color.gp_grey));
			} else {
				p2pNormalViewHolder.tv_zd.setText(p2pNormalViewHolder.zdText);
				p2pNormalViewHolder.tv_zd.setTextColor(p2pNormalViewHolder.zdColors);
			}
		}

		return convertView;
	}

	public void setTopPosition(int pos) {
		// Takes effect only when rows are bound again, such as after notifyDataSetChanged.
		this.mTopPosition = pos;
	}

	/**
	 * 滑动列表, 并记录方向 direction SLIDE_LEFT表示向左滑动，SLIDE_RIGHT表示向右滑动
	 */
	public void horSlide(int position, int direction) {
		// Only stores the values; nothing changes on screen until the rows are bound again.
		mSlidePos = position;
		mDirection = direction;
	}


	/**
	 * Holder for compact rows; zdText and zdColors keep the arrow's inflated text and colors for
	 * restoring on reuse.
	 */
	private static class P2pNormalViewHolder {
		TextView txtDate;
		TextView txtTitle;
		TextView tv_yl;
		TextView txtYestodayIncome;
		TextView tv_zd;
		CharSequence zdText;
		ColorStateList zdColors;
	}

	/**
	 * Holder for the top row; adds the three money fields and the slide container to the compact
	 * row's views.
	 */
	private static class P2pTopViewHolder {
		TextView txtDate;
		TextView txtTitle;
		TextView tv_yl;
		TextView txtYestodayIncome;
		TextView txtInvestMoney;
		TextView txtProfitLoseMoney;
		TextView txtNewestPrice;
		LinearLayout laySlide;
		TextView tv_zd;
		CharSequence zdText;
		ColorStateList zdColors;
	}

	/**
	 * Holder for the filler row; as a tag it makes the type checks reject the view for stock rows.
	 */
	private static class BlankViewHolder {
		TextView txtFill;
	}
}
