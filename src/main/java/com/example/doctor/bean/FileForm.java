package com.example.doctor.bean;

import android.graphics.Bitmap;
import java.util.List;

/**
 * A picked image with the files that go with it.
 */
public class FileForm {
	private Bitmap bitmap;
	private List<FileBean> list;

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public List<FileBean> getList() {
		return list;
	}

	public void setList(List<FileBean> list) {
		this.list = list;
	}
}
