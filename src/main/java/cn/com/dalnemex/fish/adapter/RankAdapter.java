/*
 * Binds users to ranking rows: the first three positions show medal images and later ones a
 * 1-based number, followed by the nickname, the weight with a unit string, and a face image.
 * display casts each item to User and passes it to bindRankRow, which does the binding. The
 * context is cast to Activity for the image loader. Row ids are the positions.
 */
package cn.com.dalnemex.fish.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ImageViewBitmapLoader;
import cn.com.dalnemex.fish.model.User;

import java.util.List;

import lib.android.entity.ListAdapter;
import lib.android.entity.ViewHolder;

public class RankAdapter extends ListAdapter{

	private Context context;
	private List<User> items;
	private int itemLayoutId;

	public RankAdapter(Context context, int itemLayoutId, List<User> items) {
		this.context = context;
		this.items = items;
		this.itemLayoutId = itemLayoutId;
	}

	@Override
	protected List<User> getData() {
		return items;
	}

	@Override
	protected void display(ViewHolder holder, Object item, int position) {
		// A non-User item throws ClassCastException here; a null item passes the cast and is then
		// skipped in bindRankRow.
		bindRankRow(holder, (User) item, position);
	}

	/**
	 * Protected so a subclass can reuse the row binding with its own data source.
	 */
	protected void bindRankRow(ViewHolder holder, User item, int position) {
		if (holder == null || item == null)
			return;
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
			// The number shown is position + 1, e.g. position 3 shows "4".
			holder.getTextView(R.id.tv_rank_num).setText(new StringBuilder(String.valueOf(position + 1)).toString());
		}
		holder.getTextView(R.id.tv_rank_name).setText(item.getNick());
		// The weight unit comes from a string resource, where GroundDetailAdapter's ranking mode
		// writes the character directly.
		holder.getTextView(R.id.tv_rank_weight).setText(new StringBuilder(String.valueOf(item.getWeight())).append(context.getString(R.string.content_axe)).toString());
		String face = item.getFaceSmall();
		// The face loads at 40 by 40 with the true flag and without the inList call that
		// GroundDetailAdapter's ranking rows add.
		new ImageViewBitmapLoader((Activity)context, face, holder.getImageView(R.id.iv_rank_icon),true).fitSize( 40, 40).load();
	}

	@Override
	public int getItemViewId(int position) {
		return itemLayoutId;
	}

	@Override
	public View getItemView(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
