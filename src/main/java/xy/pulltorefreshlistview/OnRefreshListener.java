package xy.pulltorefreshlistview;

/** 刷新监听事件接口*/
public interface OnRefreshListener {
	/** 下拉刷新*/
	 void onDownPullRefresh();
	 /** 加载更多数据*/
	 void onLoadingMore();
}
