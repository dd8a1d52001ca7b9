// Stand-in for Glide's ObjectKey.
package com.bumptech.glide.signature;

import com.bumptech.glide.load.Key;

/**
 * Lacks Glide's value equality.
 */
public class ObjectKey implements Key {
    private final Object object;

    public ObjectKey(Object object) {
        this.object = object;
    }
}
