/*
 * Shows a draggable grid of eleven asset-type tiles and opens the matching record or search screen
 * when a tile is tapped. initData builds the tiles from names saved in the "assetName"
 * preferences, falling back to the built-in mNames, and gives each tile the icon whose default
 * name it matches. The click handler reads the tiles back from the adapter. Tapping the
 * housing-fund tile first asks the server whether one was already added and opens city selection
 * only if the answer is "1". The view is inflated once and reused, and resume and pause bracket
 * page analytics.
 */
package com.dranevex.izichan.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.activity.MainActivity;
import com.dranevex.izichan.activity.accountbooks.AssetAddBankSearchActivity;
import com.dranevex.izichan.activity.accountbooks.AssetAddBankSelectActivity;
import com.dranevex.izichan.activity.accountbooks.AssetAddCitySelectActivity;
import com.dranevex.izichan.activity.accountbooks.AssetAddOtherActivity;
import com.dranevex.izichan.activity.accountbooks.RecordPJActivity;
import com.dranevex.izichan.activity.accountbooks.SearchDCActivity;
import com.dranevex.izichan.activity.accountbooks.SearchGPActivity;
import com.dranevex.izichan.activity.accountbooks.SearchGZActivity;
import com.dranevex.izichan.activity.accountbooks.SearchJJActivity;
import com.dranevex.izichan.activity.accountbooks.SearchP2PActivity;
import com.dranevex.izichan.activity.accountbooks.SearchYEBActivity;
import com.dranevex.izichan.activity.user.UserInfo;
import com.dranevex.izichan.adapter.AssetRecordTagAdapter;
import com.dranevex.izichan.bean.AssetRecordTagBean;
import com.dranevex.izichan.bean.AssetRecordTagsBean;
import com.dranevex.izichan.net.NetVisitCallback;
import com.dranevex.izichan.net.api.HousingFundCheckServiceVisit;
import com.dranevex.izichan.ui.widget.DragGridView;
import com.dranevex.izichan.ui.widget.ShowMsgPopupWindow;
import com.dranevex.izichan.utils.AppConfig;
import com.dranevex.izichan.utils.LogTools;
import com.tendcloud.tenddata.TCAgent;

/**
 * 资产记录
 */
public class AssetsAddFrag extends AppBaseFragment {
	private MainActivity mActivity;
	private View contentView;
	private AssetRecordTagAdapter mAssetRecordTagAdapter;
	private DragGridView mdragGridView;
	private SharedPreferences mSharedPreferences;

	/**
	 * 资产记录 名称
	 */
	private String[] mNames = { "P2P网贷", "股票", "基金", "货基(宝宝类)", "银行理财", "票据",
			"国债", "定期存款", "银行卡(活期)", "住房公积金",
			"其他(自定义)" };
	/**
	 * Parallel to mNames: index i holds the icon for default name i. Both arrays have eleven
	 * entries, matching the array size in initData and the indices used in the click handler.
	 */
	private int[] mIcons = new int[] { R.drawable.netloan, R.drawable.stock,
			R.drawable.fund, R.drawable.money_fund,
			R.drawable.bank_financing, R.drawable.bill,
			R.drawable.national_debt, R.drawable.fixed_deposit,
			R.drawable.bank_card,
			R.drawable.accumulation_fund,
			R.drawable.other };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The cast assumes the host is MainActivity; onResume needs it for gotoAssetsShow.
		mActivity = (MainActivity) getActivity();

		// The inflated view is kept across calls, so initView and initData run only on first
		// creation. initView must come first because initData sets the adapter on the grid that
		// initView finds.
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.frag_asset_add, null);
			initView();
			initData();
		}
		// A reused view may still be attached to its previous container, and a view that has a
		// parent cannot be added again, so it is detached first.
		ViewGroup parent = (ViewGroup) contentView.getParent();
		if (parent != null) {
			parent.removeView(contentView);
		}
		
		return contentView;
	}

	@Override
	public void onResume() {
		super.onResume();

		// When the shared refresh flag is set, the host is switched to the assets display instead
		// of staying here.
		if (AppConfig.refreshAssetsContent) {
			mActivity.gotoAssetsShow();
		}
		// The label must be identical to the one in onPause so the page start and end pair up.
		TCAgent.onPageStart(getActivity(), "记录并追踪资产");

	}

	@Override
	public void onPause() {
		super.onPause();
		TCAgent.onPageEnd(getActivity(), "记录并追踪资产");
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	private void initView() {
		TextView tvTitle = (TextView) contentView.findViewById(R.id.title);
		tvTitle.setText("记录并追踪资产");
		ImageButton mIbFocus = (ImageButton) contentView
				.findViewById(R.id.back);
		mIbFocus.setVisibility(View.GONE);

		Button mBtnSave = (Button) contentView
				.findViewById(R.id.btn_nav_right);
		mBtnSave.setVisibility(View.GONE);

		mdragGridView = (DragGridView) contentView
				.findViewById(R.id.drag_grid);

		mdragGridView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						
						// Reads the clicked tile from the adapter's current array, so the screen
						// follows whatever tile sits at that position now.
						AssetRecordTagBean[] assetRecordTagBean = mAssetRecordTagAdapter
								.getAssetRecordTagsBean().getRecommeds();

						// The target is chosen by tile name, not by position. For example, a tile
						// named "国债" matches mNames[6] and opens SearchGZActivity; a name matching
						// no default, such as a different stored name, opens nothing.
						String name = assetRecordTagBean[position].getTagName();
						// 搜索

						if (mNames[0].equals(name)) {
							// 跳转
							startActivity(new Intent(mActivity,
									SearchP2PActivity.class));

						} else if (mNames[1].equals(name)) {
							// 跳转
							startActivity(new Intent(mActivity,
									SearchGPActivity.class));

						} else if (mNames[2].equals(name)) {
							// 跳转
							startActivity(new Intent(mActivity,
									SearchJJActivity.class));

						} else if (mNames[3].equals(name)) {
							// 跳转
							startActivity(new Intent(mActivity,
									SearchYEBActivity.class));

						} else if (mNames[4].equals(name)) {
							// 跳转
							startActivity(new Intent(mActivity,
									AssetAddBankSearchActivity.class));

						} else if (mNames[5].equals(name)) {
							// 跳转
							startActivity(new Intent(mActivity,
									RecordPJActivity.class));

						} else if (mNames[6].equals(name)) {
							// 跳转
							startActivity(new Intent(mActivity,
									SearchGZActivity.class));

						} else if (mNames[7].equals(name)) {
							// 跳转
							startActivity(new Intent(mActivity,
									SearchDCActivity.class));

						} else if (mNames[8].equals(name)) {
							// 跳转
							startActivity(new Intent(mActivity,
									AssetAddBankSelectActivity.class));

						} else if (mNames[9].equals(name)) {
							// 跳转
							request();

						} else if (mNames[10].equals(name)) {
							// 跳转
							startActivity(new Intent(mActivity,
									AssetAddOtherActivity.class));
						}

					}
				});

	}

	private void initData() {
		// The preference file "assetName" holds optional saved names under the keys "name0" to
		// "name10".
		mSharedPreferences = getActivity().getSharedPreferences("assetName",
				Context.MODE_PRIVATE);
		AssetRecordTagsBean assetRecordTagsBean = new AssetRecordTagsBean();

		AssetRecordTagBean[] assetRecordTagBeans = new AssetRecordTagBean[11];
		for (int i = 0; i < assetRecordTagBeans.length; i++) {
			AssetRecordTagBean assetRecordTagBean = new AssetRecordTagBean();
			assetRecordTagBean.setTagNo(i + "");
			// Missing keys fall back to the default: if "name3" is absent, the tile gets
			// "货基(宝宝类)".
			String tagName = mSharedPreferences.getString("name" + i, mNames[i]);
			assetRecordTagBean.setTagName(mSharedPreferences.getString(
					"name" + i, mNames[i]));

			// The icon index comes from which default the name equals, not from i. A stored "股票"
			// under "name0" gives tile 0 the stock icon, and a name matching none leaves the icon
			// unset.
			if (mNames[0].equals(tagName)) {
				assetRecordTagBean.setIcon(getUriFromR(mActivity, mIcons[0])
						.toString());
				assetRecordTagBean.setIconId((mIcons[0]));
			} else if (mNames[1].equals(tagName)) {
				assetRecordTagBean.setIcon(getUriFromR(mActivity, mIcons[1])
						.toString());
				assetRecordTagBean.setIconId((mIcons[1]));
			} else if (mNames[2].equals(tagName)) {
				assetRecordTagBean.setIcon(getUriFromR(mActivity, mIcons[2])
						.toString());
				assetRecordTagBean.setIconId((mIcons[2]));
			} else if (mNames[3].equals(tagName)) {
				assetRecordTagBean.setIcon(getUriFromR(mActivity, mIcons[3])
						.toString());
				assetRecordTagBean.setIconId((mIcons[3]));
			} else if (mNames[4].equals(tagName)) {
				assetRecordTagBean.setIcon(getUriFromR(mActivity, mIcons[4])
						.toString());
				assetRecordTagBean.setIconId((mIcons[4]));
			} else if (mNames[5].equals(tagName)) {
				assetRecordTagBean.setIcon(getUriFromR(mActivity, mIcons[5])
						.toString());
				assetRecordTagBean.setIconId((mIcons[5]));
			} else if (mNames[6].equals(tagName)) {
				assetRecordTagBean.setIcon(getUriFromR(mActivity, mIcons[6])
						.toString());
				assetRecordTagBean.setIconId((mIcons[6]));
			} else if (mNames[7].equals(tagName)) {
				assetRecordTagBean.setIcon(getUriFromR(mActivity, mIcons[7])
						.toString());
				assetRecordTagBean.setIconId((mIcons[7]));
			} else if (mNames[8].equals(tagName)) {
				assetRecordTagBean.setIcon(getUriFromR(mActivity, mIcons[8])
						.toString());
				assetRecordTagBean.setIconId((mIcons[8]));
			} else if (mNames[9].equals(tagName)) {
				assetRecordTagBean.setIcon(getUriFromR(mActivity, mIcons[9])
						.toString());
				assetRecordTagBean.setIconId((mIcons[9]));
			} else if (mNames[10].equals(tagName)) {
				assetRecordTagBean.setIcon(getUriFromR(mActivity, mIcons[10])
						.toString());
				assetRecordTagBean.setIconId((mIcons[10]));
			}
			assetRecordTagBeans[i] = assetRecordTagBean;
		}

		assetRecordTagsBean.setRecommeds(assetRecordTagBeans);

		mAssetRecordTagAdapter = new AssetRecordTagAdapter(mActivity,
				assetRecordTagsBean);

		mdragGridView.setAdapter(mAssetRecordTagAdapter);
	}

	public Uri getUriFromR(Context context, int rId) {
		Resources resources = context.getResources();

		Uri uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
				+ resources.getResourcePackageName(rId)
				+ '/' + resources.getResourceTypeName(rId)
				+ '/' + resources.getResourceEntryName(rId)

		);
		return uri;
	}
	
	/**
	 * 检查是否填加过公积金
	 */
	private void request() {
		// Asks the server, with the current user's token, whether a housing fund record already
		// exists.
		HousingFundCheckServiceVisit iv = new HousingFundCheckServiceVisit(
				mActivity);
		iv.setParamters(UserInfo.getInstance().getToken());
		iv.getResult(new NetVisitCallback<String>(mActivity) {

			@Override
			public void onSuccess(String data) {
				LogTools.systemout("住房公积金检查  ：" + data);
				
				// A reply of "0" shows a popup saying the fund was already added, "1" opens city
				// selection, and any other reply is only logged.
				if ("0".equals(data)) {
					ShowMsgPopupWindow.showText(mActivity, "您已填加过住房公积金了!");
				} else if("1".equals(data)){
					startActivity(new Intent(mActivity,
							AssetAddCitySelectActivity.class));
				}
			}

			@Override
			public void onFailure(String errorEvent, String message) {
				// Failure handling is left entirely to NetVisitCallback's default.
				super.onFailure(errorEvent, message);
			}
		});
		
	}

	
}
