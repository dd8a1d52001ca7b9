/*
 * Maps device-control operation codes, each paired with an option that is 0 for every constant, to
 * enum constants and back; both lookups scan values() in order.
 */
package com.beltevio.yakkook.sdk.enums;

public enum DCSOPCode {
	RESET(99, 0),
	REGISTER_USER(21, 0),
	DELETE_SCHEDULE(40, 0),
	FIND_DEVICE(50, 0),
	DEEP_SLEEP(60, 0),
	START_SYNC(1, 0),
	STOP_SYNC(0, 0),
	READY_FOR_DFU(180, 0);

	private final int opCode;
	private final int opOption;

	DCSOPCode(int opCode, int opOption) {
		this.opCode = opCode;
		this.opOption = opOption;
	}

	public int opCode() {
		return opCode;
	}

	public int opOption() {
		return opOption;
	}

	/**
	 * Returns null when no constant matches both numbers.
	 */
	public static DCSOPCode get(int opCode, int opOption) {
		for (DCSOPCode e : DCSOPCode.values()) {
			if (opCode == e.opCode()
					&& opOption == e.opOption())
				return e;
		}

		return null;
	}

	/**
	 * Assumes option 0, so get(50) gives FIND_DEVICE.
	 */
	public static DCSOPCode get(int opCode) {
		return get(opCode, 0);
	}
}
