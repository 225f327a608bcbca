/*
 * Builds the last editing screen over the bitmap in EditActivity.savedBitmap. The user adds asset
 * stickers, text stickers, an overlay picture and color effects, and the composed frame is then
 * drawn into a bitmap, written as a JPEG to external storage and passed on to ShareActivity. One
 * onClick switch handles the tool, category and effect buttons and switches which tool row is
 * visible. Stickers are StickerView children of stickerContainer; their random ids are kept in
 * stickerIds so all their controls can be hidden at once. Two interstitial ads run alongside: a
 * timer posted in onResume shows one, and the other follows a successful save.
 */
package lanrotra.menmotophotosuit.Act;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.ogaclejapan.arclayout.ArcLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import lanrotra.menmotophotosuit.R;
import lanrotra.menmotophotosuit.Text.TextActivity;
import lanrotra.menmotophotosuit.a.OverlayAdapter;
import lanrotra.menmotophotosuit.a.StickerAdapter;
import lanrotra.menmotophotosuit.b.StickerView;
import lanrotra.menmotophotosuit.b.a.StickerViewListener;
import lanrotra.menmotophotosuit.c.EffectUtils;
import lanrotra.menmotophotosuit.d.OverlayChangeListener;
import lanrotra.menmotophotosuit.d.OverlayItemListener;
import lanrotra.menmotophotosuit.e.AnimationUtils;
import lanrotra.menmotophotosuit.splashexitdemonew.AppConfig;

/**
 * Implements both overlay listener interfaces and passes itself as the third argument to both list
 * adapters. onOverlayItemSelected turns a list position into a sticker, and onOverlayChanged turns
 * one into an overlay picture.
 */
public class SaveActivity extends AppCompatActivity implements View.OnClickListener, OverlayItemListener, OverlayChangeListener {

    HorizontalScrollView horizontalScroll;
    FrameLayout mainFrame, stickerContainer;
    ImageView frameImage, stickerButton, textButton, effectButton, backButton, saveButton;
    private ImageView effectOriginalView, effectView1, effectView2, effectView4, effectView5, effectView6, effectView7, effectView9, effectView10, effectView11, effectView12;
    private ImageView effectView14, effectView15, effectView16, effectView17, effectView18, effectView19, effectView20, effectView21, effectView22;
    LinearLayout toolbar;
    ImageView hairButton, helmetButton, goggleButton, mustacheButton, flagButton, overlayButton, overlayImage;
    RecyclerView stickerList, overlayList;
    private ArcLayout arcLayout;
    private FrameLayout arcFrame;
    /**
     * Asset paths of the sticker category opened last. loadStickers replaces it on each category
     * tap, it is null until the first one, and addSticker indexes into it.
     */
    ArrayList<String> stickerPaths;
    StickerAdapter stickerAdapter;
    /**
     * Must equal the literal 5 tested in onActivityResult, which does not read this field.
     */
    private int textRequestCode = 5;
    StickerView activeSticker;
    /**
     * Holds the last captured composition; as a static field it outlives this activity instance.
     */
    public static Bitmap resultBitmap;
    private int stickerId;
    /**
     * Asset paths under the over folder; onOverlayChanged treats position 0 as no overlay.
     */
    ArrayList<String> overlayPaths = new ArrayList<>();

    private InterstitialAd fbInterstitial;
    /**
     * Created while the activity is constructed on the main thread, so the ad timer runs on that
     * thread's looper.
     */
    Handler handler = new Handler();

    private com.google.android.gms.ads.InterstitialAd adMobInterstitial;

    /**
     * Writes the bitmap as a full-quality JPEG into AppConfig.appFolder on external storage, named
     * from the current time to the second. Returns whether compress reported success; any
     * exception from opening or writing the stream yields false.
     */
    private boolean saveImageToStorage(Bitmap bitmap) {

        Log.v("TAG", "saveImageToStorage is called");


        File sdCard = Environment.getExternalStorageDirectory();
        File dir = new File(sdCard.getAbsolutePath() + "/" + AppConfig.appFolder);
        // mkdirs returns false when the folder already exists and its result is not checked; a
        // folder that cannot be made surfaces as an exception from FileOutputStream below.
        dir.mkdirs();

        // Two saves within the same second get the same name, and FileOutputStream replaces the
        // earlier file.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
        Date now = new Date();
        String fileName = format.format(now) + ".jpeg";

        File file = new File(dir, fileName);
        String path = "file://" + sdCard.getAbsolutePath() + "/" + AppConfig.appFolder + "/" + fileName;

        // The path is recorded before the file is written, so it is set even when the write below
        // fails. The caller then opens no share screen.
        AppConfig.savedImagePath = sdCard.getAbsolutePath() + "/" + AppConfig.appFolder + "/" + fileName;

        Log.d("cache uri=", path);
        try {
            OutputStream fos = new FileOutputStream(file);
            // compress reports a failed write, such as a full storage, by returning false.
            boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            // The media scanner broadcast lets the gallery index the new file; it is sent even
            // when compress returned false.
            getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            return written;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Shared by every StickerView this class creates, so a callback from any sticker hides the
     * controls of all of them.
     */
    private StickerViewListener stickerViewListener = new StickerViewListener() {
        @Override
        public void onStickerTapped() {
            hideStickerControls();
        }
    };

    /**
     * Ids of every sticker view added, in creation order; hideStickerControls looks each one up
     * again in stickerContainer. Entries are never removed.
     */
    ArrayList<Integer> stickerIds = new ArrayList<>();
    /**
     * Set by the ad listener's e callback, after which onResume stops posting the timer.
     */
    private boolean interstitialShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);
        // bindViews must run first because every later step uses the views it finds.
        bindViews();
        // arcFrame is made GONE at once. hideArcMenu then runs its close animation, whose end
        // listener leaves the frame INVISIBLE and the sticker button unselected.
        arcFrame.setVisibility(View.GONE);

        loadOverlays("over");

        hideArcMenu();

        // adMobInterstitial must be assigned before loadAdMobRequest, which dereferences it.
        adMobInterstitial = createAdMobAd();
        loadAdMobRequest();

        // Returning false leaves the touch unconsumed, so normal touch handling still goes on
        // after all sticker controls are hidden.
        stickerContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideStickerControls();
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new ad object is created on every resume and replaces the one from the previous
        // resume.
        loadInterstitialAd();
        // Only while no e callback has set interstitialShown, the timer tries to show the ad three
        // seconds after the screen returns.
        if (interstitialShown == false)
            handler.postDelayed(adTimeoutTask, 3000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume posts the task again.
        handler.removeCallbacks(adTimeoutTask);
    }

    Runnable adTimeoutTask = new Runnable() {
        public void run() {
            // Shows nothing if the ad is not ready by then, and the task is not posted again until
            // the next onResume.
            showInterstitialAd();
        }
    };

    /**
     * Uses the sticker button's selected flag as the open or closed state: a selected button means
     * the menu is showing, so this tap closes it.
     */
    private void toggleArcMenu(View view) {

        if (view.isSelected()) {
            hideArcMenu();
        } else showArcMenu();
    }

    /**
     * Lists the asset folder into overlayPaths and installs a new horizontal OverlayAdapter on
     * overlayList. A null listing or an IOException leaves the adapter with an empty list.
     */
    private void loadOverlays(String folder) {
        overlayPaths = new ArrayList<>();
        overlayPaths.clear();
        AssetManager assetManager = getResources().getAssets();

        try {
            String[] files = assetManager.list(folder);
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    overlayPaths.add(folder + "/" + files[i]);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);

        overlayList.setLayoutManager(layoutManager);
        overlayList.setItemAnimator(new DefaultItemAnimator());

        OverlayAdapter overlayAdapter = new OverlayAdapter(this, overlayPaths, this);
        overlayList.setAdapter(overlayAdapter);

    }

    /**
     * Offsets the item's translation so it sits over the sticker button, then animates it back to
     * its layout slot while it spins two turns. Example: with the button at x 40 and the item at x
     * 240, the delta is -200, so the item starts 200 pixels left of its slot and ends at offset 0.
     * getX includes the current translation, so this relies on animateArcItemOut having reset it
     * to zero.
     */
    private Animator animateArcItemIn(final View view) {

        float translationDelta = stickerButton.getX() - view.getX();
        float translationDeltaY = stickerButton.getY() - view.getY();
        view.setRotation(0f);
        view.setTranslationX(translationDelta);
        view.setTranslationY(translationDeltaY);

        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(
                view,
                AnimationUtils.rotationValues(0, 720f),
                AnimationUtils.translationXValues(translationDelta, 0f),
                AnimationUtils.translationYValues(translationDeltaY, 0)

        );

        return animator;
    }


    /**
     * Does the same listing as loadOverlays for one sticker category folder. Each call builds a
     * new StickerAdapter, so list positions refer to the category opened last.
     */
    private void loadStickers(String folder) {


        stickerPaths = new ArrayList<>();
        stickerPaths.clear();
        AssetManager assetManager = getResources().getAssets();

        try {
            String[] files = assetManager.list(folder);
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    stickerPaths.add(folder + "/" + files[i]);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);

        stickerList.setLayoutManager(layoutManager);
        stickerList.setItemAnimator(new DefaultItemAnimator());

        stickerAdapter = new StickerAdapter(this, stickerPaths, this);
        stickerList.setAdapter(stickerAdapter);
    }

    private void showArcMenu() {
        arcFrame.setVisibility(View.VISIBLE);
        // The selected state tracks whether the menu is open, so the next tap takes the other
        // branch of toggleArcMenu.
        stickerButton.setSelected(true);
        // The animators are played together, so the order of this list does not change the timing.
        List<Animator> animList = new ArrayList<>();

        for (int i = 0, len = arcLayout.getChildCount(); i < len; i++) {

            animList.add(animateArcItemIn(arcLayout.getChildAt(i)));
        }

        AnimatorSet animSet = new AnimatorSet();
        // Runs 400 ms with an overshoot interpolator, so the items pass their slots slightly
        // before they settle.
        animSet.setDuration(400);
        animSet.setInterpolator(new OvershootInterpolator());
        animSet.playTogether(animList);
        animSet.start();

    }

    /**
     * Reverse of animateArcItemIn: moves the item from its slot onto the sticker button while
     * unwinding two turns.
     */
    private Animator animateArcItemOut(final View view) {


        float translationDelta = stickerButton.getX() - view.getX();
        float translationDeltaY = stickerButton.getY() - view.getY();

        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(
                view,
                AnimationUtils.rotationValues(720f, 0),
                AnimationUtils.translationXValues(0f, translationDelta),
                AnimationUtils.translationYValues(0f, translationDeltaY)
        );

        // The reset puts the item back at its layout position, so the next animateArcItemIn
        // measures from the slot. Without it, getX would equal the button position and the delta
        // would be zero.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                view.setTranslationX(0f);
                view.setTranslationY(0f);
            }
        });

        return animator;
    }

    /**
     * Simply capture view and create bitmap.
     */
    private Bitmap captureView(View view) {
        // The view must have been laid out, since a zero width or height makes createBitmap throw.
        // The bitmap has the view's on-screen size.
        Bitmap screenshot = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screenshot);
        view.draw(canvas);
        return screenshot;
    }

    /**
     * Decodes the asset at position where of stickerPaths into a new StickerView, closes the
     * sticker list and adds the view on top of stickerContainer. If the asset cannot be opened,
     * the view is still given an id and added without an image, and the list stays open.
     */
    private void addSticker(int where) {
        // activeSticker is only the newest sticker; earlier ones stay reachable through
        // stickerIds.
        activeSticker = new StickerView(this,stickerViewListener);

        AssetManager assets = getAssets();

        try {

            InputStream stickerStream = assets.open(stickerPaths.get(where));
            Bitmap selectedSticker = BitmapFactory.decodeStream(stickerStream);
            stickerStream.close();
            activeSticker.setImageBitmap(selectedSticker);
            stickerList.setVisibility(View.GONE);

        } catch (IOException e) {
            e.printStackTrace();
        }

        // A positive random id lets hideStickerControls find the view again with findViewById.
        stickerId = new Random().nextInt();

        // Subtracting twice the value negates it: -7 becomes -7 - (-14) = 7. For Integer.MIN_VALUE
        // the doubling wraps to 0, so the id stays unchanged and negative.
        if (stickerId < 0) stickerId = stickerId - 2 * stickerId;

        activeSticker.setId(stickerId);

        stickerIds.add(stickerId);

        // Tapping a sticker view makes its own controls visible again.
        activeSticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((StickerView) v).setControlItemsHidden(false);
            }
        });
        stickerContainer.addView(activeSticker);
    }

    /**
     * Closes the arc menu with the reverse animation and makes arcFrame INVISIBLE only when the
     * 400 ms set ends.
     */
    private void hideArcMenu() {
        // The text, overlay, effect, back and save buttons close the menu here too.
        stickerButton.setSelected(false);

        List<Animator> animList = new ArrayList<>();

        // Children are collected from last to first and then played together.
        for (int i = arcLayout.getChildCount() - 1; i >= 0; i--) {
            animList.add(animateArcItemOut(arcLayout.getChildAt(i)));
        }

        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(400);
        animSet.setInterpolator(new AnticipateInterpolator());
        animSet.playTogether(animList);
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                arcFrame.setVisibility(View.INVISIBLE);
            }
        });
        animSet.start();

    }

    /**
     * Finds the views and makes this activity the click listener for the tool, category and effect
     * buttons. It also shows EditActivity's edited bitmap in frameImage. Each effect thumbnail
     * gets the same EffectUtils call that its tap later applies to frameImage.
     */
    private void bindViews() {
        horizontalScroll = (HorizontalScrollView) findViewById(R.id.horizontalscroll);
        arcFrame = (FrameLayout) findViewById(R.id.frame);
        arcLayout = (ArcLayout) findViewById(R.id.arc);
        stickerContainer = (FrameLayout) findViewById(R.id.framelayout1);
        mainFrame = findViewById(R.id.mainframlayout1);
        frameImage = findViewById(R.id.img_frame1);
        // Reads the static bitmap from EditActivity; a null value leaves frameImage empty.
        frameImage.setImageBitmap(EditActivity.savedBitmap);

        stickerList = findViewById(R.id.stickerlistview);
        overlayList = findViewById(R.id.hl_overlay);
        overlayButton = findViewById(R.id.overlay);
        overlayImage = findViewById(R.id.overlayview);

        stickerButton = findViewById(R.id.sticker);
        textButton = findViewById(R.id.textbtn);
        effectButton = findViewById(R.id.effect);
        overlayButton.setOnClickListener(this);
        backButton = findViewById(R.id.ic_back1);
        saveButton = findViewById(R.id.btn_save1);

        stickerButton.setOnClickListener(this);
        textButton.setOnClickListener(this);
        effectButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        toolbar = (LinearLayout) findViewById(R.id.linearlayout1);
        hairButton = findViewById(R.id.hair);
        helmetButton = findViewById(R.id.helmet);
        goggleButton = findViewById(R.id.goggle);
        mustacheButton = findViewById(R.id.mustache);
        flagButton = findViewById(R.id.flag);

        hairButton.setOnClickListener(this);
        helmetButton.setOnClickListener(this);
        goggleButton.setOnClickListener(this);
        mustacheButton.setOnClickListener(this);
        flagButton.setOnClickListener(this);

        effectOriginalView = (ImageView) findViewById(R.id.ef_original);
        effectView1 = (ImageView) findViewById(R.id.ef1);
        effectView2 = (ImageView) findViewById(R.id.ef2);
        effectView4 = (ImageView) findViewById(R.id.ef4);
        effectView5 = (ImageView) findViewById(R.id.ef5);
        effectView6 = (ImageView) findViewById(R.id.ef6);
        effectView7 = (ImageView) findViewById(R.id.ef7);
        effectView9 = (ImageView) findViewById(R.id.ef9);
        effectView10 = (ImageView) findViewById(R.id.ef10);
        effectView11 = (ImageView) findViewById(R.id.ef11);
        effectView12 = (ImageView) findViewById(R.id.ef12);
        effectView14 = (ImageView) findViewById(R.id.ef14);
        effectView15 = (ImageView) findViewById(R.id.ef15);
        effectView16 = (ImageView) findViewById(R.id.ef16);
        effectView17 = (ImageView) findViewById(R.id.ef17);
        effectView18 = (ImageView) findViewById(R.id.ef18);
        effectView19 = (ImageView) findViewById(R.id.ef19);
        effectView20 = (ImageView) findViewById(R.id.ef20);
        effectView21 = (ImageView) findViewById(R.id.ef21);
        effectView22 = (ImageView) findViewById(R.id.ef22);

        effectOriginalView.setOnClickListener(this);
        effectView1.setOnClickListener(this);
        effectView2.setOnClickListener(this);
        effectView4.setOnClickListener(this);
        effectView5.setOnClickListener(this);
        effectView6.setOnClickListener(this);
        effectView7.setOnClickListener(this);
        effectView9.setOnClickListener(this);
        effectView10.setOnClickListener(this);
        effectView11.setOnClickListener(this);
        effectView12.setOnClickListener(this);
        effectView14.setOnClickListener(this);
        effectView15.setOnClickListener(this);
        effectView16.setOnClickListener(this);
        effectView17.setOnClickListener(this);
        effectView18.setOnClickListener(this);
        effectView19.setOnClickListener(this);
        effectView20.setOnClickListener(this);
        effectView21.setOnClickListener(this);
        effectView22.setOnClickListener(this);

        EffectUtils.applyOriginal(effectOriginalView);
        EffectUtils.applyEffect1(effectView1);
        EffectUtils.applyEffect2(effectView2);
        EffectUtils.applyEffect4(effectView4);
        EffectUtils.applyEffect5(effectView5);
        EffectUtils.applyEffect6(effectView6);
        EffectUtils.applyEffect7(effectView7);
        EffectUtils.applyEffect9(effectView9);
        EffectUtils.applyEffect10(effectView10);
        EffectUtils.applyEffect11(effectView11);
        EffectUtils.applyEffect12(effectView12);
        EffectUtils.applyEffect14(effectView14);
        EffectUtils.applyEffect15(effectView15);
        EffectUtils.applyEffect16(effectView16);
        EffectUtils.applyEffect17(effectView17);
        EffectUtils.applyEffect18(effectView18);
        EffectUtils.applyEffect19(effectView19);
        EffectUtils.applyEffect20(effectView20);
        EffectUtils.applyEffect21(effectView21);
        EffectUtils.applyEffect22(effectView22);

    }

    /**
     * Looks up each recorded id inside stickerContainer. An id with no match there gives null from
     * findViewById, fails the instanceof test and is skipped.
     */
    private void hideStickerControls() {
        for (int i = 0; i < stickerIds.size(); i++) {

            View view = stickerContainer.findViewById(stickerIds.get(i));

            if (view instanceof StickerView) {
                ((StickerView) view).setControlItemsHidden(true);
            }
        }
    }

    /**
     * Dispatches on the view id. Panel buttons set which of toolbar, stickerList, overlayList and
     * horizontalScroll are visible. Category buttons reload stickerList from an asset folder, and
     * effect buttons apply the matching EffectUtils call to frameImage.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // The tool rows are hidden before TextActivity opens; its result comes back to
            // onActivityResult under textRequestCode.
            case R.id.textbtn:
                overlayList.setVisibility(View.GONE);
                toolbar.setVisibility(View.GONE);
                stickerList.setVisibility(View.GONE);
                horizontalScroll.setVisibility(View.GONE);
                hideArcMenu();
                startActivityForResult(new Intent(this, TextActivity.class), textRequestCode);
                break;


            // Category buttons map to asset folders that differ from their ids; for example
            // mustache lists beard and flag lists text_sti.
            case R.id.goggle:
                loadStickers("goggles");
                stickerList.setVisibility(View.VISIBLE);

                break;

            case R.id.mustache:
                loadStickers("beard");
                stickerList.setVisibility(View.VISIBLE);

                break;


            case R.id.helmet:
                loadStickers("sticker");
                stickerList.setVisibility(View.VISIBLE);

                break;
            case R.id.flag:
                loadStickers("text_sti");
                stickerList.setVisibility(View.VISIBLE);

                break;
            case R.id.hair:
                loadStickers("hair");
                stickerList.setVisibility(View.VISIBLE);

                break;
            case R.id.overlay:
                hideArcMenu();
                overlayList.setVisibility(View.VISIBLE);
                toolbar.setVisibility(View.VISIBLE);
                stickerList.setVisibility(View.GONE);
                horizontalScroll.setVisibility(View.GONE);
                break;

            // Only this button toggles the menu; the other panel buttons call hideArcMenu
            // directly.
            case R.id.sticker:
                toolbar.setVisibility(View.VISIBLE);
                horizontalScroll.setVisibility(View.GONE);
                stickerList.setVisibility(View.GONE);
                overlayList.setVisibility(View.GONE);
                toggleArcMenu(v);
                break;
            case R.id.effect:
                hideArcMenu();
                toolbar.setVisibility(View.VISIBLE);
                stickerList.setVisibility(View.GONE);
                horizontalScroll.setVisibility(View.VISIBLE);
                overlayList.setVisibility(View.GONE);

                break;
            case R.id.ic_back1:
                hideArcMenu();
                onBackPressed();
                break;

            case R.id.btn_save1:
                // arcFrame is set GONE at once rather than after the 400 ms close animation,
                // before the capture runs.
                hideArcMenu();
                arcFrame.setVisibility(View.GONE);
                saveAndShare();
                break;
            case R.id.ef_original:
                EffectUtils.applyOriginal(frameImage);

                break;
            case R.id.ef1:
                EffectUtils.applyEffect1(frameImage);

                break;
            case R.id.ef2:
                EffectUtils.applyEffect2(frameImage);

                break;
            case R.id.ef4:
                EffectUtils.applyEffect4(frameImage);

                break;
            case R.id.ef5:
                EffectUtils.applyEffect5(frameImage);

                break;
            case R.id.ef6:
                EffectUtils.applyEffect6(frameImage);

                break;
            case R.id.ef7:
                EffectUtils.applyEffect7(frameImage);

                break;
            case R.id.ef9:
                EffectUtils.applyEffect9(frameImage);

                break;
            case R.id.ef10:
                EffectUtils.applyEffect10(frameImage);

                break;
            case R.id.ef11:
                EffectUtils.applyEffect11(frameImage);

                break;
            case R.id.ef12:
                EffectUtils.applyEffect12(frameImage);

                break;
            case R.id.ef14:
                EffectUtils.applyEffect14(frameImage);

                break;
            case R.id.ef15:
                EffectUtils.applyEffect15(frameImage);

                break;
            case R.id.ef16:
                EffectUtils.applyEffect16(frameImage);

                break;
            case R.id.ef17:
                EffectUtils.applyEffect17(frameImage);

                break;
            case R.id.ef18:
                EffectUtils.applyEffect18(frameImage);

                break;
            case R.id.ef19:
                EffectUtils.applyEffect19(frameImage);

                break;
            case R.id.ef20:
                EffectUtils.applyEffect20(frameImage);

                break;
            case R.id.ef21:
                EffectUtils.applyEffect21(frameImage);

                break;
            case R.id.ef22:
                EffectUtils.applyEffect22(frameImage);

                break;
            default:
                break;
        }

    }

    /**
     * Works like addSticker, but the image is the static TextActivity.textBitmap read when the
     * result arrives, so it must be set before TextActivity returns RESULT_OK.
     */
    private void addTextSticker() {
        activeSticker = new StickerView(this,stickerViewListener);

        Bitmap selectedSticker = TextActivity.textBitmap;
        activeSticker.setImageBitmap(selectedSticker);

        stickerId = new Random().nextInt();

        if (stickerId < 0) stickerId = stickerId - 2 * stickerId;

        activeSticker.setId(stickerId);

        stickerIds.add(stickerId);

        activeSticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((StickerView) v).setControlItemsHidden(false);
            }
        });
        stickerContainer.addView(activeSticker);
    }

    /**
     * Hides the toolbar and the sticker controls, draws mainFrame into resultBitmap and saves it.
     * Only a successful save opens ShareActivity and then tries the second interstitial; a failed
     * save shows a toast and stops.
     */
    private void saveAndShare() {
        toolbar.setVisibility(View.GONE);
        hideStickerControls();

        resultBitmap = captureView(mainFrame);
        if (!saveImageToStorage(resultBitmap)) {
            Toast.makeText(getApplicationContext(), "image could not be saved", Toast.LENGTH_SHORT).show();
            return;
        }

        startActivity(new Intent(this, ShareActivity.class));

        showAdMobAd();

    }

    /**
     * Each call builds a new interstitial with the id from R.string.fb_interstitial, attaches a
     * listener and calls a() on it.
     */
    private void loadInterstitialAd() {
        fbInterstitial = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial));

        fbInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void a(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void b(Ad ad) {

            }

            @Override
            public void c(Ad ad) {

            }

            @Override
            public void d(Ad ad) {

            }

            // The callback refers to the field, not a local, so it acts on whichever instance is
            // current when it fires. It also cancels the pending timer and sets interstitialShown,
            // so later resumes post no timer.
            @Override
            public void e(Ad ad) {
                fbInterstitial.a();
                handler.removeCallbacks(adTimeoutTask);
                interstitialShown = true;
            }
        });


        fbInterstitial.a();
    }

    /**
     * Does nothing when the ad object is null or b() returns false.
     */
    private void showInterstitialAd() {
        if (fbInterstitial != null && fbInterstitial.b()) {
            fbInterstitial.c();
        }
    }

    /**
     * Builds the second interstitial with its unit id from resources; each time the listener's c
     * callback runs, it loads a new request.
     */
    private com.google.android.gms.ads.InterstitialAd createAdMobAd() {
        com.google.android.gms.ads.InterstitialAd interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.AdMob_InterstitialAd));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void a() {
            }

            @Override
            public void b() {
            }

            @Override
            public void c() {
                loadAdMobRequest();
            }
        });
        return interstitialAd;
    }

    /**
     * Requires adMobInterstitial to be assigned, which onCreate does before the first call.
     */
    private void loadAdMobRequest() {
        adMobInterstitial.loadAd(new AdRequest.Builder().a());
    }


    /**
     * Shown only when a() on the ad returns true; otherwise the share screen opens without it.
     */
    private void showAdMobAd() {
        if (adMobInterstitial != null && adMobInterstitial.a()) {
            adMobInterstitial.b();
        }
    }

    /**
     * Makes EditActivity's gallery slot and main image visible again through its static fields,
     * then the default back handling finishes this screen.
     */
    @Override
    public void onBackPressed() {

        EditActivity.gallerySlot.setVisibility(View.VISIBLE);
        EditActivity.mainImage.setVisibility(View.VISIBLE);

        super.onBackPressed();
    }

    @Override
    public void onOverlayItemSelected(int where) {
        addSticker(where);

    }

    /**
     * Position 0 clears the overlay, and any other position decodes that asset from overlayPaths
     * into overlayImage. Example: with overlayPaths holding over/p0 and over/p1, position 0 clears
     * and position 1 shows over/p1, so the first asset in the folder is never drawn. If the asset
     * cannot be opened, the previous overlay stays.
     */
    @Override
    public void onOverlayChanged(int where) {
        if (where == 0)
            overlayImage.setImageBitmap(null);
        else {
            AssetManager asset = getAssets();
            try {
                InputStream overlayStream = asset.open(overlayPaths.get(where));
                Bitmap overlayBitmap = BitmapFactory.decodeStream(overlayStream);
                overlayStream.close();
                overlayImage.setImageBitmap(overlayBitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Only a RESULT_OK return adds a text sticker, so a cancelled text screen adds nothing. Case 5
     * is a literal that matches textRequestCode.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case 5:
                    addTextSticker();
                    break;

                default:
                    break;
            }
        }
    }
}
