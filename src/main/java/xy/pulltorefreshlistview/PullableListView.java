/*
 * Lets a ListView tell the pull layout whether it rests at its top or bottom edge, using
 * canScrollVertically in each direction.
 */
package xy.pulltorefreshlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.pulltorefresh.Pullable;

/**
 * 可在 com.pulltorefresh.PullToRefreshLayout 中拉动的 ListView
 */
public class PullableListView extends ListView implements Pullable {

	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 到顶部时可下拉 */
	@Override
	public boolean canPullDown() {
		// With an empty list both checks pass, so it can be pulled either way.
		return !canScrollVertically(-1);
	}

	/** 到底部时可上拉 */
	@Override
	public boolean canPullUp() {
		return !canScrollVertically(1);
	}
}
