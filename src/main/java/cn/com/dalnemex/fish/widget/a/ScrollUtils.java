package cn.com.dalnemex.fish.widget.a;

import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

/**
 * A null view counts as being at the top.
 */
public class ScrollUtils {

	public static boolean isAtTop(AbsListView v) {
        if (v == null) {
        	return true;
        }
        // An empty list counts as at the top. So does one showing its first item with that
        // child's top not above zero.
        return !(v.getChildCount() > 0 && (v.getFirstVisiblePosition() > 0 || v.getChildAt(0).getTop() < 0));
    }

    public static boolean isAtTop(ScrollView v) {
    	if (v == null) {
    		return true;
    	}
    	return !(v.getScrollY() > 0);
    }

    public static boolean isAtTop(WebView v) {
    	if (v == null) {
    		return true;
    	}
        return !(v.getScrollY() > 0);
    }
}
