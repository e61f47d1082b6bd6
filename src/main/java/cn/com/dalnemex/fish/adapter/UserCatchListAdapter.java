/*
 * Shows the catches of whichever tab is current in a Tabs object, binding each row the way the
 * general catch list does. getData reads getCurrentList() on every call, so switching the current
 * tab and then notifying changes the rows shown. notifyDataSetChanged also tells the hosting
 * UserActivity2 to hide its footer when there are rows and show it when there are none.
 */
package cn.com.dalnemex.fish.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ImageViewBitmapLoader;
import cn.com.dalnemex.fish.model.CatchSummary;
import cn.com.dalnemex.fish.model.Tabs;
import cn.com.dalnemex.fish.ui.UserActivity2;

import java.util.List;

import lib.android.entity.ListAdapter;
import lib.android.entity.ViewHolder;

public class UserCatchListAdapter extends ListAdapter {

    Context context;
    private Tabs userCatches;
    private int layoutId;
    private int itemWidth = 0;

    public UserCatchListAdapter(Context context, int layoutId, Tabs userCatches) {
        this.context = context;
        // Each cover is a square a quarter of the screen wide; for example, 1080 pixels gives
        // 270x270.
        this.itemWidth = context.getResources().getDisplayMetrics().widthPixels / 4;
        this.userCatches = userCatches;
        this.layoutId = layoutId;
    }

    @Override
    protected List<CatchSummary> getData() {
        // Read fresh on each call instead of cached, so rows follow the tab currently selected in
        // userCatches.
        return this.userCatches.getCurrentList();
    }

    @Override
    protected void display(ViewHolder holder, Object t, int position) {
        bindItem(holder, (CatchSummary) t, position);
    }

    protected void bindItem(ViewHolder holder, CatchSummary item, int position) {
        // Null holders or items are skipped, leaving the recycled view's previous content.
        if (holder != null && item != null) {

            // layout
            holder.getView(R.id.iv_catch_cover).setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, itemWidth));

            // 视频标记
            if ("2".equals(item.getType())) {
                holder.getView(R.id.iv_catch_play).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.iv_catch_play).setVisibility(View.GONE);
            }

            String cover = item.getCover();
            // Null or empty cover URLs show the dp_s1 placeholder.
            if (TextUtils.isEmpty(cover)) {
                holder.getImageView(R.id.iv_catch_cover).setImageResource(R.drawable.dp_s1);
            } else {
                // The context must be an Activity, or this cast throws ClassCastException.
                new ImageViewBitmapLoader((android.app.Activity) context, cover,
                        holder.getImageView(R.id.iv_catch_cover), false).fitSize(90, 90).load();
            }

            holder.getView(R.id.iv_catch_cover).setOnClickListener(new UserCatchClickListener(this, item));
        }
    }

    /**
     * 不要点击监听器
     */
    @Override
    public boolean isEnabled(int position) {
        // Rows are not clickable as list items; taps go only through the cover listener.
        return false;
    }

    /**
     * 获取某位置布局id
     *
     * @param position 位置
     * @return 布局id
     */
    @Override
    public int getItemViewId(int position) {
        return this.layoutId;
    }

    @Override
    public View getItemView(int position) {
        return null;
    }

    /**
     * 获得某行的ID
     */
    @Override
    public long getItemId(int position) {
        // Reads the current tab's list, so ids follow tab switches; ids must be numeric strings,
        // or parseLong throws.
        return Long.parseLong(this.userCatches.getCurrentList().get(position).getCatchId());
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public void notifyDataSetChanged() {
        // Called first so that getCount reflects the new data before the footer is toggled.
        super.notifyDataSetChanged();
        // For example, an empty current tab gives a count of 0, so the footer is shown; the
        // context must be a UserActivity2, or the cast throws.
        if (getCount() > 0) {
            ((UserActivity2) context).setFooterVisible(false);
        } else {
            ((UserActivity2) context).setFooterVisible(true);
        }


    }
}
