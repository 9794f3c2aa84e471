/*
 * Checked exception with no members; @Keep protects it from removal or renaming during code
 * shrinking.
 */
package com.zentevio.napi.defender;

import androidx.annotation.Keep;

@Keep
public class MultipleRequestsException extends Exception {

}
