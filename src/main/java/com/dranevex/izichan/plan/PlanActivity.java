/*
 * Shows the payment plan screen with three tabs, not returned, returned and overdue. Each tab
 * click marks its own label selected, records the tab index in state and replaces the content area
 * with a fresh fragment from PlanFragmentFactory, wired with this activity and the colour list
 * taken from the intent. onResume reloads the current tab on each return except the first and
 * except when a fragment has set RESUME_STATE_DETAIL before opening a detail page. switchContent
 * offers a separate hide and show way to swap fragments.
 */
package com.dranevex.izichan.plan;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.bean.AssetsConfigColorBean;
import com.dranevex.izichan.ui.AppBaseFragmentActivity;

import java.util.List;

/**
 * 回款计划
 *
 */
public class PlanActivity extends AppBaseFragmentActivity {

	/**
	 * Fragment currently shown by switchContent; createFragment does not update it.
	 */
	private Fragment mContent;
	private ImageButton mBtnMore;

	private NotReturnedFragment mNotReturnedFragment;
	private ReturnedFragment mReturnedFragment;
	private OverdueFragment mOverdueFragment;

	private TextView mTvNotReturned;
	private TextView mTvReturned;
	private TextView mTvOverdue;

	private FragmentManager mFragmentManager;

	private PlanActivity mActivity;
	
	private List<AssetsConfigColorBean> configColorBeans;

	/**
	 * Tab to rebuild in onResume; set by each tab click after its fragment is replaced.
	 */
	private int state = 0;// 0 :未返还，1：已返还，2：逾期
	/**
	 * Lets the first onResume skip reloading, because onCreate has already loaded the first tab.
	 */
	private boolean isFirstIn = true;// 是否首次启动

	/**
	 * Set to true by PlanBaseFragment.skipToDetailPage so that returning from a detail page keeps
	 * the existing fragment; onResume clears it.
	 */
	public boolean RESUME_STATE_DETAIL = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.plan_activity);
	    mActivity = this;
	    mFragmentManager = getSupportFragmentManager();
	    // Unchecked cast of the intent extra; if the extra is absent the list is null and
	    // fragments receive null.
	    configColorBeans =  (List<AssetsConfigColorBean>) getIntent().getSerializableExtra("configColorBeans");
	    findId();
	    setListener();
	    // Clicking through the listener loads the first tab by the same path as a user tap, so it
	    // must come after setListener.
	    mTvNotReturned.performClick();
	}

	@Override
    public void onResume() {
        super.onResume();
        // Example: on the overdue tab (state 2), leaving for another screen and coming back clicks
        // mTvOverdue and builds a new OverdueFragment; coming back from a detail page instead only
        // resets the flag.
        if (isFirstIn) {
            isFirstIn = false;
        } else {
            if (!RESUME_STATE_DETAIL) {

                if (state == 0 ) {
                    // 未返还
                    mTvNotReturned.performClick();
                } else if (state == 1) {
                    // 已返还
                    mTvReturned.performClick();
                } else if (state == 2) {
                    // 逾期
                    mTvOverdue.performClick();
                }
            } else {
                // The flag is cleared so the next ordinary resume reloads the tab again.
                RESUME_STATE_DETAIL = false;
            }
        }
    }

    private void findId() {
        RelativeLayout ll_title;
        ll_title = (RelativeLayout) findViewById(R.id.ll_title);
        TextView title = (TextView) ll_title.findViewById(R.id.title);
        title.setText("回款计划");
        Button mBtnRight = (Button) ll_title.findViewById(R.id.btn_nav_right);
        mBtnRight.setVisibility(View.GONE);
        mBtnMore = (ImageButton) ll_title.findViewById(R.id.ib_nav_right);
        mBtnMore.setImageResource(R.drawable.more_dot);
        mBtnMore.setVisibility(View.VISIBLE);
        ImageButton mBtnBack = (ImageButton) ll_title.findViewById(R.id.back);
        mBtnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
        mTvNotReturned = (TextView) findViewById(R.id.tv_not_return);
        // Marks the default tab before any click, matching the tab that onCreate then loads.
        mTvNotReturned.setSelected(true);
        mTvReturned = (TextView) findViewById(R.id.tv_returned);
        mTvOverdue = (TextView) findViewById(R.id.tv_overdue);
    }

    private void setListener() {
        mTvNotReturned.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mTvNotReturned.setSelected(true);
                mTvReturned.setSelected(false);
                mTvOverdue.setSelected(false);
                createFragment(0);
                state = 0;
            }
        });
        mTvReturned.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mTvNotReturned.setSelected(false);
                mTvReturned.setSelected(true);
                mTvOverdue.setSelected(false);
                createFragment(1);
                state = 1;
            }
        });
        mTvOverdue.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mTvNotReturned.setSelected(false);
                mTvReturned.setSelected(false);
                mTvOverdue.setSelected(true);
                createFragment(2);
                state = 2;
            }
        });
    }

    /**
     * Only 0, 1 and 2 are passed in, the indexes for which the factory returns a fragment; any
     * other index gives null and the next call would fail.
     */
    private void createFragment(int state) {

        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        PlanBaseFragment fragment = PlanFragmentFactory.getInstanceByIndex(state);
        fragment.setParent(mActivity);
        fragment.setColorList(configColorBeans);
        // replace removes the previous tab fragment, so each click builds and loads a new instance
        // rather than reusing one.
        transaction.replace(R.id.fl_fragment,fragment);
        transaction.commit();
    }

    /**
     * Keeps fragments added and toggles visibility instead of replacing them, so a tab shown
     * before keeps its state.
     */
    public void switchContent(Fragment to) {
        // On the first call the fragment added is mNotReturnedFragment, not the argument to.
        if (mContent == null) {
            mContent = mNotReturnedFragment;
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            transaction.add(R.id.fl_fragment, mContent).commit();
        } else {
            // Switching to the fragment already shown does nothing.
            if (mContent != to) {
                FragmentTransaction transaction = mFragmentManager.beginTransaction();
                if (!to.isAdded()) {
                    transaction.hide(mContent).add(R.id.fl_fragment, to).commit();
                } else {
                    transaction.hide(mContent).show(to).commit();
                }
                mContent = to;
            }
        }
    }

}
