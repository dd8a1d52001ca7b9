// Stand-in for Glide's cache key.
package com.bumptech.glide.load;

public interface Key {
}
