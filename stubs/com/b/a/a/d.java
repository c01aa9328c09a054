// Stand-in for a floating action menu library (its names kept as the app calls them): the menu. A tap on
// the main button opens it, placing the sub buttons on an arc around the main button, or closes it.
package com.b.a.a;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

public class d implements View.OnClickListener {
    private final ViewGroup content;
    private final View mainButton;
    private final List<View> subButtons;
    private final int startAngle;
    private final int endAngle;
    private final int radius;
    private boolean open;

    d(Activity activity, View mainButton, List<View> subButtons, int startAngle, int endAngle, int radius) {
        this.content = (ViewGroup) activity.findViewById(android.R.id.content);
        this.mainButton = mainButton;
        this.subButtons = subButtons;
        this.startAngle = startAngle;
        this.endAngle = endAngle;
        this.radius = radius;
        mainButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (open) {
            b();
        } else {
            a();
        }
    }

    /** Opens the menu: the sub buttons appear from the start to the end angle, at the radius. */
    void a() {
        float centerX = mainButton.getLeft() + mainButton.getWidth() / 2f;
        float centerY = mainButton.getTop() + mainButton.getHeight() / 2f;
        int count = subButtons.size();
        for (int i = 0; i < count; i++) {
            View sub = subButtons.get(i);
            double angle = Math.toRadians(count == 1 ? startAngle
                    : startAngle + (endAngle - startAngle) * i / (double) (count - 1));
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sub.getLayoutParams();
            params.gravity = Gravity.TOP | Gravity.LEFT;
            params.leftMargin = (int) (centerX + radius * Math.cos(angle) - params.width / 2f);
            params.topMargin = (int) (centerY + radius * Math.sin(angle) - params.height / 2f);
            content.addView(sub, params);
        }
        open = true;
    }

    /** Closes the menu: the sub buttons go. */
    public void b() {
        for (View sub : subButtons) {
            content.removeView(sub);
        }
        open = false;
    }
}
