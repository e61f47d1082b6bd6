package cn.com.dalnemex.fish.ui.list;

import android.widget.AbsListView;

import cn.com.dalnemex.fish.callback.HeaderScrollListener;

/**
 * Shared base for the list fragments: the header-scroll listener, a stored scroll offset and the
 * title used as a request key.
 */
public abstract class BaseListFragment extends ActionBarFragment implements HeaderScrollListener {
	
	protected HeaderScrollListener scrollListener;
	
	public void setScrollListener(HeaderScrollListener listener) {
		
		scrollListener = listener;
	}
	
	private int scrollOffset;
	/**
	 * The default implementations do nothing.
	 */
	@Override
	public void onListScrolled(AbsListView view, int firstVisiblePosition, int visibleItemCount, int totalItemCount, int targetPosition){}
	@Override
	public void onHeaderChanged(boolean target, int headerHeight, int scrollOffset){}
	
	public int getScrollOffset() {
		return scrollOffset;
	}
	
	public void setScrollOffset(int scrollOffset) {
		this.scrollOffset = scrollOffset;
	}
		
	private String requestKey;
	/**
	 * Subclasses pass this value as the key in their API requests, so set it with setRequestKey
	 * before the list is set up.
	 */
	public String getRequestKey() {
		return requestKey;
	}
	public void setRequestKey(String requestKey){
		this.requestKey=requestKey;
	}
}
