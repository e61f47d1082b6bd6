package lib.android.entity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Base adapter that creates each row once, from getItemView or else from the layout getItemViewId
 * names, and binds it through a ViewHolder on every display. The holders are kept apart from the
 * row's tag, which the subclasses use for their own values.
 */
public abstract class CommonAdapter extends BaseAdapter {
	private final Map<View, ViewHolder> holders = new WeakHashMap<View, ViewHolder>();

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = convertView == null ? null : holders.get(convertView);
		if (holder == null) {
			convertView = getItemView(position);
			if (convertView == null)
				convertView = LayoutInflater.from(parent.getContext()).inflate(getItemViewId(position), parent, false);
			holder = new ViewHolder(convertView);
			holders.put(convertView, holder);
		}
		holder.position = position;
		display(holder, position);
		return convertView;
	}

	@Override
	public int getItemViewType(int position) {
		return getViewType(position);
	}

	/**
	 * Rows of one type share recycled views. Subclasses with several types override this together
	 * with getViewTypeCount.
	 */
	public int getViewType(int position) {
		return 0;
	}

	protected abstract void display(ViewHolder holder, int position);

	public abstract int getItemViewId(int position);

	/**
	 * @return a ready row view, or null to inflate getItemViewId
	 */
	public abstract View getItemView(int position);
}
