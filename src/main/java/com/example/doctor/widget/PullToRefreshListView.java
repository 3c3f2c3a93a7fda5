/*
 * A pull is shown through the header's top padding: -headHeight hides it, 0 shows all of it, and
 * values in between reveal part of it. startY is -1 while no pull is tracked and otherwise marks
 * where the pull began. isRefreshing blocks pull handling from release until onRefreshComplete.
 * Every touch is still passed to ListView, so normal scrolling keeps working.
 */
package com.example.doctor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaldeno.doctor.R;

/**
 * 下拉刷新列表：自带的头部是第 0 行，列表在顶部时下拉超过头部高度再松开即刷新，
 * 刷新完成后由调用方调用 onRefreshComplete 收起头部
 */
public class PullToRefreshListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private OnRefreshListener refreshListener;
	private View headView;
	private TextView tipsTextView;
	private TextView lastUpdatedTextView;
	private ProgressBar progressBar;
	private int headHeight;
	private float startY = -1;
	private boolean isRefreshing;

	public PullToRefreshListView(Context context) {
		this(context, null);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headView = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_head, this, false);
		tipsTextView = (TextView) headView.findViewById(R.id.head_tipsTextView);
		lastUpdatedTextView = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);
		progressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);
		// Zero specs mean UNSPECIFIED, which gives the header's natural height before any layout.
		headView.measure(0, 0);
		headHeight = headView.getMeasuredHeight();
		headView.setPadding(0, -headHeight, 0, 0);
		// The header is not selectable, and it is added first so that it is position 0.
		addHeaderView(headView, null, false);
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void onRefreshComplete(String lastUpdated) {
		lastUpdatedTextView.setText(lastUpdated);
		onRefreshComplete();
	}

	public void onRefreshComplete() {
		isRefreshing = false;
		progressBar.setVisibility(View.GONE);
		headView.setPadding(0, -headHeight, 0, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (isRefreshing) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A pull is tracked only when the header row is the first visible row.
			startY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			// A gesture that scrolls back to the top starts tracking from that point.
			if (startY < 0 && getFirstVisiblePosition() == 0) {
				startY = ev.getY();
			}
			if (startY >= 0) {
				// The pull is half the finger distance, for resistance: with a 60 px header, a 150
				// px drag gives 75, a top padding of 15, and the release hint.
				int pull = (int) (ev.getY() - startY) / 2;
				// Dragging upward leaves the padding as it was last set.
				if (pull > 0) {
					tipsTextView.setText(pull > headHeight ? "松开刷新" : "下拉刷新");
					headView.setPadding(0, pull - headHeight, 0, 0);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Here the distance is divided as a float, unlike in the move step; without a
			// listener, a long pull just hides the header.
			if (startY >= 0 && (ev.getY() - startY) / 2 > headHeight && refreshListener != null) {
				isRefreshing = true;
				tipsTextView.setText("正在刷新...");
				progressBar.setVisibility(View.VISIBLE);
				headView.setPadding(0, 0, 0, 0);
				refreshListener.onRefresh();
			} else {
				headView.setPadding(0, -headHeight, 0, 0);
			}
			startY = -1;
			break;
		}
		return super.onTouchEvent(ev);
	}
}
