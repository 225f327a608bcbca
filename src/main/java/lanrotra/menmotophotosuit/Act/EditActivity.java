/*
 * Lets the user compose a photo: a picked gallery image sits over a background and under a chosen
 * frame, and the composed container is captured to a bitmap. onCreate binds views and fills two
 * horizontal lists from asset folders, and their adapters call back into onFrameSelected and
 * onBgSelected. Picking a photo (request 1) loads it into the static pickedBitmap and starts
 * cropping (request 6); when that returns OK, whatever pickedBitmap then holds is shown. State
 * crosses screens through static fields: FirstActivity.withBg picks the frame set and controls,
 * pickedBitmap is shared with EraseActivity, and savedBitmap carries the capture to SaveActivity.
 */
package lanrotra.menmotophotosuit.Act;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.a.a.c_2;
import com.a.a.e;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import lanrotra.menmotophotosuit.FreeHandCrop.CropImgActivity;
import lanrotra.menmotophotosuit.MyTouch.ImageTouchListener;
import lanrotra.menmotophotosuit.R;
import lanrotra.menmotophotosuit.adapter.BgAdapter;
import lanrotra.menmotophotosuit.adapter.FrameAdapter;
import lanrotra.menmotophotosuit.listener.BgSelectListener;
import lanrotra.menmotophotosuit.listener.FrameSelectListener;

public class EditActivity extends AppCompatActivity implements View.OnClickListener, FrameSelectListener, BgSelectListener {
    /**
     * Set to true just before the crop screen starts for a newly picked photo; nothing in this
     * class resets it.
     */
    public static boolean cropRequested;
    /**
     * The last capture of mainFrame, set by saveImage right before SaveActivity starts.
     */
    public static Bitmap savedBitmap;
    public static ImageView gallerySlot;
    public static ImageView mainImage;
    public static Uri pickedUri;
    /**
     * The photo being edited, reached through static access: set from the gallery pick, written
     * back by EraseActivity on save, and cleared on back. The save, background and flip buttons
     * treat null as no photo chosen yet.
     */
    public static Bitmap pickedBitmap;
    RecyclerView frameList;
    RecyclerView bgList;
    LinearLayout optionsLayout;
    LinearLayout bgLayout;
    LinearLayout bottomLayout;
    FrameLayout frameContainer;
    FrameLayout mainFrame;
    FrameAdapter frameAdapter;
    BgAdapter bgAdapter;
    ArrayList<String> framePaths;
    ArrayList<String> bgPaths;
    SeekBar alphaSeek;
    ImageView bgImage;
    ImageView galleryButton;
    ImageView colorButton;
    ImageView frameImage;
    ImageView frameButton;
    ImageView bgButton;
    ImageView backButton;
    ImageView saveButton;
    ImageView flipButton;
    boolean frameSelected = false;
    boolean bgSelected = false;
    boolean flipEnabled = true;
    /**
     * Accumulated Y-axis rotation of mainImage in degrees, grown by 180 on each flip.
     */
    int rotationAngle = 0;
    int zoomLevel = 0;
    boolean dirty = false;
    private ImageView moveButton;

    /**
     * Renders the view into a new ARGB_8888 bitmap of its current size. The view must already be
     * laid out, because a width or height of 0 makes Bitmap.createBitmap throw.
     */
    private Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Lists the asset folder and turns each file name into an "assetDir/name" path for BgAdapter,
     * which reports taps to onBgSelected. A failed listing is only logged and leaves the list
     * empty. Position 0 is never decoded, since onBgSelected treats it as clearing the background.
     */
    private void loadBgAssets(String assetDir) {
        bgPaths = new ArrayList<>();
        bgPaths.clear();
        AssetManager assetMgr = getResources().getAssets();
        try {
            String[] files = assetMgr.list(assetDir);
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    bgPaths.add(assetDir + "/" + files[i]);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        bgList.setLayoutManager(layoutManager);
        bgList.setItemAnimator(new DefaultItemAnimator());
        bgAdapter = new BgAdapter(this, bgPaths, this);
        bgList.setAdapter(bgAdapter);
    }

    /**
     * Same listing as loadBgAssets, but it also decodes the first path into frameImage so a frame
     * shows before any is chosen. The folder must therefore hold at least one file; with an empty
     * one get(0) throws IndexOutOfBoundsException, which the IOException handler does not catch.
     */
    private void loadFrameAssets(String assetDir) {
        framePaths = new ArrayList<>();
        framePaths.clear();
        AssetManager assetMgr = getResources().getAssets();
        try {
            String[] files = assetMgr.list(assetDir);
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    framePaths.add(assetDir + "/" + files[i]);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        frameList.setLayoutManager(layoutManager);
        frameList.setItemAnimator(new DefaultItemAnimator());
        frameAdapter = new FrameAdapter(this, framePaths, this);
        frameList.setAdapter(frameAdapter);
        AssetManager assets = getAssets();
        try {
            InputStream frameStream = assets.open(framePaths.get(0));
            Bitmap frame = BitmapFactory.decodeStream(frameStream);
            frameStream.close();
            frameImage.setImageBitmap(frame);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the views and wires the flip, gallery and color buttons; the other buttons get
     * their listeners in onCreate. The flip button and the options panel start hidden and appear
     * once a cropped photo returns.
     */
    private void bindViews() {
        frameImage = (ImageView) findViewById(R.id.img_frame);
        mainImage = (ImageView) findViewById(R.id.img1);
        mainImage.setOnTouchListener(new ImageTouchListener());
        bgImage = (ImageView) findViewById(R.id.bgimageview);
        // White shows through whenever the background image is cleared, until the color picker
        // replaces it.
        bgImage.setBackgroundColor(Color.WHITE);
        flipButton = (ImageView) findViewById(R.id.leftflip);
        flipButton.setOnClickListener(this);
        flipButton.setVisibility(View.GONE);

        gallerySlot = (ImageView) findViewById(R.id.imgglry1);
        galleryButton = (ImageView) findViewById(R.id.glry);
        galleryButton.setOnClickListener(this);
        colorButton = (ImageView) findViewById(R.id.colorview);
        colorButton.setOnClickListener(this);

        optionsLayout = (LinearLayout) findViewById(R.id.linearlayout);
        bottomLayout = (LinearLayout) findViewById(R.id.ll);
        frameContainer = (FrameLayout) findViewById(R.id.framelayout);
        mainFrame = (FrameLayout) findViewById(R.id.mainframlayout);

        moveButton = (ImageView) findViewById(R.id.btn_move);

        frameList = (RecyclerView) findViewById(R.id.framelistview);
        bgList = (RecyclerView) findViewById(R.id.bglistview);
        bgLayout = (LinearLayout) findViewById(R.id.bgview);
        optionsLayout.setVisibility(View.GONE);

        frameButton = (ImageView) findViewById(R.id.frame);
        bgButton = (ImageView) findViewById(R.id.bgbtn);
        backButton = (ImageView) findViewById(R.id.ic_back);
        saveButton = (ImageView) findViewById(R.id.btn_save);

        alphaSeek = (SeekBar) findViewById(R.id.seek);
        alphaSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps progress in steps of 25 onto the 0 to 255 alpha of setAlpha(int): progress
                // 3 gives 75, the value set when a cropped photo returns in background mode, and
                // progress 10 gives 250.
                frameImage.setAlpha(progress * 25);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Request code 1 sends the chosen photo to onActivityResult, which loads it and starts
     * cropping.
     */
    private void pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 1);
    }

    private void saveImage() {
        // Full opacity so the frame is captured without the translucency the seek bar may have
        // set; it is not put back afterwards.
        frameImage.setAlpha(255);
        // The options panel is hidden for the capture and stays hidden afterwards.
        optionsLayout.setVisibility(View.GONE);

        // Children set to GONE are skipped when mainFrame is drawn, so these controls stay out of
        // the capture, and shown again after it for further editing.
        int flipVisibility = flipButton.getVisibility();
        gallerySlot.setVisibility(View.GONE);
        flipButton.setVisibility(View.GONE);

        Bitmap screenshot = captureView(mainFrame);
        // gallerySlot is made visible again in every case, while the flip button gets back the
        // state it had before.
        gallerySlot.setVisibility(View.VISIBLE);
        flipButton.setVisibility(flipVisibility);
        savedBitmap = screenshot;

        // SaveActivity starts only after savedBitmap holds the new capture.
        Intent savingIntent = new Intent(EditActivity.this, SaveActivity.class);
        startActivity(savingIntent);
    }

    /**
     * Called by FrameAdapter with the tapped position; decodes that asset into frameImage and
     * closes the list. If the asset cannot be opened, the error is logged and the list stays open.
     */
    @Override
    public void onFrameSelected(int frameIndex) {
        AssetManager assets = getAssets();
        try {
            InputStream frameStream = assets.open(framePaths.get(frameIndex));
            Bitmap frame = BitmapFactory.decodeStream(frameStream);
            frameStream.close();
            frameImage.setImageBitmap(frame);
            frameList.setVisibility(View.GONE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by BgAdapter with the tapped position. Clearing the bitmap lets bgImage's background
     * color show through, white unless the color picker has set another.
     */
    @Override
    public void onBgSelected(int bgIndex) {
        // the first entry clears the background image
        if (bgIndex == 0) {
            bgImage.setImageBitmap(null);
            return;
        }
        AssetManager assets = getAssets();
        try {
            InputStream bgStream = assets.open(bgPaths.get(bgIndex));
            Bitmap background = BitmapFactory.decodeStream(bgStream);
            bgStream.close();
            bgImage.setImageBitmap(background);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds and shows a color dialog; only the listener registered under the "ok" label changes
     * anything on screen.
     */
    public void showColorPicker() {
        com.a.a.a.b.a(this).a("Choose color").a(getResources().getColor(R.color.white)).a(c_2.a.CIRCLE).b(12).a(new e() {
            @Override
            public void a(int selectedColor) {
            }
        }).a("ok", new com.a.a.a.a() {
            @Override
            public void a(DialogInterface dialog, int color, Integer[] args) {
                // The image is cleared first because a bitmap in bgImage would cover the new
                // background color.
                bgImage.setImageBitmap(null);
                bgImage.setBackgroundColor(color);
                dialog.dismiss();
            }
        }).a("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        }).a().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, crops or erases end here and leave the screen unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        // 1: photo picked, 6: back from cropping, 7: background picked from gallery
        switch (requestCode) {
            case 1:
                // The full-size photo is stored in the static fields before CropImgActivity starts
                // with request 6. If loading throws IOException, the error is logged and no crop
                // starts, though cropRequested is already true.
                pickedUri = data.getData();
                try {
                    cropRequested = true;
                    pickedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), pickedUri);
                    startActivityForResult(new Intent(this, CropImgActivity.class), 6);
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
            case 6:
                // Shows whatever pickedBitmap holds when the result arrives; EraseActivity's save
                // is one place that replaces it with an erased version.
                mainImage.setImageBitmap(pickedBitmap);
                mainImage.setOnTouchListener(new ImageTouchListener());
                flipButton.setVisibility(View.VISIBLE);
                optionsLayout.setVisibility(View.VISIBLE);
                bgLayout.setVisibility(View.GONE);
                bgList.setVisibility(View.GONE);
                frameList.setVisibility(View.GONE);
                // In background mode the frame starts at alpha 75 with the seek bar at 3 to match
                // (3 × 25), and the move button is hidden. Without a background the seek bar is
                // hidden and the move button shown.
                if (FirstActivity.withBg) {
                    alphaSeek.setVisibility(View.VISIBLE);
                    alphaSeek.setProgress(3);
                    frameImage.setAlpha(75);
                    moveButton.setVisibility(View.GONE);
                    return;
                }
                alphaSeek.setVisibility(View.GONE);
                moveButton.setVisibility(View.VISIBLE);
                return;
            case 7:
                Uri selectedImage = data.getData();
                // Resolves the content URI to a file path through the MediaStore "_data" column,
                // then decodes that file. The code expects the cursor to have a first row.
                String[] filePath = new String[]{"_data"};
                Cursor cursor = getContentResolver().query(selectedImage, filePath, null, null, null);
                cursor.moveToFirst();
                String picturePath = cursor.getString(cursor.getColumnIndex(filePath[0]));
                cursor.close();
                Bitmap background = BitmapFactory.decodeFile(picturePath);
                bgImage.setImageBitmap(background);
                return;
            default:
                return;
        }
    }

    @Override
    public void onBackPressed() {
        // Clearing the shared photo makes the null checks of the next visit start from no image.
        pickedBitmap = null;
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bgbtn:
                // The background, save and flip buttons all require a photo; without one they only
                // show a toast.
                if (pickedBitmap == null) {
                    Toast.makeText(getApplicationContext(), "please select image first", Toast.LENGTH_SHORT).show();
                    return;
                }
                optionsLayout.setVisibility(View.VISIBLE);
                bgLayout.setVisibility(View.VISIBLE);
                bgList.setVisibility(View.VISIBLE);
                frameList.setVisibility(View.GONE);
                return;
            case R.id.btn_save:
                if (pickedBitmap == null) {
                    Toast.makeText(getApplicationContext(), "please select image first", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    saveImage();
                    return;
                }
            case R.id.btn_move:
                // Gives frameImage the same touch listener type that mainImage uses, so touches on
                // the frame are handled like those on the photo.
                frameImage.setOnTouchListener(new ImageTouchListener());
                return;
            case R.id.colorview:
                showColorPicker();
                return;
            case R.id.frame:
                // The frame and background buttons switch which list is shown inside
                // optionsLayout.
                optionsLayout.setVisibility(View.VISIBLE);
                frameList.setVisibility(View.VISIBLE);
                bgList.setVisibility(View.GONE);
                bgLayout.setVisibility(View.GONE);
                return;
            case R.id.glry:
                // Request 7 replaces the background with a gallery image and skips the crop flow.
                Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(galleryIntent, 7);
                return;
            case R.id.ic_back:
                // Same as the back key: the shared photo is cleared before leaving.
                pickedBitmap = null;
                super.onBackPressed();
                finish();
                return;
            case R.id.imgglry1:
                frameList.setVisibility(View.GONE);
                bgLayout.setVisibility(View.GONE);
                pickImage();
                return;
            case R.id.leftflip:
                frameList.setVisibility(View.GONE);
                bgLayout.setVisibility(View.GONE);
                if (pickedBitmap == null) {
                    Toast.makeText(getApplicationContext(), "please select image first", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Each flip adds 180 to the Y rotation: 180 mirrors the photo, 360 shows it
                // unmirrored again, and so on.
                rotationAngle += 180;
                mainImage.setRotationY(rotationAngle);
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_image);
        bindViews();
        loadBgAssets("bg");
        // Each loadFrameAssets call replaces framePaths, the adapter and the frame shown, so the
        // call chosen by withBg below decides what the user sees.
        loadFrameAssets("frame");
        // Background mode hides the background button and takes frames from "with_bg"; otherwise
        // frames come from "frame" and the alpha bar is hidden.
        if (FirstActivity.withBg) {
            bgButton.setVisibility(View.GONE);
            loadFrameAssets("with_bg");
        } else {
            loadFrameAssets("frame");
            alphaSeek.setVisibility(View.GONE);
        }

        frameButton.setOnClickListener(this);
        bgButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        gallerySlot.setOnClickListener(this);
        moveButton.setOnClickListener(this);
    }
}
