/*
 * Renders each entry of ProductCategoryActivity's categories array as one list item. Each item has
 * a title that opens the product list for that category. Entries flagged as secondary also get a
 * grid of sub-category cells, two per horizontal row, each cell with its own click listener. Every
 * display call clears the item's container, rebuilds its rows and appends a one-pixel grey
 * divider, so a recycled view keeps no children from an earlier position.
 */
package cn.com.dalnemex.fish.ui;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dalnemex.fish.R;

import lib.android.entity.JsonArrayAdapter;
import lib.android.entity.ViewHolder;
import lib.common.model.json.JSONArray;
import lib.common.model.json.JSONObject;

class CategoryAdapter extends JsonArrayAdapter {

    final ProductCategoryActivity activity;

    /**
     * Shared by every sub-category cell and by the filler view. Width MATCH_PARENT with weight 1
     * makes the two cells of a row split its width evenly. display overwrites its leftMargin on
     * each secondary item.
     */
    LinearLayout.LayoutParams fullWidthParams ;

    /**
     * One pixel tall and full width; used for the divider line that closes each item.
     */
    LinearLayout.LayoutParams dividerParams;

    CategoryAdapter(ProductCategoryActivity activity) {
        this.activity = activity;

        fullWidthParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);

        dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
    }

    @Override
    public int getItemViewId(int position) {
        return R.layout.item_store_classify;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    protected JSONArray getData() {
        // Reads the activity's field on every call rather than keeping a copy, so replacing that
        // array changes what the adapter shows.
        return activity.categories;
    }

    @Override
    public View getItemView(int position) {
        return null;
    }
    
    

    @Override
    protected void display(ViewHolder holder, Object objData, int position) {
    	JSONObject data = (JSONObject) objData;
        
    	// Only a value of exactly 1 counts as secondary; any other value hides the divider view
    	// and adds no sub-category rows.
    	boolean isSecondary = data.getInt("is_second_sort") == 1;
    	TextView tvTitle =  holder.getTextView(R.id.tv_store_calssify_title);
        String title = data.getString("sort_name");
        tvTitle.setText(title);
        tvTitle.setOnClickListener(new CategorySortClickListener(this, data, title));
        
        LinearLayout lyAttribute = (LinearLayout)holder.getView(R.id.ly_store_calssify);
        // The holder's views are reused across positions, so old rows must be removed first or
        // they would pile up under the new ones.
        lyAttribute.removeAllViewsInLayout();
    	if (isSecondary) {
            holder.getView(R.id.v_store_calssify_devider).setVisibility(View.VISIBLE);
            fullWidthParams.leftMargin = activity.horizontalPadding;
            JSONArray subCategories = data.getJSONArray("second_sorts");
            int count = subCategories.length();
            LinearLayout row = null;
            // two sub categories per row
            for (int i = 0; i < count; i ++) {
                // Even indices open a new row, so five sub-categories give rows starting at 0, 2
                // and 4, and the last row holds one cell.
                if (i % 2 == 0) {               	
                	// Row margins are set on the activity's own params object before each addView:
                	// horizontal padding on the right, the small margin above and below.
                	activity.fullWidthParams.rightMargin = activity.horizontalPadding;
                	activity.fullWidthParams.topMargin = activity.smallMargin;
                	activity.fullWidthParams.bottomMargin = activity.smallMargin;
                	
                    row = new LinearLayout(activity);
                    row.setOrientation(LinearLayout.HORIZONTAL);
                    row.setPadding(0, 5, 0, 5);
                    lyAttribute.addView(row, activity.fullWidthParams);
                }

                TextView txtSubCategory = new TextView(activity);

                JSONObject category = subCategories.getJSONObject(i);
                String subCategoryName = category.getString("second_sort_name");
                txtSubCategory.setText(subCategoryName);
                txtSubCategory.setLayoutParams(fullWidthParams);
                // 15 dp is converted to pixels for this screen and applied as a pixel text size,
                // so the cell text keeps the same physical size across densities.
                int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                		activity.getResources().getDisplayMetrics());
                txtSubCategory.setTextSize(TypedValue.COMPLEX_UNIT_PX ,margin);
                txtSubCategory.setSingleLine();
                txtSubCategory.setEllipsize(TextUtils.TruncateAt.END);
                txtSubCategory.setPadding(5,10,0,10);
                txtSubCategory.setBackgroundColor(Color.parseColor("#f5f7f8"));
                txtSubCategory.setOnClickListener(new SubCategoryClickListener(this, data, category,
                		title, subCategoryName));
                row.addView(txtSubCategory);
            }

            // fill the last row when the count is odd
            if (row != null && count % 2 != 0) {
                row.setPadding(0, 5, 0, 10);
                row.addView(new View(activity), fullWidthParams);
            }
        }
        else {
            holder.getView(R.id.v_store_calssify_devider).setVisibility(View.GONE);
        }
        
        // Added in both branches, after any rows, so every item ends with the grey line.
        View line = new View(activity);
        line.setBackgroundColor(Color.parseColor("#dedede"));
        lyAttribute.addView(line,dividerParams);
    }
}
