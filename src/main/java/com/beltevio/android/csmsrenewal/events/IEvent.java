/*
 * Contract for an event that supplies its class and its broadcast intent.
 */
package com.beltevio.android.csmsrenewal.events;

import android.content.Intent;

public interface IEvent {

	public Class getClassType();

	public Intent getIntent();
}
