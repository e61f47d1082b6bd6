package cn.com.dalnemex.fish.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The picture banner of a product; its data are the picture URLs, shown as the ground banner shows them.
 */
public class ProductDetailBanner extends FishGroundBanner {

	public ProductDetailBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
