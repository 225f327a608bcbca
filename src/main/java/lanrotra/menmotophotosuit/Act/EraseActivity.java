/*
 * Hosts the eraser for the shared photo: once layout has run, the photo in
 * EditActivity.pickedBitmap is scaled into an EraseView stacked over a second EraseView used as an
 * overlay. The bottom buttons switch modes, each pairing an EraseView mode number with touch on or
 * off and a seek panel, while Zoom hands touches to the container instead. Seek bars feed offset,
 * radius and threshold to eraseView, and undo and redo run behind a short progress dialog. Save
 * writes eraseView's final bitmap back to EditActivity.pickedBitmap and finishes with RESULT_OK;
 * Back finishes without setting a result.
 */
package lanrotra.menmotophotosuit.Act;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import lanrotra.menmotophotosuit.MyTouch.ImageTouchListener;
import lanrotra.menmotophotosuit.R;
import lanrotra.menmotophotosuit.eraser.BitmapScaler;
import lanrotra.menmotophotosuit.eraser.EraseView;

public class EraseActivity extends AppCompatActivity implements View.OnClickListener {
    private FrameLayout bottomLayer;
    /**
     * Takes the strokes and holds the photo being erased; it is added last to mainRelative, so it
     * is drawn above overlayView.
     */
    private EraseView eraseView;
    /**
     * Second EraseView, kept in mode 5 with touch off and shown only in Restore mode.
     */
    private EraseView overlayView;
    private ImageView backView, saveView, undoButton, redoButton;
    public LinearLayout zoomButton, restoreButton, autoButton, manualButton;
    private ImageView zoomIcon, restoreIcon, autoIcon, manualIcon;
    private RelativeLayout mainRelative;

    private LinearLayout offsetLayout, thresholdLayout;
    private SeekBar radiusSeek, offsetSeek, thresholdSeek, autoOffsetSeek;

    /**
     * Must run after layout, since the scaled size comes from mainRelative's width and height.
     */
    private void initEraseViews(Bitmap bitmap) {
        eraseView = new EraseView(this);
        overlayView = new EraseView(this);
        Bitmap scaledBitmap = BitmapScaler.scaleToFit(bitmap, mainRelative.getWidth(), mainRelative.getHeight());
        eraseView.setImageBitmap(scaledBitmap);
        eraseView.setTouchEnabled(false);
        eraseView.setMode(0);
        eraseView.invalidate();
        // The seek listeners are already attached, so these calls set offset 500 − 300 = 200,
        // radius 18 + 10 = 28 and threshold 20 + 10 = 30 on eraseView, provided each bar's
        // progress actually changes.
        offsetSeek.setProgress(500);
        radiusSeek.setProgress(18);
        thresholdSeek.setProgress(20);

        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.main_rel_parent);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(relativeLayout.getWidth(), relativeLayout.getHeight());
        // Drops earlier children and any scale on the container before stacking overlayView and
        // then eraseView; the later child is drawn on top.
        mainRelative.removeAllViews();
        mainRelative.setScaleX(1.0f);
        mainRelative.setScaleY(1.0f);
        mainRelative.addView(overlayView);
        mainRelative.addView(eraseView);
        // The parent is pinned to the size it has at this moment.
        relativeLayout.setLayoutParams(layoutParams);
        overlayView.setMode(5);
        overlayView.setTouchEnabled(false);
        eraseView.invalidate();
        overlayView.setVisibility(View.GONE);
    }

    private void bindViews() {
        backView = (ImageView) findViewById(R.id.iv_Back);
        backView.setOnClickListener(this);
        saveView = (ImageView) findViewById(R.id.iv_save);
        saveView.setOnClickListener(this);
        zoomButton = (LinearLayout) findViewById(R.id.iv_Zoom);
        zoomButton.setOnClickListener(this);
        restoreButton = (LinearLayout) findViewById(R.id.iv_Restore);
        restoreButton.setOnClickListener(this);
        autoButton = (LinearLayout) findViewById(R.id.iv_Auto);
        autoButton.setOnClickListener(this);
        manualButton = (LinearLayout) findViewById(R.id.iv_Manual);
        manualButton.setOnClickListener(this);
        redoButton = (ImageView) findViewById(R.id.iv_Redo);
        redoButton.setOnClickListener(this);
        undoButton = (ImageView) findViewById(R.id.iv_Undo);
        undoButton.setOnClickListener(this);

        offsetLayout = (LinearLayout) findViewById(R.id.lay_offset_seek);
        radiusSeek = (SeekBar) findViewById(R.id.radius_seekbar);
        offsetSeek = (SeekBar) findViewById(R.id.offset_seekbar);

        thresholdLayout = (LinearLayout) findViewById(R.id.lay_threshold_seek);
        thresholdSeek = (SeekBar) findViewById(R.id.threshold_seekbar);

        autoOffsetSeek = (SeekBar) findViewById(R.id.offset_seekbar1);
        // seek progress is shifted by 300 so that negative offsets can be chosen
        SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                eraseView.setOffset(progress - 300);
                eraseView.invalidate();
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };

        // Both offset bars share one listener, so either one moves eraseView's offset. onClick
        // sets them back to getOffset() + 300 so they show the current value; for example, offset
        // 200 appears as progress 500.
        autoOffsetSeek.setOnSeekBarChangeListener(seekListener);
        offsetSeek.setOnSeekBarChangeListener(seekListener);

        mainRelative = (RelativeLayout) findViewById(R.id.main_rel);
        // post queues initEraseViews behind the pending layout pass, so mainRelative has its real
        // width and height when the photo is scaled. pickedBitmap is read only when the runnable
        // runs.
        mainRelative.post(new Runnable() {
            public void run() {
                initEraseViews(EditActivity.pickedBitmap);
            }
        });

        radiusSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Adding 10 keeps the radius at 10 or more, even at progress 0.
                eraseView.setRadius(progress + 10);
                eraseView.invalidate();
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        thresholdSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Shifted by 10 like the radius, but unlike the other bars this one does not
                // trigger a redraw.
                eraseView.setThreshold(seekBar.getProgress() + 10);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        restoreIcon = (ImageView) findViewById(R.id.image_restore);
        zoomIcon = (ImageView) findViewById(R.id.image_zoom);
        autoIcon = (ImageView) findViewById(R.id.image_auto);
        manualIcon = (ImageView) findViewById(R.id.image_manual);
        bottomLayer = (FrameLayout) findViewById(R.id.bootmlayer);
    }

    /**
     * Called before a mode switch so that only the panel the new mode needs is shown.
     */
    private void hideSeekLayouts() {
        offsetLayout.setVisibility(View.GONE);
        thresholdLayout.setVisibility(View.GONE);
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Auto, Restore and Zoom break out to the final invalidate; every other case returns from
     * inside the switch.
     */
    public void onClick(View view) {
        // showAnim starts 200 px below its final place and slides the bottom panel up, and
        // setFillAfter keeps it there after the animation ends.
        TranslateAnimation showAnim = new TranslateAnimation(0.0f, 0.0f, 200.0f, 0.0f);
        switch (view.getId()) {
            // Auto sets mode 2 with touch on, shows the threshold panel and removes the
            // container's touch listener that Zoom may have set.
            case R.id.iv_Auto:
                hideSeekLayouts();
                overlayView.setVisibility(View.GONE);
                autoOffsetSeek.setProgress(eraseView.getOffset() + 300);
                thresholdLayout.setVisibility(View.VISIBLE);
                showAnim.setDuration(500);
                showAnim.setFillAfter(true);
                bottomLayer.startAnimation(showAnim);
                eraseView.setTouchEnabled(true);
                mainRelative.setOnTouchListener(null);
                eraseView.setMode(2);
                break;
            case R.id.iv_Back:
                hideSeekLayouts();
                overlayView.setVisibility(View.GONE);
                finish();
                return;
            // Manual sets mode 1 with touch on and shows the offset panel, synced to the current
            // offset.
            case R.id.iv_Manual:
                hideSeekLayouts();
                overlayView.setVisibility(View.GONE);
                offsetSeek.setProgress(eraseView.getOffset() + 300);
                eraseView.setTouchEnabled(true);
                mainRelative.setOnTouchListener(null);
                eraseView.setMode(1);
                eraseView.invalidate();
                offsetLayout.setVisibility(View.VISIBLE);
                showAnim.setDuration(500);
                showAnim.setFillAfter(true);
                bottomLayer.startAnimation(showAnim);
                return;
            case R.id.iv_Redo:
                // The redo itself runs on the UI thread through runOnUiThread, while a worker
                // thread sleeps 500 ms and then dismisses the dialog. Because the dialog cannot be
                // cancelled, it stays up for about half a second.
                final ProgressDialog redoProgress = ProgressDialog.show(this, "", getString(R.string.redoing) + "...", true);
                redoProgress.setCancelable(false);
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    eraseView.redo();
                                }
                            });
                            Thread.sleep(500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        redoProgress.dismiss();
                    }
                }).start();
                return;
            // Restore sets mode 4, shows overlayView beneath eraseView and shows the offset panel.
            case R.id.iv_Restore:
                hideSeekLayouts();
                overlayView.setVisibility(View.VISIBLE);
                offsetSeek.setProgress(eraseView.getOffset() + 300);
                offsetLayout.setVisibility(View.VISIBLE);
                showAnim.setDuration(500);
                showAnim.setFillAfter(true);
                bottomLayer.startAnimation(showAnim);
                eraseView.setTouchEnabled(true);
                mainRelative.setOnTouchListener(null);
                eraseView.setMode(4);
                break;
            case R.id.iv_Undo:
                // Same pattern as redo, calling undo() instead.
                final ProgressDialog undoProgress = ProgressDialog.show(this, "", getString(R.string.undoing) + "...", true);
                undoProgress.setCancelable(false);
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    eraseView.undo();
                                }
                            });
                            Thread.sleep(500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        undoProgress.dismiss();
                    }
                }).start();
                return;
            // Zoom turns touches on eraseView off, gives mainRelative an ImageTouchListener and
            // sets mode 0, the state initEraseViews starts in.
            case R.id.iv_Zoom:
                hideSeekLayouts();
                overlayView.setVisibility(View.GONE);
                eraseView.setTouchEnabled(false);
                mainRelative.setOnTouchListener(new ImageTouchListener());
                eraseView.setMode(0);
                break;
            case R.id.iv_save:
                hideSeekLayouts();
                // The edited bitmap returns through EditActivity's static field. RESULT_OK lets
                // EditActivity's result handler proceed.
                EditActivity.pickedBitmap = eraseView.getFinalBitmap();
                setResult(RESULT_OK);
                finish();
                return;
            default:
                return;
        }
        eraseView.invalidate();
    }

    /**
     * Only binds views; the photo is loaded later by the posted initEraseViews.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_erase);
        bindViews();
    }
}
