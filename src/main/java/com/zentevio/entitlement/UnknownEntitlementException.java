/*
 * Checked exception with no fields or message; callers must catch or declare it.
 */
package com.zentevio.entitlement;

public class UnknownEntitlementException extends Exception {
}
