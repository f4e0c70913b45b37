/*
 * Turns either StatisRegionModel names or a ready list of strings into plain text rows; both
 * constructors end with one list of names, which the count, item and view methods read.
 */
package xy.statisticsregion;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 省份 / 报警项列表的适配器：每行一个文字。Rows are built in code and take no clicks, so the
 * list's OnItemClickListener gets them.
 */
public class StatisRegionAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> mNames;

	/** 省份列表：显示各省份的名称 */
	public StatisRegionAdapter(Context context, List<StatisRegionModel> provinces) {
		mContext = context;
		// The names are copied once, so later changes to the model list never reach this adapter.
		mNames = new ArrayList<String>();
		for (StatisRegionModel model : provinces) {
			mNames.add(model.getName());
		}
	}

	/**
	 * 文字列表（报警项描述）
	 * @param isCity 是否为省份列表; the rows look the same either way.
	 */
	public StatisRegionAdapter(Context context, List<String> names, boolean isCity) {
		mContext = context;
		// This list is kept by reference, so changes to it show once notifyDataSetChanged is
		// called.
		mNames = names;
	}

	@Override
	public int getCount() {
		return mNames.size();
	}

	@Override
	public Object getItem(int position) {
		return mNames.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the ID, so IDs do not stay the same when the data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = (TextView) convertView;
		// A recycled row keeps its padding and text size, so only a new row is styled and every
		// row gets its text.
		if (tv == null) {
			tv = new TextView(mContext);
			// 12dp is scaled by the screen density, e.g. 36 px at density 3.
			int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
					mContext.getResources().getDisplayMetrics());
			tv.setPadding(pad, pad, pad, pad);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		}
		tv.setText(mNames.get(position));
		return tv;
	}
}
