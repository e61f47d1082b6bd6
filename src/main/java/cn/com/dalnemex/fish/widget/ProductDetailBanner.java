package cn.com.dalnemex.fish.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ApiManager;

import com.galleno.lib.banner.BannerView;
import com.galleno.lib.publish.PublishSuite;

/**
 * The picture banner of a product; its data are the picture URLs.
 */
public class ProductDetailBanner extends BannerView {

	public ProductDetailBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int getDefaultResId() {
		return R.drawable.dp_s1;
	}

	@Override
	protected PublishSuite getSuite() {
		return ApiManager.getInstance().getClient();
	}

	@Override
	protected String toImageUrl(Object data) {
		return data.toString();
	}

	@Override
	protected int getFlipIntervalMillis() {
		return 2000;
	}
}
