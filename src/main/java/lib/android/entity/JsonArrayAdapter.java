package lib.android.entity;

import lib.common.model.json.JSONArray;

/**
 * Adapter over the JSON array getData returns; each row is bound with its element.
 */
public abstract class JsonArrayAdapter extends CommonAdapter {

	protected abstract JSONArray getData();

	protected abstract void display(ViewHolder holder, Object item, int position);

	@Override
	public int getCount() {
		return getData().length();
	}

	@Override
	public Object getItem(int position) {
		return getData().get(position);
	}

	@Override
	protected void display(ViewHolder holder, int position) {
		display(holder, getItem(position), position);
	}
}
