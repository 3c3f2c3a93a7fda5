package com.example.doctor;

import android.app.Activity;
import android.app.TabActivity;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric's own TabHost, TabSpec and TabActivity stand-ins never start a tab's screen, and its
 * Activity stand-in doesn't give an embedded screen its group as parent. These shadows add nothing else to
 * Robolectric's Activity and ViewGroup ones and take their place, so Android's real code runs and the
 * main tab screen embeds its four screens. Registered for all tests in robolectric.properties.
 */
public class RealTabs {
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(Activity.class)
	public static class RealParentActivity extends ShadowActivity {
		@Implementation
		protected Activity getParent() {
			return ReflectionHelpers.getField(realActivity, "mParent");
		}
	}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends RealParentActivity {
	}
}
