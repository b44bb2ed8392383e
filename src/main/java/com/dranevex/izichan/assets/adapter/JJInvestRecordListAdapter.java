/*
 * Renders a fund record list with three kinds of row. The last position is always a blank filler
 * row, the position set by setTopPosition is an expanded row with amounts and a slide-out menu,
 * and every other row is compact. horSlide records which row was swiped and in which direction.
 * The next getView for that top row either builds redeem and delete buttons (left swipe) or clears
 * the slide state. Redeem opens JJRedeemDialog with the row's shares, and delete posts the asset
 * number and reports success to the handler as message 1; both actions clear the slide state and
 * redraw.
 */
package com.dranevex.izichan.assets.adapter;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.activity.assets.JJRedeemDialog;
import com.dranevex.izichan.assets.bean.JJInvestRecordBean;
import com.dranevex.izichan.utils.AppConfig;
import com.dranevex.izichan.utils.AppUtils;
import com.dranevex.izichan.common.ServiceInterfaceDef;
import com.dranevex.izichan.net.HttpPostCall;
import com.dranevex.izichan.net.IServiceReturnProcess;
import com.dranevex.izichan.view.ShowMsgPopupWindow;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *基金回款记录列表
 *
 */
public class JJInvestRecordListAdapter extends BaseAdapter {
	protected Activity context;
	protected LayoutInflater inflater;
	protected ArrayList<JJInvestRecordBean> list;
	/**
	 * Direction codes passed to horSlide; an mDirection of 0 means no slide is pending.
	 */
	public static final int SLIDE_LEFT=1;
	public static final int SLIDE_RIGHT=2;

	private Handler handler;
	/**
	 * Pixel width of the slide_left_lay_width dimension, read again each time the menu is built.
	 */
	private int width;
	/**
	 * List height in pixels; the filler row's height is derived from it.
	 */
	private int listHeight;
	/**
	 * Row whose slide menu should open, or -1 for none.
	 */
	private int mSlidePos =-1;
	private int mDirection = 0;
	/**
	 * Index of the expanded row; with -1 every row except the last renders compactly.
	 */
	protected int mTopPosition = -1;


	/**
	 * handle receives message 1 after a successful delete and message 2 when the filler row is
	 * tapped.
	 */
	public JJInvestRecordListAdapter(Activity context, ArrayList<JJInvestRecordBean> lst,
			int lstHeight,Handler handle) {
		this.context = context;
		list = lst;
		listHeight = lstHeight;
		handler=handle;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public JJInvestRecordBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JJInvestRecordBean item = this.getItem(position);
		if (item == null) {
			return null;
		}
		// The last entry is never shown as data. It becomes a filler row that is inflated anew on
		// every call, and its BlankViewHolder tag makes the other row types reject it when it is
		// recycled.
		if (position == getCount() - 1) {
			BlankViewHolder blankViewHolder;
			convertView = inflater.inflate(R.layout.ui_invest_list_blank_item, null);
			blankViewHolder = new BlankViewHolder();
			blankViewHolder.txtFill = (TextView) convertView
					.findViewById(R.id.txtFill);
			LinearLayout.LayoutParams linearParams = (android.widget.LinearLayout.LayoutParams) blankViewHolder.txtFill
					.getLayoutParams();
			// Example: listHeight 1200 and a dip2px result of 300 give a filler 900 tall.
			linearParams.height = listHeight - AppUtils.dip2px(context, 100);
			blankViewHolder.txtFill.setLayoutParams(linearParams);
			blankViewHolder.txtFill
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Tapping the filler sends message 2 to the host handler.
							handler.sendEmptyMessage(2);
						}
					});
			convertView.setTag(blankViewHolder);
			
		}else {
			if (mTopPosition==position) {
				JJTopViewHolder jjTopViewHolder;
				// convertView is reused only if it already holds a top-row holder; compact or
				// filler rows are replaced by a fresh inflate.
				if (convertView!=null&&JJTopViewHolder.class.isInstance(convertView.getTag())) {
					jjTopViewHolder = (JJTopViewHolder) convertView.getTag();	
				}else {
					convertView = inflater.inflate(R.layout.ui_invest_record_list_item_top_jj,
							null);
					jjTopViewHolder = new JJTopViewHolder();
					jjTopViewHolder.txtDate = (TextView) convertView.findViewById(R.id.txtDate);
					jjTopViewHolder.txtTitle = (TextView) convertView.findViewById(R.id.txtRecordTitle);
					jjTopViewHolder.txtYestodayIncome = (TextView) convertView.findViewById(R.id.txtYestodayIncome);
					jjTopViewHolder.txtMoney = (TextView) convertView.findViewById(R.id.txtMoney);
					jjTopViewHolder.txtMaketValue = (TextView) convertView.findViewById(R.id.txtMaketValue);
					jjTopViewHolder.laySlide=(LinearLayout) convertView.findViewById(R.id.laySlide);
					convertView.setTag(jjTopViewHolder);
				}	
				jjTopViewHolder.txtDate.setText(item.getDateText());
				jjTopViewHolder.txtTitle.setText(item.getTitle());
				jjTopViewHolder.txtYestodayIncome.setText(item.yestodayIncome);
				// Amounts are the raw bean strings with 元 appended.
				jjTopViewHolder.txtMoney.setText(item.investMoney + "元");
				jjTopViewHolder.txtMaketValue.setText(item.maketValue + "元");
				
				//侧滑菜单
				jjTopViewHolder.laySlide.removeAllViews();
				jjTopViewHolder.laySlide.setVisibility(View.GONE);
				// The menu is built only when the swiped row is this top row and the direction is
				// SLIDE_LEFT.
				if (mSlidePos>=0&&mSlidePos==position) {
					if (mDirection==SLIDE_LEFT) {
						View slideView = LayoutInflater.from(context).inflate(R.layout.ui_slide_shuhui_delete, null);  
						RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						this.width = context.getResources().getDimensionPixelOffset(R.dimen.slide_left_lay_width);
						// The slide view is twice the dimension wide; e.g. a 60 px dimension gives
						// 120 px.
						lp.width=this.width*2;
						slideView.setLayoutParams(lp);
						jjTopViewHolder.laySlide.removeAllViews();
						jjTopViewHolder.laySlide.setVisibility(View.VISIBLE);
						jjTopViewHolder.laySlide.addView(slideView);
						LinearLayout layShuhui  = (LinearLayout) slideView.findViewById(R.id.laySH);
						layShuhui.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// 赎回
								JJInvestRecordBean item = getItem(mSlidePos);
								// mSlidePos is read at click time, so it still holds this row's
								// index; it is reset only after the dialog call.
								if (item!=null) {
									// Empty shares, or shares containing "-", cannot be parsed as a
									// number, so 0 is passed. Any other non-numeric text throws
									// NumberFormatException from parseDouble.
									if (TextUtils.isEmpty(item.fundShares) || item.fundShares.contains("-")) {
										//份额含"-"时赎回份额按0处理
										JJRedeemDialog.showJJRedeemDialog(context, item.getAssetNo(), Double.parseDouble("0.0"), AppUtils.getTodayDate(), false, handler);
									}else {
										JJRedeemDialog.showJJRedeemDialog(context, item.getAssetNo(), Double.parseDouble(item.fundShares), AppUtils.getTodayDate(), false, handler);
									}
								}
								// Clearing the state and redrawing closes the menu whether or not
								// an item was found.
								mSlidePos = -1;
								mDirection = 0;
								notifyDataSetChanged();
							}
						});
						LinearLayout layDelete  = (LinearLayout) slideView.findViewById(R.id.layDelete);
						layDelete.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// 删除
								JJInvestRecordBean item = getItem(mSlidePos);
								if (item!=null) {
									// Deletion is keyed by the row's asset number plus the user
									// token.
									String paramters=ServiceInterfaceDef.getDeleteInputParamter(AppConfig.getUserTwoToken(), item.getAssetNo());
									HttpPostCall.doPost("https://api.service.example/rest/index", paramters,
											new IServiceReturnProcess() {
										@Override
										public void process(String serviceReturn) {
											try {
												// An empty or non-JSON reply throws JSONException
												// here and shows the generic error, since empty text
												// is not handled separately.
												JSONObject jsonObject = new JSONObject(serviceReturn);
												if (!"ZB0030"
														.equals(jsonObject
																.getString("functionId"))) {
													ShowMsgPopupWindow.showText(context,
															context.getResources()
															.getString(R.string.service_return_unmatched));
												} else {
													String status = jsonObject
															.getString("status");
													if (!"1"
															.equals(status)) {
														// 接口返回失败
														ShowMsgPopupWindow.showText(context,
																jsonObject.getString("message"));
													} else {
														// Success only sends message 1; the adapter does not
														// remove the row itself.
														handler.sendEmptyMessage(1);
													}
												}
											} catch (JSONException e) {
												// 对返回的第一层做JSON转换 一切转换不成功的异常
												// 均认为是系统异常
												ShowMsgPopupWindow.showText(context, context
														.getResources().getString(R.string.service_return_error));
											}
										}
									});						
								}
								// These lines run after doPost returns, so the menu closes
								// whatever the server replies.
								mSlidePos = -1;
								mDirection = 0;
								notifyDataSetChanged();
							}
						});
						
					}else if (mDirection==SLIDE_RIGHT) {
						// A right swipe closes the menu: the state is cleared and laySlide stays
						// hidden.
						mSlidePos=-1;
						mDirection=0;
					}
				}else {
					// A swipe recorded on any other row is dropped when the top row is next drawn,
					// so horSlide takes effect only for the top position.
					mSlidePos=-1;
					mDirection=0;
				}
			}else {
				JJNormalViewHolder jjNormalViewHolder;
				if (convertView!=null&&JJNormalViewHolder.class.isInstance(convertView.getTag())) {
					jjNormalViewHolder = (JJNormalViewHolder) convertView.getTag();	
				}else {
					convertView = inflater.inflate(R.layout.ui_invest_record_list_item_normal_jj,
							null);
					jjNormalViewHolder = new JJNormalViewHolder();
					jjNormalViewHolder.txtDate = (TextView) convertView.findViewById(R.id.txtDate);
					jjNormalViewHolder.txtTitle = (TextView) convertView.findViewById(R.id.txtRecordTitle);
					jjNormalViewHolder.txtYestodayIncome = (TextView) convertView.findViewById(R.id.txtYestodayIncome);
					jjNormalViewHolder.layRecord=(LinearLayout) convertView.findViewById(R.id.layRecord);
							
					convertView.setTag(jjNormalViewHolder);
				}	
				jjNormalViewHolder.txtDate.setText(item.getDateText());
				jjNormalViewHolder.txtTitle.setText(item.getTitle());
				jjNormalViewHolder.txtYestodayIncome.setText(item.yestodayIncome);
			}
		}
		return convertView;
	}

	/**
	 * Holder for the expanded row; laySlide hosts the slide menu.
	 */
	private static class JJTopViewHolder {
		TextView txtDate;
		TextView txtTitle;
		TextView txtYestodayIncome;
		TextView txtMoney;
		TextView txtMaketValue;
		LinearLayout laySlide;
	}
	/**
	 * Holder for compact rows, which show only the date, the title and yesterday's income.
	 */
	private static class JJNormalViewHolder {
		TextView txtDate;
		TextView txtTitle;
		TextView txtYestodayIncome;
		LinearLayout layRecord;
	}

	private static class BlankViewHolder {
		TextView txtFill;
	}
	/**
	 * Takes effect on the next redraw, so callers must also call notifyDataSetChanged.
	 */
	public void setTopPosition(int pos) {
		mTopPosition = pos;
	}
	/**
	 * Only records the swipe; the menu appears on that position's next getView, and only for the
	 * top position with SLIDE_LEFT.
	 */
	public void horSlide(int pos,int direction){
		mSlidePos = pos;
		mDirection = direction;
	}
	
}
