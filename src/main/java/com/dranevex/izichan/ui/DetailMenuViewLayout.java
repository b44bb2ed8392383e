/*
 * Hosts a DetailMenuView together with a floating view that becomes visible once the menu has slid
 * in and invisible once it has slid out. Tapping the floating view hides the menu. The wrapper
 * learns whether the menu is shown from the menu's animation-end callbacks, and menuUpDown uses
 * that flag to toggle it; the name and click-listener setters pass straight through to the menu.
 */
package com.dranevex.izichan.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.dranevex.izichan.R;
import com.dranevex.izichan.utils.AnimationUtil;

import java.util.ArrayList;

public class DetailMenuViewLayout extends RelativeLayout  {
    private DetailMenuView mHousingFundMenuView;
    private Context mContext;
    /**
     * Updated only when a slide finishes, so during a slide menuUpDown still sees the old state
     * and the menu ignores its call.
     */
    private boolean isShow = false;
    AnimationUtil mAnimationUtil = new AnimationUtil();

    private View mViewFloating;

    public DetailMenuViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.detail_menu_view_layout, this);
        findId();
        click();
    }

    private void findId() {
        mHousingFundMenuView = (DetailMenuView) findViewById(R.id.menu_view);
        // A zero-length slide-out so the menu starts hidden; the menu's shown flag starts true,
        // and popUp does nothing until this slide ends.
        mHousingFundMenuView.popDown(0);
        mViewFloating = (View)findViewById(R.id.view_floating);
    }

    private void click() {
        DetailMenuView.PopUpDownAnimationListener popUpDownAnimationListener = new DetailMenuView.PopUpDownAnimationListener() {
            @Override
            public void onPopUpAnimationEnd(Animation animation) {
                isShow = true;
                mViewFloating.setVisibility(VISIBLE);
            }

            @Override
            public void onPopDownAnimationEnd(Animation animation) {
                isShow = false;
                mViewFloating.setVisibility(INVISIBLE);
            }
        };
        // Registered after popDown(0) has started, so the floating view's first visibility change
        // comes from the next completed slide.
        mHousingFundMenuView.setPopUpDownAnimationListener(popUpDownAnimationListener);

        mViewFloating.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mHousingFundMenuView.popDown(-1);
            }
        });
    }

    /**
     * 获取menuView
     */
    public DetailMenuView getDetailMenuView() {
        return mHousingFundMenuView;
    }

    /**
     * 设置menuItem名称
     */
    public void setMenuItemName(ArrayList<String> names) {
        mHousingFundMenuView.setMenuItemName(names);
    }

    /**
     * 设置menuItem点击监听
     */
    public void setMenuItemClickListener(DetailMenuView.MenuItemClickListener menuItemClickListener) {
        mHousingFundMenuView.setMenuItemClickListener(menuItemClickListener);
    }

    /**
     * 菜单弹出收起函数
     */
    public void menuUpDown(long time) {
        // Negative times become 500 here, the same default the menu itself applies.
        if(time < 0) {
            time = 500;
        }

        // Chooses the direction from this wrapper's flag rather than from the menu, so both must
        // agree for a toggle to take effect.
        if(!isShow) {
            mHousingFundMenuView.popUp(time);
        } else {
            mHousingFundMenuView.popDown(time);
        }
    }

}
