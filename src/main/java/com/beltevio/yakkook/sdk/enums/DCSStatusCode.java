/*
 * Maps device status codes to enum constants; get returns null when the code matches none of the
 * three.
 */
package com.beltevio.yakkook.sdk.enums;

public enum DCSStatusCode {
	NO_EVENT(0),
	DATA_SYNC(1),
	UNDEFINED(255);

	private final int code;

	DCSStatusCode(int code) {
		this.code = code;
	}

	public int code() {
		return code;
	}

	public static DCSStatusCode get(int code) {
		for (DCSStatusCode e : DCSStatusCode.values()) {
			if (code == e.code())
				return e;
		}

		return null;
	}
}
