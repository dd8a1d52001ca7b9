/*
 * Immutable record of a DCS operation: its opcode, its return code and a message.
 */
package com.bravefen.device.dofit.data;

import com.bravefen.device.dofit.enums.DCSOPCode;
import com.bravefen.device.dofit.enums.DCSReturnCode;

import lombok.Getter;

public class DCSResult {

    @Getter
    private DCSOPCode dcsOPCode;
    private DCSReturnCode dcsReturnCode;
    @Getter
    private String returnMessage;


    public DCSResult(DCSOPCode dcsOPCode, DCSReturnCode dcsReturnCode, String returnMessage) {
        this.dcsOPCode = dcsOPCode;
        this.dcsReturnCode = dcsReturnCode;
        this.returnMessage = returnMessage;
    }

    /**
     * Hand-written getter, so callers must use getDCSReturnCode rather than Lombok's
     * getDcsReturnCode spelling.
     */
    public DCSReturnCode getDCSReturnCode() {
        return dcsReturnCode;
    }
}
