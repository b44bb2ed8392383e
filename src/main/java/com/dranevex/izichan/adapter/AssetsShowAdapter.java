/*
 * Shows the user's asset cards in a draggable grid and keeps the server in step with edits.
 * getView picks a layout by position and fills each card's type label, name, amount and corner
 * text, then applies flags for hidden amounts, the dragged cell, a red dot and a delete button.
 * During a drag reorderItems moves beans in place and records the first start and latest end
 * positions. When the grid calls setHideItem(-1), that net move is posted once through
 * positionExchange. Delete clicks post deleteAsset, and both reorder and delete notify the owning
 * screen through mHandler messages 1 and 2.
 */
package com.dranevex.izichan.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.bean.AssetsShowBean;
import com.dranevex.izichan.net.InterfaceServiceVisit;
import com.dranevex.izichan.net.NetVisitCallback;
import com.dranevex.izichan.net.ServiceInterfaceDef;
import com.dranevex.izichan.activity.CustomProgressDialog;
import com.dranevex.izichan.ui.widget.ShowMsgPopupWindow;
import com.dranevex.izichan.utils.AppConfig;
import com.dranevex.izichan.utils.LogTools;
import com.dranevex.izichan.utils.Printout;
import com.jalnolin.izichan.common.InvestTypeDef;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AssetsShowAdapter extends BaseAdapter implements DragGridBaseAdapter {
	/**
	 * The caller's list is kept and reordered in place, so the caller sees every order change.
	 */
	private List<AssetsShowBean> beans;
	/**
	 * Snapshot of the order at the first reorderItems of a drag, used at drag end to find the
	 * moved asset by its starting position.
	 */
	private List<AssetsShowBean> beanTag;
	private Context context;
	private LayoutInflater mInflater;
	private int mHidePosition = -1;
	/**
	 * Position showing the delete button, -1 for none; set by setDeleteItem, cleared by a reorder
	 * or a successful delete.
	 */
	private int dPosition = -1;
	private boolean assetsGone = false;
	/**
	 * Start and latest end of the current drag; both return to 1 at drag end, so a drag with no
	 * reorder compares equal and sends nothing.
	 */
	private int myOldPosition = 1;
	private int myNewPosition = 1;
	/**
	 * True between drags; the first reorderItems of a drag clears it so the snapshot and start
	 * position are taken only once.
	 */
	private boolean ifTD = true;
	private Handler mHandler;
	private CustomProgressDialog progressDialog;

	public AssetsShowAdapter(Context context, List<AssetsShowBean> beans, Handler mHandler) {
		this.beans = beans;
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.mHandler = mHandler;
		progressDialog = CustomProgressDialog.createDialog(context, context.getResources().getString(R.string.loading));
	}

	public int getCount() {
		return beans.size();
	}

	public Object getItem(int position) {
		return beans.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Does not refresh; the button appears when getView next binds that position.
	 */
	public void setDeleteItem(int dPosition) {
		System.out.println("当前长按" + dPosition);
		this.dPosition = dPosition;

	}

	public void setAssetsGone(boolean assetsGone) {
		this.assetsGone = assetsGone;
		notifyDataSetChanged();

	}

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	public View getView(final int position, View convertView, ViewGroup parent) {

		// The last card uses item_assets_show_two, and with an even count the last two do: with 4
		// beans positions 2 and 3, with 5 beans only position 4. convertView is not reused.
		View view = null;
		if (beans.size() % 2 == 0) {
			if (beans.size() == position + 1 || beans.size() == position + 2) {
				view = mInflater.inflate(R.layout.item_assets_show_two, null);
			} else {
				view = mInflater.inflate(R.layout.item_assets_show, null);
			}
		} else {
			if (beans.size() == position + 1) {
				view = mInflater.inflate(R.layout.item_assets_show_two, null);
			} else {
				view = mInflater.inflate(R.layout.item_assets_show, null);
			}
		}
		RelativeLayout rl_assets_two = (RelativeLayout) view.findViewById(R.id.rl_assets_two);
		TextView tv_assets_type = (TextView) view.findViewById(R.id.tv_assets_type);
		TextView tv_assets_name = (TextView) view.findViewById(R.id.tv_assets_name);
		TextView tv_assets_num = (TextView) view.findViewById(R.id.tv_assets_num);
		TextView tv_fluctuation = (TextView) view.findViewById(R.id.tv_fluctuation);
		TextView tv_assets_delete = (TextView) view.findViewById(R.id.tv_assets_delete);
		TextView tv_assets_num_gone = (TextView) view.findViewById(R.id.tv_assets_num_gone);
		ImageView tv_red_dot = (ImageView) view.findViewById(R.id.tv_red_dot);
		// Compares the category number with each InvestTypeDef entry's id in turn; HQCK gets a
		// fixed label instead of its name, and an unmatched number keeps the layout's default
		// text.
		if (beans.get(position).getAssetCateNo().equals(InvestTypeDef.getP2P().id)) {
			tv_assets_type.setText(InvestTypeDef.getP2P().name);
		} else if (beans.get(position).getAssetCateNo().equals(InvestTypeDef.getYEB().id)) {
			tv_assets_type.setText(InvestTypeDef.getYEB().name);
		} else if (beans.get(position).getAssetCateNo().equals(InvestTypeDef.getYHLC().id)) {
			tv_assets_type.setText(InvestTypeDef.getYHLC().name);
		} else if (beans.get(position).getAssetCateNo().equals(InvestTypeDef.getJJ().id)) {
			tv_assets_type.setText(InvestTypeDef.getJJ().name);
		} else if (beans.get(position).getAssetCateNo().equals(InvestTypeDef.getGP().id)) {
			tv_assets_type.setText(InvestTypeDef.getGP().name);
		} else if (beans.get(position).getAssetCateNo().equals(InvestTypeDef.getDC().id)) {
			tv_assets_type.setText(InvestTypeDef.getDC().name);
		} else if (beans.get(position).getAssetCateNo().equals(InvestTypeDef.getPJ().id)) {
			tv_assets_type.setText(InvestTypeDef.getPJ().name);
		} else if (beans.get(position).getAssetCateNo().equals(InvestTypeDef.getGZ().id)) {
			tv_assets_type.setText(InvestTypeDef.getGZ().name);
		} else if (beans.get(position).getAssetCateNo().equals(InvestTypeDef.getQT().id)) {
			tv_assets_type.setText(InvestTypeDef.getQT().name);
		}else if (beans.get(position).getAssetCateNo().equals(InvestTypeDef.getHQCK().id)) {
			tv_assets_type.setText("银行卡");
		}else if (beans.get(position).getAssetCateNo().equals(InvestTypeDef.getGJJ().id)) {
			tv_assets_type.setText(InvestTypeDef.getGJJ().name);
		}
		tv_assets_name.setText(beans.get(position).getProdName());
		tv_assets_num.setText(beans.get(position).getTotalAsset());
		tv_fluctuation.setText(beans.get(position).getLowerRightCorner());

		if (assetsGone) {
			tv_assets_num.setVisibility(View.GONE);
			tv_assets_num_gone.setVisibility(View.VISIBLE);
		} else {
			tv_assets_num.setVisibility(View.VISIBLE);
			tv_assets_num_gone.setVisibility(View.GONE);
		}

		if (position == mHidePosition) {
			view.setVisibility(View.INVISIBLE);
		}
		// The red dot shows only when getHaveRead is exactly the string "true"; any other value
		// hides it.
		if (beans.get(position).getHaveRead().equals("true")) {
			tv_red_dot.setVisibility(View.VISIBLE);
		} else {
			tv_red_dot.setVisibility(View.GONE);
		}
		
		if (position == dPosition) {
			tv_assets_delete.setVisibility(View.VISIBLE);
		} else {
			tv_assets_delete.setVisibility(View.GONE);
		}
		// Backgrounds cycle through five drawables by position: 0, 5, 10 get the first, 1, 6, 11
		// the second, and so on.
		if(position%5==0){
			rl_assets_two.setBackground(context.getResources().getDrawable(R.drawable.img_assets_bg_one));
		}else if(position%5==1){
			rl_assets_two.setBackground(context.getResources().getDrawable(R.drawable.img_assets_bg_two));
		}else if(position%5==2){
			rl_assets_two.setBackground(context.getResources().getDrawable(R.drawable.img_assets_bg_three));	
		}else if(position%5==3){
			rl_assets_two.setBackground(context.getResources().getDrawable(R.drawable.img_assets_bg_four));
		}else if(position%5==4){
			rl_assets_two.setBackground(context.getResources().getDrawable(R.drawable.img_assets_bg_five));
		}

		// The listener keeps the position of this bind and deletes whatever bean sits at that
		// position when clicked.
		tv_assets_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("删除item");
				progressDialog.show();
				deleteAsset(beans.get(position).getAssetNo());
			}
		});

		return view;
	}

	/**
	 * 拖动变换顺序
	 */
	public void reorderItems(int oldPosition, int newPosition) {
		// On the first step of a drag, copies the current order and remembers where the drag
		// began.
		if (ifTD) {
			beanTag = new ArrayList<AssetsShowBean>();
			beanTag.addAll(beans);
			myOldPosition = oldPosition;
			ifTD = false;
		}

		// Same adjacent-swap move as a list rotation; the final set writes the moved bean again at
		// newPosition.
		AssetsShowBean bean = beans.get(oldPosition);
		if (oldPosition < newPosition) {
			for (int i = oldPosition; i < newPosition; i++) {
				Collections.swap(beans, i, i + 1);
			}
		} else if (oldPosition > newPosition) {
			for (int i = oldPosition; i > newPosition; i--) {
				Collections.swap(beans, i, i - 1);
			}
		}
		beans.set(newPosition, bean);
		// Any move hides the delete button, and message 1 tells the owner to redraw.
		dPosition = -1;
		myNewPosition = newPosition;
		System.out.println("老位置：" + oldPosition + "-----新位置：" + newPosition);
		mHandler.sendEmptyMessage(1);

	}

	/**
	 * 设置拖拽是隐藏item
	 */
	public void setHideItem(int hidePosition) {
		System.out.println("不知道什么位置" + hidePosition);
		this.mHidePosition = hidePosition;
		notifyDataSetChanged();
		// At drag end only the first start and last end are sent, 1-based as strings: dragging the
		// card at 0 to 2 sends the snapshot's asset 0 with "1" and "3". State then resets for the
		// next drag.
		if (hidePosition == -1) {
			if (myOldPosition != myNewPosition) {
				positionExchange(beanTag.get(myOldPosition).getAssetNo(), myOldPosition + 1 + "", myNewPosition + 1 + "");
			}
			ifTD = true;
			myOldPosition = 1;
			myNewPosition = 1;
		}
	}

	/**
	 * 切换顺序上传
	 */
	private void positionExchange(String assetNo, String startIndexPos, String endIndexPos){

		

		// The result is only logged; the local order is kept whether the request succeeds or
		// fails.
		String paramter = ServiceInterfaceDef.getAssetsPositionParamter(AppConfig.getUserTwoToken(), assetNo,
				startIndexPos, endIndexPos);
		LogTools.i("首页资产切换顺序传入:" + paramter);
		InterfaceServiceVisit.postVisit(context, paramter, new NetVisitCallback<String>(context) {

			@Override
			public void onSuccess(String data) {
				LogTools.i("首页资产切换顺序反馈" + data);
				LogTools.i("位置修改成功");

			}

			@Override
			public void onFailure(String errCode, String errMessage) {
				LogTools.i("位置修改失败");

			}

		});

	}

	/**
	 * On success it shows a message, clears dPosition, sends message 2 so the owner can reload,
	 * and dismisses the dialog, without removing the bean from beans here. On failure it dismisses
	 * the dialog after passing the error to the base callback.
	 */
	private void deleteAsset(String assetNo) {

		String paramter = ServiceInterfaceDef.getDeleteInputParamter(AppConfig.getUserTwoToken(), assetNo);

		InterfaceServiceVisit.postVisit(context, paramter, new NetVisitCallback<String>(context) {

			@Override
			public void onSuccess(String data) {

				Printout.println("获得数据:" + data.toString());
				ShowMsgPopupWindow.showText(context, "删除成功");
				dPosition = -1;
				mHandler.sendEmptyMessage(2);
				progressDialog.dismiss();
			}

			@Override
			public void onFailure(String errCode, String errMessage) {
				super.onFailure(errCode, errMessage);
				progressDialog.dismiss();
				Printout.println("返回错误：" + errCode + "#" + errMessage);

			}

		});

	}
}
