// Stand-in for the version check library's DownloadBuilder (no registry serves it): shows the update notice from
// UIData in a plain dialog. "更新" hands the download address to the system (a browser downloads it); "取消" or
// leaving the dialog calls the force-update listener if one is set.
package com.allenliu.versionchecklib.v2.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener;

public class DownloadBuilder {
    private final UIData uiData;
    private ForceUpdateListener forceUpdateListener;

    public DownloadBuilder(UIData uiData) {
        this.uiData = uiData;
    }

    public DownloadBuilder setShowDownloadingDialog(boolean show) {
        return this;
    }

    public DownloadBuilder setForceUpdateListener(ForceUpdateListener listener) {
        forceUpdateListener = listener;
        return this;
    }

    public void executeMission(final Context context) {
        final boolean[] updating = {false};
        new AlertDialog.Builder(context)
                .setTitle(uiData.title)
                .setMessage(uiData.content)
                .setPositiveButton("更新", (d, which) -> {
                    updating[0] = true;
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uiData.downloadUrl));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                })
                .setNegativeButton("取消", null)
                .setOnDismissListener(d -> {
                    if (!updating[0] && forceUpdateListener != null) {
                        forceUpdateListener.onShouldForceUpdate();
                    }
                })
                .show();
    }
}
