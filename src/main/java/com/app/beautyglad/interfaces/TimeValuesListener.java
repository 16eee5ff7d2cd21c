/*
 * Single-method callback that hands a selected value to its listener as a string.
 */
package com.app.beautyglad.interfaces;

public interface TimeValuesListener {
    public void onSelectTime(String data);
}
