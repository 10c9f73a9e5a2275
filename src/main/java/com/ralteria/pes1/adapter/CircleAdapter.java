/*
 * Shows a feed of posts in a RecyclerView, choosing a link, image or video row from each Yuanquan
 * item's type string, with a blank-layout row when the list is empty. getItemCount records the
 * item count in cout, and onCreateViewHolder then reads cout to choose between the no-data layout
 * and the post layouts. onBindViewHolder fills each row with author, time, text, likes and
 * comments, plus delete, like, comment, image-viewer and video-download actions. Changes go to
 * CirclePresenter, and delete also posts to the server. Who may delete or reply depends on the
 * stored "type", "uid", "jobTitle" and "jinyan" preferences.
 */
package com.ralteria.pes1.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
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
import com.ralteria.pes1.adapter.viewholder.URLViewHolder;
import com.ralteria.pes1.adapter.viewholder.VideoViewHolder;
import com.ralteria.pes1.bean.ActionItem;
import com.ralteria.pes1.bean.CommentConfig;
import com.ralteria.pes1.bean.User;
import com.ralteria.pes1.bean.Yuanquan;
import com.ralteria.pes1.mvp.presenter.CirclePresenter;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ralteria.pes1.widgets.CommentListView;
import com.ralteria.pes1.widgets.ExpandTextView;
import com.ralteria.pes1.widgets.MultiImageView;
import com.ralteria.pes1.widgets.PraiseListView;
import com.ralteria.pes1.widgets.SnsPopupWindow;
import com.ralteria.pes1.widgets.dialog.CommentDialog;
import com.ralteria.pes1.widgets.dialog.MyAlertDialog1;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CircleAdapter extends BaseRecycleViewAdapter {
    public static final int TYPE_HEAD = 0;
    private static final int TYPE_FOOTER = 5;
    private static final int STATE_DEACTIVED = 2;
    private static final int STATE_ACTIVED = 1;
    private static final int STATE_IDLE = 0;
    public static final int HEADVIEW_SIZE = 1;
    private FootViewHolder mLoadMoreItemHolder;
    private Context context;
    private CirclePresenter presenter;
    private int videoState = STATE_IDLE;
    /**
     * Item count saved by getItemCount; onCreateViewHolder reads it to decide whether to inflate
     * the no-data layout.
     */
    private int cout;
    /**
     * Latest "jinyan" preference string, re-read on bind and in each click handler. A comment tap
     * by anyone whose jobTitle doesn't match goes on only when this is "false".
     */
    String jinyan;
    int curPlayIndex = -1;
    /**
     * Both preference fields take the same getInstance() result; each method below reads through
     * one or the other.
     */
    AppSharedPreferences sharedPreferences1 = AppSharedPreferences.getInstance();
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    /**
     * Read once when the adapter is built. A value of 1 makes ownership checks use the uid fields;
     * any other value makes them use the hid fields.
     */
    int type = (int) sharedPreferences1.getParam("type", 0);

    public CircleAdapter(Context c) {
        this.context = c;

    }

    public void setCirclePresenter(CirclePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getItemCount() {
        // Side effect: later onCreateViewHolder calls read this count, so it must run before views
        // are created.
        cout = datas.size();
        return datas == null || datas.size() == 0 ? 0 : datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type strings map to rows: "1" is a link row, "2" or "3" an image row, "4" or "5" a
        // video row. Anything else gives 8, which onCreateViewHolder turns into an empty
        // placeholder holder.
        int dataItemCount = datas.size();
        if (dataItemCount > 0) {
            Yuanquan item = datas.get(position);
            if ("1".equals(item.getType())) {
                return CircleViewHolder.TYPE_URL;
            } else if ("2".equals(item.getType()) || "3".equals(item.getType())) {
                return CircleViewHolder.TYPE_IMAGE;
            } else if ("4".equals(item.getType()) || "5".equals(item.getType())) {
                return CircleViewHolder.TYPE_VIDEO;
            }
        }
        return 8;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // When the last getItemCount saw zero items, every row becomes the no-data layout wrapped
        // in a HeaderViewHolder, whatever viewType is asked for.
        if (cout == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.nodata_layout, parent, false);
            holder = new HeaderViewHolder(view);
        } else {
            // Both post layouts are inflated on each call, but only one is used: video rows take
            // adapter_circle_item1 and link and image rows take adapter_circle_item.
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.adapter_circle_item, parent, false);
            View videoView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.adapter_circle_item1, parent, false);

            if (viewType == CircleViewHolder.TYPE_URL) {
                holder = new URLViewHolder(view);
            } else if (viewType == CircleViewHolder.TYPE_IMAGE) {
                holder = new ImageViewHolder(view);
            } else if (viewType == CircleViewHolder.TYPE_VIDEO) {
                holder = new VideoViewHolder(videoView);
            } else {
                // Unknown view types get a bare View, so the row takes up space but shows nothing
                // and onBindViewHolder skips it.
                holder = new HeaderViewHolder(new View(parent.getContext()));
            }
            return holder;
        }
        return holder;
    }

    /*显示加载更多的布局*/
    public void showLoadMoreItem() {
        // Does nothing until a footer holder has been assigned. When it has, it changes visibility
        // only if the footer isn't already visible.
        if (mLoadMoreItemHolder == null) {
            return;
        }
        if (mLoadMoreItemHolder.itemView.getVisibility() != View.VISIBLE) {
            mLoadMoreItemHolder.itemView.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoadMoreItem() {
        // Same null guard as showLoadMoreItem; it sets GONE only if the footer isn't already GONE.
        if (mLoadMoreItemHolder == null) {
            return;
        }
        if (mLoadMoreItemHolder.itemView.getVisibility() != View.GONE) {
            mLoadMoreItemHolder.itemView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Only CircleViewHolder subclasses are bound, so the no-data and placeholder
        // HeaderViewHolder rows keep their inflated content.
        if (holder instanceof CircleViewHolder) {
            final CircleViewHolder circleHolder = (CircleViewHolder) holder;
            final Yuanquan circleItem = datas.get(position);
            final String circleId = circleItem.getCrid() + "";

            // The teacher nickname is used only when the user nickname is empty and the teacher
            // one is not. Otherwise the user nickname is used, even if it is empty.
            final String nickname = TextUtils.isEmpty(circleItem.getNickname()) && !TextUtils.isEmpty(circleItem.getTeacher_nickname())?   circleItem.getTeacher_nickname() : circleItem.getNickname();
            // Same fallback rule for the avatar: t_icon only when u_icon is empty and t_icon is
            // present.
            final String headImg = TextUtils.isEmpty(circleItem.getU_icon()) && !TextUtils.isEmpty(circleItem.getT_icon()) ? circleItem.getT_icon() : circleItem.getU_icon();
            final String content = circleItem.getContent();
            // getDate is turned into a string and parsed as epoch milliseconds, then formatted in
            // the device's default time zone. A value that isn't numeric throws
            // NumberFormatException here.
            final String circleTime = new SimpleDateFormat("yyyy 年 MM 月 dd 日 HH:mm ").format(new Date(Long.parseLong(String.valueOf(circleItem.getDate()))));
            final List<Yuanquan.LovesBean> favortDatas = circleItem.getLoves();
            final List<Yuanquan.CommentsBean> commentsDatas = circleItem.getComments();
            boolean hasFavort = circleItem.hasFavort();
            boolean hasComment = circleItem.hasComment();
            // If there is no avatar URL, the app logo is loaded so a recycled ImageView doesn't
            // keep the previous row's picture.
            if (headImg != null && !TextUtils.isEmpty(headImg)) {
                Glide.with(context).load(headImg).into(circleHolder.headIv);
            } else {
                Glide.with(context).load(R.drawable.app_logo).into(circleHolder.headIv);
            }
            circleHolder.nameTv.setText(nickname);
            circleHolder.timeTv.setText(circleTime);
            if (!TextUtils.isEmpty(content)) {

                // The expand state is restored from the item, and the listener writes changes back
                // to it. A recycled view then shows each post collapsed or expanded as the user
                // left it.
                circleHolder.contentTv.setExpand(circleItem.isExpand());
                circleHolder.contentTv.setExpandStatusListener(new ExpandTextView.ExpandStatusListener() {
                    @Override
                    public void statusChange(boolean isExpand) {
                        circleItem.setExpand(isExpand);
                    }
                });
                circleHolder.contentTv.setText(content);
            }
            circleHolder.contentTv.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);

            // A post is the current user's when the stored "uid" matches getUid (type 1) or getHid
            // (other types). Only then is the delete button shown.
            if (type == 1) {
                if ((int)sharedPreferences.getParam("uid",0) == circleItem.getUid()) {
                    circleHolder.deleteBtn.setVisibility(View.VISIBLE);
                }else {
                    circleHolder.deleteBtn.setVisibility(View.GONE);
                }
            }else {
                if ((int)sharedPreferences.getParam("uid",0) == circleItem.getHid()) {
                    circleHolder.deleteBtn.setVisibility(View.VISIBLE);
                }else {
                    circleHolder.deleteBtn.setVisibility(View.GONE);
                }
            }
            circleHolder.deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyAlertDialog1 dialog = new MyAlertDialog1(context).builder().setTitle("确认删除？")
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // With no presenter nothing happens, not even the server
                                    // request. Otherwise the post is first removed through the
                                    // presenter and then the delete is posted.
                                    if (presenter != null) {
                                        presenter.deleteCircle( circleId);
                                        RequestParams params = new RequestParams("http://server.example:8088/api/cc/delete");
                                        // Sends the stored token as a header and the post id as
                                        // "crid". If no token is stored, the header carries the
                                        // default "1".
                                        params.addHeader("token", (String) AppSharedPreferences.getInstance().getParam("token", "1"));
                                        params.addParameter("crid", circleId);
                                        x.http().post(params, new Callback.CommonCallback<String>() {
                                            @Override
                                            public void onSuccess(String result) {
                                                Log.e("66666666666666",result);
                                            }

                                            @Override
                                            public void onError(Throwable ex, boolean isOnCallback) {
                                                Log.e("77777777777777",ex.toString());
                                                // A failure only shows a toast. The post already
                                                // removed through the presenter is not restored
                                                // here.
                                                Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                                            }

                                            @Override
                                            public void onCancelled(CancelledException cex) {

                                            }

                                            @Override
                                            public void onFinished() {

                                            }
                                        });
                                    }
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                    dialog.show();

                }
            });
            // The like and comment area shows when either list has content. digLine, set further
            // down, shows only when both do.
            if (hasFavort || hasComment) {
                if (hasFavort) {//处理点赞列表
                    // The tap handler reads the liker's nickname and uid into locals and takes no
                    // further action with them.
                    circleHolder.praiseListView.setOnItemClickListener(new PraiseListView.OnItemClickListener() {
                        @Override
                        public void onClick(int position) {
                            String name = favortDatas.get(position).getNickname();
                            String userId = favortDatas.get(position).getUid() + "";
                        }
                    });
                    circleHolder.praiseListView.setDatas(favortDatas);
                    circleHolder.praiseListView.setVisibility(View.VISIBLE);
                } else {
                    circleHolder.praiseListView.setVisibility(View.GONE);
                }

                 // Refreshed before the listeners are attached; the comment tap handler re-reads
                 // it again on each tap.
                 jinyan = (String) sharedPreferences.getParam("jinyan", "");
                if (hasComment) {//处理评论列表
                    circleHolder.commentList.setOnItemClickListener(new CommentListView.OnItemClickListener() {
                        @Override
                        public void onItemClick(final int commentPosition) {
                            // Read at tap time, so a mute change made after binding takes effect
                            // without rebinding.
                            jinyan = (String) sharedPreferences.getParam("jinyan", "");
                            // Users whose jobTitle equals this value skip the jinyan check. The
                            // rest of the handler is the same as the jinyan branch below: tapping
                            // your own comment opens CommentDialog, and tapping another's starts a
                            // reply.
                            if (((String) sharedPreferences.getParam("jobTitle", "")).equals("园长")) {
                                Yuanquan.CommentsBean comment = commentsDatas.get(commentPosition);
                                if (type ==1) {
                                    // For type 1 the commenter is matched by from_uid; the else
                                    // branch matches by from_hid. A match opens CommentDialog with
                                    // the post's adapter position and crid.
                                    if ((int) sharedPreferences1.getParam("uid", 0) == comment.getFrom_uid()) {//如果是自己，将可以执行删除操作
                                        CommentDialog dialog = new CommentDialog(context, presenter, comment, position, circleItem.getCrid());
                                        dialog.show();
                                    } else {//评论他人
                                        if (presenter != null) {
                                            final AppSharedPreferences instance = AppSharedPreferences.getInstance();
                                            // Builds a REPLY config. The position is the post's
                                            // adapter position and commentPosition indexes into
                                            // commentsDatas, the same list passed to commentList.
                                            CommentConfig config = new CommentConfig();
                                            config.circlePosition = position;
                                            config.commentPosition = commentPosition;
                                            config.commentType = CommentConfig.Type.REPLY;
                                            // The reply target's display name is from_nickname
                                            // when the comment's role is "user", otherwise
                                            // from_teacher_nickname. The id is the current user's
                                            // stored uid, and the avatar is this post's headImg.
                                            if (commentsDatas.get(commentPosition).getRole().equals("user")) {
                                                config.replyUser = new User("" + instance.getParam("uid", 0), commentsDatas.get(commentPosition).getFrom_nickname(), headImg);
                                            }else {
                                                config.replyUser = new User("" + instance.getParam("uid", 0), commentsDatas.get(commentPosition).getFrom_teacher_nickname(), headImg);
                                            }
                                            presenter.showEditTextBody(config);
                                        }
                                    }
                                } else {
                                    if ((int) sharedPreferences1.getParam("uid", 0) == comment.getFrom_hid()) {//如果是自己，将可以执行删除操作
                                        CommentDialog dialog = new CommentDialog(context, presenter, comment, position, circleItem.getCrid());
                                        dialog.show();
                                    } else {//评论他人
                                        if (presenter != null) {
                                            final AppSharedPreferences instance = AppSharedPreferences.getInstance();
                                            CommentConfig config = new CommentConfig();
                                            config.circlePosition = position;
                                            config.commentPosition = commentPosition;
                                            config.commentType = CommentConfig.Type.REPLY;
                                            if (commentsDatas.get(commentPosition).getRole().equals("user")) {
                                                config.replyUser = new User("" + instance.getParam("uid", 0), commentsDatas.get(commentPosition).getFrom_nickname(), headImg);
                                            }else {
                                                config.replyUser = new User("" + instance.getParam("uid", 0), commentsDatas.get(commentPosition).getFrom_teacher_nickname(), headImg);
                                            }
                                            presenter.showEditTextBody(config);
                                        }
                                    }
                                }
                            } else {
                                // Only when the stored mute flag is exactly "false" do users
                                // without the matching jobTitle get the dialog or reply actions.
                                // Any other value, including the default "", makes the tap do
                                // nothing.
                                if (jinyan.equals("false")) {
                                    Yuanquan.CommentsBean comment = commentsDatas.get(commentPosition);
                                    if (type == 1) {
                                        if ((int) sharedPreferences1.getParam("uid", 0) == comment.getFrom_uid()) {//如果是自己，将可以执行删除操作
                                            CommentDialog dialog = new CommentDialog(context, presenter, comment, position, circleItem.getCrid());
                                            dialog.show();
                                        } else {//评论他人
                                            if (presenter != null) {
                                                final AppSharedPreferences instance = AppSharedPreferences.getInstance();
                                                CommentConfig config = new CommentConfig();
                                                config.circlePosition = position;
                                                config.commentPosition = commentPosition;
                                                config.commentType = CommentConfig.Type.REPLY;
                                                if (commentsDatas.get(commentPosition).getRole().equals("user")) {
                                                    config.replyUser = new User("" + instance.getParam("uid", 0), commentsDatas.get(commentPosition).getFrom_nickname(), headImg);
                                                }else {
                                                    config.replyUser = new User("" + instance.getParam("uid", 0), commentsDatas.get(commentPosition).getFrom_teacher_nickname(), headImg);
                                                }
                                                presenter.showEditTextBody(config);
                                            }
                                        }
                                    } else {
                                        if ((int) sharedPreferences1.getParam("uid", 0) == comment.getFrom_hid()) {//如果是自己，将可以执行删除操作
                                            CommentDialog dialog = new CommentDialog(context, presenter, comment, position, circleItem.getCrid());
                                            dialog.show();
                                        } else {//评论他人
                                            if (presenter != null) {
                                                final AppSharedPreferences instance = AppSharedPreferences.getInstance();
                                                CommentConfig config = new CommentConfig();
                                                config.circlePosition = position;
                                                config.commentPosition = commentPosition;
                                                config.commentType = CommentConfig.Type.REPLY;
                                                if (commentsDatas.get(commentPosition).getRole().equals("user")) {
                                                    config.replyUser = new User("" + instance.getParam("uid", 0), commentsDatas.get(commentPosition).getFrom_nickname(), headImg);
                                                }else {
                                                    config.replyUser = new User("" + instance.getParam("uid", 0), commentsDatas.get(commentPosition).getFrom_teacher_nickname(), headImg);
                                                }
                                                presenter.showEditTextBody(config);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    });

                    //长按出现删除选项
                    circleHolder.commentList.setOnItemLongClickListener(new CommentListView.OnItemLongClickListener() {
                        @Override
                        public void onItemLongClick(final int commentPosition) {

                            Yuanquan.CommentsBean comment = commentsDatas.get(commentPosition);
                            CommentDialog dialog = new CommentDialog(context, presenter, comment, position, circleItem.getCrid());
                            dialog.show();

                        }
                    });
                    // Data is set after both listeners, so the list is drawn with the current
                    // row's handlers.
                    circleHolder.commentList.setDatas(commentsDatas);
                    circleHolder.commentList.setVisibility(View.VISIBLE);
                } else {
                    circleHolder.commentList.setVisibility(View.GONE);
                }
                circleHolder.digCommentBody.setVisibility(View.VISIBLE);
            } else {
                circleHolder.digCommentBody.setVisibility(View.GONE);
            }

            circleHolder.digLine.setVisibility(hasFavort && hasComment ? View.VISIBLE : View.GONE);
            circleHolder.snsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup gets "false" as its mute flag for the matching jobTitle and the
                    // stored jinyan for everyone else, so the popup can decide which actions to
                    // offer.
                    jinyan = (String) sharedPreferences.getParam("jinyan", "");
                    SnsPopupWindow snsPopupWindow;
                    if (((String) sharedPreferences.getParam("jobTitle", "")).equals("园长")) {
                        snsPopupWindow = new SnsPopupWindow(context,"false");
                    }else {
                        snsPopupWindow = new SnsPopupWindow(context,jinyan);
                    }
                    // Two lookups find the current user's like on this post: one by stored
                    // "nikename", one by stored "uid". Both also receive type.
                    String curUserFavortId = circleItem.getCurUserFavortId("" + sharedPreferences.getParam("nikename",""),type);
                    String curUserFavortId1 = circleItem.getCurUserFavortId1("" + sharedPreferences.getParam("uid",0),type);
                    // For type 1 the post counts as already liked only when both lookups return an
                    // id. Other types rely on the uid lookup alone.
                    if (type == 1) {
                        if (!TextUtils.isEmpty(curUserFavortId) && !TextUtils.isEmpty(curUserFavortId1)) {//判断是否已经赞过
                            // The first action's title is what PopupItemClickListener checks
                            // later. Any title other than the like title makes a tap remove the
                            // like using the id passed to the listener.
                            snsPopupWindow.getmActionItems().get(0).mTitle = "取消";
                        } else {
                            snsPopupWindow.getmActionItems().get(0).mTitle = "赞";
                        }
                        snsPopupWindow.update();
                        // A new listener is made on each button press, so its 700 ms double-tap
                        // guard starts fresh for each popup.
                        snsPopupWindow.setmItemClickListener(new PopupItemClickListener(position, circleItem, curUserFavortId));
                    }else {
                        if (!TextUtils.isEmpty(curUserFavortId1)) {//判断是否已经赞过
                            snsPopupWindow.getmActionItems().get(0).mTitle = "取消";
                        } else {
                            snsPopupWindow.getmActionItems().get(0).mTitle = "赞";
                        }
                        snsPopupWindow.update();
                        snsPopupWindow.setmItemClickListener(new PopupItemClickListener(position, circleItem, curUserFavortId1));
                    }
                    snsPopupWindow.showPopupWindow(v);

                }
            });

            final int viewType = circleHolder.viewType;
            // Link rows get no extra binding; getContent is called and its result is not used.
            if (viewType == CircleViewHolder.TYPE_URL) {
                if (circleHolder instanceof URLViewHolder) {
                    circleItem.getContent();
                }
            } else if (viewType == CircleViewHolder.TYPE_IMAGE) {
                if (circleHolder instanceof ImageViewHolder) {
                    // Any playing Jzvd video is stopped before an image row is bound.
                    Jzvd.releaseAllVideos();
                    final List<String> photos = circleItem.getImg();
                    if (photos != null && photos.size() > 0) {
                        ImageViewHolder imageHolder = (ImageViewHolder) circleHolder;
                        imageHolder.multiImageView.setVisibility(View.VISIBLE);
                        // Thumbnails come from getSlt_img, but a tap opens ImagePagerActivity on
                        // the getImg list at the tapped index. The two lists are expected in the
                        // same order.
                        imageHolder.multiImageView.setList(circleItem.getSlt_img());
                        imageHolder.multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // The tapped thumbnail's measured size is passed to the pager as
                                // ImageSize.
                                ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(view.getMeasuredWidth(), view.getMeasuredHeight());
                                ImagePagerActivity.startImagePagerActivity(context, photos, position, imageSize);
                            }
                        });
                    } else {
                        ImageViewHolder imageHolder = (ImageViewHolder) circleHolder;
                        // Posts with no images hide the grid, so a recycled holder doesn't show
                        // another post's pictures.
                        imageHolder.multiImageView.setVisibility(View.GONE);
                    }
                }
            } else if (viewType == CircleViewHolder.TYPE_VIDEO) {

                if (circleHolder instanceof VideoViewHolder) {
                    // Releasing all videos on bind means a video row coming into view stops
                    // whatever was playing.
                    Jzvd.releaseAllVideos();
                    final VideoViewHolder videoHolders = (VideoViewHolder) circleHolder;

                    videoHolders.videoView.setHuancun(new Huancunlinsener() {
                        @Override
                        public void onItemClick() {
                            final ProgressDialog mProgressDialog = new ProgressDialog(context);
                            // Downloads go to the public Downloads folder with a name built from
                            // the current time, for example VID_ followed by date and time and
                            // ".mp4". setAutoRename lets the library pick another name if needed.
                            final String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + "VID_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".mp4";
                            // The original video URL is downloaded, not the proxy URL used for
                            // playback below.
                            RequestParams params = new RequestParams(circleItem.getVideo());
                            params.setSaveFilePath(path);
                            params.setAutoRename(true);
                            x.http().get(params, new Callback.ProgressCallback<File>() {
                                @Override
                                public void onWaiting() {

                                }

                                @Override
                                public void onStarted() {

                                }

                                @Override
                                public void onLoading(long total, long current, boolean isDownloading) {
                                    // The dialog is set up and shown on each progress callback.
                                    // The percentage is current*100/total, so 512 of 2048 bytes
                                    // gives 25, and an unknown total of 0 shows 0 and avoids
                                    // dividing by zero.
                                    mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);// 设置样式
                                    mProgressDialog.setMessage("正在下载中......");// 设置信息
                                    mProgressDialog.show();
                                    mProgressDialog.setMax(100);// 进度条最大限度
                                    mProgressDialog.setProgress(total > 0 ? (int) (current * 100 / total) : 0);// 当前进度
                                }

                                @Override
                                public void onSuccess(File result) {
                                    mProgressDialog.dismiss();
                                    Toast toast1;
                                    toast1 = Toast.makeText(context, "", Toast.LENGTH_SHORT);
                                    toast1.setText("视频已保存至"+result.getAbsolutePath());
                                    toast1.show();

                                    // A media-scan broadcast is sent so the saved file can appear
                                    // in gallery apps.
                                    galleryAddPic(result.getAbsolutePath());
                                }

                                @Override
                                public void onError(Throwable ex, boolean isOnCallback) {
                                    Log.e("视频下载11111",ex.toString());
                                    // Errors are logged and the dialog is closed, with no message
                                    // shown to the user.
                                    mProgressDialog.dismiss();
                                }

                                @Override
                                public void onCancelled(CancelledException cex) {
                                    mProgressDialog.dismiss();
                                }

                                @Override
                                public void onFinished() {
                                    // onFinished also closes the dialog, so every way out of the
                                    // download leaves it closed.
                                    mProgressDialog.dismiss();
                                }

                            });
                        }
                    });

                    // The context is cast to Activity, so this adapter must be built with an
                    // Activity. Player setup and the cover load are skipped once that Activity is
                    // finishing or destroyed.
                    if (!isDestroy((Activity)context)) {
                        // Playback goes through the application's proxy, which maps the video URL
                        // to a local proxy URL. The player gets that URL and an empty title.
                        String proxyUrl = MyApplication.getProxy(MyApplication.getContext()).getProxyUrl(circleItem.getVideo());
                        videoHolders.videoView.setUp(proxyUrl, "");

                        Glide.with(context).load(circleItem.getVideoCover()).into(videoHolders.videoView.thumbImageView);
                    }


                }
            }
        }
    }

    /**
     * Returns true for a null Activity, one that is finishing, or one that is destroyed. The
     * isDestroyed check runs only on API 17 and above, where the method exists.
     */
    public static boolean isDestroy(Activity mActivity) {
        if (mActivity== null ||mActivity.isFinishing()|| (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mActivity.isDestroyed())) {
            return true;
        } else {
            return false;
        }
    }

    /** 刷新图库 */
    private void galleryAddPic(String path) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(path);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }

    /**
     * 处理item的事件回调
     */
    private class PopupItemClickListener implements SnsPopupWindow.OnItemClickListener {
        private int mCirclePosition;
        /**
         * Id of the current user's existing like, possibly empty. deleteFavort uses it only when
         * the popup shows the remove title.
         */
        private String mFavorId;
        /**
         * Time of the last accepted like tap, used to ignore a second tap within 700 ms on this
         * popup.
         */
        private long mLasttime = 0;
        private Yuanquan mCircleItem;

        public PopupItemClickListener(int circlePosition, Yuanquan circleItem, String favorId) {
            this.mFavorId = favorId;
            this.mCirclePosition = circlePosition;
            this.mCircleItem = circleItem;
        }

        @Override
        public void onItemClick(ActionItem actionitem, int position) {
            switch (position) {
                case 0://点赞/取消
                    // Debounce: for example, taps at 1000 and 1500 ms run only the first. A tap at
                    // 1800 ms would run, since 800 ms is not below 700.
                    if (System.currentTimeMillis() - mLasttime < 700) {
                        return;
                    }
                    mLasttime = System.currentTimeMillis();
                    if (presenter != null) {
                        // Adding passes the whole data list with the post position. Removing
                        // passes the position and the stored like id. Without a presenter, neither
                        // happens.
                        if ("赞".equals(actionitem.mTitle.toString())) {
                            presenter.addFavort(mCirclePosition,datas);
                        } else {
                            presenter.deleteFavort(mCirclePosition, mFavorId);
                        }
                    }
                    break;
                case 1://评论
                    if (presenter != null) {
                        // A PUBLIC comment config sets only the post position; no comment position
                        // or reply user is needed.
                        CommentConfig config = new CommentConfig();
                        config.circlePosition = mCirclePosition;
                        config.commentType = CommentConfig.Type.PUBLIC;
                        presenter.showEditTextBody(config);
                    }
                    break;
                default:
                    break;
            }
        }


    }

    /**
     * Wraps both the no-data layout and the empty placeholder view used for unknown view types.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View headerView) {
            super(headerView);
        }


    }

    /**
     * Holder type for the load-more footer that showLoadMoreItem and hideLoadMoreItem toggle
     * through mLoadMoreItemHolder.
     */
    static class FootViewHolder extends RecyclerView.ViewHolder {

        public FootViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Only calls the base implementation; no attach-time behaviour is added.
        super.onViewAttachedToWindow(holder);
    }
}
