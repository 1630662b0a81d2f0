/*
 * Feeds a ListView with blog rows, each showing the first image, the title, the topics joined by
 * spaces and the creation time as a day/month/year date. The adapter keeps its own list, whose
 * contents setBlogs replaces before redrawing. viewType, fixed in the constructor, picks the row
 * layout: 2 uses item_blog_research and every other value uses item_blog, so both layouts need the
 * same four view ids. Images load through the shared ImageLoader with one set of display options
 * built once per adapter.
 */
package com.neusoft.snap.yxy.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.artnchina.yanxiu.R;
import com.neusoft.nmaf.utils.DateUtils;
import com.neusoft.nmaf.utils.StringUtils;
import com.neusoft.snap.yxy.response.Blog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class BlogAdapter extends BaseAdapter {
    private Context context;
    private List<Blog> blogs;
    private DisplayImageOptions imageOptions;
    /**
     * Every row of one adapter uses the same layout, so a recycled view fits any position.
     */
    private int viewType;

    public BlogAdapter(Context context, int viewType) {
        this.context = context;
        this.viewType = viewType;
        blogs = new ArrayList<>();

        // The same placeholder stands in while loading, on failure and for an empty url; images
        // are held in memory, downsampled by powers of two and decoded as RGB_565 at two bytes per
        // pixel.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.official_acount_msg_default_big)
                .showImageOnFail(R.drawable.official_acount_msg_default_big)
                .showImageOnLoading(R.drawable.official_acount_msg_default_big)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Copies the given items rather than keeping the caller's list, so later changes there show
     * only after another setBlogs call; the argument must not be null.
     */
    public void setBlogs(List<Blog> blogs) {
        if(this.blogs != null){
            this.blogs.clear();
            this.blogs.addAll(blogs);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return blogs.size();
    }

    @Override
    public Object getItem(int i) {
        return blogs.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final Blog blog = blogs.get(i);
        final BlogViewHolder holder;
        // A new row is inflated only when there is no view to recycle; its holder goes into the
        // tag so reused rows skip the findViewById calls.
        if (view == null) {
            if(viewType == 0 || viewType == 1){
                view = LayoutInflater.from(context).inflate(R.layout.item_blog, null);
            } else if(viewType == 2){
                view = LayoutInflater.from(context).inflate(R.layout.item_blog_research, null);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.item_blog, null);
            }

            holder = new BlogViewHolder();
            holder.picture = view.findViewById(R.id.item_blog_picture_iv);
            holder.title = view.findViewById(R.id.item_blog_title_tv);
            holder.topic = view.findViewById(R.id.item_blog_topic_tv);
            holder.time = view.findViewById(R.id.item_blog_time_tv);

            view.setTag(holder);
        } else {
            holder = (BlogViewHolder) view.getTag();
        }

        //load image
        String imageUrl = "";
        // Only the first of the blog's image urls is used.
        List<String> images = blog.getImgUrl();
        if (images != null && images.size() > 0) {
            imageUrl = images.get(0);
        }
        // resetViewBeforeLoading clears a recycled row's old picture before the new one arrives.
        ImageLoader.getInstance().displayImage(imageUrl, holder.picture, imageOptions);

        holder.title.setText(blog.getTitle());
        holder.topic.setText(StringUtils.join(blog.getTopics(), " ", ""));
        // createTime is converted to a Long before formatting: two-digit day first, then month,
        // then the four-digit year.
        holder.time.setText(DateUtils.formatDate(Long.valueOf(blog.getCreateTime()), "dd/MM/yyyy"));

        return view;
    }

    class BlogViewHolder {
        ImageView picture;
        TextView title;
        TextView topic;
        TextView time;
    }
}
