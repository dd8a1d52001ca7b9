// Stand-in for Matisse (not served): the thumbnail loader the picker is given.
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
