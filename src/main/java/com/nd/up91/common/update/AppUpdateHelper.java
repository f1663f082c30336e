/*
 * Fetches the server's latest version record on a background task and compares its VersionCode
 * with the installed versionCode from VersionChecker. When the server's code is higher, it offers
 * a dialog whose confirm button opens the record's Url with an ACTION_VIEW intent. Each
 * getInstance call builds a fresh helper bound to the given context. That context is used both to
 * build the dialog and to start the download activity.
 */
package com.nd.up91.common.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.nd.up91.c1210.R;
import com.nd.up91.view.helper.VersionChecker;
import com.up91.android.connect.UPServer;
import com.up91.common.android.async.SimpleAsyncTask;
import com.up91.common.android.connect.Verb;

import org.json.JSONObject;

/** 检查服务端的最新版本, 有新版本时提示下载 */
public class AppUpdateHelper {
    private Context mContext;

    private AppUpdateHelper(Context context) {
        mContext = context;
    }

    public static AppUpdateHelper getInstance(Context context) {
        return new AppUpdateHelper(context);
    }

    /** auto: 自动检查时不提示错误 */
    public void update(final boolean auto) {
        new SimpleAsyncTask<Void, Void, JSONObject>(null, false) {
            @Override
            protected JSONObject onLoad(Void... params) throws Exception {
                return new JSONObject(UPServer.getServer().doRequest(Verb.GET, "/app/version", null));
            }

            @Override
            protected void onUI(JSONObject version) {
                // optInt yields 0 for a missing field, so a record without VersionCode never shows
                // the dialog. Example: server 12 against installed 11 shows it, and 11 against 11
                // does not.
                if (version.optInt("VersionCode") > VersionChecker.getCurrVersion()) {
                    showUpdateDialog(version.optString("VersionName"), version.optString("Url"));
                }
            }

            @Override
            protected void onHandleError(String errorMsg) {
                // Automatic checks stay silent on failure, while a check the user asked for lets
                // the inherited handling report the error.
                if (!auto) {
                    super.onHandleError(errorMsg);
                }
            }
        }.executeParallelly();
    }

    private void showUpdateDialog(String versionName, final String url) {
        new AlertDialog.Builder(mContext)
                .setMessage(mContext.getString(R.string.update_found, versionName))
                .setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                })
                .setNegativeButton(R.string.dlg_btn_cancel, null)
                .show();
    }
}
