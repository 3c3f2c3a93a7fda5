/*
 * Declares callbacks for the start and end of scrolling on a WheelView.
 */
package com.example.doctor.wheelview;

public interface OnWheelScrollListener {
	
	void onScrollingStarted(WheelView wheel);
	
	void onScrollingFinished(WheelView wheel);
}
