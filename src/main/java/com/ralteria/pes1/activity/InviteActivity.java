/*
 * Screen that shows six fixed family-relation avatar slots plus a member list, and sends
 * invitations by phone number. onCreate binds the views, paints the slots through initdata, then
 * wires the per-slot invite handlers in invite() and the list's layout manager; onResume, a
 * successful invite and the adapter's BackListener all re-run initdata. initdata resets every slot
 * to its default, fills the stored user's own slot, then fetches the member list and repaints each
 * member's slot through innitlogo. The visibility of each slot's badge image is shared state:
 * innitlogo hides it for a filled non-main slot, and the click handlers open an invite dialog only
 * while it is visible. Both invitehttp overloads post the same invite request and differ only in
 * where the relation text comes from.
 */
package com.ralteria.pes1.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.CyglAdapter1;
import com.ralteria.pes1.bean.Jiaren;
import com.ralteria.pes1.listener.BackListener;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ralteria.pes1.utils.GlideCircleTransform;
import com.ralteria.pes1.view.CircleImageView;
import com.ralteria.pes1.widgets.dialog.AlertInputDialog3;
import com.ralteria.pes1.widgets.dialog.AlertInputDialog5;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class InviteActivity extends AppCompatActivity {
    private CircleImageView bb;
    private CircleImageView yy;
    private CircleImageView wp;
    private CircleImageView wg;
    private CircleImageView mm;
    private CircleImageView nn;
    private ImageView logo_bb;
    private ImageView logo_mm;
    private ImageView logo_nn;
    private ImageView logo_wg;
    private ImageView logo_wp;
    private ImageView logo_yy;
    private TextView cygl;
    private RecyclerView listView;
    private ImageView yqjr_back;
    /**
     * Uptime in ms of the last start attempt seen by checkDoubleClick; paired with
     * mActivityJumpTag to find a repeat of the same target.
     */
    private long mClickTime;
    /**
     * Component class name, or the action when there is no component, of the last start attempt.
     */
    private String mActivityJumpTag;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    CyglAdapter1 adapter;
    private List<Jiaren> list;
    /**
     * Given to each new CyglAdapter1 so the list can ask this screen to reload everything through
     * initdata.
     */
    BackListener listener = new BackListener() {
        @Override
        public void bakc() {
            initdata();
        }
    };
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // Each start that goes through this overload is dropped when checkDoubleClick reports a
        // repeat.
        if(this.checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }

    }
    // Ignores a second start of the same target within 500 ms
    protected boolean checkDoubleClick(Intent intent) {
        // An intent with neither component nor action returns true early and does not update the
        // stored tag or time.
        boolean allowed = true;
        String className;
        if(intent.getComponent() != null) {
            className = intent.getComponent().getClassName();
        } else {
            if(intent.getAction() == null) {
                return allowed;
            }

            className = intent.getAction();
        }

        long now = SystemClock.uptimeMillis();
        // Example: a first start at uptime 1000 records 1000. The same target at 1400 gives 1000
        // >= 1400 - 500 = 900, so it is blocked. A different target, or the same one at 1600 (1000
        // < 1100), is allowed.
        if(className.equals(this.mActivityJumpTag) && this.mClickTime >= now - 500L) {
            allowed = false;
        }

        // The tag and time update even when the start is blocked. Taps on one target spaced under
        // 500 ms apart therefore keep being blocked, since each measures from the previous tap and
        // not from the last real start.
        this.mActivityJumpTag = className;
        this.mClickTime = now;
        return allowed;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// android 6.0以上设置状态栏字体颜色为黑色
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_invite);
        initView();
        // initdata runs here and again from onResume right after, so the member request goes out
        // twice when the screen first opens.
        initdata();
        invite();
        // The member-management text opens a dialog that collects both phone and relation; only
        // the positive button sends anything.
        cygl.setOnClickListener(v->{
            final AlertInputDialog5 dialog = new AlertInputDialog5(InviteActivity.this);
            dialog.builder();
            dialog.setTitle("请输入被邀请人信息");
            dialog.setPositiveButton("邀请", view -> {
                invitehttp(dialog);
            });
            dialog.setNegativeButton("取消", view -> {

            });
            dialog.show();
        });
        // Found after initdata has started its request; the response handler sets the adapter on
        // this field when the reply arrives.
        listView = findViewById(R.id.list_cygl);
        listView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        yqjr_back.setOnClickListener(v->{
            finish();
        });
    }

    private void initView() {
        bb = (CircleImageView) findViewById(R.id.bb);
        mm = (CircleImageView) findViewById(R.id.mm);
        yy = (CircleImageView) findViewById(R.id.yy);
        nn = (CircleImageView) findViewById(R.id.nn);
        wg = (CircleImageView) findViewById(R.id.wg);
        wp = (CircleImageView) findViewById(R.id.wp);
        logo_bb = (ImageView) findViewById(R.id.logo_bb);
        logo_mm = (ImageView) findViewById(R.id.logo_mm);
        logo_yy = (ImageView) findViewById(R.id.logo_yy);
        logo_nn = (ImageView) findViewById(R.id.logo_nn);
        logo_wg = (ImageView) findViewById(R.id.logo_wg);
        logo_wp = (ImageView) findViewById(R.id.logo_wp);
        cygl = (TextView) findViewById(R.id.cygl);
        yqjr_back = (ImageView) findViewById(R.id.yqjr_back) ;
    }

    @Override
    protected void onResume() {
        super.onResume();
        initdata();
    }

    /**
     * Rebuilds slot state from scratch on each call, so slots freed since the last fetch go back
     * to the invitable look.
     */
    private void initdata() {
        // Every badge is made visible and every avatar gets its default drawable first. innitlogo
        // only changes slots that match a relation, so stale pictures or hidden badges would
        // otherwise remain.
        logo_mm.setVisibility(View.VISIBLE);
        mm.setImageResource(R.drawable.mm);
        logo_bb.setVisibility(View.VISIBLE);
        bb.setImageResource(R.drawable.bb);
        logo_wp.setVisibility(View.VISIBLE);
        wp.setImageResource(R.drawable.wp);
        logo_wg.setVisibility(View.VISIBLE);
        wg.setImageResource(R.drawable.wg);
        logo_nn.setVisibility(View.VISIBLE);
        nn.setImageResource(R.drawable.nn);
        logo_yy.setVisibility(View.VISIBLE);
        yy.setImageResource(R.drawable.yy);
        // Defaults to "1" when nothing is stored. That matches none of the six relation strings,
        // so innitlogo then leaves every slot untouched.
        String relation = (String) sharedPreferences.getParam("relation", "1");
        Log.e("关系",relation);
        Intent intent = getIntent();
        // Avatar URL for the current user, passed in by whoever started this screen.
        String icon = intent.getStringExtra("url");
        Log.e("头像",icon);
        int isMain = (int) sharedPreferences.getParam("ismain", 0);
        // Paints the local user's own slot before the server list arrives, using the stored
        // relation and main flag.
        innitlogo(relation, icon, isMain);
        // GET with the stored token as a header and uid/sid as parameters, defaulting to "1" and 0
        // when absent.
        RequestParams params1 = new RequestParams("http://api.example:8088/api/user/memberlist");
        params1.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params1.addParameter("uid", sharedPreferences.getParam("uid", 0));
        params1.addParameter("sid", sharedPreferences.getParam("sid", 0));
        x.http().get(params1, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("刷新家人", result);
                try {
                    JSONObject jsonObject1 = new JSONObject(result);
                    JSONArray data= jsonObject1.getJSONArray("data");
                    Gson gson = new Gson();
                    // The "data" array is parsed by Gson into Jiaren objects; a missing or
                    // non-array "data" throws JSONException and lands in the catch below.
                    list = gson.fromJson(data.toString(), new TypeToken<List<Jiaren>>() {}.getType());
                    // Members are applied in list order, so when two share a relation the later
                    // one's icon and main flag win for that slot.
                    for (int i = 0; i < list.size(); i++) {
                        String relation1 = list.get(i).getRelation();
                        String icon1 = list.get(i).getIcon();
                        int isMain = list.get(i).getIs_main();
                        innitlogo(relation1, icon1, isMain);
                    }
                    // A new adapter is built on every refresh with the latest list and the reload
                    // listener.
                    adapter = new CyglAdapter1(InviteActivity.this, list,listener);
                    listView.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(InviteActivity.this, "获取家人列表失败", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network or server failures show the same toast as a bad response body.
                Toast.makeText(InviteActivity.this, "获取家人列表失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Maps one relation string to its avatar/badge pair; any string other than the six exact
     * matches changes nothing.
     */
    public void innitlogo(String relation, String icon, int isMain) {
        if (relation.equals("爸爸")) {
            // Glide loads the URL into a circular crop and falls back to the slot's default
            // drawable if loading fails.
            Glide.with(this).load(icon).transform(new GlideCircleTransform(this)).error(R.drawable.bb).into(bb);
            // A main member keeps the badge visible but swaps it to the gly image and marks the
            // avatar non-clickable. Any other member hides the badge, which the invite() handlers
            // read as "slot already filled".
            if (isMain == 1) {
                logo_bb.setImageResource(R.drawable.gly);
                bb.setClickable(false);
            } else {
                logo_bb.setVisibility(View.GONE);
            }
        } else if (relation.equals("妈妈")) {
            Glide.with(this).load(icon).transform(new GlideCircleTransform(this)).error(R.drawable.mm).into(mm);
            if (isMain == 1) {
                logo_mm.setImageResource(R.drawable.gly);
                mm.setClickable(false);
            } else {
                logo_mm.setVisibility(View.GONE);
            }
        } else if (relation.equals("爷爷")) {
            Glide.with(this).load(icon).transform(new GlideCircleTransform(this)).error(R.drawable.yy).into(yy);
            if (isMain == 1) {
                logo_yy.setImageResource(R.drawable.gly);
                yy.setClickable(false);
            } else {
                logo_yy.setVisibility(View.GONE);
            }
        } else if (relation.equals("奶奶")) {
            Glide.with(this).load(icon).transform(new GlideCircleTransform(this)).error(R.drawable.nn).into(nn);
            if (isMain == 1) {
                logo_nn.setImageResource(R.drawable.gly);
                nn.setClickable(false);
            } else {
                logo_nn.setVisibility(View.GONE);
            }
        } else if (relation.equals("外公")) {
            Glide.with(this).load(icon).transform(new GlideCircleTransform(this)).error(R.drawable.wg).into(wg);
            if (isMain == 1) {
                logo_wg.setImageResource(R.drawable.gly);
                wg.setClickable(false);
            } else {
                logo_wg.setVisibility(View.GONE);
            }
        } else if (relation.equals("外婆")) {
            Glide.with(this).load(icon).transform(new GlideCircleTransform(this)).error(R.drawable.wp).into(wp);
            if (isMain == 1) {
                logo_wp.setImageResource(R.drawable.gly);
                wp.setClickable(false);
            } else {
                logo_wp.setVisibility(View.GONE);
            }
        }
    }



    /**
     * Called from the six slot handlers with the slot's relation text; the phone number is read
     * from the dialog when the request is built.
     */
    public void invitehttp(String msg, final AlertInputDialog3 dialog) {
        RequestParams params2 = new RequestParams("http://api.example:8088/api/user/invite");
        params2.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params2.addParameter("uid", sharedPreferences.getParam("uid", 0));
        params2.addParameter("sid", sharedPreferences.getParam("sid", 0));
        String result = dialog.getResult();
        params2.addParameter("phone", result);
        params2.addParameter("relation", msg);
        // POST to the invite endpoint with token, uid, sid, phone and relation.
        x.http().post(params2, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.e("邀请家人", result);
                    JSONObject jsonObject1 = new JSONObject(result);
                    String success = jsonObject1.getString("status");
                    // Only status "success" counts as sent; it toasts and then re-runs initdata so
                    // the invited slot can repaint.
                    if (success.equals("success")) {
                        // The toast is created with empty text and then given its message with
                        // setText.
                        Toast toast = Toast.makeText(InviteActivity.this, "", Toast.LENGTH_SHORT);
                        toast.setText("邀请短信已发送至被邀请人手机，请提醒其注意查收");
                        toast.show();
                        initdata();
                    } else {
                        // On any other status, the message shown is read from data.errMsg, which
                        // must be a JSON object with that key or the catch below runs.
                        JSONObject data = (JSONObject) jsonObject1.get("data");
                        String errMsg = data.getString("errMsg");
                        Toast toast = Toast.makeText(InviteActivity.this, "", Toast.LENGTH_SHORT);
                        toast.setText(errMsg);
                        toast.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Unlike the other overload, a body that cannot be parsed here also shows a
                    // retry toast.
                    Toast.makeText(InviteActivity.this, "邀请失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Transport errors are only logged; the user sees no message.
                Log.e("邀请家人错误", ex.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });

    }
    /**
     * Used by the member-management dialog. Same request and reply handling as the overload above,
     * but the relation comes from dialog.getGuanxi().
     */
    public void invitehttp(final AlertInputDialog5 dialog) {
        RequestParams params2 = new RequestParams("http://api.example:8088/api/user/invite");
        params2.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params2.addParameter("uid", sharedPreferences.getParam("uid", 0));
        params2.addParameter("sid", sharedPreferences.getParam("sid", 0));
        String result = dialog.getResult();
        params2.addParameter("phone", result);
        params2.addParameter("relation", dialog.getGuanxi());
        x.http().post(params2, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.e("邀请家人", result);
                    JSONObject jsonObject1 = new JSONObject(result);
                    String success = jsonObject1.getString("status");
                    if (success.equals("success")) {
                        Toast toast = Toast.makeText(InviteActivity.this, "", Toast.LENGTH_SHORT);
                        toast.setText("邀请短信已发送至被邀请人手机，请提醒其注意查收");
                        toast.show();
                        initdata();
                    } else {
                        JSONObject data = (JSONObject) jsonObject1.get("data");
                        String errMsg = data.getString("errMsg");
                        Toast toast = Toast.makeText(InviteActivity.this, "", Toast.LENGTH_SHORT);
                        toast.setText(errMsg);
                        toast.show();
                    }
                } catch (JSONException e) {
                    // Parse failures here are only printed, with no toast.
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("邀请家人错误", ex.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });

    }

    /**
     * Each of the six slots opens a phone-number dialog fixed to its own relation text, but only
     * while the slot's badge is visible.
     */
    private void invite() {
        yy.setOnClickListener(v->{
            // View.VISIBLE is 0, so "0" means the badge is showing and the slot is open. After
            // innitlogo hides the badge, GONE (8) gives "8" and the tap does nothing.
            String s = logo_yy.getVisibility() + "";
            if (s.equals("0")) {
                final AlertInputDialog3 dialog = new AlertInputDialog3(InviteActivity.this);
                dialog.builder();
                dialog.setTitle("请输入被邀请人电话号码");
                // The relation sent is hard-coded per slot, so it always matches the slot that was
                // tapped.
                dialog.setPositiveButton("邀请", view -> {invitehttp("爷爷", dialog);});
                dialog.setNegativeButton("取消", view -> {});
                dialog.show();
            }
        });
        // Same gate and dialog as the other slots, with the relation "爸爸".
        bb.setOnClickListener((View view) -> {
            String s = logo_bb.getVisibility() + "";
            if (s.equals("0")) {
                final AlertInputDialog3 dialog = new AlertInputDialog3(InviteActivity.this);
                dialog.builder();
                dialog.setTitle("请输入被邀请人电话号码");
                dialog.setPositiveButton("邀请", view1 -> {invitehttp("爸爸", dialog);});
                dialog.setNegativeButton("取消", view12 -> {});
                dialog.show();
            }});

        // Same gate and dialog as the other slots, with the relation "妈妈".
        mm.setOnClickListener(v->{
            String s = logo_mm.getVisibility() + "";
            if (s.equals("0")) {
                final AlertInputDialog3 dialog = new AlertInputDialog3(InviteActivity.this);
                dialog.builder();
                dialog.setTitle("请输入被邀请人电话号码");
                dialog.setPositiveButton("邀请", view -> {invitehttp("妈妈", dialog);});
                dialog.setNegativeButton("取消", view -> {});
                dialog.show();
            }
        });
        // Same gate and dialog as the other slots, with the relation "奶奶".
        nn.setOnClickListener(v->{
            String s = logo_nn.getVisibility() + "";
            if (s.equals("0")) {
                final AlertInputDialog3 dialog = new AlertInputDialog3(InviteActivity.this);
                dialog.builder();
                dialog.setTitle("请输入被邀请人电话号码");
                dialog.setPositiveButton("邀请", view -> {invitehttp("奶奶", dialog);});
                dialog.setNegativeButton("取消", view -> {});
                dialog.show();
            }
        });
        // Same gate and dialog as the other slots, with the relation "外公".
        wg.setOnClickListener(v->{
            String s = logo_wg.getVisibility() + "";
            if (s.equals("0")) {
                final AlertInputDialog3 dialog = new AlertInputDialog3(InviteActivity.this);
                dialog.builder();
                dialog.setTitle("请输入被邀请人电话号码");
                dialog.setPositiveButton("邀请", view -> {invitehttp("外公", dialog);});
                dialog.setNegativeButton("取消", view -> {});
                dialog.show();
            }
        });
        // Same gate and dialog as the other slots, with the relation "外婆".
        wp.setOnClickListener(v->{
            String s = logo_wp.getVisibility() + "";
            if (s.equals("0")) {
                final AlertInputDialog3 dialog = new AlertInputDialog3(InviteActivity.this);
                dialog.builder();
                dialog.setTitle("请输入被邀请人电话号码");
                dialog.setPositiveButton("邀请", view -> {invitehttp("外婆", dialog);});
                dialog.setNegativeButton("取消", view -> {});
                dialog.show();
            }
        });
    }
}
