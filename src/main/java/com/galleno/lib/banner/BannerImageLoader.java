/*
 * Loads one banner image into a given ImageView through the suite's BitmapLoader. It shows the
 * banner's default resource when loading starts and again on error, and the bitmap once show is
 * called.
 */
package com.galleno.lib.banner;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

import lib.android.model.suite.AndroidSuite;

class BannerImageLoader extends AndroidSuite.BitmapLoader {

  private final ImageView imageView;
  final BannerView banner;

  BannerImageLoader(BannerView banner, AndroidSuite androidSuite, Activity activity, String imageUrl, ImageView imageView) {
    // The qualified super call is needed because BitmapLoader is an inner class of AndroidSuite,
    // so each loader is bound to the given suite instance.
    androidSuite.super(activity, imageUrl);
    this.banner = banner;
    this.imageView = imageView;
  }

  @Override
  protected void show(Bitmap bitmap) {
    imageView.setImageBitmap(bitmap);
  }

  @Override
  protected boolean onStartLoading(Bitmap bitmap) {
    imageView.setImageResource(banner.getDefaultResId());
    return true;
  }

  @Override
  protected void onError() {
    imageView.setImageResource(banner.getDefaultResId());
  }
}
