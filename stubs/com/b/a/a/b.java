// Stand-in for a floating action menu library (its names kept as the app calls them): builds the main
// button and adds it to a corner of the activity's content frame.
package com.b.a.a;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class b {
    // Positions 0 to 3: bottom left, top left, top right, bottom right.
    private static final int[] CORNERS = {Gravity.BOTTOM | Gravity.LEFT, Gravity.TOP | Gravity.LEFT,
            Gravity.TOP | Gravity.RIGHT, Gravity.BOTTOM | Gravity.RIGHT};
    private final Activity activity;
    private int position;
    private View icon;

    public b(Activity activity) {
        this.activity = activity;
    }

    public b b(int position) {
        this.position = position;
        return this;
    }

    public b a(View icon) {
        this.icon = icon;
        return this;
    }

    public a_2 a() {
        a_2 button = new a_2(activity, icon);
        int size = (int) (56 * activity.getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, CORNERS[position % 4]);
        params.setMargins(size / 4, size / 4, size / 4, size / 4);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(button, params);
        return button;
    }
}
