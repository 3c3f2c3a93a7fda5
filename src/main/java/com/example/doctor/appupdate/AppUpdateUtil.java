/*
 * Declares an empty public class with no fields or methods.
 */
package com.example.doctor.appupdate;

public class AppUpdateUtil {
}
