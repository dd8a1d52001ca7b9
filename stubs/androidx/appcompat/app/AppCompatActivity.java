// Stand-in for androidx.appcompat's AppCompatActivity (the real one needs the Theme.AppCompat resources):
// a plain Activity that hands out its FragmentManager.
package androidx.appcompat.app;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

public class AppCompatActivity extends Activity {
    /**
     * Has no methods, unlike AndroidX's working FragmentManager.
     */
    private final FragmentManager fragmentManager = new FragmentManager();

    public FragmentManager getSupportFragmentManager() {
        return fragmentManager;
    }
}
