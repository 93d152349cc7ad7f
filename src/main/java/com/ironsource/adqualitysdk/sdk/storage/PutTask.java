/*
 * Runs on the background handler: it writes with the blocking putSync, then has AsyncStore send
 * the possibly null callback to the main thread.
 */
package com.ironsource.adqualitysdk.sdk.storage;

     final class PutTask
            extends BaseRunnable
     {
       private AsyncStore outer;
       private String key;
       private String value;
       private AsyncStore.DoneCallback callback;

       public PutTask(AsyncStore outer, String key, String value, AsyncStore.DoneCallback callback) {
         this.outer = outer;
         this.key = key;
         this.value = value;
         this.callback = callback;
       }

       @Override
       public final void execute() {
         this.outer.putSync(this.key, this.value);
         AsyncStore.invokeCallback(this.outer, this.callback);
       }
     }
