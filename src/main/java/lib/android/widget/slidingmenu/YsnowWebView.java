package lib.android.widget.slidingmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The second page of a SlidingMenu, which sets it up and loads its pages.
 */
public class YsnowWebView extends WebView {

	public YsnowWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
