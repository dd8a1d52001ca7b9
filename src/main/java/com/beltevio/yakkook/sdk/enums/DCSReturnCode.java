/*
 * Maps numeric result codes reported by the device to enum constants, with NO_RETURN_DATA as the
 * fallback for any code that matches nothing.
 */
package com.beltevio.yakkook.sdk.enums;

public enum DCSReturnCode {
	SUCCESS(0),
	UNKNOWN_COMMAND(44),
	INVALID_COMMAND(41),
	INVALID_OPTION(42),
	OPERATION_FAILED(50),
	TOO_LOW_POWER(21),
	INSUFFICIENT_MEMORY(22),
	NO_RETURN_DATA(-99);

	private final int code;

	DCSReturnCode(int code) {
		this.code = code;
	}

	public int code() {
		return code;
	}

	/**
	 * Never returns null; an unmatched code such as 7 gives NO_RETURN_DATA.
	 */
	public static DCSReturnCode get(int code) {
		for (DCSReturnCode e : DCSReturnCode.values()) {
			if (code == e.code())
				return e;
		}

		return NO_RETURN_DATA;
	}
}
