package com.ironsource.adqualitysdk.sdk.storage;

     final class GetTask
            extends BaseRunnable
     {
       private AsyncStore outer;
       private String key;
       final AsyncStore.ValueCallback callback;

       public GetTask(AsyncStore paramAsyncStore, String paramString, AsyncStore.ValueCallback paramValueCallback) {
         this.outer = paramAsyncStore;
         this.key = paramString;
         this.callback = paramValueCallback;
       }

       @Override
       public final void execute() {
         String value = this.outer.getValue(this.key);
         ThreadHelper.runOnMainThread(new CallbackTask(this, value));
       }
     }
