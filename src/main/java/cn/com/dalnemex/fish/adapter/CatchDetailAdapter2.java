/*
 * Binds each Post from an ItemListManager into a list row and wires the row's controls to the
 * HomeFragment callback or to new activities. display casts the item and hands it to bindItem,
 * which sets every sub-view's visibility and text and attaches fresh listeners, since recycled
 * rows still carry the previous post's state. Video posts move through prepareVideo, then
 * VideoDownloadListener for remote files, then playLocalVideo and VideoPreparedListener2. The
 * post's checked flag marks a video whose loading has begun, and the row container's tag holds the
 * catch id so that late download callbacks can tell whether the row still shows the same post.
 */
package cn.com.dalnemex.fish.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.api.ImageViewBitmapLoader;
import cn.com.dalnemex.fish.model.Comment;
import cn.com.dalnemex.fish.model.ItemListManager;
import cn.com.dalnemex.fish.model.Post;
import cn.com.dalnemex.fish.model.span.ClickSpanRange;
import cn.com.dalnemex.fish.ui.GroundDetailActivity2;
import cn.com.dalnemex.fish.ui.ImagePreviewActivity;
import cn.com.dalnemex.fish.ui.StoreDetailActivity;
import cn.com.dalnemex.fish.ui.UserActivity2;
import cn.com.dalnemex.fish.ui.list.HomeFragment;
import cn.com.dalnemex.fish.util.CommonUtils2;
import cn.com.dalnemex.fish.util.ErrorHandler;
import cn.com.dalnemex.fish.widget.HomeCommentLineView;
import cn.com.dalnemex.fish.widget.RoundProgressBar;
import cn.com.dalnemex.fish.widget.SudokuImagePanelView;
import cn.com.dalnemex.fish.widget.scalablevideoview.ScalableVideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lib.android.entity.ListAdapter;
import lib.android.entity.ViewHolder;
import lib.android.model.suite.AndroidSuite;
import lib.android.model.suite.FileDownloadListener;

public class CatchDetailAdapter2 extends ListAdapter {
    /**
     * Package-private because TopicClickSpan and VideoClickListener2, the latter through
     * VideoPreparedListener2, read it to start activities. bindItem casts it to Activity, so the
     * adapter must be built with an Activity.
     */
    Context context = null;
    private ItemListManager dataSource = null;
    private HomeFragment callback = null;
    /**
     * Returned by getItemViewId for every position, so all rows share one layout.
     */
    private int layoutId = -1;
    @Override
    protected void display(ViewHolder viewHolder, Object object, int position) {
        // 展示帖子信息
        Post item = (Post) object;
        // The cast means the data source may hold only Post objects, or display throws
        // ClassCastException.
        bindItem(viewHolder, item, position);
    }

    public CatchDetailAdapter2(Context context, int layoutId, ItemListManager dataSource, HomeFragment callback) {
        this.context = context;
        this.dataSource = dataSource;
        this.callback = callback;
        this.layoutId = layoutId;
    }

    @Override
    protected List<Post> getData() {
        return dataSource.getCurrentList();
    }

    protected void bindItem(ViewHolder holder, Post post, int position) {

        // With a null holder or post the row is left exactly as it was last bound.
        if(null == holder || null == post)
            return;
            // VideoDownloadListener.showsItem compares against this tag, so it must be set before
            // any download is started for the row.
            holder.getView(R.id.view_item_container).setTag(
                    post.getCatchId());
            // The avatar is decoded at 40 by 40, and the loader is told the image sits in a list
            // row.
            new ImageViewBitmapLoader((Activity) context,
                    post.getFaceSmall(),
                    holder.getImageView(R.id.iv_catch_detail_avatar), true)
                    .inList(holder).fitSize(40, 40)
                    .load();
            holder.getTextView(R.id.tv_catch_detail_username).setText(
                    post.getNick());
            holder.getTextView(R.id.tv_catch_detail_time).setText(ApiManager.getInstance().formatTime(post.getCreateTime()));
            // The overflow button is shown for every post, and its listener is attached near the
            // end of bindItem.
            holder.getView(R.id.ibtn_catch_detail_spinner).setVisibility(View.VISIBLE);

            final String conent = post.getContent();
            // Null or empty content hides the text view rather than leaving an empty line.
            if (TextUtils.isEmpty(conent)) {
                holder.getView(R.id.tv_catch_detail_content).setVisibility(
                        View.GONE);
            } else {
                holder.getView(R.id.tv_catch_detail_content).setVisibility(
                        View.VISIBLE);
                holder.getTextView(R.id.tv_catch_detail_content).setText(
                        conent);
            }

            // Types one and three show the image grid. Type two shows the video player. Any other
            // type enters neither branch, so both views keep whatever visibility the recycled row
            // had.
            if (post.isTypeOne()
                    || post.isTypeThree()) {
                holder.getView(R.id.view_videoplayer).setVisibility(
                        View.GONE);
                holder.getView(R.id.view_sipv).setVisibility(View.VISIBLE);
                // Only posts with two or more small pictures use them. With one or none the
                // middle-size list is shown instead, so a single picture appears larger.
                if (post.getSmallPics().size() > 1) {
                    ((SudokuImagePanelView) holder.getView(R.id.view_sipv))
                            .setImages(post.getSmallPics());
                } else {
                    ((SudokuImagePanelView) holder.getView(R.id.view_sipv))
                            .setImages(post.getMiddlePics());
                }
                ((SudokuImagePanelView) holder.getView(R.id.view_sipv))
                        .setOnSudokuImagePanelClickListener(new PanelClickListener(
                                post));
            } else if (post.isTypeTwo()) {
                holder.getView(R.id.view_videoplayer).setVisibility(
                        View.VISIBLE);
                holder.getView(R.id.view_sipv)
                        .setVisibility(View.GONE);

                // 显示缩略图
                new ImageViewBitmapLoader((Activity) context,
                        post.getVideoCover(),
                        holder.getImageView(R.id.iv_video_thumb), false)
                        .inList(holder).load();

                // 已开始加载的视频直接准备播放
                if (post.isChecked()) {
                    // A checked post already had loading started, so binding it again calls
                    // prepareVideo once more instead of showing the play button.
                    prepareVideo(holder, post);
                } else {
                    ((ScalableVideoView) holder.getView(R.id.svv_video))
                            .stop();
                    holder.getView(R.id.svv_video)
                            .setVisibility(View.GONE);
                    holder.getView(R.id.ibtn_video_play)
                            .setVisibility(View.VISIBLE);
                    holder.getView(R.id.iv_video_thumb)
                            .setVisibility(View.VISIBLE);
                    holder.getView(R.id.rpb_process)
                            .setVisibility(View.GONE);
                    holder.getView(R.id.ibtn_video_play).setOnClickListener(
                            new VideoPlayClickListener(holder, post));
                }
            }

            final String topic = post.getTopic();
            if(TextUtils.isEmpty(topic)){
                holder.getView(
                        R.id.tv_catch_detail_topic).setVisibility(View.GONE);
            }else{
                holder.getView(
                        R.id.tv_catch_detail_topic).setVisibility(View.VISIBLE);
                // The formatted string has the topic inserted into the content_topic resource, and
                // the span covers it from character 3 to the end. For example, a 10-character
                // string gets a green clickable range from 3 to 10.
                String topicstr = context.getString(R.string.content_topic, topic);
                CommonUtils2.setClickableSpans(holder.getTextView(R.id.tv_catch_detail_topic), topicstr, new ClickSpanRange[]{
                        new ClickSpanRange.Builder().start(3).end(topicstr.length()).span(new TopicClickSpan(this, context.getResources().getColor(
                                R.color.text_green), post)).build()
                });
            }

            final String groundName = post.getGroupName();
            final String spotName = post.getSpotName();
            // The whole address block hides only when both names are empty. Otherwise each half is
            // shown or hidden by itself.
            if (TextUtils.isEmpty(groundName) && TextUtils.isEmpty(spotName)) {
                holder.getView(
                        R.id.view_catch_detail_address).setVisibility(View.GONE);
            } else {
                holder.getView(
                        R.id.view_catch_detail_address).setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(groundName)) {
                    holder.getView(
                            R.id.tv_catch_detail_ground).setVisibility(View.GONE);
                } else {
                    holder.getView(
                            R.id.tv_catch_detail_ground).setVisibility(View.VISIBLE);
                    holder.getTextView(
                            R.id.tv_catch_detail_ground).setText(groundName);
                    holder.getView(
                            R.id.tv_catch_detail_ground).setOnClickListener(
                            new GroundClickListener(post.getGroupId()));
                }
                if (TextUtils.isEmpty(spotName)) {
                    holder.getView(
                            R.id.tv_catch_detail_fans).setVisibility(View.GONE);
                } else {
                    holder.getView(
                            R.id.tv_catch_detail_fans).setVisibility(View.VISIBLE);
                    holder.getTextView(
                            R.id.tv_catch_detail_fans).setText(spotName);
                    // Only the spot id reaches the opened screen, although the name is also handed
                    // to the listener.
                    holder.getView(
                            R.id.tv_catch_detail_fans).setOnClickListener(
                            new StoreClickListener(post.getSpotId(), post.getSpotName()));
                }
            }

            // 显示鱼种、工具、水深、重量信息
            final String kind = post.getFishName();
            final String weight = post.getWeight();
            final String tool = post.getTool();
            final String depth = post.getDepth();
            // Weight and depth equal to "0" count as missing, while kind and tool count as missing
            // only when empty. For example, kind "", tool "", weight "0" and depth "0" hide the
            // whole info block.
            if (TextUtils.isEmpty(kind) && (TextUtils.isEmpty(weight) || weight.equals("0"))
                    && TextUtils.isEmpty(tool) && (TextUtils.isEmpty(depth) || depth.equals("0"))) {
                holder.getView(
                        R.id.view_catch_detail_info).setVisibility(View.GONE);
            } else {
                holder.getView(
                        R.id.view_catch_detail_info).setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(kind)) {
                    holder.getView(
                            R.id.tv_catch_detail_kind).setVisibility(View.GONE);
                } else {
                    holder.getView(
                            R.id.tv_catch_detail_kind).setVisibility(View.VISIBLE);
                    // Each of the four info fields is forced to a single line before its formatted
                    // text is set.
                    holder.getTextView(
                            R.id.tv_catch_detail_kind).setSingleLine(true);
                    holder.getTextView(
                            R.id.tv_catch_detail_kind).setText(
                            context.getString(R.string.content_fish_kind2,
                                    kind));
                }
                if (TextUtils.isEmpty(weight)||weight.equals("0")) {
                    holder.getView(
                            R.id.tv_catch_detail_weight).setVisibility(View.GONE);
                } else {
                    holder.getView(
                            R.id.tv_catch_detail_weight).setVisibility(View.VISIBLE);
                    holder.getTextView(
                            R.id.tv_catch_detail_weight).setSingleLine(true);
                    holder.getTextView(
                            R.id.tv_catch_detail_weight).setText(
                            context.getString(R.string.content_weight2,
                                    weight));
                }
                if (TextUtils.isEmpty(tool)) {
                    holder.getView(
                            R.id.tv_catch_detail_tool).setVisibility(View.GONE);
                } else {
                    holder.getView(
                            R.id.tv_catch_detail_tool).setVisibility(View.VISIBLE);
                    holder.getTextView(
                            R.id.tv_catch_detail_tool).setSingleLine(true);
                    holder.getTextView(
                            R.id.tv_catch_detail_tool).setText(
                            context.getString(R.string.content_fish_tool2,
                                    tool));
                }
                if (TextUtils.isEmpty(depth)||depth.equals("0")) {
                    holder.getView(
                            R.id.tv_catch_detail_depth).setVisibility(View.GONE);
                } else {
                    holder.getView(
                            R.id.tv_catch_detail_depth).setVisibility(View.VISIBLE);
                    holder.getTextView(
                            R.id.tv_catch_detail_depth).setSingleLine(true);
                    holder.getTextView(
                            R.id.tv_catch_detail_depth).setText(
                            context.getString(R.string.content_depth2, depth));
                }
            }

            String likeCount = post.getLikeCount();
            String commentCount = post.getCommentCount();
            // A like or comment count that is empty or exactly "0" hides its label. A value such
            // as "00" would still show.
            if (TextUtils.isEmpty(likeCount) || "0".equals(likeCount)) {
                holder.getView(
                        R.id.tv_catch_detail_like).setVisibility(View.GONE);
            } else {
                holder.getView(
                        R.id.tv_catch_detail_like).setVisibility(View.VISIBLE);
                holder.getTextView(
                        R.id.tv_catch_detail_like).setText(
                        context.getString(R.string.content_like_count, likeCount));
            }
            if (TextUtils.isEmpty(commentCount) || "0".equals(commentCount)) {
                holder.getView(
                        R.id.tv_catch_detail_comment).setVisibility(View.GONE);
            } else {
                holder.getView(
                        R.id.tv_catch_detail_comment).setVisibility(View.VISIBLE);
                holder.getTextView(
                        R.id.tv_catch_detail_comment)
                        .setText(
                                context.getString(R.string.content_comment_count,
                                        commentCount));
            }

            // The like state switches the label's color and text together with which of the two
            // icons is visible, so the icons never show at the same time.
            if(post.isLike()) {
                holder.getTextView(
                        R.id.tv_detail_like).setTextColor(
                        context.getResources().getColor(
                                R.color.text_green));
                holder.getTextView(
                        R.id.tv_detail_like).setText(
                        context.getString(R.string.btn_liked));
                holder.getImageView(
                        R.id.iv_detail_like_storke).setVisibility(
                        View.GONE);
                holder.getImageView(
                        R.id.iv_detail_like_green).setVisibility(
                        View.VISIBLE);
            }else {
                holder.getTextView(
                        R.id.tv_detail_like).setTextColor(
                        context.getResources().getColor(
                                R.color.text_black));
                holder.getTextView(
                        R.id.tv_detail_like).setText(
                        context.getString(R.string.btn_like));
                holder.getImageView(
                        R.id.iv_detail_like_storke).setVisibility(
                        View.VISIBLE);
                holder.getImageView(
                        R.id.iv_detail_like_green).setVisibility(
                        View.GONE);
            }

            // 评论列表
            if (post.getCommentList().size() > 0) {
                holder.getView(R.id.hclv_comment).setVisibility(
                        View.VISIBLE);
                ((HomeCommentLineView) holder
                        .getView(R.id.hclv_comment))
                        .setOnCommentClickListener(new CommentLineListener(
                                post.getUId(), post.getCatchId()));
                ((HomeCommentLineView) holder
                        .getView(R.id.hclv_comment)).setComments(post
                        .getCommentList());
            } else {
                ((HomeCommentLineView) holder
                        .getView(R.id.hclv_comment)).removeAllViews();
                holder.getView(R.id.hclv_comment).setVisibility(
                        View.GONE);
            }

            // 功能按钮
            holder.getView(R.id.view_detail_like)
                    .setOnClickListener(new LikeClickListener(post));
            holder.getView(R.id.view_detail_comment)
                    .setOnClickListener(new CommentClickListener(post.getCatchId()));
            holder.getView(R.id.ibtn_catch_detail_spinner).setOnClickListener(
                    new SpinnerClickListener(post));
            // Video posts share their cover, and all others share their first small picture. A
            // non-video post with no small pictures shares no image.
            String shareImgUrl = post.isTypeTwo() ? post.getVideoCover() : (post.getSmallPics().size() > 0 ? post.getSmallPics().get(0) : "");
            // shareImgUrl fills the listener's url field and post.getShare() fills its imageUrl
            // field. showShareMenu then receives them in that order as its third and fourth
            // arguments, after the content.
            holder.getView(R.id.view_detail_share).setOnClickListener(
                   new ShareClickListener(shareImgUrl, conent, post.getShare()));

            // 用户中心
            holder.getView(R.id.iv_catch_detail_avatar).setOnClickListener(
                    new UserClickListener(post.getUId()));
            holder.getView(R.id.tv_catch_detail_username).setOnClickListener(
                    new UserClickListener(post.getUId()));
    }

    /**
     * Only a value starting with "http:" or "https:" is downloaded as mp4. Any other non-empty value is opened
     * as a local file path. An empty value does nothing and leaves the checked flag as it was.
     */
    private void prepareVideo(ViewHolder viewHolder, Post post){
        String video = post.getVideoFile();

        if(!TextUtils.isEmpty(video)) {
            if (video.startsWith("http:") || video.startsWith("https:")) {
                // checked is set before the download starts, so rebinding this post while it
                // downloads calls prepareVideo again and starts another download.
                post.setChecked(true);
                AndroidSuite.FileDownloader downloader = ApiManager.getInstance()
                        .getClient().download(video, "mp4", new VideoDownloadListener(viewHolder, post));
                // When download returns null nothing runs, yet checked stays true.
                if (null != downloader)
                    downloader.execute();
            } else {
                post.setChecked(true);
                // A path that is not a file leaves the row unchanged inside playLocalVideo, again
                // with checked still true.
                playLocalVideo(new File(video), viewHolder, post);
            }
        }
    }

    @Override
    public int getItemViewId(int position) {
        return layoutId;
    }

    @Override
    public View getItemView(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids are not stable when the list's order
        // changes.
        return position;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

        // After every data change the fragment's footer is updated with true only when the adapter
        // has no rows.
        if (getCount() > 0) {
            callback.updateFooter(false);
        } else {
            callback.updateFooter(true);
        }
    }

    private void playLocalVideo(File file, ViewHolder holder, Post post){
        // A null, missing or directory path does nothing, so the row keeps its thumbnail and the
        // post stays checked.
        if(null != file && file.exists() && file.isFile()){
            holder.getView(R.id.iv_video_thumb)
                    .setVisibility(View.GONE);
            holder.getView(R.id.ibtn_video_play)
                    .setVisibility(View.GONE);
            holder.getView(R.id.svv_video)
                    .setVisibility(View.VISIBLE);

            // Any failure during setup is printed, and the row goes back to thumbnail and play button.
            try {
                ((ScalableVideoView) holder
                        .getView(R.id.svv_video)).setDataSource(file.getPath());
                ((ScalableVideoView) holder
                        .getView(R.id.svv_video)).setVolume(0.0f,
                        0.0f);
                ((ScalableVideoView) holder
                        .getView(R.id.svv_video)).setLooping(true);
                ((ScalableVideoView) holder
                        .getView(R.id.svv_video))
                        .prepare(new VideoPreparedListener2(this, holder, file));
            } catch (Throwable t) {
                t.printStackTrace();
                // Resetting checked to false and re-arming the play button lets the user retry,
                // which runs prepareVideo again.
                holder.getView(R.id.svv_video)
                        .setVisibility(View.GONE);
                holder.getView(R.id.iv_video_thumb)
                        .setVisibility(View.VISIBLE);
                post.setChecked(false);
                holder.getView(R.id.ibtn_video_play)
                        .setVisibility(View.VISIBLE);
                holder.getView(R.id.ibtn_video_play).setOnClickListener(
                        new VideoPlayClickListener(holder, post));
            }
        }
    }

    private class VideoPlayClickListener implements View.OnClickListener {
        private ViewHolder holder = null;
        private Post catchItem = null;

        public VideoPlayClickListener(ViewHolder holder, Post catchItem) {
            this.holder = holder;
            this.catchItem = catchItem;
        }

        @Override
        public void onClick(View v) {
            prepareVideo(holder, catchItem);
        }
    }

    private class SpinnerClickListener implements View.OnClickListener {
        private Post catchItem = null;

        public SpinnerClickListener(Post catchItem) {
            this.catchItem = catchItem;
        }

        @Override
        public void onClick(View v) {
            // The whole post goes to the fragment, which decides what the popup offers.
            callback.showUserPopup(this.catchItem);
        }
    }

    private class PanelClickListener implements
            SudokuImagePanelView.OnSudokuImagePanelClickListener {
        private Post catchItem = null;

        public PanelClickListener(Post catchItem) {
            this.catchItem = catchItem;
        }

        @Override
        public void onImageClick(int position, List<String> images, boolean isEdit) {
            // The preview gets the post's picture items rather than the tapped image list, with
            // the tapped index and editing always off.
            Intent intent = new Intent(context,
                    ImagePreviewActivity.class);
            intent.putExtra("preview_pos", position);
            intent.putParcelableArrayListExtra("preview_images",
                    (ArrayList) catchItem
                            .getPicItems());
            intent.putExtra("preview_edit", false);
            context.startActivity(intent);
        }
    }

    private class CommentLineListener implements HomeCommentLineView.OnCommentClickListener {
        private String catchId = null;
        private String replyUid = null;

        public CommentLineListener(String replyUid, String catchId) {
            this.catchId = catchId;
            this.replyUid = replyUid;
        }

        @Override
        public void onCommentClick(Comment comment) {
            if (ErrorHandler.checkNetwork(context)) {
                // Tapping one's own comment opens the comment popup, and tapping anyone else's
                // opens the comment dialog addressed to that author. The comment's uid must be
                // non-null.
                if (comment.getUId().equals(
                        ApiManager.getInstance().getClient()
                                .getUid())) {
                    callback.showCommentPopup(catchId,
                            comment, false, true);
                } else {
                    callback.showCommentDialog(
                            catchId,
                            comment.getUId(),
                            comment.getNick());
                }
            }
        }
    }

    private class StoreClickListener implements View.OnClickListener{
        private String shopId;
        private String shopName;
        public StoreClickListener(String shopId, String shopName){
            this.shopId = shopId;
            this.shopName = shopName;
        }

        @Override
        public void onClick(View v){
            // The intent carries both an action string and an explicit class, so
            // StoreDetailActivity is the target either way.
            Intent intent = new Intent("action_catch_list_shop");
            intent.setClass(context, StoreDetailActivity.class);
            intent.putExtra("shop_id", shopId);
           context.startActivity(intent);
        }
    }

    private class GroundClickListener implements View.OnClickListener{
        private String groundId;
        public GroundClickListener(String groundId){
            this.groundId = groundId;
        }

        @Override
        public void onClick(View v){
            Intent intent = new Intent(context, GroundDetailActivity2.class);
            intent.putExtra("ground_id", groundId);
            context.startActivity(intent);
        }
    }

    private class UserClickListener implements View.OnClickListener {
        private String uid = null;

        public UserClickListener(String uid) {
            this.uid = uid;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(context, UserActivity2.class);
            intent.putExtra("o_uid", uid);
            context.startActivity(intent);
        }
    }

    private class CommentClickListener implements View.OnClickListener {
        private String commentId = null;

        public CommentClickListener(String commentId) {
            this.commentId = commentId;
        }

        @Override
        public void onClick(View v) {
            // The field holds the post's catch id. Passing null uid and nick asks for a comment on
            // the post itself, unlike CommentLineListener, which passes the author it replies to.
            if (ErrorHandler
                    .checkNetwork(context)) {
                callback.showCommentDialog(
                        commentId, null, null);
            }
        }
    }

    private class LikeClickListener implements View.OnClickListener {
        private Post catchItem = null;

        public LikeClickListener(Post catchItem) {
            this.catchItem = catchItem;
        }

        @Override
        public void onClick(View v) {
            if (ErrorHandler
                    .checkNetwork(context)) {
                // The action follows the post's current like flag. This listener does not flip the
                // flag itself.
                if (catchItem.isLike()) {
                    callback.unfollowPost(catchItem);
                } else {
                    callback.followPost(catchItem);
                }
            }
        }
    }

    private class ShareClickListener implements View.OnClickListener {
        private String url = "";
        private String content = "";
        private String imageUrl = "";

        public ShareClickListener(String url, String content, String imageUrl) {
            this.url = url;
            this.content = content;
            this.imageUrl = imageUrl;
        }

        @Override
        public void onClick(View v) {
            // The dialog title is read from the tapped view's context, not the adapter's.
            callback.showShareMenu(v.getContext().getString(R.string.dialog_share_text), this.content, this.url, this.imageUrl);
        }
    }

/**
 * Download callbacks update the holder that started the download only while it still shows the
 * same post.
 */
private class VideoDownloadListener implements FileDownloadListener {
        private ViewHolder holder = null;
        private Post catchItem = null;

        public VideoDownloadListener(ViewHolder holder, Post catchItem) {
            this.holder = holder;
            this.catchItem = catchItem;
        }

        /**
         * Rows are recycled, so a download may finish after its holder has been rebound to another
         * post. Comparing the container tag with the catch id prevents touching that other post's
         * views.
         */
        private boolean showsItem() {
            return TextUtils.equals((String) holder.getView(R.id.view_item_container).getTag(),
                    catchItem.getCatchId());
        }

        @Override
        public void onUpdateProgress(long progress, long total) {
            if (!showsItem())
                return;
            holder.getView(R.id.iv_video_thumb)
                    .setVisibility(View.VISIBLE);
            holder.getView(R.id.ibtn_video_play)
                    .setVisibility(View.GONE);
            holder.getView(R.id.rpb_process)
                    .setVisibility(View.VISIBLE);

            ((RoundProgressBar) holder
                    .getView(R.id.rpb_process)).setIndex((int) (progress
                    / (double) total * 100));
        }

        @Override
        public void onResult(File file) {
            // The file is played only if the row still shows this post. Otherwise the post stays
            // checked and plays the next time it is bound.
            if (showsItem())
                playLocalVideo(file, holder, catchItem);
        }

        @Override
        public void onError() {
            // checked is cleared even when the row has moved on, so the next bind of this post
            // shows the play button instead of downloading again.
            catchItem.setChecked(false);
            if (!showsItem())
                return;
            holder.getView(R.id.svv_video)
                    .setVisibility(View.GONE);
            holder.getView(R.id.ibtn_video_play)
                    .setVisibility(View.VISIBLE);
            holder.getView(R.id.iv_video_thumb)
                    .setVisibility(View.VISIBLE);
            holder.getView(R.id.rpb_process)
                    .setVisibility(View.GONE);
        }

        @Override
        public void onDownloadFinish() {
            if (!showsItem())
                return;
            // Only the progress ring is hidden here. The thumbnail or video state is left to
            // onResult or onError.
            holder.getView(R.id.rpb_process)
                    .setVisibility(View.GONE);
        }

    }
}
