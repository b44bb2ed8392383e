/*
 * Chooses a row layout for InvestRecordBean items by type and position. Beans of the P2P or JJ
 * type get the top layout at mTopPosition and the normal layout elsewhere. A separate holder class
 * for each type and form decides whether a recycled view can be reused. Both types share the same
 * two layouts, so only the holder class keeps a P2P view from serving a JJ row.
 */
package com.dranevex.izichan.assets.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.assets.bean.InvestRecordBean;
import com.dranevex.izichan.common.InvestTypeDef;

import java.util.ArrayList;

public class InvestRecordListBaseAdapter extends BaseAdapter {

	private static class JJNormalViewHolder extends ViewHolder {

	}

	/**
	 * The top holders extend the normal ones, so the check for a normal holder compares the exact
	 * holder class. A recycled top view is therefore not reused for a normal row.
	 */
	private static class JJTopViewHolder extends JJNormalViewHolder {

	}

	private static class P2PNormalViewHolder extends ViewHolder {

	}

	private static class P2PTopViewHolder extends P2PNormalViewHolder {

	}

	private static class ViewHolder {

		TextView txtTitle;
	}

	protected Context context;
	protected ArrayList<InvestRecordBean> list;
	protected LayoutInflater inflater;
	/**
	 * Starts at 0, so the first row uses the top layout until setTopPosition moves it.
	 */
	protected int mTopPosition = 0;

	public InvestRecordListBaseAdapter(Context context, ArrayList<InvestRecordBean> lst) {
		this.context = context;
		this.list = lst;

		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public InvestRecordBean getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final InvestRecordBean bean = getItem(position);
		if (null == bean) {
			return null;
		}
		// Types other than P2P and JJ skip both branches and get convertView back unchanged.
		if (InvestTypeDef.getP2P().id.equals(bean.getType())) {
			if (mTopPosition == position) {

				P2PTopViewHolder p2pTopViewHolder;

				// Top holders have no subclasses, so isInstance matches only this exact class, and
				// a normal or other-type view is replaced.
				if (convertView != null && P2PTopViewHolder.class.isInstance(convertView.getTag())) {
					p2pTopViewHolder = (P2PTopViewHolder) convertView.getTag();
				} else {
					convertView = this.inflater.inflate(R.layout.ui_invest_record_list_item_top, null);

					p2pTopViewHolder = new P2PTopViewHolder();

					convertView.setTag(p2pTopViewHolder);
				}

			} else {
				P2PNormalViewHolder p2pNormalViewHolder;

				if (convertView != null && convertView.getTag() != null
						&& convertView.getTag().getClass() == P2PNormalViewHolder.class) {
					p2pNormalViewHolder = (P2PNormalViewHolder) convertView.getTag();
				} else {
					convertView = this.inflater.inflate(R.layout.ui_invest_record_list_item_normal, null);

					p2pNormalViewHolder = new P2PNormalViewHolder();

					convertView.setTag(p2pNormalViewHolder);
				}

			}

		} else if (InvestTypeDef.getJJ().id.equals(bean.getType())) {
			if (mTopPosition == position) {

				JJTopViewHolder jjTopViewHolder;

				if (convertView != null && JJTopViewHolder.class.isInstance(convertView.getTag())) {
					jjTopViewHolder = (JJTopViewHolder) convertView.getTag();
				} else {
					convertView = this.inflater.inflate(R.layout.ui_invest_record_list_item_top, null);

					jjTopViewHolder = new JJTopViewHolder();

					convertView.setTag(jjTopViewHolder);
				}

			} else {
				JJNormalViewHolder jjNormalViewHolder;

				// A P2PNormalViewHolder tag also fails this comparison, so a JJ row inflates its
				// own view instead of reusing a P2P one, even though the layout resource is the
				// same.
				if (convertView != null && convertView.getTag() != null
						&& convertView.getTag().getClass() == JJNormalViewHolder.class) {
					jjNormalViewHolder = (JJNormalViewHolder) convertView.getTag();
				} else {
					convertView = this.inflater.inflate(R.layout.ui_invest_record_list_item_normal, null);
					jjNormalViewHolder = new JJNormalViewHolder();

					convertView.setTag(jjNormalViewHolder);
				}

			}

		}
		return convertView;
	}

	/**
	 * Only getView reads this, so the list must redraw for a new position to show.
	 */
	public void setTopPosition(int pos) {
		this.mTopPosition = pos;
	}

}
