package com.ironsource.adqualitysdk.sdk.storage;

     final class PutWithTimestampTask
            extends BaseRunnable
     {
       private AsyncStore outer;
       private String key;
       private String value;
       private AsyncStore.DoneCallback callback;

       public PutWithTimestampTask(AsyncStore paramAsyncStore, String paramString1, String paramString2, AsyncStore.DoneCallback paramDoneCallback) {
         this.outer = paramAsyncStore;
         this.key = paramString1;
         this.value = paramString2;
         this.callback = paramDoneCallback;
       }

       @Override
       public final void execute() {
         this.outer.putWithTimestamp(this.key, this.value);
         AsyncStore.invokeCallback(this.outer, this.callback);
       }
     }
