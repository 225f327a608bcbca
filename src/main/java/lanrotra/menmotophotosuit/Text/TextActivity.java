/*
 * Turns the typed text, trimmed, into a bitmap just large enough to hold it and returns RESULT_OK.
 * The caller must read the result from the static textBitmap. Empty or blank input shows a toast
 * and keeps the screen open, leaving any earlier textBitmap in place.
 */
package lanrotra.menmotophotosuit.Text;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import lanrotra.menmotophotosuit.R;

public class TextActivity extends AppCompatActivity implements View.OnClickListener {
    // Handed to SaveActivity through this static field rather than the Intent.
    public static Bitmap textBitmap;
    EditText textInput;
    ImageView doneButton;

    private void bindViews() {
        textInput = (EditText) findViewById(R.id.text_input);
        doneButton = (ImageView) findViewById(R.id.text_done);
        doneButton.setOnClickListener(this);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        bindViews();
    }

    public void onClick(View v) {
        String text = textInput.getText().toString().trim();
        if (text.isEmpty()) {
            Toast.makeText(getApplicationContext(), "please type a text first", Toast.LENGTH_SHORT).show();
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(40);
        paint.setColor(0xFFFF5722);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // sized to the text, transparent around it
        int width = (int) Math.ceil(paint.measureText(text));
        // Ascent is negative, so descent - ascent is the full line height: an ascent of -37 and a
        // descent of 10 give 47.
        int height = (int) Math.ceil(metrics.descent - metrics.ascent);
        textBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The baseline sits at -ascent, so the tallest glyphs start at the top edge instead of
        // being cut off above it.
        new Canvas(textBitmap).drawText(text, 0, -metrics.ascent, paint);
        setResult(RESULT_OK);
        finish();
    }
}
