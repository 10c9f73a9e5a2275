/*
 * Plays one video in a JzvdStd player: the "path" extra is the video URL, and Glide loads the
 * "img" extra into the player's thumbnail view. Back presses and pausing both go through the
 * player's static controls.
 */
package com.ralteria.pes1.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.ralteria.pes1.R;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

//播放视频：path为视频地址，img为封面
public class BfspActivity extends AppCompatActivity {
    private JzvdStd jzvdStd;
    private TextView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bfsp);
        back = findViewById(R.id.bfsp_back);
        back.setOnClickListener(v -> finish());
        jzvdStd = findViewById(R.id.bfsp_video);
        jzvdStd.setUp(getIntent().getStringExtra("path"), "");
        Glide.with(this).load(getIntent().getStringExtra("img")).into(jzvdStd.thumbImageView);
    }

    @Override
    public void onBackPressed() {
        // Jzvd.backPress() returns true when the player handled the press itself, and then the
        // activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing on pause stops playback as soon as this screen is covered or left.
        Jzvd.releaseAllVideos();
    }
}
