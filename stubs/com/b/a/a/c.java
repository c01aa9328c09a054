// Stand-in for a floating action menu library (its names kept as the app calls them): a sub button's size.
package com.b.a.a;

import android.widget.FrameLayout;

public class c extends FrameLayout.LayoutParams {
    public c(int width, int height) {
        super(width, height);
    }
}
