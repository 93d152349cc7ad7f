/*
 * Runs a background job as an Android AsyncTask, started on a caller-given pool, and reports
 * completion to one optional listener. The result string from doInBackground goes through
 * onPostExecute to a(String), which subclasses override. Subclasses read and store JSON state
 * through the JsonPayload in b.
 */
package com.iab.omid.library.unity3d.walking.async;

import android.os.AsyncTask;

import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

/*
 * This class is just a wrapper around an Asynchronous Task.
 */
public abstract class b extends AsyncTask {

    private a a;

    protected final JsonPayload b;

    public interface JsonPayload {
        JSONObject a();

        void a(JSONObject json);
    }

    public b(JsonPayload callback) {
        this.b = callback;
    }

    public void a(a listener) {
        this.a = listener;
    }

    @Override
    public void onPostExecute(Object s) {
        a((String) s);
    }

    public void a(String res){
        a listener = this.a;
        // With no listener set, completion is dropped without notice.
        if(listener !=null){
            listener.a(this);
        }
    }

    public void a(ThreadPoolExecutor executor){
        // Runs the task on the given pool, not on AsyncTask's default serial executor.
        executeOnExecutor(executor);
    }

    public interface a {
        public void a(b task);
    }

}
