/*
 * An exception with no message or cause, recognised only by its type.
 */
package com.zentevio.napi.exception

class MaxDevicesRegisteredException : Exception()
