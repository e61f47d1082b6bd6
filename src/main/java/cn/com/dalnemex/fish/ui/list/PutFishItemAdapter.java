/*
 * Binds one put-fish row from a raw JSON item wrapped in GroupInfo: cover image or placeholder,
 * name, verified and cooperation badges, a prefixed post time and one line per stocking entry. Its
 * owner is PutFishLoader, whose owner is the PutFishFragment that supplies the activity, strings
 * and the addPutInfo line builder.
 */
package cn.com.dalnemex.fish.ui.list;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ImageViewBitmapLoader;
import cn.com.dalnemex.fish.model.GroupInfo;
import cn.com.dalnemex.fish.util.CommonUtils2;

import com.galleno.lib.paging.PagedPullList;
import com.galleno.lib.paging.PagedPullList.DataAdapter;

import java.util.List;

import lib.android.entity.ViewHolder;
import lib.common.model.json.JSONObject;

class PutFishItemAdapter extends DataAdapter {

    final PutFishLoader owner;

    PutFishItemAdapter(PutFishLoader loader, PagedPullList parent) {
        // DataAdapter is an inner class of PagedPullList, so this qualified super call binds the
        // adapter to the given loader.
        parent.super();
        this.owner = loader;
    }

    @Override
    protected void display(ViewHolder holder, Object item, int position) {

        // A null holder or item leaves the row as it is.
        if (holder == null || item == null) {
            return;
        }

        GroupInfo groupInfo = new GroupInfo((JSONObject) item);
        String cover = groupInfo.getCover();
        if (TextUtils.isEmpty(cover)) {
            // Rows are recycled, so an empty cover sets the placeholder explicitly instead of
            // leaving the previous image.
            holder.getImageView(R.id.iv_putfish_cover).setImageResource(R.drawable.dp_s1);
        } else {
            new ImageViewBitmapLoader(owner.owner.getActivity(), cover, holder.getImageView(R.id.iv_putfish_cover),
                    false).fitSize(60.0F, 42.0F).load();
        }
        holder.getTextView(R.id.tv_putfish_title).setText(groupInfo.getName());

        // Each badge shows only when its type field equals "2"; any other value, including null,
        // hides it.
        if (TextUtils.equals("2", groupInfo.getAuthType())) {// 认证
            holder.getView(R.id.tv_putfish_vertify).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.tv_putfish_vertify).setVisibility(View.GONE);
        }
        if (TextUtils.equals("2", groupInfo.getCoopType())) {// 商家
            holder.getView(R.id.tv_putfish_cooperation).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.tv_putfish_cooperation).setVisibility(View.GONE);
        }
        // getDateTime must hold a decimal number, because Long.parseLong throws
        // NumberFormatException for null or non-numeric text.
        holder.getTextView(R.id.tv_putfish_time).setText(
                new StringBuilder().append(owner.owner.getString(R.string.content_fishpos_time))
                        .append(CommonUtils2.formatDateTime(Long.parseLong(groupInfo.getDateTime()))).toString());

        List<GroupInfo.FishCatch> putInfo = groupInfo.getPutInfo();
        if (putInfo != null && putInfo.size() > 0) {
            LinearLayout buttonContainer = (LinearLayout) holder.getView(R.id.view_putfish_info);
            buttonContainer.setVisibility(View.VISIBLE);
            // Recycled rows keep their old entry lines, so the container is emptied before new
            // lines are added; without this, entries would pile up.
            buttonContainer.removeAllViews();
            owner.owner.addPutInfo(buttonContainer, putInfo);
        } else {
            holder.getView(R.id.view_putfish_info).setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemViewId(int position) {
        return R.layout.item_putfish;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
}
