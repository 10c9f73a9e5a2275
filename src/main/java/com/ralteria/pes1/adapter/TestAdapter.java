/*
 * Feeds a list of image addresses to the soulplanet library's PlanetAdapter, turning each address
 * into a round avatar view. The library asks for the item count, a popularity value per position
 * and a view per position. getView loads the image with Glide, then sizes and pads the view before
 * handing it back.
 */
package com.ralteria.pes1.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralteria.pes1.R;
import com.ralteria.pes1.utils.GlideCircleTransform;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Random;

import me.haowen.soulplanet.adapter.PlanetAdapter;
import me.haowen.soulplanet.utils.SizeUtils;
import me.haowen.soulplanet.view.CircleImageView;

public class TestAdapter extends PlanetAdapter {
	Context context;
	private List<String> list;
	public TestAdapter(Context context, List<String> list) {
		this.list=list;
		this.context=context;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public int getPopularity(int position) {
		// Cycles from 0 through 9 with position and ignores the item itself, e.g. position 23
		// gives 3.
		return position % 10;
	}

	/**
	 * Left empty, so theme colour changes leave the avatar views unchanged.
	 */
	@Override
	public void onThemeColorChanged(View view, int themeColor) {
	}

	@Override
	public View getView(Context context, final int position, ViewGroup parent) {
		CircleImageView view = new CircleImageView(context);
		// Logs each address at error level on every getView call.
		Log.e("大头贴图片",list.get(position));
		// Glide loads asynchronously into the returned view. The placeholder shows until the image
		// arrives, the ALL strategy keeps both source and transformed data on disk, and
		// GlideCircleTransform crops the image round.
		Glide.with(context).load(list.get(position))//图片地址
				.diskCacheStrategy(DiskCacheStrategy.ALL)//硬盘缓存
				.placeholder(R.drawable.app_logo)//图片加载出来前，显示的图片
				.transform(new GlideCircleTransform(context))
				.into(view);
		// Sizes are written in dp and converted to pixels through SizeUtils.dp2px; the 20 dp top
		// padding pushes the image down inside its 80 by 100 dp box.
		int width = SizeUtils.dp2px(context, 80);
		int height = SizeUtils.dp2px(context, 100);
		int padding = SizeUtils.dp2px(context, 20);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
		view.setPadding(0, padding, 0, 0);
		view.setLayoutParams(params);
		return view;
	}
	private String getRandomNick() {
		Random r = new Random();
		int nickLen = r.nextInt(12) + 1;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < nickLen; i++) {
			sb.append(getRandomSingleCharacter());
		}
		return sb.toString();
	}

	// Builds a random GBK-encoded Chinese character from a high and a low byte
	private String getRandomSingleCharacter() {
		Random r = new Random();
		String str = "";
		int highPos, lowPos;
		highPos = 176 + Math.abs(r.nextInt(39));
		lowPos = 161 + Math.abs(r.nextInt(93));
		byte[] b = new byte[2];
		b[0] = Integer.valueOf(highPos).byteValue();
		b[1] = Integer.valueOf(lowPos).byteValue();
		try {
			str = new String(b, "GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return str;
	}
}
