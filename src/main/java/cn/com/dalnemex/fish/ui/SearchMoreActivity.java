/*
 * Shows the full, paged result list for one kind of search result, starting from the "search_key"
 * extra. The kind comes from the "search_type" extra that SearchActivity sends: 1 for users, 2 for
 * shops, 3 for fishing grounds. configureType sets the id key, data key, detail class name and row
 * layout for that kind. A SearchMoreListLoader on the pull-to-refresh list then loads pages from
 * "common/search". The bind methods fill one row each and colour the current keyword. A new search
 * reloads the list, and the cancel button returns RESULT_OK so SearchActivity closes as well.
 */
package cn.com.dalnemex.fish.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.api.ImageViewBitmapLoader;
import cn.com.dalnemex.fish.widget.FishRequestListenPage;
import cn.com.dalnemex.fish.widget.SearchView;
import cn.com.dalnemex.fish.widget.emojipanel.EmojiTextView;

import com.galleno.lib.paging.PagedPullList;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import lib.android.entity.ViewHolder;
import lib.common.model.json.JSONObject;

public class SearchMoreActivity extends BaseActivity implements
		SearchView.OnSearchListener {
	private String keyword;
	/**
	 * 1, 2 or 3 as sent by SearchActivity; 0 when the extra is missing.
	 */
	int searchType;
	private PullToRefreshListView pullList;
	private FishRequestListenPage resultPage;
	private PagedPullList<ListView> listLoader;
	String targetClassName;

	private String idKey;
	String dataKey;
	int itemLayoutRes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_more);
		this.keyword = getIntent().getStringExtra("search_key");
		this.searchType = getIntent().getIntExtra("search_type", 0);

		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		SearchView searchView = (SearchView) findViewById(R.id.sv_search_view);
		searchView.setCancleBtnVisiable(true);
		searchView.setOnSearchListener(this);
		this.resultPage = (FishRequestListenPage) findViewById(R.id.frlp_container);
		this.pullList = (PullToRefreshListView) findViewById(R.id.lv_content);
		// A transparent divider with zero height, so rows are drawn with no line between them.
		pullList.getRefreshableView().setDivider(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		pullList.getRefreshableView().setDividerHeight(0);

		// Must run before the loader is built, since idKey is passed to its constructor; for a
		// type other than 1 to 3 no case matches and idKey stays null.
		configureType(this.searchType);

		listLoader = new SearchMoreListLoader(this, this.pullList,
				this.resultPage, "common/search", idKey, 0, 20, false,
				ApiManager.getInstance().getClient(), null);

		// Queued on the view's message queue rather than run at once; it receives the keyword
		// taken from the intent.
		searchView.post(new SearchTextRunnable(this, searchView, this.keyword));

		// Sends the configured type, so the first page is for the kind this screen shows.
		listLoader.loadData(
				true,
				new JSONObject().put("key", this.keyword).put("type",
						searchType));
	}

	/**
	 * Each case sets four fields together; the data keys match the array names SearchActivity
	 * reads from a combined result: "user", "shops" and "grounds".
	 */
	private void configureType(int type) {
		switch (type) {
		case 1:
			this.idKey = "u_id";
			this.dataKey = "user";
			this.targetClassName = UserActivity2.class.getName();
			this.itemLayoutRes = R.layout.item_fan_list;
			break;
		case 2:
			this.idKey = "s_id";
			this.dataKey = "shops";
			this.targetClassName = StoreDetailActivity.class.getName();
			this.itemLayoutRes = R.layout.item_store;
			break;
		case 3:
			this.idKey = "g_id";
			this.dataKey = "grounds";
			this.targetClassName = GroundDetailActivity2.class.getName();
			this.itemLayoutRes = R.layout.item_fishground;
			break;
		}
	}

	@Override
	public void onSearch(String keyString) {
		if (!SearchMoreActivity.this.isFinishing()) {
			// Updated before reloading so rows bound for the new results highlight the new
			// keyword; the type stays unchanged.
			this.keyword = keyString;
			listLoader
					.loadData(true, new JSONObject().put("key", keyString).put(
							"type", searchType));
		}
	}

	@Override
	public void onCancle(View searchView) {
		// SearchActivity started this screen with request code 15 and finishes itself when it
		// receives RESULT_OK.
		setResult(RESULT_OK);
		finish();
	}

	void bindUserItem(ViewHolder viewHolder, JSONObject itemData) {

		ImageView iconView = viewHolder.getImageView(R.id.iv_fans_icon);
		ImageViewBitmapLoader loader = new ImageViewBitmapLoader(this,
				itemData.getString("face_s"), iconView, true);
		loader.fitSize(40f, 40f).load();

		EmojiTextView textView = (EmojiTextView) viewHolder
				.getTextView(R.id.tv_fans_name);
		highlightKeyword(textView, itemData.getString("nick"));

	}

	void bindFishgroundItem(ViewHolder viewHolder, JSONObject itemData) {
		EmojiTextView fgNameView = (EmojiTextView) viewHolder
				.getView(R.id.tv_fishground_name);
		highlightKeyword(fgNameView, itemData.getString("name"));

		ImageView fgIconView = (ImageView) viewHolder
				.getView(R.id.iv_fishground_icon);
		ImageViewBitmapLoader shopIconLoader = new ImageViewBitmapLoader(this,
				itemData.getString("cover"), fgIconView, false);
		shopIconLoader.fitSize(80f, 80f).load();

		TextView addressView = (TextView) viewHolder
				.getView(R.id.tv_fishground_address);
		highlightKeyword(addressView, itemData.getString("address"));

		TextView priceView = (TextView) viewHolder
				.getView(R.id.tv_fishground_price);
		priceView.setText(itemData.getString("price")
				+ getString(R.string.content_price));

		TextView vertification = viewHolder
				.getTextView(R.id.tv_fishground_vertify);
		vertification.setVisibility(itemData.optString("auth_type").equals(
				"2") ? View.VISIBLE : View.GONE);

		TextView cooperation = viewHolder
				.getTextView(R.id.tv_fishground_cooperation);
		cooperation.setVisibility(itemData.optString("coop_type").equals("2") ? View.VISIBLE
				: View.GONE);
	}

	final void bindShopItem(ViewHolder viewHolder, JSONObject itemData) {

		EmojiTextView shopNameView = (EmojiTextView) viewHolder
				.getView(R.id.tv_store_name);
		highlightKeyword(shopNameView, itemData.getString("name"));

		ImageView shopIconView = (ImageView) viewHolder
				.getView(R.id.iv_store_icon);
		ImageViewBitmapLoader shopIconLoader = new ImageViewBitmapLoader(this,
				itemData.getString("cover"), shopIconView, false);
		shopIconLoader.fitSize(1f, 0f).load();

		TextView fanCountView = (TextView) viewHolder
				.getView(R.id.tv_store_fans);
		// Built from the fans-group label, the fans_count value and the people label.
		fanCountView.setText(getString(R.string.content_fans_group)
				+ itemData.getString("fans_count")
				+ getString(R.string.content_people));

		TextView addressView = (TextView) viewHolder
				.getView(R.id.tv_store_address);
		highlightKeyword(addressView, itemData.getString("address"));

		viewHolder.getTextView(R.id.tv_store_vertify)
				.setVisibility(
						itemData.optString("state").equals("1") ? View.VISIBLE
								: View.GONE);
	}

	/**
	 * Same rule as in SearchActivity: only the first occurrence of keyword is coloured, and with
	 * no match the plain text is set.
	 */
	private void highlightKeyword(TextView textView, String content) {

		SpannableString contentSpan = new SpannableString(content);
		int start = content.indexOf(keyword);
		int end = start + keyword.length();
		if (start >= 0) {
			contentSpan.setSpan(new ForegroundColorSpan(0xFFFE971D), start,
					end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		textView.setText(start >= 0 ? contentSpan : content);

	}
}
