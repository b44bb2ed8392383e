/*
 * Shows a bottom sheet menu of one to four text rows plus a cancel row, filled from a list of
 * names. Taps are reported to a MenuItemClickListener, and the sheet then closes. The one-argument
 * constructor lays out the window and binds the views. setMenuItemName then hides rows to match
 * the list size and sets their text. showDialog binds the views again and attaches click listeners
 * before showing. Listeners are only attached once names are set, so setMenuItemName must be
 * called before showDialog for any row to respond.
 */
package com.dranevex.izichan.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranevex.izichan.R;

import java.util.ArrayList;

public class DetailMenuDialog extends Dialog {
	private RelativeLayout mRlOne, mRlTwo, mRlThree, mRlFour, mRlCancel,
			mRlOnly;
	private View mVLine2, mVLine3;
	private LinearLayout mLlMore;

	private TextView mTvOne, mTvTwo, mTvThree, mTvFour, mTvCancel, mTvOnly;
	private Context mContext;
	/**
	 * Refers to this dialog only when it was built by the one-argument constructor; the
	 * two-argument constructor leaves it null, so showDialog returns without showing.
	 */
	private DetailMenuDialog shareDialog = null;
	private DetailMenuView mSelf;
	private MenuItemClickListener mMenuItemClickListener;
	private ArrayList<String> mItemNames;
	/**
	 * Number of visible rows, clamped to 1..4; the click listeners read it to choose which name
	 * each row reports.
	 */
	private int mMenuNum=4;

	public DetailMenuDialog(Context context) {
		super(context, R.style.CustomProgressDialog);
		mContext = context;
		this.shareDialog = DetailMenuDialog.this;
		this.createDialog(context);
	}

	public DetailMenuDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	private DetailMenuDialog createDialog(Context context) {
		shareDialog.setCanceledOnTouchOutside(true);
		shareDialog.setContentView(R.layout.detail_menu_view);
		Window win = shareDialog.getWindow();
		win.setGravity(Gravity.BOTTOM);
		win.setWindowAnimations(R.style.mystyle);
		// Clearing the decor padding together with the MATCH_PARENT width lets the sheet span the
		// full screen width.
		win.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		win.setAttributes(lp);
		findId();
		// During construction mItemNames is still null, so this attaches no listeners; showDialog
		// calls it again.
		click();
		return shareDialog;
	}
	
	
	public void showDialog(){
		// Binding the views and attaching the listeners again here picks up names that were set
		// after construction.
		if(shareDialog != null && !shareDialog.isShowing()){
			findId();
			click();
			shareDialog.show();
		}
	}

	private void mDismissDialog() {
		if (shareDialog == null)
			return;
		if (shareDialog.isShowing()) {
			shareDialog.dismiss();
		}
	}

	private void findId() {
		mRlOne = (RelativeLayout) shareDialog
				.findViewById(R.id.rl_synchronization);
		mRlTwo = (RelativeLayout) shareDialog
				.findViewById(R.id.rl_modify_balance);
		mRlThree = (RelativeLayout) shareDialog
				.findViewById(R.id.rl_update_record);
		mRlFour = (RelativeLayout) shareDialog
				.findViewById(R.id.rl_delete);
		mRlCancel = (RelativeLayout) shareDialog
				.findViewById(R.id.rl_cancel);
		
		mVLine2 = shareDialog.findViewById(R.id.line_2);
		mVLine3 = shareDialog.findViewById(R.id.line_3);

		mTvOne = (TextView) shareDialog.findViewById(R.id.tv_synchronization);
		mTvTwo = (TextView) shareDialog.findViewById(R.id.tv_modify_balance);
		mTvThree = (TextView) shareDialog.findViewById(R.id.tv_update_record);
		mTvFour = (TextView) shareDialog.findViewById(R.id.tv_delete);
		mTvCancel = (TextView) shareDialog.findViewById(R.id.tv_cancel);
		
		mLlMore = (LinearLayout)shareDialog.findViewById(R.id.ll_more);
		mRlOnly = (RelativeLayout)shareDialog
				.findViewById(R.id.rl_only);
		mTvOnly =(TextView)shareDialog.findViewById(R.id.tv_only);

	}
	
	private void setMenuItemNum(int num){
		// Counts below 1 become 1 and counts above 4 become 4. An empty list therefore still reads
		// index 0 and throws IndexOutOfBoundsException, and a longer list shows only its first
		// four names.
		if(num<1){
			mMenuNum =1;
		}else if(num>4){
			mMenuNum =4;
		}else{
			mMenuNum= num;
		}
		
		// Names fill the rows from the top, but the last name always goes in row four: with three
		// names, rows one, two and four are shown.
		if(mMenuNum==1){
			// A single name uses the separate only row in place of the four-row block.
			mLlMore.setVisibility(View.GONE);
			mRlOnly.setVisibility(View.VISIBLE);
			mTvOnly.setText(mItemNames.get(0));
		}else if(mMenuNum==2){
			mRlTwo.setVisibility(View.GONE);
			mVLine2.setVisibility(View.GONE);
			mRlThree.setVisibility(View.GONE);
			mVLine3.setVisibility(View.GONE);
			mTvOne.setText(mItemNames.get(0));
			mTvFour.setText(mItemNames.get(1));
		}else if(mMenuNum==3){
			mRlThree.setVisibility(View.GONE);
			mVLine3.setVisibility(View.GONE);
			mTvOne.setText(mItemNames.get(0));
			mTvTwo.setText(mItemNames.get(1));
			mTvFour.setText(mItemNames.get(2));
		}else if(mMenuNum==4){
			mTvOne.setText(mItemNames.get(0));
			mTvTwo.setText(mItemNames.get(1));
			mTvThree.setText(mItemNames.get(2));
			mTvFour.setText(mItemNames.get(3));
		}
	}
	public  void setMenuItemName(ArrayList<String> itemNames){
		this.mItemNames = itemNames;
		// A null list leaves the rows and their text as laid out.
		if(mItemNames!=null){
		setMenuItemNum(mItemNames.size());
		}
	}

	private void click() {
		// With no names set, no row gets a listener, not even cancel.
		if(mItemNames!=null){
			mRlOnly.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Rows other than cancel dismiss only when a listener is registered; the only
					// row reports through onFirstClickListener, as row one does.
					if (mMenuItemClickListener != null) {
						mMenuItemClickListener.onFirstClickListener(v, mItemNames.get(0));
						mDismissDialog();
					}
				}
			});
			mRlOne.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mMenuItemClickListener != null) {
						mMenuItemClickListener.onFirstClickListener(v, mItemNames.get(0));
						mDismissDialog();
					}
				}
			});

			mRlTwo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mMenuItemClickListener != null) {
						String name ="";
						// Row two is hidden when there are two names, so it reports a name only
						// when three or four rows are shown; otherwise it reports an empty string.
						if(mMenuNum>2){
							name =  mItemNames.get(1);
						}
						mMenuItemClickListener.onSecondClickListener(v,name);
						mDismissDialog();
					}
				}
			});
			mRlThree.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mMenuItemClickListener != null) {
						String name ="";
						// Row three reports a name only when all four rows are used.
						if(mMenuNum>3){
							name =  mItemNames.get(2);
						}
						mMenuItemClickListener.onThirdClickListener(v,name);
						mDismissDialog();
					}
				}
			});
			
			mRlFour.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mMenuItemClickListener != null) {
						// Row four always holds the last name: three names give index 2, and two
						// names give index 1.
						mMenuItemClickListener.onFouthClickListener(v,mItemNames.get(mMenuNum-1));
						mDismissDialog();
					}
				}
			});
			mRlCancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mDismissDialog();
				}
			});
		}
		

	}
	

	/**
	 * Callbacks for the rows, each given the tapped view and that row's name.
	 */
	public interface MenuItemClickListener {

		public void onOnlyClickListener(View v,String menuName);
		
		public void onFirstClickListener(View v, String menuName);

		public void onSecondClickListener(View v, String menuName);

		public void onThirdClickListener(View v, String menuName);

		public void onFouthClickListener(View v, String menuName);
	}

	public void setMenuItemClickListener(
			MenuItemClickListener menuItemClickListener) {
		mMenuItemClickListener = menuItemClickListener;
	}
}
