package android.support.v4.b;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the obfuscated support fragment: support-v4's Fragment, whose onCreate runs c(Bundle)
 * and whose onCreateView runs a(LayoutInflater, ViewGroup, Bundle), so the app's overrides run.
 */
public class k extends Fragment {
    public void c(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        c(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }
}
