/*
 * Feeds a RecyclerView with member rows in one of two modes. In the default mode each row shows an
 * avatar loaded from the user id, the alumni name and the spec, and a tap opens the contact detail
 * page. In team mode the avatar is hidden, only the name shows, and a tap opens the team member
 * page. bindItem stores each row's model in the row view's tag, and the adapter itself is the
 * single click listener for all rows, reading the model back from that tag. setTeamMode doesn't
 * redraw, so it should be called before setMembers.
 */
package com.neusoft.snap.yxy.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.artnchina.yanxiu.R;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.snap.activities.account.ContactDetailInfoActivity;
import com.neusoft.snap.activities.group.team.TeamGroupMemActivity;
import com.neusoft.snap.views.CircleImageView;
import com.neusoft.snap.yxy.response.MemItemModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class MemberAdapter extends RecyclerView.Adapter implements View.OnClickListener{

    private List<MemItemModel> members;
    private LayoutInflater inflater;
    private Context context;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions imageOptions;
    private boolean teamMode;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItem is the only source of holders here.
        bindItem((MemberViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItem(parent, viewType);
    }

    public MemberAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        imageOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.icon_default_person_small).
                showImageOnFail(R.drawable.icon_default_person_small).resetViewBeforeLoading(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * Takes effect on the next bind, since no redraw is requested.
     */
    public void setTeamMode(boolean teamMode){
        this.teamMode = teamMode;
    }

    public void setMembers(List<MemItemModel> members) {
        // Keeps the caller's list itself, not a copy, and redraws all rows.
        this.members = members;

        notifyDataSetChanged();
    }

    public MemberViewHolder createItem(ViewGroup parent, int viewType){
        final View itemView = inflater.inflate(R.layout.item_yxy_mem,parent,false);
        // One listener, this adapter, serves every row; rows are told apart by their tags.
        itemView.setOnClickListener(this);
        return new MemberViewHolder(itemView);
    }

    public void bindItem(MemberViewHolder holder,int position){
        final MemItemModel model = members.get(position);
        if(!teamMode){
            // Visibility is set in both modes because holders are recycled across binds.
            holder.avatar.setVisibility(View.VISIBLE);
            // The avatar url is built from the user id; an empty url or a failed load shows the
            // default person icon.
            imageLoader.displayImage(ApiUrls.getUserSmallAvatarUrl(model.getUserId()), holder.avatar, imageOptions);
            holder.nameView.setText(model.getAlumniName());
            holder.specView.setText(model.getSpec());
        } else {
            holder.nameView.setText(model.getName());
            holder.avatar.setVisibility(View.GONE);
        }
        // onClick reads this tag to know which member was tapped.
        holder.itemView.setTag(model);
    }

    @Override
    public int getItemCount() {
        return members == null ? 0 : members.size();
    }

    @Override
    public void onClick(View view) {
        MemItemModel model = (MemItemModel)view.getTag();
        // A row not yet bound has no tag, so the tap is ignored.
        if(model != null){
            if(!teamMode){
                Intent intent = new Intent(context, ContactDetailInfoActivity.class);
                // The user id goes in the userId extra for the detail page.
                intent.putExtra("userId",model.getUserId());
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, TeamGroupMemActivity.class);
                // Team mode opens the member page with the class id as the team id and the name as
                // the team name.
                intent.putExtra("TEAM_TEAM_ID", model.getClassId());
                intent.putExtra("creatorId", "");
                intent.putExtra("TEAM_TEAM_NAME", model.getName());
                context.startActivity(intent);
            }
        }
    }

    class MemberViewHolder extends RecyclerView.ViewHolder{
        CircleImageView avatar;
        TextView nameView;
        TextView specView;
        public MemberViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.item_mem_avatar);
            nameView = itemView.findViewById(R.id.item_mem_name);
            specView = itemView.findViewById(R.id.item_mem_spec);
        }
    }

}
