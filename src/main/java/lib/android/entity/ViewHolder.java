package lib.android.entity;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Keeps the child views of one recycled row, found once by id, and the position the row shows now.
 */
public class ViewHolder {
	private final View convertView;
	private final SparseArray<View> views = new SparseArray<View>();
	int position;

	ViewHolder(View convertView) {
		this.convertView = convertView;
	}

	public View getView(int id) {
		View view = views.get(id);
		if (view == null) {
			view = convertView.findViewById(id);
			views.put(id, view);
		}
		return view;
	}

	public TextView getTextView(int id) {
		return (TextView) getView(id);
	}

	public ImageView getImageView(int id) {
		return (ImageView) getView(id);
	}

	public View getConvertView() {
		return convertView;
	}

	/**
	 * The position bound last. A loader that kept an older value can tell that the row has been
	 * recycled for another item.
	 */
	public int getPosition() {
		return position;
	}
}
