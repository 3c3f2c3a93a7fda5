/*
 * Holds an empty main method that does nothing when run.
 */
package com.example.doctor.ui;

public class Snippet {

	public static void main(String[] args) {
	}
}
