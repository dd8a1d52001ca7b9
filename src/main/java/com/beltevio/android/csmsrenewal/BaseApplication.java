package com.beltevio.android.csmsrenewal;

import android.app.Application;

/**
 * The application base class.
 */
public class BaseApplication extends Application {
}
