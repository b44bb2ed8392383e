/*
 * Adapts a list of investment records for a list view, drawing each row in one of three layouts.
 * The last element is always drawn as a blank filler whose height is derived from the list height.
 * The row at mTopPosition gets a detailed layout. Any other row gets a compact one. When horSlide
 * has marked the top row with a left slide, that row also shows a panel with two actions. Each
 * action posts a request and, on status "1", removes the record and sends message 1 to the owner's
 * handler. setTopPosition and horSlide only store state, which getView reads on its next pass.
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
import com.dranevex.izichan.assets.bean.PJInvestRecordBean;
import com.dranevex.izichan.utils.AppConfig;
import com.dranevex.izichan.utils.AppUtils;
import com.dranevex.izichan.common.ServiceInterfaceDef;
import com.dranevex.izichan.net.HttpPostCall;
import com.dranevex.izichan.net.IServiceReturnProcess;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PJInvestRecordListAdapter extends BaseAdapter
{
	protected Context context;
	protected LayoutInflater inflater;
	/**
	 * -1 means no row uses the detailed top layout until setTopPosition is called.
	 */
	protected int mTopPosition=-1;
	public static final int SLIDE_LEFT=1;
	public static final int SLIDE_RIGHT=2;
	/**
	 * Pixel height of the hosting list, used only to size the bottom filler row.
	 */
	private int listHeight;
	/**
	 * getView resets this and mDirection to -1 and 0 whenever it draws the top row without a
	 * matching left slide.
	 */
	private int mSlidePos=-1;	//当前滑动项位置
	private int mDirection=0;	//滑动方向，1：左滑，2：右滑
	protected ArrayList<PJInvestRecordBean> list;
	/**
	 * Reloaded from the slide_left_lay_width dimension each time a slide panel is built; the panel
	 * is twice this width.
	 */
	private int width;
	/**
	 * Owner's handler; it gets message 1 after a successful slide action and message 2 when the
	 * filler row is tapped.
	 */
	private Handler handler;

	public PJInvestRecordListAdapter(Context context,
		ArrayList<PJInvestRecordBean> lst,int lstHeight,Handler handler)//构造函数
	{
		this.context = context;
		this.list= lst;
		this.listHeight=lstHeight;
		this.handler=handler;
		inflater=LayoutInflater.from(context);
	}
	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int pos)
	{
		return list.get(pos);
	}

	@Override
	public long getItemId(int pos)
	{
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final PJInvestRecordBean bean=(PJInvestRecordBean)getItem(position);
		// A null entry makes this method return a null view.
		if(bean==null)
		{
			convertView=null;
		}else if(position==getCount()-1)//留出底部空白区域把列表多余区域填满
		{
			// The filler is inflated fresh on every call and never reuses convertView. Its
			// BlankViewHolder tag makes later reuse fail the isInstance checks below, so those
			// rows inflate again.
			BlankViewHolder holder=new BlankViewHolder();
			convertView=inflater.inflate(R.layout.ui_invest_list_blank_item, null);
			holder.txtFill=(TextView)convertView.findViewById(R.id.txtFill);

			LinearLayout.LayoutParams linearParams =
				(LinearLayout.LayoutParams) holder.txtFill.getLayoutParams(); //取控件textView当前的布局参数

			// Example: with listHeight 1600 and 120dp converted by dip2px to 360 pixels, the
			// filler is 1240 pixels tall. A list shorter than the offset gives a negative height.
			linearParams.height =listHeight-AppUtils.dip2px(context, 120);//高度为列表高度减去120dp

			holder.txtFill.setLayoutParams(linearParams); //使设置好的布局参数应用到控件
			holder.txtFill.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v)
					{
						handler.sendEmptyMessage(2);
					}
			});
			convertView.setTag(holder);
		}
		else
		{
			if(mTopPosition==position)//如果是顶部数据
			{
				PJTopViewHolder pjTopViewHolder=null;
				// Checking the tag type keeps a recycled compact or filler view from being bound
				// as a top row.
				if(convertView==null|| !PJTopViewHolder.class.isInstance(convertView.getTag()))
				{
					convertView=inflater.inflate(R.layout.ui_invest_record_list_item_top_pj, null);
					pjTopViewHolder=new PJTopViewHolder();
					pjTopViewHolder.txtDate=(TextView)convertView.findViewById(R.id.txtDate);
					pjTopViewHolder.txtRecordTitle=(TextView)convertView.findViewById(R.id.txtRecordTitle);
					pjTopViewHolder.txtInvestMoney=(TextView)convertView.findViewById(R.id.txtInvestMoney);
					pjTopViewHolder.txtDqbx=(TextView)convertView.findViewById(R.id.txtDqbx);
					pjTopViewHolder.txtDqDate=(TextView)convertView.findViewById(R.id.txtDqDate);
					pjTopViewHolder.txtAverageDailyIncome=(TextView)convertView.findViewById(R.id.txtAverageDailyIncome);
					pjTopViewHolder.layDetail=(LinearLayout)convertView.findViewById(R.id.laySlide);
					pjTopViewHolder.txtUncollectedRevenue=(TextView)convertView.findViewById(R.id.txtUncollectedRevenue);

					convertView.setTag(pjTopViewHolder);
				}else
				{
					pjTopViewHolder=(PJTopViewHolder) convertView.getTag();
				}
				pjTopViewHolder.txtRecordTitle.setText(bean.getTitle());
				pjTopViewHolder.txtDate.setText(bean.getDateText());
				pjTopViewHolder.txtInvestMoney.setText(bean.InvestMoney);
				pjTopViewHolder.txtDqbx.setText(bean.Dqbx+"元");
				pjTopViewHolder.txtAverageDailyIncome.setText(bean.AverageDailyIncome+"元");
				pjTopViewHolder.txtDqDate.setText(bean.DqDate);
				pjTopViewHolder.txtUncollectedRevenue.setText(bean.UncollectedRevenue+"元");
				// A recycled top view may still hold an earlier slide panel, so it is cleared and
				// hidden before the slide state is checked.
				pjTopViewHolder.layDetail.removeAllViews();
				pjTopViewHolder.layDetail.setVisibility(View.GONE);

				// Slide state is honoured only on the top row; compact rows never read mSlidePos
				// or mDirection.
				if(mSlidePos>=0&&mSlidePos==position){
					if(mDirection==1){//显示已还款和删除
						final View slideView = LayoutInflater.from(context).inflate(
								R.layout.ui_slide_yihuikuan_shanchu, null);
						RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
						lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						width=context.getResources().getDimensionPixelOffset(R.dimen.slide_left_lay_width);
						lp.width=2*width;
						slideView.setLayoutParams(lp);	//修改layout参数中的宽度
						pjTopViewHolder.layDetail.removeAllViews();
						pjTopViewHolder.layDetail.setVisibility(View.VISIBLE);
						pjTopViewHolder.layDetail.addView(slideView);
						LinearLayout layYHK=(LinearLayout)slideView.findViewById(R.id.layYHK);
						layYHK.setOnClickListener(new View.OnClickListener(){
								@Override
								public void onClick(View v)
								{
									// The request carries the user token, this record's asset
									// number and the literal "1".
									String paramters = ServiceInterfaceDef.getPaymentStatusChange(AppConfig.getUserTwoToken(),bean.getAssetNo(),"1");
									HttpPostCall.doPost("https://api.example/rest/index",
										paramters, new IServiceReturnProcess() {
											@Override
											public void process(String serviceReturn)
											{
												Printout.println("已回款反馈数据："+serviceReturn);
												try{
													JSONObject obj =new JSONObject(serviceReturn);
													// Only status "1" counts as success. It removes the
													// captured bean and leaves the refresh to the
													// handler. A reply without a status key, or one that
													// is not JSON, only prints a stack trace.
													if(obj.getString("status").equals("1"))//操作成功
													{
														list.remove(bean);
														handler.sendEmptyMessage(1);
													}else
													{
														Toast.makeText(context,obj.getString("message"), Toast.LENGTH_SHORT).show();
													}
												}catch(JSONException e){
													e.printStackTrace();
												}
										}
									});
									Printout.println("已回款");
								}
							});
						LinearLayout layDelete=(LinearLayout)slideView.findViewById(R.id.layDelete);
						layDelete.setOnClickListener(new View.OnClickListener(){

								@Override
								public void onClick(View v)
								{
									// Same flow as the action above, but it uses the delete
									// parameters built from the token and asset number.
									String paramters = ServiceInterfaceDef.getDeleteInputParamter(AppConfig.getUserTwoToken(),bean.getAssetNo());
									HttpPostCall.doPost("https://api.example/rest/index",
										paramters, new IServiceReturnProcess() {
											@Override
											public void process(String serviceReturn)
											{
												try{
													JSONObject obj =new JSONObject(serviceReturn);
													if(obj.getString("status").equals("1"))//删除成功
													{
														list.remove(bean);
														handler.sendEmptyMessage(1);
													}else
													{
														Toast.makeText(context,obj.getString("message"), Toast.LENGTH_SHORT).show();
													}
												}catch(JSONException e){
													e.printStackTrace();
												}
										}
									});
								}
							});
						// Returning here skips the reset below, so the panel is rebuilt on every
						// redraw of this row until horSlide changes the state.
						return convertView;


					}else if(mDirection==2){
						// A right slide on the top row clears the slide state, leaving the panel
						// hidden.
						mSlidePos=-1;
						mDirection=0;
					}
				}else{
					// Drawing the top row clears a slide request aimed at any other position.
					mSlidePos=-1;
					mDirection=0;
				}
			}else
			{
				PJNormalViewHolder pjNormalViewHolder=null;
				// Same reuse check as the top row, so only a view tagged with PJNormalViewHolder
				// is rebound.
				if(convertView==null|| !PJNormalViewHolder.class.isInstance(convertView.getTag()))
				{
					convertView=inflater.inflate(R.layout.ui_invest_record_list_item_normal_pj, null);
					pjNormalViewHolder=new PJNormalViewHolder();
					pjNormalViewHolder.txtDate=(TextView)convertView.findViewById(R.id.txtDate);
					pjNormalViewHolder.txtRecordTitle=(TextView)convertView.findViewById(R.id.txtRecordTitle);
					pjNormalViewHolder.txtInvestMoney=(TextView)convertView.findViewById(R.id.txtInvestMoney);
					convertView.setTag(pjNormalViewHolder);
				}else
				{
					pjNormalViewHolder=(PJNormalViewHolder) convertView.getTag();
				}
				pjNormalViewHolder.txtDate.setText(bean.getDateText());
				pjNormalViewHolder.txtRecordTitle.setText(bean.getTitle());
				pjNormalViewHolder.txtInvestMoney.setText(bean.InvestMoney);
			}
		}
		return convertView;
	}
	private static class PJTopViewHolder//置顶数据holder
	{
		TextView txtDate;
		TextView txtRecordTitle;
		TextView txtInvestMoney;
		TextView txtDqbx;
		//期末计算日
		TextView txtDqDate;
		//平均日收益
		TextView txtAverageDailyIncome;
		//未收收益
		TextView txtUncollectedRevenue;
		LinearLayout layDetail;
	}

	private static class PJNormalViewHolder//非置顶数据holder
	{
		TextView txtDate;
		TextView txtRecordTitle;
		TextView txtInvestMoney;
	}

	private static class BlankViewHolder//底部空白填充holder
	{
		TextView txtFill;
	}


	/**
	 * Takes effect the next time getView runs; -1 turns the top layout off.
	 */
	public void setTopPosition(int pos)//设置置顶的位置
	{
		this.mTopPosition=pos;
	}
	/**
	 * Direction 1 shows the action panel on the top row, and 2 hides it. The values are read and
	 * possibly reset inside getView.
	 */
	public void horSlide(int pos,int direction){
		this.mSlidePos=pos;
		this.mDirection=direction;
	}
}
