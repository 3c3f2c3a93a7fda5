/*
 * Android test case with no test methods, so running it executes nothing.
 */
package com.example.doctor.unittest;

import android.test.AndroidTestCase;

public class WorkManagementUnitTest extends AndroidTestCase {

}
