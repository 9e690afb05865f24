/*
 * Shows a grid of filter previews, each the same source bitmap run through one GPUImage filter.
 * The constructor builds the full filter list once, 48 filters in all. Twenty are lookup-table
 * filters from drawables, ten are tone-curve filters from raw curve files and eighteen have fixed
 * parameters. getView sizes each cell from the display width and starts a background task. That
 * task applies the position's filter to the stored bitmap and puts the result on the cell's image.
 * getItem returns the filter object itself, so a chosen position maps straight to a filter that
 * can be applied elsewhere.
 */
package com.jalriria.smoothcameraplus.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalriria.smoothcameraplus.R;
import com.jalriria.smoothcameraplus.utils.StaticItems;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageKuwaharaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

public class EffectAdapter extends BaseAdapter {
	/**
	 * Array order sets the positions: 0–19 are lookup filters, 20–29 tone curves and 30–47
	 * fixed-parameter filters.
	 */
	public GPUImageFilter filterCollection[];
	/**
	 * Starts at 0; no method in this class changes it.
	 */
	public int currPosition = 0;
	private Context context;
	/**
	 * Source for every thumbnail; each task reads it and keeps its own filtered result.
	 */
	Bitmap effectBitmap;

	public EffectAdapter(Context con, Bitmap bmp) {
		this.context = con;
		this.effectBitmap = Bitmap.createBitmap(bmp);

		// Each lookup filter gets its table image decoded from a drawable; all twenty are decoded
		// here in the constructor, before any cell is shown.
		GPUImageLookupFilter filterAmatorka = new GPUImageLookupFilter();
		filterAmatorka.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.lookup_amatorka));

		GPUImageLookupFilter filterAbao = new GPUImageLookupFilter();
		filterAbao.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.lookup_abao));

		GPUImageLookupFilter filterAmatuka = new GPUImageLookupFilter();
		filterAmatuka.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.lookup_amatuka));

		GPUImageLookupFilter filterAutumn = new GPUImageLookupFilter();
		filterAutumn.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.lookup_autumn));

		GPUImageLookupFilter filterBeauty = new GPUImageLookupFilter();
		filterBeauty.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.lookup_beauty1));

		GPUImageLookupFilter filterBranan = new GPUImageLookupFilter();
		filterBranan.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.lookup_brannan));

		GPUImageLookupFilter filterLomo = new GPUImageLookupFilter();
		filterLomo.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.lookup_classiclomo));

		GPUImageLookupFilter filterCoffe = new GPUImageLookupFilter();
		filterCoffe.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.lookup_coffe));

		GPUImageLookupFilter filterEarlyBird = new GPUImageLookupFilter();
		filterEarlyBird.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.lookup_earlybird));

		GPUImageLookupFilter filterFoliage = new GPUImageLookupFilter();
		filterFoliage.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.lookup_foliage));

		GPUImageLookupFilter filterGoth = new GPUImageLookupFilter();
		filterGoth.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.lookup_gotham));

		GPUImageLookupFilter filterHefe = new GPUImageLookupFilter();
		filterHefe.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.lookup_hefe));

		GPUImageLookupFilter filterLomoFi = new GPUImageLookupFilter();
		filterLomoFi.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.lookup_lomofi));

		GPUImageLookupFilter filterLordkelvin = new GPUImageLookupFilter();
		filterLordkelvin.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.lookup_lord_kelvin));

		GPUImageLookupFilter filterNashville = new GPUImageLookupFilter();
		filterNashville.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.lookup_nashville));

		GPUImageLookupFilter filterRixi = new GPUImageLookupFilter();
		filterRixi.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.lookup_rixi));

		GPUImageLookupFilter filterSatur = new GPUImageLookupFilter();
		filterSatur.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.lookup_satur));

		GPUImageLookupFilter filterWaldon = new GPUImageLookupFilter();
		filterWaldon.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.lookup_waldon));

		GPUImageLookupFilter filterxPro = new GPUImageLookupFilter();
		filterxPro.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.lookup_xpro));

		GPUImageLookupFilter filterxProII = new GPUImageLookupFilter();
		filterxProII.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.lookup_xproii));

		GPUImageToneCurveFilter toneFilter1 = new GPUImageToneCurveFilter();
		// Each tone-curve filter parses a curve file read from a raw resource; this one variable
		// is reassigned for each of the ten files.
		InputStream inputStream = con.getResources().openRawResource(R.raw.a02);
		toneFilter1.setFromCurveFileInputStream(inputStream);

		GPUImageToneCurveFilter toneFilter2 = new GPUImageToneCurveFilter();
		inputStream = con.getResources().openRawResource(R.raw.a06);
		toneFilter2.setFromCurveFileInputStream(inputStream);

		GPUImageToneCurveFilter toneFilter3 = new GPUImageToneCurveFilter();
		inputStream = con.getResources().openRawResource(R.raw.a17);
		toneFilter3.setFromCurveFileInputStream(inputStream);

		GPUImageToneCurveFilter toneFilter4 = new GPUImageToneCurveFilter();
		inputStream = con.getResources().openRawResource(R.raw.apple);
		toneFilter4.setFromCurveFileInputStream(inputStream);

		GPUImageToneCurveFilter toneFilter5 = new GPUImageToneCurveFilter();
		inputStream = con.getResources().openRawResource(R.raw.aqua);
		toneFilter5.setFromCurveFileInputStream(inputStream);

		GPUImageToneCurveFilter toneFilter6 = new GPUImageToneCurveFilter();
		inputStream = con.getResources().openRawResource(R.raw.cloud_nine);
		toneFilter6.setFromCurveFileInputStream(inputStream);

		GPUImageToneCurveFilter toneFilter7 = new GPUImageToneCurveFilter();
		inputStream = con.getResources().openRawResource(R.raw.crossprocess);
		toneFilter7.setFromCurveFileInputStream(inputStream);

		GPUImageToneCurveFilter toneFilter8 = new GPUImageToneCurveFilter();
		inputStream = con.getResources().openRawResource(R.raw.greenworld);
		toneFilter8.setFromCurveFileInputStream(inputStream);

		GPUImageToneCurveFilter toneFilter9 = new GPUImageToneCurveFilter();
		inputStream = con.getResources().openRawResource(R.raw.johnny);
		toneFilter9.setFromCurveFileInputStream(inputStream);

		GPUImageToneCurveFilter toneFilter10 = new GPUImageToneCurveFilter();
		inputStream = con.getResources().openRawResource(R.raw.my_fair);
		toneFilter10.setFromCurveFileInputStream(inputStream);

		// Java allows the trailing comma after the last element. Fixed filters carry their
		// settings inline: for example, hue 180, brightness -0.3, and a black vignette centred at
		// (0.5, 0.5) running from 0.3 to 0.75.
		filterCollection = new GPUImageFilter[] { 
		filterAmatorka, filterAbao, filterAmatuka, filterAutumn, filterBeauty, filterBranan, filterLomo, filterCoffe, 
		filterEarlyBird, filterFoliage, filterGoth, filterHefe, filterLomoFi, filterLordkelvin, filterNashville, 
		filterRixi, filterSatur, filterWaldon, filterxPro, filterxProII, toneFilter1, toneFilter2, toneFilter3, 
		toneFilter4, toneFilter5, toneFilter6, toneFilter7, toneFilter8, toneFilter9, toneFilter10, new GPUImageGaussianBlurFilter(),
		new GPUImageKuwaharaFilter(), new GPUImageContrastFilter(2.0f), new GPUImageGammaFilter(0.5f), new GPUImageColorInvertFilter(), 
		new GPUImagePixelationFilter(), new GPUImageHueFilter(180.0f), new GPUImageBrightnessFilter(-.3f), new GPUImageGrayscaleFilter(),
		new GPUImageSepiaFilter(1.74f), new GPUImageSharpenFilter(4.0f), new GPUImageSaturationFilter(2.0f), 
		new GPUImageExposureFilter(1f), new GPUImageHighlightShadowFilter(1.0f, 1.0f), 
		new GPUImageMonochromeFilter(1f, new float[] { 0.6f, 0.45f, 0.3f, 1.f }),

		new GPUImageRGBFilter(0.5f, 0.5f, 0.5f),

		new GPUImageWhiteBalanceFilter(0.0f, 0.0f), new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[] { 0.0f, 0.0f, 0.0f }, 0.3f,
				0.75f), };
	}

	/**
	 * Produces raw pixel bytes, not an encoded image. The size is height times row bytes, so a
	 * 100×50 ARGB_8888 bitmap with 400-byte rows gives 20000 bytes. copyPixelsToBuffer needs a
	 * buffer at least that large, which this allocation provides.
	 */
	public static InputStream bitmapToInputStream(Bitmap bitmap) {
		int size = bitmap.getHeight() * bitmap.getRowBytes();
		ByteBuffer buffer = ByteBuffer.allocate(size);
		bitmap.copyPixelsToBuffer(buffer);
		return new ByteArrayInputStream(buffer.array());
	}

	/**
	 * Reassigned on every getView call; each task receives the image view directly, so a later
	 * reassignment does not affect a task already started.
	 */
	Holder holder;

	@Override
	public int getCount() {

		// Always 48, since the array is only built in the constructor.
		return filterCollection.length;
	}

	@Override
	public Object getItem(int position) {

		return filterCollection[position];
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RelativeLayout layout;
		// A cell is inflated only when no view is offered for reuse; its thumbnail is rendered for
		// this position either way.
		if (convertView == null) {
			holder = new Holder();
			layout = (RelativeLayout) View.inflate(context, R.layout.effect_image, null);
			holder.image = (ImageView) layout.findViewById(R.id.imageView1);
			holder.parent = (RelativeLayout) layout.findViewById(R.id.pr);
			holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Makes a square cell a fifth of the display width: 1080 px gives Math.round(216.0) =
			// 216 px, with 2 px margins around it and 2 px padding on the image.
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(Math.round(StaticItems.defDisplayW * 0.2f),
					Math.round(StaticItems.defDisplayW * 0.2f));
			param.setMargins(2, 2, 2, 2);
			holder.parent.setLayoutParams(param);
			holder.image.setPadding(2, 2, 2, 2);
			layout.setTag(holder);
		}

		else {
			layout = (RelativeLayout) convertView;
			// For a recycled cell, the holder stored as the tag supplies the child views without
			// another lookup.
			holder = (Holder) layout.getTag();
		}
		// render the thumbnail with this position's filter off the UI thread
		new GalleryIconSetter(holder.image, filterCollection[position], effectBitmap).execute();
		return layout;
	}

	/**
	 * Renders one thumbnail: the filter runs on a background thread, and onPostExecute sets the
	 * bitmap on the UI thread. Started with execute(), so on API 11 and later these tasks run one
	 * after another on a shared serial executor.
	 */
	private class GalleryIconSetter extends AsyncTask<Void, Void, Void> {
		ImageView image;
		GPUImageFilter filter;
		Bitmap bmp;

		public GalleryIconSetter(ImageView image, GPUImageFilter filter, Bitmap bmp) {
			this.image = image;
			this.filter = filter;
			this.bmp = bmp;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// A new GPUImage per task, but the filter object is the one held in filterCollection,
			// so every task for a position reuses that instance.
			GPUImage gpuImage = new GPUImage(context);
			gpuImage.setFilter(filter);
			// The filtered result replaces the field, so onPostExecute shows it rather than the
			// source.
			bmp = gpuImage.getBitmapWithFilterApplied(bmp);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			image.setImageBitmap(bmp);
		}
	}

	/**
	 * View holder kept as the layout tag; image shows the thumbnail and parent carries the cell
	 * size.
	 */
	private class Holder {
		public ImageView image;
		public RelativeLayout parent;
	}
}
