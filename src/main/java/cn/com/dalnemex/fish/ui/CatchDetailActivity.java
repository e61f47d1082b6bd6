/*
 * Shows one posted catch together with its comments. onCreate takes the catch id, or else a
 * serialized post, from the intent. It builds a header holding the author, text, images or a muted
 * looping video, the place and the catch details, and puts that header above a pull-to-refresh
 * comment list. A CachedRequest carrying two sub-requests loads the data, and helper classes built
 * with this activity call back into its package-level methods such as bindCatchDetail,
 * refreshCounts, submitComment and playLocalVideo. The shared fishCatch field is the state these
 * actions read; the like, share and navigation handlers do nothing while it is null.
 */
package cn.com.dalnemex.fish.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.adapter.CommentAdapter;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.api.ImageViewBitmapLoader;
import cn.com.dalnemex.fish.event.AppEvents;
import cn.com.dalnemex.fish.model.Comment;
import cn.com.dalnemex.fish.model.Post;
import cn.com.dalnemex.fish.model.UserRelation;
import cn.com.dalnemex.fish.model.span.ClickSpanRange;
import cn.com.dalnemex.fish.ui.dialog.CreateCommentDialog;
import cn.com.dalnemex.fish.ui.dialog.LoadingDialog;
import cn.com.dalnemex.fish.ui.popup.CommentPopup;
import cn.com.dalnemex.fish.ui.popup.RelationPopup;
import cn.com.dalnemex.fish.ui.popup.SharePopupWindow;
import cn.com.dalnemex.fish.util.CommonUtils2;
import cn.com.dalnemex.fish.util.ErrorHandler;
import cn.com.dalnemex.fish.widget.FishRequestListenPage;
import cn.com.dalnemex.fish.widget.LikeAvatarLineView;
import cn.com.dalnemex.fish.widget.RoundProgressBar;
import cn.com.dalnemex.fish.widget.SudokuImagePanelView;
import cn.com.dalnemex.fish.widget.scalablevideoview.ScalableVideoView;

import com.galleno.lib.request.CachedRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lib.android.model.suite.AndroidSuite;

/**
 * Serves as the click listener for the bottom bar, the action bar buttons and the header's avatar,
 * username, ground and store views, telling them apart by view id in onClick. It is also the
 * list's refresh and item listener, the default comment-dialog submit listener and the callback
 * for the image grid and the like-avatar arrow.
 */
public class CatchDetailActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, CreateCommentDialog.OnSubmitListener, LikeAvatarLineView.OnLineViewArrowCallback,
        SudokuImagePanelView.OnSudokuImagePanelClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * loadMode keeps SOURCE_CATCH unless onCreate finds no catch id in the intent, in which case
     * it becomes SOURCE_NOTIFY before falling back to the serialized post.
     */
    private static final int SOURCE_NOTIFY = 1;
    private static final int SOURCE_CATCH = 2;
    int loadMode = SOURCE_CATCH;

    /**
     * The views from containerView down to imagePanelView all live in the inflated header, not in
     * the activity layout, so they are only valid after initHeaderViews has run.
     */
    private View containerView;
    private View videoContainer;
    private View addressView;
    private View infoView;
    private TextView usernameView;
    private TextView timeView;
    private TextView contentView;
    private TextView kindView;
    private TextView groundView;
    private TextView fansView;
    private TextView weightView;
    private TextView depthView;
    private TextView topicView;
    private TextView likeCountView;
    private TextView toolView;
    TextView commentCountView;
    private ImageView avatarView;
    private SudokuImagePanelView imagePanelView;


    /**
     * commentList is the same list object the adapter wraps, so anything that fills commentList
     * changes what the adapter shows.
     */
    PullToRefreshListView pullListView;
    CommentAdapter commentAdapter;
    List<Comment> commentList;

    LikeAvatarLineView likeAvatarLineView;
    /**
     * Holds the avatars shown in likeAvatarLineView; the like and unlike handlers edit it in place
     * and hand it back to the view.
     */
    List<UserRelation> likeUsers;
    private View likeButtonView;
    private View commentButtonView;
    private View shareButtonView;
    private TextView likeTextView;
    private ImageView likeStrokeIcon;
    private ImageView likeGreenIcon;

    private CreateCommentDialog commentDialog;
    private SharePopupWindow shareDialog;
    private CommentPopup commentMenu;
    private RelationPopup moreMenu;
    private FishRequestListenPage requestPage;

    /**
     * Package-private, like catchId and the list fields, so other classes in this package can read
     * and set it. It is null until a post is known, and most handlers check it before acting.
     */
    Post fishCatch;
    /**
     * The id that loadComments and reportCatch send. On the notification path a missing int extra
     * turns into the text "0", so that path never leaves it empty.
     */
    String catchId;
    ScalableVideoView videoView;
    ImageView videoThumbView;
    RoundProgressBar videoProgressBar;
    ImageView videoPlayButton;
    /**
     * Rebuilt on every pull-down so each load starts from a fresh request with the right refresh
     * flag.
     */
    CachedRequest dataLoader;

    /**
     * Makes onResume configure the action bar only on the first resume, not each time the screen
     * comes back.
     */
    private boolean initialized = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or every lookup returns null.
        setContentView(R.layout.activity_fishcatch_detail);

        requestPage = (FishRequestListenPage) findViewById(R.id.frlp_container);
        pullListView = (PullToRefreshListView) findViewById(R.id.lv_content);
        likeButtonView = findViewById(R.id.view_detail_like);
        commentButtonView = findViewById(R.id.view_detail_comment);
        shareButtonView = findViewById(R.id.view_detail_share);
        likeTextView = (TextView) findViewById(R.id.tv_detail_like);
        likeStrokeIcon = (ImageView) findViewById(R.id.iv_detail_like_storke);
        likeGreenIcon = (ImageView) findViewById(R.id.iv_detail_like_green);

        pullListView.setOnRefreshListener(this);
        likeButtonView.setOnClickListener(this);
        commentButtonView.setOnClickListener(this);
        shareButtonView.setOnClickListener(this);
        // This dialog reports to onSubmit as a new top-level comment until showReplyDialog
        // installs a different submit listener on it.
        commentDialog = new CreateCommentDialog(this, R.style.CustomDialogStyle2);
        commentDialog.setSubmitListener(this);
        shareDialog = new SharePopupWindow(this, R.string.content_share_to);
        commentMenu = new CommentPopup(this);
        moreMenu = new RelationPopup(this);
        // The header goes onto the ListView before initCommentList sets the adapter; older
        // ListView versions reject addHeaderView once an adapter is set.
        initHeaderViews();
        initCommentList();

        likeUsers = new ArrayList<>();

        // Opened from a notification: the catch id arrives as an int extra
        if ("action_from_notify_catch".equals(getIntent().getAction())) {
            catchId = "" + getIntent().getIntExtra("notify", 0);
        } else {
            catchId = getIntent().getStringExtra("catch_id");
        }

        // With no id at all, the screen falls back to a post passed whole in the intent. It binds
        // that post at once, so the header shows before any network reply, and takes the post's
        // own id for loading. If that extra is missing too, catchId stays empty and the loader
        // still runs.
        if (TextUtils.isEmpty(catchId)) {
            loadMode = SOURCE_NOTIFY;
            fishCatch = (Post) getIntent().getSerializableExtra("fish_catch");
            if (fishCatch != null) {
                catchId = fishCatch.getCatchId();
                bindCatchDetail();
            }
        }

        // The loader must exist before execute, and the retry listener is attached first so a
        // failed first load can already be retried from the page.
        initDataLoader(false);
        initRetryListener();
        dataLoader.execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!initialized) {
            initialized = true;
            // Action bar mode 1 with the title and the left-button listener; the left button
            // finishes the activity in onClick.
            setActionBarMode(1);
            setTitleRes(R.string.title_details);
            setButtonClickListener(1, this);

            // rightImageButton comes from the base class; clicks on it reach onClick and open the
            // more menu.
            rightImageButton.setImageResource(R.drawable.icon_more);
            rightImageButton.setOnClickListener(this);
            rightImageButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id only, so a new clickable view needs both setOnClickListener(this)
        // and a branch here.
        if (v.getId() == R.id.ibtn_actionbar_left) {
            finish();

        } else if (v.getId() == R.id.ibtn_actionbar_right) {
            showMoreMenu();

        } else if (v.getId() == R.id.view_detail_comment) {
            // Comments and likes are allowed only while checkNetwork passes; sharing and
            // navigation skip that check.
            if (ErrorHandler.checkNetwork(this)) {
                if (!commentDialog.isShowing()) {
                    // reset and open with null target and id start a comment on the post itself
                    // rather than a reply to someone.
                    commentDialog.reset(null, null);
                    commentDialog.open(null, null);
                }
            }
        } else if (v.getId() == R.id.view_detail_like) {
            if (ErrorHandler.checkNetwork(this)) {
                if (fishCatch != null) {
                    // Toggles from the current flag: a liked post is unliked and an unliked one is
                    // liked, and each path flips the flag itself.
                    if (fishCatch.isLike()) {
                        unlikeCatch();

                    } else {
                        likeCatch();
                    }
                }
            }
        } else if (v.getId() == R.id.view_detail_share) {
            if (!shareDialog.isShowing()) {
                if (fishCatch != null) {
                    String share = null;
                    // Image posts share their first small picture, or no image without one. Every
                    // other type shares the video cover.
                    if (fishCatch.isTypeOne() || fishCatch.isTypeThree()) {
                        share = fishCatch.getSmallPics().size() > 0 ? fishCatch.getSmallPics().get(0) : "";
                    } else {
                        share = fishCatch.getVideoCover();
                    }
                    shareDialog.show(v, getString(R.string.dialog_share_text), fishCatch.getContent(),
                            share, fishCatch.getShare());
                }
            }

        } else if (v.getId() == R.id.iv_catch_detail_avatar ||
                v.getId() == R.id.tv_catch_detail_username) {
            if (fishCatch != null) {
                Intent intent = new Intent(this, UserActivity2.class);
                intent.putExtra("o_uid", fishCatch.getUId());
                startActivity(intent);
            }

        } else if (v.getId() == R.id.tv_catch_detail_ground) {
            if (fishCatch != null) {
                Intent intent = new Intent(this, GroundDetailActivity2.class);
                intent.putExtra("ground_id", fishCatch.getGroupId());
                startActivity(intent);
            }

        } else if (v.getId() == R.id.tv_catch_detail_fans) {
            if (fishCatch != null) {
                // The explicit class picks StoreDetailActivity; the action string travels with the
                // intent for that screen to read.
                Intent intent = new Intent("action_catch_list_shop");
                intent.setClass(this, StoreDetailActivity.class);
                intent.putExtra("shop_id", fishCatch.getSpotId());
                startActivity(intent);
            }
        }
    }

    /**
     * Inflates the header with no parent and adds it as a non-selectable header, so taps on it
     * never reach onItemClick as a comment. It still counts as one list position, which
     * onItemClick subtracts.
     */
    private void initHeaderViews() {
        containerView = LayoutInflater.from(this).inflate(R.layout.view_fishcatch_detail_container, null);
        videoContainer = containerView.findViewById(R.id.view_videoplayer);
        addressView = containerView.findViewById(R.id.view_catch_detail_address);
        infoView = containerView.findViewById(R.id.view_catch_detail_info);
        likeAvatarLineView = (LikeAvatarLineView) containerView.findViewById(R.id.lalv_likes);
        commentCountView = (TextView) containerView.findViewById(R.id.tv_detail_comment);
        usernameView = (TextView) containerView.findViewById(R.id.tv_catch_detail_username);
        timeView = (TextView) containerView.findViewById(R.id.tv_catch_detail_time);
        contentView = (TextView) containerView.findViewById(R.id.tv_catch_detail_content);
        topicView = (TextView) containerView.findViewById(R.id.tv_catch_detail_topic);
        groundView = (TextView) containerView.findViewById(R.id.tv_catch_detail_ground);
        fansView = (TextView) containerView.findViewById(R.id.tv_catch_detail_fans);
        kindView = (TextView) containerView.findViewById(R.id.tv_catch_detail_kind);
        weightView = (TextView) containerView.findViewById(R.id.tv_catch_detail_weight);
        toolView = (TextView) containerView.findViewById(R.id.tv_catch_detail_tool);
        depthView = (TextView) containerView.findViewById(R.id.tv_catch_detail_depth);
        likeCountView = (TextView) containerView.findViewById(R.id.tv_catch_detail_like);
        avatarView = (ImageView) containerView.findViewById(R.id.iv_catch_detail_avatar);
        imagePanelView = (SudokuImagePanelView) containerView.findViewById(R.id.view_sipv);
        videoView = (ScalableVideoView) containerView.findViewById(R.id.svv_video);
        videoThumbView = (ImageView) containerView.findViewById(R.id.iv_video_thumb);
        videoProgressBar = (RoundProgressBar) containerView.findViewById(R.id.rpb_process);
        videoPlayButton = (ImageView) containerView.findViewById(R.id.ibtn_video_play);

        pullListView.getRefreshableView().addHeaderView(containerView, null, false);
        likeAvatarLineView.setOnLineViewArrowCallback(this);
    }

    /**
     * Item clicks go through pullListView, and their positions include the header row.
     */
    private void initCommentList() {
        commentList = new ArrayList<>();
        commentAdapter = new CommentAdapter(this, R.layout.item_detail_comment, commentList);
        pullListView.getRefreshableView().setAdapter(commentAdapter);
        pullListView.setOnItemClickListener(this);
    }

    /**
     * Fills every header section from fishCatch and hides each optional section whose value is
     * empty. It is safe to call again with a newer post because each branch sets visibility both
     * ways. The avatar is loaded at 40 by 40 when there is a face URL, otherwise a bundled
     * drawable is shown.
     */
    final void bindCatchDetail() {
        if (fishCatch != null) {
            String face = fishCatch.getFaceSmall();
            if (!TextUtils.isEmpty(face)) {
                new ImageViewBitmapLoader(this, face, avatarView, true).fitSize(40, 40).load();
            } else {
                avatarView.setImageResource(R.drawable.face_s_270);
            }
            usernameView.setText(fishCatch.getNick());
            avatarView.setOnClickListener(this);
            usernameView.setOnClickListener(this);
            timeView.setText(ApiManager.getInstance().formatTime(fishCatch.getCreateTime()));

            String content = fishCatch.getContent();
            if (TextUtils.isEmpty(content)) {
                contentView.setVisibility(View.GONE);
            } else {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(content);
            }

            // Image posts show the grid. With more than one small picture the small ones are used;
            // with one or none the middle-size list is used instead, so a single image, for
            // example, appears in its larger version. Type-two posts show the cover and start the
            // video, and other types leave both areas as they were.
            if (fishCatch.isTypeOne() || fishCatch.isTypeThree()) {
                videoContainer.setVisibility(View.GONE);
                imagePanelView.setVisibility(View.VISIBLE);
                if (fishCatch.getSmallPics().size() > 1) {
                    imagePanelView.setImages(fishCatch.getSmallPics());
                } else {
                    imagePanelView.setImages(fishCatch.getMiddlePics());
                }
                imagePanelView.setOnSudokuImagePanelClickListener(this);

            } else if (fishCatch.isTypeTwo()) {
                videoContainer.setVisibility(View.VISIBLE);
                imagePanelView.setVisibility(View.GONE);
                new ImageViewBitmapLoader(this, fishCatch.getVideoCover(), videoThumbView, false).load();
                playVideo(fishCatch.getVideoFile());
            }

            String topic = fishCatch.getTopic();
            if (TextUtils.isEmpty(topic)) {
                topicView.setVisibility(View.GONE);
            } else {
                topicView.setVisibility(View.VISIBLE);

                // The clickable span runs from character 3 to the end of the formatted topic text,
                // so the first three characters stay plain while the rest opens CatchTopicClick in
                // green.
                String head = getString(R.string.content_topic, topic);
                CommonUtils2.setClickableSpans(topicView, head, new ClickSpanRange[]{new ClickSpanRange.Builder()
                        .start(3).end(head.length()).span(new CatchTopicClick(this,
                                getResources().getColor(R.color.text_green))).build()});
            }

            String groundName = fishCatch.getGroupName();
            String storeName = fishCatch.getSpotName();
            // The address row hides only when both names are empty; otherwise each name shows
            // alone and is clickable.
            if (TextUtils.isEmpty(groundName) && TextUtils.isEmpty(storeName)) {
                addressView.setVisibility(View.GONE);
            } else {
                addressView.setVisibility(View.VISIBLE);

                if (TextUtils.isEmpty(groundName)) {
                    groundView.setVisibility(View.GONE);
                } else {
                    groundView.setVisibility(View.VISIBLE);
                    groundView.setText(groundName);
                    groundView.setOnClickListener(this);
                }

                if (TextUtils.isEmpty(storeName)) {
                    fansView.setVisibility(View.GONE);
                } else {
                    fansView.setVisibility(View.VISIBLE);
                    fansView.setText(storeName);
                    fansView.setOnClickListener(this);
                }
            }

            String kindName = fishCatch.getFishName();
            String weight = fishCatch.getWeight();
            String tool = fishCatch.getTool();
            String depth = fishCatch.getDepth();
            // A weight or depth of "0" counts as not set
            if (TextUtils.isEmpty(kindName) && (TextUtils.isEmpty(weight) || weight.equals("0"))
                    && TextUtils.isEmpty(tool) && (TextUtils.isEmpty(depth) || depth.equals("0"))) {
                infoView.setVisibility(View.GONE);
            } else {
                infoView.setVisibility(View.VISIBLE);

                if (TextUtils.isEmpty(kindName)) {
                    kindView.setVisibility(View.GONE);
                } else {
                    kindView.setVisibility(View.VISIBLE);
                    kindView.setText(getString(R.string.content_fish_kind2, kindName));
                }

                if (TextUtils.isEmpty(weight) || weight.equals("0")) {
                    weightView.setVisibility(View.GONE);
                } else {
                    weightView.setVisibility(View.VISIBLE);
                    weightView.setText(getString(R.string.content_weight2, weight));
                }

                if (TextUtils.isEmpty(tool)) {
                    toolView.setVisibility(View.GONE);
                } else {
                    toolView.setVisibility(View.VISIBLE);
                    toolView.setText(getString(R.string.content_fish_tool2, tool));
                }

                if (TextUtils.isEmpty(depth) || depth.equals("0")) {
                    depthView.setVisibility(View.GONE);
                } else {
                    depthView.setVisibility(View.VISIBLE);
                    depthView.setText(getString(R.string.content_depth2, depth));
                }
            }

            // Counts arrive as strings, so an empty value and "0" both hide the label; a count of
            // "5", for example, shows through the content_like_count format.
            String likeCount = fishCatch.getLikeCount();
            if (TextUtils.isEmpty(likeCount) || "0".equals(likeCount)) {
                likeCountView.setVisibility(View.GONE);
            } else {
                likeCountView.setVisibility(View.VISIBLE);
                likeCountView.setText(getString(R.string.content_like_count, likeCount));
            }

            String commentCount = fishCatch.getCommentCount();
            if (TextUtils.isEmpty(commentCount) || "0".equals(commentCount)) {
                commentCountView.setVisibility(View.GONE);
            } else {
                commentCountView.setVisibility(View.VISIBLE);
                commentCountView.setText(getString(R.string.content_comment_count, commentCount));
            }

            // Run on every bind so the like button's text, colour and icon always match isLike of
            // the post just bound.
            updateLikeAnimation();
        }
    }

    /**
     * Updates only the like and comment count labels, using the same hide-on-empty-or-"0" rule as
     * bindCatchDetail, without rebinding the rest of the header.
     */
    final void refreshCounts() {
        if (fishCatch != null) {
            String likeCount = fishCatch.getLikeCount();
            if (TextUtils.isEmpty(likeCount) || "0".equals(likeCount)) {
                likeCountView.setVisibility(View.GONE);
            } else {
                likeCountView.setVisibility(View.VISIBLE);
                likeCountView.setText(getString(R.string.content_like_count, likeCount));
            }

            String commentCount = fishCatch.getCommentCount();
            if (TextUtils.isEmpty(commentCount) || "0".equals(commentCount)) {
                commentCountView.setVisibility(View.GONE);
            } else {
                commentCountView.setVisibility(View.VISIBLE);
                commentCountView.setText(getString(R.string.content_comment_count, commentCount));
            }
        }
    }

    /**
     * A new loader with refresh set to true replaces the old one; it is given the loading page
     * only while that page still shows its first child.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        initDataLoader(true);
        dataLoader.execute();
    }

    /**
     * Pages by cursor: the id of the last comment loaded is sent as lastId. With 20 comments, for
     * example, the comment at index 19 supplies the cursor. An empty list ends the refresh at once
     * so the footer spinner does not stay up.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (commentList != null && commentList.size() > 0) {
            int count = commentList.size();
            if (count - 1 >= 0) {
                Comment lastComment = commentList.get(count - 1);
                loadComments(lastComment.getCommentId());

            } else {
                pullListView.onRefreshComplete();
            }
        } else {
            pullListView.onRefreshComplete();
        }
    }

    /**
     * The page callback receives lastId as well, and a loading dialog is shown while the request
     * runs.
     */
    private void loadComments(final String lastId) {
        ApiManager.getInstance().listComments(catchId, lastId, new CatchCommentPageCallback(this, lastId), new CatchCommentErrorHandler(this), new LoadingDialog(this, getString(R.string.content_loading)));
    }

    /**
     * Uses the post's own id rather than the catchId field, and drops the comment if no post is
     * loaded yet.
     */
    @Override
    public void onSubmit(String to, String toId, String content) {
        if (fishCatch != null) {
            submitComment(fishCatch.getCatchId(), to, toId, content);
        }
    }

    // Remote videos are downloaded first, local files play directly
    private void playVideo(String videoPath) {
        if (!TextUtils.isEmpty(videoPath)) {
            // Only paths starting with "http:" or "https:" are downloaded, as mp4. Any other
            // non-empty path is opened as a local file.
            if (videoPath.startsWith("http:") || videoPath.startsWith("https:")) {
                // The file is downloaded with the mp4 extension and the listener is given this
                // activity; execute runs only when the client returned a downloader.
                AndroidSuite.FileDownloader downloader = ApiManager.getInstance().getClient().download(videoPath, "mp4", new CatchDetailDownloadListener(this));
                if (downloader != null) downloader.execute();
            } else {
                playLocalVideo(new File(videoPath));
            }
        }
    }

    /**
     * Updates the screen first, before the server: flag, button animation, count, then the user's
     * own avatar at the front. It posts a CatchLikeChangedEvent so other screens can follow, and
     * sends createLike last with no callbacks, so a failed request does not undo the screen. The
     * event post is wrapped in its own try so an exception there still lets the request go out.
     */
    private void likeCatch() {
        if (fishCatch != null) {
            fishCatch.setLike(true);
            updateLikeAnimation();

            fishCatch.incrementLikeCount();
            String likeCount = fishCatch.getLikeCount();
            if (TextUtils.isEmpty(likeCount) || "0".equals(likeCount)) {
                likeCountView.setVisibility(View.GONE);
            } else {
                likeCountView.setVisibility(View.VISIBLE);
                likeCountView.setText(getString(R.string.content_like_count, likeCount));
            }
            addSelfLikeAvatar();

            try {
                ApiManager.getInstance().getClient().getEventBus().post(new AppEvents.CatchLikeChangedEvent(fishCatch.getCatchId(), true));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            ApiManager.getInstance().createLike(fishCatch.getCatchId(), null, null, null);
        }
    }

    /**
     * Mirror of likeCatch: clears the flag, lowers the count, removes the user's avatar and posts
     * the event before sending cancelLike with no callbacks.
     */
    private void unlikeCatch() {
        if (fishCatch != null) {
            fishCatch.setLike(false);
            updateLikeAnimation();

            fishCatch.decrementLikeCount();
            String likeCount = fishCatch.getLikeCount();
            if (TextUtils.isEmpty(likeCount) || "0".equals(likeCount)) {
                likeCountView.setVisibility(View.GONE);
            } else {
                likeCountView.setVisibility(View.VISIBLE);
                likeCountView.setText(getString(R.string.content_like_count, likeCount));
            }
            removeSelfLikeAvatar();

            try {
                ApiManager.getInstance().getClient().getEventBus().post(new AppEvents.CatchLikeChangedEvent(fishCatch.getCatchId(), false));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            ApiManager.getInstance().cancelLike(fishCatch.getCatchId(), null, null, null);
        }
    }

    /**
     * Reads fishCatch without a null check, so callers must have a post loaded. Fresh animations
     * are loaded on each call. A liked post shrinks the outline icon away and grows the green one;
     * an unliked post does the reverse.
     */
    private void updateLikeAnimation() {
        Animation scaleInAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_scale_in);
        Animation scaleOutAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_scale_out);

        if (fishCatch.isLike()) {
            likeTextView.setText(getString(R.string.btn_liked));
            likeTextView.setTextColor(getResources().getColor(R.color.text_green));
            likeStrokeIcon.startAnimation(scaleOutAnimation);
            likeGreenIcon.startAnimation(scaleInAnimation);
            likeGreenIcon.setVisibility(View.VISIBLE);
            likeStrokeIcon.setVisibility(View.GONE);

        } else {
            likeTextView.setText(getString(R.string.btn_like));
            likeTextView.setTextColor(getResources().getColor(R.color.text_black));
            likeStrokeIcon.startAnimation(scaleInAnimation);
            likeGreenIcon.startAnimation(scaleOutAnimation);
            likeGreenIcon.setVisibility(View.GONE);
            likeStrokeIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps every entry whose user id differs from the logged-in uid, which removes all of the
     * user's entries, duplicates included. It refills the same list object so likeUsers and the
     * view keep sharing it.
     */
    private void removeSelfLikeAvatar() {
        List<UserRelation> temps = new ArrayList<>();
        for (UserRelation relation : likeUsers) {
            if (!TextUtils.equals(relation.getUserId(), ApiManager.getInstance().getClient().getUid())) {
                temps.add(relation);
            }
        }
        likeUsers.clear();
        likeUsers.addAll(temps);
        likeAvatarLineView.setLikeAvatars(likeUsers);
    }

    /**
     * Builds an entry from the client's uid and the "face_s" value of its user info, and puts it
     * at index 0 so the user's face shows first.
     */
    private void addSelfLikeAvatar() {
        UserRelation selfRelation = new UserRelation();
        selfRelation.setUserId(ApiManager.getInstance().getClient().getUid());
        selfRelation.setFaceSmall(ApiManager.getInstance().getClient().getUserInfo().getString("face_s"));
        likeUsers.add(0, selfRelation);
        likeAvatarLineView.setLikeAvatars(likeUsers);
    }

    /**
     * The preview always receives the post's full picture items and starts at the tapped index;
     * the urls and center arguments are not used. Editing is turned off.
     */
    @Override
    public void onImageClick(int index, List<String> urls, boolean center) {
        Intent intent=new Intent(this,ImagePreviewActivity.class);
        intent.putExtra("preview_pos",index);
        intent.putParcelableArrayListExtra("preview_images", (ArrayList) fishCatch.getPicItems());
        intent.putExtra("preview_edit",false);
        startActivity(intent);
    }

    /**
     * The callback receives the content, target and catch id. The toId value is passed only to the
     * callback, not to the request.
     */
    void submitComment(final String catchId, final String to, final String toId, final String content) {
        ApiManager.getInstance().createComment(catchId, content, to, new CommentSubmitCallback(this, content, to, toId, catchId), new ErrorCodeHandler(this), new LoadingDialog(this, getString(R.string.content_submiting_comment)));
    }

    /**
     * Comment rows start after the header. With one header, a tap at list position 1 becomes index
     * 0, the first comment.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (ErrorHandler.checkNetwork(this)) {
            if (commentList != null) {
                // List positions include the header view
                position -= pullListView.getRefreshableView().getHeaderViewsCount();
                // Taps on the header or outside the comment rows fall outside this range and are
                // ignored, as are all taps before the post has loaded.
                if (fishCatch != null && position >= 0 && position < commentList.size()) {
                    Comment comment = commentList.get(position);
                    // Tapping your own comment opens the menu with delete enabled and report
                    // disabled; tapping anyone else's comment opens a reply to that user.
                    if (comment.getUId().equals(ApiManager.getInstance().getClient().getUid())) {
                        showCommentMenu(fishCatch.getCatchId(), comment, false, true);
                    } else {
                        showReplyDialog(fishCatch.getCatchId(), comment.getUId(), comment.getNick());
                    }
                }
            }
        }
    }

    /**
     * The menu gets a new listener bound to this comment on each show, so a later action acts on
     * the tapped comment and not an earlier one. Nothing happens while the menu is already open.
     */
    public void showCommentMenu(final String catchId, final Comment comment, boolean report, boolean delete) {
        if (!commentMenu.isShowing()) {
            commentMenu.setListener(new CatchDetailSubmitCallback(this, catchId, comment));
            commentMenu.show(pullListView, report, delete);
        }
    }

    /**
     * Replaces the dialog's submit listener with one bound to this catch id, then opens the dialog
     * aimed at the given target. Nothing happens while the dialog is already showing.
     */
    public void showReplyDialog(final String catchId, final String to, final String toId) {
        if (!commentDialog.isShowing()) {
            commentDialog.setSubmitListener(new CatchDetailReplyCallback(this, catchId));
            commentDialog.open(to, toId);
        }
    }

    /**
     * Deletes by the comment's id. The comment and catch id go to the success handler, and a
     * loading dialog shows meanwhile.
     */
    void deleteComment(final String catchId, final Comment comment) {
        ApiManager.getInstance().deleteComment(comment.getCommentId(), new CatchDetailDeleteHandler(this, comment, catchId), new CatchDetailErrorHandler(this), new LoadingDialog(this, getString(R.string.content_deleting)));
    }

    /**
     * Opens the list of users who liked the post, passing the loaded post's id as catch_id.
     */
    @Override
    public void onArrowClick() {
        Intent intent = new Intent(this, LikeUserListActivity.class);
        intent.putExtra("catch_id", fishCatch.getCatchId());
        startActivity(intent);
    }

    /**
     * Shows the menu only when a post is loaded and the menu is not already open. isSelf is true
     * when the logged-in uid equals the author's id, and the author's current relation is passed
     * along with it.
     */
    public void showMoreMenu() {
        if (fishCatch != null && moreMenu != null && !moreMenu.isShowing()) {
            moreMenu.setListener(new CatchDetailActionHandler(this));
            boolean isSelf = TextUtils.equals(ApiManager.getInstance().getClient().getUid(), fishCatch.getUId());
            moreMenu.show(pullListView, fishCatch.getUId(), fishCatch.getRelation(), isSelf);
        }
    }

    /**
     * Follows the post's author, with the post handed to the success callback and a loading dialog
     * shown during the request.
     */
    public void followUser(final Post fishCatch) {
        ApiManager.getInstance().followUser(fishCatch.getUId(), new CatchFollowCallback(this, fishCatch), new CatchFollowErrorHandler(this), new LoadingDialog(this, getString(R.string.content_following)));
    }

    /**
     * Unfollows the post's author, with the post handed to the success callback and a loading
     * dialog shown during the request.
     */
    public void unfollowUser(final Post fishCatch) {
        ApiManager.getInstance().unfollowUser(fishCatch.getUId(), new CatchUnfollowCallback(this, fishCatch), new CatchUnfollowErrorHandler(this), new LoadingDialog(this, getString(R.string.content_unfollowing)));
    }

    /**
     * Sends the deleteCatch request for the catchId field, with its own success and error handlers
     * and a submitting dialog.
     */
    final void reportCatch() {
        ApiManager.getInstance().deleteCatch(catchId, new CatchDeleteCallback(this), new CatchDeleteErrorHandler(this), new LoadingDialog(this, getString(R.string.content_submiting)));
    }

    private void initDataLoader(boolean refresh) {
        // The loading page is only attached while it shows its first child
        dataLoader = new CatchCommentListRequest(this, ApiManager.getInstance().getClient(),
                requestPage.getDisplayedChild() == 0 ? requestPage : null, refresh);
        // Both sub-requests hang off the main request and share its refresh flag, so a single
        // execute on dataLoader covers comments, likes and the detail.
        dataLoader.addSubRequest(new CatchLikeListRequest(this, dataLoader, refresh));
        dataLoader.addSubRequest(new CatchDetailRequest(this, dataLoader, refresh));
    }

    private void initRetryListener() {
        // Retrying from the error page is handled by CatchActionClickListener, which is given this
        // activity.
        requestPage.setOnClickRetryListener(new CatchActionClickListener(this));
    }

    /**
     * Acts only on an existing regular file; a missing path or a directory leaves the thumbnail
     * and play button as they are. Before playback it hides the progress ring, thumbnail and play
     * button and shows the video view, and prepare passes the file on to
     * CatchVideoPreparedListener.
     */
    void playLocalVideo(File videoFile) {
        if (videoFile != null && videoFile.exists() && videoFile.isFile()) {
            videoProgressBar.setVisibility(View.GONE);
            videoThumbView.setVisibility(View.GONE);
            videoPlayButton.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);

            try {
                videoView.setDataSource(videoFile.getPath());
                // Playback is muted and loops. Errors from setting the source are logged, and the
                // thumbnail and play button return in place of the video view.
                videoView.setVolume(0, 0);
                videoView.setLooping(true);
                videoView.prepare(new CatchVideoPreparedListener(this, videoFile));
            } catch (Throwable ex) {
                ex.printStackTrace();
                videoView.setVisibility(View.GONE);
                videoThumbView.setVisibility(View.VISIBLE);
                videoPlayButton.setVisibility(View.VISIBLE);
            }
        }
    }
}
