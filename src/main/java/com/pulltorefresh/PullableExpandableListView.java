package com.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 可下拉刷新的 ExpandableListView
 */
public class PullableExpandableListView extends ExpandableListView implements Pullable
{

	public PullableExpandableListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/** 到顶部时可下拉 */
	@Override
	public boolean canPullDown()
	{
		return !canScrollVertically(-1);
	}

	/**
	 * Never: the screen that holds this list loads more through the list's own footer row
	 * ("加载更多", StatisticsAnalysisAty), and its onLoadMore does nothing.
	 */
	@Override
	public boolean canPullUp()
	{
		return false;
	}
}
