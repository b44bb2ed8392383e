/*
 * Builds the rows of an investment record list from DCInvestRecordBean entries, using three kinds
 * of row. The last position is always a blank filler row. The position set by setTopPosition is an
 * expanded row with full details, and every other position is a short row with date, title and
 * amount. horSlide records a swiped row and a direction. When that row is the expanded one and the
 * direction is SLIDE_LEFT, its next bind adds a panel with two actions. Each action posts to a
 * service and sends message 1 to the handler on success.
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
import com.dranevex.izichan.assets.bean.DCInvestRecordBean;
import com.dranevex.izichan.utils.AppConfig;
import com.dranevex.izichan.utils.AppUtils;
import com.dranevex.izichan.common.ServiceInterfaceDef;
import com.dranevex.izichan.net.HttpPostCall;
import com.dranevex.izichan.net.IServiceReturnProcess;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定传投资记录ListView的Adapter
 */
public class DCInvestRecordListAdapter extends BaseAdapter {

    /**
     * Direction values passed as the flag of horSlide. Only SLIDE_LEFT opens the action panel.
     */
    public static final int SLIDE_LEFT = 1;
    public static final int SLIDE_RIGHT = 2;

    protected LayoutInflater inflater;
    protected Context context;
    protected ArrayList<DCInvestRecordBean> list;
    /**
     * Holds -1 when no row is expanded. It is compared directly with getView positions.
     */
    protected int mTopPosition = -1;// 展开项
    /**
     * -1 and 0 mean no recorded swipe. Both are reset whenever the expanded row is bound without
     * opening the panel.
     */
    private int mSlidePos = -1;
    private int mDirection = 0; // 打开方向
    /**
     * Re-read from the dimension resource each time the left panel is built. The panel is made
     * twice this wide.
     */
    private int width;
    /**
     * The filler row is set to this value minus 120 dp converted by AppUtils.dip2px.
     */
    private int listHeight;
    /**
     * Receives message 1 after a successful service action and message 2 when the filler row is
     * tapped.
     */
    private Handler handler;


    public DCInvestRecordListAdapter(Context context, ArrayList<DCInvestRecordBean> list, int listHeight,
            Handler handler) {
        this.context = context;
        this.list = list;
        this.listHeight = listHeight;
        this.handler = handler;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public DCInvestRecordBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup viewGroup) {

        final DCInvestRecordBean bean = getItem(position);
        if (bean == null) {
            return null;
        }

        // The last position always becomes the filler, whatever its bean holds, and it is freshly
        // inflated each time. Example: with listHeight 1000 and dip2px returning 240, the filler
        // is 760 tall.
        if (position == getCount() - 1) {
            BlankViewHolder holder = new BlankViewHolder();
            contentView = inflater.inflate(R.layout.ui_invest_list_blank_item, null);

            holder.txtFill = (TextView) contentView.findViewById(R.id.txtFill);
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) holder.txtFill.getLayoutParams();
            linearParams.height = listHeight - AppUtils.dip2px(context, 120);
            holder.txtFill.setLayoutParams(linearParams);

            holder.txtFill.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(2);
                }
            });

            // Tagging with a BlankViewHolder makes the isInstance checks below reject this view if
            // it is later offered for a record row.
            contentView.setTag(holder);
            return contentView;
        }

        if (mTopPosition == position) {
            // 置顶item

            DCTopViewHolder holder = null;

            // A recycled view is reused only if its tag is a DCTopViewHolder. Normal and filler
            // rows share the recycler, so any other view is replaced by a fresh expanded layout.
            if (contentView != null && DCTopViewHolder.class.isInstance(contentView.getTag())) {
                holder = (DCTopViewHolder) contentView.getTag();
            } else {
                contentView = inflater.inflate(R.layout.ui_invest_record_list_item_top_dc, null);
                holder = new DCTopViewHolder();
                holder.txtDate = (TextView) contentView.findViewById(R.id.txtDate);
                holder.txtTitle = (TextView) contentView.findViewById(R.id.txtRecordTitle);
                holder.txtInvestMoney = (TextView) contentView.findViewById(R.id.txtInvestMoney);
                holder.txtPrincipalAndIvest = (TextView) contentView.findViewById(R.id.txtPrincipalAndIvest);
                holder.txtWaitEarnings = (TextView) contentView.findViewById(R.id.txtWaitEarnings);
                holder.txtExpireDate = (TextView) contentView.findViewById(R.id.txtExpireDate);
                holder.txtAverageDailyIncome = (TextView) contentView.findViewById(R.id.txtAverageDailyIncome);
                holder.layDetail = (RelativeLayout) contentView.findViewById(R.id.layDetail);
                holder.laySlide = (LinearLayout) contentView.findViewById(R.id.laySlide);

                contentView.setTag(holder);
            }

            holder.txtDate.setText(bean.getDateText());
            holder.txtTitle.setText(bean.getTitle());
            holder.txtInvestMoney.setText(bean.investMoney);
            holder.txtPrincipalAndIvest.setText(bean.principalAndIvest + "元");
            holder.txtWaitEarnings.setText(bean.waitEarnings + "元");
            holder.txtExpireDate.setText(bean.expireDate);
            holder.txtAverageDailyIncome.setText(bean.dailyIncome + "元");

            // The panel container is emptied and hidden on every bind, so a recycled expanded row
            // never keeps an earlier panel.
            holder.laySlide.removeAllViews();// 收起左右滑动布局
            holder.laySlide.setVisibility(View.GONE);

            // The panel opens only when the swiped row is the expanded row. The >= 0 check keeps
            // the unset value -1 from matching.
            if (mSlidePos >= 0 && mSlidePos == position) {
                // 展开左右滑动
                if (mDirection == SLIDE_LEFT) {
                    View layView = LayoutInflater.from(context).inflate(R.layout.ui_slide_shuhui_delete, null);
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    // The panel is aligned to the right edge, and its width is twice the dimension
                    // value.
                    width = context.getResources().getDimensionPixelOffset(R.dimen.slide_left_lay_width);
                    lp.width = width * 2;
                    layView.setLayoutParams(lp);

                    holder.laySlide.removeAllViews();// 展开左右滑动布局
                    holder.laySlide.setVisibility(View.VISIBLE);
                    holder.laySlide.addView(layView);

                    LinearLayout layShuhui = (LinearLayout) layView.findViewById(R.id.laySH);
                    TextView tv_reedem_txt = (TextView) layView.findViewById(R.id.tv_Redeem);
                    tv_reedem_txt.setText("已回款");
                    layShuhui.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Sends a payment status change for this bean's asset number with
                            // value "1" and the user token. A response status of "1" sends message
                            // 1. Any other status shows the response message in a toast, where 0
                            // is Toast.LENGTH_SHORT.
                            String paramters = ServiceInterfaceDef.getPaymentStatusChange(
                                    AppConfig.getUserTwoToken(), bean.getAssetNo(), "1");
                            HttpPostCall.doPost("https://api.assets-app.example/rest/index", paramters,
                                    new IServiceReturnProcess() {

                                        @Override
                                        public void process(String serviceReturn) {
                                            Printout.println("已回款反馈数据：" + serviceReturn);
                                            try {
                                                JSONObject obj = new JSONObject(serviceReturn);
                                                if (obj.getString("status").equals("1")) {
                                                    handler.sendEmptyMessage(1);
                                                } else {
                                                    Toast.makeText(context, obj.getString("message"), 0).
                                                            show();
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                        }
                    });
                    LinearLayout layDelete = (LinearLayout) layView.findViewById(R.id.layDelete);
                    layDelete.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Deletes this bean's asset on the service. On a status of "1", the
                            // bean is removed from the shared list before message 1 is sent, so
                            // the list is already shorter when the handler runs.
                            String paramters = ServiceInterfaceDef.getDeleteInputParamter(
                                    AppConfig.getUserTwoToken(), bean.getAssetNo());
                            HttpPostCall.doPost("https://api.assets-app.example/rest/index", paramters,
                                    new IServiceReturnProcess() {

                                        @Override
                                        public void process(String serviceReturn) {
                                            try {
                                                JSONObject obj = new JSONObject(serviceReturn);
                                                if (obj.getString("status").equals("1")) {
                                                    list.remove(bean);
                                                    handler.sendEmptyMessage(1);
                                                } else {
                                                    Toast.makeText(context, obj.getString("message"), 0).
                                                            show();
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                        }
                    });

                } else if (mDirection == SLIDE_RIGHT) {

                    // A right swipe on the expanded row clears the recorded swipe, so the panel
                    // stays closed and later binds do not reopen it.
                    mSlidePos = -1;
                    mDirection = 0;
                }
            } else {
                // Binding the expanded row discards a swipe recorded for any other row. Swipe
                // state is only reset here, while the expanded row is being bound.
                mSlidePos = -1;
                mDirection = 0;
            }

        } else {
            // 普通item
            DCNormalViewHolder holder = null;

            // Only views tagged with a DCNormalViewHolder are reused. The expanded and filler
            // layouts are replaced.
            if (contentView != null && DCNormalViewHolder.class.isInstance(contentView.getTag())) {
                holder = (DCNormalViewHolder) contentView.getTag();
            } else {
                contentView = inflater.inflate(R.layout.ui_invest_record_list_item_normal_dc, null);
                holder = new DCNormalViewHolder();
                holder.txtDate = (TextView) contentView.findViewById(R.id.txtDate);
                holder.txtTitle = (TextView) contentView.findViewById(R.id.txtRecordTitle);
                holder.txtInvestMoney = (TextView) contentView.findViewById(R.id.txtInvestMoney);

                contentView.setTag(holder);
            }

            holder.txtDate.setText(bean.getDateText());
            holder.txtTitle.setText(bean.getTitle());
            holder.txtInvestMoney.setText(bean.investMoney);
        }

        return contentView;
    }

    /**
     * Only stores the position. Any value that matches no position, such as -1, leaves every row
     * short.
     */
    public void setTopPosition(int topPosition) {
        mTopPosition = topPosition;
    }

    /**
     * Only records the swipe. It takes effect the next time getView binds that position as the
     * expanded row.
     */
    public void horSlide(int position, int flag) {
        mSlidePos = position;
        mDirection = flag;
    }

    /**
     * Caches the expanded row's views, including laySlide, the container that holds the swipe
     * panel.
     */
    private static class DCTopViewHolder {
        TextView txtDate;
        TextView txtTitle;
        TextView txtInvestMoney;
        TextView txtPrincipalAndIvest;
        TextView txtWaitEarnings;
        TextView txtExpireDate;
        TextView txtAverageDailyIncome;
        RelativeLayout layDetail;
        LinearLayout laySlide;
    }

    private static class DCNormalViewHolder {
        TextView txtDate;
        TextView txtTitle;
        TextView txtInvestMoney;
    }

    /**
     * Holds the filler view whose height is set from listHeight.
     */
    private static class BlankViewHolder {
        TextView txtFill;
    }
}
