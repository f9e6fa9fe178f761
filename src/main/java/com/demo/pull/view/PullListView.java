/*
 * Tracks every touch as it is dispatched and uses the drag distance to grow a hidden header hint
 * at the top. On release it calls the listener with true for a long pull down at the top, or false
 * for a long pull up at the end. The caller ends either operation with onRefreshComplete, which
 * hides the hint and notifies the wrapped adapter.
 */
package com.demo.pull.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的ListView。它自己加一个头部视图（下拉提示），所以列表条目的位置从1开始。
 * 在顶部下拉调用 onRefresh(true)，在底部上拉调用 onRefresh(false)。
 */
public class PullListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh(boolean isTop);
	}

	private OnRefreshListener refreshListener;
	private TextView headerView;
	/**
	 * Y position the current drag is measured from; it is reset on each down and whenever the list
	 * is at neither edge.
	 */
	private float startY;
	// 拉动超过这个距离（像素）才算刷新或加载
	private int distance;

	public PullListView(Context context) {
		this(context, null);
	}

	public PullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 60 dp in pixels; for example, a density of 2.0 gives a 120 px threshold.
		distance = (int) (60 * context.getResources().getDisplayMetrics().density);
		headerView = new TextView(context);
		headerView.setGravity(Gravity.CENTER);
		headerView.setVisibility(GONE);
		// Added as not selectable with null data, so taps on the hint do not count as item clicks.
		addHeaderView(headerView, null, false);
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	/**
	 * 刷新或加载结束：收起提示，并让列表显示数据的变化
	 */
	public void onRefreshComplete() {
		headerView.setVisibility(GONE);
		ListAdapter adapter = getAdapter();
		// Adding a header view makes ListView wrap the adapter in a HeaderViewListAdapter, so it
		// must be unwrapped to reach the adapter that can be notified.
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		if (adapter instanceof BaseAdapter) {
			((BaseAdapter) adapter).notifyDataSetChanged();
		}
	}

	private boolean isAtTop() {
		// True when position 0 (the header) is first and not scrolled above the top padding; an
		// empty list also counts as at the top.
		return getFirstVisiblePosition() == 0
				&& (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
	}

	private boolean isAtBottom() {
		// getCount includes the header, so with no data the count is 1 and the list is at both the
		// top and the bottom.
		return getLastVisiblePosition() == getCount() - 1
				&& (getChildCount() == 0 || getChildAt(getChildCount() - 1).getBottom() <= getHeight() - getPaddingBottom());
	}

	// 在分发时跟踪手指，按在头部的轮播图上拉动也算
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Computed before the switch, so on ACTION_DOWN it still uses the old startY, and it is
		// ignored there.
		float dy = ev.getY() - startY;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (dy > 0 && isAtTop()) {
				headerView.setVisibility(VISIBLE);
				// The hint moves at half the finger speed; for example, a 150 px drag gives 75 px
				// of top padding.
				headerView.setPadding(0, (int) dy / 2, 0, 0);
				headerView.setText(dy > distance ? "松开刷新" : "下拉刷新");
			} else if (!isAtBottom()) {
				// 从列表中间拉到头：从这里开始计算拉动距离
				startY = ev.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
			// The release triggers only if the drag passed distance and the list is still at the
			// edge; the header stays visible until onRefreshComplete.
			if (refreshListener != null && dy > distance && isAtTop()) {
				headerView.setPadding(0, 0, 0, 0);
				headerView.setText("正在刷新...");
				refreshListener.onRefresh(true);
			} else if (refreshListener != null && dy < -distance && isAtBottom()) {
				refreshListener.onRefresh(false);
			} else {
				// A short pull, or any other release, hides the hint again.
				headerView.setVisibility(GONE);
			}
			break;
		default:
			break;
		}
		// The event is always passed on, so scrolling and clicks keep working while the pull is
		// tracked.
		return super.dispatchTouchEvent(ev);
	}
}
