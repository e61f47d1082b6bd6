/*
 * Callback that receives the leaf region the user finally picked in a RegionPicker.
 */
package com.teldetec.api.lib.region;

public interface OnRegionSelectedListener
{
	void onRegionSelected(RegionNode region);
}
