/*
 * A RecyclerView adapter for personal works. Each row shows a title line and a wrap layout of
 * images loaded through Universal Image Loader. setItems swaps in a new list and refreshes the
 * view. onCreateViewHolder and onBindViewHolder hand off to createHolder and bindItem. Every image
 * view carries its URL as a tag, and the adapter itself is their click listener, opening
 * ImagePagerActivity with that single image.
 */
package com.neusoft.snap.yxy.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.artnchina.yanxiu.R;
import com.neusoft.libuicustom.SnapWrapLayout;
import com.neusoft.snap.activities.ImagePagerActivity;
import com.neusoft.snap.yxy.response.AttachmentModel;
import com.neusoft.snap.yxy.response.PersonalWorkItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 作品适配器
 */

public class PersonalWorkAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * The loader's shared singleton, reused for every image this adapter binds.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance(); // 图片加载

    private Context context;
    private LayoutInflater inflater;

    private List<PersonalWorkItem> items;

    private DisplayImageOptions displayOptions;

    public PersonalWorkAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);

        // Empty URIs and failed loads both show the small default person icon. Images are
        // downsampled by powers of two and cached in memory. Each view is cleared before loading
        // so a recycled row does not flash an old bitmap. RGB_565 uses two bytes per pixel instead
        // of four and drops alpha.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.icon_default_person_small)
                .showImageOnFail(R.drawable.icon_default_person_small)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    public PersonalWorkViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_personal_work, parent, false);
        return new PersonalWorkViewHolder(view);
    }

    /**
     * Only the reference is stored, not a copy, so later changes to the caller's list need another
     * notify.
     */
    public void setItems(List<PersonalWorkItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void bindItem(PersonalWorkViewHolder viewHolder, int position) {
        PersonalWorkItem item = items.get(position);
        viewHolder.titleView.setText("作品:" + item.getOpusName() + "  领域:" + item.getDictName());

        // 复用的 ViewHolder 中可能残留上一项的图片
        viewHolder.imageLayout.removeAllViews();
        for (AttachmentModel attachment : item.getUrls()) {
            ImageView img = new ImageView(context);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            img.setOnClickListener(this);
            // The tag carries the path that onClick reads back, since one listener serves every
            // image.
            img.setTag(attachment.getAttachmentPath());

            viewHolder.imageLayout.addView(img);

            imageLoader.displayImage(attachment.getAttachmentPath(), img, displayOptions);
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 while no list has been set, so the adapter can be attached before data
        // arrives.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onClick(View v) {
        String path = (String) v.getTag();
        // A null or empty path is ignored, so an image without a URL does nothing when tapped.
        if (!TextUtils.isEmpty(path)) {
            Intent intent = new Intent(context, ImagePagerActivity.class);
            // The viewer gets a one-element array at position 0. It shows only the tapped image,
            // not the other images in the same work.
            intent.putExtra("image_urls", new String[]{path});
            intent.putExtra("position", 0);
            context.startActivity(intent);
        }
    }

    class PersonalWorkViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        SnapWrapLayout imageLayout;

        public PersonalWorkViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.item_personal_work_title);
            imageLayout = itemView.findViewById(R.id.item_personal_work_img_layout);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder returns only PersonalWorkViewHolder instances.
        bindItem((PersonalWorkViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
