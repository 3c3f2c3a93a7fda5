/*
 * Shows fixed Chinese short-duration toasts for login, registration, password and upload outcomes.
 * Each method only builds and shows one Toast with the given Context, so callers must call it on a
 * thread with a Looper, normally the UI thread.
 */
package com.example.doctor.util;

import android.content.Context;
import android.widget.Toast;

public class MyToast {
	 /**
	  * Asks the user to enter a password.
	  */
	 public static void initToastMiMa(Context  applicationContext){
		Toast.makeText(applicationContext, "请输入密码", Toast.LENGTH_SHORT).show();
	 }
	 /**
	  * Asks for a user name.
	  */
	 public static void initToastYongHu(Context  applicationContext){
			Toast.makeText(applicationContext, "请输入用户名", Toast.LENGTH_SHORT).show();
		 }
	 
	 /**
	  * Says the user name or password is wrong.
	  */
	 public static void initToastYongHuMiMa(Context  applicationContext){
		 Toast.makeText(applicationContext, "用户名或密码错误请重新输入", Toast.LENGTH_SHORT).show();
	 }
	 
		/**
		 * Says the password was entered incorrectly.
		 */
		public static void initToastNewUser(Context applicationContext) {
			Toast.makeText(applicationContext, "密码输入有误请重新输入", Toast.LENGTH_SHORT).show();
		}
		
		/**
		 * Says the two passwords do not match.
		 */
		public static void initToastNewUserM(Context applicationContext) {
			Toast.makeText(applicationContext, "密码输入不一致请重新输入", Toast.LENGTH_SHORT).show();
		}
		/**
		 * Asks for a password of six or more characters.
		 */
		public static void initToastNewMiMaLength(Context applicationContext) {
			Toast.makeText(applicationContext, "请输入6位以上的密码", Toast.LENGTH_SHORT).show();
		}
		public static void initToastLogin(Context applicationContext) {
		}

		/**
		 * Says the phone number is invalid.
		 */
		public static void initToastpPhone(Context applicationContext) {
			Toast.makeText(applicationContext, "手机号码输入有误", Toast.LENGTH_SHORT).show();
		}
		
		public static void initUpLoadTrue(Context applicationContext){
			Toast.makeText(applicationContext, "修改成功", Toast.LENGTH_SHORT).show();
		}
		
		public static void initUpLoadFalse(Context applicationContext){
			Toast.makeText(applicationContext, "修改失败", Toast.LENGTH_SHORT).show();
		}
		public static void initUpLoadBitmap(Context applicationContext){
			Toast.makeText(applicationContext, "信息和图片上传成功", Toast.LENGTH_SHORT).show();
		}
		public static void initUpLoadBitmaperror(Context applicationContext){
			Toast.makeText(applicationContext, "信息和图片上传失败", Toast.LENGTH_SHORT).show();
		}
		
		/**
		 * Tells the user a page switch is under way.
		 */
		public static void initTiaoZhuang(Context applicationContext){
			Toast.makeText(applicationContext, "正在跳转.....", Toast.LENGTH_SHORT).show();
		}
		public static void initRegisters(Context applicationContext){
			Toast.makeText(applicationContext, "您好！请您先去注册处修改密码", Toast.LENGTH_SHORT).show();
		}
		
}
