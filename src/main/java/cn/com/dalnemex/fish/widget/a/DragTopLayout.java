/*
 * Frame layout with a top view and a content view that is dragged vertically over it, between a
 * collapsed offset and an expanded offset kept equal to the top view's height. DragTopCallback
 * handles drags through the shared ViewDragHelper and writes currentOffset; onLayout then places
 * both children from that offset, and DragPostRunnable performs deferred slides. The
 * package-visible fields are shared with those two classes. Children are bound in onFinishInflate.
 * The drag state is saved and restored with the instance state.
 */
package cn.com.dalnemex.fish.widget.a;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.widget.ViewDragHelper;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.com.dalnemex.fish.R;

public class DragTopLayout extends FrameLayout {
	private static class DragTopSavedState extends BaseSavedState {
		int state;

		DragTopSavedState(Parcelable superState) {
			super(superState);
		}

		DragTopSavedState(Parcel in) {
			super(in);
			state = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(state);
		}

		public static final Parcelable.Creator<DragTopSavedState> CREATOR = new Parcelable.Creator<DragTopSavedState>() {
			@Override
			public DragTopSavedState createFromParcel(Parcel in) {
				return new DragTopSavedState(in);
			}

			@Override
			public DragTopSavedState[] newArray(int size) {
				return new DragTopSavedState[size];
			}
		};
	}

	public enum DragState {
		COLLAPSED(0), EXPANDED(1), SLIDING(2);

		static DragState fromValue(int value) {
			switch (value) {
			case 1:
				return EXPANDED;
			case 0:
				return COLLAPSED;
			case 2:
				return SLIDING;
			default:
				return EXPANDED;
			}

		}

		private int value;

		private DragState(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

	}

	public interface DragListener {

		void onExpanded();

		void onSlide(float offset);

		void onStateChanged(DragState state);
	}

	public static class DragListenerAdapter implements DragListener {
		@Override
		@Deprecated
		public void onExpanded() {
		}

		@Override
		public void onSlide(float offset) {
		}

		@Override
		public void onStateChanged(DragState state) {
		}
	}

	ViewDragHelper dragHelper;
	int dragRange;

	View contentView;
	View topView;

	int currentOffset;
	int expandedOffset;
	
	/**
	 * Fraction of the way from the collapsed to the expanded offset; it is exactly 0 when fully
	 * collapsed, which onTouchEvent relies on.
	 */
	private float slideOffset;
	private boolean dragEnabled = true;
	private boolean expanded;
	private DragListener dragListener;
	/**
	 * slideOffset must exceed this before onExpanded fires; the default 1.5 needs the content
	 * pulled past the expanded offset by half the collapsed-to-expanded span.
	 */
	private float expandThreshold = 1.5f;
	int collapseOffset;
	boolean collapsible = true;
	private int topViewId = -1;
	private int contentViewId = -1;
	boolean topDraggable = true;
	/**
	 * Touch hand-off state: whether a synthetic down has gone to the content view, whether moves
	 * are being forwarded there, and the Y where forwarding began.
	 */
	private boolean actionDownSent = false;
	private boolean dragIntercepted = false;
	private float touchStartY = Float.MAX_VALUE;

	private DragState state = DragState.EXPANDED;

	/**
	 * Built in a field initializer, which runs before the constructor body, so it already exists
	 * when initAttributes creates the helper.
	 */
	private ViewDragHelper.Callback dragCallback = new DragTopCallback(this);

	public DragTopLayout(Context context) {
		this(context, null);
	}

	public DragTopLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DragTopLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(attrs);
	}

	/**
	 * Attributes are read by index: 0 collapse offset, 1 collapsible, 2 start expanded, 3 top view
	 * id, 4 content view id, 5 top draggable. Each falls back to the current field value or to the
	 * given default.
	 */
	private void initAttributes(AttributeSet attrs) {
		dragHelper = ViewDragHelper.create(this, 1.f, dragCallback);

		TypedArray a = getContext().obtainStyledAttributes(attrs,
				R.styleable.DragTopLayout);

		setCollapseOffset(a.getDimensionPixelSize(0, collapseOffset));
		collapsible = a.getBoolean(1, collapsible);

		contentViewId = a.getResourceId(4, -1);
		topViewId = a.getResourceId(3, -1);

		applyInitialState(a.getBoolean(2, true));

		topDraggable = a.getBoolean(5, true);

		a.recycle();
	}

	private void applyInitialState(boolean b) {
		state = b ? DragState.EXPANDED : DragState.COLLAPSED;
	}

	/**
	 * With both id attributes set, the children are looked up by id. With neither, child 0 is the
	 * top view and child 1 the content view. Fewer than two children, or only one id set, throws.
	 */
	@Override
	public void onFinishInflate() {
		super.onFinishInflate();

		if (getChildCount() < 2) {
			throw new RuntimeException(
					"Content view must contains two child views at least.");
		}

		if (topViewId != -1 && contentViewId == -1) {
			throw new IllegalArgumentException(
					"You have set \"dtlTopView\" but not \"dtlDragContentView\". Both are required!");
		} else if (contentViewId != -1 && topViewId == -1) {
			throw new IllegalArgumentException(
					"You have set \"dtlDragContentView\" but not \"dtlTopView\". Both are required!");
		} else if (contentViewId != -1 && topViewId != -1) {
			bindViews(this);
		} else {
			topView = getChildAt(0);
			contentView = getChildAt(1);
		}

	}

	private void bindViews(View v) {
		topView = v.findViewById(topViewId);
		contentView = v.findViewById(contentViewId);

		if (topView == null) {
			throw new IllegalArgumentException("\"dtlTopView\" with id = \"@id/"
					+ getResources().getResourceEntryName(topViewId)
					+ "\" has NOT been found. Is a child with that id in this "
					+ this.getClass().getSimpleName() + "?");
		}
		if (contentView == null) {
			throw new IllegalArgumentException("\"dtlDragContentView\" with id = \"@id/"
							+ getResources().getResourceEntryName(contentViewId)
							+ "\" has NOT been found. Is a child with that id in this "
							+ this.getClass().getSimpleName() + "?");
		}
	}

	/**
	 * dragRange follows the height. The content view is placed at the offset read before
	 * updateOffsets, so an offset change made there shows only on a later layout.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		dragRange = getHeight();
		final int contentTop = currentOffset;

		updateOffsets();

		// Keep the content view filling the space below the collapsed offset
		resizeContentView();

		// The top view ends at currentOffset and starts at the smaller of its top padding and
		// currentOffset minus expandedOffset, so it rides up with the content: padding 0, expanded
		// 400 and offset 250 give -150 to 250.
		topView.layout(l, Math.min(topView.getPaddingTop(), currentOffset
						- expandedOffset), r, currentOffset);

		contentView.layout(l, contentTop, r,
				contentTop + contentView.getHeight());
	}

	/**
	 * Acts only when the top view's height has changed. An expanded layout jumps its offset to the
	 * new height and posts a slide there, a collapsed one snaps to collapseOffset, and a sliding
	 * one keeps its offset.
	 */
	private void updateOffsets() {
		int h = topView.getHeight();
		if (expandedOffset != h) {
			if (state == DragState.EXPANDED) {
				currentOffset = h;
				smoothSlideTo(h);
			} else if (state == DragState.COLLAPSED) {
				currentOffset = collapseOffset;
			}

			expandedOffset = h;
		}
	}

	private void resizeContentView() {
		if (contentView == null || contentView.getHeight() == 0) {
			return;
		}
		ViewGroup.LayoutParams lp = contentView.getLayoutParams();
		// Fills the height left below the collapsed offset: an 800 px layout with collapse 100
		// gives 700.
		lp.height = getHeight() - collapseOffset;
		contentView.setLayoutParams(lp);
	}

	/**
	 * Posted through a new Handler on the calling thread's looper, so the slide starts after the
	 * current layout pass and not inside it.
	 */
	private void smoothSlideTo(int y) {

		new Handler().post(new DragPostRunnable(this, y));
	}

	/**
	 * Animated moves slide the content with the helper and let computeScroll drive the frames;
	 * unanimated moves only store the offset and relayout, and onLayout then places the content at
	 * it.
	 */
	private void moveContentTo(boolean b, int y) {
		currentOffset = y;
		if (b) {
			dragHelper.smoothSlideViewTo(contentView, getPaddingLeft(), currentOffset);
			postInvalidate();
		} else {
			requestLayout();
		}
	}

	/**
	 * With collapse 100 and expanded 400, top 250 gives slideOffset 0.5.
	 */
	void dispatchSlide(float top) {
		slideOffset = (top - collapseOffset)
				/ (expandedOffset - collapseOffset);

		if (dragIntercepted) {
			resetTouchState();
		}

		if (dragListener != null) {
			dragListener.onSlide(slideOffset);

			if (slideOffset > expandThreshold && !expanded) {
				expanded = true;
				dragListener.onExpanded();
			}
		}
	}

	final void updateState() {
		// Offsets up to collapseOffset plus top padding count as collapsed, offsets from the top
		// view's height upward as expanded, and anything between as sliding; the listener is told
		// after every position change.
		if (currentOffset <= collapseOffset + getPaddingTop()) {
			state = DragState.COLLAPSED;
		} else if (currentOffset >= topView.getHeight()) {
			state = DragState.EXPANDED;
		} else {
			state = DragState.SLIDING;
		}

		if (dragListener != null) {
			dragListener.onStateChanged(state);
		}
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		DragTopSavedState ss = new DragTopSavedState(superState);
		ss.state = state.getValue();
		return ss;
	}

	/**
	 * Foreign state restores the superclass with an empty state. A saved SLIDING or unknown value
	 * restores as expanded, and the move is not animated.
	 */
	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		if (!(state instanceof DragTopSavedState)) {
			super.onRestoreInstanceState(BaseSavedState.EMPTY_STATE);
			return;
		}

		DragTopSavedState ss = (DragTopSavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		this.state = DragState.fromValue(ss.state);
		if (this.state == DragState.COLLAPSED) {
			collapse(false);
		} else {
			expand(false);
		}
	}

	@Override
	public void computeScroll() {
		if (dragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	/**
	 * Interception is off while drag is disabled; a NullPointerException from the helper is
	 * printed and treated as no interception.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return dragEnabled && dragHelper.shouldInterceptTouchEvent(ev);
		} catch (NullPointerException nPE) {
			nPE.printStackTrace();
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int action = MotionEventCompat.getActionMasked(event);
		if (!dragIntercepted) {
			try {
				dragHelper.processTouchEvent(event);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Fully collapsed: hand the move over to the content view, starting it as a fresh down event
		if (action == MotionEvent.ACTION_MOVE && slideOffset == 0) {
			dragIntercepted = true;
			if (!actionDownSent) {
				// Recorded once per forwarding run; later moves are compared against it below.
				touchStartY = event.getY();
				event.setAction(MotionEvent.ACTION_DOWN);
				actionDownSent = true;
			}

			contentView.dispatchTouchEvent(event);
		}

		// A move below that start point ends forwarding, so the drag helper receives the later
		// events again.
		if (dragIntercepted && touchStartY < event.getY()) {
			resetTouchState();
		}

		if (action == MotionEvent.ACTION_UP
				|| action == MotionEvent.ACTION_CANCEL) {
			resetTouchState();

			contentView.dispatchTouchEvent(event);
		}

		return true;
	}

	private void resetTouchState() {
		actionDownSent = false;
		dragIntercepted = false;

		touchStartY = Float.MAX_VALUE;
	}

	public DragState getState() {
		return state;
	}

	/**
	 * Before the content view has a height, only the state is set and the listener is told slide
	 * 1, and updateOffsets applies the offset on layout. Otherwise the content moves to
	 * expandedOffset.
	 */
	public void expand(boolean b) {
		if (contentView.getHeight() == 0) {
			state = DragState.EXPANDED;
			if (dragListener != null) {
				dragListener.onSlide(1.f);
			}
		} else {
			moveContentTo(b, expandedOffset);
		}
	}

	public void collapse(boolean b) {
		if (contentView.getHeight() == 0) {
			state = DragState.COLLAPSED;
			if (dragListener != null) {
				dragListener.onSlide(0.000000f);
			}
		} else {
			moveContentTo(b, collapseOffset + getPaddingTop());
		}
	}

	public void setTopHeight(int top) {
		ViewGroup.LayoutParams lp = topView.getLayoutParams();
		lp.height = top;
		topView.setLayoutParams(lp);
	}

	public void toggle() {
		toggleAnimated(false);
	}

	/**
	 * Both branches animate, toggle included; the flag only locks dragging off after collapsing
	 * and back on after expanding. A sliding layout is left alone.
	 */
	public void toggleAnimated(boolean locked) {
		switch (state) {
		case COLLAPSED: {
			expand(true);
			if (locked) {
				setDragEnabled(true);
			}
		}
			break;
		case EXPANDED: {
			collapse(true);
			if (locked) {
				setDragEnabled(false);
			}
		}
			break;
		default:
			break;
		}

	}

	public DragTopLayout setDragEnabled(boolean dragEnabled) {
		this.dragEnabled = dragEnabled;
		return this;
	}

	public DragTopLayout setDragListener(DragListener dragListener) {
		this.dragListener = dragListener;
		return this;
	}

	public DragTopLayout setExpandThreshold(float expandThreshold) {
		this.expandThreshold = expandThreshold;
		return this;
	}

	public DragTopLayout setCollapsible(boolean collapsible) {
		this.collapsible = collapsible;
		return this;
	}

	public DragTopLayout setContentViewId(int contentViewId) {
		this.contentViewId = contentViewId;
		return this;
	}

	public DragTopLayout setTopViewId(int topViewId) {
		this.topViewId = topViewId;
		return this;
	}

	public boolean isCollapsible() {
		return collapsible;
	}

	public boolean isExpanded() {
		return expanded;
	}

	/**
	 * Sets the flag that onExpanded latches; passing false lets onExpanded fire again on the next
	 * pull past the threshold.
	 */
	public void setRefreshing(boolean flag) {
		this.expanded = flag;
	}

	public void resetExpanded() {
		setRefreshing(false);
	}

	public DragTopLayout setCollapseOffset(int collapseOffset) {
		this.collapseOffset = collapseOffset;
		resizeContentView();
		return this;
	}

	public int getCollapseOffset() {
		return collapseOffset;
	}
}
