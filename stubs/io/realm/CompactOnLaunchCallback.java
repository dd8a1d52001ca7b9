// Stand-in for Realm's CompactOnLaunchCallback.
package io.realm;

public interface CompactOnLaunchCallback {
    boolean shouldCompact(long totalBytes, long usedBytes);
}
