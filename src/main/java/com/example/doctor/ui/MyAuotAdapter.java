/*
 * Empty public class with no fields, methods or state.
 */
package com.example.doctor.ui;

public class MyAuotAdapter {}
