/*
 * Feeds a ListView with investment records and always draws the last position as a blank filler
 * row instead of its record. The position set through setTopPosition is drawn with an expanded
 * layout. It shows the invested amount, principal plus interest at expiry, income still pending,
 * the expiry date and average daily income; the other data positions use a compact layout.
 * horSlide stores a swiped position and direction, which the next getView of the expanded row
 * reads. A left swipe adds a panel with two actions, mark as repaid and delete. Each posts to the
 * REST endpoint through HttpPostCall and, on status "1", removes the record and sends message 1 to
 * the host handler.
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
import com.dranevex.izichan.assets.bean.YHLCInvestRecordBean;
import com.dranevex.izichan.utils.AppConfig;
import com.dranevex.izichan.utils.AppUtils;
import com.dranevex.izichan.common.ServiceInterfaceDef;
import com.dranevex.izichan.net.HttpPostCall;
import com.dranevex.izichan.net.IServiceReturnProcess;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>投资记录 列表适配器类</p>
 */

public class YHLCInvestRecordListAdapter extends BaseAdapter {
	/**
	 * A plain Context is enough here: it is used only for inflating views, reading resources and
	 * showing toasts.
	 */
	protected Context context;

	protected LayoutInflater inflater;

	// 数据源
	protected ArrayList<YHLCInvestRecordBean> list;

	// 滑动状态
	private int mSlidePos = -1;
	/**
	 * Pixel width read from slide_left_lay_width each time the action panel is built; the panel
	 * gets twice this width.
	 */
	private int width;
	/**
	 * Holds SLIDE_LEFT, SLIDE_RIGHT or 0 for no swipe, and only counts when mSlidePos matches the
	 * position being drawn.
	 */
	private int mDirection = 0;
	public static final int SLIDE_LEFT = 1;
    public static final int SLIDE_RIGHT = 2;

	/**
	 * Index drawn with the expanded layout; -1 matches no position.
	 */
	protected int mTopPosition = -1;
	/**
	 * Total height supplied by the host, used only to size the filler row.
	 */
	private int listHeight;

	/**
	 * Gets empty message 2 when the filler is tapped and 1 after a successful repaid or delete
	 * action.
	 */
	private Handler handler;

	/**
	 * The list is kept by reference, so removals in the action callbacks change the caller's list
	 * too.
	 */
	public YHLCInvestRecordListAdapter(Context context, ArrayList<YHLCInvestRecordBean> lst, int lstHeight, Handler handler) {
		this.context = context;
		list = lst;
		listHeight = lstHeight;
		this.handler =handler;
		inflater = LayoutInflater.from(this.context);
	}


	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public YHLCInvestRecordBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final YHLCInvestRecordBean bean = getItem(position);

		if (bean == null) {
			return null;
		}

		// The last position is the filler whatever its bean holds, so data rows are positions 0 to
		// count-2; it is inflated fresh on every call.
		if (position == getCount() - 1) {
			BlankViewHolder blankViewHolder = new BlankViewHolder();

			convertView = inflater.inflate(R.layout.ui_invest_list_blank_item, null);

			blankViewHolder.txtFill = (TextView) convertView.findViewById(R.id.txtFill);

			LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) blankViewHolder.txtFill.getLayoutParams();
			// For example, a 1500px list minus a converted value of 360 gives a 1140px filler.
			linearParams.height = listHeight - (AppUtils.dip2px(context,120));

			blankViewHolder.txtFill.setLayoutParams(linearParams);

			blankViewHolder.txtFill.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The filler sends message 2 here, while successful actions send 1.
					handler.sendEmptyMessage(2);
				}
			});

			convertView.setTag(blankViewHolder);
		}
		else {
			if (mTopPosition == position) {
				DCTopViewHolder dcTopViewHolder = null;

				// convertView is reused only when its tag is a DCTopViewHolder; any other recycled
				// view is inflated again.
				if (convertView == null ||
						!DCTopViewHolder.class.isInstance(convertView.getTag())) {
					convertView = inflater.inflate(R.layout.ui_invest_record_list_item_top_yhlc, null);

					dcTopViewHolder = new DCTopViewHolder();
					
					dcTopViewHolder.txtDate = (TextView) convertView.findViewById(R.id.txtDate);
					dcTopViewHolder.txtTitle = (TextView) convertView.findViewById(R.id.txtRecordTitle);
					dcTopViewHolder.txtInvestMoney = (TextView) convertView.findViewById(R.id.txtInvestMoney);
					dcTopViewHolder.txtPrincipalAndIvest = (TextView) convertView.findViewById(R.id.txtDqbx);
					dcTopViewHolder.txtWaitEarnings = (TextView) convertView.findViewById(R.id.txtUncollectedRevenue);
					dcTopViewHolder.txtExpireDate = (TextView) convertView.findViewById(R.id.txtDqDate);
					dcTopViewHolder.txtAverageDailyIncome = (TextView) convertView.findViewById(R.id.txtAverageDailyIncome);
					dcTopViewHolder.layDetail = (RelativeLayout) convertView.findViewById(R.id.layDetail);
					dcTopViewHolder.laySlide = (LinearLayout) convertView.findViewById(R.id.laySlide);

					convertView.setTag(dcTopViewHolder);
				}
				else {
					dcTopViewHolder = (DCTopViewHolder) convertView.getTag();
				}

				dcTopViewHolder.txtDate.setText(bean.getDateText());
				dcTopViewHolder.txtTitle.setText(bean.getTitle());
				// The invested amount is shown as received, without the 元 suffix the other amounts
				// get.
				dcTopViewHolder.txtInvestMoney.setText(bean.investMoney);
				dcTopViewHolder.txtPrincipalAndIvest.setText(new StringBuilder().append(bean.expireSum).append("元").toString());
				dcTopViewHolder.txtWaitEarnings.setText(new StringBuilder().append(bean.waitIncome).append("元").toString());
				
				// Keeps only the text before the first space, so a date followed by a time shows
				// just the date; a value without a space is shown whole.
				if (bean.expireDate.contains(" ")) {
					dcTopViewHolder.txtExpireDate.setText(bean.expireDate.substring(0, bean.expireDate.indexOf(" ")));
				}else{
					dcTopViewHolder.txtExpireDate.setText(bean.expireDate);
				}

				dcTopViewHolder.txtAverageDailyIncome.setText(new StringBuilder().append(bean.averageIncome).append("元").toString());

				// A recycled expanded view may still hold an earlier panel, so it is emptied and
				// hidden before the swipe state is checked.
				dcTopViewHolder.laySlide.removeAllViews();
				dcTopViewHolder.laySlide.setVisibility(View.GONE);

				// The panel appears only when the swiped position is also the expanded one; a
				// swipe on any other row falls to the else branch and is cleared.
				if (mSlidePos >= 0 && mSlidePos == position) {
					if (mDirection == SLIDE_LEFT) {
						View slideView = LayoutInflater.from(context).inflate(R.layout.ui_slide_yihuikuan_shanchu, null);

						RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
						lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

						width = context.getResources().getDimensionPixelOffset(R.dimen.slide_left_lay_width);

						// For example, a 90px dimension gives a 180px panel pinned to the right
						// edge.
						lp.width = width*2;

						slideView.setLayoutParams(lp);

						dcTopViewHolder.laySlide.removeAllViews();
						dcTopViewHolder.laySlide.setVisibility(View.VISIBLE);
						dcTopViewHolder.laySlide.addView(slideView);
						
						LinearLayout layYihuikuan = (LinearLayout) slideView.findViewById(R.id.layYHK);
						layYihuikuan.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								//业务触发：已回款，那么数据会从当前列表中删除
								String paramters = ServiceInterfaceDef.getPaymentStatusChange(AppConfig.getUserTwoToken(), bean.getAssetNo(), "1");
								HttpPostCall.doPost("https://api.example/rest/index", paramters, new IServiceReturnProcess() {
									
									@Override
									public void process(String serviceReturn) {
										Printout.println("已回款反馈数据：" + serviceReturn);
										// getString throws JSONException when "status" or
										// "message" is missing; that is only printed and the list
										// stays unchanged.
										try {
											JSONObject obj = new JSONObject(serviceReturn);
											
											if(obj.getString("status").equals("1")){
												// Removes the first element equal to this bean
												// rather than an index, so it does not depend on the
												// position captured at binding time.
												list.remove(bean);
												handler.sendEmptyMessage(1);
											}else{
												Toast.makeText(context, obj.getString("message"), Toast.LENGTH_SHORT).show();

											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
										
									}
								});
								Printout.println("赎回");
							}
						});

						LinearLayout layDelete = (LinearLayout) slideView.findViewById(R.id.layDelete);
						
						layDelete.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// Sends the user token and this record's asset number; success is
								// handled exactly as for the repaid action.
								String paramters = ServiceInterfaceDef.getDeleteInputParamter(AppConfig.getUserTwoToken(),
										bean.getAssetNo());
								HttpPostCall.doPost("https://api.example/rest/index", paramters, new IServiceReturnProcess() {
									
									@Override
									public void process(String serviceReturn) {
										try {
											JSONObject obj = new JSONObject(serviceReturn);
											if (obj.getString("status").equals("1")) {
												list.remove(bean);
												handler.sendEmptyMessage(1);
											}else{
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
					}
					else if (mDirection == SLIDE_RIGHT) {
						// A right swipe clears the stored swipe, so the panel stays hidden because
						// it was removed above.
						mSlidePos = -1;
						mDirection = 0;
					}
				}
				else {
					// Runs whenever the expanded row is drawn without a matching swipe, so a swipe
					// on any other row is dropped at that moment.
					mSlidePos = -1;
					mDirection = 0;
				}
			}
			else {
				DCNormalViewHolder dcNormalViewHolder = null;

				if (convertView == null ||
						!DCNormalViewHolder.class.isInstance(convertView.getTag())) {
					convertView = inflater.inflate(R.layout.ui_invest_record_list_item_normal_yhlc, null);

					dcNormalViewHolder = new DCNormalViewHolder();
					
					dcNormalViewHolder.txtDate = (TextView) convertView.findViewById(R.id.txtDate);
					dcNormalViewHolder.txtTitle = (TextView) convertView.findViewById(R.id.txtRecordTitle);
					dcNormalViewHolder.txtInvestMoney = (TextView) convertView.findViewById(R.id.txtInvestMoney);
					
					convertView.setTag(dcNormalViewHolder);
				}
				else {
					dcNormalViewHolder = (DCNormalViewHolder) convertView.getTag();
				}

				dcNormalViewHolder.txtDate.setText(bean.getDateText());
				dcNormalViewHolder.txtTitle.setText(bean.getTitle());
				dcNormalViewHolder.txtInvestMoney.setText(bean.investMoney);
			}
		}

		return convertView;
	}

	/**
	 * Read only inside getView, so a new value takes effect once the rows are drawn again.
	 */
	public void setTopPosition(int pos) {
		mTopPosition = pos;
	}

	/**
	 * A direction other than SLIDE_LEFT or SLIDE_RIGHT on the expanded row neither shows the panel
	 * nor clears the stored swipe.
	 */
	public void horSlide(int pos, int direction) {
		mSlidePos = pos;
		mDirection = direction;
	}
	
	/**
	 * <p>列表末尾填充空白的布局中的视图管理者</p>
	 */
	private static class BlankViewHolder {
		TextView txtFill;
	}

	/**
	 * <p>列表中展开显示的Item对应的View中的视图管理类</p>
	 */
	private static class DCTopViewHolder {
		TextView txtDate;
		TextView txtTitle;
		TextView txtInvestMoney;
		TextView txtPrincipalAndIvest;
		TextView txtWaitEarnings;
		TextView txtExpireDate;
		TextView txtAverageDailyIncome;
		RelativeLayout layDetail;
		/**
		 * Holds the action panel while it is shown; it is emptied and hidden at the start of each
		 * binding.
		 */
		LinearLayout laySlide;
	}

	/**
	 * <p>列表中普通Item对应的View中的视图管理者</p>
	 */
	private static class DCNormalViewHolder {
		TextView txtDate;
		TextView txtTitle;
		TextView txtInvestMoney;
	}

}
