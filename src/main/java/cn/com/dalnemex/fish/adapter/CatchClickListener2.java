/*
 * Opens the catch detail screen when a catch row's cover is tapped. The row's item is passed on as
 * the "catch_id" extra, and the activity is started from the owning adapter's context.
 */
package cn.com.dalnemex.fish.adapter;

import android.content.Intent;
import android.view.View;

import cn.com.dalnemex.fish.model.CatchSummary;
import cn.com.dalnemex.fish.ui.CatchDetailActivity;

class CatchClickListener2 implements View.OnClickListener {
    final GroundDetailAdapter adapter;
    private final Object item;

    CatchClickListener2(GroundDetailAdapter groundDetailAdapter, Object obj) {
        this.adapter = groundDetailAdapter;
        this.item = obj;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.adapter.context, CatchDetailActivity.class);
        // The stored item is cast here, so a non-CatchSummary item throws ClassCastException on
        // click.
        intent.putExtra("catch_id", ((CatchSummary) this.item).getCatchId());
        this.adapter.context.startActivity(intent);
    }
}
