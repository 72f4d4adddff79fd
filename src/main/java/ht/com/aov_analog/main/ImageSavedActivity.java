/*
 * Shows the image the editor saved and offers closing, starting over from StartActivity, sharing
 * the file and rating the app. The path arrives in the RESULT_IMAGE_PATH extra and is used both
 * for the preview and for sharing. A rating prompt opens by itself on create unless the device is
 * offline or the preferences already hold the rated marker; the rate button builds the same dialog
 * without those checks. Every listener in both dialogs writes the marker to "imgLyPreferences", so
 * the automatic prompt stops for good. A rating that clears the threshold of 3 opens the store
 * page, while feedback from the form goes out by email.
 */
package ht.com.aov_analog.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.codemybrainsout.ratingdialog.RatingDialog;

import ht.com.aov_analog.PESDK;
import ht.com.aov_analog.R;
import ht.com.aov_analog.sdk.decoder.ImageSource;
import ht.com.aov_analog.sdk.utils.BitmapFactoryUtils;
import ht.com.aov_analog.ui.widgets.ImageSourceView;

import java.io.File;

public class ImageSavedActivity extends AppCompatActivity {

    private ImageView previewImageView;

    private Button createNewButton;
    private ImageSourceView cancelButton;
    private ImageSource cancelIcon;
    private Button shareButton, rateButton;
    private String resultPath;
    /**
     * Marker stored under Constant.keyRate; openDialogRate compares against it ignoring case.
     */
    private String valueRated = "rated";
    /**
     * Kept so the anonymous listeners can reach the activity as a Context.
     */
    private Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_saved);
        this.context = this;
        // May be null if the extra is missing; the share button checks for that.
        this.resultPath = getIntent().getStringExtra("RESULT_IMAGE_PATH");
        this.previewImageView = (ImageView) findViewById(R.id.previewImageView);
        // The screen width in pixels is passed as the target size for decoding the saved file.
        this.previewImageView.setImageBitmap(BitmapFactoryUtils.decodeFile(resultPath,
                getResources().getDisplayMetrics().widthPixels, false));
        this.cancelIcon = ImageSource.create(R.drawable.imgly_icon_cancel);
        this.cancelButton = (ImageSourceView) findViewById(R.id.cancelButton);
        this.cancelButton.setImageSource(cancelIcon);
        this.createNewButton = (Button) findViewById(R.id.button_create_new);
        this.shareButton = (Button)findViewById(R.id.button_share);
        this.rateButton = (Button) findViewById(R.id.button_rate);
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        this.createNewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ImageSavedActivity.this, StartActivity.class);
                // CLEAR_TASK needs NEW_TASK to take effect; together they empty the task, so back
                // does not return here or to the editor.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
                startActivity(intent);
            }
        });
        this.shareButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(resultPath != null) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    Uri uri = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                        uri = FileProvider.getUriForFile(ImageSavedActivity.this,"ht.com.lol_camera.provider", new File(resultPath));
                    }else {
                        uri = Uri.fromFile(new File(resultPath));
                    }
                    // Lets the receiving app read the content URI without a permission of its own.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.setType("image/png");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(Intent.createChooser(shareIntent, "Share Image"));
                }
            }
        });
        this.rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the automatic prompt, this builder sets no session count and skips the
                // online and rated checks, so it shows on every tap.
                final RatingDialog.Builder builder = new RatingDialog.Builder(ImageSavedActivity.this)
                        .threshold(3)
                        .title("If you enjoy using our app, would you mind taking a moment to rate it? Thanks for your support!")
                        .titleTextColor(R.color.black)
                        .positiveButtonText("Maybe Later")
                        .negativeButtonText("Never")
                        .positiveButtonTextColor(R.color.imgly_pink_background)
                        .negativeButtonTextColor(R.color.grey_500)
                        .ratingBarColor(R.color.imgly_yellow_background)
                        .onThresholdCleared(new RatingDialog.Builder.RatingThresholdClearedListener() {
                            @Override
                            public void onThresholdCleared(RatingDialog ratingDialog, float rating, boolean thresholdCleared) {
                                SharedPreferences preferences = PESDK.getAppContext().getSharedPreferences("imgLyPreferences",
                                        Context.MODE_PRIVATE);
                                // Saving the marker stops openDialogRate from prompting again on
                                // later visits.
                                preferences.edit().putString(Constant.keyRate, valueRated).apply();
                                ratingDialog.dismiss();
                                Constant.openRateScreen(context, context.getPackageName());
                            }
                        })
                        .onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener() {
                            @Override
                            public void onFormSubmitted(String feedback) {
                                SharedPreferences preferences = PESDK.getAppContext().getSharedPreferences("imgLyPreferences",
                                        Context.MODE_PRIVATE);
                                preferences.edit().putString(Constant.keyRate, valueRated).apply();
                                openEmail(feedback);
                            }
                        })
                        ;
                final RatingDialog ratingDialog = builder.build();
                ratingDialog.show();
            }
        });
        // Runs at each creation of this screen; the checks inside decide whether anything appears.
        openDialogRate();
    }

    private void openDialogRate() {
        // No prompt offline; the dialog leads to the store page or an email.
        if(!Constant.isOnline(context))
            return;
        SharedPreferences preferences = PESDK.getAppContext().getSharedPreferences("imgLyPreferences",
                Context.MODE_PRIVATE);
        String value = preferences.getString(Constant.keyRate, "");
        // The empty default means the user has not rated, so the prompt continues.
        if(value.equalsIgnoreCase(valueRated)) return;
        final RatingDialog.Builder builder = new RatingDialog.Builder(this)
                .session(5)
                .threshold(3)
                .title("If you enjoy using our app, would you mind taking a moment to rate it? Thanks for your support!")
                .titleTextColor(R.color.black)
                .positiveButtonText("Maybe Later")
                .negativeButtonText("Never")
                .positiveButtonTextColor(R.color.imgly_pink_background)
                .negativeButtonTextColor(R.color.grey_500)
                .ratingBarColor(R.color.imgly_yellow_background)
                .onThresholdCleared(new RatingDialog.Builder.RatingThresholdClearedListener() {
                    @Override
                    public void onThresholdCleared(RatingDialog ratingDialog, float rating, boolean thresholdCleared) {
                        SharedPreferences preferences = PESDK.getAppContext().getSharedPreferences("imgLyPreferences",
                                Context.MODE_PRIVATE);
                        preferences.edit().putString(Constant.keyRate, valueRated).apply();
                        ratingDialog.dismiss();
                        Constant.openRateScreen(context, context.getPackageName());
                    }
                })
                .onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener() {
                    @Override
                    public void onFormSubmitted(String feedback) {
                        SharedPreferences preferences = PESDK.getAppContext().getSharedPreferences("imgLyPreferences",
                                Context.MODE_PRIVATE);
                        preferences.edit().putString(Constant.keyRate, valueRated).apply();
                        openEmail(feedback);
                    }
                })
                ;
        final RatingDialog ratingDialog = builder.build();
        ratingDialog.show();
    }
    private void openEmail(String message) {
        Intent intent2 = new Intent(Intent.ACTION_SENDTO);
        intent2.setData(Uri.parse("mailto:" + "feedback@studio.example")); // only email apps should handle this
        intent2.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
        intent2.putExtra(Intent.EXTRA_TEXT, message);
        // The chooser lets the user pick the email app for the feedback.
        startActivity(Intent.createChooser(intent2, "Send email..."));
    }
}
