/*
 * Tree node keyed by a region id string that also carries the display name; toString returns that
 * name, which stays null until setLabel is called.
 */
package com.teldetec.api.lib.region;

import lib.common.model.tree.Node;

public class RegionNode extends Node<String>
{
	private String label;

	public RegionNode(String id)
	{
		super(id);
	}

	public void setLabel(String label)
	{
		this.label = label;
	}

	public String getLabel()
	{
		return label;
	}

	@Override
	public String toString()
	{
		return label;
	}

}
