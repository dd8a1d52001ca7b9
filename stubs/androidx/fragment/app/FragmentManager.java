// Stand-in for androidx.fragment's FragmentManager (the real library needs its own resources and about twenty AARs):
// the activities only keep the reference; no fragment is added.
package androidx.fragment.app;

/**
 * Empty: unlike AndroidX, it cannot add, find or commit fragments.
 */
public class FragmentManager {
}
