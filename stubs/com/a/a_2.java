// Stand-in for a rating prompt library (its names kept as the app calls them). It counts launches and, once
// enough have passed, asks for a star rating: a good one opens the app's store page, a low one a mail.
package com.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.RatingBar;

public class a_2 implements RatingBar.OnRatingBarChangeListener {
    private final Context context;
    private final String email;
    private boolean mailOnLowRating;
    private int minStars;
    private AlertDialog dialog;

    public a_2(Context context, String email) {
        this.context = context;
        this.email = email;
    }

    public a_2 a(boolean mailOnLowRating) {
        this.mailOnLowRating = mailOnLowRating;
        return this;
    }

    public a_2 b(int minStars) {
        this.minStars = minStars;
        return this;
    }

    /** Counts this call as a launch and shows the prompt once the count has reached launches. */
    public void a(int launches) {
        SharedPreferences prefs = context.getSharedPreferences("rating_prompt", Context.MODE_PRIVATE);
        int count = prefs.getInt("launches", 0) + 1;
        prefs.edit().putInt("launches", count).apply();
        if (count >= launches) {
            RatingBar ratingBar = new RatingBar(context);
            ratingBar.setNumStars(5);
            ratingBar.setStepSize(1);
            ratingBar.setOnRatingBarChangeListener(this);
            dialog = new AlertDialog.Builder(context)
                    .setTitle("Rate this app")
                    .setView(ratingBar)
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        dialog.dismiss();
        if (rating >= minStars) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + context.getPackageName())));
        } else if (mailOnLowRating) {
            context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)));
        }
    }
}
