/*
 * Lists fund trade records and lets the user delete one after confirming. getView binds each
 * JJDetailListBean to a recycled row and wires its delete button. A tap stores the row index in
 * selPos and redraws so that row is highlighted, then opens a confirm dialog. On confirm, the
 * row's flowId is posted with the user token, and the JSON reply is checked first for functionId
 * and then for status. On success the host activity is flagged, and then either a handler message
 * is sent (when this was the last row) or the activity reloads its data.
 */
package com.dranevex.izichan.assets.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.activity.assets.FundInvestDetailActivity;
import com.dranevex.izichan.assets.bean.JJDetailListBean;
import com.dranevex.izichan.utils.AppConfig;
import com.dranevex.izichan.common.ServiceInterfaceDef;
import com.dranevex.izichan.net.HttpPostCall;
import com.dranevex.izichan.net.IServiceReturnProcess;
import com.dranevex.izichan.view.ShowMsgPopupWindow;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 基金资产回款计划adapter
 *
 */
public class JJInvestDetailListAdapter extends BaseAdapter {
	/**
	 * Receives message 1 when the only remaining row has been deleted; supplied by the host.
	 */
	private Handler mhandler;
	private Context context;
	/**
	 * Held as passed in; the adapter itself never adds or removes items, so a caller that changes
	 * the list must call notifyDataSetChanged.
	 */
	private ArrayList<JJDetailListBean> mList;
	// 选中的item的编号
	private int selPos = -1;

	/**
	 * context must be a FundInvestDetailActivity, because the delete callback casts it both to
	 * Activity and to that type.
	 */
	public JJInvestDetailListAdapter(Context context, ArrayList<JJDetailListBean> lst, Handler handler) {
		mhandler = handler;
		this.context = context;
		mList = lst;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public JJDetailListBean getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Each row reports id 0; the delete flow identifies rows by position, carried in the
		// button tag.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A row is inflated only when no view is recycled; the holder stored as the tag spares
		// findViewById calls on reuse.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_jj_detail, null);
			viewHolder.tvDelete = (ImageButton) convertView.findViewById(R.id.tv_delete);
			viewHolder.tvDate = (TextView) convertView.findViewById(R.id.tv_returnmoney);
			viewHolder.tvType = (TextView) convertView.findViewById(R.id.tv_investincome);
			viewHolder.tvMoney = (TextView) convertView.findViewById(R.id.tv_returndate);
			viewHolder.tvFundshares = (TextView) convertView.findViewById(R.id.tv_fundshares);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Both branches set the background because a recycled row keeps the previous row's color;
		// selPos -1 means no row is highlighted.
		if (selPos == position) {
			convertView.setBackgroundColor(Color.parseColor("#808080FF"));
		} else {
			convertView.setBackgroundColor(Color.TRANSPARENT);
		}
		JJDetailListBean bean = getItem(position);
		viewHolder.tvDate.setText(bean.getTradeDate());
		viewHolder.tvMoney.setText(bean.getTradeMoney());
		viewHolder.tvType.setText(bean.getTradeDirect());
		viewHolder.tvFundshares.setText(bean.getFundShares());
		// The tag carries this row's index to the click handler, which copies it into selPos.
		viewHolder.tvDelete.setTag(position);
		viewHolder.tvDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 设定选中项
				selPos = (Integer) v.getTag();
				// Redraws so the highlight moves to the tapped row before the dialog opens.
				notifyDataSetChanged();
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage("确认删除吗？");
				builder.setTitle("提示");
				builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 得到flowid
						String mflowId = mList.get(selPos).getFlowId();
						// 组参
						String paramters = ServiceInterfaceDef.getFundDeleteInputParamter(AppConfig.getUserTwoToken(),
								mflowId);
						// selPos is read when confirm is pressed; that row's flowId plus the user
						// token form the request body.
						HttpPostCall.doPost("https://api.service.example/rest/index", paramters, new IServiceReturnProcess() {
							@Override
							public void process(String serviceReturn) {
								System.out.println("基金删除操作纪录反馈内容：" + serviceReturn);
								// 公共返回处理
								if (TextUtils.isEmpty(serviceReturn)) {
									// An empty reply shows the empty-return message, and nothing
									// else is done.
									ShowMsgPopupWindow.showText((Activity) context,
											context.getResources().getString(R.string.service_return_empty));
								} else {
									// Malformed JSON or a missing key throws JSONException, which
									// is shown as the generic error message.
									try {
										JSONObject jsonObject = new JSONObject(serviceReturn);
										// A reply for any other functionId is rejected as
										// unmatched before status is read.
										if (!"ZB0037".equals(jsonObject
												.getString("functionId"))) {
											ShowMsgPopupWindow.showText((Activity) context, context.getResources()
													.getString(R.string.service_return_unmatched));
										} else {
											String status = jsonObject.getString("status");
											if (!"1".equals(status)) {
												// 接口返回失败
												ShowMsgPopupWindow.showText((Activity) context,
														jsonObject.getString("message"));
											} else {
												// 删除成功
												if (getCount()==1) {
													//只有一条记录 则 交易流水
													((FundInvestDetailActivity)context).mDeleteOperate=true;
													// With one row left, the host is told through
													// handler message 1 instead of reloading; in both
													// branches mDeleteOperate is set first.
													mhandler.sendEmptyMessage(1);
												}else {
													//还有其他回款记录  在更新数据
													((FundInvestDetailActivity)context).mDeleteOperate=true;
													((FundInvestDetailActivity)context).getDetailData();
												}
												
											}
										}
									} catch (JSONException e) {
										// 对返回的第一层做JSON转换 一切转换不成功的异常 均认为是系统异常
										ShowMsgPopupWindow.showText((Activity) context,
												context.getResources().getString(R.string.service_return_error));
									}
								}
							}
						});
					}
				});
				// Cancel only closes the dialog; selPos keeps the tapped index, so the row stays
				// highlighted.
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}

		});

		return convertView;
	}

	/**
	 * Caches the row's child views and is stored as the row's tag.
	 */
	class ViewHolder {
		TextView tvDate;
		TextView tvMoney;
		TextView tvType;
		ImageButton tvDelete;
		TextView tvFundshares;
	}
}
