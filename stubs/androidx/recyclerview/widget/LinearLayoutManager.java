// Stand-in for androidx.recyclerview's LinearLayoutManager: RecyclerView's stand-in always stacks vertically.
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    /**
     * Ignores the context and lays nothing out, unlike the real class.
     */
    public LinearLayoutManager(Context context) {
    }
}
