/*
 * Builds the regular message for the app interface as a JSONObject with keys type, code, params,
 * return, desc and optional requestId; it has no status key. CType, SType and NType set the type,
 * and build() puts each field through the private constructor. newBuilder() copies a built
 * object's keys, type included, into a fresh builder for changing and rebuilding.
 */
package com.beltevio.android.csmsrenewal.datas;

import android.util.Log;

import com.beltevio.android.csmsrenewal.utils.MPSLog;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class InterfaceJsonVO extends JSONObject {

    /**
     * A JSONException from put is logged, and the object keeps only the keys put before it.
     */
    private InterfaceJsonVO(String type, String code, JSONObject params, String returnValue, String desc, String requestId) {
        super();
        try {
            this.put("type", type);
            this.put("code", code);
            this.put("params", params);
            this.put("return", returnValue);
            this.put("desc", desc);

            if(requestId != null) {
                this.put("requestId", requestId);
            }

        } catch (JSONException e) {
            Log.e("InterfaceJsonVO", e.getMessage());
        }

    }

    public static InterfaceJsonVOBuilder Builder() {
        return new InterfaceJsonVOBuilder();
    }

    /**
     * opt() gives null for an absent key, so a field that put() left out stays null in the copy
     * and the fields after it are still copied.
     */
    public InterfaceJsonVOBuilder newBuilder() {
        String type = null;
        String code = null;
        JSONObject params = null;
        String returnValue = null;
        String requestId = null;
        String desc = null;

        // Each key must hold a String (params a JSONObject), as the setters store them; another
        // type under a key throws ClassCastException.
        type = (String)this.opt("type");
        code = (String)this.opt("code");
        params = (JSONObject)this.opt("params");
        returnValue = (String)this.opt("return");
        desc = (String)this.opt("desc");
        requestId = (String)this.opt("requestId");

        return new InterfaceJsonVOBuilder(type, code, params, returnValue, desc, requestId);
    }

    public static class InterfaceJsonVOBuilder {
        private String type;
        private String code;
        private JSONObject params;
        private String returnValue;
        private String desc;
        private String requestId;

        private InterfaceJsonVOBuilder() {

        }

        /**
         * Unlike the error builder's copy constructor, this one keeps the passed type as it is.
         */
        private InterfaceJsonVOBuilder(String type, String code, JSONObject params, String returnValue, String desc, String requestId) {
            this.type = type;
            this.code = code;
            this.params = params;
            this.returnValue = returnValue;
            this.desc = desc;
            this.requestId = requestId;
        }

        /**
         * CType, SType and NType each overwrite the type and return this builder, so the last one
         * called before build() wins.
         */
        public InterfaceJsonVOBuilder CType() {
            this.type = "C";
            return this;
        }

        public InterfaceJsonVOBuilder SType() {
            this.type = "S";
            return this;
        }

        public InterfaceJsonVOBuilder NType() {
            this.type = "N";
            return this;
        }

        public InterfaceJsonVOBuilder setType(String type) {
            this.type = type;
            return this;
        }

        public InterfaceJsonVOBuilder setCode(String code) {
            this.code = code;
            return this;
        }

        public InterfaceJsonVOBuilder setParams(JSONObject params) {
            this.params = params;
            return this;
        }

        public InterfaceJsonVOBuilder setParams(String json) {
            try {
                // The text must parse to a JSON object; text that yields an array or a plain value
                // fails the cast, and any failure is logged with params left unchanged.
                this.params = (JSONObject) new JSONTokener(json).nextValue();
            } catch (Exception e) {
                MPSLog.e(e.getMessage());
            }

            return this;
        }

        public InterfaceJsonVOBuilder setReturn(String returnValue) {
            this.returnValue = returnValue;
            return this;
        }

        public InterfaceJsonVOBuilder setReturn(boolean value) {
            if(value) {
                this.returnValue = "true";
            } else {
                this.returnValue = "false";
            }
            return this;
        }

        public InterfaceJsonVOBuilder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public InterfaceJsonVOBuilder setRequestId(Long id) {
            // A null Long becomes the text "null" through String.valueOf(Object), so requestId is
            // then written rather than left out.
            this.requestId = String.valueOf(id);
            return this;
        }

        public InterfaceJsonVOBuilder setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        public InterfaceJsonVO build() {
            // Each call builds a new object from the current fields, so one builder can be reused.
            return new InterfaceJsonVO(type, code, params, returnValue, desc, requestId);
        }

    }

}
