/*
 * Handles a tap in one level of the region list. A region with children opens another instance of
 * the same activity class for the next level. A leaf closes every opened level and hands the
 * region to the picker's listener. It shares the picker's selected node and activity stack, and
 * the next activity's showList reads selected to know which children to list.
 */
package com.teldetec.api.lib.region;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class RegionItemClickListener implements AdapterView.OnItemClickListener
{
	RegionItemClickListener(RegionPicker pOwner, ArrayList nodes,
			Activity activity)
	{
		this.owner = pOwner;
		this.nodes = nodes;
		this.activity = activity;
	}

	final RegionPicker owner;

	private final ArrayList nodes;

	private final Activity activity;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		// Set before the branch so that the next activity's showList lists this node's children.
		owner.selected = (RegionNode) nodes.get(position);
		if (owner.selected.getChildren().size() > 0)
		{
			// Remembered so that a later leaf tap can finish this level as well.
			owner.activityStack.add(activity);
			activity.startActivity(new Intent(activity, activity.getClass()));
			return;
		}

		// leaf reached: close every opened level and report the selection
		activity.finish();
		// Finishes the stacked levels from newest to oldest, after the current activity has been
		// finished.
		for (int i = owner.activityStack.size() - 1; i >= 0; i--)
			owner.activityStack.get(i).finish();
		owner.activityStack.clear();
		owner.listener.onRegionSelected(owner.selected);
	}
}
