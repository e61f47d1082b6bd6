/*
 * Sorts pairs of a Long key and a conversation by key, largest first. The conversation plays no
 * part in the order.
 */
package cn.com.dalnemex.fish.util;

import android.util.Pair;

import com.easemob.chat.EMConversation;

import java.util.Comparator;

public class ConversationComparator implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {
		return this.compareConversations((Pair)o1, (Pair) o2);
	}
	
	public int compareConversations(Pair<Long, EMConversation> p1, Pair<Long, EMConversation> p2) {
        boolean same = p1.first == null ? p2.first == null : p1.first.equals(p2.first);
        // For keys 5 and 9, p2 is larger, so this returns 1 and 9 sorts first. If both keys are
        // null the result is 0. If only one is null, unboxing throws.
        return same ? 0 : (p2.first > p1.first ? 1 : -1);
    }

}
