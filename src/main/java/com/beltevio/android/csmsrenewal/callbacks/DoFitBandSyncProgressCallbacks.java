package com.beltevio.android.csmsrenewal.callbacks;

import com.beltevio.android.csmsrenewal.enums.DoFitBandDataSyncType;

/**
 * Subclasses must implement start and end; onProgress does nothing unless it is overridden.
 */
abstract public class DoFitBandSyncProgressCallbacks {

    public abstract void onProgressStart(DoFitBandDataSyncType type);

    public void onProgress(DoFitBandDataSyncType type, int remainDataCount) {

    }

    public abstract void onProgressEnd(DoFitBandDataSyncType type);

}
