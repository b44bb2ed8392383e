/*
 * Backs a list view of P2P investment records with three row kinds, picked by position. The last
 * position is a blank filler sized from the list height, the position given to setTopPosition gets
 * an expanded detail row, and every other position gets a compact row. horSlide stores one
 * position and direction. When the expanded row at that position is drawn with SLIDE_LEFT, it
 * gains a panel of three actions that post to a remote service. On a reply with status "1" the
 * record is removed from the shared list and message 1 goes to the Handler. The adapter never
 * calls notifyDataSetChanged itself, so a removal only shows once the Handler's owner redraws the
 * list.
 */
package com.dranevex.izichan.assets.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dranevex.izichan.R;
import com.dranevex.izichan.utils.Printout;
import com.dranevex.izichan.assets.bean.P2pInvestRecordBean;
import com.dranevex.izichan.utils.AppConfig;
import com.dranevex.izichan.utils.AppUtils;
import com.dranevex.izichan.common.ServiceInterfaceDef;
import com.dranevex.izichan.net.HttpPostCall;
import com.dranevex.izichan.net.IServiceReturnProcess;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class P2pInvestRecordListAdapter extends BaseAdapter {

	/**
	 * Position of the expanded row; -1 means no row is expanded.
	 */
	protected int mTopPosition = -1;
	/**
	 * Scratch value, reread from the slide_left_lay_width dimension each time a slide panel is
	 * built.
	 */
	private int width;
	public static final int SLIDE_LEFT = 1;
	public static final int SLIDE_RIGHT = 2;
	/**
	 * Slide state set by horSlide: -1 and 0 mean no pending slide. getView clears both once they
	 * no longer apply.
	 */
	private int mSlidePos = -1;
	private int mDirection = 0;
	/**
	 * Pixel height of the hosting list, used only to size the filler row.
	 */
	private int listHeight;
	protected LayoutInflater inflater;
	protected Context context;

	protected ArrayList<P2pInvestRecordBean> list;
	private Handler handler;

	public P2pInvestRecordListAdapter(Context context,
			ArrayList<P2pInvestRecordBean> lst, int lstHeight, Handler handler) {

		this.context = context;
		this.list = lst;
		this.listHeight = lstHeight;
		this.handler = handler;

		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		// The count includes the filler row, and the list's last element is drawn only as that
		// filler, so its fields are never shown. An empty list gives zero rows.
		return list.size();
	}

	@Override
	public P2pInvestRecordBean getItem(int position) {
		return list.get(position);
	}

	/**
	 * Every row reports id 0, so item ids cannot tell rows apart.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// getItem indexes the list directly, so a position outside it throws
		// IndexOutOfBoundsException.
		final P2pInvestRecordBean bean = getItem(position);
		
		Printout.println("bean:::::::::::::::" + bean.getTitle());
		
		if (bean == null) {
			return null;
		}

		/**
		 * 先处理最后一条空白item的UI
		 */
		if (position == (getCount() - 1)) {
			// The filler is inflated fresh on every call and never reuses convertView.
			BlankViewHolder blankViewHolder = new BlankViewHolder();

			convertView = inflater.inflate(R.layout.ui_invest_list_blank_item,
					null);
			blankViewHolder.txtFill = (TextView) convertView
					.findViewById(R.id.txtFill);

			LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) blankViewHolder.txtFill
					.getLayoutParams();

			// Height is the list height minus 120dp. For example, a 1600px list at density 2 gives
			// 1600 - 240 = 1360px, which is enough to let the last real row scroll to the top.
			linearParams.height = listHeight - AppUtils.dip2px(context, 120);
			blankViewHolder.txtFill.setLayoutParams(linearParams);

			blankViewHolder.txtFill.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Tapping the filler only tells the owner through message 2. The adapter keeps
					// no state for it.
					handler.sendEmptyMessage(2);
				}
			});

			// The BlankViewHolder tag makes the type checks below reject this view, so a recycled
			// filler is never bound as a record row.
			convertView.setTag(blankViewHolder);
		} else {
			/**
			 * 如果mTopPosition等于position，且对应的类型也相同。可以重用同一个view
			 */
			if (mTopPosition == position) {// top view
				P2pTopViewHolder p2pTopViewHolder = null;

				// convertView is reused only when its tag is a top-row holder. Filler or compact
				// views passed back by the list fail this check and a new view is inflated
				// instead.
				if (convertView != null
						&& P2pTopViewHolder.class.isInstance(convertView
								.getTag())) {// 如果根据position得到的view的类型一致
					p2pTopViewHolder = (P2pTopViewHolder) convertView.getTag();
				} else {
					convertView = inflater.inflate(
							R.layout.ui_invest_record_list_item_top_p2p, null);
					p2pTopViewHolder = new P2pTopViewHolder();

					p2pTopViewHolder.txtDate = (TextView) convertView
							.findViewById(R.id.txtDate);
					p2pTopViewHolder.txtTitle = (TextView) convertView
							.findViewById(R.id.txtRecordTitle);
					p2pTopViewHolder.imgOverdue = (ImageView) convertView
							.findViewById(R.id.imgOverdue);

					p2pTopViewHolder.txtInvestMoney = (TextView) convertView
							.findViewById(R.id.txtInvestMoney);
					p2pTopViewHolder.txtTotoalIncome = (TextView) convertView
							.findViewById(R.id.txtTotoalIncome);
					p2pTopViewHolder.txtWaitingIncome = (TextView) convertView
							.findViewById(R.id.txtWaitingIncome);
					p2pTopViewHolder.txtExpireDate = (TextView) convertView
							.findViewById(R.id.txtExpireDate);
					p2pTopViewHolder.txtAverageDailyIncome = (TextView) convertView
							.findViewById(R.id.txtAverageDailyIncome);

					p2pTopViewHolder.laySlide = (LinearLayout) convertView
							.findViewById(R.id.laySlide);

					convertView.setTag(p2pTopViewHolder);
				}

				p2pTopViewHolder.txtDate.setText(bean.getDateText());
				p2pTopViewHolder.txtTitle.setText(bean.getTitle());
				p2pTopViewHolder.txtInvestMoney.setText(bean.InvestMoney);
				// Income amounts get the 元 suffix here, while InvestMoney and ExpireDate are shown
				// exactly as the bean holds them.
				p2pTopViewHolder.txtTotoalIncome.setText(bean.ReturnMoney + "元");
				p2pTopViewHolder.txtWaitingIncome.setText(bean.WaitingIncome + "元");
				p2pTopViewHolder.txtExpireDate.setText(bean.ExpireDate);
				p2pTopViewHolder.txtAverageDailyIncome.setText(bean.AverageDailyIncome + "元");
				
				// A status of "逾期" shows the overdue icon and any other status hides it, so a
				// recycled holder never keeps the icon from an earlier record.
				if(bean.status.equals("逾期")){
					p2pTopViewHolder.imgOverdue.setVisibility(View.VISIBLE);
				} else {
					p2pTopViewHolder.imgOverdue.setVisibility(View.GONE);
				}
				
				// The panel is cleared on every bind, so a recycled top view never keeps another
				// record's actions.
				p2pTopViewHolder.laySlide.removeAllViews();
				p2pTopViewHolder.laySlide.setVisibility(View.GONE);

				// The panel is built only when the pending slide targets this exact row and the
				// direction is SLIDE_LEFT.
				if (mSlidePos >= 0 && mSlidePos == position) {

					if (mDirection == SLIDE_LEFT) {
						View slideView = LayoutInflater
								.from(context)
								.inflate(
										R.layout.ui_slide_yihuikuan_yuqi_shanchu,
										null);

						RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
						lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

						width = context
								.getResources()
								.getDimensionPixelOffset(
										R.dimen.slide_left_lay_width);

						// The panel is three dimension widths wide, one slot for each of the three
						// actions. For example, an 80px dimension gives a 240px panel.
						lp.width = width * 3;
						slideView.setLayoutParams(lp);
						p2pTopViewHolder.laySlide.removeAllViews();
						p2pTopViewHolder.laySlide.setVisibility(View.VISIBLE);
						p2pTopViewHolder.laySlide.addView(slideView);

						LinearLayout layYHK = (LinearLayout) slideView
								.findViewById(R.id.layYHK);

						TextView tv_yq = (TextView) slideView
								.findViewById(R.id.tv_yq);
						ImageView imgMessageIcon = (ImageView) slideView
								.findViewById(R.id.imgMessageyqIcon);
						// For an overdue record the middle action is relabelled 待还款 with the
						// ic_dhk icon. Its click handler below then sends code "0" instead of "2".
						if(bean.status.equals("逾期")){
							tv_yq.setText("待还款");
							imgMessageIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_dhk));
						}
						// This action posts payment-status code "1" for the record's asset number
						// to the service endpoint.
						layYHK.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								String paramters = ServiceInterfaceDef
										.getPaymentStatusChange(AppConfig.getUserTwoToken(),
												bean.getAssetNo(), "1");
								HttpPostCall.doPost(
										"https://api.assets-service.example/rest/index",
										paramters, new IServiceReturnProcess() {
											@Override
											public void process(
													String serviceReturn) {
												Printout.println("已回款反馈数据："
														+ serviceReturn);
												try {
													JSONObject obj = new JSONObject(
															serviceReturn);
													// Only a reply whose "status" is the string "1"
													// counts as success. Any other reply shows the
													// server's "message" as a toast, and malformed JSON
													// is only printed, leaving the list unchanged.
													if (obj.getString("status")
															.equals("1")) {
														// ArrayList.remove(Object) drops the first element
														// equal to bean. Message 1 then asks the owner to
														// refresh.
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

								Printout.println("已回款");
							}
						});

						LinearLayout layYQ = (LinearLayout) slideView
								.findViewById(R.id.layYQ);

						layYQ.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								String paramters = "";
								// The code sent depends on status: "0" when the record is overdue,
								// "2" otherwise. Both go through the same status-change request as
								// the action above.
								if(bean.status.equals("逾期")){
									paramters = ServiceInterfaceDef.getPaymentStatusChange(AppConfig.getUserTwoToken(), bean.getAssetNo(), "0");
								}else{
									paramters = ServiceInterfaceDef.getPaymentStatusChange(AppConfig.getUserTwoToken(), bean.getAssetNo(), "2");
								}
								HttpPostCall.doPost(
										"https://api.assets-service.example/rest/index",
										paramters, new IServiceReturnProcess() {
											@Override
											public void process(
													String serviceReturn) {
												Printout.println("逾期反馈数据："
														+ serviceReturn);
												try {
													JSONObject obj = new JSONObject(
															serviceReturn);
													if (obj.getString("status")
															.equals("1")) {
														// Success handling matches the first action: the
														// record is removed and message 1 is sent, and any
														// other reply shows a toast.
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

								Printout.println("逾期");
							}
						});

						LinearLayout layDelete = (LinearLayout) slideView
								.findViewById(R.id.layDelete);

						layDelete.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								
								// returnPlanCount is parsed as an int on each tap, and a
								// non-numeric value throws NumberFormatException here. A count
								// above 1 asks for confirmation before deleting, and otherwise the
								// delete is sent at once.
								if(Integer.parseInt(bean.returnPlanCount) > 1){
									Dialog dialog = new AlertDialog.Builder(context)
									.setMessage(
											"该笔记录存在多笔回款，是否确认全部删除？")
									.setPositiveButton(
											"确定",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													// The confirmed path sends the same delete request,
													// with the same reply handling, as the direct path
													// below.
													String paramters = ServiceInterfaceDef.getDeleteInputParamter(
															AppConfig.getUserTwoToken(), bean.getAssetNo());
													HttpPostCall.doPost("https://api.assets-service.example/rest/index",
															paramters,
															new IServiceReturnProcess() {
																@Override
																public void process(
																		String serviceReturn) {
																	try {

																		JSONObject obj = new JSONObject(
																				serviceReturn);
																		if (obj.getString("status")
																				.equals("1")) {
																			list.remove(bean);
																			handler.sendEmptyMessage(1);
																		} else {
																			Toast.makeText(context,
																					obj.getString("message"),
																					Toast.LENGTH_SHORT)
																					.show();
																		}
																	} catch (JSONException e) {

																		e.printStackTrace();

																	}

																}
															});

													Printout.println("删除");

												}
											})
									.setNegativeButton(
											"取消",
											new DialogInterface.OnClickListener() {
												// Cancel does nothing, so the dialog simply closes
												// and the record stays.
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
												}
											}).create();
							dialog.show();
								}else{
									// For a single repayment there is no dialog. The delete is
									// posted immediately and a success removes the record.
									String paramters = ServiceInterfaceDef.getDeleteInputParamter(
											AppConfig.getUserTwoToken(), bean.getAssetNo());
									HttpPostCall.doPost("https://api.assets-service.example/rest/index",
											paramters,
											new IServiceReturnProcess() {
												@Override
												public void process(
														String serviceReturn) {
													try {

														JSONObject obj = new JSONObject(
																serviceReturn);
														if (obj.getString("status")
																.equals("1")) {
															list.remove(bean);
															handler.sendEmptyMessage(1);
														} else {
															Toast.makeText(context,
																	obj.getString("message"),
																	Toast.LENGTH_SHORT)
																	.show();
														}
													} catch (JSONException e) {

														e.printStackTrace();

													}

												}
											});

									Printout.println("删除");
								}

							}
						});

					} else if (mDirection == SLIDE_RIGHT) {
						// A right slide clears the pending slide, so the panel stays hidden and
						// later redraws do not reopen it.
						mSlidePos = -1;
						mDirection = 0;
					}

				} else {
					// Drawing the top row while the slide targets another position discards that
					// slide. As a result, horSlide has an effect only for the expanded row.
					mSlidePos = -1;
					mDirection = 0;
				}

			} else { // normal view
				P2pNormalViewHolder p2pNormalViewHolder = null;
				// Reuse follows the same rule as the top row: convertView is reused only when it
				// carries a compact-row holder.
				if (convertView != null
						&& P2pNormalViewHolder.class.isInstance(convertView
								.getTag())) {
					p2pNormalViewHolder = (P2pNormalViewHolder) convertView
							.getTag();

				} else {
					new P2pNormalViewHolder();
					convertView = inflater.inflate(
							R.layout.ui_invest_record_list_item_normal_p2p,
							null);
					p2pNormalViewHolder = new P2pNormalViewHolder();

					p2pNormalViewHolder.txtDate = (TextView) convertView
							.findViewById(R.id.txtDate);
					p2pNormalViewHolder.txtTitle = (TextView) convertView
							.findViewById(R.id.txtRecordTitle);
					p2pNormalViewHolder.imgOverdue = (ImageView) convertView
							.findViewById(R.id.imgOverdue);
					p2pNormalViewHolder.txtInvestMoney = (TextView) convertView
							.findViewById(R.id.txtInvestMoney);
					
					convertView.setTag(p2pNormalViewHolder);
				}

				Printout.println("bean::" + bean.getDateText());

				p2pNormalViewHolder.txtDate.setText(bean.getDateText());
				p2pNormalViewHolder.txtTitle.setText(bean.getTitle());
				p2pNormalViewHolder.txtInvestMoney.setText(bean.InvestMoney);
				// The overdue icon is set both ways so that a recycled compact row does not keep
				// it from an earlier record.
				if(bean.status.equals("逾期")){
					p2pNormalViewHolder.imgOverdue.setVisibility(View.VISIBLE);
				} else {
					p2pNormalViewHolder.imgOverdue.setVisibility(View.GONE);
				}
			}
		}

		return convertView;
	}

	/**
	 * Holds the expanded row's views. laySlide is the container that receives the action panel.
	 */
	private static class P2pTopViewHolder {
		TextView txtDate;
		TextView txtTitle;
		ImageView imgOverdue;		
		TextView txtInvestMoney;
		TextView txtTotoalIncome;
		
		TextView txtWaitingIncome;
		TextView txtExpireDate;
		TextView txtAverageDailyIncome;
		
		LinearLayout laySlide;
	}

	/**
	 * 单条记录的View视图
	 */
	private static class P2pNormalViewHolder {
		TextView txtDate;
		ImageView imgOverdue;
		TextView txtTitle;
		TextView txtInvestMoney;
	}

	/**
	 * 空白item的View视图
	 */
	private static class BlankViewHolder {
		TextView txtFill;
	}

	/**
	 * Only stores the position. The change appears when the list next calls getView, because
	 * nothing here triggers a redraw.
	 */
	public void setTopPosition(int pos) {
		mTopPosition = pos;
	}

	/**
	 * direction is expected to be SLIDE_LEFT or SLIDE_RIGHT. Any other value leaves the top row
	 * without a panel and keeps the stored state until that row is drawn at another position.
	 */
	public void horSlide(int pos, int direction) {
		this.mSlidePos = pos;
		this.mDirection = direction;
	}

}
