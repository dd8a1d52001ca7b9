/*
 * Builds the error message for the app interface as a JSONObject with keys type, code, status,
 * params, return, desc and, when set, requestId. Builder() starts a builder with every field null;
 * the setters chain, and build() hands the fields to the private constructor, which puts them one
 * by one. newBuilder() reads a built object's keys back into a new builder whose type is forced to
 * "E", so a copy can be changed and rebuilt. Android's JSONObject.put drops a key whose value is
 * null, so unset fields are absent.
 */
package com.beltevio.android.csmsrenewal.datas;

import android.util.Log;

import com.beltevio.android.csmsrenewal.utils.MPSLog;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class InterfaceErrorJsonVO extends JSONObject {

    /**
     * If a put throws JSONException, the message is logged and the object keeps only the keys put
     * before it.
     */
    private InterfaceErrorJsonVO(String type, String code, String status, JSONObject params, String returnValue, String desc, String requestId) {
        super();
        try {
            this.put("type", type);
            this.put("code", code);
            this.put("status", status);
            this.put("params", params);
            this.put("return", returnValue);
            this.put("desc", desc);

            if(requestId != null) {
                this.put("requestId", requestId);
            }
        } catch (JSONException e) {
            Log.e("InterfaceErrorJsonVO", e.getMessage());
        }
    }

    /**
     * Every field starts null, so calling build() at once gives an object with no keys.
     */
    public static InterfaceErrorJsonVOBuilder Builder() {
        return new InterfaceErrorJsonVOBuilder();
    }

    /**
     * Every value is read back with opt(): a key that put() left out (a null value) stays null
     * in the copy, and the fields after it are still copied.
     */
    public InterfaceErrorJsonVOBuilder newBuilder() {
        String type = null;
        String code = null;
        String status = null;
        JSONObject params = null;
        String returnValue = null;
        String requestId = null;
        String desc = null;

        // Each key must hold a String (params a JSONObject), as the setters store them; another
        // type under a key makes the cast throw ClassCastException.
        type = (String)this.opt("type");
        code = (String)this.opt("code");
        status = (String)this.opt("status");
        params = (JSONObject)this.opt("params");
        returnValue = (String)this.opt("return");
        desc = (String)this.opt("desc");
        requestId = (String)this.opt("requestId");

        return new InterfaceErrorJsonVOBuilder(type, code, status, params, returnValue, desc, requestId);
    }


    public static class InterfaceErrorJsonVOBuilder {
        private String type;
        private String code;
        private String status;
        private JSONObject params;
        private String returnValue;
        private String desc;
        private String requestId;

        private InterfaceErrorJsonVOBuilder() {

        }

        // The passed type is ignored; a copied error builder is always of type "E".
        private InterfaceErrorJsonVOBuilder(String type, String code, String status, JSONObject params, String returnValue, String desc, String requestId) {
            this.type = this.EType().type;
            this.code = code;
            this.status = status;
            this.params = params;
            this.returnValue = returnValue;
            this.desc = desc;
            this.requestId = requestId;
        }

        public InterfaceErrorJsonVOBuilder EType() {
            this.type = "E";
            return this;
        }

        public InterfaceErrorJsonVOBuilder setType(String type) {
            this.type = type;
            return this;
        }

        public InterfaceErrorJsonVOBuilder setCode(String code) {
            this.code = code;
            return this;
        }

        public InterfaceErrorJsonVOBuilder setStatus(String status) {
            this.status = status;
            return this;
        }

        public InterfaceErrorJsonVOBuilder setParams(JSONObject params) {
            this.params = params;
            return this;
        }

        public InterfaceErrorJsonVOBuilder setParams(String json) {
            try {
                // The text must parse to a JSON object: {"a":1} gives a JSONObject, while [1]
                // yields a JSONArray whose cast fails; any failure is logged and params keeps its
                // earlier value.
                this.params = (JSONObject) new JSONTokener(json).nextValue();
            } catch (Exception e) {
                MPSLog.e(e.getMessage());
            }

            return this;
        }

        public InterfaceErrorJsonVOBuilder setReturn(String returnValue) {
            this.returnValue = returnValue;
            return this;
        }

        public InterfaceErrorJsonVOBuilder setReturn(boolean value) {
            if(value) {
                // Stores the flag as the text "true" or "false", so the return key always holds a
                // String, which newBuilder's cast expects.
                this.returnValue = "true";
            } else {
                this.returnValue = "false";
            }
            return this;
        }

        public InterfaceErrorJsonVOBuilder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public InterfaceErrorJsonVOBuilder setRequestId(Long id) {
            // String.valueOf on a Long uses the Object overload, so 42 gives "42" and a null id
            // gives the text "null", which is then written under requestId.
            this.requestId = String.valueOf(id);
            return this;
        }

        public InterfaceErrorJsonVOBuilder setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        public InterfaceErrorJsonVO build() {
            return new InterfaceErrorJsonVO(type, code, status, params, returnValue, desc, requestId);
        }

    }

}
