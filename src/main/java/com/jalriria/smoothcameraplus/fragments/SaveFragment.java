package com.jalriria.smoothcameraplus.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalriria.smoothcameraplus.EditorActivity;
import com.jalriria.smoothcameraplus.R;
import com.jalriria.smoothcameraplus.utils.Util;
import com.ironsource.mobilcore.MobileCore;

/**
 * This fragment is the final fragment for our case. first we make mask and then apply to our bitmap to remove unnecessary edge of frame.
 * after that we save this bitmap.
 */

public class SaveFragment extends Fragment implements
        View.OnClickListener {

    ImageView image;
    private Bitmap mask;


    public SaveFragment() {

    }


    /**
     * Set after the first save, so each instance writes the file at most once. Share reuses that
     * file.
     */
    boolean isSaved;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.save_lay, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        image = (ImageView) view.findViewById(R.id.image);

        // this for make mask according to frame.

        mask = BitmapFactory.decodeResource(getResources(),
                R.drawable.frame_sa);

        mask = Util.mutableBitmap(mask);
        view.findViewById(R.id.save).setOnClickListener(this);
        view.findViewById(R.id.handifysave).setOnClickListener(this);
        view.findViewById(R.id.beautyfysave).setOnClickListener(this);
        view.findViewById(R.id.share).setOnClickListener(this);

        // Shown every time the view is created, but only when an ad is already loaded.
        if (MobileCore.isInterstitialReady()) {
            MobileCore.showInterstitial(getActivity(), null);
        }


        // Runs last because it needs both image and mask set above.
        maskImage();
    }

    /**
     * Scales the editor bitmap with the Util.ratio matrix, then keeps only the pixels where the
     * frame mask is opaque. The result replaces the editor bitmap, so it is what Save and Share
     * write.
     */
    public void maskImage() {
        Matrix m = Util.ratio(((EditorActivity) getActivity()).bitmap, mask.getWidth(), mask.getHeight());

        //fore view is always bitmap. because we display actual bitmap to our screen.
        Bitmap fore = Bitmap.createBitmap(((EditorActivity) getActivity()).bitmap, 0, 0, ((EditorActivity) getActivity()).bitmap.getWidth(), ((EditorActivity) getActivity()).bitmap.getHeight(), m, false);


        // Sized to the mask, so any part of fore outside the mask bounds is cut off.
        Bitmap result = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(),
                Bitmap.Config.ARGB_8888);

        // The result, drawn below, replaces the editor bitmap.
        ((EditorActivity) getActivity()).bitmap = result;

        Canvas mCanvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // DST_IN keeps fore's colour and multiplies its alpha by the mask alpha. Where the mask is
        // transparent the result is transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        // Order matters: fore must already be the destination when the mask is drawn with DST_IN.
        mCanvas.drawBitmap(fore, 0, 0, null);
        mCanvas.drawBitmap(mask, 0, 0, paint);
        paint.setXfermode(null);

        image.setImageBitmap(result);
        image.invalidate();

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share:
                // Save and share write the masked result shown in image.
                if (isSaved) {
                    Util.shareImage(Util.sharefile, getActivity());
                } else {
                    // Share saves under its own fixed name; the Save button uses app_name.
                    Util.saveImage(((EditorActivity) getActivity()).bitmap, getActivity(), "MAgicalSmoothCamera");
                    isSaved = true;
                    Util.shareImage(Util.sharefile, getActivity());
                }
                break;


            case R.id.save:
                if (!isSaved) {

                    Util.saveImage(((EditorActivity) getActivity()).bitmap, getActivity(), getActivity().getResources().getString(R.string.app_name));
                    isSaved = true;
                }
                break;

            case R.id.handifysave:
                ((EditorActivity) getActivity()).changeFragment(new Handify_edit_fragment());
                break;
            case R.id.beautyfysave:
                ((EditorActivity) getActivity()).changeFragment(new Beautyfy_editFragment());
                break;

        }
    }
}
