// Stand-in for an outside colour picker library, which no registry here serves, under the short names
// that EditActivity calls.
package com.a.a.a;

import android.content.DialogInterface;

// The positive button's listener: the selected colour, and all the selected colours.
public interface a {
    void a(DialogInterface dialog, int color, Integer[] colors);
}
