/*
 * Hosts a cash-info page whose layout is inflated once and reused whenever the view is recreated,
 * with a CashInfoViewPagerFragment placed in the main frame at first creation. The createXxx1
 * methods add each child to its own frame once and afterwards only swap which frame is visible,
 * while the plain createXxx methods replace the main frame's content and null the other child's
 * field. A connectivity receiver lives from onAttach to onDetach and refreshes the pager child on
 * reconnect. TCAgent page tracking starts in onCreateView and ends in onPause.
 */
package com.dranevex.izichan.activity.cashinfo;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dranevex.izichan.R;
import com.dranevex.izichan.common.NetworkStateBroadcastReciver;
import com.tendcloud.tenddata.TCAgent;

public class CashInfoFrag extends Fragment{

	private CashInfoViewPagerFragment cashInfoViewPagerFragment;	//ViewPager
	private FragmentCalendar mFragmentCalender;			//Calendar
	private FragmentManager fragmentManager;
	private CashInfoFrag mSelf;
	private View contentView;
    private FrameLayout mFragmentLayout;
    private FrameLayout mFragmentCalendarLayout;
    private boolean isFirstIn = true;
    private NetworkStateBroadcastReciver broadcastreciver;
    private boolean isCalendarFragmentInFront = false;
    
    @Override
    public void onResume() {
    	super.onResume();
    	
    	// The first resume comes right after the initial view creation, so only later resumes ask
    	// an existing calendar child to update.
    	if (isFirstIn) {
    		isFirstIn = false;
		} else {
			if(mFragmentCalender != null){
				mFragmentCalender.changeDayOfWeek();
			}
		}
    }
    
    @Override
    public void onAttach(Activity activity) {
    	super.onAttach(activity);
        broadcastreciver = new NetworkStateBroadcastReciver();
        
        broadcastreciver.setDisconnectedListener(new NetworkStateBroadcastReciver.OnNetStateChangeListener() {
			
			@Override
			public void onNetStateChanged(boolean netIsConnected) {
				// Only reconnects act, and only after the first onResume and while the pager child
				// field is set; createCalendarFragment clears that field.
				if (netIsConnected) {
					if(cashInfoViewPagerFragment != null && !isFirstIn)
						cashInfoViewPagerFragment.refresh();
				}
			}
		});
		IntentFilter filter = new IntentFilter();
     	filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
     	getActivity().registerReceiver(broadcastreciver, filter);
    	
    }
    
    @Override
    public void onDetach() {
    	super.onDetach();
    	getActivity().unregisterReceiver(broadcastreciver);
    }

    @Override
    public void onPause() {
    	super.onPause();
		TCAgent.onPageEnd(getActivity(), "抢钱资讯");
    }
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mSelf = this;
		// Caching contentView means inflation, view lookups and the pager child are created once
		// per fragment instance, not once per view recreation.
		if(contentView == null){
			fragmentManager = getFragmentManager();
			contentView = inflater.inflate(R.layout.frag_cashinfo, null);
			findId();
			createViewPagerFragment();
		}

		// The cached view can still belong to the previous container, and a view may have only one
		// parent, so returning it still attached would make the framework's addView throw.
		ViewGroup parent = (ViewGroup) contentView.getParent();  
	    if (parent != null) {  
	    	parent.removeView(contentView);
	    }
		
		TCAgent.onPageStart(getActivity(), "抢钱资讯");
		return contentView;
	}

	public void createViewPagerFragment1(){
		if(cashInfoViewPagerFragment == null){
			cashInfoViewPagerFragment = new CashInfoViewPagerFragment();
			cashInfoViewPagerFragment.setParent(mSelf);
			createFragment(cashInfoViewPagerFragment, R.id.fragment);
		}else{
			// Later calls keep the existing child and only bring the main frame to the front.
			mFragmentLayout.setVisibility(View.VISIBLE);
			mFragmentCalendarLayout.setVisibility(View.INVISIBLE);
			isCalendarFragmentInFront = false;
		}
	}
	
	public void createCalendarFragment1(){
		if(mFragmentCalender == null){
			mFragmentCalender = new FragmentCalendar();
			mFragmentCalender.setParent(mSelf);
			createFragment(mFragmentCalender, R.id.fragment_calendar);
		}else{
			mFragmentLayout.setVisibility(View.INVISIBLE);
			mFragmentCalendarLayout.setVisibility(View.VISIBLE);
			isCalendarFragmentInFront = true;
		}
	}
	
	public void createViewPagerFragment(){
		cashInfoViewPagerFragment = new CashInfoViewPagerFragment();
		cashInfoViewPagerFragment.setParent(mSelf);
		createFragment(cashInfoViewPagerFragment, R.id.fragment);
		// After this mFragmentCalender is null, so onResume skips the calendar and
		// createCalendarFragment1 builds a new one.
		mFragmentCalender = null;
	}
	
	public void createCalendarFragment(){
		mFragmentCalender = new FragmentCalendar();
		mFragmentCalender.setParent(mSelf);
		// This targets the main frame, replacing the pager child there, not the calendar frame
		// used by createCalendarFragment1.
		createFragment(mFragmentCalender, R.id.fragment);
		cashInfoViewPagerFragment = null;
	}
	
	private void createFragment(Fragment fragment, int id) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(id,fragment);
		// Each transaction after the initial one goes on the back stack, so Back undoes the swap
		// instead of leaving the page.
		if (fragmentManager.findFragmentById(id) != null) {
			transaction.addToBackStack(null);
		}
		transaction.commit();
	}
	
	private void removeFragment(Fragment fragment){
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.remove(fragment);
		transaction.addToBackStack(null);
		transaction.commit();
	}
	
	private void findId(){
		mFragmentLayout = (FrameLayout) contentView.findViewById(R.id.fragment);
		mFragmentCalendarLayout = (FrameLayout) contentView.findViewById(R.id.fragment_calendar);
		// The calendar frame starts hidden and stays so until createCalendarFragment1 runs again
		// after its child exists.
		mFragmentCalendarLayout.setVisibility(View.INVISIBLE);
	}
}
