/*
 * Feeds one level of region nodes to a list view. Each row's label text is set from its node, and
 * the parsed region id is used as the row id. showList gives this adapter and the click listener
 * the same list, so a position means the same node in both.
 */
package com.teldetec.api.lib.region;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import lib.android.entity.ListAdapter;
import lib.android.entity.ViewHolder;
import lib.common.model.tree.Node;

class RegionListAdapter extends ListAdapter
{
	final RegionPicker owner;

	RegionListAdapter(RegionPicker pOwner, ArrayList nodes, int labelViewId,
			int itemLayoutId)
	{
		owner = pOwner;
		this.nodes = nodes;
		this.labelViewId = labelViewId;
		this.itemLayoutId = itemLayoutId;
	}

	@Override
	protected void display(ViewHolder holder, Object data, int position)
	{
		// getData returns the node list built from RegionNode children, so each item can be cast
		// back to a RegionNode in bindRegion.
		bindRegion(holder, (Node<String>) data, position);
	}

	@Override
	protected List getData()
	{
		return getNodes();
	}

	private final ArrayList nodes;

	private final int labelViewId;

	private final int itemLayoutId;

	@Override
	public View getItemView(int position)
	{
		return null;
	}

	protected ArrayList<Node<String>> getNodes()
	{
		return nodes;
	}

	protected void bindRegion(ViewHolder holder, Node<String> node,
			int position)
	{
		RegionNode regionNode = (RegionNode) node;
		// The label is null until the picker has set it from the region_name column.
		holder.getTextView(labelViewId).setText(regionNode.getLabel());
	}

	@Override
	public int getItemViewId(int position)
	{
		return itemLayoutId;
	}

	@Override
	public long getItemId(int position)
	{
		// Region ids are strings that must parse as longs: id "110000" gives row id 110000, while
		// a non-numeric id makes Long.parseLong throw NumberFormatException.
		return Long.parseLong((String) ((Node) nodes.get(position)).getId());
	}

	@Override
	public boolean hasStableIds()
	{
		return true;
	}

}
