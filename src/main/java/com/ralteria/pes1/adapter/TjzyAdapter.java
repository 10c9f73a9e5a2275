/*
 * Binds a RecyclerView feed of Yuanquan posts, each with an avatar, name, formatted time,
 * expandable text and a delete button, plus pictures or a playable video depending on the post
 * type. getItemViewType maps the post's type string to a holder type. onCreateViewHolder picks the
 * holder and layout from that type and from the count cached by getItemCount. onBindViewHolder
 * fills the shared parts first and then switches on the holder's own viewType. Video rows stream
 * through the application's caching proxy and also offer a download into the public Downloads
 * folder, after which galleryAddPic asks the media scanner to index the saved file.
 */
package com.ralteria.pes1.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Huancunlinsener;
import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.ralteria.pes1.MyApplication;
import com.ralteria.pes1.R;
import com.ralteria.pes1.activity.ImagePagerActivity;
import com.ralteria.pes1.adapter.viewholder.CircleViewHolder;
import com.ralteria.pes1.adapter.viewholder.ImageViewHolder;
import com.ralteria.pes1.adapter.viewholder.ImageViewHolder1;
import com.ralteria.pes1.adapter.viewholder.URLViewHolder;
import com.ralteria.pes1.adapter.viewholder.VideoViewHolder;
import com.ralteria.pes1.adapter.viewholder.VideoViewHolder1;
import com.ralteria.pes1.bean.Yuanquan;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ralteria.pes1.widgets.ExpandTextView;
import com.ralteria.pes1.widgets.MultiImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class TjzyAdapter extends BaseRecycleViewAdapter {

    AppSharedPreferences sharedPreferences1 = AppSharedPreferences.getInstance();
    /**
     * type is read from shared preferences once, when the adapter is built, with a default of 0. A
     * later change to the stored value does not reach this instance. onBindViewHolder uses it to
     * decide which id field of a post is compared with the logged-in uid.
     */
    int type = (int) sharedPreferences1.getParam("type", 0);
    private Context context;
    /**
     * Item count cached by getItemCount; onCreateViewHolder reads it to choose the empty-state
     * layout, so it holds whatever the most recent getItemCount call saw.
     */
    private int cout;
    /**
     * Avatar URL of the post being bound; every bind overwrites it and uses it only within that
     * bind.
     */
    String headImg;
    public TjzyAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        cout = datas.size();
        return datas != null && datas.size() != 0 ? datas.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The type string maps as follows: "1" gives URL rows, "2" or "3" give image rows, and "4"
        // or "5" give video rows. Any other value, or an empty list, gives 8, which
        // onCreateViewHolder turns into an empty placeholder holder.
        if (datas.size() > 0) {
            Yuanquan circleItem = datas.get(position);
            if ("1".equals(circleItem.getType())) {
                return CircleViewHolder.TYPE_URL;
            } else if ("2".equals(circleItem.getType()) || "3".equals(circleItem.getType())) {
                return CircleViewHolder.TYPE_IMAGE;
            } else if ("4".equals(circleItem.getType()) || "5".equals(circleItem.getType())) {
                return CircleViewHolder.TYPE_VIDEO;
            }
        }
        return 8;
    }


    /**
     * 初始化viewHolder，针对不同的类型
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // When the last counted size was zero, the holder gets the no-data layout instead of a
        // post row.
        if (cout == 0) {
            View header = LayoutInflater.from(parent.getContext()).inflate(R.layout.nodata_layout, parent, false);
            holder = new HeaderViewHolder(header);
        } else {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Both row layouts are inflated on each call, but only the one handed to the chosen
            // holder is kept. URL and image holders take the first layout and video holders take
            // the second.
            View viewG = inflater.inflate(R.layout.adapter_ytjzy_item, parent, false);
            View viewG1 = inflater.inflate(R.layout.adapter_ytjzy_item1, parent, false);

            if (viewType == CircleViewHolder.TYPE_URL) {
                holder = new URLViewHolder(viewG);
            } else if (viewType == CircleViewHolder.TYPE_IMAGE) {
                holder = new ImageViewHolder1(viewG);
            } else if (viewType == CircleViewHolder.TYPE_VIDEO) {
                holder = new VideoViewHolder1(viewG1);
            } else {
                // Unknown view types get a bare View inside a HeaderViewHolder. onBindViewHolder
                // leaves it untouched because it is not a CircleViewHolder.
                holder = new HeaderViewHolder(new View(parent.getContext()));
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only CircleViewHolder instances are bound; HeaderViewHolder rows for the empty state or
        // unknown types stay as created.
        if (holder instanceof CircleViewHolder) {
            CircleViewHolder viewHolder = (CircleViewHolder) holder;

            final Yuanquan circleItem = datas.get(position);

            circleItem.getCrid();
            String name = circleItem.getNickname();
            // The teacher nickname is used only when the post has no nickname and the teacher one
            // is non-empty; otherwise the post nickname is shown, even if it is empty.
            if (TextUtils.isEmpty(name) && !TextUtils.isEmpty(circleItem.getTeacher_nickname())){
                name = circleItem.getTeacher_nickname();
            }
            headImg = circleItem.getU_icon();
            // The avatar falls back the same way: the teacher icon replaces the user icon only
            // when the user icon is empty and the teacher icon is not.
            if (TextUtils.isEmpty(headImg) && !TextUtils.isEmpty(circleItem.getT_icon())){
                headImg = circleItem.getT_icon();
            }
            String content = circleItem.getContent();

            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy 年 MM 月 dd 日 HH:mm ");
            // getDate is turned into a string, parsed as a long and read as epoch milliseconds,
            // then printed in local time with the year/month/day pattern. A value that does not
            // parse as a long throws NumberFormatException here.
            String circleTime = sdf1.format(new Date(Long.parseLong(String.valueOf(circleItem.getDate()))));



            circleItem.getLoves();
            circleItem.getComments();
            circleItem.hasFavort();
            circleItem.hasComment();

                // With no avatar URL after the fallback, the app logo is set, so a recycled holder
                // does not keep an earlier post's picture.
                if (!TextUtils.isEmpty(headImg)) {
                    Glide.with(context).load(headImg).into(viewHolder.headIv);
                } else {
                    viewHolder.headIv.setImageResource(R.drawable.app_logo);
                }
                viewHolder.nameTv.setText(name);
                viewHolder.timeTv.setText(circleTime);
            if (!TextUtils.isEmpty(content)) {
                // The expand state lives on the Yuanquan item, and the listener writes every
                // toggle back to it. A recycled holder therefore restores the same collapsed or
                // expanded text when this post is bound again.
                viewHolder.contentTv.setExpand(circleItem.isExpand());
                viewHolder.contentTv.setExpandStatusListener(new ExpandTextView.ExpandStatusListener() {
                    @Override
                    public void statusChange(boolean isExpand) {
                        circleItem.setExpand(isExpand);
                    }
                });
                viewHolder.contentTv.setText(content);

            }
            viewHolder.contentTv.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);



            //控制对view进行删除
            AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
            // With type 1 the stored uid is compared with the post's uid; otherwise it is compared
            // with the post's hid. The delete button is shown only on a match, and with no stored
            // uid the default 0 is compared.
            if (type == 1){
                int uid = (int) sharedPreferences.getParam("uid", 0);
                if (uid == circleItem.getUid()) {
                    viewHolder.deleteBtn.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.deleteBtn.setVisibility(View.GONE);
                }

            }else {
                int uid = (int) sharedPreferences.getParam("uid", 0);
                if (uid == circleItem.getHid()) {
                    viewHolder.deleteBtn.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.deleteBtn.setVisibility(View.GONE);
                }

            }




            //根据不同的viewType展示不同的内容布局
            switch (viewHolder.viewType) {
                // Switches on the holder's own viewType; each branch does its work only when the
                // holder is also an instance of the class checked inside it.
                case CircleViewHolder.TYPE_IMAGE:
                    if (viewHolder instanceof ImageViewHolder) {
                        // Stops any Jzvd video currently playing before this row shows another
                        // post.
                        Jzvd.releaseAllVideos();
                        final List photos = circleItem.getImg();
                        // A null or empty picture list hides the grid. Otherwise, tapping one
                        // picture opens ImagePagerActivity on the whole list at that index, sized
                        // from the tapped view's measured width and height.
                        if (photos != null && photos.size() > 0) {
                            ((ImageViewHolder) viewHolder).multiImageView.setVisibility(View.VISIBLE);
                            ((ImageViewHolder) viewHolder).multiImageView.setList(photos);
                            ((ImageViewHolder) viewHolder).multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(view.getMeasuredWidth(), view.getMeasuredHeight());
                                    ImagePagerActivity.startImagePagerActivity(context, photos, position, imageSize);
                                }
                            });
                        } else {
                            ((ImageViewHolder) viewHolder).multiImageView.setVisibility(View.GONE);
                        }
                    }
                    break;
                case CircleViewHolder.TYPE_URL:
                    if (viewHolder instanceof URLViewHolder) {
                        // URL rows show only the shared parts already bound above.
                        circleItem.getContent();
                    }
                    break;
                case CircleViewHolder.TYPE_VIDEO:
                    if (viewHolder instanceof VideoViewHolder) {
                        // As in the image branch, any playing video is released before the player
                        // is set up for this post.
                        Jzvd.releaseAllVideos();
                        ((VideoViewHolder) viewHolder).videoView.setHuancun(new Huancunlinsener() {
                            @Override
                            public void onItemClick() {
                                // This runs on each tap of the player's download action. Every tap
                                // creates a fresh progress dialog and a target path in the public
                                // Downloads folder, named VID_ followed by a yyyyMMdd_HHmmss
                                // timestamp and .mp4.
                                final ProgressDialog mProgressDialog = new ProgressDialog(context);
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
                                File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                                String fileName = file.getAbsolutePath() + File.separator
                                        + "VID_" + sdf.format(new java.util.Date()) + ".mp4";
                                //下载方法
                                RequestParams params = new RequestParams(circleItem.getVideo());
                                //设置下载地址
                                params.setSaveFilePath(fileName);
                                // With auto-rename on, the saved name can differ from fileName,
                                // which is why onSuccess reports the path of the returned File.
                                params.setAutoRename(true);
                                x.http().get(params, new Callback.ProgressCallback<File>() {
                                    //网络请求之前回调
                                    @Override
                                    public void onWaiting() {}

                                    //网络请求开始的时候回调
                                    @Override
                                    public void onStarted() {}

                                    //下载的时候不断回调的方法
                                    @Override
                                    public void onLoading(long total, long current, boolean isDownloading) {
                                        // This is called repeatedly during the download, and each
                                        // call reapplies the style and message and shows the
                                        // dialog. Sizes are cast to int and then divided down to
                                        // whole mebibytes, so 5,242,880 bytes gives 5 and anything
                                        // under 1,048,576 bytes gives 0.
                                        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                        mProgressDialog.setMessage("正在下载中......");
                                        mProgressDialog.show();
                                        mProgressDialog.setMax((int)total/1024/1024);
                                        mProgressDialog.setProgress((int)current/1024/1024);
                                    }

                                    //网络请求成功的时候回调
                                    @Override
                                    public void onSuccess(File result) {
                                        // On success the dialog closes, a toast shows the actual
                                        // saved path, and the file is handed to the media scanner
                                        // so gallery apps can list it.
                                        mProgressDialog.dismiss();
                                        Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
                                        toast.setText("视频已保存至" + result.getAbsolutePath());
                                        toast.show();
                                        galleryAddPic(result.getAbsolutePath());
                                    }

                                    //网络请求失败的时候回调
                                    @Override
                                    public void onError(Throwable ex, boolean isOnCallback) {
                                        Log.e("视频下载11111", ex.toString());
                                        // A failure is only logged; the dialog closes and the user
                                        // gets no message.
                                        mProgressDialog.dismiss();
                                    }

                                    //取消下载的时候分会的方法
                                    @Override
                                    public void onCancelled(CancelledException cex) {
                                        mProgressDialog.dismiss();
                                    }

                                    //网络请求完成之后会回调的方法
                                    @Override
                                    public void onFinished() {
                                        // onFinished follows success, error or cancel, so the
                                        // dismiss here covers every ending of the request.
                                        mProgressDialog.dismiss();

                                    }
                                });

                            }
                        });

                        //设置边缓存视频
                        String proxyUrl = MyApplication.getProxy(MyApplication.getContext()).getProxyUrl(circleItem.getVideo());
                        ((VideoViewHolder) viewHolder).videoView.setUp(proxyUrl,"");
                        // The cover image goes into the player's thumbnail view, which is what the
                        // row shows before playback starts.
                        Glide.with(context).load(circleItem.getVideoCover()).into(((VideoViewHolder) viewHolder).videoView.thumbImageView);
                    }

                    break;
            }

        }
    }

    private void galleryAddPic(String filePath) {
        // Builds a media-scanner broadcast carrying a file URI for the saved video and sends it
        // through the adapter's context.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(filePath);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }


    /**
     * Plain holder for the empty-state and placeholder rows; it has no fields and onBindViewHolder
     * never fills it.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder
    {

        public HeaderViewHolder(View itemView)
        {
            super(itemView);
        }

    }
}
