/*
 * Lets the user cut a freehand region out of the photo held in EditActivity's static pickedBitmap
 * and hands the cut-out on to the erase screen. The photo comes in and the result goes out through
 * that same static field, and a successful crop overwrites it before the erase screen starts.
 * Reset only clears the drawn outline. Done with no usable outline shows a toast and keeps this
 * screen open.
 */
package lanrotra.menmotophotosuit.FreeHandCrop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import lanrotra.menmotophotosuit.Act.EditActivity;
import lanrotra.menmotophotosuit.Act.EraseActivity;
import lanrotra.menmotophotosuit.R;

public class CropImgActivity extends AppCompatActivity implements View.OnClickListener {
    CropView cropView;
    ImageView cropButton, resetButton;

    private void bindViews() {
        // CropView reads pickedBitmap once, here, so the field must already hold a photo when this
        // screen is created.
        cropView = new CropView(this, EditActivity.pickedBitmap);
        ((FrameLayout) findViewById(R.id.crop_area)).addView(cropView);
        cropButton = (ImageView) findViewById(R.id.crop_done);
        cropButton.setOnClickListener(this);
        resetButton = (ImageView) findViewById(R.id.crop_reset);
        resetButton.setOnClickListener(this);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        bindViews();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.crop_done:
                Bitmap cropped = cropView.crop();
                // Null means the outline was empty or enclosed no pixel of the photo, so nothing
                // is passed on.
                if (cropped == null) {
                    Toast.makeText(getApplicationContext(), "please draw round the face first", Toast.LENGTH_SHORT).show();
                    return;
                }
                EditActivity.pickedBitmap = cropped;
                // EraseActivity answers EditActivity's request 6 in this screen's place.
                Intent intent = new Intent(this, EraseActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                startActivity(intent);
                // Finishing after forwarding leaves no crop screen beneath the erase screen, so
                // going back returns to the screen that started this one.
                finish();
                return;
            case R.id.crop_reset:
                cropView.reset();
                return;
            default:
                return;
        }
    }
}
