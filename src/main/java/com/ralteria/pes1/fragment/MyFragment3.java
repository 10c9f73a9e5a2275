/*
 * Implements the profile ("我的") tab. It reads the account `type`, job title and session values
 * from AppSharedPreferences, then shows or hides rows by role and wires each row to open an
 * activity. Profile data is fetched over xUtils HTTP: `initgeren` for type 1 and `initls` for type
 * 2. These run when the view is created, when the tab becomes visible and on pull-to-refresh.
 * `onResume` fetches the unread-notice count that drives the badge on `xxtz`. Changing the avatar
 * goes from a permission check, to an action sheet, to the camera or gallery, to a crop, and
 * finally to a multipart upload. The files `pictureFile` and `cropImageFile` carry state between
 * each `startActivityForResult` call and `onActivityResult`. The EventBus registration made in
 * `onCreateView` is released in `onDestroy`.
 */
package com.ralteria.pes1.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.libary.actionsheet.ActionSheetDialog;
import com.ralteria.pes1.R;
import com.ralteria.pes1.activity.GywmActivity;
import com.ralteria.pes1.activity.InviteActivity;
import com.ralteria.pes1.activity.JsrllrActivity;
import com.ralteria.pes1.activity.LoginActivity2;
import com.ralteria.pes1.activity.LsRllrActivity;
import com.ralteria.pes1.activity.MyBabyActivity;
import com.ralteria.pes1.activity.MyBabyrllrActivity;
import com.ralteria.pes1.activity.RllrActivity;
import com.ralteria.pes1.activity.WdqzActivity;
import com.ralteria.pes1.activity.XxtzActivity;
import com.ralteria.pes1.activity.YhfkActivity;
import com.ralteria.pes1.activity.YzrllrActivity;
import com.ralteria.pes1.activity.ZhglActivity;
import com.ralteria.pes1.bage.Badge;
import com.ralteria.pes1.bage.QBadgeView;
import com.ralteria.pes1.bean.FirstEvent;
import com.ralteria.pes1.bean.Grzx;
import com.ralteria.pes1.bean.GrzxLs;
import com.ralteria.pes1.bean.MyBaby;
import com.ralteria.pes1.bean.Nickuser;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ralteria.pes1.utils.CacheDataManager;
import com.ralteria.pes1.utils.FileUtil;
import com.ralteria.pes1.utils.FileUtils;
import com.ralteria.pes1.utils.GlideCircleTransform;
import com.ralteria.pes1.view.CircleImageView;
import com.ralteria.pes1.view.ToggleButton;
import com.ralteria.pes1.widgets.dialog.AlertInputDialog;
import com.ralteria.pes1.widgets.dialog.MyAlertDialog1;
import com.ralteria.pes1.widgets.dialog.MyAlertDialog2;
import com.ybao.pullrefreshview.layout.BaseHeaderView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.http.body.MultipartBody;
import org.xutils.x;

/**
 * The pull-refresh header calls back into `onRefresh` through `BaseHeaderView.OnRefreshListener`,
 * which reloads the profile for the current `type`.
 */
public class MyFragment3 extends Fragment implements BaseHeaderView.OnRefreshListener {
    private RelativeLayout rl_yhfk;//用户反馈
    private RelativeLayout rl_xgmm;//账户管理
    private RelativeLayout rljcgx;
    private RelativeLayout rl_rllr;//人脸录入
    TextView nc;
    private TextView edit_pn;//编辑班牌
    private RelativeLayout gywm, lxkf;
    private RelativeLayout relativeLayout;
    private RelativeLayout mybaby;//我的宝宝
    private ImageView xxtz;//消息通知
    private TextView jcgx;///检查更新
    private TextView phone;
    private CircleImageView circleImageView;
    /**
     * Crop output Uri. Only `cropRawPhoto` assigns it, under `mExtStorDir` with a timestamped
     * name.
     */
    private Uri mUriPath;
    /**
     * Target file of the most recent `crop` call. `onActivityResult` decodes it when
     * `CODE_RESULT_REQUEST` returns, and `setImageToHeadView` uploads it. It must therefore be
     * assigned before the crop activity is launched.
     */
    private File cropImageFile;
    /**
     * External storage root path, filled in `onCreateView`. `cropRawPhoto` builds its output path
     * from it.
     */
    private String mExtStorDir;
    /**
     * Output size for `cropRawPhoto`. `crop` passes a literal 480 instead of reading these fields.
     */
    private static int output_X = 480;
    private static int output_Y = 480;
    private static final String CROP_IMAGE_FILE_NAME = "bala_crop.jpg";//裁剪后生成的图片的名称
    /**
     * The three request codes are 160, 161 and 162. `onActivityResult` switches on them to know
     * which step of the avatar flow just finished.
     */
    private static final int CODE_GALLERY_REQUEST = 0xa0;//相册回传的ok码
    private static final int CODE_CAMERA_REQUEST = 0xa1;
    private static final int CODE_RESULT_REQUEST = 0xa2;//裁剪后图片回传的ok码
    /**
     * Unread-count badge. It is created lazily the first time `inittz` sees a positive count, then
     * reused and rebound on later counts.
     */
    Badge badges;
    /**
     * Action-sheet labels, added in this order by `showDefaultActionSheet`. The chosen index is
     * then mapped by `getFile`.
     */
    private String[] data = {"拍照", "相册"};
    BaseHeaderView headerView;
    private RelativeLayout wdqz;
    private RelativeLayout yqjr;
    private ImageView nick_edit;//修改昵称

    ToggleButton yyjykj;//园园禁言

    private Context context;
    /**
     * Account type read from preferences in `onCreateView`. A value of 1 selects the user
     * endpoints and the child-related rows. A value of 2 selects the teacher endpoints. Any other
     * value, including the default 0 before `onCreateView` has run, loads no profile.
     */
    int type;
    private static final String IMAGE_FILE_NAME = "temp_head_image.jpg";
    private int new_icon = 0xa3;
    /**
     * Request codes for `requestPermissions`, matched in `onRequestPermissionsResult`. A value of
     * 10 means the combined storage+camera request and 1 means read storage only.
     */
    private final int PERMISSION_READ_AND_CAMERA = 10;
    private final int PERMISSION_READ = 1;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    LinearLayout rl_yyjy;//园园禁言
    /**
     * Seeded from the cached "jobTitle" and replaced by `initls` when the server returns a
     * non-empty title. It decides which face-entry activity opens and whether the mute switch is
     * offered.
     */
    String jobtitle;//园长还是老师
    /**
     * Camera output file. It is set just before the capture intent starts and read back when
     * `CODE_CAMERA_REQUEST` returns.
     */
    File pictureFile;

    /**
     * Mirrors the "isShowYQ" preference. For type 2 it controls whether the `wdqz` row is visible.
     */
    boolean isyq;

    /**
     * No-argument constructor, which Android needs when it re-creates the fragment from saved
     * state.
     */
    public MyFragment3() {

    }

    /**
     * `SuppressLint` silences the lint rule against fragments with non-default constructors. It
     * only stores the supplied Context.
     */
    @SuppressLint("ValidFragment")
    public MyFragment3(Context context) {
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // The view is inflated without attaching, because the fragment manager adds the returned
        // view to `container` itself.
        view = inflater.inflate(R.layout.fg_content3, container, false);
        mExtStorDir = Environment.getExternalStorageDirectory().toString();
        // The preference is cast to `Integer`, so "type" must have been stored as an int, or the
        // cast throws.
        type = (Integer) sharedPreferences.getParam("type", 0);
        // `onCreateView` can run again on the same instance when the view is rebuilt. EventBus
        // throws if an already registered subscriber registers again, hence the guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        nc = (TextView) view.findViewById(R.id.tv_nc);
        phone = (TextView) view.findViewById(R.id.tv_phone);
        headerView = view.findViewById(R.id.header);
        headerView.setOnRefreshListener(this);
        rl_yyjy = (LinearLayout) view.findViewById(R.id.rl_yyjy);//园园禁言
        yyjykj = (ToggleButton) view.findViewById(R.id.yyjykj);
        jobtitle = (String) sharedPreferences.getParam("jobTitle", "");
        // The mute row appears only for type 2 accounts whose cached job title is exactly "园长".
        // Every other case hides it.
        if (type == 2) {
            if (jobtitle.equals("园长")) {
                rl_yyjy.setVisibility(View.VISIBLE);
                // The click only asks for confirmation. Confirm flips the switch through
                // `toggleOn`/`toggleOff`, and Cancel leaves it unchanged, so the server request is
                // driven from the toggle-change callback below.
                yyjykj.setOnClickListener(v -> {
                    if (!yyjykj.isToggleOn()) {
                        new MyAlertDialog1(getContext()).builder().setTitle("禁言以后家长端将不能进行园圈发布及评论，确定要禁言吗？").setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                yyjykj.toggleOn();
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
                    } else {
                        new MyAlertDialog1(getContext()).builder().setTitle("开放禁言以后家长端将可以发布园圈及评论，确定要开放禁言吗？").setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                yyjykj.toggleOff();
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
                    }
                });
                // Each reported state change sends the new mute flag to the server through `yyjy`.
                // `yyjy` reverts the switch if the request fails.
                yyjykj.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
                    @Override
                    public void onToggle(boolean on) {
                        if (on) {
                            yyjy(true);
                        } else {
                            yyjy(false);
                        }
                    }
                });
            } else {
                rl_yyjy.setVisibility(View.GONE);
            }
        } else {
            rl_yyjy.setVisibility(View.GONE);
        }
        // The cached value shows or hides `wdqz` immediately. `initls` later overwrites both the
        // preference and the visibility with the server's answer.
        isyq = (boolean) sharedPreferences.getParam("isShowYQ", false);
        wdqz = (RelativeLayout) view.findViewById(R.id.rl_wdqz);
        // Only type 2 sets visibility here, so other types keep whatever visibility the layout
        // declares.
        if (type == 2) {
            if (isyq) {
                wdqz.setVisibility(View.VISIBLE);
            } else {
                wdqz.setVisibility(View.GONE);
            }
        }
        rl_yhfk = (RelativeLayout) view.findViewById(R.id.rl_yhfk);
        rl_yhfk.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), YhfkActivity.class);
            getContext().startActivity(intent);
        });
        rl_rllr = (RelativeLayout) view.findViewById(R.id.rl_rllr);
        // For type 1 the stored "slist" decides the target. A single child opens `RllrActivity`
        // with that child's id, name, team, serial number, entry state, face data and entry date.
        // Several children open the picker `MyBabyrllrActivity`. An empty list does nothing.
        rl_rllr.setOnClickListener(v -> {
            if (type == 1) {
                List<MyBaby> list = (List<MyBaby>) sharedPreferences.getParam("slist", new ArrayList<MyBaby>());
                if (list.size() == 1) {
                    Intent intent = new Intent(getContext(), RllrActivity.class);
                    intent.putExtra("sid", list.get(0).getS_sid());
                    intent.putExtra("name", list.get(0).getS_name());
                    intent.putExtra("team", list.get(0).getTeam_name());
                    intent.putExtra("sn", list.get(0).getS_sn_number());
                    intent.putExtra("lrzt", list.get(0).isS_is_luru());
                    intent.putExtra("renlian", list.get(0).getS_renlian());
                    intent.putExtra("luru_date", list.get(0).getS_luru_date());
                    startActivity(intent);
                } else if (list.size() > 1) {
                    Intent intent = new Intent(getContext(), MyBabyrllrActivity.class);
                    intent.putExtra("uid", (int) sharedPreferences.getParam("uid", 0));
                    startActivity(intent);
                }
            } else {
                // Non-type-1 accounts pick the entry screen by job title: "园长", then "教师", with
                // any other title falling through to `LsRllrActivity`.
                if (jobtitle.equals("园长")) {
                    Intent intent = new Intent(getContext(), YzrllrActivity.class);
                    startActivity(intent);
                } else if (jobtitle.equals("教师")) {
                    Intent intent = new Intent(getContext(), JsrllrActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), LsRllrActivity.class);
                    startActivity(intent);
                }
            }
        });
        wdqz.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), WdqzActivity.class);
            startActivity(intent);
        });
        xxtz = (ImageView) view.findViewById(R.id.xxtz);
        xxtz.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), XxtzActivity.class);
            startActivity(intent);
        });
        rl_xgmm = (RelativeLayout) view.findViewById(R.id.rl_xgmm);
        rl_xgmm.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), ZhglActivity.class);
            startActivity(intent);
        });
        edit_pn = (TextView) view.findViewById(R.id.edit_pn);
        rljcgx = (RelativeLayout) view.findViewById(R.id.rl_jcgx);
        // This row performs no network check. It always shows the same "当前已是最新版本" dialog.
        rljcgx.setOnClickListener(v -> {
            new MyAlertDialog2(getContext()).builder().setTitle("").setMsg("当前已是最新版本")
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
        });
        yqjr = (RelativeLayout) view.findViewById(R.id.rl_yqjr);
        // The unconditional VISIBLE is immediately overridden by the type check, leaving the row
        // shown only for type 1.
        yqjr.setVisibility(View.VISIBLE);
        if (type == 1) {
            yqjr.setVisibility(View.VISIBLE);
        } else {
            yqjr.setVisibility(View.GONE);
        }
        yqjr.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), InviteActivity.class);
            // The invite screen receives the cached avatar URL under the "url" extra, or "" when
            // no icon has been saved yet.
            intent.putExtra("url", (String) sharedPreferences.getParam("icon", ""));
            startActivity(intent);
        });
        nick_edit = (ImageView) view.findViewById(R.id.nick_edit);
        nick_edit.setOnClickListener(v -> {
            AlertInputDialog dialog = new AlertInputDialog(getContext()).builder().setTitle("编辑昵称")
                    .setEditText("");
            dialog.setPositiveButton("确认", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 1 updates the user nickname keyed by "uid". Other types update the
                    // teacher name keyed by "hid", which takes the same stored "uid" value.
                    if (type == 1) {
                        RequestParams params = new RequestParams("http://app.example:8088/api/user/update");
                        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
                        params.addParameter("uid", sharedPreferences.getParam("uid", 0));
                        params.addParameter("nickname", dialog.getResult());
                        // An empty input shows a toast and returns before `dismiss` at the end of
                        // this handler, so the dialog stays open for another try.
                        if (TextUtils.isEmpty(dialog.getResult())) {
                            Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                            toast.setText("昵称不能为空");
                            toast.show();
                            return;
                        }
                        x.http().post(params, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                Log.e("修改昵称", result);
                                JSONObject json = null;
                                try {
                                    json = new JSONObject(result);
                                    String status = json.getString("status");
                                    // On success, "data" is parsed with Gson into `Nickuser`. The
                                    // nickname is cached under the key "nikename", the spelling
                                    // the logout code also removes, and shown in `nc`.
                                    if (status.equals("success")) {
                                        String data = json.getString("data");
                                        Gson gson  =new Gson();
                                        Nickuser nickuser  = gson.fromJson(data,Nickuser.class);
                                        sharedPreferences.saveParam("nikename", nickuser.getNickname());
                                        nc.setText(nickuser.getNickname());
                                    } else {
                                        Object data = json.get("data");
                                        // Only the exact error message "Token验证失败" ends the
                                        // session. It removes the session keys, opens the login
                                        // screen and finishes the host activity. Other failures
                                        // are ignored.
                                        if (((JSONObject) data).getString("errMsg").equals("Token验证失败")) {
                                            sharedPreferences.remove("code");
                                            sharedPreferences.remove("nikename");
                                            sharedPreferences.remove("token");
                                            sharedPreferences.remove("list");
                                            Intent intent = new Intent(getContext(), LoginActivity2.class);
                                            startActivity(intent);
                                            getActivity().finish();
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {

                            }

                            @Override
                            public void onCancelled(CancelledException cex) {

                            }

                            @Override
                            public void onFinished() {

                            }
                        });
                    } else {
                        RequestParams params = new RequestParams("http://app.example:8088/api/teacher/update");
                        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
                        params.addParameter("hid", sharedPreferences.getParam("uid", 0));
                        // Unlike the type 1 branch, this path sends the request without checking
                        // for an empty result.
                        params.addParameter("teacher_name", dialog.getResult());
                        x.http().post(params, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                Log.e("修改园丁昵称", result);
                                JSONObject json = null;
                                try {
                                    json = new JSONObject(result);
                                    String status = json.getString("status");
                                    if (status.equals("success")) {
                                        Object obj = json.get("data");
                                        String bname = ((JSONObject) obj).getString("team_name");
                                        String name = ((JSONObject) obj).getString("teacher_name");
                                        sharedPreferences.saveParam("teacher_name", name);
                                        // The header shows team name and teacher name joined by
                                        // one space. For example, team_name "Class 1" and
                                        // teacher_name "Lee" display as "Class 1 Lee".
                                        nc.setText(bname + " " + name);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {

                            }

                            @Override
                            public void onCancelled(CancelledException cex) {

                            }

                            @Override
                            public void onFinished() {

                            }
                        });
                    }
                    // The dialog closes as soon as the request is queued, and the response updates
                    // `nc` later from the callback.
                    dialog.dismiss();
                }
            });
            dialog.setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        });
        jcgx = (TextView) view.findViewById(R.id.tv_verson);
        try {
            // The label is "V" followed by the installed `versionName`, so "1.2.0" displays as
            // "V1.2.0". A lookup failure only logs and leaves the label unchanged.
            String versionName = getActivity().getApplicationContext().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
            jcgx.setText("V" + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("", e.getMessage());
        }
        mybaby = (RelativeLayout) view.findViewById(R.id.my_baby);
        // The child-list row is only for type 1 accounts.
        if (type == 1) {
            mybaby.setVisibility(View.VISIBLE);
        } else {
            mybaby.setVisibility(View.GONE);
        }
        mybaby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), MyBabyActivity.class);
                intent.putExtra("uid", (int) sharedPreferences.getParam("uid", 0));
                startActivity(intent);
            }
        });
        gywm = (RelativeLayout) view.findViewById(R.id.rl_gywm);
        gywm.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), GywmActivity.class);
            startActivity(intent);
        });
        relativeLayout = (RelativeLayout) view.findViewById(R.id.rl_tcdl);
        relativeLayout.setOnClickListener(v -> {
            // Confirming logout opens login, removes the session keys, clears the app cache and
            // finishes the host activity. The same key list is repeated in `initls`'s failure
            // branch, so both lists must change together.
            new MyAlertDialog1(getContext()).builder().setTitle("确认退出？").setPositiveButton("确认", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(getContext(), LoginActivity2.class);
                    startActivity(intent);
                    sharedPreferences.remove("code");
                    sharedPreferences.remove("nikename");
                    sharedPreferences.remove("teacher_name");
                    sharedPreferences.remove("token");
                    sharedPreferences.remove("list");
                    sharedPreferences.remove("icon");
                    sharedPreferences.remove("s_name");
                    sharedPreferences.remove("is_change");
                    sharedPreferences.remove("jobTitle");
                    sharedPreferences.remove("sid");
                    sharedPreferences.remove("uid");
                    sharedPreferences.remove("s_url");
                    sharedPreferences.remove("ismain");
                    sharedPreferences.remove("iswanshan");
                    CacheDataManager.clearAllCache(getContext());
                    getActivity().finish();
                }
            }).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }).show();
        });
        circleImageView = (CircleImageView) view.findViewById(R.id.drawee_img);
        // First profile load. Type 1 uses the user endpoint and type 2 the teacher endpoint.
        if (type == 1) {
            initgeren();
        } else if (type == 2) {
            initls();
        }
        circleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the avatar starts the permission chain. The action sheet only appears
                // once the needed permissions are granted.
                checkStoragePermission();
            }
        });
        return view;
    }

    /**
     * Sends the nursery-wide mute flag `b` as a GET with the cached "nid". A successful response
     * is only logged. On error the switch is put back to its state before the change: a failed
     * attempt to mute turns it off, and a failed unmute turns it on.
     */
    private void yyjy(boolean b) {
        RequestParams params = new RequestParams("http://app.example:8088//api/nursery/jinyan");
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("nid", sharedPreferences.getParam("nid", 0));
        params.addParameter("jinyan", b);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("禁言", result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("禁言错误", ex.toString());
                if (b) {
                    yyjykj.setToggleOff(false);
                } else {
                    yyjykj.setToggleOn(false);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Any `FirstEvent` whose message is "ok" finishes the host activity. Other messages are
     * ignored.
     */
    @Subscribe
    public void onEventMainThread(FirstEvent event) {
        if (event.getMsg().equals("ok")) {
            Log.e("修改密码后", "6666666");
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in `onCreateView`, so a destroyed fragment receives no
        // more events.
        EventBus.getDefault().unregister(this);
    }

    //fragment中可以看到该fragment就会调用
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // `type` is only set in `onCreateView`. If this hint arrives earlier, `type` is still 0
        // and nothing is loaded.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (type == 1) {
                initgeren();
            } else if (type == 2) {
                initls();
            }
        }
    }

    /**
     * Fetches the unread-notice count for the current nursery. Type 1 sends "uid", and other types
     * send "hid" with the same stored "uid" value.
     */
    private void inittz() {
        RequestParams params = new RequestParams("http://app.example:8088/api/notice/weiDu");
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("nid", sharedPreferences.getParam("nid", 0));
        if (type == 1) {
            params.addParameter("uid", sharedPreferences.getParam("uid", 0));
        } else {
            params.addParameter("hid", sharedPreferences.getParam("uid", 0));
        }
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("消息", result);
                JSONObject json = null;//未读消息数目
                try {
                    json = new JSONObject(result);
                    String status = json.getString("status");
                    if (status.equals("success")) {
                        int count = ((JSONObject) json.get("data")).getInt("count");
                        // A positive count binds the badge to the `xxtz` icon and shows the
                        // number, so a count of 3 shows "3". A count of zero detaches the badge
                        // view from its parent, and the next positive count binds it again.
                        if (count > 0) {
                            if (badges == null) {
                                badges = new QBadgeView(getActivity());
                            }
                            badges.bindTarget(xxtz);
                            badges.setBadgeNumber(count);
                            badges.setShowShadow(true);
                        } else {
                            if (badges != null) {
                                ViewGroup parent = (ViewGroup) ((QBadgeView) badges).getParent();
                                if (parent != null) {
                                    parent.removeView(((QBadgeView) badges));
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the notice screen refreshes the badge.
        inittz();
    }

    /**
     * Loads the teacher-side profile for the stored "uid" sent as "hid". It caches the returned
     * fields in preferences and updates the avatar, name, phone, mute switch and `wdqz` row.
     */
    private void initls() {
        RequestParams params = new RequestParams("http://app.example:8088/api/teacher/byHid");
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("hid", sharedPreferences.getParam("uid", 0));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The response can arrive after the fragment has left its activity. Returning here
                // avoids calling Glide and views without an activity.
                if (getActivity() == null) {
                    return;
                }
                JSONObject json = null;
                try {
                    Log.e("个人中心园丁", result);
                    json = new JSONObject(result);
                    String status = json.getString("status");
                    if (status.equals("success")) {
                        Object data = json.get("data");
                        Gson gson = new Gson();
                        GrzxLs lxgrzx = gson.fromJson(data.toString(), GrzxLs.class);
                        if (!TextUtils.isEmpty(lxgrzx.getIcon())) {
                            sharedPreferences.saveParam("icon", lxgrzx.getIcon());
                            // The avatar is drawn with a circular Glide transform, falling back to
                            // `tx_logo` if loading fails. The URL is also cached as "icon" for the
                            // invite screen.
                            Glide.with(getActivity()).load(lxgrzx.getIcon()).transform(new GlideCircleTransform(getContext())).error(R.drawable.tx_logo).into(circleImageView);
                        }

                        // Visibility of the mute row follows the server's job title. The switch is
                        // set from the "jinyan" string, which counts as on only when it equals
                        // "true".
                        if (!TextUtils.isEmpty(lxgrzx.getJobTitle())) {
                            if (lxgrzx.getJobTitle().equals("园长")) {
                                rl_yyjy.setVisibility(View.VISIBLE);
                                if (lxgrzx.getJinyan().equals("true")) {
                                    yyjykj.setToggleOn(false);
                                } else {
                                    yyjykj.setToggleOff(false);
                                }
                            } else {
                                rl_yyjy.setVisibility(View.GONE);
                            }
                        } else {
                            rl_yyjy.setVisibility(View.GONE);
                        }
                        if (!TextUtils.isEmpty(lxgrzx.getTeacher_nickname())) {
                            nc.setText(lxgrzx.getTeacher_nickname());
                            sharedPreferences.saveParam("teacher_nickname", lxgrzx.getTeacher_nickname());
                        }
                        if (!TextUtils.isEmpty(lxgrzx.getJobTitle())) {
                            sharedPreferences.saveParam("jobTitle", lxgrzx.getJobTitle());
                            jobtitle = lxgrzx.getJobTitle();
                        }
                        if (!TextUtils.isEmpty(lxgrzx.getName())) {
                            sharedPreferences.saveParam("rolename", lxgrzx.getName());
                        }
                        if (!TextUtils.isEmpty(lxgrzx.getTeam_name())) {
                            sharedPreferences.saveParam("team_name", lxgrzx.getTeam_name());
                        }
                        // Concatenating with "" gives a non-empty string for any tid, so "teamID"
                        // is written on every successful load.
                        if (!TextUtils.isEmpty(lxgrzx.getTid() + "")) {
                            sharedPreferences.saveParam("teamID", lxgrzx.getTid());
                        }
                        sharedPreferences.saveParam("isShowYQ", lxgrzx.isIsShowYQ());
                        isyq = lxgrzx.isIsShowYQ();
                        if (type == 2) {
                            if (isyq) {
                                wdqz.setVisibility(View.VISIBLE);
                            } else {
                                wdqz.setVisibility(View.GONE);
                            }
                        }
                        if (!TextUtils.isEmpty(lxgrzx.getPhone())) {
                            phone.setText(lxgrzx.getPhone());
                        }

                        sharedPreferences.saveParam("t_sn", lxgrzx.getSn_number());
                        sharedPreferences.saveParam("jinyan", lxgrzx.getJinyan());
                    } else {
                        Intent intent = new Intent(getContext(), LoginActivity2.class);
                        startActivity(intent);
                        sharedPreferences.remove("code");
                        sharedPreferences.remove("nikename");
                        sharedPreferences.remove("teacher_name");
                        sharedPreferences.remove("token");
                        sharedPreferences.remove("list");
                        sharedPreferences.remove("icon");
                        sharedPreferences.remove("s_name");
                        sharedPreferences.remove("is_change");
                        sharedPreferences.remove("jobTitle");
                        sharedPreferences.remove("sid");
                        sharedPreferences.remove("uid");
                        sharedPreferences.remove("s_url");
                        sharedPreferences.remove("ismain");
                        sharedPreferences.remove("iswanshan");
                        CacheDataManager.clearAllCache(getContext());
                        getActivity().finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("个人中心园丁错误", ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Loads the parent-side profile for the stored "uid" and "sid". Unlike `initls`, it reads
     * "data" without checking "status". "s_birthday" is saved even when empty, while icon,
     * nickname and phone are applied only when non-empty.
     */
    private void initgeren() {
        RequestParams params1 = new RequestParams("http://app.example:8088/api/user/byUid");
        params1.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params1.addParameter("uid", sharedPreferences.getParam("uid", 0));
        params1.addParameter("sid", sharedPreferences.getParam("sid", 0));
        x.http().get(params1, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (getActivity() == null) {
                    return;
                }
                JSONObject json = null;
                Log.e("个人中心家长", result);
                try {
                    json = new JSONObject(result);
                    Object data = json.get("data");
                    Gson gson = new Gson();
                    Grzx grzx = gson.fromJson(data.toString(), Grzx.class);
                    if (!TextUtils.isEmpty(grzx.getIcon())) {
                        sharedPreferences.saveParam("icon", grzx.getIcon());
                        Glide.with(getActivity()).load(grzx.getIcon()).transform(new GlideCircleTransform(getContext())).error(R.drawable.tx_logo).into(circleImageView);
                    }
                    if (!TextUtils.isEmpty(grzx.getNickname())) {
                        nc.setText(grzx.getNickname());
                    }
                    sharedPreferences.saveParam("s_birthday", grzx.getStudent_birthday());
                    if (!TextUtils.isEmpty(grzx.getPhone())) {
                        phone.setText(grzx.getPhone());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("个人中心家长错误", ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void showDefaultActionSheet() {
        // `setCanceledOnTouchOutside(true)` lets a tap outside close the sheet without choosing
        // anything. Each label in `data` gets one item, and each item forwards the index it
        // receives to `getFile`.
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(getContext()).builder();
        ActionSheetDialog cameracx = actionSheetDialog.setCancelable(false)
                .setCanceledOnTouchOutside(true);
        for (int i = 0; i < data.length; i++) {
            cameracx.addSheetItem(data[i], ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            getFile(which);
                        }
                    });
        }
        cameracx.show();
    }

    private void getFile(int i) {
        // Index 1 opens the camera and index 2 the gallery. Any other index does nothing.
        switch (i) {
            case 1:
                //跳转摄像头
                choseHeadImageFromCameraCapture();
                break;
            case 2:
                //跳转相册
                choseHeadImageFromGallery();
                break;
        }
    }

    private void choseHeadImageFromGallery() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Android 11+ scoped based storage 选择照片
            Intent intentToPickPic = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intentToPickPic, CODE_GALLERY_REQUEST);
        } else {
            Intent intentFromGallery = new Intent(Intent.ACTION_GET_CONTENT);
            intentFromGallery.setType("image/*"); // 设置文件类型
            Intent.createChooser(intentFromGallery, null);
            startActivityForResult(intentFromGallery, CODE_GALLERY_REQUEST);
        }
    }

    private void choseHeadImageFromCameraCapture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Each capture gets its own "<millis>.jpg" under the app's root path. The file is created
        // before the camera is launched.
        pictureFile = new File(FileUtil.createRootPath(getActivity()) + "/" + System.currentTimeMillis() + ".jpg");                // 确保文件夹路径存在
        FileUtil.createFile(pictureFile);
        // The camera receives a content Uri from FileProvider. Its authority string must match the
        // provider declared in the manifest, or `getUriForFile` throws.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getActivity(), "com.ralteria.pes1.fileProvider", pictureFile));
        startActivityForResult(intent, CODE_CAMERA_REQUEST);
    }

    /**
     * Turns a file path into a MediaStore image Uri for the crop intent. An existing row whose
     * DATA equals the path gives ".../images/media/<id>", so id 42 becomes ".../images/media/42".
     * If there is no row but the file exists, a row with that path is inserted and its Uri
     * returned. A missing file returns null.
     */
    public Uri getImageContentUri(File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            cursor.close();
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                if (cursor != null) {
                    cursor.close();
                }
                return getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        //用户没有进行有效的设置操作，返回
        if (resultCode == getActivity().RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case CODE_GALLERY_REQUEST:
                // Gallery result: `FileUtils` resolves the picked Uri to a file path, and that
                // path is sent to `crop`.
                Log.e("相册选择后返回", FileUtils.getPath(getContext(), data.getData()));
                crop(FileUtils.getPath(getContext(), data.getData()));
                break;
            case CODE_CAMERA_REQUEST:
                File file = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME);
                // Camera result: the photo was written to `pictureFile`, which is set when the
                // capture started, so its path is what gets cropped.
                crop(pictureFile.getAbsolutePath());
                break;
            case CODE_RESULT_REQUEST:
                Log.e("相册选择后返回裁剪完成", cropImageFile.getPath());
                // Crop result: the image is read from `cropImageFile`, not from the returned
                // intent, because `crop` asks for "return-data" false. A file that fails to decode
                // skips the upload.
                Bitmap bitmap = BitmapFactory.decodeFile(cropImageFile.getPath());
                if (bitmap == null) {
                    break;
                }
                Log.e("相册选择后返回裁剪完成bitmap", bitmap.toString() + data);
                setImageToHeadView(data, bitmap);
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void checkStoragePermission() {
        // Only the CAMERA grant is tested here. When it is missing, storage write, camera and
        // storage read are requested together under code 10. When it is present, the read
        // permission is checked next.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // 如果没有获得授权，则申请授权
            requestPermissions(new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE},
                    PERMISSION_READ_AND_CAMERA);
        } else {

            // 已经获得授权，可以打开相机
            checkReadPermission();
        }
    }

    /**
     * Second step of the chain: asks for storage read under code 1 if it is denied, otherwise
     * opens the action sheet.
     */
    private void checkReadPermission() {
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_DENIED) {
            requestPermissions(new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE
            }, PERMISSION_READ);
        } else {
            showDefaultActionSheet();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_READ:
                // `grantResults` can be empty if the request was interrupted, so the length is
                // checked before reading index 0.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission Granted
                    showDefaultActionSheet();
                }
                break;
            case PERMISSION_READ_AND_CAMERA:
                // Index 1 is CAMERA because of the order in the request array. The sheet opens
                // whenever the camera is granted, whatever the storage answers. Otherwise a toast
                // is shown and the app's system settings page opens.
                if (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    showDefaultActionSheet();
                    Log.e("请求拍照成功", "12222222222222222");
                } else {
                    Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setText("拍照权限未开通");
                    toast.show();
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", getContext().getApplicationContext().getPackageName(), null));
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Launches the system crop activity on the given file path. A new timestamped `cropImageFile`
     * is created for each call. The crop is 1:1 at 480×480 JPEG, is written to that file through
     * `EXTRA_OUTPUT` and returns under `CODE_RESULT_REQUEST`.
     */
    private void crop(String fileLoadUri) {
        cropImageFile = new File(FileUtil.createRootPath(getActivity()) + "/" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent("com.android.camera.action.CROP");
        // The crop activity receives a MediaStore content Uri rather than the raw path. A null
        // from `getImageContentUri` reaches here when the source file does not exist.
        intent.setDataAndType(getImageContentUri(new File(fileLoadUri)), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 480);
        intent.putExtra("outputY", 480);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropImageFile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, CODE_RESULT_REQUEST);

    }

    /**
     * Variant of `crop` that takes an existing Uri. It uses `output_X`/`output_Y`, asks for the
     * data in the result, and writes to "<millis>bala_crop.jpg" under `mExtStorDir`, recording
     * that target in `mUriPath`.
     */
    public void cropRawPhoto(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");

        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", output_X);
        intent.putExtra("outputY", output_Y);
        intent.putExtra("return-data", true);
        String fileName = System.currentTimeMillis() + CROP_IMAGE_FILE_NAME;
        mUriPath = Uri.parse("file://" + new File(mExtStorDir, fileName).getAbsolutePath());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mUriPath);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, CODE_RESULT_REQUEST);
    }

    /**
     * Uploads `cropImageFile` as the multipart part "file" and shows the decoded bitmap in the
     * avatar view right away, before the server replies. The branch is chosen from the stored
     * "type": type 1 posts with "uid", and other types post with "hid".
     */
    private void setImageToHeadView(Intent intent, Bitmap bitmap) {
        try {
            System.currentTimeMillis();
            List<KeyValue> params = new ArrayList<>();
            KeyValue user = new KeyValue("file", cropImageFile);
            params.add(user);
            if ((int) sharedPreferences.getParam("type", 0) == 1) {
                RequestParams entity = new RequestParams("http://app.example:8088/api/user/upload");
                entity.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
                entity.addParameter("uid", sharedPreferences.getParam("uid", 0));
                entity.setRequestBody(new MultipartBody(params, "UTF-8")); //设置参数
                entity.setMultipart(true); //设置请求体内容可以被分割
                // The connect timeout is 120 × 1000 = 120000 ms, two minutes.
                entity.setConnectTimeout(120 * 1000);
                x.http().post(entity, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Log.e("544312343131364344343", result);
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(result);
                            // The upload reply's "data" value is the new avatar URL. It is cached
                            // as "icon" so the invite screen and later loads see it.
                            String icon = jsonObject.get("data").toString();
                            sharedPreferences.saveParam("icon", icon);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean b) {
                        Log.e("544312343131364344343", ex.toString());
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            } else {
                RequestParams entity = new RequestParams("http://app.example:8088/api/teacher/upload");
                entity.setMultipart(true); //MultipartBody参数一定要登录该项
                entity.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
                entity.addParameter("hid", sharedPreferences.getParam("uid", 0));
                entity.setRequestBody(new MultipartBody(params, "UTF-8")); //设置参数
                entity.setMultipart(true); //设置请求体内容可以被分割
                entity.setConnectTimeout(120 * 1000);
                x.http().post(entity, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(result);
                            String icon = jsonObject.get("data").toString();
                            sharedPreferences.saveParam("icon", icon);
                            // For teacher accounts, the uploaded URL is also written to the
                            // teacher profile through `upicon`.
                            upicon(icon);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.e("园丁头像上传成功", result);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        Log.e("园丁头像上传失败", ex.toString());
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }
            circleImageView.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the uploaded avatar URL on the teacher record identified by the stored "uid" sent as
     * "hid". The reply is only logged, and errors are not reported.
     */
    private void upicon(String icon) {
        RequestParams params = new RequestParams("http://app.example:8088/api/teacher/update");
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("icon", icon);
        params.addParameter("hid", sharedPreferences.getParam("uid", 0));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("更新园丁头像", result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * True only when external storage is in the `MEDIA_MOUNTED` state.
     */
    public static boolean hasSdcard() {
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shrinks a bitmap whose JPEG encoding at quality 100 exceeds 1000 KB. Each side is divided by
     * the square root of the overshoot ratio so that the area drops by that ratio. For example,
     * 4000 KB at 4000×3000 gives a ratio of 4, a square root of 2, and a result of 2000×1500.
     * Bitmaps at or under the limit are returned unchanged.
     */
    private Bitmap imageZoom(Bitmap bitmap) {
        //图片允许最大空间 单位：KB
        double maxSize = 1000.00;
        //将bitmap放至数组中，意在bitmap的大小（与实际读取的原文件要大）
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] b = baos.toByteArray();
        //将字节换成KB
        double mid = b.length / 1024;
        //判断bitmap占用空间是否大于允许最大空间  如果大于则压缩 小于则不压缩
        if (mid > maxSize) {
            //获取bitmap大小 是允许最大大小的多少倍
            double i = mid / maxSize;
            Bitmap newBitmap = zoomImage(bitmap, bitmap.getWidth() / Math.sqrt(i),
                    bitmap.getHeight() / Math.sqrt(i));
            return newBitmap;
        } else {
            return bitmap;
        }
    }

    /**
     * Rescales a bitmap to the requested size with a Matrix and a filtered `createBitmap`. For
     * example, a 4000-pixel-wide source asked for 2000 uses a scale of 0.5. Width and height scale
     * independently, so an unequal request changes the aspect ratio.
     */
    public static Bitmap zoomImage(Bitmap bgimage, double newWidth,
                                   double newHeight) {
        // 获取这个图片的宽和高
        float width = bgimage.getWidth();
        float height = bgimage.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 计算宽高缩放率
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width,
                (int) height, matrix, true);
        return bitmap;
    }

    @Override
    public void onRefresh(BaseHeaderView view) {
        // After 500 ms the profile reload is started and the header stops at once. The refresh
        // animation therefore ends before the response arrives, and the view fills in when the
        // callback runs.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (type == 1) {
                    initgeren();
                } else if (type == 2) {
                    initls();
                }
                headerView.stopRefresh();
            }
        }, 500);
    }

}
