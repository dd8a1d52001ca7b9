/*
 * Declares an empty class with no fields or methods.
 */
package com.beltevio.android.csmsrenewal.views;

public class BaseImageView {}
