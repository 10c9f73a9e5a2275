/*
 * Shows a teacher's face-enrollment record fetched from the server and lets the user replace it
 * with a new photo. onCreate wires the views and calls initdata, whose GET fills the labels.
 * Tapping either image walks checkStoragePermission, checkReadPermission (or the permission
 * callback), showDefaultActionSheet and getFile to a camera or gallery intent. onActivityResult
 * passes the chosen image to crop, and passes the cropped result to tjzc, which posts it as
 * multipart. pictureFile and cropImageFile carry file paths between these steps, so a crop must
 * finish before an upload has anything to send.
 */
package com.ralteria.pes1.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.libary.actionsheet.ActionSheetDialog;
import com.ralteria.pes1.R;
import com.ralteria.pes1.bean.Jsrl;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ralteria.pes1.utils.FileUtil;
import com.ralteria.pes1.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.http.body.MultipartBody;
import org.xutils.x;

public class LsRllrActivity extends AppCompatActivity {

    private ImageView back;
    private TextView name_bt;
    private TextView xingmin;
    private TextView banji;
    private TextView sn;
    private TextView lrzt;
    private TextView lr_date;
    private ImageView wc_rl;
    private ImageView add_rl;

    /**
     * Last launch time (uptime ms) and target tag remembered by checkDoubleClick; both are
     * overwritten on every checked launch, whether it is accepted or not.
     */
    private long mClickTime;
    private String mActivityJumpTag;

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        // The camera, gallery and crop launches, and plain startActivity calls, reach this
        // override through Activity's delegation, so a blocked launch never produces an
        // onActivityResult call.
        if (checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    /**
     * 检查是否点击过快
     * @param intent 意图
     * @return 不是点击过快返回true，反之返回false
     */
    protected boolean checkDoubleClick(Intent intent) {
        String activity_tag;
        // The tag is the target class name, or the action for implicit intents such as the camera,
        // picker and crop intents here; an intent with neither is always allowed and is not
        // recorded.
        ComponentName componentName = intent.getComponent();
        if (componentName != null) {
            activity_tag = intent.getComponent().getClassName();
        } else if (intent.getAction() != null) {
            activity_tag = intent.getAction();
        } else {
            return true;
        }
        // Example: the same tag at uptime 1000 then 1300 gives 1000 < 800, which is false, so the
        // second launch is blocked. Because mClickTime is still updated to 1300, a third try at
        // 1600 is blocked too (1300 < 1100 is false), so rapid repeats keep extending the window.
        // A different tag always passes.
        boolean isOK = !activity_tag.equals(mActivityJumpTag) || mClickTime < SystemClock.uptimeMillis() - 500;
        mActivityJumpTag = activity_tag;
        mClickTime = SystemClock.uptimeMillis();
        return isOK;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The light status-bar flag exists only from API 23, so older devices keep the default
        // status-bar style.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_lsrllr);
        back = (ImageView) findViewById(R.id.rllr_back);
        back.setOnClickListener(view -> finish());
        name_bt = (TextView) findViewById(R.id.name_bt);
        xingmin = (TextView) findViewById(R.id.xingmin);
        banji = (TextView) findViewById(R.id.banji);
        sn = (TextView) findViewById(R.id.sn);
        lrzt = (TextView) findViewById(R.id.lrzt);
        lr_date = (TextView) findViewById(R.id.lr_date);

        wc_rl = (ImageView) findViewById(R.id.wc_rl);
        // Both the enrolled-face image and the add button start the same permission-then-pick
        // flow, so an existing enrollment can be replaced.
        wc_rl.setOnClickListener(view -> {
            checkStoragePermission();
        });
        initdata();

        add_rl = (ImageView) findViewById(R.id.add_rl);
        add_rl.setOnClickListener(view -> {
            checkStoragePermission();
        });
    }

    private void initdata() {
        // Requests the teacher record. The token header falls back to "1", and hid falls back to
        // the stored uid (default 0) when the launching intent carries no "hid" extra.
        RequestParams params = new RequestParams("http://school.example:8088//api/teacher/teacherInfo");
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("hid", getIntent().getIntExtra("hid", (int) sharedPreferences.getParam("uid", 0)));
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.e("个人中心园丁", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only a "success" status updates the views; any other status, a network error
                    // or malformed JSON leaves the layout's initial text untouched.
                    if (jsonObject.getString("status").equals("success")) {
                        String data = jsonObject.getString("data");
                        Jsrl jsrl = new Gson().fromJson(data, Jsrl.class);
                        name_bt.setText(jsrl.getTeacher_name() + "人脸录入");
                        xingmin.setText(jsrl.getTeacher_name());
                        banji.setText(jsrl.getJobTitle());
                        sn.setText(jsrl.getSn_number());
                        // An enrolled teacher gets a green status, the enrollment date and the
                        // stored face image loaded by Glide into wc_rl, which takes the add
                        // button's place. An unenrolled teacher only gets the status text, and
                        // visibility stays as the layout sets it.
                        if (jsrl.isIs_luru()) {
                            lrzt.setText("已录入");
                            lrzt.setTextColor(Color.GREEN);
                            lr_date.setText(jsrl.getLuru_date());
                            Glide.with(LsRllrActivity.this).load(jsrl.getRenlian()).into(wc_rl);
                            wc_rl.setVisibility(View.VISIBLE);
                            add_rl.setVisibility(View.GONE);

                        } else {
                            lrzt.setText("未录入");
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
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
    /**
     * Declared after initdata, but as an instance field initializer it is assigned during
     * construction, so it is ready before onCreate uses it.
     */
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    /**
     * Uploads cropImageFile as the multipart part "file" for the same hid used by initdata, with a
     * 120000 ms connect timeout. The bitmap argument is only shown in wc_rl once the server
     * reports success. With no crop file yet, it just asks the user for a face image.
     */
    private void tjzc(Bitmap bitmap) {
        RequestParams params = new RequestParams("http://school.example:8088//api/teacher/rlUpload");
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("hid", getIntent().getIntExtra("hid", (int) sharedPreferences.getParam("uid", 0)));

        List<KeyValue> fileList = new ArrayList<KeyValue>();
        if (cropImageFile != null) {
            fileList.add(new KeyValue("file", cropImageFile));
            params.setRequestBody(new MultipartBody(fileList, "UTF-8"));
            params.setMultipart(true);
            params.setConnectTimeout(120000);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e("学生人脸上传", result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // data is read as an object before the status check because both branches
                        // use it: luru_date on success, errMsg on failure.
                        JSONObject data = (JSONObject) jsonObject.get("data");
                        if (jsonObject.getString("status").equals("success")) {
                            lrzt.setText("已录入");
                            lrzt.setTextColor(Color.GREEN);
                            lr_date.setText(data.getString("luru_date"));
                            add_rl.setVisibility(View.GONE);
                            wc_rl.setVisibility(View.VISIBLE);
                            wc_rl.setImageBitmap(bitmap);
                        } else {
                            Toast toast = Toast.makeText(LsRllrActivity.this, "", Toast.LENGTH_SHORT);
                            toast.setText(data.getString("errMsg"));
                            toast.show();
                        }
                    } catch (JSONException e) {
                        // An unparsable reply is treated like a transport error and shows the same
                        // failure toast.
                        e.printStackTrace();
                        Toast.makeText(LsRllrActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Toast.makeText(LsRllrActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                }

                @Override
                public void onFinished() {

                }
            });
        } else {
            Toast toast = Toast.makeText(LsRllrActivity.this, "", Toast.LENGTH_SHORT);
            toast.setText("请选择人脸图片");
            toast.show();
        }
    }


    /**
     * 检查是否已经授权
     * 检查Camera权限和存储权限, 否则申请权限
     */
    private final int PERMISSION_READ_AND_CAMERA = 10;
    /**
     * Request codes for the two permission prompts, matched in onRequestPermissionsResult: 10 for
     * camera plus storage, 1 for read storage alone.
     */
    private final int PERMISSION_READ = 1;
    /**
     * Only CAMERA is tested here. If it is missing, write storage, camera and read storage are
     * requested together, and the callback decides from the camera result alone. With camera
     * granted, read access is checked next.
     */
    private void checkStoragePermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},
                    PERMISSION_READ_AND_CAMERA);
        } else {
            checkReadPermission();
        }
    }
    private void checkReadPermission() {
        int readPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (readPermission == PackageManager.PERMISSION_DENIED) {
            // The sheet opens from onRequestPermissionsResult once read access is granted; a
            // denial leaves nothing on screen.
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_READ);
        } else {
            showDefaultActionSheet();
        }

    }
    /**
     * 选择照片
     */

    private String[] data={
            "拍照",
            "相册"
    };
    /**
     * Builds the photo-source sheet with one blue item per entry of data (take photo, album), each
     * forwarding the clicked item's which value to getFile.
     */
    private void showDefaultActionSheet() {
        ActionSheetDialog sheetDialog_1= new ActionSheetDialog(this).builder();
        ActionSheetDialog actionSheetDialog = sheetDialog_1.setCancelable(false)
                .setCanceledOnTouchOutside(true);

        for (int i=0;i<data.length;i++){
            actionSheetDialog.addSheetItem(data[i], ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            getFile(which);
                        }
                    });
        }
        actionSheetDialog.show();


    }
    /**
     * which 1 opens the camera and 2 opens the gallery; any other value does nothing.
     */
    private void getFile(int which){
        switch (which)
        {
            case 1:
                choseHeadImageFromCameraCapture();
                break;
            case 2:
                choseHeadImageFromGallery();
                break;

        }
    }

    /**
     * Kept so onActivityResult can find the photo the camera wrote; replaced on each capture with
     * a new timestamped file.
     */
    File pictureFile;
    /**
     * 用户鉴权成功后, 从相机获取图片
     */
    private void choseHeadImageFromCameraCapture() {
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A millisecond-timestamp name keeps each capture in its own file under the app's root
        // path.
        pictureFile = new File(FileUtil.createRootPath(this) + "/" + System.currentTimeMillis() + ".jpg");
        FileUtil.createFile(pictureFile);
        // The authority string must match the FileProvider declared for this app, otherwise
        // getUriForFile throws.
        Uri photoURI = FileProvider.getUriForFile(this, "com.ralteria.pes1.fileProvider", pictureFile);
        //设置拍照并保存照片的位置，此时照片获取成功后不会被返回，只会保存在当前指定的路径下
        intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        startActivityForResult(intentFromCapture, CODE_CAMERA_REQUEST);
    }
    /**
     * 从相册中获取头像原图
     */
    private void choseHeadImageFromGallery() {
        // From API 30 the MediaStore pick intent is used; older versions use GET_CONTENT filtered
        // to image types. Both report back under CODE_GALLERY_REQUEST.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Intent photoGraphIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(photoGraphIntent, CODE_GALLERY_REQUEST);
        } else {
            Intent intentFromGallery = new Intent(Intent.ACTION_GET_CONTENT);
            intentFromGallery.setType("image/*");
            Intent.createChooser(intentFromGallery, null);
            startActivityForResult(intentFromGallery, CODE_GALLERY_REQUEST);
        }
    }
    /**
     * 用户鉴权结果回调, 跳转到对应方法
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_READ_AND_CAMERA:
                // Index 1 is CAMERA in the array sent by checkStoragePermission, so only the
                // camera grant opens the sheet; the storage results are not consulted.
                if (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                        showDefaultActionSheet();
                        Log.e("请求拍照成功", "12222222222222222");
                } else {
                    Toast toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
                    toast.setText("拍照权限未开通");
                    toast.show();
                    // On camera denial the user is sent to this app's system settings page to
                    // grant the permission by hand.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package",getApplicationContext().getPackageName(),null));
                    startActivity(intent);
                }
                break;
            case PERMISSION_READ:
                // A denied read request ends silently.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showDefaultActionSheet();
                }
                break;
        }
    }
    //    定义的三个公共的变量，一个用于传输拍照的返回值，一个是相册选取，一个是裁剪
    private static final int CODE_GALLERY_REQUEST = 0xa0;
    /**
     * Routed in onActivityResult: 0xa0 gallery, 0xa1 camera, 0xa2 crop result.
     */
    private static final int CODE_CAMERA_REQUEST = 0xa1;
    private static final int CODE_RESULT_REQUEST = 0xa2;
    private int new_icon = 163;

    private static final String CROP_IMAGE_FILE_NAME = "bala_crop.jpg";
    private static final String IMAGE_FILE_NAME = "temp_head_image.jpg";

    /**
     * Crop output file, replaced by crop before each cropper launch and read back by
     * onActivityResult and tjzc; null until the first crop.
     */
    private File cropImageFile;

    /**
     * Crop output size in pixels, sent as outputX/outputY; together with the 1:1 aspect extras
     * this gives a 480×480 square.
     */
    private static int output_X = 480;
    private static int output_Y = 480;
    private String mExtStorDir;

    /**
     * 用户选择图库的图片或者拍照后返回, 先裁剪图片, 裁剪完成后上传
     * @param requestCode 0xa0是图库 0xa1是拍照, 0xa2是裁剪后返回的结果
     * @param resultCode  结果码, 取消时直接返回
     * @param data        相册, 拍照, 裁剪返回的结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker, camera or cropper returns early, before super, so the flow simply
        // stops and the previous crop file stays in place.
        if (resultCode == RESULT_CANCELED)

            return;
        switch (requestCode) {
            // The gallery result's content Uri is turned into a file path by FileUtils.getPath so
            // that crop can look it up in MediaStore.
            case CODE_GALLERY_REQUEST:
                Log.e("相册选择后返回", FileUtils.getPath(LsRllrActivity.this, data.getData()));
                crop(FileUtils.getPath(LsRllrActivity.this, data.getData()));
                break;
            case CODE_CAMERA_REQUEST:
                File temp = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME);
                // The camera returns no data here, so the photo is taken from pictureFile.
                crop(pictureFile.getAbsolutePath());
                break;
            case CODE_RESULT_REQUEST:
                Log.e("相册选择后返回裁剪完成", cropImageFile.getPath());
                Bitmap bitmap = BitmapFactory.decodeFile(cropImageFile.getPath());
                // If the cropper wrote nothing decodable to cropImageFile, the upload is skipped
                // and the user is asked for a face image again.
                if (bitmap == null) {
                    Toast.makeText(this, "请选择人脸图片", Toast.LENGTH_SHORT).show();
                    break;
                }
                Log.e("相册选择后返回裁剪完成bitmap", bitmap.toString()+data);
                tjzc(bitmap);
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 使用系统自带的裁剪功能
     *
     * @param path 图片存放的路径
     */
    private void crop(String path) {
        // Each crop gets a fresh timestamped target, so a later upload never reuses an older crop
        // file.
        cropImageFile = new File(FileUtil.createRootPath(this) + "/" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent("com.android.camera.action.CROP");
        // The cropper is given a MediaStore content Uri built from the path rather than the path
        // itself.
        intent.setDataAndType(getImageContentUri(new File(path)), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1); // 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", output_X); //图片输出大小
        intent.putExtra("outputY", output_Y);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        // return-data false makes the cropper write to the EXTRA_OUTPUT file instead of returning
        // the bitmap in the intent, and onActivityResult relies on that file.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropImageFile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, CODE_RESULT_REQUEST);
    }
    public Uri getImageContentUri(File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            cursor.close();
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                if(cursor!=null){
                    cursor.close();
                }
                return this.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }else{
                if(cursor!=null){
                    cursor.close();
                }
                return null;
            }

        }
    }
}
