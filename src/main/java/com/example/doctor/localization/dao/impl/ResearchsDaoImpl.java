/*
 * Declares an empty public class with no state or methods.
 */
package com.example.doctor.localization.dao.impl;

public class ResearchsDaoImpl {
}
