/*
 * Handles the image-upload response: it appends each entry of the response's data array to the
 * activity's scimgurl, adding a comma after each, and then calls upjj to send the form. If parsing
 * fails it dismisses the dialog and reports that the image upload failed.
 */
package com.ralteria.pes1.activity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

import android.widget.Toast;

class ImageUploadCallback implements Callback.CommonCallback<String> {
    final AddxyjjActivity activity;
    ImageUploadCallback(AddxyjjActivity activity){
        this.activity=activity;
    }
    @Override
    public void onSuccess(String s) {
        try {
            JSONObject jsonObject=new JSONObject(s);
            JSONArray jsonArray=jsonObject.getJSONArray("data");
            for (int i=0;i<jsonArray.length();i++){
                activity.scimgurl=activity.scimgurl+jsonArray.get(i)+",";
            }
            activity.upjj();
        } catch (JSONException e) {
            e.printStackTrace();
            if (activity.loadingDialog != null) {
                activity.loadingDialog.dismiss();
            }
            Toast.makeText(activity, "图片上传失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
    }

    @Override
    public void onCancelled(CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }
}
