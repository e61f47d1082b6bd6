/*
 * Keeps three lists of catch summaries and an index, currentType, that selects the active one.
 * getCurrentList, getListByType and getCurrentLatest share one mapping: 0 to listOne, 1 to listTwo
 * and 2 to listThree. getCurrentTypeCode translates that index into the TYPE_* codes.
 * removeFromAll deletes one catch id from all three lists in a single call.
 */
package cn.com.dalnemex.fish.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class Tabs {

    /**
     * Codes returned by getCurrentTypeCode; each is one higher than the currentType index it
     * stands for.
     */
    public static int TYPE_ONE = 1;
    public static int TYPE_TWO = 2;
    public static int TYPE_THREE = 3;

    private List<CatchSummary> listOne = new ArrayList<CatchSummary>();
    private List<CatchSummary> listTwo = new ArrayList<CatchSummary>();
    private List<CatchSummary> listThree = new ArrayList<CatchSummary>();

    /**
     * Index of the active list, expected to be 0 to 2 and starting at 0. Any other value makes
     * getCurrentList and getListByType return null and getCurrentTypeCode return 0.
     */
    private int currentType = 0;

    public List<CatchSummary> getListOne() {
        return listOne;
    }

    public List<CatchSummary> getListTwo() {
        return listTwo;
    }

    public List<CatchSummary> getListThree() {
        return listThree;
    }

    /**
     * Returns the catch id of the last element, or null when the list is empty or that element is
     * null. For example, a list of three summaries yields the id of the third.
     */
    public String getLatestInListOne() {
        if (listOne != null) {
            int size = listOne.size();
            if (size > 0) {
                CatchSummary summary = listOne.get(size - 1);
                if (summary != null) {
                    return summary.getCatchId();
                }
            }
        }
        return null;
    }

    public String getLatestInListTwo() {

        if (listTwo != null) {
            int size = listTwo.size();
            if (size > 0) {
                CatchSummary summary = listTwo.get(size - 1);
                if (summary != null) {
                    return summary.getCatchId();
                }
            }
        }
        return null;
    }

    public String getLatestInListThree() {
        if (listThree != null) {
            int size = listThree.size();
            if (size > 0) {
                CatchSummary summary = listThree.get(size - 1);
                if (summary != null) {
                    return summary.getCatchId();
                }
            }
        }
        return null;
    }

    /**
     * Returns null whenever isRefreshing is true. Otherwise it returns the last catch id of the
     * list chosen by currentType, and an index outside 0 to 2 also gives null.
     */
    public String getCurrentLatest(boolean isRefreshing) {
        String latest = null;
        if (!isRefreshing) {
            if (currentType == 0) {
                latest = getLatestInListOne();
            } else if (currentType == 1) {
                latest = getLatestInListTwo();
            } else if (currentType == 2) {
                latest = getLatestInListThree();
            }
        }
        return latest;
    }

    public int getCurrentType() {
        return currentType;
    }

    /**
     * Maps index 0, 1 and 2 to TYPE_ONE, TYPE_TWO and TYPE_THREE (1, 2 and 3 as initialised); any
     * other index gives 0.
     */
    public int getCurrentTypeCode() {
        return currentType == 0 ? TYPE_ONE :
                currentType == 1 ? TYPE_TWO :
                        currentType == 2 ? TYPE_THREE : 0;
    }

    /**
     * No range check is made: a value outside 0 to 2 is stored as given and makes the lookups
     * return null or 0.
     */
    public void setCurrentType(int type) {
        currentType = type;
    }

    public List<CatchSummary> getCurrentList() {
        return currentType == 0 ? listOne :
                currentType == 1 ? listTwo :
                        currentType == 2 ? listThree : null;
    }

    public List<CatchSummary> getListByType(int type) {
        return type == 0 ? listOne :
                type == 1 ? listTwo :
                        type == 2 ? listThree : null;
    }

    /**
     * For each list, matching summaries are collected first and removed in a second loop, because
     * removing inside the for-each would throw ConcurrentModificationException. TextUtils.equals
     * treats two nulls as equal, so a null catchId removes summaries whose id is null.
     */
    public void removeFromAll(String catchId) {
        List<CatchSummary> listOneTemp = new ArrayList<CatchSummary>();
        for (CatchSummary summary : listOne) {
            if (TextUtils.equals(catchId, summary.getCatchId())) {
                listOneTemp.add(summary);
            }
        }
        if (listOneTemp.size() > 0) {
            for (CatchSummary summary : listOneTemp) {
                listOne.remove(summary);
            }
        }
        List<CatchSummary> listTwoTemp = new ArrayList<CatchSummary>();
        for (CatchSummary summary : listTwo) {
            if (TextUtils.equals(catchId, summary.getCatchId())) {
                listTwoTemp.add(summary);
            }
        }
        if (listTwoTemp.size() > 0) {
            for (CatchSummary summary : listTwoTemp) {
                listTwo.remove(summary);
            }
        }
        List<CatchSummary> listThreeTemp = new ArrayList<CatchSummary>();
        for (CatchSummary summary : listThree) {
            if (TextUtils.equals(catchId, summary.getCatchId())) {
                listThreeTemp.add(summary);
            }
        }
        if (listThreeTemp.size() > 0) {
            for (CatchSummary summary : listThreeTemp) {
                listThree.remove(summary);
            }
        }
    }

}
