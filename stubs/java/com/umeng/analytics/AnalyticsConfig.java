// Stand-in for the Umeng analytics SDK (com.umeng.analytics), which no package registry serves:
// it accepts the app key and sends nothing.
package com.umeng.analytics;

public class AnalyticsConfig {

	public static void setAppkey(String appkey) {
	}
}
