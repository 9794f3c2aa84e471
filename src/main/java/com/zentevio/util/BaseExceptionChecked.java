/*
 * Checked exception base that the HTTP exceptions extend; it adds no state.
 */
package com.zentevio.util;

public class BaseExceptionChecked extends Exception {
}
