/*
 * Result code matching the literal 1 passed to setResult by the submenu screen.
 */
package com.example.doctor.submenu;

public class SubmenuUtil {
	public final static int RESULTCODE = 1;
}
