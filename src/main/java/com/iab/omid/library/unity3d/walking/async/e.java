/*
 * Turns the JSON in d into a string in the background. Back on the UI thread, a(String) hands that
 * string and e to the state publisher of each session that matches, then notifies the listener.
 */
package com.iab.omid.library.unity3d.walking.async;

import java.util.HashSet;

import org.json.JSONObject;

public class e extends a {

    public e(JsonPayload callback, HashSet<String> sessions, JSONObject data, long startingTick) {
        super(callback, sessions, data, startingTick);

    }

    private void b(String res) {
        com.iab.omid.library.unity3d.internal.c instance = com.iab.omid.library.unity3d.internal.c.c();
        if (instance != null) {
            // Only sessions whose id is in c get the update; if no internal instance exists,
            // nothing is published.
            for (com.iab.omid.library.unity3d.adsession.a session : instance.b()) {
                if (c.contains(session.getAdSessionId())) {
                    session.getAdSessionStatePublisher().a(res, e);
                }
            }
        }
    }


    public String a(Object... args) {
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
        // Sessions are updated before super.a notifies the listener.
        b(res);
        super.a(res);
    }
}
