/*
 * Shows a pull-to-refresh list of catch posts and keeps it in step with likes, comments, follows
 * and deletions. The mode chosen at construction picks the source: mode 1 pages through
 * listCatches under a blank header, mode 2 runs followingRequest, and mode 3 runs favoriteRequest
 * with listShopTimeline for later pages. Views are bound and the first load starts in onResume,
 * after which load callbacks such as UserCatchLoadCallback fill catches and notify the adapter.
 * Row and popup actions send requests whose callbacks post events on the shared event bus. The
 * fragment is registered on that bus from onCreate to onDestroy, and its event handlers edit the
 * matching Post objects and repaint the visible row found by its catch-id tag.
 */
package cn.com.dalnemex.fish.ui.list;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.adapter.CatchDetailAdapter;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.callback.CatchActionListener;
import cn.com.dalnemex.fish.callback.LikeChangedListener;
import cn.com.dalnemex.fish.event.AppEvents.CatchDeleteEvent;
import cn.com.dalnemex.fish.event.AppEvents.CatchLikeChangedEvent;
import cn.com.dalnemex.fish.event.AppEvents.CommentChangedEvent;
import cn.com.dalnemex.fish.listener.CommentActionListener;
import cn.com.dalnemex.fish.model.Comment;
import cn.com.dalnemex.fish.model.Post;
import cn.com.dalnemex.fish.ui.CatchDetailActivity;
import cn.com.dalnemex.fish.ui.dialog.CreateCommentDialog;
import cn.com.dalnemex.fish.ui.dialog.LoadingDialog;
import cn.com.dalnemex.fish.ui.popup.CommentPopup;
import cn.com.dalnemex.fish.ui.popup.RelationPopup;
import cn.com.dalnemex.fish.ui.popup.SharePopupWindow;
import cn.com.dalnemex.fish.widget.FishRequestListenPage;
import cn.com.dalnemex.fish.widget.HomeCommentLineView;

import com.galleno.lib.request.CachedRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment listens to its own list for scrolling, item taps, pull gestures and header scrolls,
 * and it is also the action listener handed to the adapter in onCreate.
 */
public class CatchListFragment extends BaseListFragment implements AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener, CatchActionListener,
		CommentActionListener, LikeChangedListener, PullToRefreshBase.OnRefreshListener2<ListView>,
		PullToRefreshListView.OnHeaderScrollListener {
	/**
	 * Status page around the list. It gets the retry listener in bindRetry and is passed to the
	 * mode 2 and 3 requests only while its first child is displayed.
	 */
	FishRequestListenPage requestPage;
	/**
	 * Built only by initRequests, so both stay null in mode 1. onResume builds them with refresh
	 * false, and each pull-down rebuilds them with refresh true.
	 */
	CachedRequest followingRequest, favoriteRequest;

	private View headerView;

	/**
	 * Bound in onResume on the first resume after each new view. Until then it is null, which
	 * animateLike, the comment-preview methods and onPositionChanged check for.
	 */
	PullToRefreshListView listView;
	CatchDetailAdapter adapter;
	/**
	 * Backing list handed to the adapter. Load callbacks clear it or append to it, and the event
	 * handlers edit its Post objects in place or remove them.
	 */
	List<Post> catches;
	private boolean loaded = false;
	private CreateCommentDialog commentDialog;
	private RelationPopup menuDialog;
	private SharePopupWindow shareDialog;
	private CommentPopup confirmDialog;
	/**
	 * True for any mode other than 1. setFiltered can change it later without touching mode.
	 */
	private boolean filtered = false;
	/**
	 * Passed unchanged to listCatches and listShopTimeline, and may be null.
	 */
	String filterKey = null;

	/**
	 * 1 loads through loadCatches with a header placeholder, 2 through followingRequest, and 3
	 * through favoriteRequest and loadMore. The empty constructor keeps 1.
	 */
	int mode = 1;

	public CatchListFragment() {
	}

	public CatchListFragment(int mode, String firstKey) {
		this.mode = mode;
		filterKey = firstKey;

		if (mode != 1) {
			filtered = true;
		}
		// Kept as arguments, so a fragment the framework rebuilds with the empty constructor
		// gets them back in onCreate.
		Bundle args = new Bundle();
		args.putInt("mode", mode);
		args.putString("filter_key", firstKey);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fields are re-read from the arguments only when restoring. A freshly built fragment
		// already holds them from its constructor.
		if (savedInstanceState != null && getArguments() != null) {
			mode = getArguments().getInt("mode");
			filterKey = getArguments().getString("filter_key");
			filtered = mode != 1;
		}

		// Paired with the unregister in onDestroy rather than onDestroyView, so events reach the
		// handlers for the fragment's whole life, even while it has no view.
		ApiManager.getInstance().getClient().getEventBus().register(this);

		// The popups and the adapter are created once per fragment and reused across recreated
		// views. Each show method sets a fresh listener only when its popup is not already
		// showing.
		commentDialog = new CreateCommentDialog(getActivity(), R.style.CustomDialogStyle2);
		menuDialog = new RelationPopup(getActivity());
		shareDialog = new SharePopupWindow(getActivity(), R.string.content_share_to);
		confirmDialog = new CommentPopup(getActivity());
		catches = new ArrayList<Post>();
		// The adapter gets this list together with the fragment itself as its action listener.
		adapter = new CatchDetailAdapter(getActivity(), R.layout.item_home_detail, catches,
				this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A new view, as when the fragment comes back from the back stack, is bound on the next
		// resume.
		loaded = false;
		return inflater.inflate(R.layout.view_list, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Views are bound and the first load runs only on the first resume after each new view.
		// Later resumes keep the current rows, so listView and requestPage stay null until then.
		if (!loaded) {
			loaded = true;

			// bindViews reads getView(), which is set by now because onCreateView ran before this
			// resume.
			bindViews();
			setupListView();

			// Mode 1 builds no requests here; it pages through loadCatches instead.
			if (mode != 1) {
				initRequests(false);
			}
			bindRetry();

			// The first load uses the requests just built with refresh false. Any mode other than
			// 2 or 3 calls loadCatches(true).
			if (mode == 3) {
				favoriteRequest.execute();
			} else if (mode == 2) {
				followingRequest.execute();
			} else {
				loadCatches(true);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ApiManager.getInstance().getClient().getEventBus().unregister(this);
	}

	private void bindViews() {
		// Both lookups go through getView(), so this can run only after onCreateView has returned
		// a view.
		requestPage = (FishRequestListenPage) getView().findViewById(
				R.id.frlp_container);
		listView = (PullToRefreshListView) getView().findViewById(
				R.id.lv_content);
	}

	private void setupListView() {
		// The divider is made transparent and zero pixels high, so no divider shows between rows.
		listView.getRefreshableView().setHeaderDividersEnabled(false);
		listView.getRefreshableView().setDivider(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		listView.getRefreshableView().setDividerHeight(0);
		bindListeners();

		// Only mode 1 gets the placeholder. It is added before setAdapter because older platform
		// releases throw when a header is added after an adapter.
		if (mode == 1) {
			addHeaderPlaceholder();
		}

		listView.setAdapter(adapter);
	}

	private void bindListeners() {
		listView.setOnRefreshListener(this);
		listView.setOnScrollListener(this);
		listView.setOnHeaderScrollListener(this);
		listView.getRefreshableView().setOnItemClickListener(this);
	}

	// blank, non-selectable header that keeps room for the home header
	private void addHeaderPlaceholder() {
		headerView = new LinearLayout(getActivity());
		AbsListView.LayoutParams alp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				getResources().getDimensionPixelSize(R.dimen.home_header_height));
		headerView.setLayoutParams(alp);
		headerView.setBackgroundColor(getResources().getColor(R.color.bg_gray_three));
		listView.getRefreshableView().addHeaderView(headerView, null, false);
	}

	/**
	 * Returns early before the views are bound, and when offsetY is 0 and row 2 or later is already
	 * first visible. Otherwise it puts position 2 offsetY pixels below the top.
	 */
	@Override
	public void onPositionChanged(int offsetY) {
		if (listView == null || offsetY == 0 && listView.getRefreshableView().getFirstVisiblePosition() >= 2) {
			return;
		}

		listView.getRefreshableView().setSelectionFromTop(2, offsetY);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Modes 2 and 3 rebuild their request with refresh true before running it, replacing the
		// instance built on the first resume. Any other mode reloads through loadCatches(true).
		if (mode == 3) {
			initRequests(true);
			favoriteRequest.execute();
		} else if (mode == 2) {
			initRequests(true);
			followingRequest.execute();
		} else {
			loadCatches(true);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Mode 3 continues through listShopTimeline in loadMore. Modes 1 and 2 both continue
		// through loadCatches(false).
		if (mode == 3) {
			loadMore(false);
		} else {
			loadCatches(false);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// scrollListener and getScrollOffset come from the base class. The listener may be unset,
		// and when it is set each scroll event is forwarded with the current offset.
		if (scrollListener != null) {
			scrollListener.onListScrolled(view, firstVisibleItem, visibleItemCount, totalItemCount,
					getScrollOffset());
		}
	}

	@Override
	public void onHeaderScroll(boolean show, boolean generatedByUser, int height) {
		// Header moves that the code triggers itself, with generatedByUser false, are not
		// forwarded.
		if (scrollListener != null && generatedByUser) {
			scrollListener.onHeaderChanged(show, height, getScrollOffset());
		}
	}

	/**
	 * When getScrollOffset() is 1, no cursor is sent and the callback replaces the whole list. A
	 * refresh asks for 20 items and a load-more asks for 40, so 20 shown rows become a fresh first
	 * 40. Any other offset pages by cursor: "0" restarts, and the last id continues with 20 items.
	 * An empty list gives a null cursor.
	 */
	public void loadCatches(final boolean refresh) {
		String lastId;
		int pageSize = 20;

		if (getScrollOffset() == 1) {
			lastId = null;
			pageSize = refresh ? 20 : 40;
		} else {
			lastId = refresh ? "0" : lastCatchId();
			pageSize = 20;
		}

		// The same offset is also sent to listCatches. UserCatchLoadCallback then uses the refresh
		// flag and the offset to decide whether to clear catches before appending.
		ApiManager.getInstance().listCatches(getScrollOffset(), lastId,
				pageSize, filterKey,
				new UserCatchLoadCallback(this, refresh), new ErrorCodeListener(this), null);
	}

	public void loadMore(final boolean refresh) {
		// This follows the cursor rule of the paged branch of loadCatches: "0" on refresh,
		// otherwise the last loaded catch id, or null when no rows are loaded. No page size is
		// passed.
		String lastMsgId = refresh ? "0" : lastCatchId();
		ApiManager.getInstance().listShopTimeline(filterKey, lastMsgId, new ListLoadCallback(
				this, refresh), new ErrorCodeCallback(this), null);
	}

	private String lastCatchId() {
		// Null for an empty list, so a pull-up before any rows have loaded sends no cursor.
		return catches.size() > 0 ? catches.get(catches.size() - 1).getCatchId() : null;
	}

	public boolean isFiltered() {
		return filtered;
	}

	public void setFiltered(boolean filtered) {
		this.filtered = filtered;
		// adapter is null before onCreate, so the flag can be set early without a repaint.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// list positions include the header views
		final int adjustedPosition = position
				- listView.getRefreshableView().getHeaderViewsCount();
		// With one header view, a tap on position 1 reads catches.get(0). The placeholder header
		// was added as not selectable, so taps on it never reach here.
		Post post = catches.get(adjustedPosition);
		Intent intent = new Intent(getActivity(),
				CatchDetailActivity.class);
		// The whole Post is stored as an extra, so Post has to be Parcelable or Serializable.
		intent.putExtra("fish_catch", post);
		startActivity(intent);
	}

	@Override
	public void onLikeChanged(CatchLikeChangedEvent event) {
        // The model changes first: updateLikeState edits every matching Post and its count label.
        // animateLike then flips the icons of the row if it is on screen.
        if (!getActivity().isFinishing() && catches != null && event != null) {
            updateLikeState(event.getCatchId(), event.isLiked());
            animateLike(event.getCatchId(), event.isLiked());
        }
	}

	/**
	 * The row is found by its tag, the catch id. A row that is off screen, or any row before the
	 * views are bound, gets no animation, and only the model change from updateLikeState remains.
	 */
	private void animateLike(String catchId, boolean liked) {
		View item = listView == null ? null : listView.findViewWithTag(catchId);
		Animation animOut = AnimationUtils.loadAnimation(getActivity(),
				R.anim.anim_scale_in);
		Animation animIn = AnimationUtils.loadAnimation(getActivity(),
				R.anim.anim_scale_out);
		if (item != null) {
			View likeButton = item.findViewById(R.id.tv_detail_like);
			ImageView likeIcon = (ImageView) item
					.findViewById(R.id.iv_detail_like_storke);
			ImageView likeIconSelected = (ImageView) item
					.findViewById(R.id.iv_detail_like_green);
			if (likeButton != null && likeButton instanceof TextView) {
				TextView likeBtn = (TextView) likeButton;
				if (likeBtn != null) {
					// On like, the green icon is shown and the stroke icon hidden, each starting
					// its own scale animation. Unlike swaps the two icons the same way.
					if (liked) {
						likeBtn.setText(getString(R.string.btn_liked));
						likeBtn.setTextColor(getResources().getColor(
								R.color.text_green));
						likeIcon.startAnimation(animIn);
						likeIconSelected.startAnimation(animOut);
						likeIconSelected.setVisibility(View.VISIBLE);
						likeIcon.setVisibility(View.GONE);
					} else {
						likeBtn.setText(getString(R.string.btn_like));
						likeBtn.setTextColor(getResources().getColor(
								R.color.text_black));
						likeIcon.startAnimation(animOut);
						likeIconSelected.startAnimation(animIn);
						likeIconSelected.setVisibility(View.GONE);
						likeIcon.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}

	private void addCommentPreview(String catchId, Comment comment) {
		// The comment line is made visible before the comment is added, so a hidden line appears
		// once a comment arrives. The new comment goes on top.
		View item = listView == null ? null : listView.findViewWithTag(catchId);
		if (item != null) {
			View commentLine = item.findViewById(R.id.hclv_comment);
			if (commentLine != null
					&& commentLine instanceof HomeCommentLineView) {
				HomeCommentLineView commentLineView = (HomeCommentLineView) commentLine;
				if (commentLineView != null) {
					commentLineView.setVisibility(View.VISIBLE);
					commentLineView.addCommentToTop(comment);
				}
			}
		}
	}

	private void removeCommentPreview(String catchId, Comment comment) {
		// Unlike addCommentPreview, this leaves the line's visibility unchanged after the removal.
		View item = listView == null ? null : listView.findViewWithTag(catchId);
		if (item != null) {
			View commentLine = item.findViewById(R.id.hclv_comment);
			if (commentLine != null
					&& commentLine instanceof HomeCommentLineView) {
				HomeCommentLineView commentLineView = (HomeCommentLineView) commentLine;
				if (commentLineView != null) {
					commentLineView.removeComment(comment);
				}
			}
		}
	}

	public void showCommentDialog(String catchId, String userId, String userName) {
		// A call while the dialog is open is ignored. Otherwise the submit listener is rebound to
		// this catch id before the dialog opens with the reply target's uid and name.
		if (!commentDialog.isShowing()) {
			commentDialog
					.setSubmitListener(new ShareCallback(
							this, catchId));
			commentDialog.open(userId, userName);
		}
	}

	public void submitComment(String catchId, final String replyToUid,
			String replyToNick, String content) {
		// The reply target, its nick and the text go to CommentPostCallback together with the
		// catch id. A LoadingDialog with the submitting text is passed along with the request.
		ApiManager.getInstance().createComment(catchId, content, replyToUid,
				new CommentPostCallback(this, content, replyToUid, replyToNick,
						catchId), new ErrorCodeHandler(this), new LoadingDialog(
						getActivity(), getString(R.string.content_submiting_comment)));
	}

	public void likeCatch(Post catchItem) {
		// The like event is posted before the request, so the list changes at once. An exception
		// while posting is printed and the request still goes out. The request itself gets null
		// callbacks.
		try {
			ApiManager.getInstance().getClient().getEventBus()
					.post(new CatchLikeChangedEvent(catchItem
							.getCatchId(), true));
		} catch (Exception e) {
			e.printStackTrace();
		}
		ApiManager
				.getInstance()
				.createLike(catchItem
						.getCatchId(),
						null, null, null);
	}

	/**
	 * Mirrors likeCatch: it posts a false like event and then calls cancelLike, also with null
	 * callbacks.
	 */
	public void unlikeCatch(Post catchItem) {
		try {
			ApiManager.getInstance().getClient().getEventBus()
					.post(new CatchLikeChangedEvent(catchItem
							.getCatchId(), false));
		} catch (Exception e) {
			e.printStackTrace();
		}
		ApiManager
				.getInstance()
				.cancelLike(catchItem
						.getCatchId(),
						null, null, null);
	}

	public void followUser(Post catchItem) {
        ApiManager.getInstance().followUser(catchItem.getUId(),
                new FollowCallback(this, catchItem), new ErrorCodeReporter(this),
				new LoadingDialog(getActivity(), getString(R.string.content_following)));
	}

	public void unfollowUser(Post catchItem) {
        // On success, FollowSuccessCallback sets relation "1" on every loaded post by this author.
        // Failures go through FollowErrorCallback to ErrorHandler.
        ApiManager.getInstance().unfollowUser(catchItem.getUId(),
				new FollowSuccessCallback(this, catchItem),
				new FollowErrorCallback(this),
				new LoadingDialog(getActivity(), getString(R.string.content_unfollowing)));
	}

	public void showShareDialog(String content, String url, String thumb,
			String targetUrl) {
		// A call while the popup is already showing is ignored. The popup is shown with listView
		// as its anchor.
		if (!shareDialog.isShowing()) {
            shareDialog.show(listView, content, url, thumb, targetUrl);
		}
	}

	public void showCommentOptions(String catchId, Comment comment,
			boolean hasPermission, boolean external) {
		if (!confirmDialog.isShowing()) {
			// A new CommentMenuCallback bound to this catch and comment replaces the previous
			// listener each time the popup opens.
			confirmDialog.setListener(new CommentMenuCallback(this, catchId, comment));
			confirmDialog.show(listView, hasPermission, external);
		}

	}

	public void showCatchMenu(Post catchItem) {
		if (!menuDialog.isShowing()) {
			menuDialog.setListener(new CatchMenuCallback(this, catchItem));
			// external is true when the client's uid equals the post author's uid.
			// TextUtils.equals also counts two nulls as equal.
			boolean external = TextUtils.equals(ApiManager.getInstance()
					.getClient().getUid(), catchItem.getUId());
            menuDialog.show(listView,
					catchItem.getUId(), catchItem.getRelation(), external);
		}
	}

	private void updateLikeState(String catchId, boolean liked) {
		// Every post with this id is changed, not only the first one, and each match repaints the
		// like-count label of its row.
		for (Post catchItem : catches) {
			if (TextUtils.equals(catchId, catchItem
					.getCatchId())) {
				catchItem.setLike(liked);
				if (liked) {
					catchItem.incrementLikeCount();
				} else {
					catchItem.decrementLikeCount();
				}
				updateLikeCount(catchId, catchItem.getLikeCount());
			}
		}
	}

	void updateCatchField(String profileId, String field) {
		// The match is on author uid, so every loaded post by that user gets the new relation. The
		// adapter is not notified here.
		for (Post catchItem : catches) {
			if (TextUtils.equals(profileId, catchItem.getUId())) {
				catchItem.setRelation(field);
			}
		}
	}

	@Override
	public void onCommentChanged(CommentChangedEvent event) {
        if (!getActivity().isFinishing() && catches != null && event != null) {
            // Each branch first edits the Post model and its count label, then the preview line of
            // the visible row.
            if (event.isAdded()) {
                addComment(event.getCatchId(), event.getComment());
                addCommentPreview(event.getCatchId(), event.getComment());
            } else {
                removeComment(event.getCatchId(), event.getComment());
                removeCommentPreview(event.getCatchId(), event.getComment());
            }
        }
	}

	void deleteComment(final String catchId, final Comment comment) {
		// On success, DeleteCommentCallback posts a CommentChangedEvent carrying false, which
		// takes the removal branch of onCommentChanged.
		ApiManager.getInstance().deleteComment(comment.getCommentId(),
				new DeleteCommentCallback(this, catchId, comment),
				new DeleteCommentErrorCallback(this), new LoadingDialog(getActivity(),
						getString(R.string.content_deleting)));
	}

	private void addComment(String catchId, Comment comment) {
		if (catches != null) {
			for (Post post : catches) {
				if (TextUtils.equals(catchId, post.getCatchId())) {
					// Each post with the id gets the comment and a higher count. The count label
					// is repainted only if the row is on screen.
					post.addComment(comment);
					post.incrementCommentCount();
					updateCommentCount(catchId, post.getCommentCount());
				}
			}
		}
	}

	private void removeComment(String catchId, Comment comment) {
		if (catches != null) {
			for (Post post : catches) {
				if (TextUtils.equals(catchId, post.getCatchId())) {
					post.removeComment(comment);
					post.decrementCommentCount();
					updateCommentCount(catchId, post.getCommentCount());
				}
			}
		}
	}

	private void updateCommentCount(String catchId, String count) {
        if (!getActivity().isFinishing()) {
            // The row is found by its catch-id tag, so rows off screen are left alone. A null,
            // empty or "0" count hides the label; any other value, such as "3", fills
            // content_comment_count.
            View item = listView.findViewWithTag(catchId);
            if (item != null) {
                View commentView = item.findViewById(R.id.tv_catch_detail_comment);
                if (commentView != null && commentView instanceof TextView) {
                    TextView commentButton = (TextView) commentView;
                    if (commentButton != null) {
                        if (!TextUtils.isEmpty(count) && !"0".equals(count)) {
                            commentButton.setVisibility(View.VISIBLE);
                            commentButton.setText(getString(R.string.content_comment_count,
                                    count));
                        } else {
                            commentButton.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
	}

	private void updateLikeCount(String catchId, String count) {
        if (!getActivity().isFinishing()) {
            // This uses the same rule as updateCommentCount, applied to the tv_catch_detail_like
            // label with content_like_count.
            View item = listView.findViewWithTag(catchId);
            if (item != null) {
                View likeView = item.findViewById(R.id.tv_catch_detail_like);
                if (likeView != null && likeView instanceof TextView) {
                    TextView likeButton = (TextView) likeView;
                    if (likeButton != null) {
                        if (!TextUtils.isEmpty(count) && !"0".equals(count)) {
                            likeButton.setVisibility(View.VISIBLE);
                            likeButton.setText(getString(R.string.content_like_count,
                                    count));
                        } else {
                            likeButton.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
	}

	void deleteCatch(String catchId) {
		// A null or empty id sends nothing. On success, DeleteCatchCallback posts a
		// CatchDeleteEvent with this id.
		if (!TextUtils.isEmpty(catchId)) {
			ApiManager.getInstance().deleteCatch(catchId, new DeleteCatchCallback(
					this, catchId), new DeleteCatchErrorCallback(this), new LoadingDialog(
					getActivity(), getString(R.string.content_submiting)));
		}
	}

    @Override
    public void onCatchDeleted(CatchDeleteEvent event) {
        if (getActivity() != null && !getActivity().isFinishing()
                && event != null) {
            // Matches are gathered first and removed afterwards, because removing from catches
            // inside its own for-each loop would throw ConcurrentModificationException. All posts
            // with the id are removed, and the adapter is notified only if at least one was.
            List<Post> deletedItem = new ArrayList<Post>();
            for (Post post : catches) {
                if (TextUtils.equals(post.getCatchId(),
                        event.getCatchId())) {
                    deletedItem.add(post);
                }
            }

            if (deletedItem.size() > 0) {
                for (Post item : deletedItem) {
                    catches.remove(item);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

	private void initRequests(boolean refresh) {
        // Both requests are rebuilt on every call. requestPage is passed only while its displayed
        // child is 0, and null is passed otherwise.
        followingRequest = new CatchListRequest2(this, ApiManager.getInstance()
                .getClient(), requestPage.getDisplayedChild() == 0 ? requestPage
                : null, refresh);

		favoriteRequest = new ShopTimelineRequest(CatchListFragment.this,
				ApiManager.getInstance().getClient(), requestPage.getDisplayedChild() == 0 ? requestPage
				: null, refresh);
	}

	private void bindRetry() {
		requestPage.setOnClickRetryListener(new RefreshClickListener(this));
	}

}
