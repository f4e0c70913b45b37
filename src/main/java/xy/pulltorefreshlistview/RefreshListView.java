package xy.pulltorefreshlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 带下拉刷新和滚动到底部加载更多的 ListView。
 * The header and footer are hidden by a negative top padding. A pull down at the top shows the
 * header; released once it is fully shown, it calls onDownPullRefresh and stays until
 * hideHeaderView. Stopping a scroll at the last row shows the footer and calls onLoadingMore;
 * it stays until hideFooterView.
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {
	private static final int IDLE = 0;
	private static final int PULL_DOWN = 1;      // 下拉刷新
	private static final int RELEASE = 2;        // 松开刷新
	private static final int REFRESHING = 3;     // 正在刷新

	private LinearLayout headerView;
	private LinearLayout footerView;
	private TextView tv_HeaderState;
	private int headerHeight;
	private int footerHeight;
	private int state = IDLE;
	private boolean isLoadingMore = false;
	private float downY = -1;
	private OnRefreshListener mOnRefreshListener;

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		tv_HeaderState = new TextView(context);
		headerView = newStateView(context, tv_HeaderState, "下拉刷新");
		headerHeight = headerView.getMeasuredHeight();
		headerView.setPadding(0, -headerHeight, 0, 0);
		addHeaderView(headerView, null, false);

		footerView = newStateView(context, new TextView(context), "正在加载...");
		footerHeight = footerView.getMeasuredHeight();
		footerView.setPadding(0, -footerHeight, 0, 0);
		addFooterView(footerView, null, false);

		setOnScrollListener(this);
	}

	/** A 50dp row holding one centred state text; its top padding hides or shows it. */
	private LinearLayout newStateView(Context context, TextView tv, String text) {
		LinearLayout layout = new LinearLayout(context);
		tv.setGravity(Gravity.CENTER);
		tv.setText(text);
		layout.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (50 * context.getResources().getDisplayMetrics().density)));
		layout.measure(0, 0);
		return layout;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	/** 刷新结束，隐藏头布局 */
	public void hideHeaderView() {
		headerView.setPadding(0, -headerHeight, 0, 0);
		tv_HeaderState.setText("下拉刷新");
		state = IDLE;
	}

	/** 加载结束，隐藏脚布局 */
	public void hideFooterView() {
		footerView.setPadding(0, -footerHeight, 0, 0);
		isLoadingMore = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (downY == -1)
				downY = ev.getY();
			if (state == REFRESHING || getFirstVisiblePosition() != 0)
				break;
			int paddingTop = -headerHeight + (int) ((ev.getY() - downY) / 2);
			if (paddingTop > -headerHeight) {
				headerView.setPadding(0, paddingTop, 0, 0);
				if (paddingTop >= 0 && state != RELEASE) {
					state = RELEASE;
					tv_HeaderState.setText("松开刷新");
				} else if (paddingTop < 0 && state != PULL_DOWN) {
					state = PULL_DOWN;
					tv_HeaderState.setText("下拉刷新");
				}
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			downY = -1;
			if (state == RELEASE || state == PULL_DOWN)
				// The pull is not a click or a fling on the rows.
				ev.setAction(MotionEvent.ACTION_CANCEL);
			if (state == RELEASE) {
				state = REFRESHING;
				headerView.setPadding(0, 0, 0, 0);
				tv_HeaderState.setText("正在刷新...");
				if (mOnRefreshListener != null)
					mOnRefreshListener.onDownPullRefresh();
			} else if (state == PULL_DOWN) {
				hideHeaderView();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && !isLoadingMore
				&& getLastVisiblePosition() == getCount() - 1) {
			isLoadingMore = true;
			footerView.setPadding(0, 0, 0, 0);
			setSelection(getCount() - 1);
			if (mOnRefreshListener != null)
				mOnRefreshListener.onLoadingMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
