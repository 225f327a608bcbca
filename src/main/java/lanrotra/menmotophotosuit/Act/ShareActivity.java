/*
 * Shows the bitmap that the save screen left in its static resultBitmap field. A tap on the share
 * button offers the saved JPEG at AppConfig.savedImagePath to other apps through the system
 * chooser. Both static values are read as they stand, so they must be set before this screen
 * starts.
 */
package lanrotra.menmotophotosuit.Act;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

import lanrotra.menmotophotosuit.R;
import lanrotra.menmotophotosuit.splashexitdemonew.AppConfig;

public class ShareActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView savedImage, shareButton;

    private void bindViews() {
        savedImage = (ImageView) findViewById(R.id.share_image);
        savedImage.setImageBitmap(SaveActivity.resultBitmap);
        shareButton = (ImageView) findViewById(R.id.share_button);
        shareButton.setOnClickListener(this);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        bindViews();
    }

    public void onClick(View v) {
        // The saved JPEG goes out as a file:// URI, which target SDK 22 allows.
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(AppConfig.savedImagePath)));
        // The chooser asks for a target on every tap instead of reusing a remembered default.
        startActivity(Intent.createChooser(share, "Share image"));
    }
}
