/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.example.doctor.db;

public class MySqliteDataBasePatientHelper {

}
