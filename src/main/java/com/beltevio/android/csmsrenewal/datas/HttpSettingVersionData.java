/*
 * Response whose body gives a version as three strings: major, minor and patch.
 */
package com.beltevio.android.csmsrenewal.datas;

public class HttpSettingVersionData extends HttpBaseData {
    public class BodayObject {
        public String verMajor;
        public String verMinor;
        public String verPatch;
    }
    public BodayObject body;
}
