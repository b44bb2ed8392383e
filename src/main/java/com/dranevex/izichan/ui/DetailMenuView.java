/*
 * A bottom menu with up to four item rows and a cancel row, whose labels come from a list of names
 * and whose taps are reported to a MenuItemClickListener. Once setMenuItemName has sized the menu
 * and attached the row click handlers, popUp and popDown slide the whole view in or out using
 * AnimationUtil animations. Two flags, shown and animating, gate these calls: a call made during a
 * slide, or one that would repeat the current state, does nothing and returns false. Each item tap
 * reports its row and then hides the menu, and the optional PopUpDownAnimationListener is told
 * when each slide ends.
 */
package com.dranevex.izichan.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.utils.AnimationUtil;

import java.util.ArrayList;

public class DetailMenuView extends LinearLayout {
    /**
     * Number of visible item rows after clamping to the range 2 to 4; the click handlers use it to
     * choose which name each row reports.
     */
    private int mMenuNum = 4;

    private RelativeLayout mRlOne;
    private RelativeLayout mRlTwo;
    private RelativeLayout mRlThree;
    private RelativeLayout mRlFour;
    private RelativeLayout mRlCancel;
    private View mVLine2;
    private View mVLine3;

    private TextView mTvOne;
    private TextView mTvTwo;
    private TextView mTvThree;
    private TextView mTvFour;
    private TextView mTvCancel;
    /**
     * Starts true, so popUp does nothing until a popDown has finished; DetailMenuViewLayout calls
     * popDown(0) when it is built.
     */
    private boolean mMenuViewIsShow = true;
    /**
     * True from the start of a slide until its end callback runs; while it is set, both popUp and
     * popDown refuse to start.
     */
    private boolean mMenuViewIsAnimationimg = false;
    private AnimationUtil mAnimationUtil;
    private PopUpDownAnimationListener mPopUpDownAnimationListener;
    private MenuItemClickListener mMenuItemClickListener;
    private Context mContext;
    private DetailMenuView mSelf;
    /**
     * Row labels; null until setMenuItemName is called, and no row click handlers are attached
     * while it is null.
     */
    private ArrayList<String> mItemNames;
    private boolean mIsOpen = false;

    public DetailMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mSelf = this;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.detail_menu_view, this);
        findId();
        // Has no effect at this point because no names are set yet; setMenuItemName calls it again
        // once they are.
        click();
        mAnimationUtil = new AnimationUtil();

    }

    private void findId() {
        mRlOne = (RelativeLayout) findViewById(R.id.rl_synchronization);
        mRlTwo = (RelativeLayout) findViewById(R.id.rl_modify_balance);
        mRlThree = (RelativeLayout) findViewById(R.id.rl_update_record);
        mRlFour = (RelativeLayout) findViewById(R.id.rl_delete);
        mRlCancel = (RelativeLayout) findViewById(R.id.rl_cancel);
        mVLine2 = findViewById(R.id.line_2);
        mVLine3 = findViewById(R.id.line_3);
        mTvOne = (TextView) findViewById(R.id.tv_synchronization);
        mTvTwo = (TextView) findViewById(R.id.tv_modify_balance);
        mTvThree = (TextView) findViewById(R.id.tv_update_record);
        mTvFour = (TextView) findViewById(R.id.tv_delete);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
    }

    /**
     * Clamps the count, hides the unused middle rows and their dividers, then fills the labels.
     * Row one gets the first name and row four the last, so three names fill rows one, two and
     * four, with row three hidden.
     */
    private void setMenuItemNum(int num) {
        if (num < 2) {
            mMenuNum = 2;
        } else if (num > 4) {
            mMenuNum = 4;
        } else {
            mMenuNum = num;
        }

        if (mMenuNum == 2) {
            mRlTwo.setVisibility(GONE);
            mVLine2.setVisibility(GONE);

            mRlThree.setVisibility(GONE);
            mVLine3.setVisibility(GONE);

            mTvOne.setText(mItemNames.get(0));
            mTvFour.setText(mItemNames.get(1));
        } else if (mMenuNum == 3) {
            mRlThree.setVisibility(GONE);
            mVLine3.setVisibility(GONE);

            mTvOne.setText(mItemNames.get(0));
            mTvTwo.setText(mItemNames.get(1));
            mTvFour.setText(mItemNames.get(2));
        } else if (mMenuNum == 4) {
            mTvOne.setText(mItemNames.get(0));
            mTvTwo.setText(mItemNames.get(1));
            mTvThree.setText(mItemNames.get(2));
            mTvFour.setText(mItemNames.get(3));
        }
    }

    /**
     * A null list is stored but skips resizing and handler setup, leaving the labels as they were.
     */
    public void setMenuItemName(ArrayList<String> names) {
        this.mItemNames = names;
        if (mItemNames != null) {
            setMenuItemNum(names.size());
            click();
        }
    }

    private void click() {
        if (mItemNames == null) {
            return;
        }
        mRlOne.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMenuItemClickListener != null) {
                    mMenuItemClickListener.onFirstClickListener(v, mItemNames.get(0));
                    popDown(-1);
                }
            }
        });

        mRlTwo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMenuItemClickListener != null) {
                    String name = "";
                    // Row two carries a name only when there are three or more items; with two it
                    // is hidden and reports an empty string.
                    if (mMenuNum > 2) {
                        name = mItemNames.get(1);
                    }
                    mMenuItemClickListener.onSecondClickListener(v, name);
                    popDown(-1);
                }
            }
        });

        mRlThree.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMenuItemClickListener != null) {
                    String name = "";
                    // Only a four-item menu gives row three a name; otherwise it reports an empty
                    // string.
                    if (mMenuNum > 3) {
                        name = mItemNames.get(2);
                    }
                    mMenuItemClickListener.onThirdClickListener(v, name);
                    popDown(-1);
                }
            }
        });

        mRlFour.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMenuItemClickListener != null) {
                    // Row four always shows the last name, so index mMenuNum - 1 is 1 with two
                    // items and 3 with four.
                    mMenuItemClickListener.onFouthClickListener(v, mItemNames.get(mMenuNum - 1));
                    popDown(-1);
                }
            }
        });

        mRlCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only hides the menu and is never passed to the click listener.
                popDown(-1);
            }
        });
    }


    /**
     * Returns true only if a slide-in was started from the hidden, idle state; a negative time is
     * replaced by the default of 500.
     */
    public boolean popUp(final long time) {
        boolean tag = false;
        if (!mMenuViewIsShow && !mMenuViewIsAnimationimg) {
            long endTime;
            if (time < 0) {
                endTime = 500;
            } else {
                endTime = time;
            }
            Animation ta = mAnimationUtil.getTransInAnim(endTime);
            startAnimation(ta);
            // Set right after starting, so further calls during the slide are ignored until the
            // end callback clears it.
            mMenuViewIsAnimationimg = true;
            ta.setAnimationListener(new AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The state changes only when the slide finishes, so the view still counts as
                    // hidden for the whole slide-in.
                    mMenuViewIsShow = true;
                    mMenuViewIsAnimationimg = false;
                    mIsOpen = true;
                    if (mPopUpDownAnimationListener != null) {
                        mPopUpDownAnimationListener.onPopUpAnimationEnd(animation);
                    }
                }
            });
            tag = true;
        }
        return tag;
    }

    /**
     * Mirror of popUp: returns true only if a slide-out started from the shown, idle state; a
     * negative time becomes 500.
     */
    public boolean popDown(long time) {
        boolean tag = false;
        if (mMenuViewIsShow && !mMenuViewIsAnimationimg) {
            long endTime;
            if (time < 0) {
                endTime = 500;
            } else {
                endTime = time;
            }
            Animation ta = mAnimationUtil.getTransOutAnim(endTime);
            startAnimation(ta);
            mMenuViewIsAnimationimg = true;
            ta.setAnimationListener(new AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Clearing the shown flag here is what lets the next popUp proceed.
                    mMenuViewIsAnimationimg = false;
                    mMenuViewIsShow = false;
                    mIsOpen = false;
                    if (mPopUpDownAnimationListener != null) {
                        mPopUpDownAnimationListener.onPopDownAnimationEnd(animation);
                    }
                }
            });
            tag = true;
        }
        return tag;
    }

    public void setPopUpDownAnimationListener(PopUpDownAnimationListener popUpDownAnimationListener) {
        this.mPopUpDownAnimationListener = popUpDownAnimationListener;
    }

    public void setMenuItemClickListener(MenuItemClickListener menuItemClickListener) {
        this.mMenuItemClickListener = menuItemClickListener;
    }

    /**
     * Called after a slide-in or slide-out has finished, not when it begins.
     */
    public interface PopUpDownAnimationListener {
        public void onPopUpAnimationEnd(Animation animation);

        public void onPopDownAnimationEnd(Animation animation);
    }

    /**
     * One callback per item row; each receives the tapped row view and the label that row reports,
     * which may be empty for rows two and three.
     */
    public interface MenuItemClickListener {
        void onFirstClickListener(View v, String itemName);

        void onSecondClickListener(View v, String itemName);

        void onThirdClickListener(View v, String itemName);

        void onFouthClickListener(View v, String itemName);
    }

    /**
     * Only sets the open flag; it neither animates nor changes the shown flag that popUp and
     * popDown check.
     */
    public void setViewIsOpen(boolean isOpen) {
        this.mIsOpen = isOpen;
    }
}
