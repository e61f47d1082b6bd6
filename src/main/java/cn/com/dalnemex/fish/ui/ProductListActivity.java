/*
 * Shows a shop's products in a pull-to-refresh grid, paged by a ProductListLoader that is given
 * the grid, the status page, the shop/products path and a cache key. The shop id and the optional
 * category ids come from the intent. The category name is shown above the grid, or a default label
 * when the name is absent. The action bar's right button switches to the category screen for the
 * same shop.
 */
package cn.com.dalnemex.fish.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ApiManager;

import com.galleno.lib.paging.PagedPullList;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import lib.android.widget.RequestListenPage;
import lib.common.model.json.JSONObject;

public class ProductListActivity extends BaseActivity implements View.OnClickListener {

	private String shopId;
	private boolean resumed = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_list);
		
		shopId = getIntent().getStringExtra("shop_id");
		String categoryId = getIntent().getStringExtra("category_id");
		String secondCategroyId = getIntent().getStringExtra("sub_category_id");
		String categoryName = getIntent().getStringExtra("category_name");
		final TextView categoryTextView = (TextView) findViewById(R.id.tv_category);
		categoryTextView.setText(categoryName == null ? getText(R.string.content_all_product) : categoryName);
		final RequestListenPage page = (RequestListenPage) findViewById(R.id.page);
		final PullToRefreshGridView gridView = (PullToRefreshGridView) findViewById(R.id.gv);
		
		final String path = "shop/products";
		final JSONObject info = new JSONObject().put("s_id", shopId);
		// The key is built from info while it holds only s_id; the sort ids added below change
		// info but not this key.
		final String key = String.format("%s@%s", path, info);
		final PagedPullList<GridView> pagedPullList = new ProductListLoader(this,gridView, page, path, "product_id",
					0, 0, false, ApiManager.getInstance().getClient(), key);
		// second_sort_id is sent only together with a sort_id; a sub-category id without a
		// category id is dropped.
		if (categoryId != null) {
			info.put("sort_id", categoryId);
			if (secondCategroyId != null) {
				info.put("second_sort_id", secondCategroyId);
			}
		}
		pagedPullList.loadData(true, info);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(!resumed) {
			resumed = true;
			setActionBarMode(1);
			setTitleRes(R.string.title_product_list);
			setButtonClickListener(1, this);
			rightButton.setText(R.string.btn_catagory);
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.ibtn_actionbar_left) finish();
		if(v.getId() == R.id.btn_actionbar_right) {
			Intent intent = new Intent(this,ProductCategoryActivity.class);
			intent.putExtra("shop_id", shopId);
			this.startActivity(intent);
			// This activity finishes after starting the category screen, so it is not left on the
			// back stack behind it.
			finish();
		}
	}

}
