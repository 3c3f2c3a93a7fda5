/*
 * Orders strings with String.compareToIgnoreCase, so "apple" and "Apple" compare equal and both
 * sort before "banana".
 */
package com.example.doctor.workmanagement.util.pingyin;

import java.util.Comparator;

/**
 * 英文比较器，忽略大小写比较字符串
 */
public class LanguageComparator_EN implements Comparator<String> {

    @Override
    public int compare(String first, String second) {
        String ostr1 = first;
        String ostr2 = second;
        return ostr1.compareToIgnoreCase(ostr2);

    }
}
