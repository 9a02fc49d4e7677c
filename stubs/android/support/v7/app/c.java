package android.support.v7.app;

import android.support.v4.app.FragmentActivity;
import android.support.v4.b.p;

/**
 * Stand-in for the obfuscated appcompat activity base: a support-v4 FragmentActivity whose e()
 * hands out the fragment manager.
 */
public class c extends FragmentActivity {
    public p e() {
        return new p(getSupportFragmentManager());
    }
}
