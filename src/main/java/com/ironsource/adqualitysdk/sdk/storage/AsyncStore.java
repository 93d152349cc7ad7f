/*
 * Gives a key-value store both blocking and background access: the synchronous methods go straight
 * to the wrapped KeyValueStore, and the async methods post tasks to one lazily created background
 * Handler. The tasks do the blocking work on that thread and then hop to the main thread through
 * ThreadHelper to run the caller's callback. The Handler is static, so the async work of every
 * AsyncStore instance runs one task at a time on the same thread, in the order it was posted.
 * putWithTimestamp also writes the current time under a second key built from the first.
 */
package com.ironsource.adqualitysdk.sdk.storage;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.ViewConfiguration;

import java.util.HashMap;

public class AsyncStore
{
  private static int seqNext = 1;
  /**
   * Key fed to StringCipher.transform and mixed into every character in decode.
   */
  private static long cipherKey = 6080386998049583536L;
  private static final int MODIFIER = 128;
  private static int seqPrev;
  /**
   * Every read and write of every method ends up on this store.
   */
  private KeyValueStore storage;
  /**
   * Created on first use by getHandler and shared by all instances.
   */
  private static Handler backgroundHandler = null;



  public interface DoneCallback
  {
    void onDone();
  }


  public interface ValueCallback
  {
    void onResult(String result);
  }



  public AsyncStore(Context context, String prefix, String shared) {
    this.storage = new KeyValueStore(context, prefix, shared);
  }



  /**
   * Appends the string returned by decode to the key, giving the entry where putWithTimestamp
   * keeps that key's time.
   */
  private static String deriveKey(String key) {
    String str = key + decode("", ViewConfiguration.getMinimumFlingVelocity() >> 16);
    seqPrev = (seqNext + 85) % MODIFIER;
    return str;
  }



  public static Handler getHandler() {
    // The class lock makes concurrent first calls create only one HandlerThread and Handler.
    synchronized (AsyncStore.class) {
      if (backgroundHandler == null) {
        HandlerThread thread = new HandlerThread(decode("", ViewConfiguration.getMinimumFlingVelocity() >> 16).intern());
        thread.start();

        backgroundHandler = new Handler(thread.getLooper());
      }


      return backgroundHandler;
    }
  }


  /**
   * Returns at once, and the write happens later on the background thread. A null callback is
   * allowed, since notifyDone skips it.
   */
  public final void putAsync(String key, String value, DoneCallback callback) {
    getHandler().post(new PutTask(this, key, value, callback));
    seqPrev = (seqNext + 5) % MODIFIER;
  }



  /**
   * Static, so the task classes can reach the private notifyDone.
   */
  public static void invokeCallback(AsyncStore store, DoneCallback callback) {
    seqNext = (seqPrev + 113) % MODIFIER;
    store.notifyDone(callback);
    seqNext = (seqPrev + 85) % MODIFIER;
  }



  /**
   * Blocking read on the calling thread, which GetTask also uses from the background thread.
   */
  public final String getValue(String key) {
    seqNext = (seqPrev + 73) % MODIFIER;
    String result = this.storage.get(key);
    int modifier = seqPrev + 115;
    seqNext = modifier % MODIFIER;
    if (modifier % 2 == 0) {
      throw null;
    }

    return result;
  }


  public final void putSync(String key, String value) {
    int sum = seqNext + 93;
    seqPrev = sum % MODIFIER;
    if (sum % 2 != 0) {
      this.storage.put(key, value);
      throw null;
    }
    else {

      this.storage.put(key, value);
    }
  }

  public final int getInt(String key) {
    int sum = seqPrev + 65;
    seqNext = sum % MODIFIER;
    if (sum % 2 == 0) {
      this.storage.getInt(key);
      throw null;
    }
    else {

      int result = this.storage.getInt(key);
      seqNext = (seqPrev + 73) % MODIFIER;
      return result;
    }
  }

  public final HashMap<String, String> getMapValues(String key, int prefix) {
    seqPrev = (seqNext + 67) % MODIFIER;
    HashMap<String, String> result = this.storage.getMap(key, prefix);
    int sum = seqNext + 11;
    seqPrev = sum % MODIFIER;
    if (sum % 2 != 0) {
      throw null;
    }

    return result;
  }


  /**
   * Fire-and-forget write through putAsync with no completion callback.
   */
  public final void put(String key, String value) {
    int sum = seqPrev + 103;
    seqNext = sum % MODIFIER;
    if (sum % 2 == 0) {
      putAsync(key, value, null);
      throw null;
    }
    else {

      putAsync(key, value, null);

      int next = seqPrev + 71;
      seqNext = next % MODIFIER;
      if (next % 2 == 0) {
        throw null;
      }
    }
  }


  public final void remove(String key) {
    seqNext = (seqPrev + 107) % MODIFIER;
    this.storage.remove(key);
    int sum = seqNext + 21;
    seqPrev = sum % MODIFIER;
    if (sum % 2 != 0) {
      throw null;
    }
  }


  /**
   * Like putAsync, but the task runs putWithTimestamp, so two entries are written before the
   * callback.
   */
  public final void putWithTimestampAsync(String key, String value, DoneCallback callback) {
    getHandler().post(new PutWithTimestampTask(this, key, value, callback));
    seqNext = (seqPrev + 53) % MODIFIER;
  }

  /**
   * The callback is called with no null check in CallbackTask, so it must not be null.
   */
  public final void getAsync(String key, ValueCallback callback) {
    getHandler().post(new GetTask(this, key, callback));
    seqPrev = (seqNext + 55) % MODIFIER;
  }


  /**
   * Writes the value first and then the time from TimeUtils.now(), as a decimal string, under
   * deriveKey(key). These are two separate writes.
   */
  public final void putWithTimestamp(String key, String value) {
    int sum = seqNext + 61;
    seqPrev = sum % MODIFIER;
    if (sum % 2 != 0) {
      putSync(key, value);
      putSync(deriveKey(key), Long.toString(TimeUtils.now()));

      throw null;
    }
    else {

      putSync(key, value);

      putSync(deriveKey(key), Long.toString(TimeUtils.now()));
    }
  }


  /**
   * The callback runs later on the main thread, not on the caller's thread. A null callback means
   * no notice is sent.
   */
  private void notifyDone(final DoneCallback callback) {
    seqNext = (seqPrev + 7) % MODIFIER;
    if (callback != null) {
      // Deliver the completion on the main thread.
      ThreadHelper.runOnMainThread(new BaseRunnable() {
        @Override
        public final void execute() {
          callback.onDone();
        }
      });

      seqPrev = (seqNext + 7) % MODIFIER;
    }
    int sum = seqPrev + 17;
    seqNext = sum % MODIFIER;
    if (sum % 2 == 0) {
      throw null;
    }
  }






  // Decodes an obfuscated string literal.
  private static String decode(String source, int startPos) {
    char[] tmp = (source != null) ? source.toCharArray() : null;

    // StringCipher.position and offset are shared static fields, so the whole loop runs under its
    // lock.
    synchronized (StringCipher.lock) {
      tmp = StringCipher.transform(cipherKey, tmp, startPos);



      StringCipher.position = 4;
      // From index 4 on, each character is XORed with one of the first four (position % 4) and
      // with (position - 4) * cipherKey. The first four characters are then left out of the
      // result.
      while (StringCipher.position < tmp.length) {
        StringCipher.offset = StringCipher.position - 4;
        tmp[StringCipher.position] = (char)(tmp[StringCipher.position] ^ tmp[StringCipher.position % 4] ^ StringCipher.offset * cipherKey);

        StringCipher.position++;
      }
      return new String(tmp, 4, tmp.length - 4);
    }
  }
}
