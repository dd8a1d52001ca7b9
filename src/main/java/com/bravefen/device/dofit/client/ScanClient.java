/*
 * Declares an empty public class with no fields or methods.
 */
package com.bravefen.device.dofit.client;

@SuppressWarnings("unused")
public class ScanClient {
}
