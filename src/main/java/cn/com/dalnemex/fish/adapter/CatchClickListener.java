/*
 * Click handler for one catch cover. It opens CatchDetailActivity from the adapter's context and
 * passes the catch id under "catch_id".
 */
package cn.com.dalnemex.fish.adapter;

import android.content.Intent;
import android.view.View;

import cn.com.dalnemex.fish.model.CatchSummary;
import cn.com.dalnemex.fish.ui.CatchDetailActivity;

class CatchClickListener implements View.OnClickListener {
    /**
     * Package-private so the listener can reach the adapter's context, which launches the detail
     * screen.
     */
    final CatchListAdapter adapter;
    private final CatchSummary catchItem;

    CatchClickListener(final CatchListAdapter adapter, final CatchSummary item) {
        this.adapter = adapter;
        this.catchItem = item;
    }

    @Override
    public void onClick(View v) {
        //打开捕获详情activity
        Intent intent = new Intent(adapter.context, CatchDetailActivity.class);
        intent.putExtra("catch_id", catchItem.getCatchId());
        adapter.context.startActivity(intent);
    }
}
