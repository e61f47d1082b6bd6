/*
 * Abstract banner widget that inflates a layout holding a placeholder image and an AdRotator
 * inside a ViewSwitcher, then fills the rotator from a JSON array. Subclasses supply the
 * placeholder resource, the mapping from each array entry to an image URL, the flip interval and
 * the PublishSuite used for loading. setData switches between placeholder and rotator, creates one
 * full-size ImageView per entry and starts a BannerImageLoader for each. It starts automatic
 * flipping only for two or more entries with a positive interval.
 */
package com.galleno.lib.banner;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.galleno.lib.R;
import com.galleno.lib.publish.PublishSuite;

import java.util.Objects;

import lib.android.widget.AdRotator;
import lib.common.model.json.JSONArray;

public abstract class BannerView extends FrameLayout {
  private AdRotator adRotator;
  private ViewSwitcher switcher;
  private ViewGroup indicatorContainer;

  protected abstract int getDefaultResId();

  protected abstract String toImageUrl(Object data);

  protected abstract int getFlipIntervalMillis();

  protected abstract PublishSuite getSuite();

  public BannerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    LayoutInflater.from(context).inflate(R.layout.widget_banner, this);

    switcher = findViewById(R.id.banner_vs);
    adRotator = findViewById(R.id.banner_ad);
    indicatorContainer = findViewById(R.id.banner_indicator);

    // 设置占位图片
    ImageView placeHolder = findViewById(R.id.banner_place_holder);
    // getDefaultResId is called from this constructor before any subclass field initialisers run,
    // so an override must not depend on subclass instance fields.
    placeHolder.setImageResource(getDefaultResId());
  }

  public void setData(JSONArray images) {
    // 空数据时，切回占位图
    if (images.length() == 0) {
      // Child 0 is treated as the placeholder and child 1 as the rotator; the index checks make
      // repeated calls switch only when needed.
      if (switcher.getDisplayedChild() == 1) {
        switcher.showPrevious();
      }
      return;
    }

    if (switcher.getDisplayedChild() == 0) {
      switcher.showNext();
    }

    // 看是否需要显示 indicator
    if (images.length() == 1) {
      adRotator.init(null, 0, 0);
    } else {
      adRotator.init(indicatorContainer, R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused);
    }

    ImageView imageView;
    String imgUrl;
    // 将数据放入到幻灯片控件中
    for (int i = 0; i < images.length(); i++) {
      imageView = new ImageView(getContext());
      imageView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
      imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

      adRotator.addFrame(imageView);

      imgUrl = toImageUrl(images.get(i));
      // The context must be an Activity and getSuite must not return null, or this line throws.
      new BannerImageLoader(this, Objects.requireNonNull(getSuite()),(Activity) getContext(), imgUrl, imageView).fitSize(1f, 0).bypassCache().load();
    }

    // 如果不止一张图片，则开始执行动画
    if (images.length() > 1) {
      adRotator.setFlipDistance(10);
      // A zero or negative interval leaves a multi-image banner without automatic flipping.
      int interval = getFlipIntervalMillis();
      if (interval > 0) {
        adRotator.setFlipInterval(interval);
        adRotator.startFlipping();
      }
    } else {
      adRotator.setFlipDistance(2147483647);
    }
  }

  public AdRotator getAdRotator() {
    return adRotator;
  }
}
