/*
 * Pulls a six-byte address out of a raw scan record by finding the marker "FF:5D:03:" in its
 * colon-separated hex text and reversing the group order of the 17 characters after it.
 */
package com.bravefen.device.dofit.parser;

import com.bravefen.device.dofit.utils.StringUtils;

public class MacAddressParser {

    private static final String TAG = MacAddressParser.class.getSimpleName();

    public static String parseMacAddress(byte[] scanRecord) {
        String mac = "";
        try {
            String hexString = StringUtils.toHexString(scanRecord, ":");
            if (hexString.contains("FF:5D:03:")) {
                int index = hexString.indexOf("FF:5D:03:");
                index += 9;
                // 17 characters are six two-digit groups and five colons; for example
                // 01:02:03:04:05:06 becomes 06:05:04:03:02:01.
                String substring = hexString.substring(index, index + 17);
                String[] split = substring.split(":");
                StringBuffer sb = new StringBuffer();
                for (int i = split.length - 1; i >= 0; i--) {
                    sb.append(split[i]);
                    if (i > 0) sb.append(":");
                }
                mac = sb.toString();
            }
        } catch (Exception e) {
            // A record too short after the marker, or any other failure, gives the same empty
            // string as a missing marker.
            mac = "";
        }
        return mac;
    }

}
