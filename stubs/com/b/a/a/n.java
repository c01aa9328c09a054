// Stand-in for a floating action menu library (its names kept as the app calls them): builds sub buttons.
package com.b.a.a;

import android.app.Activity;
import android.view.View;

public class n {
    private final Activity activity;
    private View icon;

    public n(Activity activity) {
        this.activity = activity;
    }

    public n a(View icon) {
        this.icon = icon;
        return this;
    }

    public m a() {
        return new m(activity, icon);
    }
}
