/*
 * Binds one fishing spot per row of item_myputfish. Each JSON item becomes a SpotSummary, and the
 * row shows its cover, badges and name. It then shows either the latest stocking record, with its
 * time and the stocked fish added through the activity's addPutInfoViews, or a not-yet-stocked
 * state. In both cases the control button opens the edit screen through PutFishEditClick.
 */
package cn.com.dalnemex.fish.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import cn.com.dalnemex.fish.R;

import cn.com.dalnemex.fish.api.ImageViewBitmapLoader;
import cn.com.dalnemex.fish.model.SpotSummary;
import cn.com.dalnemex.fish.util.CommonUtils2;

import com.galleno.lib.paging.PagedPullList;

import lib.android.entity.ViewHolder;
import lib.common.model.json.JSONArray;
import lib.common.model.json.JSONObject;

class PutFishItemAdapter extends PagedPullList.DataAdapter {
	final MyPutFishListPage page;

	PutFishItemAdapter(MyPutFishListPage pageIn, PagedPullList list) {
		list.super();
		page = pageIn;
	}

	@Override
	protected void display(ViewHolder vh, Object item, int position) {
		if ((vh != null) && (item != null)) {
			final SpotSummary spot = new SpotSummary((JSONObject) item);
			ImageViewBitmapLoader localImageViewBitmapLoader = new ImageViewBitmapLoader(
					page.activity, spot.getCover(),
					vh.getImageView(R.id.iv_putfish_cover), false);
			// The cover is fitted to 140 by 80.
			localImageViewBitmapLoader.fitSize(140.0F, 80.0F).load();

			// 标记已认证、加入精英渔场
			if (TextUtils.equals("2", spot.getAuthType()))
				vh.getView(R.id.tv_putfish_vertify).setVisibility(View.VISIBLE);
			else
				vh.getView(R.id.tv_putfish_vertify).setVisibility(View.GONE);
			// TextUtils.equals is null-safe, so a missing type simply hides the badge instead of
			// throwing.
			if (TextUtils.equals("2", spot.getCoopType()))
				vh.getView(R.id.tv_putfish_cooperation).setVisibility(
						View.VISIBLE);
			else
				vh.getView(R.id.tv_putfish_cooperation).setVisibility(View.GONE);

			vh.getTextView(R.id.tv_putfish_title).setText(spot
					.getName());

			JSONObject localJSONObject = spot.parsePutJson();
			// A stocking record counts only when parsePutJson returns an object holding date_time;
			// otherwise the row switches to the post button and the not-stocked text.
			if ((localJSONObject != null)
					&& (localJSONObject.has("date_time"))) {
				vh.getTextView(R.id.tv_putfish_ctrl)
						.setText(page.activity.getString(R.string.content_uodate));
				// date_time is parsed as a long and formatted after the time label; a non-numeric
				// value throws NumberFormatException out of display.
				vh.getTextView(R.id.tv_putfish_time)
						.setText(page.activity
								.getString(R.string.content_fishpos_time)
								+ CommonUtils2.formatDateTime(Long
										.parseLong(localJSONObject.optString(
												"date_time", "0"))));
				JSONArray _putInfo = localJSONObject.getJSONArray("put_info");
				if ((_putInfo != null) && (_putInfo.length() > 0)) {
					LinearLayout layout = (LinearLayout) vh
							.getView(R.id.view_putfish_info);
					layout.setVisibility(View.VISIBLE);
					// Clearing first stops repeated display calls on the same layout from stacking
					// old info views under new ones.
					layout.removeAllViews();
					page.activity.addPutInfoViews(
							layout, _putInfo);

				} else {
					// An absent or empty put_info hides the info area.
					vh.getView(R.id.view_putfish_info).setVisibility(View.GONE);
				}
			} else {
				vh.getTextView(R.id.tv_putfish_ctrl)
						.setText(page.activity.getString(R.string.btn_post));
				vh.getTextView(R.id.tv_putfish_time)
						.setText(page.activity
								.getString(R.string.content_not_put_fish));
				vh.getView(R.id.view_putfish_info).setVisibility(View.GONE);
			}
			// The edit listener is attached in both branches, so the button opens the editor
			// whether or not the spot was stocked.
			vh.getView(R.id.tv_putfish_ctrl).setOnClickListener(
					new PutFishEditClick(this, spot));
		}

	}

	@Override
	public int getItemViewId(int position) {
		return R.layout.item_myputfish;
	}

	@Override
	public long getItemId(int position) {
		return 0L;
	}
}
