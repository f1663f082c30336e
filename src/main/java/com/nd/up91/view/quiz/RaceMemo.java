/*
 * Asks the server on a background task whether the user is in a race and hands the OnRace flag to
 * the callback in onUI.
 */
package com.nd.up91.view.quiz;

import com.up91.android.connect.UPServer;
import com.up91.common.android.async.ILoading;
import com.up91.common.android.async.SimpleAsyncTask;
import com.up91.common.android.connect.Verb;

import org.json.JSONObject;

/** 查询用户是否正在当前课程的竞赛中 */
public class RaceMemo {
    public interface IsOnRaceCallback {
        void call(boolean onRace);
    }

    public void queryOnRaceState(final IsOnRaceCallback callback, ILoading loading) {
        new SimpleAsyncTask<Void, Void, Boolean>(loading) {
            @Override
            protected Boolean onLoad(Void... params) throws Exception {
                // getBoolean throws when OnRace is missing, so such a reply fails the task rather
                // than reporting false.
                return new JSONObject(UPServer.getServer().doRequest(Verb.GET, "/%d/race/state", null)).getBoolean("OnRace");
            }

            @Override
            protected void onUI(Boolean onRace) {
                callback.call(onRace);
            }
        }.executeParallelly();
    }
}
