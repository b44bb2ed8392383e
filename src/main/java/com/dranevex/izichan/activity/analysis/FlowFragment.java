/*
 * Builds the asset-recovery flow screen: it inflates the layout once, adds a ComulnView filled
 * with four fixed FlowBean entries, and fills the list below with five identical RiskProductBean
 * rows through FlowAdapter. Tapping a bar makes the chart's listener rewrite the header's time
 * text and amount and swap the two header icons to match that bar's time range. Chart, listener
 * and list are created only on the first inflate and are then reused with the cached root view.
 */
package com.dranevex.izichan.activity.analysis;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.analysis.adapter.FlowAdapter;
import com.dranevex.izichan.analysis.bean.FlowBean;

import java.util.ArrayList;

/**
 * 资产回收流向fragment
 *
 */
public class FlowFragment extends Fragment{
	
	private ViewGroup rootView;//根视图
	private ImageView iv_flow_title_line;//当前点击的时间段提示的小图标（右上角）
	private ImageView iv_flow_title;//底部流向列表项标题栏图标
	private TextView tv_flow_date;//底部流向列表项标题栏文字（时间，例如：5日内可回收资产）
	private TextView tv_flow_money;//底部流向列表项标题栏文字（可回收资产金额）
	private RelativeLayout rl_comuln;//显示图形的容器
	private ListView lv_flow;//流向列表控件
	
	private FlowAdapter adapter;//流向列表项适配器
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view survives across onCreateView calls, so initView runs only once and its
		// chart and listener are not added twice.
		if (rootView == null) {
			rootView = (ViewGroup)inflater.inflate(R.layout.frag_flow, null);
			
			initView();
		}
		// A cached root may still be attached to its old parent, and returning a view that already
		// has a parent would make adding it fail, so it is detached first.
		ViewGroup parent = (ViewGroup)rootView.getParent();
		if(parent!=null){
			parent.removeView(rootView);
		}
		return rootView;
	}
	/**
	 * 查找布局中的控件，设置数据
	 */
	private void initView() {
		//查找右上角指示栏的小图标
		iv_flow_title_line = (ImageView)rootView.findViewById(R.id.iv_flow_title_line);
		//查找底部列表标题栏的小图标（文字左边）
		iv_flow_title = (ImageView)rootView.findViewById(R.id.iv_flow_title);
		//查找列表标题栏右边文字（显示时间）
		tv_flow_date = (TextView)rootView.findViewById(R.id.tv_flow_date);
		//查找列表标题栏右边文字（显示金额）
		tv_flow_money = (TextView)rootView.findViewById(R.id.tv_flow_money);
		//查找显示图形所在容器
		rl_comuln = (RelativeLayout)rootView.findViewById(R.id.rl_comuln);
		//查找列表
		lv_flow = (ListView)rootView.findViewById(R.id.lv_flow);
		
		//绘制柱形图（图形） 构建一个自定义的柱形视图控件对象
		ComulnView cv = new ComulnView(getActivity());
		
		//设置数据，将数据存入到数组中传递给柱形图图形
		ArrayList<FlowBean> beans = new ArrayList<FlowBean>();
		// Ratios become 18, 42, 20 and 60 after SetInfo adds 10, giving bars 90, 210, 100 and 300
		// px tall; the list order must match the chart's fixed label order.
		FlowBean bean1 = new FlowBean();
		bean1.recoveryTime = "5日内";
		bean1.recoveryRatio = "8";
		bean1.recoveryAsset = "800";
		FlowBean bean2 = new FlowBean();
		bean2.recoveryTime = "5日~3个月";
		bean2.recoveryRatio = "32";
		bean2.recoveryAsset = "3200";
		FlowBean bean3 = new FlowBean();
		bean3.recoveryTime = "3个月~6个月";
		bean3.recoveryRatio = "10";
		bean3.recoveryAsset = "1000";
		FlowBean bean4 = new FlowBean();
		bean4.recoveryTime = "6个月后";
		bean4.recoveryRatio = "50";
		bean4.recoveryAsset = "5000";
		beans.add(bean1);
		beans.add(bean2);
		beans.add(bean3);
		beans.add(bean4);
		
		// SetInfo changes these beans' ratio strings, so later reads of recoveryRatio see the
		// raised values.
		cv.SetInfo(beans);//设置数据给图形
		rl_comuln.addView(cv);//将柱形图添加到容器中
		
		/**
		 * 设置柱形图监听
		 * 主要目的是为了获取当前点击的（柱形图）的图形数据
		 * 根据数据，刷新UI
		 */
		cv.setOnItemClickListener(new ComulnView.OnItemClickListener() {
			@Override
			public void onItemClick(FlowBean fb) {
				// The printed ratio is the value after SetInfo added 10, so bean1 prints 18.
				System.out.println("点击的："+fb.recoveryRatio);
				
				tv_flow_date.setText(fb.recoveryTime+"可回收资产");//设置列表标题栏文字
				tv_flow_money.setText(fb.recoveryAsset);//设置列表标题栏的可回收资产金额
				
				// recoveryTime must equal one of these four strings exactly; any other value
				// updates the texts but leaves both icons unchanged.
				if (fb.recoveryTime.equals("5日内")) {
					//设置列表标题栏的时间显示小图标
					iv_flow_title_line.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.img_flow_title_line_one));
					//设置列表标题栏名称前面的小图标
					iv_flow_title.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.img_flow_title_one));
				}else if (fb.recoveryTime.equals("5日~3个月")) {
					//设置列表标题栏的时间显示小图标
					iv_flow_title_line.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.img_flow_title_line_two));
					//设置列表标题栏名称前面的小图标
					iv_flow_title.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.img_flow_title_two));
				}else if (fb.recoveryTime.equals("3个月~6个月")) {
					iv_flow_title_line.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.img_flow_title_line_three));
					iv_flow_title.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.img_flow_title_three));
				}else if (fb.recoveryTime.equals("6个月后")) {
					iv_flow_title_line.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.img_flow_title_line_four));
					iv_flow_title.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.img_flow_title_four));
				}
			}
		});
		
		//模拟列表数据
		ArrayList<RiskProductBean> beans1 = new ArrayList<RiskProductBean>();
		// All five rows carry the same values.
		for (int i = 0; i < 5; i++) {
			RiskProductBean rpb = new RiskProductBean();
			rpb.setProductMoney("54321.00");
			rpb.setProductName("兴业银行");
			rpb.setProductPercent("54321.00");
			rpb.setProductStyle("股票");
			beans1.add(rpb);
		}
		
		adapter = new FlowAdapter(getActivity(), beans1);
		lv_flow.setAdapter(adapter);
		
	}
}
