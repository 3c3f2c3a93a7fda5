/*
 * One page of the guide screens. The page number chooses which guide drawable becomes the
 * background of the page layout, and page 3 also shows an extra text button. The number is kept in
 * the fragment arguments, so a fragment that the system recreates can read it back in onCreate.
 */
package com.example.doctor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldeno.doctor.R;

@SuppressLint("ValidFragment")
//引导
public class FragmentImage extends Fragment {

	private int pageIndex = 0;
	private Context context;
	private LayoutInflater inflater;

	/**
	 * Needed for the system to re-create the fragment; in that case pageIndex comes only from the
	 * saved arguments.
	 */
	public FragmentImage() {
	}

	@SuppressLint("ValidFragment")
	public FragmentImage(int pageIndex, Context context) {
		this.pageIndex = pageIndex;
		this.context = context;
		inflater = LayoutInflater.from(context);
		// Saving the index in the arguments lets it survive re-creation, when the fields set in
		// this constructor are lost.
		Bundle args = new Bundle();
		args.putInt("pageIndex", pageIndex);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Overwrites the field with the saved argument, so both ways of construction end up with
		// the same index.
		pageIndex = getArguments().getInt("pageIndex");
	}

	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_image, null);
		LinearLayout lin1=(LinearLayout)view.findViewById(R.id.linearLayout1_imageview);
		// Only indexes 1, 2 and 3 set a background; any other value, such as 0, leaves the
		// layout's own background.
		if (pageIndex == 1)
			lin1.setBackgroundResource(R.drawable.doctorguide1);
		if (pageIndex == 2)
			lin1.setBackgroundResource(R.drawable.doctorguide2);
		if (pageIndex == 3){
			lin1.setBackgroundResource(R.drawable.doctorguide3);
			// This text button is shown only on the third page; on other pages it keeps its layout
			// visibility.
			TextView button1 = (TextView) view.findViewById(R.id.button1_fragment_image);
			button1.setVisibility(View.VISIBLE);
			button1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {

				}
			});
		}
		return view;
	}
	
	
	

}
