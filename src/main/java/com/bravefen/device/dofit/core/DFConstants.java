/*
 * Shared constants: user gender codes, the advertised device name and log tag, key strings whose
 * values equal their own names, a preference name, and error markers.
 */
package com.bravefen.device.dofit.core;

public class DFConstants {

  public static final int USER_DATA_GENDER_MALE = 0x00;
  public static final int USER_DATA_GENDER_FEMALE = 0x01;

  public static final String LT_BROADCAST_NAME = "DoFit";
  public static final String LT_DEBUG_TAG_NAME = "### DOFIT";

  public static final String KEY_RETURN_OPCODE = "KEY_RETURN_OPCODE";
  public static final String KEY_RETURN_CODE = "KEY_RETURN_CODE";
  public static final String KEY_RETURN_MESSAGE = "KEY_RETURN_MESSAGE";

  public static final String KEY_UUID = "KEY_UUID";
  public static final String KEY_DEVICE_ADDR = "KEY_DEVICE_ADDR";
  public static final String KEY_TRANSFERRED_ORDER = "KEY_TRANSFERRED_ORDER";
  public static final String KEY_RAW_DATA = "KEY_RAW_DATA";
  public static final String KEY_ARRIVED_TIMESTAMP = "KEY_ARRIVED_TIMESTAMP";
  public static final String KEY_6AXIS_DATA = "KEY_6AXIS_DATA";

  public static final String KEY_SEQUENCE_NUMBER = "KEY_SEQUENCE_NUMBER";

  public static final String PREF_CONFIG_LITE = "PREF_CONFIG_LITE";

  /**
   * Both error markers hold the same string, so comparing a value against them cannot tell a read
   * error from a write error.
   */
  public static final String DEVICE_READ_ERROR = "0";
  public static final String DEVICE_WRITE_ERROR = "0";
}
