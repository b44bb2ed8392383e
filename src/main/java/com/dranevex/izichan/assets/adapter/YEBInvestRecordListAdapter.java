/*
 * Feeds a ListView with investment records and always draws the last position as a blank filler
 * row instead of its record. The position set through setTopPosition is drawn with an expanded
 * layout that shows the invested amount and market value; every other data position uses a compact
 * layout. horSlide stores a swiped position and direction, which the next getView of the expanded
 * row reads. A left swipe there adds a panel with redeem and delete actions, and any other state
 * clears the stored swipe. Delete calls the service and, on status "1", removes the record and
 * signals the host handler.
 */
package com.dranevex.izichan.assets.adapter;

import android.app.Activity;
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
import com.dranevex.izichan.activity.assets.YEBRedemptionDialog;
import com.dranevex.izichan.utils.Printout;
import com.dranevex.izichan.assets.bean.YEBInvestRecordBean;
import com.dranevex.izichan.utils.AppConfig;
import com.dranevex.izichan.utils.AppUtils;
import com.dranevex.izichan.common.ServiceInterfaceDef;
import com.dranevex.izichan.net.CallService;
import com.dranevex.izichan.net.IGetServiceCorrectReturn;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>余额宝 列表适配器类</p>
 */
public class YEBInvestRecordListAdapter extends BaseAdapter {
	/**
	 * Held as an Activity because the delete callback calls finish() on it; it is also used for
	 * inflating views, reading resources, toasts and the redemption dialog.
	 */
	protected Activity context;

	protected LayoutInflater inflater;

	// 数据源
	protected ArrayList<YEBInvestRecordBean> list;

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
	 * Index drawn with the expanded layout; -1 matches no position because positions start at 0.
	 */
	protected int mTopPosition = -1;
	/**
	 * Total height supplied by the host, used only to size the filler row at the end of the list.
	 */
	private int listHeight;

	private YEBInvestRecordListAdapter mSelf;

	/**
	 * Gets empty message 3 when the filler is tapped and 2 after a successful delete, and is
	 * passed on to the redemption dialog.
	 */
	private Handler handler;

	/**
	 * One dialog instance serves every row.
	 */
	private YEBRedemptionDialog redemptionDialog = new YEBRedemptionDialog();

	/**
	 * The list is kept by reference, so removals made by the delete callback change the caller's
	 * list too.
	 */
	public YEBInvestRecordListAdapter(Activity context, ArrayList<YEBInvestRecordBean> lst, int lstHeight, Handler handler) {
		this.context = context;
		list = lst;
		listHeight = lstHeight;
		this.handler =handler;
		inflater = LayoutInflater.from(this.context);
		mSelf = this;
	}


	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public YEBInvestRecordBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final YEBInvestRecordBean bean = getItem(position);

		// A null entry returns no view, and this test runs before the filler test, so a null last
		// entry is not drawn as filler either.
		if (bean == null) {
			return null;
		}

		// The last position is the filler whatever its bean holds, so data rows are positions 0 to
		// count-2. The filler is inflated fresh on every call and convertView is ignored.
		if (position == getCount() - 1) {
			BlankViewHolder blankViewHolder = new BlankViewHolder();

			convertView = inflater.inflate(R.layout.ui_invest_list_blank_item, null);

			blankViewHolder.txtFill = (TextView) convertView.findViewById(R.id.txtFill);

			LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) blankViewHolder.txtFill.getLayoutParams();

			// The filler height is listHeight minus 120 as converted by AppUtils.dip2px; for
			// example, a 1500px list with a converted value of 360 gives a 1140px filler.
			linearParams.height = listHeight - (AppUtils.dip2px(context,120));

			blankViewHolder.txtFill.setLayoutParams(linearParams);

			blankViewHolder.txtFill.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					handler.sendEmptyMessage(3);
				}
			});

			convertView.setTag(blankViewHolder);
		}
		else {
			if (mTopPosition == position) {
				YEBTopViewHolder dcTopViewHolder = null;

				// convertView is reused only when its tag is a YEBTopViewHolder; a recycled
				// compact or filler view carries a different holder and is inflated again.
				if (convertView == null ||
						!YEBTopViewHolder.class.isInstance(convertView.getTag())) {
					convertView = inflater.inflate(R.layout.ui_invest_record_list_item_top_yeb, null);

					dcTopViewHolder = new YEBTopViewHolder();
					
					dcTopViewHolder.txtDate = (TextView) convertView.findViewById(R.id.txtDate);
					dcTopViewHolder.txtTitle = (TextView) convertView.findViewById(R.id.txtRecordTitle);
					dcTopViewHolder.txtYestodayIncome = (TextView) convertView.findViewById(R.id.txtYestodayIncome);
					dcTopViewHolder.txtInvestMoney = (TextView) convertView.findViewById(R.id.txtMoney);
					dcTopViewHolder.txtMaketValue = (TextView) convertView.findViewById(R.id.txtMaketValue);
					dcTopViewHolder.layDetail = (RelativeLayout) convertView.findViewById(R.id.layDetail);
					dcTopViewHolder.laySlide = (LinearLayout) convertView.findViewById(R.id.laySlide);

					convertView.setTag(dcTopViewHolder);
				}
				else {
					dcTopViewHolder = (YEBTopViewHolder) convertView.getTag();
				}

				dcTopViewHolder.txtDate.setText(bean.getDateText());
				dcTopViewHolder.txtTitle.setText(bean.getTitle());
				dcTopViewHolder.txtYestodayIncome.setText(bean.yestodayIncome);
				dcTopViewHolder.txtInvestMoney.setText(new StringBuilder().append(bean.investMoney).append("元").toString());
				dcTopViewHolder.txtMaketValue.setText(new StringBuilder().append(bean.maketValue).append("元").toString());

				// A recycled expanded view may still hold a panel from an earlier binding, so the
				// panel is emptied and hidden before the swipe state is checked.
				dcTopViewHolder.laySlide.removeAllViews();
				dcTopViewHolder.laySlide.setVisibility(View.GONE);

				// The panel appears only when the swiped position is also the expanded one; a
				// swipe recorded on any other row falls to the else branch and is cleared.
				if (mSlidePos >= 0 && mSlidePos == position) {
					if (mDirection == SLIDE_LEFT) {
						View slideView = LayoutInflater.from(context).inflate(R.layout.ui_slide_shuhui_delete, null);

						RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
						lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

						// For example, a 90px dimension gives a 180px panel pinned to the right
						// edge.
						width = context.getResources().getDimensionPixelOffset(R.dimen.slide_left_lay_width);

						lp.width = width*2;

						slideView.setLayoutParams(lp);

						dcTopViewHolder.laySlide.removeAllViews();
						dcTopViewHolder.laySlide.setVisibility(View.VISIBLE);
						dcTopViewHolder.laySlide.addView(slideView);
						
						LinearLayout layShuhui = (LinearLayout) slideView.findViewById(R.id.laySH);
						
						layShuhui.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// Redeem opens the shared dialog with this record's market value
								// and asset number.
								redemptionDialog.showYEBRedemptionDialog(context, bean.maketValue, bean.getAssetNo(), null, handler);
							}
						});
						
						LinearLayout layDelete = (LinearLayout) slideView.findViewById(R.id.layDelete);
						
						layDelete.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// Delete sends the user token and this record's asset number; the
								// reply is parsed as JSON in the callback.
								String paramters = ServiceInterfaceDef.getDeleteInputParamter(AppConfig.getUserTwoToken(),
										bean.getAssetNo());
								CallService.call(context, paramters, new IGetServiceCorrectReturn() {
									
									@Override
									public void processCorrectReturn(String serviceReturn) {
										try {
											JSONObject obj = new JSONObject(serviceReturn);
											// getString throws JSONException when "status" or
											// "message" is missing; that is only printed and the
											// list stays unchanged.
											if (obj.getString("status").equals("1")) {
												// Removes by the position captured when this row was
												// bound.
												list.remove(position);
												Printout.println("------size-----------" + list.size());
												handler.sendEmptyMessage(2);
												// 只剩末尾的填充项时，退出当前界面
												if (list.size() == 1) {
													context.finish();
												}
											}else{
												Toast.makeText(context, obj.getString("message"), Toast.LENGTH_SHORT).show();

											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								});
							}
						});
					}
					else if (mDirection == SLIDE_RIGHT) {
						// A right swipe clears the stored swipe, so the panel stays hidden because
						// it was already removed above.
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
				YEBNormalViewHolder dcNormalViewHolder = null;

				if (convertView == null ||
						!YEBNormalViewHolder.class.isInstance(convertView.getTag())) {
					convertView = inflater.inflate(R.layout.ui_invest_record_list_item_normal_yeb, null);

					dcNormalViewHolder = new YEBNormalViewHolder();
					
					dcNormalViewHolder.txtDate = (TextView) convertView.findViewById(R.id.txtDate);
					dcNormalViewHolder.txtTitle = (TextView) convertView.findViewById(R.id.txtRecordTitle);
					dcNormalViewHolder.txtYestodayIncome = (TextView) convertView.findViewById(R.id.txtYestodayIncome);
					
					convertView.setTag(dcNormalViewHolder);
				}
				else {
					dcNormalViewHolder = (YEBNormalViewHolder) convertView.getTag();
				}

				dcNormalViewHolder.txtDate.setText(bean.getDateText());
				dcNormalViewHolder.txtTitle.setText(bean.getTitle());
				dcNormalViewHolder.txtYestodayIncome.setText(bean.yestodayIncome);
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
	private static class YEBTopViewHolder {
		TextView txtDate;
		TextView txtTitle;
		TextView txtYestodayIncome;
		TextView txtInvestMoney;
		TextView txtMaketValue;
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
	private static class YEBNormalViewHolder {
		TextView txtDate;
		TextView txtTitle;
		TextView txtYestodayIncome;
	}
}
