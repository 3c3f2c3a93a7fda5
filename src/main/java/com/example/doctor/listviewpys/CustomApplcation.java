/*
 * Keeps the running Application in a static field when it is created, so code without a Context
 * can reach it through getInstance.
 */
package com.example.doctor.listviewpys;

import android.app.Application;

public class CustomApplcation extends Application {

    public static CustomApplcation mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static CustomApplcation getInstance() {
        return mInstance;
    }

}
