// Stand-in for litesuits android-common's com.litesuits.android.log.Log, which no package
// registry serves: it joins its arguments and hands them on to android.util.Log.
package com.litesuits.android.log;

public class Log {

	public static int e(String tag, Object... msg) {
		StringBuilder sb = new StringBuilder();
		for (Object o : msg) {
			sb.append(o);
		}
		return android.util.Log.e(tag, sb.toString());
	}
}
