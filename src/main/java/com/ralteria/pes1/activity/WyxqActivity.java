/*
 * Shows one medication request passed in through the intent and lets the user withdraw it or,
 * while it is still pending, edit and resubmit it. onCreate fills the views and two image grids
 * from the Wysq: one grid holds the request's own images, which are editable, and the other holds
 * the images in getWyImg, which are read-only. A request whose isStatus is true gets a read-only
 * layout; otherwise the edit toggle and the send button are shown. Resubmitting runs upimg first,
 * which uploads new images and builds scimgurl, and then upwy, which posts the form. scwy posts
 * the withdrawal.
 */
package com.ralteria.pes1.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.listener.DialogUIDateTimeSaveListener;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralteria.pes1.FullyGridLayoutManager;
import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.GridImageAdapter1;
import com.ralteria.pes1.adapter.GridImageAdapter2;
import com.ralteria.pes1.bean.Wysq;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ralteria.pes1.utils.GlideEngine;
import com.ralteria.pes1.view.LoadingDialog1;
import com.ralteria.pes1.widgets.dialog.MyAlertDialog1;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.http.body.MultipartBody;
import org.xutils.x;

/**
 * 喂药详情
 */
public class WyxqActivity extends AppCompatActivity {
	/**
	 * recyclerView shows selectList through adapter and can change; recyclerView1 shows
	 * selectList1 through adapter1 and is never edited here.
	 */
	private RecyclerView recyclerView,recyclerView1;
	GridImageAdapter2 adapter;
	private GridImageAdapter1 adapter1;
	/**
	 * One limit shared by both grids and by the gallery picker.
	 */
	private int maxSelectNum = 5;
	private TextView wzp, wyls, fyzt, wyxs, py, edit_wy;
	private Button send;
	LinearLayout wy_layout, wylssj_layout;
	/**
	 * Comma-separated image list built by upimg and read by upwy, so it is only valid once upimg's
	 * upload has succeeded.
	 */
	private String scimgurl = "";
	AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();

	private int themeId;
	private List<LocalMedia> selectList = new ArrayList<>();
	private List<LocalMedia> selectList1 = new ArrayList<>();
	private TextView lswysj;
	/**
	 * Created on each submit click and dismissed by whichever upload or update callback ends the
	 * flow. It stays null if only a withdrawal is made.
	 */
	LoadingDialog1 loadingDialog;
	private ImageView back;
	Wysq wysq;
	EditText yfsm, beizhu_wy;
	TextView wysj;
	/**
	 * Reads the Wysq extra before any view is filled, because every later step reads from it.
	 */
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			Window window = getWindow();
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
		setContentView(R.layout.activity_wyxq);
		back = (ImageView) findViewById(R.id.wyxq_back);
		back.setOnClickListener(v -> finish());
		edit_wy = findViewById(R.id.edit_wy);
		wysq = getIntent().getParcelableExtra("wysq");
		recyclerView = findViewById(R.id.recycler);
		recyclerView1 = findViewById(R.id.recycler1);
		// Touching the image grid hides the soft keyboard. Returning false leaves the touch
		// unconsumed, so item clicks still reach the adapter.
		recyclerView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(arg0.getWindowToken(), 0);
				return false;
			}
		});
		wzp = findViewById(R.id.wzp);
		wyls = findViewById(R.id.wyls);
		fyzt = findViewById(R.id.fyzt);
		wyxs = findViewById(R.id.wyxs);
		py = findViewById(R.id.py);
		send = findViewById(R.id.wycx_send);
		String tname = (String) sharedPreferences.getParam("tname", "");
		String s_name = (String) sharedPreferences.getParam("s_name", "");
		wy_layout = findViewById(R.id.wy_layout);
		wylssj_layout = findViewById(R.id.wylssj_layout);
		wyxs.setText(tname + " " + s_name);//喂药显示
		lswysj = findViewById(R.id.lswysj);
		yfsm = (EditText) findViewById(R.id.yfsm);
		wysj = findViewById(R.id.wysj);
		// The date picker opens preset to one minute after now, and the chosen string replaces the
		// field text. The picker can only open while wysj is clickable.
		wysj.setOnClickListener(v -> DialogUIUtils.showDatePick(WyxqActivity.this, Gravity.BOTTOM, "选择日期", System.currentTimeMillis() + 60000, 2, 0, new DialogUIDateTimeSaveListener() {
			@Override
			public void onSaveSelectedDate(int i, String selectedDate, String endDate) {
				wysj.setText(selectedDate);
			}
		}).show());
		wysj.setText(wysq.getWyDate());
		yfsm.setText(wysq.getShm());
		beizhu_wy = (EditText) findViewById(R.id.beizhu_wy);
		beizhu_wy.setText(wysq.getBz());
		setEditTextInhibitInputSpeChat(yfsm);
		setEditTextInhibitInputSpeChat(beizhu_wy);
		// This must come after setOnClickListener above, because Android makes a view clickable
		// when a click listener is set. Without it the date picker would open before the user
		// pressed edit.
		wysj.setClickable(false);
		yfsm.setEnabled(false);
		beizhu_wy.setEnabled(false);
		// Keeps the disabled fields in black text, the same colour used after a cancelled edit.
		yfsm.setTextColor(Color.parseColor("#000000"));
		beizhu_wy.setTextColor(Color.parseColor("#000000"));
		// Turns every stored image path into a LocalMedia tagged image/jpeg, so a tap on it always
		// takes the image-preview branch of the item listeners.
		for (int i = 0; i < wysq.getImg().size(); i++) {
			selectList.add(new LocalMedia(wysq.getImg().get(i), 0, 2, "image/jpeg"));
		}
		for (int i = 0; i < wysq.getWyImg().size(); i++) {
			selectList1.add(new LocalMedia(wysq.getWyImg().get(i), 0, 2, "image/jpeg"));
		}
		// A request with status true is shown as done: it names the teacher and the time, and it
		// hides both the edit toggle and the send button. A pending request hides wy_layout and
		// offers edit and send instead.
		if (wysq.isStatus()) {
			fyzt.setText("已服药");
			if (!TextUtils.isEmpty(wysq.getPy())) {
				py.setText(wysq.getPy());


			}
			// wzp is shown only when the request has no images in selectList1.
			if (selectList1.size() > 0) {
				wzp.setVisibility(View.GONE);
			} else {
				wzp.setVisibility(View.VISIBLE);
			}
			edit_wy.setVisibility(View.GONE);
			wyls.setText(wysq.getTeacher_name());
			lswysj.setText(wysq.getWyDate());
			send.setVisibility(View.GONE);
		} else {
			edit_wy.setVisibility(View.VISIBLE);
			fyzt.setText("等待服药");
			wy_layout.setVisibility(View.GONE);
			send.setVisibility(View.VISIBLE);

		}

		// Toggles on the button's own label. Entering edit mode unlocks the date, instructions and
		// note and relabels send to "提交". Leaving it restores every field and the image list from
		// wysq, which throws away unsaved changes and picker results, and relabels send to "撤销申请".
		// This depends on adapter being assigned later in onCreate, which is before any click can
		// arrive.
		edit_wy.setOnClickListener(v -> {
			if (edit_wy.getText().toString().equals("编辑")) {
				wysj.setClickable(true);
				edit_wy.setText("取消");
				yfsm.setEnabled(true);
				beizhu_wy.setEnabled(true);
				send.setText("提交");
				adapter.setxs();
				adapter.notifyDataSetChanged();
			} else {
				wysj.setClickable(false);
				edit_wy.setText("编辑");
				yfsm.setText(wysq.getShm());
				beizhu_wy.setText(wysq.getBz());
				yfsm.setEnabled(false);
				beizhu_wy.setEnabled(false);
				yfsm.setTextColor(Color.parseColor("#000000"));
				beizhu_wy.setTextColor(Color.parseColor("#000000"));

				// Clears and refills the list object that adapter currently holds, because
				// onActivityResult may have swapped selectList for a new list.
				selectList.clear();
				for (int i = 0; i < wysq.getImg().size(); i++) {
					selectList.add(new LocalMedia(wysq.getImg().get(i), 0, 2, "image/jpeg"));
				}
				adapter.setList(selectList);
				adapter.setyc();
				adapter.notifyDataSetChanged();
				send.setText("撤销申请");
			}

		});
		// Both grids use four columns. Only adapter gets the add-picture listener, and only
		// adapter gets setyc at start.
		FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(manager);
		adapter = new GridImageAdapter2(this, onAddPicClickListener);
		adapter.setyc();
		adapter.setList(selectList);
		adapter.setSelectMax(maxSelectNum);
		themeId = R.style.picture_default_style;
		recyclerView.setAdapter(adapter);

		FullyGridLayoutManager manager1 = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
		recyclerView1.setLayoutManager(manager1);
		adapter1 = new GridImageAdapter1(this);
		adapter1.setList(selectList1);
		adapter1.setSelectMax(maxSelectNum);
		themeId = R.style.picture_default_style;
		recyclerView1.setAdapter(adapter1);
		adapter.setOnItemClickListener(new GridImageAdapter2.OnItemClickListener() {
			@Override
			public void onItemClick(int position, View v) {
				// Reads the selectList field at click time, so after a pick the preview uses the
				// list returned by the picker.
				if (selectList.size() > 0) {
					LocalMedia media = selectList.get(position);
					int mimeType = PictureMimeType.getMimeType(media.getMimeType());
					switch (mimeType) {
						case PictureConfig.TYPE_IMAGE:
							// 预览图片
							PictureSelector.create(WyxqActivity.this).themeStyle(themeId).loadImageEngine(GlideEngine.createGlideEngine()).isNotPreviewDownload(true).openExternalPreview(position, selectList);
							break;
						case PictureConfig.TYPE_VIDEO:
							// 预览视频
							PictureSelector.create(WyxqActivity.this).externalPictureVideo(media.getPath());
							break;
						case PictureConfig.TYPE_AUDIO:
							// 预览音频
							PictureSelector.create(WyxqActivity.this).externalPictureAudio(media.getPath());
							break;
					}
				}
			}
		});

		adapter1.setOnItemClickListener(new GridImageAdapter1.OnItemClickListener() {
			@Override
			public void onItemClick(int position, View v) {
				if (selectList1.size() > 0) {
					LocalMedia media = selectList1.get(position);
					int mimeType = PictureMimeType.getMimeType(media.getMimeType());
					switch (mimeType) {
						case PictureConfig.TYPE_IMAGE:
							// 预览图片
							PictureSelector.create(WyxqActivity.this).themeStyle(themeId).loadImageEngine(GlideEngine.createGlideEngine()).isNotPreviewDownload(true).openExternalPreview(position, selectList1);
							break;
						case PictureConfig.TYPE_VIDEO:
							// 预览视频
							PictureSelector.create(WyxqActivity.this).externalPictureVideo(media.getPath());
							break;
						case PictureConfig.TYPE_AUDIO:
							// 预览音频
							PictureSelector.create(WyxqActivity.this).externalPictureAudio(media.getPath());
							break;
					}
				}
			}
		});
		// Send has two jobs, chosen by its label. "撤销申请" asks for confirmation and then calls
		// scwy, and the negative button only closes the dialog. Any other label validates the form
		// and starts the upload.
		send.setOnClickListener(v -> {
			if (send.getText().toString().equals("撤销申请")) {
				final MyAlertDialog1 alertDialog1 = new MyAlertDialog1(WyxqActivity.this).builder();
				alertDialog1.setTitle("确认要撤销该次请假吗？").setPositiveButton("确认", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						scwy();
					}
				}).setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				}).show();
			} else {
				// The checks run in order: date, then instructions, then at least one image. Only
				// the first failing check shows a toast.
				if (TextUtils.isEmpty(wysj.getText())) {
					Toast toast = Toast.makeText(WyxqActivity.this, "", Toast.LENGTH_SHORT);
					toast.setText("请输入喂药时间");
					toast.show();
				} else if (TextUtils.isEmpty(yfsm.getText())) {
					Toast toast = Toast.makeText(WyxqActivity.this, "", Toast.LENGTH_SHORT);
					toast.setText("请输入用药说明");
					toast.show();
				} else if (selectList.size() == 0) {
					Toast toast = Toast.makeText(WyxqActivity.this, "", Toast.LENGTH_SHORT);
					toast.setText("请上传药品图片");
					toast.show();
				} else {
					// The dialog stays up until upimg or upwy reports an outcome.
					loadingDialog = new LoadingDialog1(WyxqActivity.this);
					loadingDialog.setMessage("提交中");
					loadingDialog.show();
					upimg();
				}
			}
		});
	}

	/***
	 * 限制输入表情
	 */
	public void setEditTextInhibitInputSpeChat(EditText editText) {
		InputFilter emojiFilter = new InputFilter() {
			Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
					Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

				Matcher emojiMatcher = emoji.matcher(source);
				// If any matched character appears in the inserted text, the whole insertion is
				// dropped by returning "", not just the matching characters.
				if (emojiMatcher.find()) {
					Toast toast = Toast.makeText(WyxqActivity.this, "", Toast.LENGTH_SHORT);
					toast.setText("不支持输入表情");
					toast.show();
					return "";
				}
				// Returning null keeps the input as typed.
				return null;
			}
		};

		// setFilters replaces the whole filter array, so any filters set in the layout no longer
		// apply to this field.
		editText.setFilters(new InputFilter[]{emojiFilter});
	}

	/***
	 * 上传图片
	 */
	private void upimg() {
		// Reset on every call so that a retry does not repeat paths from an earlier attempt.
		scimgurl = "";
		RequestParams params = new RequestParams("http://api.example:8088/api/wy/upload");
		params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
		List<KeyValue> list = new ArrayList<>();
		for (int i = 0; i < selectList.size(); i++) {
			// An item with no compress path is treated as already on the server, and its path is
			// copied into scimgurl with a trailing comma. Compressed items from the picker are
			// sent as "file" parts instead. For example, two stored images and one new one give
			// "a,b," before the server's data is appended.
			if (TextUtils.isEmpty(selectList.get(i).getCompressPath())) {
				scimgurl = scimgurl + selectList.get(i).getPath() + ",";
			} else {
				list.add(new KeyValue("file", new File(selectList.get(i).getCompressPath())));
			}
		}
		// The multipart request is posted even when the list is empty, for example when no new
		// images were picked.
		params.setRequestBody(new MultipartBody(list, "UTF-8"));
		// 1000 * 120 ms gives a 120-second connect timeout for the upload.
		params.setConnectTimeout(1000 * 120);
		params.setMultipart(true);
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					Log.e("喂药图片上传", result);
					JSONObject jsonObject = new JSONObject(result);
					// Success appends the server's data field after the trailing comma of the kept
					// paths and then chains straight into upwy. A failure status, unparsable JSON
					// or a network error each show the same toast and dismiss the loading dialog.
					if (jsonObject.getString("status").equals("success")) {
						scimgurl = scimgurl + jsonObject.getString("data");
						upwy();
					} else {
						Toast toast = Toast.makeText(WyxqActivity.this, "", Toast.LENGTH_SHORT);
						toast.setText("图片上传失败");
						toast.show();
						loadingDialog.dismiss();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast toast = Toast.makeText(WyxqActivity.this, "", Toast.LENGTH_SHORT);
					toast.setText("图片上传失败");
					toast.show();
					loadingDialog.dismiss();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.e("喂药图片上传错误", ex.toString());
				Toast toast = Toast.makeText(WyxqActivity.this, "", Toast.LENGTH_SHORT);
				toast.setText("图片上传失败");
				toast.show();
				loadingDialog.dismiss();
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});
	}

	/***
	 * 提交喂药修改
	 */
	private void upwy() {
		// Sends the merged image list, the id, the instructions, the date text and the note.
		RequestParams params = new RequestParams("http://api.example:8088/api/wy/update");
		params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
		params.addParameter("img", scimgurl);
		params.addParameter("wyid", wysq.getWyid());
		params.addParameter("shm", yfsm.getText().toString());
		params.addParameter("wyDate", wysj.getText());
		// bz is always sent, as an empty string when the note is blank.
		if (!TextUtils.isEmpty(beizhu_wy.getText().toString())) {
			params.addParameter("bz", beizhu_wy.getText().toString());
		} else {
			params.addParameter("bz","");
		}
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Log.e("添加喂药申请", result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					// Only a success status closes the screen. The other outcomes keep the form
					// open with the dialog dismissed.
					if (jsonObject.getString("status").equals("success")) {
						loadingDialog.dismiss();
						finish();
					} else {
						Toast toast = Toast.makeText(WyxqActivity.this, "", Toast.LENGTH_SHORT);
						toast.setText("提交失败");
						toast.show();
						loadingDialog.dismiss();
					}

				} catch (JSONException e) {
					e.printStackTrace();
					Toast toast = Toast.makeText(WyxqActivity.this, "", Toast.LENGTH_SHORT);
					toast.setText("提交失败");
					toast.show();
					loadingDialog.dismiss();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.e("添加喂药申请", ex.toString());
				Toast toast = Toast.makeText(WyxqActivity.this, "", Toast.LENGTH_SHORT);
				toast.setText("添加失败");
				toast.show();
				loadingDialog.dismiss();
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});
	}

	//添加图片的点击事件
	private GridImageAdapter2.onAddPicClickListener onAddPicClickListener = new GridImageAdapter2.onAddPicClickListener() {
		// Opens the gallery in multi-select mode with compression on and the current selectList
		// preselected, so earlier picks stay checked. The result comes back through
		// onActivityResult with CHOOSE_REQUEST.
		@Override
		public void onAddPicClick() {
			PictureSelector.create(WyxqActivity.this).openGallery(PictureMimeType.ofImage())
					.theme(themeId)
					.maxSelectNum(maxSelectNum)
					.loadImageEngine(GlideEngine.createGlideEngine())
					.minSelectNum(1)// 最小选择数量
					.imageSpanCount(4)
					.selectionMode(PictureConfig.MULTIPLE)
					.previewImage(true)
					.previewVideo(false)
					.isWithVideoImage(true)
					.maxVideoSelectNum(1)
					.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
					.enablePreviewAudio(false)
					.isCamera(true)
					.isZoomAnim(true)
					.enableCrop(false)
					.compress(true)
					.synOrAsy(true)
					.glideOverride(160, 160)
					.freeStyleCropEnabled(true)
					.selectionMedia(selectList)
					.minimumCompressSize(100)
					.recordVideoSecond(15)
					.forResult(PictureConfig.CHOOSE_REQUEST);
		}
	};

	/**
	 * Ignores cancelled picks and other request codes.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == PictureConfig.CHOOSE_REQUEST) {
				// Replaces selectList with the picker's full result, not an appended copy, so
				// images deselected in the picker are removed. The adapter is handed the new list.
				selectList = PictureSelector.obtainMultipleResult(data);
				Log.e("图片长度", "" + selectList.size());
				adapter.setList(selectList);
				adapter.notifyDataSetChanged();
			}
		}
	}
	/**
	 * Posts only the request id with the stored token. A success status finishes the activity and
	 * returns early.
	 */
	final void scwy(){
		RequestParams params = new RequestParams("http://api.example:8088/api/wy/delete");
		params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
		params.addParameter("wyid", wysq.getWyid());
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.getString("status").equals("success")) {
						finish();
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Reached for any non-success status and for unparsable JSON, so both cases give
				// the same withdrawal-failed toast.
				Toast toast = Toast.makeText(WyxqActivity.this, "", Toast.LENGTH_SHORT);
				toast.setText("撤销失败");
				toast.show();
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.e("撤销喂药申请", ex.toString());
				Toast toast = Toast.makeText(WyxqActivity.this, "", Toast.LENGTH_SHORT);
				toast.setText("撤销失败");
				toast.show();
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
