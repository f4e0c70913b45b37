package com.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 下拉刷新、上拉加载的布局。
 * Its three children, in order: a header (shown above the content while pulled down), the
 * content (a Pullable, or any view that scrolls vertically) and a footer (shown below the
 * content while pulled up). A pull down released past the header's height calls onRefresh and
 * keeps the header shown until refreshFinish; a pull up past the footer's height calls
 * onLoadMore and keeps the footer shown until loadmoreFinish.
 */
public class PullToRefreshLayout extends ViewGroup
{
	public interface OnRefreshListener
	{
		/** 下拉刷新 */
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		/** 上拉加载 */
		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	private static final int IDLE = 0;
	private static final int PULL_DOWN = 1;
	private static final int REFRESHING = 2;
	private static final int PULL_UP = 3;
	private static final int LOADING = 4;

	private int state = IDLE;
	private OnRefreshListener mListener;
	private float lastY;
	// Distance the children are moved by: above 0 shows the header, below 0 the footer.
	private float offset = 0;
	private View headView;
	private View contentView;
	private View loadmoreView;

	public PullToRefreshLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setOnRefreshListener(OnRefreshListener listener)
	{
		mListener = listener;
	}

	/**
	 * 刷新完毕，收起头部
	 */
	public void refreshFinish(int refreshResult)
	{
		if (state == REFRESHING)
			moveTo(0);
	}

	/**
	 * 加载完毕，收起底部
	 */
	public void loadmoreFinish(int refreshResult)
	{
		if (state == LOADING)
			moveTo(0);
	}

	private void moveTo(float y)
	{
		offset = y;
		if (y == 0)
			state = IDLE;
		requestLayout();
	}

	private boolean canPullDown()
	{
		if (contentView instanceof Pullable)
			return ((Pullable) contentView).canPullDown();
		return !contentView.canScrollVertically(-1);
	}

	private boolean canPullUp()
	{
		return contentView instanceof Pullable && ((Pullable) contentView).canPullUp();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		switch (ev.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// 拉动阻力：手指移动距离的一半
			float dy = (ev.getY() - lastY) / 2;
			lastY = ev.getY();
			if (state == IDLE)
			{
				if (dy > 0 && canPullDown())
					state = PULL_DOWN;
				else if (dy < 0 && canPullUp())
					state = PULL_UP;
			}
			if (state == PULL_DOWN)
				moveTo(Math.max(0, offset + dy));
			else if (state == PULL_UP)
				moveTo(Math.min(0, offset + dy));
			if (state == PULL_DOWN || state == PULL_UP)
				// The content stops scrolling and clicking while it is pulled.
				ev.setAction(MotionEvent.ACTION_CANCEL);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (state == PULL_DOWN)
			{
				if (offset >= headView.getMeasuredHeight())
				{
					state = REFRESHING;
					moveTo(headView.getMeasuredHeight());
					if (mListener != null)
						mListener.onRefresh(this);
				} else
					moveTo(0);
			} else if (state == PULL_UP)
			{
				if (-offset >= loadmoreView.getMeasuredHeight())
				{
					state = LOADING;
					moveTo(-loadmoreView.getMeasuredHeight());
					if (mListener != null)
						mListener.onLoadMore(this);
				} else
					moveTo(0);
			}
			break;
		}
		super.dispatchTouchEvent(ev);
		return true;
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		headView = getChildAt(0);
		contentView = getChildAt(1);
		loadmoreView = getChildAt(2);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		int top = (int) offset;
		int contentBottom = top + contentView.getMeasuredHeight();
		headView.layout(0, top - headView.getMeasuredHeight(), headView.getMeasuredWidth(), top);
		contentView.layout(0, top, contentView.getMeasuredWidth(), contentBottom);
		loadmoreView.layout(0, contentBottom, loadmoreView.getMeasuredWidth(),
				contentBottom + loadmoreView.getMeasuredHeight());
	}
}
