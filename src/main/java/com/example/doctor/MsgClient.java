/*
 * Integer codes for the kind of content a chat message carries: text, shared text, image or voice.
 */
package com.example.doctor;

public class MsgClient {

	//聊天中描述类型信息参数
	public final static int descType_text = 0;//文本类型
	public final static int descType_shareText = 1;//分享文本类型
	public final static int descType_image = 2;//图像类型
	public final static int descType_voice = 3;//语音类型

}
