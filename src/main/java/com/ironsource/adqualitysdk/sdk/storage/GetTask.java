/*
 * Runs on the background handler: it reads the key through the blocking getValue, then posts a
 * CallbackTask to the main thread with the result.
 */
package com.ironsource.adqualitysdk.sdk.storage;

     final class GetTask
            extends BaseRunnable
     {
       private AsyncStore outer;
       private String key;
       /**
        * Package-visible so that CallbackTask can reach it.
        */
       final AsyncStore.ValueCallback callback;

       public GetTask(AsyncStore outer, String key, AsyncStore.ValueCallback callback) {
         this.outer = outer;
         this.key = key;
         this.callback = callback;
       }

       @Override
       public final void execute() {
         String value = this.outer.getValue(this.key);
         ThreadHelper.runOnMainThread(new CallbackTask(this, value));
       }
     }
