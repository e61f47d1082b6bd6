/*
 * Runs a five-button bottom bar in which four buttons are selectable tabs, each restyled green
 * when selected and grey when not. A click first updates the selection, then reports to one
 * optional listener. The mine tab is selected only if the listener approves, and the more button
 * changes no selection at all. currentItem holds the selected tab index, and setCurrentItem uses
 * it to know which tab to grey out.
 */
package cn.com.dalnemex.fish.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dalnemex.fish.R;

public class HomeBottomNavBar extends FrameLayout implements OnClickListener {
	/**
	 * Tab indices used by currentItem; the more button has none because it is never selected.
	 */
	private static final int TAB_HOME = 0;
	private static final int TAB_FISH_POS = 1;
	private static final int TAB_FISH_MOMENT = 2; 
	private static final int TAB_MINE = 3;
	private OnNavBarClickListener navListener = null;
	private View container;
	private View homeTab;
	private View fishPosTab;
	private View moreTab;
	private View fishMomentTab;
	private View mineTab;
	/**
	 * Starts at TAB_HOME, so setCurrentItem(TAB_HOME) before any other selection does nothing and
	 * leaves the home tab styled as the layout defines it.
	 */
	private int currentItem = 0;

	public HomeBottomNavBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// With attachToRoot true, inflate returns the root, so container is this FrameLayout
		// itself.
		container = LayoutInflater.from(context).inflate(R.layout.view_homebar, this,
				true);
		homeTab = container.findViewById(R.id.view_home);
		fishPosTab = container.findViewById(R.id.view_fishpos);
		moreTab = container.findViewById(R.id.view_more);
		fishMomentTab = container.findViewById(R.id.view_fishmoment);
		mineTab = container.findViewById(R.id.view_mine);

		homeTab.setOnClickListener(this);
		fishPosTab.setOnClickListener(this);
		fishMomentTab.setOnClickListener(this);
		mineTab.setOnClickListener(this);
		moreTab.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Tabs are found by view id; ids not matched below are ignored.
		if (v.getId() == R.id.view_home) {
			setCurrentItem(TAB_HOME);
			if (this.navListener != null) {
				navListener.onHomeClick();
			}
		} else if (v.getId() == R.id.view_fishpos) {
			setCurrentItem(TAB_FISH_POS);
			if (this.navListener != null) {
				navListener.onFishPosClick();
			}
		} else if (v.getId() == R.id.view_fishmoment) {
			setCurrentItem(TAB_FISH_MOMENT);
			if (this.navListener != null) {
				navListener.onFishMomentClick();
			}
		} else if (v.getId() == R.id.view_mine) {
			// the listener decides whether the "mine" tab may be selected
			if (navListener != null) {
				// With no listener set, a tap on mine does nothing, and a false return leaves the
				// previous tab selected.
				if (navListener.onMineClick()) {
					setCurrentItem(TAB_MINE);
				}
			}
			
		} else if (v.getId() == R.id.view_more) {
			if (this.navListener != null) {
				// The tapped view is passed on, and currentItem stays as it was.
				navListener.onMoreClick(v);
			}
		}
	}

	/**
	 * Order matters: applyInactiveStyle reads the old currentItem, so the field must be updated
	 * last. E.g. going from 0 to 2 greys home, greens fish moment, then stores 2. An index outside
	 * 0..3 greys the old tab, highlights nothing and is still stored.
	 */
	public void setCurrentItem(int currentItem) {
		if (this.currentItem != currentItem) {
			applyInactiveStyle();
			setItem(currentItem);
			this.currentItem = currentItem;
		}
	}

	/**
	 * Greys the icon and label of the tab in currentItem; it must run before currentItem changes.
	 */
	private void applyInactiveStyle() {
		if (currentItem == TAB_HOME) {
			((ImageView) homeTab.findViewById(R.id.iv_home_index))
					.setImageResource(R.drawable.icon_home_grey);
			((TextView) homeTab.findViewById(R.id.tv_home_index))
					.setTextColor(getResources().getColor(R.color.text_gray));
		}else if (currentItem == TAB_FISH_POS) {
			((ImageView) fishPosTab.findViewById(R.id.iv_home_fishpos))
					.setImageResource(R.drawable.icon_fish_location_grey);
			((TextView) fishPosTab.findViewById(R.id.tv_home_fishpos))
					.setTextColor(getResources().getColor(R.color.text_gray));
		} else if (currentItem == TAB_FISH_MOMENT) {
			((ImageView) fishMomentTab.findViewById(R.id.iv_home_friendline))
			.setImageResource(R.drawable.icon_fish_circle_grey);
			((TextView) fishMomentTab.findViewById(R.id.tv_home_friendline))
			.setTextColor(getResources().getColor(R.color.text_gray));
		} 
		else if (currentItem == TAB_MINE) {
			((ImageView) mineTab.findViewById(R.id.iv_home_mine))
			.setImageResource(R.drawable.icon_me_grey);
			((TextView) mineTab.findViewById(R.id.tv_home_mine))
			.setTextColor(getResources().getColor(R.color.text_gray));
		}
	}

	/**
	 * Mirror of applyInactiveStyle with green drawables and colour; an unknown index changes
	 * nothing.
	 */
	private void setItem(int tab) {
		if (tab == TAB_HOME) {
			((ImageView) homeTab.findViewById(R.id.iv_home_index))
					.setImageResource(R.drawable.icon_home_green);
			((TextView) homeTab.findViewById(R.id.tv_home_index))
					.setTextColor(getResources().getColor(R.color.text_green));
		} else if (tab == TAB_FISH_POS) {
			((ImageView) fishPosTab.findViewById(R.id.iv_home_fishpos))
					.setImageResource(R.drawable.icon_fish_location_green);
			((TextView) fishPosTab.findViewById(R.id.tv_home_fishpos))
					.setTextColor(getResources().getColor(R.color.text_green));
		} else if (tab == TAB_FISH_MOMENT) {
			((ImageView) fishMomentTab.findViewById(R.id.iv_home_friendline))
			.setImageResource(R.drawable.icon_fish_circle_green);
			((TextView) fishMomentTab.findViewById(R.id.tv_home_friendline))
			.setTextColor(getResources().getColor(R.color.text_green));
		}
		else if (tab == TAB_MINE) {
			((ImageView) mineTab.findViewById(R.id.iv_home_mine))
			.setImageResource(R.drawable.icon_me_green);
			((TextView) mineTab.findViewById(R.id.tv_home_mine))
			.setTextColor(getResources().getColor(R.color.text_green));
		}
	}

	/**
	 * Passing null is allowed; clicks then still select home, fish position and fish moment but
	 * never mine.
	 */
	public void setOnHomeNavBarClickListener(OnNavBarClickListener navListener) {
		this.navListener = navListener;
	}

	/**
	 * Every callback runs after the selection for that tap has already been applied, except
	 * onMineClick, whose result decides it.
	 */
	public interface OnNavBarClickListener {
		public void onHomeClick();
		
		public void onFishPosClick();
		
		public void onFishMomentClick();
		
		/**
		 * Return true to let the mine tab become selected.
		 */
		public boolean onMineClick();

		public void onMoreClick(View moreBtn);
	}

}
