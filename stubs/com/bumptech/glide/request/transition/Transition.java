// Stand-in for Glide's Transition.
package com.bumptech.glide.request.transition;

public interface Transition<R> {
}
