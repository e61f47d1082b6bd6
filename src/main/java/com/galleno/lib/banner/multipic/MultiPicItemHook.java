/*
 * Callbacks a panel uses to bind each cell's image and report cell clicks.
 */
package com.galleno.lib.banner.multipic;

import android.view.View;
import android.widget.ImageView;

public interface MultiPicItemHook {
  void onItemClick(View view);
  void bindImage(ImageView item, Object url);
}
