/*
 * Fetches a single analysis record for the month given in the intent and the "nid" kept in shared
 * preferences, then fills a fixed grid of four rows. Each row has five per-period values, a total
 * and a tj value, making 28 text views bound in onCreate. Each row also gets a status icon picked
 * from a low, high or other label returned by the server. getdata runs once from onCreate; the
 * view lookups must happen before it, because the callback writes to those fields.
 */
package com.ralteria.pes1.activity;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.ralteria.pes1.R;
import com.ralteria.pes1.bean.Yjfx;
import com.ralteria.pes1.utils.AppSharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class YjfxActivity extends AppCompatActivity {

    private ImageView back;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    /**
     * Rows are named by prefix (rl, zf, ts, dbz); each holds the zao, zj, wu, wj and wan values
     * plus zong and tj.
     */
    private TextView rlzao, rlzj, rlwu, rlwj, rlwan, rlzong, rltj, zfzao, zfzj, zfwu, zfwj, zfwan, zfzong, zftj;
    private TextView tszao, tszj, tswu, tswj, tswan, tszong, tstj, dbzzao, dbzzj, dbzwu, dbzwj, dbzwan, dbzzong, dbztj;
    /**
     * Month sent with the request, taken from the intent's "date" extra.
     */
    String date;
    /**
     * Status icons, one per row, set only after a successful parse.
     */
    private ImageView rlzt, zfzt, tszt, dbzzt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Dark status bar icons apply only from API 23.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_yjfx);

        back = findViewById(R.id.yyfx_back);
        back.setOnClickListener(view -> finish());

        rlzt = findViewById(R.id.rlzt);
        zfzt = findViewById(R.id.zfzt);
        tszt = findViewById(R.id.tszt);
        dbzzt = findViewById(R.id.dbzzt);

        // Read before getdata below so the request carries the month.
        date = getIntent().getStringExtra("date");

        rlzao = findViewById(R.id.rlzao);
        rlzj = findViewById(R.id.rlzj);
        rlwu = findViewById(R.id.rlwu);
        rlwj = findViewById(R.id.rlwj);
        rlwan = findViewById(R.id.rlwan);
        zfzao = findViewById(R.id.zfzao);
        zfzj = findViewById(R.id.zfzj);
        zfwu = findViewById(R.id.zfwu);
        zfwj = findViewById(R.id.zfwj);
        zfwan = findViewById(R.id.zfwan);
        tszao = findViewById(R.id.tszao);
        tszj = findViewById(R.id.tszj);
        tswu = findViewById(R.id.tswu);
        tswj = findViewById(R.id.tswj);
        tswan = findViewById(R.id.tswan);
        dbzzao = findViewById(R.id.dbzzao);
        dbzzj = findViewById(R.id.dbzzj);
        dbzwu = findViewById(R.id.dbzwu);
        dbzwj = findViewById(R.id.dbzwj);
        dbzwan = findViewById(R.id.dbzwan);

        rlzong = findViewById(R.id.rlzong);
        rltj = findViewById(R.id.rltj);
        zfzong = findViewById(R.id.zfzong);
        zftj = findViewById(R.id.zftj);
        tszong = findViewById(R.id.tszong);
        tstj = findViewById(R.id.tstj);
        dbzzong = findViewById(R.id.dbzzong);
        dbztj = findViewById(R.id.dbztj);

        // Called last, once every view field is assigned, so the callback never writes to an
        // unbound view.
        getdata();


    }

    private void getdata() {
        // No loading dialog here; the grid stays at its layout defaults until the response
        // arrives.
        RequestParams params = new RequestParams("http://server.example:8088/api/rp/fenXi");
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        // Falls back to 0 when no "nid" has been stored.
        params.addParameter("nid", sharedPreferences.getParam("nid", 0));
        params.addParameter("date", date);

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e("一键分析", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // No status field is checked here; a missing "data" object throws
                    // JSONException, which is caught below and leaves the grid unchanged.
                    JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                    Yjfx yjfx = new Gson().fromJson(jsonObject1.toString(), Yjfx.class);

                    // Each value goes through String.valueOf, so a numeric field shows as its
                    // plain number, such as 12 or 3.5.
                    rlzao.setText(String.valueOf(yjfx.getZcrl()));
                    rlzj.setText(String.valueOf(yjfx.getZjrl()));
                    rlwu.setText(String.valueOf(yjfx.getWcrl()));
                    rlwj.setText(String.valueOf(yjfx.getWjrl()));
                    rlwan.setText(String.valueOf(yjfx.getWanrl()));
                    zfzao.setText(String.valueOf(yjfx.getZczf()));
                    zfzj.setText(String.valueOf(yjfx.getZjzf()));
                    zfwu.setText(String.valueOf(yjfx.getWczf()));
                    zfwj.setText(String.valueOf(yjfx.getWjzf()));
                    zfwan.setText(String.valueOf(yjfx.getWanzf()));
                    // The ts row is filled from the shhf getters, not getters named after ts.
                    tszao.setText(String.valueOf(yjfx.getZcshhf()));
                    tszj.setText(String.valueOf(yjfx.getZjshhf()));
                    tswu.setText(String.valueOf(yjfx.getWcshhf()));
                    tswj.setText(String.valueOf(yjfx.getWjshhf()));
                    tswan.setText(String.valueOf(yjfx.getWanshhf()));
                    dbzzao.setText(String.valueOf(yjfx.getZcdbz()));
                    dbzzj.setText(String.valueOf(yjfx.getZjdbz()));
                    dbzwu.setText(String.valueOf(yjfx.getWcdbz()));
                    dbzwj.setText(String.valueOf(yjfx.getWjdbz()));
                    dbzwan.setText(String.valueOf(yjfx.getWandbz()));

                    // Totals and tj values come straight from the server and are not computed from
                    // the five per-period values.
                    rlzong.setText(String.valueOf(yjfx.getZongrl()));
                    rltj.setText(String.valueOf(yjfx.getTjrl()));
                    zfzong.setText(String.valueOf(yjfx.getZongzf()));
                    zftj.setText(String.valueOf(yjfx.getTjzf()));
                    tszong.setText(String.valueOf(yjfx.getZongshhf()));
                    tstj.setText(String.valueOf(yjfx.getTjshhf()));
                    dbzzong.setText(String.valueOf(yjfx.getZongdbz()));
                    dbztj.setText(String.valueOf(yjfx.getTjdbz()));

                    // Only "low" and "high" map to their own icons; any other label falls through
                    // to the third icon.
                    if (yjfx.getR_zonggrl().equals("low")){
                        rlzt.setImageResource(R.drawable.yyd);
                    }else if (yjfx.getR_zonggrl().equals("high")){
                        rlzt.setImageResource(R.drawable.yyg);
                    }else {
                        rlzt.setImageResource(R.drawable.yyzc);
                    }

                    // The same three-way choice repeats for each row; the four checks are
                    // independent and can run in any order.
                    if (yjfx.getR_zongdbz().equals("low")){
                        dbzzt.setImageResource(R.drawable.yyd);
                    }else if (yjfx.getR_zongdbz().equals("high")){
                        dbzzt.setImageResource(R.drawable.yyg);
                    }else {
                        dbzzt.setImageResource(R.drawable.yyzc);
                    }

                    if (yjfx.getR_zongshhf().equals("low")){
                        tszt.setImageResource(R.drawable.yyd);
                    }else if (yjfx.getR_zongshhf().equals("high")){
                        tszt.setImageResource(R.drawable.yyg);
                    }else {
                        tszt.setImageResource(R.drawable.yyzc);
                    }

                    if (yjfx.getR_zongzf().equals("low")){
                        zfzt.setImageResource(R.drawable.yyd);
                    }else if (yjfx.getR_zongzf().equals("high")){
                        zfzt.setImageResource(R.drawable.yyg);
                    }else {
                        zfzt.setImageResource(R.drawable.yyzc);
                    }

                } catch (JSONException e) {
                    // A parse failure is only printed; icons and text set before the failure stay
                    // on screen.
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }
}
