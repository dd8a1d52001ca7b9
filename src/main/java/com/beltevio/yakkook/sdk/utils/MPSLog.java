package com.beltevio.yakkook.sdk.utils;

import com.bravefen.device.dofit.utils.DFLog;

/**
 * Checker SDK LOG: the band SDK's logger.
 */
public class MPSLog extends DFLog {
}
