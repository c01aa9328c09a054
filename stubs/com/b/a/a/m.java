// Stand-in for a floating action menu library (its names kept as the app calls them): a sub button.
package com.b.a.a;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class m extends FrameLayout {
    m(Context context, View icon) {
        super(context);
        addView(icon, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
