/*
 * Publishes the JSON in d to matching sessions only when it differs from the state last stored in
 * the payload. The background step compares d with b.a(), stores d if it changed and returns its
 * string. A null result means the data was unchanged, and then publishing is skipped. The listener
 * is still notified in both cases.
 */
package com.iab.omid.library.unity3d.walking.async;

import android.text.TextUtils;

import java.util.HashSet;

import org.json.JSONObject;

public class f extends a {

    public f(JsonPayload callback, HashSet<String> sessions, JSONObject jsonData, long startingTick) {
        super(callback, sessions, jsonData, startingTick);

    }

    private void b(String res) {
        com.iab.omid.library.unity3d.internal.c instance = com.iab.omid.library.unity3d.internal.c.c();
        if (instance != null) {
            for (com.iab.omid.library.unity3d.adsession.a session : instance.b()) {
                if (c.contains(session.getAdSessionId())) {
                    session.getAdSessionStatePublisher().b(res, e);
                }
            }
        }
    }


    public String a(Object... args) {
        // if current state is equal to previous, no need to process, return back
        if (com.iab.omid.library.unity3d.utils.c.h(d, b.a())) {
            // A null result makes a(String) skip publishing, because TextUtils.isEmpty(null) is
            // true.
            return null;
        } else {
            // d is stored before returning, so the next task compares against this state.
            b.a(d);
        }

        return d.toString();
    }

    @Override
    public Object doInBackground(Object[] objects) {
        return a(objects);
    }

    @Override
    public void onPostExecute(Object s) {
        a((String) s);
    }


    @Override
    public void a(String res) {
        // The listener below is still notified even when the result is empty.
        if (!TextUtils.isEmpty(res)) {
            b(res);
        }
        super.a(res);
    }
}
