/*
 * Names GATT services and characteristics by four-hex-digit short codes, keeps a table from those
 * codes to readable names, and converts between full UUIDs and short codes. Full UUIDs are reduced
 * by taking the characters at index 4 to 7, and short codes are expanded by inserting them into
 * the Bluetooth base UUID template. Lookups, existence checks and the entry count all work on that
 * one static table, filled once when the class loads.
 */
package com.bravefen.device.dofit.core;

import java.util.HashMap;
import java.util.UUID;

public class DFGattAttributes {

	/**
	 * The standard Client Characteristic Configuration descriptor code; it is not entered in the
	 * name table, so lookups on it return the default.
	 */
	public static final String	CLIENT_CHARACTERISTIC_CONFIG	= "2902";

	/**
	 * Battery, device information and heart rate use Bluetooth SIG assigned numbers; the df0N
	 * services group custom ef codes whose second hex digit matches, such as df02 with ef21 to
	 * ef26.
	 */
	public static final String	BATTERY_SERVICE	= "180f";
	public static final String	BATTERY_LEVEL	= "2a19";

	public static final String  DEVICE_INFO_SERVICE = "180a";
	public static final String  DEVICE_INFO_MANUFACTURER_NAME = "2a29";
	public static final String  DEVICE_INFO_MODEL_NUMBER = "2a24";
	public static final String  DEVICE_INFO_SERIAL_NUMBER = "2a25";
	public static final String  DEVICE_INFO_HARDWARE_REVISION = "2a27";
	public static final String  DEVICE_INFO_FIRMWARE_REVISION = "2a26";
	public static final String  DEVICE_INFO_SOFTWARE_REVISION = "2a28";

	public static final String  USER_INFORMATION_SERVICE = "df02";
	public static final String  UIS_FIRST_NAME = "ef21";
	public static final String  UIS_LAST_NAME = "ef22";
	public static final String  UIS_USER_ID = "ef23";
	public static final String  UIS_BODY_INFORMATION = "ef24";
	public static final String  UIS_HEART_RATE_INFORMATION = "ef25";
	public static final String  UIS_USER_SETTING_INFORMATION = "ef26";

	public static final String  HEART_RATE_SERVICE = "180d";
	public static final String  HEART_RATE_MEASUREMENT = "2a37";

	public static final String  ALERT_NOTIFICATION_SERVICE = "df03";
	public static final String  ANS_NOTIFICATION_INFORMATION = "ef31";

	public static final String  CURRENT_TIME_SERVICE = "df01";
	public static final String  CTS_CURRENT_TIME = "ef11";

	/**
	 * Sits under the current time service df01 alongside ef11.
	 */
	public static final String  CTS_LOCAL_TIME_ZONE = "ef12";

	public static final String  DEVICE_CONTROL_SERVICE = "df05";
	public static final String  DCS_DEVICE_STATUS_CURRENT = "ef51";
	public static final String  DCS_DEVICE_CONTROL_POINT = "ef52";

	public static final String  ACTIVITY_INFORAMTION_SERVICE = "df04";
	public static final String  AIS_ACTIVITY_INFORMATION = "ef41";
	public static final String  AIS_ACTIVITY_TEST_DATA = "ef4f";

	public static final String	HISTORY_DATA_SERVICE	= "df06";
	public static final String	HISTORY_DATA_DETAIL	= "ef61";

  /**
   * Bluetooth base UUID with XXXX where the 16-bit code goes; conver128UUID fills it in.
   */
  public static final String DEFAULT_96BIT_LEFT = "0000XXXX-0000-1000-8000-00805f9b34fb";
	/**
	 * Keys are lowercase codes and HashMap matching is case sensitive, so only lowercase input
	 * finds a name; with the entries below the table holds 31 distinct keys.
	 */
	private static HashMap<String, String> attributeNames = new HashMap<>();

	static
	{
		attributeNames.put(DEVICE_INFO_SERVICE, "Device Information Service");
		attributeNames.put(DEVICE_INFO_MANUFACTURER_NAME, "Manufacturer Name");
		attributeNames.put(DEVICE_INFO_MODEL_NUMBER, "Model Number");
		attributeNames.put(DEVICE_INFO_SERIAL_NUMBER, "Serial Number");
		attributeNames.put(DEVICE_INFO_HARDWARE_REVISION, "Hardware Revision");
		attributeNames.put(DEVICE_INFO_FIRMWARE_REVISION, "Firmware Revision");
		attributeNames.put(DEVICE_INFO_SOFTWARE_REVISION, "Software Revision");

		attributeNames.put(USER_INFORMATION_SERVICE, "User Information Service");
		attributeNames.put(UIS_FIRST_NAME, "User First Name");
		attributeNames.put(UIS_LAST_NAME, "User Last Name");
		attributeNames.put(UIS_USER_ID, "User ID");
		attributeNames.put(UIS_BODY_INFORMATION, "User Body Information");
		attributeNames.put(UIS_HEART_RATE_INFORMATION, "User Heat Rate Information");
		attributeNames.put(UIS_USER_SETTING_INFORMATION, "User Setting Information");

		attributeNames.put(BATTERY_SERVICE, "Battery Service");
		attributeNames.put(BATTERY_LEVEL, "Battery Level");

		attributeNames.put(ALERT_NOTIFICATION_SERVICE, "Alert Notification Service");
		attributeNames.put(ANS_NOTIFICATION_INFORMATION, "Notification Information");

		attributeNames.put(ACTIVITY_INFORAMTION_SERVICE, "Activity Information Service");
		attributeNames.put(AIS_ACTIVITY_INFORMATION, "Activity Information");
		attributeNames.put(AIS_ACTIVITY_TEST_DATA, "Activity Gyro Data");

    attributeNames.put(HISTORY_DATA_SERVICE, "History Data Service");
    attributeNames.put(HISTORY_DATA_DETAIL, "Daily History");

		attributeNames.put(HEART_RATE_SERVICE, "Heart Rate Service");
		attributeNames.put(HEART_RATE_MEASUREMENT, "Heart Rate Measurement");

		attributeNames.put(DEVICE_CONTROL_SERVICE, "Device Control Service");
		attributeNames.put(DCS_DEVICE_STATUS_CURRENT, "Device Status Current");
		attributeNames.put(DCS_DEVICE_CONTROL_POINT, "Device Control Point");

		attributeNames.put(CURRENT_TIME_SERVICE, "Current Time Service");
		attributeNames.put(CTS_CURRENT_TIME, "Current Time");
		attributeNames.put(CTS_LOCAL_TIME_ZONE, "Current Local Time Information");
	}

	/**
	 *
	 * @param uuidString uuid string to lookup
	 * @param defaultName name to return if not found
	 */
	public static String lookup(final String uuidString, final String defaultName)
	{
		// Exact key match only; a null or unknown string, or one in upper case, yields
		// defaultName.
		String name = attributeNames.get(uuidString);

		return name == null ? defaultName : name;
	}

	/**
	 *
	 * @param uuid uuid object to lookup
	 * @param defaultName name to return if not found
	 */
	public static String lookup(final UUID uuid, final String defaultName)
	{
		// Reduces the UUID first, so "00002a19-0000-1000-8000-00805f9b34fb" becomes "2a19" and
		// returns "Battery Level"; any UUID with the same four characters at index 4 to 7 gets the
		// same name.
		String name = attributeNames.get(convert16UUID(uuid));

		return name == null ? defaultName : name;
	}

	/**
	 *
	 * @param uuid uuid object to lookup
	 */
	public static boolean isUUIDExist(final UUID uuid)
	{
		// Uses the same four-character reduction, so only those characters decide the answer.
		return attributeNames.containsKey(convert16UUID(uuid));
	}

	public static String convert16UUID(final UUID uuid)
	{
		// UUID.toString gives lowercase hex in the 8-4-4-4-12 form, so the slice matches table
		// keys; for a base UUID it is the 16-bit code.
		return uuid.toString().substring(4, 8);
	}

	public static String convert16UUID(final String uuid)
	{
		// Needs at least 8 characters or substring throws; case is kept, so an uppercase UUID
		// string will not match table keys.
		return uuid.substring(4, 8);
	}

	public static boolean compareUUID(final UUID uuid1, final String uuid2)
	{
		// Case-insensitive, unlike lookup, so compareUUID(uuid, "2A19") matches a battery level
		// UUID.
		return convert16UUID(uuid1).equalsIgnoreCase(uuid2);
	}

  public static String conver128UUID(final String uuid)
  {
    // conver128UUID("180f") gives "0000180f-0000-1000-8000-00805f9b34fb"; the input length is not
    // checked.
    return DEFAULT_96BIT_LEFT.replace("XXXX", uuid);
  }

  public static int getMaxCount()
  {
    // Counts table entries, which is 31 with the static block above, not the number of declared
    // code constants.
    return attributeNames.size();
  }
}
