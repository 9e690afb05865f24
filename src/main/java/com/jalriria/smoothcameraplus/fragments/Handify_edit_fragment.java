/*
 * Runs a photo editor that first makes the user crop the captured image, then keeps the result in
 * photo as the working bitmap. clickId and the visibility of handify_option together decide what
 * Done and Cancel mean. When handify_option is visible, Done passes photo to EditorActivity and
 * Cancel leaves for MainActivity. When a tone, text or frame panel is open, Done commits it into
 * photo and Cancel discards it. Tone and retouch changes are live GPU filters on imgView until
 * getFilteredBitmap bakes them in. Text and frame changes are views layered inside mparent, and
 * Util.takeShot captures that layout.
 */
package com.jalriria.smoothcameraplus.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jalriria.smoothcameraplus.EditorActivity;
import com.jalriria.smoothcameraplus.MainActivity;
import com.jalriria.smoothcameraplus.R;
import com.jalriria.smoothcameraplus.adapter.FontAdapter;
import com.jalriria.smoothcameraplus.adapter.FrameAdapter;
import com.jalriria.smoothcameraplus.utils.GalleryListener;
import com.jalriria.smoothcameraplus.utils.LockedGallery;
import com.jalriria.smoothcameraplus.utils.StaticItems;
import com.jalriria.smoothcameraplus.utils.Util;
import com.edmodo.cropper.CropImageView;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.SVBar;
import com.listeners.MultiTouchListener;

import java.util.Random;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * Editor screen for the captured photo. It crops on open, then offers retouch, tone sliders, text
 * stickers and frames. Each sub-mode is committed into photo on Done or rolled back on
 * Cancel.
 */
public class Handify_edit_fragment extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, GalleryListener {
    /**
     * The add-text box currently shown inside mparent, or null when none is open. onDoubleTap
     * creates one only while this is null, so at most one box is open at a time.
     */
    View inputView;
    GPUImageBrightnessFilter mBrightness;
    GPUImageContrastFilter mContrast;
    GPUImageExposureFilter mDetail;
    GPUImageSharpenFilter mSmooth;
    GPUImageGaussianBlurFilter mblur;
    /**
     * Chains the five filter instances below. The sliders, retouch and cancelFilter mutate these
     * same objects and then hand the group to imgView again, so each re-render uses their current
     * values.
     */
    GPUImageFilterGroup mFilterGroup;
    LockedGallery framegallery;
    FrameAdapter frameAdapter;
    /**
     * Working image: set when the crop is confirmed, replaced by each Done commit, and handed to
     * EditorActivity for saving.
     */
    Bitmap photo;
    LinearLayout edit_option, text_option, handify_option, frame_lay;
    GPUImageView imgView;
    ImageView extraView, frameview;
    RelativeLayout mparent;
    TextView text;
    EditText edit;
    /**
     * Scaling matrix reused by the text and frame commits in onClick.
     */
    Matrix m;
    /**
     * Set by retouch and cleared by main-screen Cancel. While it is set, main-screen Done bakes
     * mFilterGroup into photo before saving.
     */
    boolean isRetouched;
    ProgressDialog progressDialog;
    GestureDetector gestureDetector;
    /**
     * Returns true for every event so the down event is consumed and the GestureDetector receives
     * the rest of the gesture; it needs that to tell single taps from double taps.
     */
    View.OnTouchListener touch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            gestureDetector.onTouchEvent(event);

            return true;
        }
    };
    /**
     * Sub-mode in progress: 0 none, 1 retouch, 2 tone sliders, 3 text, 4 frame. The Done and
     * Cancel branches switch on it.
     */
    int clickId = 0;
    /**
     * Last frame index picked in the gallery. It starts at 0, so pressing white or black before
     * any pick shows frame 0.
     */
    int framePosition;
    boolean isWhiteFrame = true;
    Handler handler = new Handler();
    /**
     * Posted by showProgress with a 1000 ms delay, so the spinner closes one second after it opens
     * whatever retouch is doing.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            progressDialog.dismiss();
            handler.removeCallbacks(runnable);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.handify_edit_lay, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        edit_option = (LinearLayout) view.findViewById(R.id.edit_option);
        text_option = (LinearLayout) view.findViewById(R.id.text_option);
        handify_option = (LinearLayout) view.findViewById(R.id.handify_option);
        frame_lay = (LinearLayout) view.findViewById(R.id.framelay);
        mparent = (RelativeLayout) view.findViewById(R.id.parent);
        frameAdapter = new FrameAdapter(getActivity());
        framegallery = (LockedGallery) view.findViewById(R.id.framegallery);
        // Opens the crop dialog. imgView gets its first image only when the crop is confirmed.
        // Cancelling it, or a photo that cannot be decoded, leaves for MainActivity.
        createBitmap(StaticItems.mImageCapturePath);
        framegallery.setFrameAdapter(getActivity(), frameAdapter);
        framegallery.setGalleryListener(this, 2);
        imgView = (GPUImageView) view.findViewById(R.id.imageview);
        extraView = (ImageView) view.findViewById(R.id.extraView);
        frameview = (ImageView) view.findViewById(R.id.frameView);

        // One LayoutParams instance is given to frameview and extraView, so all three views share
        // the same size. For example, a 1080x1920 display gives 1026x1344.
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) imgView.getLayoutParams();
        param.width = (int) (StaticItems.defDisplayW * 0.95);
        param.height = (int) (StaticItems.defDisplayH * 0.7);
        frameview.setLayoutParams(param);
        extraView.setLayoutParams(param);

        // Changed in place without setLayoutParams. This runs before the first layout pass, so
        // mparent and the snapshots taken of it in Done have the same 95% by 70% box.
        RelativeLayout.LayoutParams param1 = (RelativeLayout.LayoutParams) mparent.getLayoutParams();
        param1.width = (int) (StaticItems.defDisplayW * 0.95);
        param1.height = (int) (StaticItems.defDisplayH * 0.7);

        imgView.setOnClickListener(this);
        extraView.setOnTouchListener(touch);
        gestureDetector = new GestureDetector(getActivity(), new DoubleTapGestureListener());
        view.findViewById(R.id.retouch).setOnClickListener(this);
        view.findViewById(R.id.edit).setOnClickListener(this);
        view.findViewById(R.id.text).setOnClickListener(this);
        view.findViewById(R.id.frame).setOnClickListener(this);
        view.findViewById(R.id.done).setOnClickListener(this);
        view.findViewById(R.id.cancle).setOnClickListener(this);
        view.findViewById(R.id.left_margin).setOnClickListener(this);
        view.findViewById(R.id.center_margin).setOnClickListener(this);
        view.findViewById(R.id.right_margin).setOnClickListener(this);
        view.findViewById(R.id.color).setOnClickListener(this);
        view.findViewById(R.id.white).setOnClickListener(this);
        view.findViewById(R.id.black).setOnClickListener(this);

        ((SeekBar) view.findViewById(R.id.contrast)).setOnSeekBarChangeListener(this);
        ((SeekBar) view.findViewById(R.id.brightness)).setOnSeekBarChangeListener(this);
        ((SeekBar) view.findViewById(R.id.smooth)).setOnSeekBarChangeListener(this);
        ((SeekBar) view.findViewById(R.id.detail)).setOnSeekBarChangeListener(this);

        // mSmooth is a sharpen filter that the smooth slider drives together with mblur. mDetail
        // is an exposure filter.
        mBrightness = new GPUImageBrightnessFilter();
        mContrast = new GPUImageContrastFilter();
        mSmooth = new GPUImageSharpenFilter();
        mDetail = new GPUImageExposureFilter();
        mblur = new GPUImageGaussianBlurFilter();

        mFilterGroup = new GPUImageFilterGroup();
        // Each starting value is 10% of its slider range: brightness 0.02, contrast 1.1, sharpness
        // 0.2, exposure 0.1, blur 0.2. They are not shown until retouch or a slider first sets the
        // group on imgView.
        mBrightness.setBrightness(rangeinFloat(10, 0.0f, 0.2f));
        mContrast.setContrast(rangeinFloat(10, 1.0f, 2.0f));
        mSmooth.setSharpness(rangeinFloat(10, 0.0f, 2.0f));
        mDetail.setExposure(rangeinFloat(10, 0.0f, 1.0f));
        mblur.setBlurSize(rangeinFloat(10, 0.0f, 2.0f));
        // Filters run in the order they are added: brightness, contrast, sharpen, exposure, blur.
        mFilterGroup.addFilter(mBrightness);
        mFilterGroup.addFilter(mContrast);
        mFilterGroup.addFilter(mSmooth);
        mFilterGroup.addFilter(mDetail);
        mFilterGroup.addFilter(mblur);

        Spinner textTypeface = (Spinner) view.findViewById(R.id.font_spinner);
        textTypeface.setAdapter(new FontAdapter(getActivity()));
        textTypeface.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // The font applies to the sticker tagged StaticItems.currentViewId. If no view has
                // that tag, the pick changes nothing.
                text = (TextView) mparent.findViewWithTag(StaticItems.currentViewId);
                if (text != null) {
                    // Spinner positions start at 0 and font assets at 1, so position 2 loads
                    // font/font3.ttf.
                    text.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "font/font" + String.valueOf(pos + 1) + ".ttf"), Typeface.NORMAL);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    void createBitmap(String imagePath) {
        // Decode bound is nine fifths of the display width in int arithmetic. For example, 1080
        // gives 1944, and customDecodeFile receives it as both limits.
        int bound = Math.round(Math.max(StaticItems.defDisplayW, StaticItems.defDisplayW)*9/5);
        // local bitmap only; the field is set once the crop dialog is confirmed
        Bitmap bitmap = Util.customDecodeFile(imagePath, bound, bound);
        // The EXIF orientation is read from the file on disk and applied as a rotation below, so
        // the crop dialog shows the photo upright.
        int rotate = Util.getExifOrientation(imagePath);
        if (bitmap != null) {
            // The matrix from Util.ratio for the 95% by 70% display box gets the EXIF rotation
            // appended, so rotation happens after scaling.
            Matrix matrix = Util.ratio(bitmap, StaticItems.defDisplayW * 0.95f, StaticItems.defDisplayH * 0.7f);
            matrix.postRotate(rotate);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
            setCropperImage(bitmap);
        } else {
            getActivity().finish();
            startActivity(new Intent(getActivity(), MainActivity.class));
        }

    }

    void setCropperImage(Bitmap bitmap) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.cropper_dialog, null);
        final CropImageView cropImageView = (CropImageView) view.findViewById(R.id.cropImageView);

        cropImageView.setImageBitmap(bitmap);
        // The ratio defDisplayW*95 : defDisplayH*70 equals the editor box. With 1080x1920 it is
        // 102600:134400, the same as 1026:1344, so the cropped image fills imgView without
        // changing shape.
        cropImageView.setAspectRatio(StaticItems.defDisplayW * 95, StaticItems.defDisplayH * 70);
        cropImageView.setFixedAspectRatio(true);
        builder.setView(view);
        builder.setTitle("Crop Image");

        builder.setPositiveButton("Done", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                // This assigns the field, not a local. From here on photo is the working
                // image that every commit reads and replaces.
                Bitmap bm = cropImageView.getCroppedImage();
                // This local m shadows the field. Both bounds passed are defDisplayW, so
                // Util.ratio works against a square of the display width.
                Matrix m = Util.ratio(bm, StaticItems.defDisplayW, StaticItems.defDisplayW);
                photo = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, false);
                imgView.setImage(photo);
            }
        });


        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                getActivity().finish();
                Intent intent = new Intent(getActivity(), MainActivity.class);
                startActivity(intent);
            }
        });
        // Back cancels the crop as the Cancel button does.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                getActivity().finish();
                startActivity(new Intent(getActivity(), MainActivity.class));
            }
        });
        // show() returns at once and the buttons fire later. onViewCreated therefore assigns
        // imgView before the Done handler can use it.
        builder.show();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.done_text:
                // An empty entry adds no sticker, but the input box is still removed.
                if (!edit.getText().toString().equalsIgnoreCase("")) {
                    addStickerView(edit.getText().toString());
                }
                mparent.removeView(inputView);
                mparent.invalidate();
                inputView = null;
                break;
            case R.id.cancle:
                // A visible main bar means no tone, text or frame panel is open. Retouch keeps the
                // bar visible, so its undo is handled here.
                if (handify_option.isShown()) {
                    if (isRetouched) {
                        // Retouch only set live filters and never changed photo. Re-setting
                        // it plus neutral filters restores the pre-retouch view.
                        imgView.setImage(photo);
                        cancelFilter();
                        isRetouched = false;
                    } else {
                        getActivity().finish();
                        getActivity().startActivity(new Intent(getActivity(), MainActivity.class));
                        getActivity().overridePendingTransition(R.anim.enter, R.anim.exit);
                    }
                } else {
                    // A panel was open: show the main bar again, hide every panel, then undo
                    // whatever the open mode left behind.
                    handify_option.setVisibility(View.VISIBLE);
                    edit_option.setVisibility(View.GONE);
                    text_option.setVisibility(View.GONE);
                    frame_lay.setVisibility(View.GONE);
                    switch (clickId) {
                        // Retouch never hides the main bar, so clickId 1 does not reach this
                        // branch in practice.
                        case 1:
                            break;
                        case 2:
                            // Slider moves only changed the live filters and never photo, so
                            // resetting them to neutral is the whole undo.
                            cancelFilter();
                            break;
                        case 3:
                            // drop the added text views, keeping the first three children
                            mparent.removeViews(3, mparent.getChildCount() - 3);
                            extraView.setVisibility(View.GONE);
                            imgView.setVisibility(View.VISIBLE);
                            break;
                        case 4:

                            // Brings back the GPU view and clears the frame preview. photo was
                            // never touched in frame mode.
                            extraView.setVisibility(View.GONE);
                            imgView.setVisibility(View.VISIBLE);
                            frameview.setBackgroundResource(0);
                            break;

                        case 5:
                            break;
                    }
                }
                break;
            // With the main options visible, Done hands the bitmap on for saving. Otherwise it
            // commits the open sub-mode into photo.
            case R.id.done:
                if (handify_option.isShown()) {
                    // A retouch is still only a live preview, so it is baked in before saving.
                    if (isRetouched) {
                        photo = getFilteredBitmap(mFilterGroup, photo);
                    }
                    ((EditorActivity) getActivity()).setBitmap(photo);
                    ((EditorActivity) getActivity()).changeFragment(new SaveFragment());
                } else {
                    // The input box is removed before any snapshot below, so an unfinished text
                    // box is never captured into photo.
                    mparent.removeView(inputView);
                    inputView = null;
                    handify_option.setVisibility(View.VISIBLE);
                    switch (clickId) {
                        case 1:
                            break;
                        case 2:
                            edit_option.setVisibility(View.GONE);
                            // The slider filters are rendered into a new photo first. cancelFilter
                            // then resets the live filters to neutral; without that they would be
                            // applied a second time on top of the baked image.
                            photo = getFilteredBitmap(mFilterGroup, photo);
                            imgView.setImage(photo);
                            cancelFilter();
                            break;
                        case 3:
                            text_option.setVisibility(View.GONE);

                            // The snapshot captures extraView showing photo together with the
                            // sticker views above it. The result is rescaled to a square bound of
                            // the display width, as a fresh crop is.
                            photo = Util.takeShot(mparent);
                            m = Util.ratio(photo, StaticItems.defDisplayW, StaticItems.defDisplayW);
                            photo = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), m, false);
                            imgView.setImage(photo);
                            // Stickers are removed only after the snapshot, because they are now
                            // part of photo. Removing them first would lose the text.
                            mparent.removeViews(3, mparent.getChildCount() - 3);
                            extraView.setVisibility(View.GONE);
                            imgView.setVisibility(View.VISIBLE);
                            break;
                        case 4:
                            frame_lay.setVisibility(View.GONE);
                            // The snapshot includes frameview's background, so the chosen frame
                            // becomes part of photo.
                            photo = Util.takeShot(mparent);
                            m = Util.ratio(photo, StaticItems.defDisplayW, StaticItems.defDisplayW);
                            photo = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), m, false);
                            imgView.setImage(photo);
                            extraView.setVisibility(View.GONE);
                            imgView.setVisibility(View.VISIBLE);
                            // The frame is now inside photo, so its overlay is cleared to avoid
                            // showing it twice.
                            frameview.setBackgroundResource(0);
                            break;

                        case 5:
                            break;
                    }
                    // clickId is reset only on a sub-mode Done; main-screen Done leaves for
                    // SaveFragment instead.
                    clickId = 0;
                }
                break;
            case R.id.white:
                isWhiteFrame = true;
                // Re-applies the current frame index from the white array. The gallery id passed
                // is not read by onItemClicked.
                onItemClicked(1, framePosition);
                ((TextView) getView().findViewById(R.id.white)).setTextColor(0xffff3f93);
                ((TextView) getView().findViewById(R.id.black)).setTextColor(0xff000000);
                break;
            case R.id.black:
                isWhiteFrame = false;
                onItemClicked(2, framePosition);
                ((TextView) getView().findViewById(R.id.white)).setTextColor(0xff000000);
                ((TextView) getView().findViewById(R.id.black)).setTextColor(0xffff3f93);
                break;
            case R.id.retouch:
                // Retouch stays on the main screen, so main-screen Done or Cancel finishes or
                // reverts it.
                clickId = 1;
                extraView.setVisibility(View.GONE);
                showProgress();
                retouch();
                break;
            case R.id.edit:
                clickId = 2;
                handify_option.setVisibility(View.GONE);
                edit_option.setVisibility(View.VISIBLE);
                break;
            case R.id.text:
                clickId = 3;
                // Gestures are wired only to extraView, so swapping it in for the GPU view with
                // photo shown is what lets double taps add text.
                extraView.setVisibility(View.VISIBLE);
                imgView.setVisibility(View.GONE);
                extraView.setImageBitmap(photo);
                inputView = null;
                handify_option.setVisibility(View.GONE);
                text_option.setVisibility(View.VISIBLE);
                Toast.makeText(getActivity(), "Double tap to add Text", Toast.LENGTH_SHORT).show();
                break;
            case R.id.frame:
                // Frame mode swaps the plain ImageView in for imgView as text mode does, so the
                // later snapshot contains photo under the frame overlay.
                extraView.setVisibility(View.VISIBLE);
                imgView.setVisibility(View.GONE);
                extraView.setImageBitmap(photo);
                clickId = 4;
                handify_option.setVisibility(View.GONE);
                frame_lay.setVisibility(View.VISIBLE);
                break;
            case R.id.left_margin:
                // Aligns the current sticker if there is one. The button icons switch to the _c
                // variant for the chosen alignment either way.
                text = (TextView) mparent.findViewWithTag(StaticItems.currentViewId);
                if (text != null) {
                    text.setGravity(Gravity.LEFT);
                }
                ((ImageButton) getView().findViewById(R.id.left_margin)).setImageResource(R.drawable.left_align_c);
                ((ImageButton) getView().findViewById(R.id.center_margin)).setImageResource(R.drawable.center_align);
                ((ImageButton) getView().findViewById(R.id.right_margin)).setImageResource(R.drawable.right_align);
                break;
            case R.id.center_margin:
                text = (TextView) mparent.findViewWithTag(StaticItems.currentViewId);
                if (text != null) {
                    text.setGravity(Gravity.CENTER);
                }
                ((ImageButton) getView().findViewById(R.id.left_margin)).setImageResource(R.drawable.left_align);
                ((ImageButton) getView().findViewById(R.id.center_margin)).setImageResource(R.drawable.center_align_c);
                ((ImageButton) getView().findViewById(R.id.right_margin)).setImageResource(R.drawable.right_align);
                break;
            case R.id.right_margin:
                text = (TextView) mparent.findViewWithTag(StaticItems.currentViewId);
                if (text != null) {
                    text.setGravity(Gravity.RIGHT);
                }
                ((ImageButton) getView().findViewById(R.id.left_margin)).setImageResource(R.drawable.left_align);
                ((ImageButton) getView().findViewById(R.id.center_margin)).setImageResource(R.drawable.center_align);
                ((ImageButton) getView().findViewById(R.id.right_margin)).setImageResource(R.drawable.right_align_c);
                break;
            case R.id.color:
                colorDialog();
                break;
        }
    }

    void colorDialog() {
        AlertDialog.Builder d = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.colorpicker, null);
        d.setView(layout);
        final ColorPicker picker = (ColorPicker) layout.findViewById(R.id.picker);
        SVBar svBar = (SVBar) layout.findViewById(R.id.svbar);
        picker.addSVBar(svBar);
        // The previous colour shown in the picker's centre is set to its current colour when the
        // dialog opens.
        picker.setOldCenterColor(picker.getColor());
        d.setPositiveButton("Apply",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Apply colours only the view tagged StaticItems.currentViewId. Cancel
                        // leaves every sticker unchanged.
                        text = (TextView) mparent.findViewWithTag(StaticItems.currentViewId);
                        if (text != null) {
                            text.setTextColor(picker.getColor());
                        }
                    }
                });
        d.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        d.show();
    }


    class DoubleTapGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            Log.e("doubletap", "true");
            // Double taps open a text box only in text mode and only when no box is already open.
            if (clickId == 3 && inputView == null) {
                inputView = LayoutInflater.from(getActivity()).inflate(R.layout.addtext_lay, null, false);

                edit = (EditText) inputView.findViewById(R.id.edit_text);
                inputView.findViewById(R.id.done_text).setOnClickListener(Handify_edit_fragment.this);
                // The box spans the parent's width and sits centred over the image.
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                param.addRule(RelativeLayout.CENTER_IN_PARENT);
                inputView.setLayoutParams(param);
                mparent.addView(inputView);
            }
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // A confirmed single tap closes an open text box without adding its text.
            if (clickId == 3 && inputView != null) {
                mparent.removeView(inputView);
                inputView = null;
            }
            return true;
        }
    }

    public void addStickerView(String value) {
        Random random = new Random();
        TextView text = new TextView(getActivity());
        text.setText(value);
        text.setTextSize(40f);
        text.setTextColor(Color.WHITE);
        text.setPadding(10, 10, 10, 10);
        // The tag comes from a global counter that is then incremented, so each sticker's tag is
        // unique. For example, imageId 4 gives "sticker4". The new sticker becomes the target for
        // font, colour and alignment.
        text.setTag("sticker" + StaticItems.imageId);
        StaticItems.currentViewId = text.getTag().toString();
        StaticItems.imageId++;
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        param.addRule(RelativeLayout.CENTER_IN_PARENT);
        text.setLayoutParams(param);
        // nextInt(90) gives a tilt of 0 to 89 degrees.
        int rotation = random.nextInt(90);
        text.setRotation(rotation);
        // Each sticker gets its own MultiTouchListener for touch handling on the layout.
        text.setOnTouchListener(new MultiTouchListener(getActivity()));
        mparent.addView(text);
    }

    /**
     * Fixed retouch preset applied as a live preview. isRetouched lets main-screen Cancel roll it
     * back.
     */
    void retouch() {
        isRetouched = true;
        // In slider terms this preset is brightness at 5, contrast at 0, sharpness at 40, exposure
        // at 10, and blur at 30 on the 0 to 1 blur scale.
        mBrightness.setBrightness(0.01f);
        mContrast.setContrast(1.0f);
        mSmooth.setSharpness(.8f);
        mDetail.setExposure(0.1f);
        mblur.setBlurSize(.3f);
        imgView.setFilter(mFilterGroup);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

        switch (seekBar.getId()) {
            case R.id.brightness:
                mBrightness.setBrightness(rangeinFloat(i, 0.0f, 0.2f));
                break;
            case R.id.contrast:
                mContrast.setContrast(rangeinFloat(i, 1.0f, 2.0f));
                break;
            case R.id.smooth:
                mSmooth.setSharpness(rangeinFloat(i, 0.0f, 2.0f));
                // One slider drives two filters. A progress of 50 gives sharpness 1.0 and blur
                // size 0.5.
                mblur.setBlurSize(rangeinFloat(i, 0.0f, 1.0f));
                break;
            case R.id.detail:
                mDetail.setExposure(rangeinFloat(i, 0.0f, 1.0f));
                break;
        }
        // The whole group is set again after every change, including changes made in code, so
        // imgView re-renders with all five current values.
        imgView.setFilter(mFilterGroup);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    float rangeinFloat(int p, float low, float high) {

        // Maps p linearly onto low..high with p as a percentage. For example, p=25 on 1.0..2.0
        // gives 1.25, and p=0 gives low.
        return (high - low) * p / 100.00f + low;

    }

    void cancelFilter() {
        // Sets every filter to the bottom of its slider range: brightness 0, contrast 1.0,
        // sharpness 0, blur 0, exposure 0.
        mBrightness.setBrightness(rangeinFloat(0, 0.0f, 0.2f));
        mContrast.setContrast(rangeinFloat(0, 1.0f, 2.0f));
        mSmooth.setSharpness(rangeinFloat(0, 0.0f, 2.0f));
        mblur.setBlurSize(rangeinFloat(0, 0.0f, 1.0f));
        mDetail.setExposure(rangeinFloat(0, 0.0f, 1.0f));
        imgView.setFilter(mFilterGroup);
    }

    Bitmap getFilteredBitmap(GPUImageFilter filter, Bitmap bmp) {

        // Renders bmp through the filter off screen with a fresh GPUImage, independent of what
        // imgView is showing.
        GPUImage gpuImage = new GPUImage(getActivity());
        gpuImage.setFilter(filter);
        return Bitmap.createBitmap(gpuImage.getBitmapWithFilterApplied(bmp));

    }

    /**
     * position must index into both whiteFrame and blackFrame. isWhiteFrame picks which array.
     */
    @Override
    public void onItemClicked(int galleryId, int position) {
        // The index is saved so the white and black buttons can re-apply the same frame from the
        // other array.
        this.framePosition = position;
        if (isWhiteFrame) {
            frameview.setBackgroundResource(frameAdapter.whiteFrame[position]);
        } else {
            frameview.setBackgroundResource(frameAdapter.blackFrame[position]);
        }

    }

    @Override
    public void switchFilterTo(GPUImageFilter filter) {

    }

    void showProgress() {
        // The dialog is shown first, and then its content is replaced by a custom layout with two
        // images spinning in opposite directions.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.show();
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.progressdialog_lay, null, false);
        progressDialog.setContentView(v);
        ImageView img1 = (ImageView) v.findViewById(R.id.im1);
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.clock_rotate);
        img1.startAnimation(animation);
        img1 = (ImageView) v.findViewById(R.id.im2);
        animation = AnimationUtils.loadAnimation(getActivity(), R.anim.anticlock_rotate);
        img1.startAnimation(animation);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // retouch runs right after this returns. The runnable closes the dialog after 1000 ms.
        handler.postDelayed(runnable, 1000);
    }
}
