// Stand-in for the Umeng social share SDK (com.umeng.socialize), which no package registry serves:
// share content for one platform.
package com.umeng.socialize.media;

public class QQShareContent extends BaseShareContent {
}
