package com.ironsource.adqualitysdk.sdk.storage;

     final class CallbackTask
            extends BaseRunnable
     {
       private GetTask task;
       private String value;

       public CallbackTask(GetTask paramGetTask, String paramString) {
         this.task = paramGetTask;
         this.value = paramString;
       }

       @Override
       public final void execute() {
         this.task.callback.onResult(this.value);
       }
     }
