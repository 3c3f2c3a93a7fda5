/*
 * Maps a value of type V to the key of type K it is sorted by.
 */
package com.example.doctor.workmanagement.util.map.sort;

/**
 * 取得key的方法
 */
public interface KeySort<K, V> {
    K getKey(V value);
}
