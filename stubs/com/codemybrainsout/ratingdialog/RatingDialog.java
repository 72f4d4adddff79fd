/*
 * STAND-IN, not the real library: a small rating dialog written for this project (the library is
 * not served here), with only the members the app calls. It shows a title, five stars and two
 * buttons. A rating at or above the threshold goes to the threshold listener; a lower one opens a
 * feedback field whose text goes to the form listener. "Never" stops the prompts counted by
 * session(); session(n) shows the dialog on every n-th show() only.
 */
package com.codemybrainsout.ratingdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

public class RatingDialog extends Dialog {
    private static final String PREFERENCES = "RatingDialog";
    private static final String KEY_SESSIONS = "sessions";
    private static final String KEY_NEVER = "never";

    private final Builder builder;
    private final SharedPreferences preferences;

    private RatingDialog(Context context, final Builder builder) {
        super(context);
        this.builder = builder;
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setText(builder.title);
        RatingBar ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        final EditText feedback = new EditText(context);
        final Button submit = new Button(context);
        submit.setText(android.R.string.ok);
        Button positive = new Button(context);
        positive.setText(builder.positiveText);
        Button negative = new Button(context);
        negative.setText(builder.negativeText);
        title.setTextColor(ContextCompat.getColor(context, builder.titleColor));
        positive.setTextColor(ContextCompat.getColor(context, builder.positiveColor));
        negative.setTextColor(ContextCompat.getColor(context, builder.negativeColor));
        if (Build.VERSION.SDK_INT >= 21) {
            ratingBar.setProgressTintList(ColorStateList.valueOf(ContextCompat.getColor(context, builder.ratingBarColor)));
        }
        feedback.setVisibility(View.GONE);
        submit.setVisibility(View.GONE);
        layout.addView(title);
        // At its own width the bar draws just its five stars, so a tap on one gives its number.
        layout.addView(ratingBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.addView(feedback);
        layout.addView(submit);
        layout.addView(positive);
        layout.addView(negative);
        setContentView(layout);

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
                // The threshold listener is called without a null check, so in this stub a dialog
                // built without onThresholdCleared fails when the user gives a high rating. The
                // library instead opens the app's store page by default when no listener is set.
                if (rating >= builder.threshold) {
                    builder.thresholdClearedListener.onThresholdCleared(RatingDialog.this, rating, true);
                } else if (rating > 0) {
                    feedback.setVisibility(View.VISIBLE);
                    submit.setVisibility(View.VISIBLE);
                }
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This stub passes on any text, including an empty one. The library shakes an
                // empty feedback field and does not submit it.
                builder.formListener.onFormSubmitted(feedback.getText().toString());
                dismiss();
            }
        });
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preferences.edit().putBoolean(KEY_NEVER, true).apply();
                dismiss();
            }
        });
    }

    /**
     * Counts the session; with session(n) above 1 the dialog shows only on every n-th call and
     * never after "Never".
     */
    @Override
    public void show() {
        if (builder.session > 1) {
            int sessions = preferences.getInt(KEY_SESSIONS, 0) + 1;
            preferences.edit().putInt(KEY_SESSIONS, sessions).apply();
            if (sessions % builder.session != 0 || preferences.getBoolean(KEY_NEVER, false)) {
                return;
            }
        }
        super.show();
    }

    public static class Builder {

        public interface RatingThresholdClearedListener {
            void onThresholdCleared(RatingDialog ratingDialog, float rating, boolean thresholdCleared);
        }

        public interface RatingDialogFormListener {
            void onFormSubmitted(String feedback);
        }

        private final Context context;
        private int session = 1;
        private float threshold = 4;
        private String title;
        private String positiveText;
        private String negativeText;
        private int titleColor;
        private int positiveColor;
        private int negativeColor;
        private int ratingBarColor;
        private RatingThresholdClearedListener thresholdClearedListener;
        private RatingDialogFormListener formListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder session(int session) {
            this.session = session;
            return this;
        }

        public Builder threshold(float threshold) {
            this.threshold = threshold;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder titleTextColor(int colorRes) {
            this.titleColor = colorRes;
            return this;
        }

        public Builder positiveButtonText(String text) {
            this.positiveText = text;
            return this;
        }

        public Builder negativeButtonText(String text) {
            this.negativeText = text;
            return this;
        }

        public Builder positiveButtonTextColor(int colorRes) {
            this.positiveColor = colorRes;
            return this;
        }

        public Builder negativeButtonTextColor(int colorRes) {
            this.negativeColor = colorRes;
            return this;
        }

        public Builder ratingBarColor(int colorRes) {
            this.ratingBarColor = colorRes;
            return this;
        }

        public Builder onThresholdCleared(RatingThresholdClearedListener listener) {
            this.thresholdClearedListener = listener;
            return this;
        }

        public Builder onRatingBarFormSumbit(RatingDialogFormListener listener) {
            this.formListener = listener;
            return this;
        }

        public RatingDialog build() {
            return new RatingDialog(context, this);
        }
    }
}
