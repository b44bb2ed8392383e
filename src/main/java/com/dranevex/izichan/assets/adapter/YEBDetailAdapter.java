/*
 * Shows a list of trade flows, each with a date, an amount, a buy or redeem label and a delete
 * control. Tapping delete opens a confirmation dialog. Confirming posts a deletion request for
 * that flow's id. On status "1" the reply's beans.marketValue is sent to the adapter's own
 * handler, and the flow is removed from the shared list. The handler passes the value to the
 * registered RefreshInterface, if any, and then refreshes the list.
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
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.utils.Printout;
import com.dranevex.izichan.assets.bean.YEBDetailBean;
import com.dranevex.izichan.utils.AppConfig;
import com.dranevex.izichan.common.ServiceInterfaceDef;
import com.dranevex.izichan.net.HttpPostCall;
import com.dranevex.izichan.net.IServiceReturnProcess;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class YEBDetailAdapter extends BaseAdapter
{
	private Context context;
	private LayoutInflater inflater;
	private List<YEBDetailBean.TradeFlow> beans;
	/**
	 * Lets the anonymous handler call notifyDataSetChanged on this adapter.
	 */
	private YEBDetailAdapter mSelf;
	private RefreshInterface minterface;
	/**
	 * Message code that the internal handler treats as a total-money refresh.
	 */
	private final int TagRefreshTotalMoney = 0;

	public YEBDetailAdapter(Context context, List<YEBDetailBean.TradeFlow> beans)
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
		// The id is the position itself, so ids shift when an item is removed.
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
			viewHolder.tvDelete = (TextView) convertView.findViewById(R.id.tv_delete);
			// The view ids do not match the field names: tv_returnmoney shows the date and
			// tv_returndate shows the amount.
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
		// Any direction other than "-1" or "1" leaves the label's earlier text, which may come
		// from a recycled row.
		if (type.equals("-1"))
		{
			viewHolder.tvType.setText("赎回");
		} else if (type.equals("1"))
		{
			viewHolder.tvType.setText("买入");
		}
		// The listener is replaced on every bind, so it always captures the position currently
		// shown by this view.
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
								// position is the value captured at bind time and is read only
								// when the user confirms.
								String flowId=beans.get(position).getFlowId();
								String paramters = ServiceInterfaceDef.getMonetarFundDeleteInputParamter(AppConfig.getUserTwoToken(), flowId);
								HttpPostCall.doPost("https://api.example/rest/index",
									paramters, new IServiceReturnProcess() {
										@Override
										public void process(String serviceReturn)
										{
											Printout.println("余额宝详情删除反馈内容："+serviceReturn);
											try{
												JSONObject obj =new JSONObject(serviceReturn);
												// Any status other than "1" is ignored with no
												// message to the user.
												if (obj.getString("status").equals("1"))
												{

													// Example: a reply of
													// {"status":"1","beans":{"marketValue":"100.00"}}
													// sends "100.00" with code 0 and then removes the
													// flow at position.
													JSONObject jObject= obj.getJSONObject("beans");
													String marketValue= jObject.getString("marketValue");
													Message msg=new Message();
													msg.what=TagRefreshTotalMoney;
													msg.obj=marketValue;
													handler.sendMessage(msg);
													beans.remove(position);
												}
											}catch (JSONException e)
											{
												e.printStackTrace();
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
	 * Bound to the looper of the thread that builds the adapter. Each code 0 message forwards its
	 * value and redraws the list.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				case TagRefreshTotalMoney:
					if (minterface != null)
					{
						// Concatenation turns a null obj into the text "null" instead of failing.
						minterface.refreshTotalMoney("" + msg.obj);
					}
					mSelf.notifyDataSetChanged();
					break;
				default:
					break;
			}
		}
	};

	class ViewHolder
	{
		TextView tvDelete;
		TextView tvDate;
		TextView tvType;
		TextView tvMoney;
	}

	/**
	 * Optional; without it a successful delete only redraws the list.
	 */
	public void setRefreshInterface(RefreshInterface m)
	{
		minterface = m;
	}

	public interface RefreshInterface
	{
		void refreshTotalMoney(String totalMoney);
	}
}
