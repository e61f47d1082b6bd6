/*
 * Binds a list of Post items into list rows built from one caller-supplied layout id. Each row
 * gets the avatar, name, time and text, then either an image grid or a video player, followed by
 * topic, place links, catch details, counts and a comment preview, and every section with no data
 * is hidden. Actions that change data or open dialogs (like, comment, menu, share) are handed to
 * the CatchListFragment passed in, while navigation links start activities directly on the stored
 * context. Video goes through playVideo, an optional download, then prepareVideo, then
 * VideoPreparedListener, which starts playback. The catch id stored as the row container's tag
 * lets download callbacks check that a recycled row still shows the same post.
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
import cn.com.dalnemex.fish.model.Post;
import cn.com.dalnemex.fish.model.span.ClickSpanRange;
import cn.com.dalnemex.fish.ui.GroundDetailActivity2;
import cn.com.dalnemex.fish.ui.ImagePreviewActivity;
import cn.com.dalnemex.fish.ui.StoreDetailActivity;
import cn.com.dalnemex.fish.ui.UserActivity2;
import cn.com.dalnemex.fish.ui.list.CatchListFragment;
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

public class CatchDetailAdapter extends ListAdapter{

    /**
     * Package-private because TopicClickableSpan and VideoClickListener (through
     * VideoPreparedListener) read adapter.context to start activities; it must be an Activity,
     * since image loading casts it.
     */
    Context context;
    /**
     * The caller's list is kept by reference and returned by getData, so changes the caller makes
     * to it are seen on the next bind.
     */
    private List<Post> items;
    /**
     * Receives like, unlike, comment, menu and share requests, and its isFiltered result decides
     * whether a checked video post starts playing when bound.
     */
    private CatchListFragment presenter;
    private int itemViewId;

    public CatchDetailAdapter(Context context, int id, List<Post> items, CatchListFragment presenter){
        this.context = context;
        this.items = items;
        this.presenter = presenter;
        this.itemViewId = id;
    }

    /**
     * Every view type uses the same layout id given to the constructor.
     */
    @Override
    public int getItemViewId(int viewType) {
        return itemViewId;
    }

    /**
     * Data is cast to Post, so anything else in the list fails here with a ClassCastException.
     */
    @Override
    protected void display(ViewHolder holder, Object data, int position) {
        bindItem(holder, (Post)data, position);
    }

    @Override
    protected List<Post> getData() {
        return items;
    }

    @Override
    public View getItemView(int viewType) {
        return null;
    }

    /**
     * The position doubles as the id, so a row's id changes when items are inserted or removed
     * before it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holders are reused across posts, so every section below sets its visibility in both
     * branches; dropping one branch would leave a previous post's content showing.
     */
    protected void bindItem(ViewHolder holder, final Post item, int pos){

        // A null holder or item leaves the row exactly as it was last bound.
        if(holder == null || item == null){
            return ;
        }

        // The catch id tag must be set before any asynchronous work starts, because
        // VideoDownloadListener.isBound compares against it to detect that this row has been
        // rebound to another post.
        holder.getView(R.id.view_item_container).setTag(item.getCatchId());

        // The avatar is requested at 40 by 40, and inList(holder) ties the load to this holder.
        new ImageViewBitmapLoader((Activity)context, item.getFaceSmall(), holder.getImageView(R.id.iv_catch_detail_avatar), true)
                .inList(holder)
                .fitSize(40, 40)
                .load();

        holder.getTextView(R.id.tv_catch_detail_username).setText(item.getNick());

        holder.getTextView(R.id.tv_catch_detail_time).setText(ApiManager.getInstance().formatTime(item.getCreateTime()));

        // The menu button is shown for every post; its click goes to presenter.showCatchMenu.
        holder.getView(R.id.ibtn_catch_detail_spinner).setVisibility(View.VISIBLE);

        String content = item.getContent();

        // A null or empty text hides the content view instead of showing an empty line.
        if(TextUtils.isEmpty(content)){
            holder.getView(R.id.tv_catch_detail_content).setVisibility(View.GONE);
        }else{
            holder.getView(R.id.tv_catch_detail_content).setVisibility(View.VISIBLE);

            holder.getTextView(R.id.tv_catch_detail_content).setText(content);
        }


        // Types one and three show the image grid and type two the video player; any other type
        // sets neither view, so both keep whatever visibility the holder last had.
        if(item.isTypeOne() || item.isTypeThree()){ //pure photo
            holder.getView(R.id.view_videoplayer).setVisibility(View.GONE);

            holder.getView(R.id.view_sipv).setVisibility(View.VISIBLE);

            // With two or more pictures the grid gets the small versions; with zero or one it gets
            // the middle versions. For example, three pictures use getSmallPics, while a single
            // picture uses getMiddlePics.
            if(item.getSmallPics().size() > 1){
                ((SudokuImagePanelView)holder.getView(R.id.view_sipv)).setImages(item.getSmallPics());
            }else{
                ((SudokuImagePanelView)holder.getView(R.id.view_sipv)).setImages(item.getMiddlePics());
            }

            ((SudokuImagePanelView)holder.getView(R.id.view_sipv)).setOnSudokuImagePanelClickListener(new ImagePanelClickListener(item));
        }else if(item.isTypeTwo()){ //video
            holder.getView(R.id.view_videoplayer).setVisibility(View.VISIBLE);

            holder.getView(R.id.view_sipv).setVisibility(View.GONE);

            // The cover always loads first, so the thumbnail is ready when playback is not started
            // or fails.
            new ImageViewBitmapLoader((Activity)context, item.getVideoCover(), holder.getImageView(R.id.iv_video_thumb), false)
                    .inList(holder)
                    .load();

            // Autoplay happens only when the presenter is filtered and the post was already
            // checked. Otherwise the view is stopped and hidden, and the thumbnail and play button
            // are shown, so a recycled row never keeps playing another post's video.
            if(presenter.isFiltered() && item.isChecked()){
                playVideo(holder, item);
            }else{
                ((ScalableVideoView)holder.getView(R.id.svv_video)).stop();
                holder.getView(R.id.svv_video).setVisibility(View.GONE);

                holder.getView(R.id.ibtn_video_play).setVisibility(View.VISIBLE);
                holder.getView(R.id.iv_video_thumb).setVisibility(View.VISIBLE);
                holder.getView(R.id.rpb_process).setVisibility(View.GONE);

                // The play button captures this holder and item, so a tap starts playVideo for
                // exactly this binding.
                holder.getView(R.id.ibtn_video_play).setOnClickListener(new VideoPlayClickListener(holder, item));
            }
        }


        String topic = item.getTopic();
        if(TextUtils.isEmpty(topic)){
            holder.getView(R.id.tv_catch_detail_topic).setVisibility(View.GONE);
        }else{
            holder.getView(R.id.tv_catch_detail_topic).setVisibility(View.VISIBLE);

            // The topic is formatted into the content_topic resource before span ranges are
            // measured, because the range below depends on the formatted length.
            String topicText = context.getString(R.string.content_topic, topic);

            // The clickable range runs from index 3 to the end of the formatted text, so its first
            // three characters stay plain; for a 10-character topicText the span covers characters
            // 3 to 9.
            CommonUtils2.setClickableSpans(holder.getTextView(R.id.tv_catch_detail_topic), topicText,
                    new ClickSpanRange[]{
                            new ClickSpanRange.Builder()
                                    .start(3)
                                    .end(topicText.length())
                                    .span(new TopicClickableSpan(CatchDetailAdapter.this, context.getResources().getColor(R.color.text_green), item))
                                    .build()
                    }
            );
        }

        String groundName = item.getGroupName();
        String spotName = item.getSpotName();
        // The address block is hidden only when both names are empty; otherwise the ground and
        // spot entries are shown or hidden independently.
        if(TextUtils.isEmpty(groundName) && TextUtils.isEmpty(spotName)){
            holder.getView(R.id.view_catch_detail_address).setVisibility(View.GONE);
        }else{
            holder.getView(R.id.view_catch_detail_address).setVisibility(View.VISIBLE);

            if(TextUtils.isEmpty(groundName)){
                holder.getView(R.id.tv_catch_detail_ground).setVisibility(View.GONE);
            }else{
                holder.getView(R.id.tv_catch_detail_ground).setVisibility(View.VISIBLE);

                holder.getTextView(R.id.tv_catch_detail_ground).setText(groundName);

                // The ground link carries only the group id; GroundClickListener opens the ground
                // detail page with it.
                holder.getView(R.id.tv_catch_detail_ground).setOnClickListener(new GroundClickListener(item.getGroupId()));
            }

            if(TextUtils.isEmpty(spotName)){
                holder.getView(R.id.tv_catch_detail_fans).setVisibility(View.GONE);
            }else{
                holder.getView(R.id.tv_catch_detail_fans).setVisibility(View.VISIBLE);

                holder.getTextView(R.id.tv_catch_detail_fans).setText(spotName);

                // The spot link gets both id and name, but only the id is put into the launched
                // intent.
                holder.getView(R.id.tv_catch_detail_fans).setOnClickListener(new ShopClickListener(item.getSpotId(), item.getSpotName()));
            }
        }

        String fishName = item.getFishName();
        String weight = item.getWeight();
        String tool = item.getTool();
        String depth = item.getDepth();
        // The info block is hidden only when all four values are empty, with a weight or depth of
        // "0" counting as empty. For example, weight "0", depth "1.5" and no fish or tool shows
        // the block with just the depth line.
        if(TextUtils.isEmpty(fishName)
                && (TextUtils.isEmpty(weight) || weight.equals("0"))
                && TextUtils.isEmpty(tool)
                && (TextUtils.isEmpty(depth) || depth.equals("0"))){
            holder.getView(R.id.view_catch_detail_info).setVisibility(View.GONE);
        }else{
            holder.getView(R.id.view_catch_detail_info).setVisibility(View.VISIBLE);

            if(TextUtils.isEmpty(fishName)){
                holder.getView(R.id.tv_catch_detail_kind).setVisibility(View.GONE);
            }else{
                holder.getView(R.id.tv_catch_detail_kind).setVisibility(View.VISIBLE);
                // Single-line mode is set on each bind so that a long value cannot wrap, whatever
                // state a reused holder was left in.
                holder.getTextView(R.id.tv_catch_detail_kind).setSingleLine(true);
                holder.getTextView(R.id.tv_catch_detail_kind).setText(context.getString(R.string.content_fish_kind2, fishName));
            }

            if(TextUtils.isEmpty(weight) || weight.equals("0")){
                holder.getView(R.id.tv_catch_detail_weight).setVisibility(View.GONE);
            }else{
                holder.getView(R.id.tv_catch_detail_weight).setVisibility(View.VISIBLE);
                holder.getTextView(R.id.tv_catch_detail_weight).setSingleLine(true);
                holder.getTextView(R.id.tv_catch_detail_weight).setText(context.getString(R.string.content_weight2, weight));
            }

            if(TextUtils.isEmpty(tool)){
                holder.getView(R.id.tv_catch_detail_tool).setVisibility(View.GONE);
            }else{
                holder.getView(R.id.tv_catch_detail_tool).setVisibility(View.VISIBLE);
                holder.getTextView(R.id.tv_catch_detail_tool).setSingleLine(true);
                holder.getTextView(R.id.tv_catch_detail_tool).setText(context.getString(R.string.content_fish_tool2, tool));
            }

            if(TextUtils.isEmpty(depth) || depth.equals("0")){
                holder.getView(R.id.tv_catch_detail_depth).setVisibility(View.GONE);
            }else{
                holder.getView(R.id.tv_catch_detail_depth).setVisibility(View.VISIBLE);
                holder.getTextView(R.id.tv_catch_detail_depth).setSingleLine(true);
                holder.getTextView(R.id.tv_catch_detail_depth).setText(context.getString(R.string.content_depth2, depth));
            }
        }



        String likeCount = item.getLikeCount();
        String commentCount = item.getCommentCount();

        // Counts arrive as strings; null, "" or "0" hides the label, while "12" is shown through
        // the content_like_count format.
        if(TextUtils.isEmpty(likeCount) || "0".equals(likeCount)){
            holder.getView(R.id.tv_catch_detail_like).setVisibility(View.GONE);
        }else{
            holder.getView(R.id.tv_catch_detail_like).setVisibility(View.VISIBLE);

            holder.getTextView(R.id.tv_catch_detail_like).setText(context.getString(R.string.content_like_count, likeCount));
        }
        if(TextUtils.isEmpty(commentCount) || "0".equals(commentCount)){
            holder.getView(R.id.tv_catch_detail_comment).setVisibility(View.GONE);
        }else{
            holder.getView(R.id.tv_catch_detail_comment).setVisibility(View.VISIBLE);

            holder.getTextView(R.id.tv_catch_detail_comment).setText(context.getString(R.string.content_comment_count, commentCount));
        }


        // The liked state switches the label colour, the label text, and which of the two icons
        // (stroke or green) is visible.
        if(item.isLike()){
            holder.getTextView(R.id.tv_detail_like).setTextColor(context.getResources().getColor(R.color.text_green));
            holder.getTextView(R.id.tv_detail_like).setText(context.getString(R.string.btn_liked));

            holder.getImageView(R.id.iv_detail_like_storke).setVisibility(View.GONE);
            holder.getImageView(R.id.iv_detail_like_green).setVisibility(View.VISIBLE);
        }else{
            holder.getTextView(R.id.tv_detail_like).setTextColor(context.getResources().getColor(R.color.text_black));
            holder.getTextView(R.id.tv_detail_like).setText(context.getString(R.string.btn_like));

            holder.getImageView(R.id.iv_detail_like_storke).setVisibility(View.VISIBLE);
            holder.getImageView(R.id.iv_detail_like_green).setVisibility(View.GONE);
        }

        // The comment list must not be null. With at least one comment the listener is set and the
        // comments are passed in; with none, the old child views are removed before hiding, so a
        // reused row keeps no previous post's comments.
        if(item.getCommentList().size() > 0){
            holder.getView(R.id.hclv_comment).setVisibility(View.VISIBLE);

            ((HomeCommentLineView)holder.getView(R.id.hclv_comment)).setOnCommentClickListener(new CommentLineClickListener(item.getUId(), item.getCatchId()));
            ((HomeCommentLineView)holder.getView(R.id.hclv_comment)).setComments(item.getCommentList());
        }else{
            ((HomeCommentLineView)holder.getView(R.id.hclv_comment)).removeAllViews();
            holder.getView(R.id.hclv_comment).setVisibility(View.GONE);
        }


        // New listeners are created on every bind so each one captures the post this row now
        // shows, never a post the holder showed earlier.
        holder.getView(R.id.view_detail_like).setOnClickListener(new LikeClickListener(item));
        holder.getView(R.id.view_detail_comment).setOnClickListener(new CommentClickListener(item.getCatchId()));
        holder.getView(R.id.ibtn_catch_detail_spinner).setOnClickListener(new SpinnerClickListener(item));
        // 分享
        String shareContent = "";
        // The share image is the cover for video posts, otherwise the first small picture, or
        // none when there is no small picture.
        if (item.isTypeTwo()){
            shareContent = item.getVideoCover();
        }else{
            shareContent = item.getSmallPics().size() > 0 ? item.getSmallPics().get(0) : "";
        }
        // The share listener receives the chosen image, the post text (which may be empty) and the
        // share link from item.getShare().
        holder.getView(R.id.view_detail_share).setOnClickListener(new ShareClickListener(shareContent,content,item.getShare()));
        // The avatar and the name both open the same user page for the post's author.
        holder.getView(R.id.iv_catch_detail_avatar).setOnClickListener(new UserClickListener(item.getUId()));
        holder.getView(R.id.tv_catch_detail_username).setOnClickListener(new UserClickListener(item.getUId()));
    }


    /**
     * Starts playback of a post's video. An empty path does nothing. A path starting with "http:"
     * or "https:" is downloaded as mp4 first. Any other value is opened as a local file path.
     */
    private void playVideo(ViewHolder holder, Post item){
        // The value is either a remote address or a local file path; the prefix decides which.
        String localfile = item.getVideoFile();

        if(!TextUtils.isEmpty(localfile)){

            if(localfile.startsWith("http:") || localfile.startsWith("https:")){
                // Marking the post checked before the download starts lets a later bind, while the
                // presenter is filtered, call playVideo again for it. If download returns null,
                // nothing starts and the post stays checked.
                item.setChecked(true);

                AndroidSuite.FileDownloader d = ApiManager.getInstance().getClient().download(localfile, "mp4", new VideoDownloadListener(holder, item));
                if(d != null){
                    d.execute();
                }
            }else{
                item.setChecked(true);

                // A local path goes straight to prepareVideo without a progress indicator.
                prepareVideo(new File(localfile), holder, item);
            }

        }
    }

    /**
     * play
     */
    private void prepareVideo(File videoFile, ViewHolder holder, Post item){
        // A null, missing or non-regular file returns without touching the views, so the row keeps
        // the thumbnail or progress state it had.
        if(videoFile != null && videoFile.exists() && videoFile.isFile()){
            holder.getView(R.id.iv_video_thumb).setVisibility(View.GONE);
            holder.getView(R.id.ibtn_video_play).setVisibility(View.GONE);
            holder.getView(R.id.svv_video).setVisibility(View.VISIBLE);
            // The player is muted and looping, and it is not started here: start happens in
            // VideoPreparedListener.onPrepared once preparation finishes.
            try{
                ((ScalableVideoView)holder.getView(R.id.svv_video)).setDataSource(videoFile.getPath());
                ((ScalableVideoView)holder.getView(R.id.svv_video)).setVolume(0, 0);
                ((ScalableVideoView)holder.getView(R.id.svv_video)).setLooping(true);
                ((ScalableVideoView)holder.getView(R.id.svv_video)).prepare(new VideoPreparedListener(this, holder, videoFile));
            }catch(Throwable e){
                // Failures while setting up the player are printed, and the thumbnail and play
                // button return in place of the video view.
                e.printStackTrace();
                // Clearing checked stops a later bind from retrying automatically, and the play
                // button is rewired so the user can try again.
                item.setChecked(false);
                holder.getView(R.id.svv_video).setVisibility(View.GONE);
                holder.getView(R.id.ibtn_video_play).setVisibility(View.VISIBLE);
                holder.getView(R.id.iv_video_thumb).setVisibility(View.VISIBLE);
                holder.getView(R.id.ibtn_video_play).setOnClickListener(new VideoPlayClickListener(holder, item));
            }
        }
    }

    /**
     * Callbacks update the holder captured when the download began, only while that holder still
     * shows the same post.
     */
    private class VideoDownloadListener implements FileDownloadListener{

        private ViewHolder holder = null;
        private Post catchItem = null;

        public VideoDownloadListener(ViewHolder holder, Post item){
            this.holder = holder;
            this.catchItem = item;
        }

        /**
         * Compares the row container's current tag, set in bindItem, with the id of the post
         * captured at download start; TextUtils.equals also copes with a null tag.
         */
        private boolean isBound(){
            return TextUtils.equals((String) holder.getView(R.id.view_item_container).getTag(), catchItem.getCatchId());
        }

        @Override
        public void onUpdateProgress(long downloaded, long total) {
            // Progress for a row that has since been rebound to another post is ignored.
            if(!isBound()){
                return;
            }
            holder.getView(R.id.iv_video_thumb).setVisibility(View.VISIBLE);
            holder.getView(R.id.ibtn_video_play).setVisibility(View.GONE);
            holder.getView(R.id.rpb_process).setVisibility(View.VISIBLE);

            ((RoundProgressBar)holder.getView(R.id.rpb_process)).setIndex((int)((double)downloaded/(double)total * 100));
        }

        @Override
        public void onResult(File data) {
            // A result for a rebound row is ignored while the post stays checked, so binding that
            // post again while filtered calls playVideo once more.
            if(isBound()){
                prepareVideo(data, holder, catchItem);
            }
        }

        @Override
        public void onError() {
            // Checked is cleared before the bound test so the post is reset even if its row now
            // shows something else.
            catchItem.setChecked(false);
            if(!isBound()){
                return;
            }
            holder.getView(R.id.svv_video).setVisibility(View.GONE);
            holder.getView(R.id.ibtn_video_play).setVisibility(View.VISIBLE);
            holder.getView(R.id.iv_video_thumb).setVisibility(View.VISIBLE);
            holder.getView(R.id.rpb_process).setVisibility(View.GONE);
        }

        @Override
        public void onDownloadFinish() {
            // Only the progress ring is hidden here; prepareVideo decides what else is shown.
            if(isBound()){
                holder.getView(R.id.rpb_process).setVisibility(View.GONE);
            }
        }

    }

    private class CommentClickListener implements View.OnClickListener{

        private String feedId = null;

        public CommentClickListener(String feedId){
            this.feedId = feedId;
        }

        @Override
        public void onClick(View v) {

            // Nothing happens without a network. The null user and nick mean the dialog is not
            // aimed at any comment's author, unlike the comment-line path.
            if(ErrorHandler.checkNetwork(context)){
                presenter.showCommentDialog(feedId,null,null);
            }
        }
    }

    private class LikeClickListener implements View.OnClickListener{

        private Post catchItem = null;

        public LikeClickListener(Post item){
            this.catchItem = item;
        }

        @Override
        public void onClick(View v) {

            if(ErrorHandler.checkNetwork(context)){
                // The like state is read from the post at click time, not at bind time, so the
                // choice follows whatever the presenter last wrote into it.
                if(catchItem.isLike()){
                    presenter.unlikeCatch(catchItem);
                }else{
                    presenter.likeCatch(catchItem);
                }

            }
        }
    }

    private class CommentLineClickListener implements HomeCommentLineView.OnCommentClickListener{

        private String userId = null;
        private String feedId = null;

        public CommentLineClickListener(String userId, String feedId){
            this.userId = userId;
            this.feedId = feedId;
        }

        @Override
        public void onCommentClick(Comment comment) {

            if(ErrorHandler.checkNetwork(context)){
                // The comment author's id must not be null. The user's own comment opens the
                // options instead of a reply dialog.
                if(comment.getUId().equals(ApiManager.getInstance().getClient().getUid())){
                    //进行删除
                    presenter.showCommentOptions(feedId, comment, false, true);
                }else{
                    // A comment from someone else opens the comment dialog with that author's id
                    // and nick.
                    presenter.showCommentDialog(feedId,comment.getUId(), comment.getNick());
                }
            }
        }
    }

    private class ShopClickListener implements View.OnClickListener{

        private String shopId;
        private String shopName;

        public ShopClickListener(String shopId, String shopName){
            this.shopId = shopId;
            this.shopName = shopName;
        }

        @Override
        public void onClick(View v) {

            // The intent has both an action string and an explicit class; only the shop id is
            // passed as an extra.
            Intent it = new Intent("action_catch_list_shop");
            it.setClass(context, StoreDetailActivity.class);
            it.putExtra("shop_id", this.shopId);
            context.startActivity(it);

        }
    }

    private class GroundClickListener implements View.OnClickListener{

        private String groundId;

        public GroundClickListener(String groundId){
            this.groundId = groundId;
        }

        @Override
        public void onClick(View v) {

            Intent it = new Intent(context, GroundDetailActivity2.class);
            it.putExtra("ground_id", this.groundId);
            context.startActivity(it);
        }
    }

    private class ImagePanelClickListener implements SudokuImagePanelView.OnSudokuImagePanelClickListener{

        private Post catchItem = null;
        public ImagePanelClickListener(Post item){
            this.catchItem = item;
        }

        @Override
        public void onImageClick(int position, List<String> imageUrls, boolean animate) {

            // The preview gets the tapped position and the post's full picture items, not the URL
            // list given to this callback; getPicItems must return an ArrayList of Parcelables for
            // the cast and extra to work.
            Intent it = new Intent(context, ImagePreviewActivity.class);
            it.putExtra("preview_pos", position);
            it.putParcelableArrayListExtra("preview_images", (ArrayList) catchItem.getPicItems());
            it.putExtra("preview_edit", false);
            context.startActivity(it);
        }
    }

    private class SpinnerClickListener implements View.OnClickListener{

        private Post catchItem = null;

        public SpinnerClickListener(Post item){
            this.catchItem = item;
        }

        @Override
        public void onClick(View v) {


            presenter.showCatchMenu(catchItem);
        }
    }

    private class ShareClickListener implements View.OnClickListener{

        private String mediaUrl = "";
        private String content = "";
        private String shareUrl = "";

        public ShareClickListener(String mediaUrl,String content,String shareUrl) {
            this.mediaUrl = mediaUrl;
            this.content = content;
            this.shareUrl = shareUrl;
        }



        @Override
        public void onClick(View v) {

            // The dialog title comes from the clicked view's context; the content, image and link
            // were fixed at bind time.
            presenter.showShareDialog(v.getContext().getString(R.string.dialog_share_text), content, mediaUrl,shareUrl);
        }
    }

    private class UserClickListener implements View.OnClickListener{

        private String userId = null;

        public UserClickListener(String uid){
            this.userId = uid;
        }

        @Override
        public void onClick(View v) {

            Intent itu = new Intent();
            itu.setClass(context, UserActivity2.class);
            // The author's id is passed under the o_uid key.
            itu.putExtra("o_uid", userId);
            context.startActivity(itu);

        }
    }

    private class VideoPlayClickListener implements View.OnClickListener{

        private ViewHolder holder = null;
        private Post catchItem = null;

        public VideoPlayClickListener(ViewHolder holder, Post item){
            this.holder = holder;
            this.catchItem = item;
        }

        @Override
        public void onClick(View v) {
            // Reuses the holder and post captured at bind time, so the same download-or-local
            // rules in playVideo apply.
            playVideo(holder, catchItem);

        }
    }

}
