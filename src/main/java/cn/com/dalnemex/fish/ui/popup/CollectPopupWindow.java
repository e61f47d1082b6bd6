/*
 * Bottom sheet with one toggle button for collecting or uncollecting. showAt stores the current
 * state and labels the button to match. A button tap asks the listener for the opposite state.
 * Every tap, including one on the mask, closes the sheet.
 */
package cn.com.dalnemex.fish.ui.popup;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.com.dalnemex.fish.R;

public class CollectPopupWindow extends BasePopupWindow implements View.OnClickListener {
	private View contentView;
	private View maskView;
	private Button collectButton;
	private Activity activity;
	private boolean collected = false;
	
	private CollectListener listener;
	
	public CollectPopupWindow(Activity activity) {
		super();
		
		this.activity = activity;
		
		contentView = LayoutInflater.from(activity).inflate(R.layout.view_collect_popupwindow, null);
		
		// A background is needed for outside touches to dismiss the window; the null bitmap draws
		// nothing.
		setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap) null));
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setTouchable(true);
		setFocusable(true);
		setOutsideTouchable(true);
		
		maskView = contentView.findViewById(R.id.view_mask);
		collectButton = (Button) contentView.findViewById(R.id.btn_collect);
		
		maskView.setOnClickListener(this);
		collectButton.setOnClickListener(this);
		
		setContentView(contentView);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_collect && listener != null) {
			// Asks for the inverse of the state given to showAt: shown with true, it reports
			// false.
			listener.onCollect(!collected);
		}
		
		dismiss();
	}
	
	public void showAt(View parent, boolean collected) {
		// Must be given before each show, since the click handler reads this value.
		this.collected  = collected;
		
		if (collected) {
			collectButton.setText(activity.getString(R.string.btn_uncollect));
		} else {
			collectButton.setText(activity.getString(R.string.btn_collect));
		}
		
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}
	
	public interface CollectListener {
		public void onCollect(boolean collect);
	}

	public void setListener(CollectListener listener) {
		this.listener = listener;
	}

	
}
