// Stand-in for the Umeng social share SDK (com.umeng.socialize), which no package registry serves:
// platform handler.
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {
}
