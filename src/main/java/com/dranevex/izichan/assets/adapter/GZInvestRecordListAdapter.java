/*
 * Drives a list of GZInvestRecordBean rows in three forms: the last position is a filler row, the
 * position set through setTopPosition gets an expanded layout with amounts and dates, and every
 * other row gets a compact layout with date, title and invested amount. horSlide records a
 * position and direction, and the next bind of that expanded row then shows a panel with two
 * actions. Each action posts a request and, when the response status is "1", removes the bean from
 * the list and sends empty message 1 to the caller's Handler. Tapping the filler sends empty
 * message 2. The list is held by reference, so removals change the caller's list.
 */
package com.dranevex.izichan.assets.adapter;

import android.content.Context;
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
import com.dranevex.izichan.utils.Printout;
import com.dranevex.izichan.assets.bean.GZInvestRecordBean;
import com.dranevex.izichan.utils.AppConfig;
import com.dranevex.izichan.utils.AppUtils;
import com.dranevex.izichan.common.ServiceInterfaceDef;
import com.dranevex.izichan.net.HttpPostCall;
import com.dranevex.izichan.net.IServiceReturnProcess;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GZInvestRecordListAdapter extends BaseAdapter {
	/**
	 * Direction codes for horSlide: only SLIDE_LEFT opens the action panel, while SLIDE_RIGHT
	 * clears the slide state on the next bind.
	 */
	public static final int SLIDE_LEFT = 1;
	public static final int SLIDE_RIGHT = 2;
	/**
	 * Position whose expanded row should show the action panel, with -1 meaning none; horSlide
	 * sets it with mDirection and getView resets both to -1 and 0.
	 */
	private int mSlidePos = -1;
	private int mDirection = 0;
	/**
	 * Pixel unit read from slide_left_lay_width each time the panel is built; the panel gets twice
	 * this value.
	 */
	private int width;
	private static class DCNormalViewHolder {

		TextView txtDate;
		TextView txtTitle;
		TextView txtInvestMoney;
	}

	private static class DCTopViewHolder {

		TextView txtDate;
		TextView txtTitle;
		TextView txtInvestMoney;
		TextView txtPrincipalAndIvest;
		TextView txtWaitEarnings;
		TextView txtExpireDate;
		TextView txtAverageDailyIncome;

		RelativeLayout layDetail;
		LinearLayout laySlide;
	}

	private static class BlankViewHolder {

		TextView txtFill;
	}

	protected Context context;
	protected ArrayList<GZInvestRecordBean> list;
	protected LayoutInflater inflater;
	/**
	 * Position drawn with the expanded layout; -1 keeps every row compact until setTopPosition is
	 * called.
	 */
	protected int mTopPosition = -1;
	/**
	 * Pixel height from the caller, used only to size the filler row.
	 */
	private int listHeight;
	private Handler handler;

	public GZInvestRecordListAdapter(Context context, ArrayList<GZInvestRecordBean> lst, int lstHeight, Handler handler) {
		this.context = context;
		this.list = lst;
		this.listHeight = lstHeight;

		this.handler = handler;

		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public GZInvestRecordBean getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final GZInvestRecordBean bean = getItem(position);
		// A null element yields a null view instead of a row.
		if (null == bean) {
			return null;
		}

		// The last position always becomes the filler whatever its bean holds, so a list of n
		// beans shows n-1 records.
		if (position == getCount() - 1) { // 空白条目
			BlankViewHolder blankViewHolder;

			// The filler is inflated on every call and never taken from convertView; its
			// BlankViewHolder tag makes the isInstance checks of the other branches reject it when
			// it is recycled.
			blankViewHolder = new BlankViewHolder();
			convertView = this.inflater.inflate(R.layout.ui_invest_list_blank_item, null);

			blankViewHolder.txtFill = (TextView) convertView.findViewById(R.id.txtFill);
			LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) blankViewHolder.txtFill.getLayoutParams();
			// Example: if listHeight is 1500 and AppUtils.dip2px returns 360 for 120, the filler
			// is 1140 pixels tall.
			linearParams.height = listHeight - AppUtils.dip2px(context, 120);
			blankViewHolder.txtFill.setLayoutParams(linearParams);

			blankViewHolder.txtFill.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					handler.sendEmptyMessage(2);
				}
			});

			convertView.setTag(blankViewHolder);

		} else {

			if (mTopPosition == position) {
				DCTopViewHolder dcTopViewHolder;

				// Reuse convertView only when its tag is a DCTopViewHolder; a compact or filler
				// view is discarded and the expanded layout inflated.
				if (convertView != null && DCTopViewHolder.class.isInstance(convertView.getTag())) {
					dcTopViewHolder = (DCTopViewHolder) convertView.getTag();
				} else {
					convertView = this.inflater.inflate(R.layout.ui_invest_record_list_item_top_gz, null);

					dcTopViewHolder = new DCTopViewHolder();

					dcTopViewHolder.txtDate = (TextView) convertView.findViewById(R.id.txtDate);
					dcTopViewHolder.txtTitle = (TextView) convertView.findViewById(R.id.txtRecordTitle);
					dcTopViewHolder.txtInvestMoney = (TextView) convertView.findViewById(R.id.txtInvestMoney);
					dcTopViewHolder.txtPrincipalAndIvest = (TextView) convertView.findViewById(R.id.txtDqbx);
					dcTopViewHolder.txtWaitEarnings = (TextView) convertView.findViewById(R.id.txtUncollectedRevenue);
					dcTopViewHolder.txtExpireDate = (TextView) convertView.findViewById(R.id.txtDqDate);
					dcTopViewHolder.txtAverageDailyIncome = (TextView) convertView.findViewById(R.id.txtAverageDailyIncome);

					dcTopViewHolder.layDetail = (RelativeLayout) convertView.findViewById(R.id.layDetail);
					/*
					 * 左右滑动布局
					 */
					dcTopViewHolder.laySlide = (LinearLayout) convertView.findViewById(R.id.laySlide);

					convertView.setTag(dcTopViewHolder);
				}

				dcTopViewHolder.txtDate.setText(bean.getDateText());
				dcTopViewHolder.txtTitle.setText(bean.getTitle());
				dcTopViewHolder.txtInvestMoney.setText(bean.investMoney);
				// The three money fields get a 元 suffix, while investMoney and endDate are shown
				// as stored.
				dcTopViewHolder.txtPrincipalAndIvest.setText(bean.allMoney + "元");
				dcTopViewHolder.txtWaitEarnings.setText(bean.toIncome + "元");
				dcTopViewHolder.txtExpireDate.setText(bean.endDate);
				dcTopViewHolder.txtAverageDailyIncome.setText(bean.aveDateIncome + "元");
				/*
				 * 横滑动
				 */
				dcTopViewHolder.laySlide.removeAllViews();
				// Clearing and hiding the panel on every bind keeps a recycled view from showing
				// another row's panel.
				dcTopViewHolder.laySlide.setVisibility(View.GONE);

				// Only the expanded row reaches this check, so a horSlide on any other position
				// shows nothing and is cleared by the else branch the next time the expanded row
				// binds.
				if (mSlidePos >= 0 && mSlidePos == position) { // 该children需要滑动
					if (mDirection == SLIDE_LEFT) { // 向左滑动
						final View layInclude = LayoutInflater.from(context).inflate(R.layout.ui_slide_yihuikuan_shanchu, null);

						RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);

						lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						width = context.getResources().getDimensionPixelOffset(R.dimen.slide_left_lay_width);
						// Example: a dimension of 80 px gives a 160 px panel anchored to the right
						// edge.
						lp.width = width * 2;

						layInclude.setLayoutParams(lp);

						dcTopViewHolder.laySlide.removeAllViews();
						dcTopViewHolder.laySlide.setVisibility(View.VISIBLE);
						dcTopViewHolder.laySlide.addView(layInclude);

						LinearLayout layYihuikuan = (LinearLayout) layInclude.findViewById(R.id.layYHK);
						layYihuikuan.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Builds the request from the stored user token, the bean's asset
								// number and the literal "1", then posts it; the response arrives
								// later in process.
								String paramters = ServiceInterfaceDef.getPaymentStatusChange(AppConfig.getUserTwoToken(),
										bean.getAssetNo(), "1");
								HttpPostCall.doPost("https://api.service.example/rest/index", paramters,
										new IServiceReturnProcess() {
											@Override
											public void process(String serviceReturn) {
												Printout.println("已回款反馈数据：" + serviceReturn);
												JSONObject obj;
												try {
													obj = new JSONObject(serviceReturn);
													// Any other status shows the response's message in a
													// Toast and keeps the row; a body that is not JSON
													// or lacks status or message throws JSONException,
													// which only prints the trace.
													if (obj.getString("status").equals("1")) { // 返回成功
														// ArrayList.remove(Object) finds the captured bean
														// by equals; this adapter does not call
														// notifyDataSetChanged itself and leaves the refresh
														// to whoever handles message 1.
														list.remove(bean);
														handler.sendEmptyMessage(1);
													} else {
														Toast.makeText(context, obj.getString("message"), Toast.LENGTH_SHORT).show();
													}
												} catch (JSONException e) {
													e.printStackTrace();
												}

											}
										});
								Printout.println("赎回");
								Printout.println("已回款");
							}
						});

						LinearLayout layDelete = (LinearLayout) layInclude.findViewById(R.id.layDelete);
						layDelete.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Same flow as the other action, but with delete parameters built
								// from the token and asset number; success also removes the bean
								// and sends message 1.
								String paramters = ServiceInterfaceDef.getDeleteInputParamter(AppConfig.getUserTwoToken(),
										bean.getAssetNo());
								HttpPostCall.doPost("https://api.service.example/rest/index", paramters,
										new IServiceReturnProcess() {
											@Override
											public void process(String serviceReturn) {
												Printout.println("删除反馈：" + serviceReturn);
												JSONObject obj;
												try {
													obj = new JSONObject(serviceReturn);
													if (obj.getString("status").equals("1")) { // 返回成功
														System.out.println("删除接口成功");
														list.remove(bean);
														handler.sendEmptyMessage(1);
													} else {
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

					} else if (mDirection == SLIDE_RIGHT) { // 向右滑
						// A right slide on the open row closes it by clearing the state; the panel
						// was already hidden above, so nothing is shown.
						mSlidePos = -1;
						mDirection = 0;
					}
				} else {
					mSlidePos = -1;
					mDirection = 0;
				}
			} else {
				DCNormalViewHolder dcNormalViewHolder;

				// Only a view tagged DCNormalViewHolder is reused here; expanded and filler views
				// fail this check and a compact layout is inflated.
				if (convertView != null && DCNormalViewHolder.class.isInstance(convertView.getTag())) {
					dcNormalViewHolder = (DCNormalViewHolder) convertView.getTag();
				} else {
					convertView = this.inflater.inflate(R.layout.ui_invest_record_list_item_normal_gz, null);
					dcNormalViewHolder = new DCNormalViewHolder();

					dcNormalViewHolder.txtDate = (TextView) convertView.findViewById(R.id.txtDate);
					dcNormalViewHolder.txtTitle = (TextView) convertView.findViewById(R.id.txtRecordTitle);
					// The compact row shows investMoney in the view with id txtYestodayIncome.
					dcNormalViewHolder.txtInvestMoney = (TextView) convertView.findViewById(R.id.txtYestodayIncome);

					convertView.setTag(dcNormalViewHolder);
				}
				dcNormalViewHolder.txtDate.setText(bean.getDateText());
				dcNormalViewHolder.txtTitle.setText(bean.getTitle());
				dcNormalViewHolder.txtInvestMoney.setText(bean.investMoney);
			}
		}

		return convertView;
	}

	/**
	 * Only getView reads this, so the list must redraw for a new position to show.
	 */
	public void setTopPosition(int pos) {
		this.mTopPosition = pos;
	}

	/*****
	 * 
	 * 向左滑为1，向右滑为2
	 * 
	 */
	public void horSlide(int pos, int direction) {
		// Stores the request only; nothing changes on screen until the expanded row rebinds.
		// Example: horSlide(3, SLIDE_LEFT) with top position 3 opens the panel on row 3.
		mSlidePos = pos;
		mDirection = direction;
	}

}
