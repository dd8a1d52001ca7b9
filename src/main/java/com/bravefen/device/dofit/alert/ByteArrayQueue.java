/*
 * Holds one process-wide list of byte arrays, created lazily through a holder class, that callers
 * fill with add and drain with take.
 */
package com.bravefen.device.dofit.alert;

import java.util.ArrayList;

public class ByteArrayQueue {

  private ArrayList<byte[]> buffers;

  private ByteArrayQueue() {

    buffers = new ArrayList<>();
  }

  public static ByteArrayQueue getInstance() {

    return InstanceHolder.instance;
  }

  public void add(byte[] buffer) {

    buffers.add(buffer);
  }

  /**
   * Returns null only when the list is empty; otherwise an index outside 0 to size-1 throws
   * IndexOutOfBoundsException from ArrayList. The returned entry is removed.
   */
  public byte[] take(int index) {

    if (buffers.size() > 0) {

      byte[] temp = buffers.get(index);
      buffers.remove(index);
      return temp;
    }

    return null;
  }

  public boolean hasData() {

    return !buffers.isEmpty();
  }

  private static class InstanceHolder {

    private static final ByteArrayQueue instance = new ByteArrayQueue();
  }
}
