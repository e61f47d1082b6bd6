/*
 * Loads a region hierarchy from a database table into a RegionTree and lets the user drill down
 * through it, one activity per level. open resets the state and starts the first activity, which
 * must call showList. showList lists the root's children, or those of the currently selected node.
 * Clicks go to RegionItemClickListener, which updates selected and pushes activities onto
 * activityStack; on a leaf it finishes them and calls the listener.
 */
package com.teldetec.api.lib.region;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import com.teldetec.api.lib.account.DatabaseApp;

public class RegionPicker
{
	RegionNode selected;

	OnRegionSelectedListener listener;

	private RegionTree tree = new RegionTree();

	List<Activity> activityStack;

	public RegionPicker(DatabaseApp db, String tableName)
	{
		Cursor cursor = db.getDatabase()
				.getDatabase(false)
				.query(tableName,
						new String[] { "region_id", "region_name", "parent_id" },
						null,
						null,
						null,
						null,
						null);
		// Columns are read by position in the requested order: 0 is region_id, 1 is region_name
		// and 2 is parent_id. The node for each row gets its label, and build then links it to the
		// parent id.
		while (cursor.moveToNext())
		{
			String key = cursor.getString(0);
			((RegionNode) tree.getNode(key)).setLabel(cursor.getString(1));
			tree.build(key, cursor.getString(2));
		}
		cursor.close();
	}

	public void open(Context context, Class<? extends Activity> activityClass,
			OnRegionSelectedListener listener)
	{
		this.listener = listener;
		// A fresh stack and a null selection make the first showList start again from the tree
		// root.
		activityStack = new ArrayList<Activity>();
		selected = null;
		context.startActivity(new Intent(context, activityClass));
	}

	public RegionNode getSelected()
	{
		return selected;
	}

	public void showList(Activity activity, int listViewId, int itemLayoutId,
			int labelViewId)
	{
		// selected is null right after open, so the first level shows the root's children; after a
		// tap it holds the tapped node, whose children form the next level.
		RegionNode node = selected != null ? selected : (RegionNode) tree.getRoot();
		// A new list is shared by the adapter and the click listener, so a clicked position maps
		// to the row that was drawn.
		ArrayList data = new ArrayList(node.getChildren());
		ListView listView = (ListView) activity.findViewById(listViewId);
		listView.setAdapter(new RegionListAdapter(this,
				data,
				labelViewId,
				itemLayoutId));
		listView.setOnItemClickListener(new RegionItemClickListener(this,
				data,
				activity));
	}

}
