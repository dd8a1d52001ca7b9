/*
 * Single callback that carries a URI string for a fragment change.
 */
package com.beltevio.android.csmsrenewal.listener;

public interface SelectChangeListener {
    void onChangeFragment(String uri);
}
