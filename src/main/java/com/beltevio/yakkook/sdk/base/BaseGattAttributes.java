package com.beltevio.yakkook.sdk.base;

import java.util.HashMap;
import java.util.UUID;

/**
 * Maps short 4-hex-digit GATT UUIDs to display names. Keys are lowercase, so a lookup by string
 * must pass lowercase text.
 */
public class BaseGattAttributes {

    public static final String BATTERY_SERVICE = "180f";
    public static final String BATTERY_LEVEL = "2a19";

    public static final String DEVICE_INFO_SERVICE = "180a";
    public static final String DEVICE_INFO_MANUFACTURER_NAME = "2a29";
    public static final String DEVICE_INFO_MODEL_NUMBER = "2a24";
    public static final String DEVICE_INFO_SERIAL_NUMBER = "2a25";
    public static final String DEVICE_INFO_FIRMWARE_REVISION = "2a26";
    public static final String DEVICE_INFO_HARDWARE_REVISION = "2a27";
    public static final String DEVICE_INFO_SOFTWARE_REVISION = "2a28";

    public static final String DATE_TIME_SERVICE = "df01";
    public static final String DATE_TIME_CURRENTTIME = "ef11";
    public static final String DATE_TIME_ZONE = "ef12";

    public static final String CHECKER_DEVICE_SERVICE = "df11";
    public static final String CHECKER_DEVICE_CONTROL = "ee01";
    public static final String CHECKER_DEVICE_SCHEDULE = "ee02";
    public static final String CHECKER_DEVICE_HISTORY = "ee03";
    public static final String CHECKER_DEVICE_VERIFICATION = "ee04";

    public static final String CHARACTERISTIC_CONFIG = "2902";

    /**
     * Base-UUID template in which XXXX is replaced by a 4-hex-digit short UUID to build the full
     * 36-character form.
     */
    public static final String DEFAULT_96BIT_LEFT = "0000XXXX-0000-1000-8000-00805f9b34fb";

    /**
     * Filled once in the static block and only read afterwards. Battery and device-info
     * characteristics not listed here have no name.
     */
    private static HashMap<String, String> attributes = new HashMap<>();

    static {
        attributes.put(DEVICE_INFO_SERVICE, "Device Information Service");
        attributes.put(DEVICE_INFO_MANUFACTURER_NAME, "Manufacturer Name");
        attributes.put(DEVICE_INFO_MODEL_NUMBER, "Model Number");
        attributes.put(DEVICE_INFO_SERIAL_NUMBER, "Serial Number");
        attributes.put(DEVICE_INFO_FIRMWARE_REVISION, "Firmware Revision");
        attributes.put(DEVICE_INFO_HARDWARE_REVISION, "Hardware Revision");
        attributes.put(DEVICE_INFO_SOFTWARE_REVISION, "Software Revision");

        attributes.put(BATTERY_SERVICE, "Battery Service");
        attributes.put(BATTERY_LEVEL, "Battery Level");

        attributes.put(DATE_TIME_SERVICE, "Time Service");
        attributes.put(DATE_TIME_CURRENTTIME, "Current Time");
        attributes.put(DATE_TIME_ZONE, "Time Zone");

        attributes.put(CHECKER_DEVICE_SERVICE, "Checker Control Service");
        attributes.put(CHECKER_DEVICE_CONTROL, "Checker Control");
        attributes.put(CHECKER_DEVICE_SCHEDULE, "Checker Schedule");
        attributes.put(CHECKER_DEVICE_HISTORY, "Checker History");
        attributes.put(CHECKER_DEVICE_VERIFICATION, "Checker Verification");
    }

    /**
     * UUID를 통해 값을 확인할 수 있음.
     *
     * @param uuid            UUID String = 4 ~ 8 Character
     * @param defaultResource Resource (String)
     * @return UUID에 해당하는 값이 없으면 defaultResource, 있으면 Service name
     */
    public static String lookup(String uuid, String defaultResource) {
        // Plain map lookup, so it is case-sensitive. "180F" misses and returns defaultResource.
        String name = attributes.get(uuid);
        return name == null ? defaultResource : name;
    }

    /**
     * UUID (16bit)를 UUID에 해당하는 실제 서비스 명으로 매칭시킨다.
     *
     * @param uuid            UUID
     * @param defaultResource Resource (String)
     * @return 16 bit 값이 없으면 UUID에 해당하는 값이 없으면 defaultResource, 있으면 Service name
     */
    public static String lookup(UUID uuid, String defaultResource) {
        // Only the 16-bit part is compared, so any 128-bit UUID that shares characters 4..7 with a
        // registered one resolves to that name.
        String name = attributes.get(convert16UUID(uuid));
        return name == null ? defaultResource : name;
    }

    /**
     * 등록된 UUID인지 확인 하는 함수
     *
     * @param uuid UUID
     * @return 존재하면 true, 없으면 false
     */
    public static boolean isUUIDExist(UUID uuid) {
        return attributes.containsKey(convert16UUID(uuid));
    }

    /**
     * 전체 UUID 중 16 bit UUID만 반환
     * 일반적으로 UUID의 경우 128 bit 이지만
     * Gatt에서는 16bit uuid를 사용하기 위해 별도 함수로 assign
     *
     * @param uuid UUID 128 bit UUID
     * @return String UUID = 4 ~ 8 Character
     */
    public static String convert16UUID(UUID uuid) {
        // UUID.toString() is always lowercase and hyphenated. Characters 4..7 hold the short UUID:
        // for 0000180f-0000-1000-8000-00805f9b34fb the result is "180f".
        return uuid.toString().substring(4, 8);
    }

    /**
     * UUID (String)을 16 bit UUID로 변경해 주는 함수
     *
     * @param uuid String UUID = 36 Character
     * @return String UUID = 4 ~ 8 Character
     */
    public static String convert16UUID(String uuid) {
        // The input must be at least 8 characters long, or substring throws. Case is kept as
        // given, so uppercase input will not match the lowercase keys.
        return uuid.substring(4, 8);
    }

    /**
     * 전달 받은 16 bit UUID가 파라미터로 전달 받은 UUID 와 일치하는 지 확인한다.
     * 확인한 결과 값을 반환한다.
     *
     * @param uuid UUID
     * @param find 16 bit UUID
     */
    public static boolean compareUUID(UUID uuid, String find) {
        // Case-insensitive, unlike lookup(String, ...). "180F" matches the battery service UUID
        // here.
        return convert16UUID(uuid).equalsIgnoreCase(find);
    }

    /**
     * 16bit UUID를 128bit UUID로 replace 하는 함수
     *
     * @param uuid String UUID = 4 ~ 8 Character
     * @return String UUID = 36 Character
     */
    public static String conver128UUID(String uuid) {
        // No length check is done. Passing "180f" gives 0000180f-0000-1000-8000-00805f9b34fb, and
        // any other length produces a malformed UUID string.
        return DEFAULT_96BIT_LEFT.replace("XXXX", uuid);
    }
}
