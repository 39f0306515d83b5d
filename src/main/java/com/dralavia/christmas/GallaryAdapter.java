/*
 * Shows one fixed-size picture per unlocked challenge level in a Gallery. The count comes from the
 * constructor, and position i shows entry i of the picture table over the theme's gallery item
 * background.
 */
package com.dralavia.christmas;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * Gallery of the challenge level pictures. Only the first openLevelsCount levels, the unlocked
 * ones, are shown.
 */
public class GallaryAdapter extends BaseAdapter {

	private Context mContext;
	private int openLevelsCount;
	private int mGalleryItemBackground;

	/**
	 * Index i holds level i+1's picture, so position 0 is level one. The table has nine entries.
	 */
	private Integer[] mPicturesIds = { R.drawable.lev1_img, R.drawable.lev2_img,
			R.drawable.lev3_img, R.drawable.lev4_img, R.drawable.lev5_img, R.drawable.lev6_img,
			R.drawable.lev7_img, R.drawable.lev8_img, R.drawable.lev9_img };

	public GallaryAdapter(Context c, int openLevels) {
		mContext = c;
		openLevelsCount = openLevels;
		// Reads the galleryItemBackground attribute from the context's theme once, falling back to
		// 0 when it is unset; recycle then hands the TypedArray back.
		TypedArray a = c.obtainStyledAttributes(R.styleable.HelloGallery);
		mGalleryItemBackground = a.getResourceId(
				R.styleable.HelloGallery_android_galleryItemBackground, 0);
		a.recycle();
	}

	public int getCount() {
		// Only the first openLevelsCount pictures are reachable, so with 3 open levels, positions
		// 0 to 2 show levels one to three.
		return openLevelsCount;
	}

	public Object getItem(int position) {
		// The item is the position itself, and the id is the same number.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = new ImageView(mContext);
		imageView.setImageResource(mPicturesIds[position]);
		imageView.setLayoutParams(new Gallery.LayoutParams(150, 100));
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setBackgroundResource(mGalleryItemBackground);
		return imageView;
	}
}
