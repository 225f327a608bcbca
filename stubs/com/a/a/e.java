// Stand-in for an outside colour picker library, which no registry here serves, under the short names
// that EditActivity calls.
package com.a.a;

// Told of each colour that a touch selects.
public interface e {
    void a(int color);
}
