/*
 * Immutable pair of an ANSReturnCode and a message, set once by the constructor and read through
 * the generated getters.
 */
package com.bravefen.device.dofit.data;

import com.bravefen.device.dofit.enums.ANSReturnCode;

import lombok.Getter;

public class ANSResult {

    @Getter
    private ANSReturnCode ansReturnCode;
    @Getter
    private String returnMessage;


    public ANSResult(ANSReturnCode returnCode, String returnMessage) {
        this.ansReturnCode = returnCode;
        this.returnMessage = returnMessage;
    }
}
