/*
 * Dragging adds up a pixel offset, which is folded into whole rows by changing currentItem.
 * Drawing therefore needs only currentItem plus the leftover offset, and on release the offset is
 * reset so the wheel snaps onto a row. Row height, measured size and drawing all come from the
 * paint's text size. setCurrentItem is the one path that changes the selection and fires the
 * change listeners, for drags and for outside callers alike.
 */
package com.example.doctor.wheelview;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 滚轮控件：竖排显示适配器的条目，中间一行为当前条目，上下拖动换条目，
 * 循环模式下首尾相接。条目变化时通知 OnWheelChangedListener，
 * 拖动开始和结束时通知 OnWheelScrollListener。
 */
public class WheelView extends View {

	private WheelAdapter adapter;
	private int currentItem;
	private int visibleItems = 5;
	private boolean isCyclic;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float lastY;
	private float scrollingOffset;
	private boolean isScrolling;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The text size is 18 density-independent units, and rows are twice that tall: density 2
		// gives 36 px text and 72 px rows.
		paint.setTextSize(18 * getResources().getDisplayMetrics().density);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 越界的位置在循环模式下绕回，否则忽略
	 */
	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return;
			}
			// Wraps both ways: with 10 items, 12 becomes 2 and -1 becomes 9.
			index = (index % count + count) % count;
		}
		// Listeners fire only on a real change, and they receive the old and new positions.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private int getItemHeight() {
		return (int) (paint.getTextSize() * 2);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int length = adapter == null ? 0 : adapter.getMaximumLength();
		// Width is the width of "0" times the longest text length plus two; resolveSize then
		// respects the parent's limits.
		int width = (int) (paint.measureText("0") * (length + 2)) + getPaddingLeft() + getPaddingRight();
		// With 5 visible rows of 72 px, this asks for 360 px plus padding.
		int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int itemHeight = getItemHeight();
		float centerY = getHeight() / 2f;
		paint.setColor(Color.GRAY);
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		// One extra row is drawn on each side, so rows sliding in during a drag already show: 5
		// visible rows give rows -3 to 3.
		int half = visibleItems / 2 + 1;
		// Ascent is negative, so subtracting this average moves the baseline down until the text
		// is centred on the row's middle.
		float textOffset = (paint.descent() + paint.ascent()) / 2;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (isCyclic) {
				index = (index % count + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			float y = centerY + i * itemHeight + scrollingOffset - textOffset;
			canvas.drawText(adapter.getItem(index), getWidth() / 2f, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null || !isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			if (getParent() != null) {
				// Keeps an enclosing scrolling parent from taking over the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!isScrolling) {
				isScrolling = true;
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingStarted(this);
				}
			}
			scrollingOffset += event.getY() - lastY;
			lastY = event.getY();
			int itemHeight = getItemHeight();
			// 向下拖动显示前面的条目，向上拖动显示后面的条目
			while (scrollingOffset > itemHeight / 2f && (isCyclic || currentItem > 0)) {
				// Each half row past the middle shifts the wheel by one row: with 72 px rows, an
				// offset of 40 becomes -32 and the previous item becomes current. Outside cyclic
				// mode the ends stop this folding, so the offset keeps growing there.
				scrollingOffset -= itemHeight;
				setCurrentItem(currentItem - 1);
			}
			while (scrollingOffset < -itemHeight / 2f && (isCyclic || currentItem < adapter.getItemsCount() - 1)) {
				scrollingOffset += itemHeight;
				setCurrentItem(currentItem + 1);
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Dropping the leftover offset snaps the current row to the middle; the finished
			// callback fires only if a move had started scrolling.
			scrollingOffset = 0;
			if (isScrolling) {
				isScrolling = false;
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingFinished(this);
				}
			}
			invalidate();
			break;
		}
		// Consuming DOWN is what keeps MOVE and UP events arriving here.
		return true;
	}
}
