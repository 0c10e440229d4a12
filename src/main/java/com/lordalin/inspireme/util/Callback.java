/*
 * Declares a generic single-method callback that receives one value of type T.
 */
package com.lordalin.inspireme.util;

public interface Callback<T> { void onCallback(T pValue); }
