/*
 * A single shared instance downloads an image from a URL on a background task and sets the decoded
 * bitmap on the given view.
 */
package com.nd.up91.view.courseinfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.up91.common.android.async.SimpleAsyncTask;

import java.io.InputStream;
import java.net.URL;

/** 后台下载图片并显示 */
public class ImageViewLoadPicHelper {
	private static final ImageViewLoadPicHelper sInstance = new ImageViewLoadPicHelper();

	public static ImageViewLoadPicHelper getInstance() {
		return sInstance;
	}

	public void beginGetImages(final ImageView imageView, final String url, Context context) {
		new SimpleAsyncTask<Void, Void, Bitmap>(null, false) {
			@Override
			protected Bitmap onLoad(Void... params) throws Exception {
				// try-with-resources closes the stream even if decoding fails. decodeStream
				// returns null for data it cannot decode, and the view then gets no image.
				try (InputStream in = new URL(url).openStream()) {
					return BitmapFactory.decodeStream(in);
				}
			}

			@Override
			protected void onUI(Bitmap bitmap) {
				imageView.setImageBitmap(bitmap);
			}
		}.executeParallelly();
	}
}
