/*
 * Forwards a click on any grid cell to the item hook the owning panel holds at click time.
 */
package com.galleno.lib.banner.multipic;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
  final MultiPicPanelView panel;

  ItemClickListener(MultiPicPanelView multiPicPanelView) {
    this.panel = multiPicPanelView;
  }

  @Override
  public void onClick(View v) {
    panel.itemHook.onItemClick(v);
  }
}
