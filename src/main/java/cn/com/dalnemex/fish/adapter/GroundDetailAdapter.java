/*
 * Feeds the list on a fishing-ground detail screen whose rows depend on the mode of the
 * TabPageData it holds. Mode 0 shows three fixed sections (ground info, facilities, fish kinds),
 * mode 1 shows catch rows from the current list, and mode 2 shows a user ranking by weight.
 * getData picks the list for the mode. display either reuses or rebuilds each row's container,
 * based on a mode tag, and then fills it. The build helpers inflate section views sized from
 * fractions of the screen width. The context must be an Activity, and a GroundDetailActivity2 for
 * notifyDataSetChanged.
 */
package cn.com.dalnemex.fish.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ImageViewBitmapLoader;
import cn.com.dalnemex.fish.model.CatchSummary;
import cn.com.dalnemex.fish.model.FishSpecies;
import cn.com.dalnemex.fish.model.TabPageData;
import cn.com.dalnemex.fish.model.User;
import cn.com.dalnemex.fish.ui.GroundDetailActivity2;
import cn.com.dalnemex.fish.widget.FlowLayout;

import java.util.ArrayList;
import java.util.List;

import lib.android.entity.ListAdapter;
import lib.android.entity.ViewHolder;
import lib.common.model.json.JSONArray;
import lib.common.model.json.JSONObject;

public class GroundDetailAdapter extends ListAdapter<Object>{

	/**
	 * Left package-visible so CatchClickListener2 can start activities through it.
	 */
	Context context;
	private TabPageData groundDetail;
	private int itemLayoutId;
	/**
	 * Returned by getData while no detail is set, so the list shows no rows.
	 */
	private List<Object> emptyData;
	/**
	 * Three dummy entries, one per mode-0 section; display ignores their content and builds each
	 * section from the position.
	 */
	private List<Object> placeholderData;
	private int screenWidth = 0;
	/**
	 * Catch cover edge in pixels: a quarter of the screen width, e.g. 1080 / 4 = 270.
	 */
	private int coverSize = 0;
	/**
	 * Width of an info cell, so two cells fit on one flow row.
	 */
	private int halfWidth = 0;
	/**
	 * Width of a facility or fish cell, so five fit on one row; 1080 gives 216.
	 */
	private int fifthWidth = 0;

	public GroundDetailAdapter(Context context, int itemLayoutId,
			TabPageData groundDetail) {
		emptyData = new ArrayList<Object>();
		this.context = context;

		// Sizes are computed once from the display metrics at construction and are not refreshed
		// later.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		coverSize = screenWidth / 4;
		halfWidth = screenWidth / 2;
		fifthWidth = screenWidth / 5;

		this.groundDetail = groundDetail;
		this.itemLayoutId = itemLayoutId;

		placeholderData = new ArrayList<Object>();
		placeholderData.add(new Object());
		placeholderData.add(new Object());
		placeholderData.add(new Object());
	}

	@Override
	public int getItemViewId(int position) {
		return this.itemLayoutId;
	}

	@Override
	public View getItemView(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	protected List<Object> getData() {
		List<Object> result;
		// Mode 0 always yields the three placeholders, whatever the current list holds. Modes 1
		// and 2 use the detail's current list directly.
		if (this.groundDetail != null) {
			if (groundDetail.getMode() == 0) {
				result = placeholderData;
			} else {
				result = groundDetail.getCurrentList();
			}
		} else {
			result = this.emptyData;
		}
		return result;
	}

	@Override
	protected void display(ViewHolder holder, Object item, int position) {
		if (holder == null || item == null) {
			return;
		}
		LinearLayout container = (LinearLayout)holder.getView(R.id.fl_container);
		// The container is cleared when it has no tag yet, was built for a different mode, or the
		// mode is 0. Mode-0 rows must always start empty, because their section view is added
		// again on every bind and would otherwise stack up.
		if(container.getTag() == null || (Integer)container.getTag() != groundDetail.getMode() || groundDetail.getMode() == 0){
			container.removeAllViews();
			// Mode 1 places the catch row layout inside the container and mode 2 the rank layout;
			// mode 0 leaves it empty for a section.
			if(groundDetail.getMode() == 1){
				View view = LayoutInflater.from(context).inflate(R.layout.view_catch_common, null);
				container.addView(view);
			}else if(groundDetail.getMode() == 2){
				View view = LayoutInflater.from(context).inflate(R.layout.item_rank, null);
				container.addView(view);
			}
		}
		// Recording the mode lets a later bind in the same mode skip the clear-and-inflate step.
		container.setTag(groundDetail.getMode());
		// In mode 0 the position, not the item, chooses the section: 0 is info, 1 is facilities, 2
		// is fish kinds.
		if(groundDetail.getMode() == 0){
			if(position == 0){
				container.addView(this.buildInfoView());
			}else if(position == 1){
				container.addView(this.buildFunctionView());
			}else if(position == 2){
				container.addView(this.buildFishKindView());
			}
		}else if(groundDetail.getMode() == 1){
			// The cover is forced square at a quarter of the screen width.
			holder.getView(R.id.iv_catch_cover).setLayoutParams(new RelativeLayout.LayoutParams(coverSize, coverSize));
			// Type "2" shows the play overlay; any other type, including null, hides it.
			if("2".equals(((CatchSummary) item).getType())){
				holder.getView(R.id.iv_catch_play).setVisibility(View.VISIBLE);
			}else{
				holder.getView(R.id.iv_catch_play).setVisibility(View.GONE);
			}
			String cover = ((CatchSummary) item).getCover();
			// A null or empty cover shows the bundled default image instead of starting a load.
			if (TextUtils.isEmpty(cover)) {
				holder.getImageView(R.id.iv_catch_cover)
						.setImageResource(R.drawable.dp_s1);
			} else {
				new ImageViewBitmapLoader((Activity) context, cover, holder
						.getImageView(R.id.iv_catch_cover), false).fitSize(90, 90)
						.load();
			}
			// A new listener on every bind carries this row's item, so a tap opens the catch
			// currently shown.
			holder.getView(R.id.iv_catch_cover).setOnClickListener(new CatchClickListener2(this, item));
		}else if(groundDetail.getMode() == 2){
			// The top three places get medal images and hide the number text. Later places show
			// the 1-based rank, e.g. position 3 shows "4".
			if(position == 0){
				holder.getImageView(R.id.iv_rank_num).setVisibility(View.VISIBLE);
				holder.getTextView(R.id.tv_rank_num).setVisibility(View.GONE);
				holder.getImageView(R.id.iv_rank_num).setImageResource(R.drawable.icon_ranking_first);
			}else if(position == 1){
				holder.getImageView(R.id.iv_rank_num).setVisibility(View.VISIBLE);
				holder.getTextView(R.id.tv_rank_num).setVisibility(View.GONE);
				holder.getImageView(R.id.iv_rank_num).setImageResource(R.drawable.icon_ranking_second);
			}else if(position == 2){
				holder.getImageView(R.id.iv_rank_num).setVisibility(View.VISIBLE);
				holder.getTextView(R.id.tv_rank_num).setVisibility(View.GONE);
				holder.getImageView(R.id.iv_rank_num).setImageResource(R.drawable.icon_ranking_third);
			}else{
				holder.getImageView(R.id.iv_rank_num).setVisibility(View.GONE);
				holder.getTextView(R.id.tv_rank_num).setVisibility(View.VISIBLE);
				holder.getTextView(R.id.tv_rank_num).setText(new StringBuilder(String.valueOf(position + 1)).toString());
			}
			holder.getTextView(R.id.tv_rank_name).setText(((User)item).getNick());
			// The weight is followed by the literal 斤 unit character.
			holder.getTextView(R.id.tv_rank_weight).setText(new StringBuilder(String.valueOf(((User)item).getWeight())).append("斤").toString());
			String face = ((User)item).getFaceSmall();
			new ImageViewBitmapLoader((Activity)context, face, holder.getImageView(R.id.iv_rank_icon),true).fitSize( 40, 40).inList(holder).load();
		}
	}

	@Override
	public boolean isEnabled(int position) {
		// Rows count as enabled only in mode 2, or when no detail is set. Section and catch rows
		// are disabled, and catch taps are handled by the cover's own click listener instead.
		if (groundDetail == null || groundDetail.getMode() == 2) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Builds the info section: the description, hidden when empty, followed by half-width
	 * label/value cells for water type and for any non-empty area, fishing positions, depth and
	 * rod-length limit. Without a detail or spot it returns a blank view.
	 */
	private View buildInfoView() {
		View result = null;
		if (groundDetail != null && groundDetail.getSpot() != null) {
			result = LayoutInflater.from(context).inflate(
					R.layout.item_grounddetail_info, null);
			TextView intro = (TextView) result
					.findViewById(R.id.tv_grounddetail_intro);
			String introText = groundDetail.getSpot().getDescription();
			if (TextUtils.isEmpty(introText)) {
				intro.setVisibility(View.GONE);
			} else {
				intro.setText(introText);
			}
			FlowLayout container = (FlowLayout) result
					.findViewById(R.id.fl_grounddetail_some);

			String wateType = groundDetail.getSpot().getType();
			View viewWate = null;
			// Water type "1", "2" or "3" maps to a named kind with no unit; any other value adds
			// no water cell.
			if ("1".equals(wateType)) {
				viewWate = createInfoRow(context.getString(R.string.content_waters), context.getString(R.string.rb_chitan), "");
				container.addView(viewWate);
			} else if ("2".equals(wateType)) {
				viewWate = createInfoRow(context.getString(R.string.content_waters), context.getString(R.string.rb_jianghe), "");
				container.addView(viewWate);
			} else if ("3".equals(wateType)) {
				viewWate = createInfoRow(context.getString(R.string.content_waters), context.getString(R.string.rb_shuiku), "");
				container.addView(viewWate);
			}

			String areas = groundDetail.getSpot().getAcreage();
			if (!TextUtils.isEmpty(areas)) {
				viewWate = createInfoRow(context.getString(R.string.content_areas), areas, context.getString(R.string.content_mu));
				container.addView(viewWate);
			}
			String fishpoints = groundDetail.getSpot().getFishingPosition();
			if (!TextUtils.isEmpty(fishpoints)) {
				viewWate = createInfoRow(context.getString(R.string.content_fishpos), fishpoints, context.getString(R.string.content_ge));
				container.addView(viewWate);
			}
			String depth = groundDetail.getSpot().getDepth();
			if (!TextUtils.isEmpty(depth)) {
				viewWate = createInfoRow(context.getString(R.string.content_depth), depth, context.getString(R.string.content_mi));
				container.addView(viewWate);
			}
			String rodlength = groundDetail.getSpot().getLimitLength();
			if (!TextUtils.isEmpty(rodlength)) {
				viewWate = createInfoRow(context.getString(R.string.content_rod_length), rodlength, context.getString(R.string.content_mi));
				container.addView(viewWate);
			}
		} else {
			result = createEmptyView();
		}
		return result;
	}
	
	/**
	 * Inflates one label/value cell at half the screen width, so the flow layout fits two per row.
	 * The unit is appended right after the value, e.g. "3" plus the metre string. A null value
	 * would print as "null", which callers avoid by checking for empty first.
	 */
	private View createInfoRow(String name, String value, String unit){
		View viewWate = LayoutInflater.from(context).inflate(R.layout.view_grounddetail_info, null);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(halfWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		viewWate.setLayoutParams(lp);
		TextView tvLabel = (TextView)viewWate.findViewById(R.id.tv_grounddetail_label);
		TextView tvValue = (TextView)viewWate.findViewById(R.id.tv_grounddetail_value);
		tvLabel.setText(name);
		tvValue.setText(new StringBuilder(String.valueOf(value)).append(unit).toString());
		return viewWate;
	}
	
	/**
	 * Collects one {name, icon} entry, in a fixed order, for each facility flag on the spot equal
	 * to "1". The list is then padded with blank entries (empty name, icon -1) up to a multiple of
	 * five. For example, 7 facilities leave 7 % 5 = 2, so 3 blanks are added for 10 entries in
	 * total. With no flags set, the array stays empty and gets no padding. The spot must be
	 * non-null; buildFunctionView checks this before calling.
	 */
	private JSONArray buildFunctionList(){
		JSONArray functions = new JSONArray();
		if("1".equals(groundDetail.getSpot().getCatering())){
			JSONObject fuction1 = new JSONObject();
			fuction1.put("name", context.getString(R.string.content_catering));
			fuction1.put("icon", R.drawable.icon_ground_catering);
			functions.put(fuction1);
		}
		if("1".equals(groundDetail.getSpot().getParking())){
			JSONObject fuction1 = new JSONObject();
			fuction1.put("name", context.getString(R.string.content_parking));
			fuction1.put("icon", R.drawable.icon_ground_parking);
			functions.put(fuction1);
		}
		if("1".equals(groundDetail.getSpot().getChessRoom())){
			JSONObject fuction1 = new JSONObject();
			fuction1.put("name", context.getString(R.string.content_chess_room));
			fuction1.put("icon", R.drawable.icon_ground_chess);
			functions.put(fuction1);
		}
		if("1".equals(groundDetail.getSpot().getNightFishing())){
			JSONObject fuction1 = new JSONObject();
			fuction1.put("name", context.getString(R.string.content_night_fishing));
			fuction1.put("icon", R.drawable.icon_ground_night);
			functions.put(fuction1);
		}
		if("1".equals(groundDetail.getSpot().getGuestRoom())){
			JSONObject fuction1 = new JSONObject();
			fuction1.put("name", context.getString(R.string.content_guest_room));
			fuction1.put("icon", R.drawable.icon_ground_room);
			functions.put(fuction1);
		}
		if("1".equals(groundDetail.getSpot().getCollectFish())){
			JSONObject fuction1 = new JSONObject();
			fuction1.put("name", context.getString(R.string.content_collect_fish));
			fuction1.put("icon", R.drawable.icon_ground_harvest);
			functions.put(fuction1);
		}
		if("1".equals(groundDetail.getSpot().getPickWorm())){
			JSONObject fuction1 = new JSONObject();
			fuction1.put("name", context.getString(R.string.content_pick_wo));
			fuction1.put("icon", R.drawable.icon_ground_nest);
			functions.put(fuction1);
		}
		if("1".equals(groundDetail.getSpot().getLiveBait())){
			JSONObject fuction1 = new JSONObject();
			fuction1.put("name", context.getString(R.string.content_live_bait));
			fuction1.put("icon", R.drawable.icon_ground_bait);
			functions.put(fuction1);
		}
		if("1".equals(groundDetail.getSpot().getCoach())){
			JSONObject fuction1 = new JSONObject();
			fuction1.put("name", context.getString(R.string.content_coach));
			fuction1.put("icon", R.drawable.icon_ground_coach);
			functions.put(fuction1);
		}
		int count = functions.length();
		// pad with blank entries so the last row of five is full
		if(count > 0){
			int line = count % 5;
			if(line > 0 ){
				for(int i = 0; i < 5 - line; i++){
					JSONObject icon = new JSONObject();
					icon.put("name", "");
					icon.put("icon", -1);
					functions.put(icon);
				}
			}
		}
		return functions;
	}
	
	/**
	 * Lays the facility entries out as fifth-width cells, five per flow row. With no spot or no
	 * facilities it returns a blank view, so the section still has a child to add.
	 */
	private View buildFunctionView(){
		View result = null;
		if(groundDetail != null && groundDetail.getSpot() != null){
			JSONArray functions = this.buildFunctionList();
			if(functions != null && functions.length() > 0){
				result = LayoutInflater.from(context).inflate(R.layout.item_grounddetail_func, null);
				FlowLayout container = (FlowLayout) result.findViewById(R.id.fl_grounddetail_func);
				int count = functions.length();
				JSONObject currentFunction = null;
				View viewWate = null;
				ImageView ivIcon = null;
				TextView tvName = null;
				for(int i = 0; i < count; i++){
					currentFunction = functions.getJSONObject(i);
					viewWate = LayoutInflater.from(context).inflate(R.layout.view_grounddetail_func, null);
					ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(fifthWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
					viewWate.setLayoutParams(lp);
					ivIcon = (ImageView)viewWate.findViewById(R.id.iv_func_icon);
					tvName = (TextView)viewWate.findViewById(R.id.tv_func_name);
					// Padding entries carry icon -1, so they show no image and an empty name,
					// keeping the grid's last row aligned.
					if(currentFunction.getInt("icon") > 0){
						ivIcon.setImageResource(currentFunction.getInt("icon"));
					}
					tvName.setText(currentFunction.getString("name"));
					container.addView(viewWate);
				}
			}else{
				result = createEmptyView();
			}
		}else{
			result = createEmptyView();
		}
		return result;
	}
	
	/**
	 * Builds one fifth-width cell per fish species, showing its name and its picture scaled to 60
	 * by 45. The picture value goes to the loader unchanged. A missing or empty species list gives
	 * a blank view.
	 */
	private View buildFishKindView(){
		View result = null;
		if(groundDetail != null && groundDetail.getSpot() != null){
			List<FishSpecies> fishSpecies = groundDetail.getSpot().getFishes()
;
			if(fishSpecies != null && fishSpecies.size() > 0){
				result = LayoutInflater.from(context).inflate(R.layout.item_grounddetail_fishkind, null);
				FlowLayout container = (FlowLayout) result.findViewById(R.id.fl_grounddetail_func);
				View viewFish = null;
				ImageView ivIcon = null;
				TextView tvName = null;
				for(FishSpecies f : fishSpecies){
					viewFish = LayoutInflater.from(context).inflate(R.layout.view_grounddetail_fishkind, null);
					ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(fifthWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
					viewFish.setLayoutParams(lp);
					ivIcon = (ImageView)viewFish.findViewById(R.id.tv_fishkind_icon);
					tvName = (TextView)viewFish.findViewById(R.id.tv_fishkind_name);
					tvName.setText(f.getName());
					new ImageViewBitmapLoader((Activity)context,f.getPicture(), ivIcon, false).fitSize(60f, 45f).load();
					container.addView(viewFish);
				}
			}else{
				result = createEmptyView();
			}
		}else{
			result = createEmptyView();
		}
		return result;
	}
	
	/**
	 * A bare View stands in for a section with nothing to show, so display always has something to
	 * add for positions 0 to 2.
	 */
	private View createEmptyView(){
		View result = new View(context);
		return result;
	}
	
	/**
	 * Refreshes through the base class and then toggles the host activity's footer: hidden when
	 * there are rows, shown when there are none.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// Mode 0 always counts three placeholders, so while a detail is set in that mode the
		// footer stays hidden.
		if (getCount() > 0) {
			((GroundDetailActivity2)context).setFooterVisible(false);
		} else {
			((GroundDetailActivity2)context).setFooterVisible(true);
		}
	}

}
