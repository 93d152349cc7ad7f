/*
 * Runs on the main thread and hands the value that GetTask read to that task's callback.
 */
package com.ironsource.adqualitysdk.sdk.storage;

     final class CallbackTask
            extends BaseRunnable
     {
       private GetTask task;
       private String value;

       public CallbackTask(GetTask task, String value) {
         this.task = task;
         this.value = value;
       }

       @Override
       public final void execute() {
         this.task.callback.onResult(this.value);
       }
     }
