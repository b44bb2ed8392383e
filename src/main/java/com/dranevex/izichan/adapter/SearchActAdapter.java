/*
 * Lists searched platforms with a follow toggle beside each name and logo. The toggle's image
 * comes from the bean's follow flag. Tapping it posts either a follow or a cancel-follow request,
 * chosen by that flag. On a success status of 1, the callback flips the flag on the same bean and
 * redraws the list, which redraws the image. Failures leave the flag unchanged.
 */
package com.dranevex.izichan.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dranevex.izichan.R;
import com.dranevex.izichan.bean.SearchAcProductBean;
import com.dranevex.izichan.utils.AppConfig;
import com.dranevex.izichan.utils.AppUtils;
import com.dranevex.izichan.common.ServiceInterfaceDef;
import com.dranevex.izichan.net.HttpPostCall;
import com.dranevex.izichan.net.IServiceReturnProcess;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 我的关注
 */
public class SearchActAdapter extends BaseAdapter{
	/**
	 * Gives the anonymous callbacks a reference to this adapter, since this inside them means the
	 * callback.
	 */
	private SearchActAdapter searchActAdapter=this;

	private ArrayList<SearchAcProductBean> arrayList;
	private Context context;	// activity
	private LayoutInflater inflater;

	/**
	 * 创建一个ImageLoader对象
	 */
	private ImageLoader mImageLoader;
	// 各种状态图片变量
	private DisplayImageOptions mOptions_ad=null;

	public SearchActAdapter(Context mContext,ArrayList<SearchAcProductBean> list){
		context=mContext;
		arrayList=list;
		inflater=LayoutInflater.from(mContext);
		// One placeholder serves for loading and for empty logo URLs; logos are cached in memory
		// and on disk.
		mOptions_ad = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.otherp2p)
		.showImageForEmptyUri(R.drawable.otherp2p)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.build();

		mImageLoader = ImageLoader.getInstance();
	}

	/**
	 * Getter.
	 */
	@Override
	public int getCount() {
		return arrayList.size();
	}

	/**
	 * Getter.
	 */
	@Override
	public Object getItem(int position) {
		return arrayList.get(position);
	}

	/**
	 * Getter.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder{
		private TextView txtPlatName;
		private ImageView imgProduct;
		private ImageView imgIsFocus;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder viewHolder = null;
		// New rows are inflated once and their views kept in the tag; recycled rows skip the
		// lookups.
		if (convertView == null) {
			viewHolder=new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.addfocus_item, null);
			viewHolder.imgProduct=(ImageView) convertView.findViewById(R.id.imgProduct);
			viewHolder.txtPlatName=(TextView) convertView.findViewById(R.id.txtName);
			viewHolder.imgIsFocus=(ImageView) convertView.findViewById(R.id.isFocused);
			// setMaxWidth only takes effect with adjustViewBounds on, so logos keep their aspect
			// ratio within 150 pixels of width.
			viewHolder.imgProduct.setAdjustViewBounds(true);
			viewHolder.imgProduct.setMaxWidth(150);
			convertView.setTag(viewHolder);
		}
		else{
			viewHolder=(ViewHolder) convertView.getTag();
		}

		// The bean is captured at bind time, so a tap acts on the bean this row showed when it was
		// bound.
		final SearchAcProductBean bean=arrayList.get(position);
		viewHolder.txtPlatName.setText(bean.getPlatName());
		// Follow must be non-null; exactly 1 draws the followed image and any other value draws
		// the unfollowed one.
		if (bean.getFollow().equals("1")){
			viewHolder.imgIsFocus.setBackgroundResource(R.drawable.img_focused);
		}
		else{
			viewHolder.imgIsFocus.setBackgroundResource(R.drawable.img_unfocused);
		}
		viewHolder.imgIsFocus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Exactly 0 sends a follow request, and every other value, 1 included, sends a
				// cancel request; each carries the user token and the platform number.
				if (bean.getFollow().equals("0")){
					HttpPostCall.doPost("https://api.assets.example/rest/index",
							ServiceInterfaceDef.getFocusePlatformInputParamter(AppConfig.getUserToken(),bean.getPlatNo()),
							new IServiceReturnProcess() {
								@Override
								public void process(String serviceReturn) {
									// An empty response leaves the flag as it was and only shows a
									// toast.
									if(TextUtils.isEmpty(serviceReturn)){
										Toast.makeText(context, "请求失败，请重新尝试", Toast.LENGTH_SHORT).show();
									}else{

										try {
											JSONObject jsonObject= new JSONObject(serviceReturn);
											String status=jsonObject.getString("status");
											// Success sets follow to 1 locally and redraws. Other
											// statuses pass the server message to
											// AppUtils.doCallServiceError, and parse errors are
											// only printed.
											if (status.equals("1")){
												//成功
												bean.setFollow("1");
												searchActAdapter.notifyDataSetChanged();
											}else{//失败
												String message=jsonObject.getString("message");
												AppUtils.doCallServiceError(context,status,message);
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}
							});
				}
				else{
					HttpPostCall.doPost("https://api.assets.example/rest/index",
							ServiceInterfaceDef.getCancelFocuseInputParamter(AppConfig.getUserToken(),bean.getPlatNo()),
							new IServiceReturnProcess() {
								@Override
								public void process(String serviceReturn) {
									if(TextUtils.isEmpty(serviceReturn))
									{
										Toast.makeText(context, "网络不给力，请检查网络设置", Toast.LENGTH_SHORT).show();
									}
									else
									{
										try {
											JSONObject jsonObject= new JSONObject(serviceReturn);
											String status=jsonObject.getString("status");
											// Success sets follow back to 0, so the next tap sends
											// a follow request again.
											if (status.equals("1")){
												//成功
												bean.setFollow("0");
												searchActAdapter.notifyDataSetChanged();
											}else{//失败
												String message=jsonObject.getString("message");
												AppUtils.doCallServiceError(context,status,message);
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}
							});
				}
			}
		});

		// Starts the logo load for this row through the shared ImageLoader instance.
		mImageLoader.displayImage(arrayList.get(position).getPlatLogo(), viewHolder.imgProduct, mOptions_ad);
		return convertView;
	}
}
