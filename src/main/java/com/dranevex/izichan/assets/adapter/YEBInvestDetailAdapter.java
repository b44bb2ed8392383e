/*
 * Shows a list of trade flows with a delete button on each row, using the same layout and field
 * mapping as the plain detail adapter. Confirming a delete sends the request through CallService
 * with the holder activity. On status "1" the flow is removed from the shared list. If the list is
 * then empty, the activity is finished. Otherwise message 0 is sent to the handler set with
 * setHandler. setHolderActivity and setHandler should be called before use, since both the success
 * and the error paths rely on them.
 */
package com.dranevex.izichan.assets.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.activity.assets.YEBInvestDetailActivity;
import com.dranevex.izichan.assets.bean.YEBDetailBean;
import com.dranevex.izichan.utils.AppConfig;
import com.dranevex.izichan.common.ServiceInterfaceDef;
import com.dranevex.izichan.net.CallService;
import com.dranevex.izichan.net.IGetServiceCorrectReturn;
import com.dranevex.izichan.view.ShowMsgPopupWindow;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class YEBInvestDetailAdapter extends BaseAdapter
{
	private Context context;
	private LayoutInflater inflater;
	private List<YEBDetailBean.TradeFlow> beans;
	private YEBInvestDetailAdapter mSelf;
	private RefreshInterface minterface;
	/**
	 * Used as the CallService context, is finished when the last flow is deleted, and hosts the
	 * error popup.
	 */
	private YEBInvestDetailActivity activity;
	/**
	 * Optional; when null, a successful delete that leaves items produces no message.
	 */
	private Handler handler;

	public YEBInvestDetailAdapter(Context context, List<YEBDetailBean.TradeFlow> beans)
	{
		this.beans = beans;
		this.context = context;
		inflater = LayoutInflater.from(context);
		mSelf = this;
	}

	@Override
	public int getCount()
	{
		return beans.size();
	}

	@Override
	public Object getItem(int position)
	{
		return beans.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{

		ViewHolder viewHolder = null;
		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_yeb_detail, null);
			// The delete control is cast to ImageButton here, so tv_delete must be one in the
			// inflated layout.
			viewHolder.tvDelete = (ImageButton) convertView.findViewById(R.id.tv_delete);
			viewHolder.tvDate = (TextView) convertView.findViewById(R.id.tv_returnmoney);
			viewHolder.tvType = (TextView) convertView.findViewById(R.id.tv_investincome);
			viewHolder.tvMoney = (TextView) convertView.findViewById(R.id.tv_returndate);
			convertView.setTag(viewHolder);
		} else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tvDate.setText(beans.get(position).getTradeDate());
		viewHolder.tvMoney.setText(beans.get(position).getTradeMoney());

		String type = beans.get(position).getTradeDirect();
		// Other direction values keep whatever label the recycled view already had.
		if (type.equals("-1"))
		{
			viewHolder.tvType.setText("赎回");
		} else if (type.equals("1"))
		{
			viewHolder.tvType.setText("买入");
		}
		viewHolder.tvDelete.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
					builder.setMessage("确认删除吗？");
					builder.setTitle("提示");
					builder.setPositiveButton("确认", new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								// Reads the flow at the position captured when this row was bound.
								String flowId=beans.get(position).getFlowId();
								String paramters = ServiceInterfaceDef.getMonetarFundDeleteInputParamter(AppConfig.getUserTwoToken(), flowId);
								CallService.call(activity, paramters, new IGetServiceCorrectReturn()
									{
										@Override
										public void processCorrectReturn(String serviceReturn)
										{
											System.out.println("余额宝详情删除反馈内容："+serviceReturn);
											try{
												JSONObject obj =new JSONObject(serviceReturn);
												if (obj.getString("status").equals("1"))
												{
													// The item is removed before the size check.
													// Example: with one flow left, the size becomes 0
													// and the activity finishes without a handler
													// message.
													beans.remove(position);
													if(beans.size()<=0){
														if(activity!=null){
															activity.finish();
														}
													}else{
														if(handler!=null){
															Message msg=new Message();
															msg.what=0;
															handler.sendMessage(msg);
														}
													}
												}
											}catch (JSONException e)
											{
												e.printStackTrace();
												// A reply that is not JSON, or lacks status, shows
												// the service error text; this needs activity to be
												// set.
												ShowMsgPopupWindow.showText(activity, activity.getResources().getString(R.string.service_return_error));
											}
										}
									});
							}
						});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								dialog.dismiss();
							}
						});
					builder.create().show();
				}
			});
		return convertView;
	}

	/**
	 * Receives message 0 after each delete that leaves at least one flow.
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	class ViewHolder
	{
		ImageButton tvDelete;
		TextView tvDate;
		TextView tvType;
		TextView tvMoney;
	}

	/**
	 * Must be set before a delete is confirmed.
	 */
	public void setHolderActivity(YEBInvestDetailActivity activity)
	{
		this.activity=activity;
	}

	public void setRefreshInterface(RefreshInterface m)
	{
		minterface = m;
	}

	public interface RefreshInterface
	{
		void refreshTotalMoney(String totalMoney);
	}
}
