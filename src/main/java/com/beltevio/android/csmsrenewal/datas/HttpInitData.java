/*
 * Response whose body holds a list of name, code and sortNum entries; the nested classes are
 * non-static, so each inner instance belongs to an outer one.
 */
package com.beltevio.android.csmsrenewal.datas;

import java.util.ArrayList;

public class HttpInitData extends HttpBaseData {
    public class BodayObject {
        public class ListObject {
            public String name;
            public String code;
            public String sortNum;
        }
        public ArrayList<ListObject> list;
    }
    public BodayObject body;
}
