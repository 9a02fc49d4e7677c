package android.support.v7.app.b;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ListAdapter;

/**
 * Stand-in for the obfuscated appcompat alert-dialog builder; hands on to the framework's builder.
 */
public class a_2 {
    private final AlertDialog.Builder builder;

    public a_2(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public a_2 a(CharSequence title) {
        builder.setTitle(title);
        return this;
    }

    public a_2 b(CharSequence message) {
        builder.setMessage(message);
        return this;
    }

    public a_2 a(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(text, listener);
        return this;
    }

    public a_2 b(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public a_2 a(ListAdapter adapter, DialogInterface.OnClickListener listener) {
        builder.setAdapter(adapter, listener);
        return this;
    }

    public AlertDialog c() {
        return builder.show();
    }
}
