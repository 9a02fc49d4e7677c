package android.support.v4.b;

import android.support.v4.app.FragmentManager;

/**
 * Stand-in for the obfuscated support fragment manager type: carries support-v4's FragmentManager.
 */
public class p {
    public final FragmentManager a;

    public p(FragmentManager manager) {
        a = manager;
    }
}
