/*
 * Bundles the opcode, return code and message of one device-control result. The constructor sets
 * all three and there are no setters, so an instance does not change after creation.
 */
package com.beltevio.yakkook.sdk.data;

import com.beltevio.yakkook.sdk.enums.DCSOPCode;
import com.beltevio.yakkook.sdk.enums.DCSReturnCode;

/**
 * Device Control Service를 통하여 얻는 데이터 중 result 값에 대한 정보
 */
public class DCSResult {

    private DCSOPCode dcsOPCode;
    private String returnMessage;
    private DCSReturnCode dcsReturnCode;

    public DCSOPCode getDcsOPCode() {
        return dcsOPCode;
    }

    public String getReturnMessage() {
        return returnMessage;
    }

    public DCSReturnCode getDCSReturnCode() {
        return dcsReturnCode;
    }

    /**
     * Takes the return code before the message, which differs from the order the fields are
     * declared in.
     */
    public DCSResult(DCSOPCode dcsOPCode, DCSReturnCode dcsReturnCode, String returnMessage) {
        this.dcsOPCode = dcsOPCode;
        this.dcsReturnCode = dcsReturnCode;
        this.returnMessage = returnMessage;
    }
}
