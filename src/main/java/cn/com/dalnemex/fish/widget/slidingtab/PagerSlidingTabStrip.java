/*
 * A scrollable row of tab titles, one TextView per ViewPager page, with an indicator bar under the
 * current tab that slides between tabs as the pager scrolls, a thin underline across all tabs and
 * dividers between them. setViewPager builds the tabs and must run before any page event; the host
 * calls onPageScrolled, onPageSelected and onPageScrollStateChanged from its pager listener. The
 * scroll callbacks set currentPosition and currentPositionOffset, which onDraw reads to place the
 * indicator, while title colours change only on selection. Tapping a tab moves the pager to the
 * position in its tag.
 */
package cn.com.dalnemex.fish.widget.slidingtab;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dalnemex.fish.R;

/**
 * The tab titles of a ViewPager with an indicator under the current one. The host forwards the
 * pager's page events. Each tab view is tagged with its position (an Integer).
 */
public class PagerSlidingTabStrip extends HorizontalScrollView implements View.OnClickListener {

	private final LinearLayout tabsContainer;
	/**
	 * One paint serves every bar and line; its colour is set before each drawing step.
	 */
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int indicatorColor;
	private final int underlineColor;
	private final int dividerColor;
	private final int indicatorHeight;
	private final int underlineHeight;
	private final int dividerPadding;
	private final int tabPadding;
	private final int scrollOffset;
	/**
	 * 0 means the tabs get no background.
	 */
	private final int tabBackground;
	/**
	 * True gives every tab an equal share of the width (width 0, weight 1); false makes each tab
	 * as wide as its text and padding, so the row may scroll.
	 */
	private final boolean shouldExpand;
	private final boolean textAllCaps;
	private Typeface typeface;
	private int typefaceStyle;
	private ViewPager pager;
	private int currentPosition;
	private float currentPositionOffset;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The container then spans at least the strip's width, so expanded tabs fill it.
		setFillViewport(true);
		// A ViewGroup skips onDraw by default; without this the indicator, underline and dividers
		// would not be drawn.
		setWillNotDraw(false);
		float density = getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);
		indicatorColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsIndicatorColor, 0xFF666666);
		underlineColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsUnderlineColor, 0x1A000000);
		dividerColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsDividerColor, 0x1A000000);
		// Defaults in dp scaled by density: a 3 dp indicator, 1 dp underline, 12 dp divider inset,
		// 24 dp side padding and a 52 dp scroll offset.
		indicatorHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsIndicatorHeight, (int) (3 * density));
		underlineHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsUnderlineHeight, (int) density);
		dividerPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsDividerPadding, (int) (12 * density));
		tabPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsTabPaddingLeftRight, (int) (24 * density));
		scrollOffset = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsScrollOffset, (int) (52 * density));
		tabBackground = a.getResourceId(R.styleable.PagerSlidingTabStrip_pstsTabBackground, 0);
		shouldExpand = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsShouldExpand, true);
		textAllCaps = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsTextAllCaps, false);
		a.recycle();
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Builds one tab per page from the adapter's page titles. */
	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// Old tabs are removed first, so calling this again after the page count changes rebuilds
		// the row.
		tabsContainer.removeAllViews();
		int count = pager.getAdapter().getCount();
		for (int i = 0; i < count; i++) {
			TextView tab = new TextView(getContext());
			// The autoboxed Integer position is what onClick and getTab read back.
			tab.setTag(i);
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setAllCaps(textAllCaps);
			tab.setTypeface(typeface, typefaceStyle);
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tab.setPadding(tabPadding, 0, tabPadding, 0);
			if (tabBackground != 0) {
				tab.setBackgroundResource(tabBackground);
			}
			tab.setOnClickListener(this);
			tabsContainer.addView(tab, shouldExpand
					? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		// Taken from the pager so the indicator and colours start on the page it already shows.
		currentPosition = pager.getCurrentItem();
		updateTabColors(currentPosition);
	}

	/** The typeface of the titles; null keeps the default. */
	public void setTypeface(Typeface typeface, int style) {
		this.typeface = typeface;
		this.typefaceStyle = style;
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			getTab(i).setTypeface(typeface, style);
		}
	}

	@Override
	public void onClick(View v) {
		// The cast holds because setViewPager tags every tab with an Integer.
		pager.setCurrentItem((Integer) v.getTag());
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		currentPosition = position;
		currentPositionOffset = positionOffset;
		View tab = tabsContainer.getChildAt(position);
		if (tab != null) {
			// Scrolls so the point positionOffset of the way across the tab sits scrollOffset px
			// from the left edge: tab left 300, width 200, offset 0.5, scrollOffset 104 gives 296;
			// HorizontalScrollView clamps the value to its content.
			scrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()) - scrollOffset, 0);
		}
		invalidate();
	}

	public void onPageSelected(int position) {
		// Only the title colours change here; the indicator follows the scroll callbacks.
		updateTabColors(position);
	}

	public void onPageScrollStateChanged(int state) {
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			// When the pager settles, the offset is cleared and the position synced with the
			// pager, so the indicator rests exactly under the current tab.
			currentPositionOffset = 0;
			currentPosition = pager.getCurrentItem();
			invalidate();
		}
	}

	private void updateTabColors(int selected) {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			// Unselected titles are plain grey, not taken from an attribute.
			getTab(i).setTextColor(i == selected ? indicatorColor : Color.GRAY);
		}
	}

	/** The title of tab i; a badge may have wrapped it in a frame. */
	private TextView getTab(int i) {
		// findViewWithTag searches the whole subtree, and Integer tags match by value, so a nested
		// title is still found.
		return (TextView) tabsContainer.findViewWithTag(i);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = tabsContainer.getChildCount();
		if (count == 0) {
			return;
		}
		int height = getHeight();
		// Drawing happens in the scrolled content's coordinates, the same ones the tabs' getLeft
		// and getRight use.
		View current = tabsContainer.getChildAt(currentPosition);
		float left = current.getLeft();
		float right = current.getRight();
		View next = tabsContainer.getChildAt(currentPosition + 1);
		if (currentPositionOffset > 0f && next != null) {
			// Moves both edges toward the next tab: current 0 to 100, next 100 to 260, offset 0.25
			// gives 25 to 140.
			left += (next.getLeft() - left) * currentPositionOffset;
			right += (next.getRight() - right) * currentPositionOffset;
		}
		paint.setColor(indicatorColor);
		canvas.drawRect(left, height - indicatorHeight, right, height, paint);
		paint.setColor(underlineColor);
		// The underline spans the whole tab row and is drawn after the indicator, over its lowest
		// rows.
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);
		paint.setColor(dividerColor);
		// count - 1 dividers, one at each tab's right edge except the last, inset dividerPadding
		// from top and bottom.
		for (int i = 0; i < count - 1; i++) {
			View tab = tabsContainer.getChildAt(i);
			canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, paint);
		}
	}
}
