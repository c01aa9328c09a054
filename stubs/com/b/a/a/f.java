// Stand-in for a floating action menu library (its names kept as the app calls them): builds the menu.
package com.b.a.a;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class f {
    private final Activity activity;
    private final List<View> subButtons = new ArrayList<View>();
    private int startAngle;
    private int endAngle;
    private int radius;
    private View mainButton;

    public f(Activity activity) {
        this.activity = activity;
    }

    public f a(View subButton) {
        subButtons.add(subButton);
        return this;
    }

    public f a(int startAngle) {
        this.startAngle = startAngle;
        return this;
    }

    public f b(int endAngle) {
        this.endAngle = endAngle;
        return this;
    }

    public f c(int radius) {
        this.radius = radius;
        return this;
    }

    public f b(View mainButton) {
        this.mainButton = mainButton;
        return this;
    }

    public d a() {
        return new d(activity, mainButton, subButtons, startAngle, endAngle, radius);
    }
}
