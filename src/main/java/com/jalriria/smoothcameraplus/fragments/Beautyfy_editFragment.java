/*
 * Edits the chosen photo. When the view is created, it decodes the path in StaticItems, scales and
 * rotates the image, and opens a fixed-aspect crop dialog whose Done stores the crop in photo. The
 * overlay, doodle, sticker and filter buttons each set clickId, hide the bottom bar and show a
 * LockedGallery. Gallery picks return through onItemClicked or switchFilterTo and preview on top
 * of photo. The done button either flattens mParent into a new photo or, with no tool open, hands
 * photo to EditorActivity and SaveFragment. Cancel restores photo or leaves for MainActivity.
 * clickId and the gallery's visibility tell done and cancel what to undo.
 */
package com.jalriria.smoothcameraplus.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalriria.smoothcameraplus.EditorActivity;
import com.jalriria.smoothcameraplus.MainActivity;
import com.jalriria.smoothcameraplus.R;
import com.jalriria.smoothcameraplus.adapter.BasicAdapter;
import com.jalriria.smoothcameraplus.adapter.EffectAdapter;
import com.jalriria.smoothcameraplus.utils.CustomViews;
import com.jalriria.smoothcameraplus.utils.GalleryListener;
import com.jalriria.smoothcameraplus.utils.LockedGallery;
import com.jalriria.smoothcameraplus.utils.PaintView;
import com.jalriria.smoothcameraplus.utils.StaticItems;
import com.jalriria.smoothcameraplus.utils.Util;
import com.edmodo.cropper.CropImageView;

import java.util.Random;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class Beautyfy_editFragment extends Fragment implements View.OnClickListener,
		GalleryListener {
	/**
	 * onItemClicked case 1 indexes this array by gallery position, so it needs an entry for every
	 * item the overlay gallery shows.
	 */
	int[] overlayContainer = {  /* overlay */
			R.drawable.b1, R.drawable.b2,
			R.drawable.b3, R.drawable.b4,
			R.drawable.b5, R.drawable.b6,
			R.drawable.b7, R.drawable.b8,
			R.drawable.b9, R.drawable.b10,
			R.drawable.b11, R.drawable.b12, R.drawable.b13 };
	LockedGallery gallery;
	PaintView paintView;
	LinearLayout bottomLay;
	RelativeLayout mParent;
	Bitmap photo;
	ImageView imgView;
	/**
	 * Holds 1 for overlay, 2 for doodle, 3 for filter and 4 for sticker, and stays 0 until a tool
	 * is opened. Done and cancel read it to know which added views to remove.
	 */
	int clickId = 0;
	/**
	 * The most recently picked filter, which getFilteredBitmap applies.
	 */
	private GPUImageFilter mFilter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.beautyfy_edit_lay, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The crop dialog opens here, before imgView is looked up. This works because the dialog's
		// Done handler only touches imgView later, when the user presses it.
		createBitmap(StaticItems.mImageCapturePath);
		imgView = (ImageView) view.findViewById(R.id.imageview);
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) imgView
				.getLayoutParams();
		// 95% of the width and 75% of the height are the same factors used by the cropper's aspect
		// ratio and the doodle view's size, so all three line up.
		param.width = (int) (StaticItems.defDisplayW * 0.95);
		param.height = (int) (StaticItems.defDisplayH * 0.75);
		bottomLay = (LinearLayout) view.findViewById(R.id.button_lay);
		mParent = (RelativeLayout) view.findViewById(R.id.parent);
		gallery = (LockedGallery) view.findViewById(R.id.lockedgalery);
		view.findViewById(R.id.cancle).setOnClickListener(this);
		view.findViewById(R.id.done).setOnClickListener(this);
		view.findViewById(R.id.bokhe).setOnClickListener(this);
		view.findViewById(R.id.doddle).setOnClickListener(this);
		view.findViewById(R.id.sticker).setOnClickListener(this);
		view.findViewById(R.id.filter).setOnClickListener(this);
	}

	void createBitmap(String path) {
		// The bound is 9/5 of defDisplayW, used for both dimensions. For example, 720 gives 1296.
		int bound = Math.round(Math.max(StaticItems.defDisplayW,
				StaticItems.defDisplayW) * 9 / 5);
		// Only a local: the field photo is set when Done is pressed in the crop dialog.
		Bitmap bitmap = Util.customDecodeFile(path, bound, bound);
		int rotate = Util.getExifOrientation(path);
		// If decoding fails there is nothing to edit, so the editor is left as the crop's Cancel
		// leaves it.
		if (bitmap != null) {
			Matrix matrix = Util.ratio(bitmap,
					StaticItems.defDisplayW * 0.95f,
					StaticItems.defDisplayH * 0.75f);
			// The rotation is appended after Util.ratio's transform, so the scale is computed
			// against the unrotated width and height.
			matrix.postRotate(rotate);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, 
					bitmap.getWidth(), bitmap.getHeight(), matrix, false);
			setCropperImage(bitmap);
		} else {
			getActivity().finish();
			startActivity(new Intent(getActivity(), MainActivity.class));
		}
	}

	void setCropperImage(Bitmap bitmap) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = ((LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE));
		final View view = inflater.inflate(R.layout.cropper_dialog, null);
		final CropImageView cropImageView = (CropImageView) view.findViewById(R.id.cropImageView);
		cropImageView.setImageBitmap(bitmap);
		// Multiplying by 95 and 75 keeps the ratio in integers while matching the 0.95 by 0.75
		// image view. A 720x1280 display gives 68400:96000.
		cropImageView.setAspectRatio(StaticItems.defDisplayW * 95,StaticItems.defDisplayH * 75);
		cropImageView.setFixedAspectRatio(true);
		alertDialog.setView(view);
		alertDialog.setTitle("Crop Image");
		alertDialog.setPositiveButton("Done",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Bitmap bm = cropImageView.getCroppedImage();
								Matrix m = Util.ratio(bm, StaticItems.defDisplayW, StaticItems.defDisplayW);
								// photo is first assigned here. Every tool reads photo, so the
								// tools work only after a crop was accepted.
								photo = Bitmap.createBitmap(bm, 0, 0, 
										bm.getWidth(),bm.getHeight(), m,false);
								imgView.setImageBitmap(photo);
							}
						});

		alertDialog.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								getActivity().finish();
								Intent intent = new Intent(getActivity(),MainActivity.class);
								startActivity(intent);
							}
						});
		// Back cancels the crop as the Cancel button does.
		alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								getActivity().finish();
								startActivity(new Intent(getActivity(), MainActivity.class));
							}
						});
		alertDialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancle:
			// A hidden gallery means no tool is active, so cancel leaves the editor. Otherwise it
			// discards the tool's changes by showing photo again.
			if (!gallery.isShown()) {
				getActivity().finish();
				getActivity().startActivity(
						new Intent(getActivity(), MainActivity.class));
				getActivity().overridePendingTransition(R.anim.enter,
						R.anim.exit);
			} else {
				bottomLay.setVisibility(View.VISIBLE);
				gallery.setVisibility(View.GONE);
				imgView.setImageBitmap(photo);
				// Overlay and filter only changed imgView's bitmap, so restoring photo undoes
				// them. Doodle and sticker also added views that must be removed.
				switch (clickId) {
				case 2:
					mParent.removeView(paintView);
					break;
				case 4:
					// Keeps child 0 and removes everything after it, which assumes the image view
					// is mParent's first child. With 4 children, indices 1 to 3 are removed.
					mParent.removeViews(1, mParent.getChildCount() - 1);
					break;
				}
			}
			break;
		case R.id.done:
			if (!gallery.isShown()) {
				((EditorActivity)getActivity()).setBitmap(photo);
				((EditorActivity) getActivity())
						.changeFragment(new SaveFragment());
			} else {
				// The capture must run before the doodle or sticker views are removed, because it
				// flattens them into the new photo.
				photo = Util.takeShot(mParent);
				// For overlay and filter, the capture picks up the preview shown in imgView, so
				// that preview becomes the new photo.
				imgView.setImageBitmap(photo);
				bottomLay.setVisibility(View.VISIBLE);
				gallery.setVisibility(View.GONE);
				switch (clickId) {
				case 2:
					mParent.removeView(paintView);
					break;
				case 4:
					mParent.removeViews(1, mParent.getChildCount() - 1);
					break;
				}
			}
			break;
		case R.id.bokhe:
			// Each tool passes the same number to setGalleryListener and setTag as it stores in
			// clickId, so the callbacks and later done or cancel agree on the tool.
			clickId = 1;
			bottomLay.setVisibility(View.GONE);
			gallery.setGalleryListener(this, 1);
			gallery.setAdapter(getActivity(), new BasicAdapter(getActivity(), 1));
			gallery.setVisibility(View.VISIBLE);
			gallery.setTag(1);
			break;
		case R.id.doddle:
			clickId = 2;
			imgView.invalidate();
			mParent.invalidate();
			// The paint canvas is sized to photo's pixels but laid out at the image view's 95% by
			// 75% size. It is added last, so it sits on top of the image.
			paintView = new PaintView(getActivity(),
					R.drawable.doodle_texture1, photo.getWidth(),
					photo.getHeight());
			RelativeLayout.LayoutParams mParam = new RelativeLayout.LayoutParams(
					(int) (StaticItems.defDisplayW * 0.95),
					(int) (StaticItems.defDisplayH * 0.75));
			paintView.setLayoutParams(mParam);
			mParent.addView(paintView);
			gallery.setGalleryListener(this, 2);
			bottomLay.setVisibility(View.GONE);
			gallery.setAdapter(getActivity(), new BasicAdapter(getActivity(),
					2));
			gallery.setVisibility(View.VISIBLE);
			gallery.setTag(2);
			break;
		case R.id.sticker:
			clickId = 4;
			gallery.setGalleryListener(this, 4);
			bottomLay.setVisibility(View.GONE);
			gallery.setAdapter(getActivity(), new BasicAdapter(getActivity(),
					4));
			gallery.setVisibility(View.VISIBLE);
			gallery.setTag(4);
			break;
		case R.id.filter:
			clickId = 3;
			gallery.setGalleryListener(this, 3);
			bottomLay.setVisibility(View.GONE);
			// The filter gallery gets a square thumbnail of photo at 15% of the display width. A
			// 720 px width gives 108x108.
			gallery.setEffectAdapter(
					getActivity(),
					new EffectAdapter(
							getActivity(),
							Util.getImageThumbnail(
									photo,
									(int) (StaticItems.defDisplayW * 0.15f),
									(int) (StaticItems.defDisplayW * 0.15f))));
			gallery.setVisibility(View.VISIBLE);
			gallery.setTag(3);
			break;
		}
	}

	@Override
	public void switchFilterTo(GPUImageFilter filter) {
		// A null filter is ignored, so the current preview stays.
		if (filter != null) {
			mFilter = filter;
			imgView.setImageBitmap(getFilteredBitmap());
		}
	}

	/**
	 * The filter is always applied to photo, not to the previous result, so picking another
	 * filter replaces it instead of stacking.
	 */
	Bitmap getFilteredBitmap() {
		GPUImage gpuImage = new GPUImage(getActivity());
		gpuImage.setFilter(mFilter);
		return Bitmap.createBitmap(gpuImage
				.getBitmapWithFilterApplied(photo));
	}

	@Override
	public void onItemClicked(int id, int pos) {
		// The instance exists only to read doodlearray. stickerarray is static.
		BasicAdapter ad = new BasicAdapter();
		switch (id) {
		case 1:
			imgView.setImageBitmap(applyOverlay(pos));
			break;
		case 2:
			// Changes the shader used for later strokes; strokes already drawn stay as they are.
			paintView.setShader(ad.doodlearray[pos]);
			break;
		case 4:
			addStickerView(BasicAdapter.stickerarray[pos]);
			break;
		}
	}

	Bitmap getOriginalBitmap() {
		return Util.customDecodeFile(StaticItems.mImageCapturePath,
				Math.round(StaticItems.defDisplayW * 0.9f),
				Math.round(StaticItems.defDisplayH * 0.7f));
	}

	/**
	 * Overlays are SCREEN-blended onto a mutable copy. photo changes only on Done, so each
	 * pick replaces the last overlay.
	 */
	private Bitmap applyOverlay(int pos) {
		// Works on a mutable copy so photo itself stays unchanged until done.
		Bitmap bit = Util.mutableBitmap(Bitmap.createBitmap(photo));
		Canvas can = new Canvas(bit);
		Paint paint = new Paint();
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
		Bitmap bmp = BitmapFactory.decodeResource(
				getActivity().getResources(), overlayContainer[pos]);
		// The overlay is scaled toward the photo's size and drawn from the top-left corner.
		Matrix m = Util.ratio(bmp, bit.getWidth(), bit.getHeight());
		bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m,
				false);
		can.drawBitmap(bmp, 0, 0, paint);
		return bit;
	}

	public void addStickerView(int resourceId) {
		Random random = new Random();
		Resources res = getActivity().getResources();
		Drawable drawable = res.getDrawable(resourceId);
		CustomViews view = new CustomViews(getActivity());
		view.setImageDrawable(drawable);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(param);
		view.setBorder(false);
		// The sticker lands at x in [0, 0.6 of width) and y in [0, 0.5 of height), with a rotation
		// of 0 to 89 degrees. For a width of 720, x ranges from 0 to 431.
		int x = random.nextInt(Math.round(StaticItems.defDisplayW * 0.6f));
		int y = random.nextInt(Math.round(StaticItems.defDisplayH * 0.5f));
		int rotation = random.nextInt(90);
		view.setRotation(rotation);
		view.setListener(rotation, 0.6f, 0.6f, x, y);
		// Stickers are appended after the image view, so cancel's removeViews(1, …) discards them
		// and done's screenshot flattens them.
		mParent.addView(view);
	}
}
