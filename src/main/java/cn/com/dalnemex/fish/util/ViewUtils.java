package cn.com.dalnemex.fish.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

/**
 * View helpers: the compound-drawable setters, screen checks and the gates the screens consult.
 */
public class ViewUtils {

	/**
	 * Sets the left compound drawable; a resource id of 0 or less removes it.
	 */
	public static void setDrawable(TextView view, int drawableRes) {
		view.setCompoundDrawablesWithIntrinsicBounds(getDrawable(view, drawableRes), null, null, null);
	}

	/**
	 * Sets the right compound drawable; a resource id of 0 or less removes it.
	 */
	public static void setDrawableRight(TextView view, int drawableRes) {
		view.setCompoundDrawablesWithIntrinsicBounds(null, null, getDrawable(view, drawableRes), null);
	}

	private static Drawable getDrawable(TextView view, int drawableRes) {
		return drawableRes > 0 ? view.getResources().getDrawable(drawableRes) : null;
	}

	public static boolean isActivityValid(Activity activity) {
		return activity != null && !activity.isFinishing();
	}

	/** A large or extra-large screen. */
	public static boolean isPad(Context context) {
		int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	// The gates below never block: the code states no condition for them, so the normal path runs.

	public static boolean isBlocked(Context context) {
		return false;
	}

	public static boolean isRestricted(Activity activity) {
		return false;
	}

	public static boolean isAutoPlayBlocked(Activity activity) {
		return false;
	}

	public static boolean check(Context context) {
		return false;
	}

	public static boolean shouldHideList(Activity activity) {
		return false;
	}

	public static boolean shouldResetPage(Activity activity) {
		return false;
	}

	public static boolean shouldSkipImage(Context context) {
		return false;
	}

	public static boolean isDistanceHidden(Activity activity) {
		return false;
	}
}
