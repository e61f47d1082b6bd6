/*
 * Keeps five separate lists of Post items side by side, one for each mode from 0 to 4, plus a
 * current mode that selects which list, type constant and paging value the caller gets. The lookup
 * methods branch on mode, while the update methods walk all five lists so that a like, relation
 * change, comment or removal reaches every list holding a matching post. Mode is never
 * range-checked: a value outside 0 to 4 gives a null list, a null count text and type 0.
 */
package cn.com.dalnemex.fish.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ItemListManager {

	/**
	 * These type constants are public and not final, so reassigning one changes what
	 * getCurrentType returns for its mode.
	 */
	public static int TYPE_ONE = 1;

	public static int TYPE_TWO = 2;

	public static int TYPE_THREE = 3;

	public static int TYPE_FOUR = 4;

	public static int TYPE_FIVE = 5;

	/**
	 * Each list is created once and handed out by reference from its getter, so callers add and
	 * remove posts directly on these objects.
	 */
	private List<Post> listOne = new ArrayList<Post>();

	private List<Post> listTwo = new ArrayList<Post>();

	private List<Post> listThree = new ArrayList<Post>();

	private List<Post> listFour = new ArrayList<Post>();

	private List<Post> listFive = new ArrayList<Post>();

	/**
	 * The current mode, 0 to 4 for lists one to five; it starts at 0.
	 */
	private int mode = 0;

	public List<Post> getListOne() {
		return listOne;
	}

	public List<Post> getListTwo() {
		return listTwo;
	}

	public List<Post> getListThree() {
		return listThree;
	}

	public List<Post> getListFour() {
		return listFour;
	}

	public List<Post> getListFive() {
		return listFive;
	}

	/**
	 * Adds 20 to the size, so 40 loaded posts give 60 and an empty list gives 20.
	 */
	public int getListOneCount() {
		return listOne != null ? listOne.size() + 20 : 20;
	}

	/**
	 * Returns the catch id of the last post in list two, or null when the list is empty or that
	 * slot holds null. The next three methods do the same for lists three, four and five.
	 */
	public String getLastIdOfListTwo() {
		String result = null;
		if (listTwo != null) {
			int count = listTwo.size();
			if (count > 0) {
				Post item = listTwo.get(count - 1);
				if (item != null) {
					result = item.getCatchId();
				}
			}
		}
		return result;
	}

	public String getLastIdOfListThree() {
		String result = null;
		if (listThree != null) {
			int count = listThree.size();
			if (count > 0) {
				Post item = listThree.get(count - 1);
				if (item != null) {
					result = item.getCatchId();
				}
			}
		}
		return result;
	}

	public String getLastIdOfListFour() {
		String result = null;
		if (listFour != null) {
			int count = listFour.size();
			if (count > 0) {
				Post item = listFour.get(count - 1);
				if (item != null) {
					result = item.getCatchId();
				}
			}
		}
		return result;
	}

	public String getLastIdOfListFive() {
		String result = null;
		if (listFive != null) {
			int count = listFive.size();
			if (count > 0) {
				Post item = listFive.get(count - 1);
				if (item != null) {
					result = item.getCatchId();
				}
			}
		}
		return result;
	}

	/**
	 * With isFixedList set, only mode 0 yields text, always "20". Otherwise mode 0 gives the
	 * size-based count as text, for example "60" for 40 posts, and modes 1 to 4 give the last
	 * catch id of their list. Any other case gives null.
	 */
	public String getCurrentCountText(boolean isFixedList) {
		String result = null;
		if (isFixedList) {
			if (mode == 0) {
				result = "20";
			}
		} else {
			if (mode == 0) {
				result = getListOneCount() + "";
			} else if (mode == 1) {
				result = getLastIdOfListTwo();
			} else if (mode == 2) {
				result = getLastIdOfListThree();
			} else if (mode == 3) {
				result = getLastIdOfListFour();
			} else if (mode == 4) {
				result = getLastIdOfListFive();
			}
		}
		return result;
	}

	public int getMode() {
		return mode;
	}

	/**
	 * Maps mode 0 to 4 onto TYPE_ONE to TYPE_FIVE, and any other mode onto 0.
	 */
	public int getCurrentType() {
		return mode == 0 ? TYPE_ONE : mode == 1 ? TYPE_TWO : mode == 2 ? TYPE_THREE : mode == 3 ? TYPE_FOUR : mode == 4 ? TYPE_FIVE : 0;
	}

	public List<Post> getCurrentList() {
		List<Post> list = null;
		if (mode == 0) {
			list = listOne;
		} else if (mode == 1) {
			list = listTwo;
		} else if (mode == 2) {
			list = listThree;
		} else if (mode == 3) {
			list = listFour;
		} else if (mode == 4) {
			list = listFive;
		}
		return list;
	}

	/**
	 * Uses the same mapping as getCurrentList, but for the mode passed in, and leaves the stored
	 * mode unchanged.
	 */
	public List<Post> getListByMode(int mode) {
		List<Post> list = null;
		if (mode == 0) {
			list = listOne;
		} else if (mode == 1) {
			list = listTwo;
		} else if (mode == 2) {
			list = listThree;
		} else if (mode == 3) {
			list = listFour;
		} else if (mode == 4) {
			list = listFive;
		}
		return list;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * Matches on catch id with TextUtils.equals, which treats two nulls as equal, so a null id
	 * matches posts whose catch id is null. Every match in every list gets the like flag, and its
	 * count moves up or down by one on each call, regardless of the flag it already had.
	 */
	public void setItemSelected(String id, boolean selected) {
		for (Post item : listOne) {
			if (TextUtils.equals(id, item.getCatchId())) {
				item.setLike(selected);
				if (selected) {
					item.incrementLikeCount();
				} else {
					item.decrementLikeCount();
				}
			}
		}

		for (Post item : listTwo) {
			if (TextUtils.equals(id, item.getCatchId())) {
				item.setLike(selected);
				if (selected) {
					item.incrementLikeCount();
				} else {
					item.decrementLikeCount();
				}
			}
		}

		for (Post item : listThree) {
			if (TextUtils.equals(id, item.getCatchId())) {
				item.setLike(selected);
				if (selected) {
					item.incrementLikeCount();
				} else {
					item.decrementLikeCount();
				}
			}
		}

		for (Post item : listFour) {
			if (TextUtils.equals(id, item.getCatchId())) {
				item.setLike(selected);
				if (selected) {
					item.incrementLikeCount();
				} else {
					item.decrementLikeCount();
				}
			}
		}

		for (Post item : listFive) {
			if (TextUtils.equals(id, item.getCatchId())) {
				item.setLike(selected);
				if (selected) {
					item.incrementLikeCount();
				} else {
					item.decrementLikeCount();
				}
			}
		}
	}

	/**
	 * Matches on getUId rather than the catch id, so every post in every list sharing that UId
	 * gets the new relation.
	 */
	public void updateItemById(String id, String relation) {
		for (Post item : listOne) {
			if (TextUtils.equals(id, item.getUId())) {
				item.setRelation(relation);
			}
		}

		for (Post item : listTwo) {
			if (TextUtils.equals(id, item.getUId())) {
				item.setRelation(relation);
			}
		}

		for (Post item : listThree) {
			if (TextUtils.equals(id, item.getUId())) {
				item.setRelation(relation);
			}
		}

		for (Post item : listFour) {
			if (TextUtils.equals(id, item.getUId())) {
				item.setRelation(relation);
			}
		}

		for (Post item : listFive) {
			if (TextUtils.equals(id, item.getUId())) {
				item.setRelation(relation);
			}
		}
	}

	/**
	 * Appends the comment to each post with a matching catch id, in all five lists, and raises
	 * that post's comment count by one.
	 */
	public void setItemDetailById(String id, Comment detail) {
		for (Post item : listOne) {
			if (TextUtils.equals(id, item.getCatchId())) {
				item.addComment(detail);
				item.incrementCommentCount();
			}
		}

		for (Post item : listTwo) {
			if (TextUtils.equals(id, item.getCatchId())) {
				item.addComment(detail);
				item.incrementCommentCount();
			}
		}

		for (Post item : listThree) {
			if (TextUtils.equals(id, item.getCatchId())) {
				item.addComment(detail);
				item.incrementCommentCount();
			}
		}

		for (Post item : listFour) {
			if (TextUtils.equals(id, item.getCatchId())) {
				item.addComment(detail);
				item.incrementCommentCount();
			}
		}

		for (Post item : listFive) {
			if (TextUtils.equals(id, item.getCatchId())) {
				item.addComment(detail);
				item.incrementCommentCount();
			}
		}
	}

	/**
	 * The reverse of setItemDetailById: on each matching post it calls removeComment and then
	 * calls decrementCommentCount unconditionally.
	 */
	public void setItemExtraById(String id, Comment detail) {
		for (Post item : listOne) {
			if (TextUtils.equals(id, item.getCatchId())) {
				item.removeComment(detail);
				item.decrementCommentCount();
			}
		}

		for (Post item : listTwo) {
			if (TextUtils.equals(id, item.getCatchId())) {
				item.removeComment(detail);
				item.decrementCommentCount();
			}
		}

		for (Post item : listThree) {
			if (TextUtils.equals(id, item.getCatchId())) {
				item.removeComment(detail);
				item.decrementCommentCount();
			}
		}

		for (Post item : listFour) {
			if (TextUtils.equals(id, item.getCatchId())) {
				item.removeComment(detail);
				item.decrementCommentCount();
			}
		}

		for (Post item : listFive) {
			if (TextUtils.equals(id, item.getCatchId())) {
				item.removeComment(detail);
				item.decrementCommentCount();
			}
		}
	}

	/**
	 * Collects the matches before removing them, because removing from an ArrayList inside its own
	 * for-each loop throws ConcurrentModificationException.
	 */
	public void removeItemsById(String id) {
		List<Post> items = new ArrayList<Post>();

		for (Post item : listOne) {
			if (TextUtils.equals(id, item.getCatchId())) {
				items.add(item);
			}
		}

		if (items.size() > 0) {
			for (Post item : items) {
				listOne.remove(item);
			}
		}

		items = new ArrayList<Post>();

		for (Post item : listTwo) {
			if (TextUtils.equals(id, item.getCatchId())) {
				items.add(item);
			}
		}

		if (items.size() > 0) {
			for (Post item : items) {
				listTwo.remove(item);
			}
		}

		items = new ArrayList<Post>();

		for (Post item : listThree) {
			if (TextUtils.equals(id, item.getCatchId())) {
				items.add(item);
			}
		}

		if (items.size() > 0) {
			for (Post item : items) {
				listThree.remove(item);
			}
		}

		items = new ArrayList<Post>();

		for (Post item : listFour) {
			if (TextUtils.equals(id, item.getCatchId())) {
				items.add(item);
			}
		}

		if (items.size() > 0) {
			for (Post item : items) {
				listFour.remove(item);
			}
		}

		items = new ArrayList<Post>();

		for (Post item : listFive) {
			if (TextUtils.equals(id, item.getCatchId())) {
				items.add(item);
			}
		}

		if (items.size() > 0) {
			for (Post item : items) {
				listFive.remove(item);
			}
		}
	}

}
