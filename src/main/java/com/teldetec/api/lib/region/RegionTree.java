/*
 * Makes the generic Tree create RegionNode instances, treating each value passed to createNode as
 * a String region id.
 */
package com.teldetec.api.lib.region;

import lib.common.model.tree.Node;
import lib.common.model.tree.Tree;

public class RegionTree extends Tree
{

	@Override
	protected Node createNode(Object value)
	{
		return newRegionNode((String) value);
	}

	protected RegionNode newRegionNode(String id)
	{
		return new RegionNode(id);
	}
}
