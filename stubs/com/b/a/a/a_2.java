// Stand-in for a floating action menu library (its names kept as the app calls them): the main button.
package com.b.a.a;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class a_2 extends FrameLayout {
    a_2(Context context, View icon) {
        super(context);
        addView(icon);
    }
}
