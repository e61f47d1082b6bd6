package lib.android.entity;

import java.util.List;

/**
 * Adapter over the list getData returns; each row is bound with its item.
 */
public abstract class ListAdapter<T> extends CommonAdapter {

	protected abstract List<T> getData();

	protected abstract void display(ViewHolder holder, T data, int position);

	@Override
	public int getCount() {
		return getData().size();
	}

	@Override
	public T getItem(int position) {
		return getData().get(position);
	}

	@Override
	protected void display(ViewHolder holder, int position) {
		display(holder, getItem(position), position);
	}

	public void addItems(List<? extends T> items) {
		getData().addAll(items);
		notifyDataSetChanged();
	}
}
