/*
 * Holds four lists of untyped items chosen by an integer mode. Mode 0 is the single-spot list, 1
 * and 2 are paged lists with size-based counts, and any other mode falls through to the third
 * list.
 */
package cn.com.dalnemex.fish.model;

import java.util.ArrayList;
import java.util.List;

public class TabPageData {

	private List<Object> spots = new ArrayList<Object>();

	private List<Object> firstPage = new ArrayList<Object>();

	private List<Object> secondPage = new ArrayList<Object>();

	private List<Object> thirdPage = new ArrayList<Object>();

	private int mode;

	public FishingSpot getSpot() {
		return spots.size() == 0 ? null : (FishingSpot) spots.get(0);
	}

	/**
	 * Clears first, so the spot list holds at most one entry; getSpot casts that entry back to
	 * FishingSpot.
	 */
	public void setSpot(FishingSpot spot) {
		spots.clear();
		spots.add(spot);
	}

	public List<Object> getFirstPage() {
		return firstPage;
	}

	public List<Object> getSecondPage() {
		return secondPage;
	}

	public int getFirstPageCount() {
		return firstPage != null ? firstPage.size() + 20 : 20;
	}

	public int getSecondPageCount() {
		return secondPage != null ? secondPage.size() + 20 : 20;
	}

	/**
	 * With getLabel set, the result is always "20". Otherwise mode 1 or 2 gives its page size plus
	 * 20, such as "35" for 15 items, and any other mode gives null.
	 */
	public String getCountText(boolean getLabel) {
		return getLabel ? "20" : mode == 1 ? getFirstPageCount() + "" : mode == 2 ? getSecondPageCount() + "" : null;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public List<Object> getCurrentList() {
		return mode == 0 ? spots : mode == 1 ? firstPage : mode == 2 ? secondPage : thirdPage;
	}

	public List<Object> getListByMode(int mode) {
		return mode == 0 ? spots : mode == 1 ? firstPage : mode == 2 ? secondPage : thirdPage;
	}

}
