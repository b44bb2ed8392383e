/*
 * Binds a list of stock transaction records to rows showing date, type, share count and amount,
 * each with a delete button. The delete button asks for confirmation, then posts a delete request
 * carrying the user token and the row's flow number. On a reply status of "1" it flags the hosting
 * StockInvesDetailActivity and sends message 1 or 2 to the handler given at construction, leaving
 * the list itself unchanged. A second, adapter-owned handler accepts message 0, passes its payload
 * to a registered RefreshInterface and redraws the list.
 */
package com.dranevex.izichan.assets.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dranevex.izichan.R;
import com.dranevex.izichan.activity.assets.StockInvesDetailActivity;
import com.dranevex.izichan.utils.Printout;
import com.dranevex.izichan.assets.bean.GPDetailBean;
import com.dranevex.izichan.utils.AppConfig;
import com.dranevex.izichan.common.ServiceInterfaceDef;
import com.dranevex.izichan.net.HttpPostCall;
import com.dranevex.izichan.net.IServiceReturnProcess;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GPDetailAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference from the caller; rows read it on every bind, and getCount reads it again
     * when a delete reply arrives.
     */
    private List<GPDetailBean.StockList> beans;
    private LayoutInflater inflater;
    /**
     * Reference to this adapter so the inner handler can call notifyDataSetChanged on it.
     */
    private GPDetailAdapter mSelf;
    /**
     * Optional listener; while it is null, message 0 still redraws the list but its payload goes
     * nowhere.
     */
    private RefreshInterface minterface;
    /**
     * Caller's handler; it receives message 1 or 2 after a successful delete.
     */
    private Handler mHandler;
    /**
     * Message code the inner handler treats as a total-money refresh.
     */
    private final int TagRefreshTotalMoney = 0;

    public GPDetailAdapter(Context context, List<GPDetailBean.StockList> beans, Handler handler) {
        super();
        this.beans = beans;
        this.context = context;
        mHandler = handler;
        this.inflater = LayoutInflater.from(context);
        mSelf = this;
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        // A recycled row already carries its holder as the tag, so findViewById runs only once per
        // inflated row.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_gp_detail, null);
            viewHolder.tvDelete = (ImageButton) convertView.findViewById(R.id.tv_delete);
            // The ids pair with the fields by this mapping: the date goes into tv_returnmoney, the
            // type into tv_investincome and the amount into tv_returndate.
            viewHolder.tvDate = (TextView) convertView.findViewById(R.id.tv_returnmoney);
            viewHolder.tvType = (TextView) convertView.findViewById(R.id.tv_investincome);
            viewHolder.tv_stock_num = (TextView) convertView.findViewById(R.id.tv_stock_num);
            viewHolder.tvMoney = (TextView) convertView.findViewById(R.id.tv_returndate);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvDate.setText(beans.get(position).getRecordDate());
        viewHolder.tvMoney.setText(beans.get(position).getTransMoney());
        viewHolder.tvType.setText(beans.get(position).getTransType());
        viewHolder.tv_stock_num.setText(beans.get(position).getTransNum());
        // A new listener replaces the old one on every bind, so a recycled row's button acts on
        // the position that row currently shows.
        viewHolder.tvDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("确认删除吗？");
                builder.setTitle("提示");
                builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // position is read only when the user confirms, so beans must still hold
                        // that row then; the flow number identifies the record to the service.
                        final String incomeNo = beans.get(position).getFlowNo();
                        String paramters = ServiceInterfaceDef.getMonetarGPDeleteInputParamter(AppConfig.getUserTwoToken(),
                                incomeNo);
                        // Posts the built parameter string; the reply is handled in process().
                        HttpPostCall.doPost("https://api.assets-app.example/rest/index", paramters, new IServiceReturnProcess() {

                            @Override
                            public void process(String serviceReturn) {
                                Printout.println("股票详情删除反馈内容：" + serviceReturn);

                                try {
                                    JSONObject obj = new JSONObject(serviceReturn);
                                    // Success also requires context to be a
                                    // StockInvesDetailActivity, since it is cast to set
                                    // mDeleteOperate; any status other than "1" shows the server's
                                    // message instead, and no record is removed from beans here.
                                    if (obj.getString("status").equals("1")) {
                                        ((StockInvesDetailActivity)context).mDeleteOperate = true;
                                        // 2: the last record was deleted, 1: a record was deleted
                                        if (getCount() == 1) {
                                            // The count is taken when the reply arrives and beans
                                            // has not been shrunk, so a count of 1 means the
                                            // deleted record was the only one.
                                            mHandler.sendEmptyMessage(2);
                                        } else {
                                            mHandler.sendEmptyMessage(1);
                                        }

                                    } else {

                                        Toast.makeText(context, obj.getString("message"), Toast.LENGTH_SHORT).show();
                                    }

                                } catch (JSONException e) {
                                    // A malformed reply is only logged; the user sees no message
                                    // and no handler message is sent.
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });
                builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });
        return convertView;
    }

    /**
     * Caches the five child views found once per inflated row.
     */
    class ViewHolder {
        TextView tvDate;
        TextView tvType;
        TextView tv_stock_num;
        TextView tvMoney;
        ImageButton tvDelete;
    }

    /**
     * Registers the listener that receives the text payload of message 0; passing null silences
     * it.
     */
    public void setRefreshInterface(RefreshInterface m) {
        minterface = m;
    }

    public interface RefreshInterface {
        public void refreshTotalMoney(String money);
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TagRefreshTotalMoney:
                    if (minterface != null) {
                        minterface.refreshTotalMoney(msg.obj + "");
                    }
                    mSelf.notifyDataSetChanged();
                    break;
                default:
                    break;
            }

        };
    };

}
