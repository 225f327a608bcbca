// Stand-in for an outside colour picker library, which no registry here serves, under the short names
// that EditActivity calls.
package com.a.a.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.a.a.c_2;
import com.a.a.e;

// Builds the colour picker dialog.
public class b {
    private final AlertDialog.Builder builder;
    private final c_2 wheel;

    private b(Context context) {
        builder = new AlertDialog.Builder(context);
        wheel = new c_2(context);
    }

    public static b a(Context context) {
        return new b(context);
    }

    // title
    public b a(String title) {
        builder.setTitle(title);
        return this;
    }

    // initial colour
    public b a(int color) {
        wheel.selectedColor = color;
        return this;
    }

    // wheel type: CIRCLE is the only one there is
    public b a(c_2.a type) {
        return this;
    }

    // density: the number of rings of colours
    public b b(int density) {
        wheel.density = density;
        return this;
    }

    // colour touched
    public b a(e listener) {
        wheel.listener = listener;
        return this;
    }

    // positive button, handed the selected colour
    public b a(String text, final a listener) {
        builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.a(dialog, wheel.selectedColor, new Integer[]{wheel.selectedColor});
            }
        });
        return this;
    }

    // negative button
    public b a(String text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    // build
    public AlertDialog a() {
        builder.setView(wheel);
        return builder.create();
    }
}
