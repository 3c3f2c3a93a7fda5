/*
 * Text field that shows a clear icon at its right end only while it has text. A text watcher
 * toggles the icon. A touch released over the right padding area empties the field, and that
 * emptying hides the icon again through the same watcher.
 */
package com.example.doctor.listviewpys.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：有文字时右侧显示清除图标，点它清空输入
 */
public class ClearEditText extends EditText {

	private Drawable clearDrawable;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Uses the right compound drawable from the layout if there is one, otherwise a system
		// clear icon.
		clearDrawable = getCompoundDrawables()[2];
		if (clearDrawable == null) {
			clearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		}
		// Icon sized to the text size in pixels, for example 42x42 for 42px text;
		// setCompoundDrawables needs explicit bounds.
		int size = (int) getTextSize();
		clearDrawable.setBounds(0, 0, size, size);
		// Hidden at start; text set from the layout before the watcher is attached does not show
		// the icon until the text next changes.
		setClearIconVisible(false);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				setClearIconVisible(s.length() > 0);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void setClearIconVisible(boolean visible) {
		Drawable[] drawables = getCompoundDrawables();
		setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The check uses the current drawables, so a tap at the right edge of an empty field does
		// nothing; the hit area is everything right of the text area, padding included.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getTotalPaddingRight()) {
			setText("");
		}
		// Still passed on to the default handling so focus and the cursor behave normally.
		return super.onTouchEvent(event);
	}
}
