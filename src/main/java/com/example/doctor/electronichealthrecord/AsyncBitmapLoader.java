package com.example.doctor.electronichealthrecord;

/**
 * 异步图片加载器。编辑页面只创建它，图片实际由 ImageCache 加载，所以这里没有别的方法。
 */
public class AsyncBitmapLoader {
}
