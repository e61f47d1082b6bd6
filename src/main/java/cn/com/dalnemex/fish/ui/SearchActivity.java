/*
 * Runs one keyword search over users, shops and fishing grounds and shows up to three results of
 * each kind in separate sections. The SearchView passes a typed keyword to onSearch, which stores
 * it in searchKey and sends a "common/search" request; the FishRequestListenPage shows that
 * request's progress. showResults reads the "user", "shops" and "grounds" arrays from a response
 * and fills each section through fillList. Each section's "more" link opens SearchMoreActivity for
 * one kind, and a RESULT_OK coming back from it finishes this screen too. Keyword highlighting in
 * every row reads searchKey, so it must be set before results are shown.
 */
package cn.com.dalnemex.fish.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.api.ImageViewBitmapLoader;
import cn.com.dalnemex.fish.widget.FishRequestListenPage;
import cn.com.dalnemex.fish.widget.SearchView;
import cn.com.dalnemex.fish.widget.emojipanel.EmojiTextView;

import lib.common.model.json.JSONArray;
import lib.common.model.json.JSONObject;

public class SearchActivity extends BaseActivity implements View.OnClickListener,
		SearchView.OnSearchListener {
	/**
	 * Internal kind codes used by fillList to choose a row builder; the "more" links send a
	 * separate numbering, 1 to 3, as search_type.
	 */
	private static final int TYPE_USER = 0;
	private static final int TYPE_SHOP = 1;
	private static final int TYPE_FISHGROUND = 2;

	private FishRequestListenPage resultPage;
	private String searchKey;
	private LinearLayout userLayout;
	private LinearLayout shopLayout;
	private LinearLayout fishposLayout;
	private LinearLayout fishposListLayout;
	private LinearLayout shopListLayout;
	private LinearLayout userListLayout;
	private TextView moreUserView;
	private TextView moreShopView;
	private TextView moreFishposView;

	/**
	 * Has the same value as TYPE_FISHGROUND, so passing it to fillList takes the fishing ground
	 * branch.
	 */
	private static final int TYPE_FISHPOS = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);

		SearchView searchView = (SearchView) findViewById(R.id.sv_search_view);
		searchView.setOnSearchListener(this);
		// Posted to the search view with a 200 ms delay instead of being run at once in onCreate.
		searchView.postDelayed(new SearchFocusRunnable(this, searchView), 200);

		this.resultPage = (FishRequestListenPage) findViewById(R.id.lp_search);

		this.moreUserView = (TextView) findViewById(R.id.tv_more_user);
		this.moreShopView = (TextView) findViewById(R.id.tv_more_shop);
		this.moreFishposView = (TextView) findViewById(R.id.tv_more_fishpos);
		this.moreUserView.setOnClickListener(this);
		this.moreShopView.setOnClickListener(this);
		this.moreFishposView.setOnClickListener(this);

		this.userLayout = (LinearLayout) findViewById(R.id.layout_search_user);
		this.shopLayout = (LinearLayout) findViewById(R.id.layout_search_shop);
		this.fishposLayout = (LinearLayout) findViewById(R.id.layout_search_fishpos);

		this.fishposListLayout = (LinearLayout) findViewById(R.id.layout_list_fishpos);
		this.shopListLayout = (LinearLayout) findViewById(R.id.layout_list_shop);
		this.userListLayout = (LinearLayout) findViewById(R.id.layout_list_user);

	}

	@Override
	public void onClick(View v) {
		// Every "more" link passes the current keyword; search_type is 1 for users, 2 for shops
		// and 3 for grounds, the values configureType in SearchMoreActivity switches on.
		Intent intent = new Intent(this, SearchMoreActivity.class);
		intent.putExtra("search_key", this.searchKey);
		switch (v.getId()) {
		case R.id.tv_more_user:
			intent.putExtra("search_type", 1);
			break;
		case R.id.tv_more_shop:
			intent.putExtra("search_type", 2);
			break;
		case R.id.tv_more_fishpos:
			intent.putExtra("search_type", 3);
			break;
		}
		startActivityForResult(intent, 15);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// SearchMoreActivity returns RESULT_OK when its cancel button is pressed, so cancelling
		// there closes this screen as well; any other result leaves this screen open.
		if (15 == requestCode && RESULT_OK == resultCode) {
			finish();
		}
	}

	/**
	 * Reads all three arrays from the response. When all three are empty the page shows the
	 * no-result message, and the fillList calls below still run, so every section is cleared and
	 * hidden.
	 */
	void showResults(JSONObject result) {
		JSONArray userResult = result.getJSONArray("user");
		JSONArray shopResult = result.getJSONArray("shops");
		JSONArray fishpositionResult = result.getJSONArray("grounds");
		int userCount = userResult.length();
		int shopCount = shopResult.length();
		int fishpositionCount = fishpositionResult.length();

		if (userCount == 0 && shopCount == 0 && fishpositionCount == 0)
			this.resultPage.showNoData(getString(R.string.err_no_search_result));

		fillList(userListLayout, userLayout, moreUserView, userResult,
				userCount, TYPE_USER);
		fillList(shopListLayout, shopLayout, moreShopView, shopResult,
				shopCount, TYPE_SHOP);
		fillList(fishposListLayout, fishposLayout, moreFishposView,
				fishpositionResult, fishpositionCount, TYPE_FISHPOS);
	}

	/**
	 * Rebuilds one section, removing the old rows first so a new search never adds to the previous
	 * one. The more link shows when there are over two results: with 5 results rows 0, 1 and 2 are
	 * added and the link shows; with 2 results both rows are added and the link is hidden; with 0
	 * results the bar and link are both hidden.
	 */
	private void fillList(LinearLayout listLayout, LinearLayout databarLayout,
			TextView moreText, JSONArray fillArray, int arraySize, int type) {
		listLayout.removeAllViews();
		if (arraySize > 0) {
			databarLayout.setVisibility(View.VISIBLE);
			if (arraySize > 2) {
				moreText.setVisibility(View.VISIBLE);
			} else {
				moreText.setVisibility(View.GONE);
			}
			// Indices 0 to 2 are added, so at most three rows; at index 3 the loop breaks instead
			// of running over the rest of the array.
			for (int i = 0; i < arraySize; i++) {
				if (i <= 2) {
					if (type == TYPE_USER) {
						addUserItem(fillArray.getJSONObject(i), listLayout);
					} else if (type == TYPE_SHOP) {
						addShopItem(fillArray.getJSONObject(i), listLayout);
					} else if (type == TYPE_FISHGROUND) {
						addFishgroundItem(fillArray.getJSONObject(i),
								listLayout);
					}
				} else {
					break;
				}
			}
		} else {
			databarLayout.setVisibility(View.GONE);
			moreText.setVisibility(View.GONE);
		}
	}

	private void addUserItem(JSONObject jo, LinearLayout container) {
		final String uid = jo.getString("u_id");
		View userView = getLayoutInflater().inflate(R.layout.item_fan_list,
				container, false);
		ImageView iconView = (ImageView) userView
				.findViewById(R.id.iv_fans_icon);
		ImageViewBitmapLoader loader = new ImageViewBitmapLoader(this,
				jo.getString("face_s"), iconView, true);
		loader.fitSize(40f, 40f).load();

		EmojiTextView textView = (EmojiTextView) userView
				.findViewById(R.id.tv_fans_name);
		highlightKeyword(textView, jo.getString("nick"));

		// The click listener gets the id read from the row's JSON, not the row position.
		userView.setOnClickListener(new SearchUserClick(this, uid));

		container.addView(userView);
	}

	private void addShopItem(JSONObject jo, LinearLayout container) {

		final String sid = jo.getString("s_id");
		View shopView = getLayoutInflater().inflate(R.layout.item_store,
				container, false);

		EmojiTextView shopNameView = (EmojiTextView) shopView
				.findViewById(R.id.tv_store_name);
		highlightKeyword(shopNameView, jo.getString("name"));

		ImageView shopIconView = (ImageView) shopView
				.findViewById(R.id.iv_store_icon);
		ImageViewBitmapLoader shopIconLoader = new ImageViewBitmapLoader(this,
				jo.getString("cover"), shopIconView, false);
		// Same fit values as bindShopItem in SearchMoreActivity uses for the shop cover.
		shopIconLoader.fitSize(1f, 0f).load();

		TextView fanCountView = (TextView) shopView
				.findViewById(R.id.tv_store_fans);
		// Built as the fans-group label, a colon, the fans_count value and the people label.
		fanCountView.setText(getString(R.string.content_fans_group) + ":"
				+ jo.getString("fans_count") + getString(R.string.content_people));

		TextView addressView = (TextView) shopView
				.findViewById(R.id.tv_store_address);

		highlightKeyword(addressView, jo.getString("address"));

		TextView vertification = (TextView) shopView
				.findViewById(R.id.tv_store_vertify);
		// The verify tag shows only when state is exactly "1".
		vertification.setVisibility(jo.optString("state").equals("1") ? View.VISIBLE
				: View.GONE);

		shopView.setOnClickListener(new SearchShopClick(this, sid));
		container.addView(shopView);
	}

	private void addFishgroundItem(JSONObject jo, LinearLayout container) {

		final String sgid = jo.getString("g_id");
		View fishgroundView = getLayoutInflater().inflate(
				R.layout.item_fishground, container, false);

		EmojiTextView fgNameView = (EmojiTextView) fishgroundView
				.findViewById(R.id.tv_fishground_name);
		highlightKeyword(fgNameView, jo.getString("name"));

		ImageView fgIconView = (ImageView) fishgroundView
				.findViewById(R.id.iv_fishground_icon);
		ImageViewBitmapLoader shopIconLoader = new ImageViewBitmapLoader(this,
				jo.getString("cover"), fgIconView, false);
		shopIconLoader.fitSize(80f, 80f).load();

		TextView addressView = (TextView) fishgroundView
				.findViewById(R.id.tv_fishground_address);
		highlightKeyword(addressView, jo.getString("address"));

		TextView priceView = (TextView) fishgroundView
				.findViewById(R.id.tv_fishground_price);
		// The raw price value is followed by the price unit label.
		priceView.setText(jo.getString("price") + getString(R.string.content_price));

		TextView vertification = (TextView) fishgroundView
				.findViewById(R.id.tv_fishground_vertify);
		// The verify tag shows only for auth_type "2", and the cooperation tag below only for
		// coop_type "2".
		vertification.setVisibility(jo.optString("auth_type").equals("2") ? View.VISIBLE
				: View.GONE);

		TextView cooperation = (TextView) fishgroundView
				.findViewById(R.id.tv_fishground_cooperation);
		cooperation.setVisibility(jo.optString("coop_type").equals("2") ? View.VISIBLE
				: View.GONE);

		fishgroundView.setOnClickListener(new SearchGroundClick(this, sgid));

		container.addView(fishgroundView);
	}

	/**
	 * Colours only the first match of searchKey. For content "lake by the lake" and key "lake",
	 * start is 0 and end is 4, so only the first word is coloured. When indexOf returns -1 the
	 * plain string is set with no span.
	 */
	private void highlightKeyword(TextView textView, String content) {
		SpannableString contentSpan = new SpannableString(content);
		int start = content.indexOf(searchKey);
		int end = start + searchKey.length();
		if (start >= 0) {
			contentSpan.setSpan(new ForegroundColorSpan(0xFFFE971D), start,
					end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		textView.setText(start >= 0 ? contentSpan : content);
	}

	@Override
	public void onSearch(String keyString) {
		// Does nothing once the activity is finishing, so no request is sent for a screen that is
		// closing.
		if (!isFinishing()) {
			// Stored before the request so the rows built from its results highlight this keyword.
			this.searchKey = keyString;
			resultPage.setVisibility(View.VISIBLE);

			ApiManager
					.getInstance()
					.getClient()
					.getIcc()
					.new TextRequest()
					.append("common/search",
							new JSONObject().put("key", keyString).put("type",
									0), new SearchResultHandler(this))
					.send(resultPage);
		}
	}

	@Override
	public void onCancle(View searchView) {
		// do nothing
	}
}
