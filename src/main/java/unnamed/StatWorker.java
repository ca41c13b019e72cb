/*
 * Buffers statistics in a local database and uploads them in batches, with all database work
 * serialized on one Handler thread. Public methods only package a payload into a Message with code
 * 101 to 104 and send it to the handler. handleMessage installs a one-time hook on the Room
 * invalidation tracker, then processMessage saves events, inserts a Stat, or counts stored rows
 * and uploads them when forced or past a threshold. Uploads run drainStats inside a database
 * transaction through call, reading every row and deleting it by session id before the repository
 * sends the list. A locked database is retried after a delay by handleLockedMessage.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteFullException;
import android.os.Handler;
import android.os.Message;

import androidx.room.InvalidationTracker;

import com.yao.guang.statistics.cache.repository.Stat;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;

public final class StatWorker implements Handler.Callback, Callable {
   /**
    * Each public entry point only posts one of these codes, so every database action runs on the
    * handler's thread in arrival order.
    */
   private static final int MSG_SAVE_BATCH = 101;
   private static final int MSG_SAVE_SINGLE = 102;
   private static final int MSG_UPLOAD = 103;
   private static final int MSG_INSERT_STAT = 104;
   private final Handler handler;
   private final StatCallback callback;
   private final StatRepository statRepository;
   /**
    * Set only after the tracker's runnable has been replaced; a failed or skipped attempt leaves
    * it false, and the hook is tried again on the next message.
    */
   private volatile boolean hookInstalled = false;

   public StatWorker(StatDataSource dataSource, StatCallback callbackParam) {
      this.statRepository = new StatRepository(dataSource);
      this.callback = callbackParam;
      // The worker itself is the callback, so every message sent through this handler ends up in
      // handleMessage.
      this.handler = StatUtils.createHandlerWithCallback(CipherStrings.decodeText(""), this);
   }

   public void triggerFlush() {
      long startTime = System.currentTimeMillis();


      // Code 101 with no payload takes the branch in processMessage that deletes all stored rows
      // and begins a DAO transaction.
      Message message = this.handler.obtainMessage(MSG_SAVE_BATCH);
      this.handler.sendMessage(message);
      long elapsedTime = System.currentTimeMillis() - startTime;
      if (elapsedTime > 1761645677558L) {
         System.out.println(elapsedTime + "");
      }

   }
   public void flushImmediately() {
      long startTime = System.currentTimeMillis();


      // Forced upload: flushWithRetry sets arg1 to 1, so the count threshold is not checked.
      this.flushWithRetry(0);
      long elapsedTime = System.currentTimeMillis() - startTime;
      if (elapsedTime > 1761645677559L) {
         System.out.println(elapsedTime + "");
      }

   }

   public void enqueueEntries(JSONObject event) {
      long startTime = System.currentTimeMillis();


      // The JSONObject is the payload of code 101 and is split into strings by parseStringList
      // before insertAll.
      Message message = this.handler.obtainMessage( MSG_SAVE_BATCH, event);
      this.handler.sendMessage(message);
      long elapsedTime = System.currentTimeMillis() - startTime;
      if (elapsedTime > 1761645677559L) {
         System.out.println(elapsedTime + "");
      }

   }

   public void scheduleUpload(int sizeThreshold) {
      long startTime = System.currentTimeMillis();


      // The int is boxed into message.obj and arg1 stays 0, so an upload runs only when the stored
      // count is nonzero and at least this value; threshold 50 with 49 rows does nothing.
      Message message = this.handler.obtainMessage(MSG_UPLOAD, sizeThreshold);
      this.handler.sendMessage(message);
      long elapsedTime = System.currentTimeMillis() - startTime;
      if (elapsedTime > 1761645677559L) {
         System.out.println(elapsedTime + "");
      }

   }

   public void enqueueSingle(JSONObject data) {
      long startTime = System.currentTimeMillis();


      // optAuthInfo runs on the caller's thread before queuing, and only its result reaches the
      // handler.
      JSONObject processed = ConfigReader.optAuthInfo(data);
      Message message = this.handler.obtainMessage(MSG_SAVE_SINGLE, processed);
      this.handler.sendMessage(message);
      long elapsedTime = System.currentTimeMillis() - startTime;
      if (elapsedTime > 1761645677559L) {
         System.out.println(elapsedTime + "");
      }

   }

   public void postStatAsync(String endpoint, JSONObject eventData) {
      long startTime = System.currentTimeMillis();


      // The Stat is built on TaskRunner rather than the caller's thread, while the insert itself
      // still goes through the handler as code 104.
      TaskRunner.execute(() -> this.sendStat(endpoint, eventData));
      long elapsedTime = System.currentTimeMillis() - startTime;
      if (elapsedTime > 1761645677559L) {
         System.out.println(elapsedTime + "");
      }

   }

   public void flushWithRetry(int retryCount) {
      long startTime = System.currentTimeMillis();


      // retryCount fills obj, which processMessage reads as the threshold; with arg1 set to 1 it
      // has no effect on whether the upload runs.
      Message message = this.handler.obtainMessage(MSG_UPLOAD, 1, 0, retryCount);
      this.handler.sendMessage(message);
      long elapsedTime = System.currentTimeMillis() - startTime;
      if (elapsedTime > 1761645677559L) {
         System.out.println(elapsedTime + "");
      }

   }

   public void uploadNow() {
      long startTime = System.currentTimeMillis();


      // Threshold 0 means any nonzero count uploads; with zero rows nothing is sent.
      this.scheduleUpload(0);
      long elapsedTime = System.currentTimeMillis() - startTime;
      if (elapsedTime > 1761645677559L) {
         System.out.println(elapsedTime + "");
      }

   }

   @Override
   public Object call() throws Exception {
      long startTime = System.currentTimeMillis();


      // Reached through runInTransaction in the upload case, so reading and deleting the rows
      // share one database transaction.
      List<Stat> result = this.drainStats();
      long elapsedTime = System.currentTimeMillis() - startTime;
      if (elapsedTime > 1761645677559L) {
         System.out.println(elapsedTime + "");
      }

      return result;
   }

   // First lock: wrap the payload and retry after 3s; later locks end the transaction and retry after 5s.
   private void handleLockedMessage(Message message, SQLiteDatabaseLockedException exception) {
      long startTime = System.currentTimeMillis();


      Object payload = message.obj;
      if (payload instanceof MessageHolder) {
         MessageHolder holder = (MessageHolder)payload;
         // A holder exists only after an earlier lock on this message, and its flag stays 1, so
         // every further lock ends the open transaction and repeats the 5-second resend with no
         // limit.
         if (holder.retryFlag == 1) {
            StatDatabaseHolder.getDatabase().endTransaction();
            Logger.log(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
            this.handler.sendMessageDelayed(message, 5000L);
         } else {
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1761645677559L) {
               System.out.println(elapsedTime + "");
            }

            // A holder whose flag is not 1 lets the exception propagate out of handleMessage.
            throw exception;
         }
      } else {
         // The original payload is kept inside the holder, which is why the 102, 103 and 104 cases
         // unwrap MessageHolder.
         MessageHolder newHolder = new MessageHolder();
         newHolder.retryFlag = 1;
         newHolder.payload = payload;
         message.obj = newHolder;
         Logger.log(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
         this.handler.sendMessageDelayed(message, 3000L);
      }

      long elapsedTime = System.currentTimeMillis() - startTime;
      if (elapsedTime > 1761645677559L) {
         System.out.println(elapsedTime + "");
      }

   }

   private void sendStat(String endpoint, JSONObject eventData) {
      long startTime = System.currentTimeMillis();

      Stat stat = StatUtils.createStat(endpoint, eventData);
      Message message = this.handler.obtainMessage(MSG_INSERT_STAT, stat);
      this.handler.sendMessage(message);
      long elapsedTime = System.currentTimeMillis() - startTime;
      if (elapsedTime > 1761645677559L) {
         System.out.println(elapsedTime + "");
      }

   }

   private void processMessage(Message message) {
      long startTime = System.currentTimeMillis();


      Object payload = message.obj;

      switch(message.what) {
      case MSG_SAVE_BATCH:
         // Unlike the other cases, this one does not unwrap a MessageHolder, so a 101 message
         // resent after a lock falls into the else branch.
         JSONObject eventBatch = null;
         if (payload instanceof JSONObject) {
            eventBatch = (JSONObject)payload;
         }

         if (eventBatch != null) {
            List<String> events = StatUtils.parseStringList(eventBatch);
            StatDatabaseHolder.getDao().insertAll(events);
         } else {
            StatDatabaseHolder.getDao().deleteAll();
            StatDatabaseHolder.getDao().beginTransaction();
         }

         StatUtils.logError(CipherStrings.decodeText(""));
         break;
      case MSG_SAVE_SINGLE:
         JSONObject singleData = payload instanceof MessageHolder ? (JSONObject)((MessageHolder)payload).payload : (JSONObject)payload;
         List singleEvents = StatUtils.parseStringList(singleData);
         // A null or empty list skips the insert and the log line.
         if (singleEvents != null && !singleEvents.isEmpty()) {
            StatDatabaseHolder.getDao().insertBatch(singleEvents);
            StatUtils.logError(CipherStrings.decodeText("") + singleEvents);
         }
         break;
      case MSG_UPLOAD:
         boolean forceUpload = message.arg1 == 1;
         // For code 103 the payload is always an Integer: the threshold from scheduleUpload or the
         // retry count from flushWithRetry.
         int threshold = payload instanceof MessageHolder ? (Integer)((MessageHolder)payload).payload : (Integer)payload;
         int eventCount = 0;

         try {
            // A failed count leaves eventCount at 0, which skips the callback and a threshold
            // upload but not a forced one.
            eventCount = StatDatabaseHolder.getDao().countAll();
         } catch (Exception exception) {
            Logger.logError(CipherStrings.decodeText(""), exception);
         }

         if (this.callback != null && eventCount != 0) {
            // The callback gets 3 for a forced upload and 2 for a threshold check, and only when
            // rows exist.
            this.callback.onResult(forceUpload ? 3 : 2);
         }

         if (forceUpload || eventCount != 0 && eventCount >= threshold) {
            AnalyticsService analyticsService = ServiceLocator.get(AnalyticsService.class);
            // While uploads are blocked, the rows stay in the database for a later message.
            if (analyticsService.isUploadBlocked()) {
               StatUtils.logError(CipherStrings.decodeText(""));
            } else {
               try {
                  // runInTransaction invokes this worker's call, that is drainStats, and returns
                  // its list; a full-disk error here is printed and nothing is uploaded.
                  List uploadEvents = (List) StatDatabaseHolder.getDatabase().runInTransaction(this);
                  this.statRepository.uploadStats(uploadEvents);
                  StatUtils.logError(CipherStrings.decodeText("") + uploadEvents);
               } catch (SQLiteFullException exception) {
                  exception.printStackTrace();
               }
            }
         }
         break;
      case MSG_INSERT_STAT:
         Stat stat = payload instanceof MessageHolder ? (Stat)((MessageHolder)payload).payload : (Stat)payload;

         try {
            // On a full database the stat is dropped, though the log line below still runs.
            StatDatabaseHolder.getDao().insert(stat);
         } catch (SQLiteFullException exception) {
            exception.printStackTrace();
         }

         StatUtils.logError(CipherStrings.decodeText("") + stat);
      }

      long elapsedTime = System.currentTimeMillis() - startTime;
      if (elapsedTime > 1761645677559L) {
         System.out.println(elapsedTime + "");
      }

   }

   // Wraps the tracker's runnable once so that exceptions it throws are logged instead of propagating.
   private void hookInvalidationTracker() {
      long startTime = System.currentTimeMillis();
      if (hookInstalled) {
         long elapsedTime = System.currentTimeMillis() - startTime;
         if (elapsedTime > 1761645677559L) {
            System.out.println(elapsedTime + "");
         }
         return;
      }
      label50: {
         try {
            InvalidationTracker tracker = StatDatabaseHolder.getDatabase().getInvalidationTracker();

            // Reads a non-public field of the tracker by reflection; if it is absent or
            // inaccessible, the catch below logs it and hookInstalled stays false.
            Field runnableField = tracker.getClass().getDeclaredField(CipherStrings.decodeText(""));
            runnableField.setAccessible(true);

            Runnable originalRunnable = (Runnable)runnableField.get(tracker);
            if (originalRunnable == null) {
               // A null runnable exits without setting hookInstalled, so the hook is tried again
               // with the next message.
               break label50;
            }

            Runnable proxyRunnable = new Runnable() {
               @Override
                  public void run() {
                     long innerStartTime = System.currentTimeMillis();

                     try {
                        originalRunnable.run();
                     } catch (Exception exception) {
                        Logger.logError(CipherStrings.decodeText(""), exception);
                     }

                     long innerElapsedTime = System.currentTimeMillis() - innerStartTime;
                     if (innerElapsedTime > 1761645677557L) {
                        System.out.println(innerElapsedTime + "");
                     }

               }
            };
            // From here on the tracker runs the proxy, which delegates to the original and logs
            // anything it throws.
            runnableField.set(tracker, proxyRunnable);
            hookInstalled = true;
         } catch (Exception exception) {
            Logger.logError(CipherStrings.decodeText(""), exception);
         }

         long elapsedTime = System.currentTimeMillis() - startTime;
         if (elapsedTime > 1761645677559L) {
            System.out.println(elapsedTime + "");
         }

         return;
      }

      long elapsedTime = System.currentTimeMillis() - startTime;
      if (elapsedTime > 1761645677559L) {
         System.out.println(elapsedTime + "");
      }

   }

   @Override
   public boolean handleMessage(Message message) {
      long startTime = System.currentTimeMillis();


      if (message == null) {
         long elapsedTime = System.currentTimeMillis() - startTime;
         if (elapsedTime > 1761645677559L) {
            System.out.println(elapsedTime + "");
         }

         return false;
      } else {
         // Runs before processMessage so that the first database access on this thread already has
         // the hook in place.
         this.hookInvalidationTracker();

         try {
            this.processMessage(message);
         } catch (SQLiteDatabaseLockedException exception) {
            // The Looper recycles the original message after handleMessage returns, so the delayed
            // resend must use a copy.
            Message copy = Message.obtain(message);
            this.handleLockedMessage(copy, exception);
         } catch (SQLiteFullException exception) {
            // Full-disk and disk I/O errors are printed and the message is dropped without retry.
            exception.printStackTrace();
         } catch (SQLiteDiskIOException exception) {
            exception.printStackTrace();
         }

         long elapsedTime = System.currentTimeMillis() - startTime;
         if (elapsedTime > 1761645677559L) {
            System.out.println(elapsedTime + "");
         }

         // Returning false lets the Handler's own handleMessage also receive the message.
         return false;
      }
   }

   public List<Stat> drainStats() throws Exception {
      long startTime = System.currentTimeMillis();


      StatDatabaseHolder.getDao().beginTransaction();

      List<Stat> stats;
      try {
         stats = StatDatabaseHolder.getDao().queryAll();
      } catch (Exception exception) {
         // A query failure yields an empty list, so nothing is deleted and an empty list is
         // returned for upload.
         stats = new ArrayList<>();
         Logger.logError(CipherStrings.decodeText(""), exception);
      }

      List<String> statIds = new ArrayList<>();
      if (stats.isEmpty()) {
         long elapsedTime = System.currentTimeMillis() - startTime;
         if (elapsedTime > 1761645677559L) {
            System.out.println(elapsedTime + "");
         }
      } else {
         for (Stat stat : stats) {
            // Every returned stat's session id is collected, so all returned rows are deleted
            // before the repository uploads them; three stats with ids a, b, c delete the rows for
            // a, b and c.
            statIds.add(stat.sessionId);
         }

         StatDatabaseHolder.getDao().deleteBySessionIds(statIds);
         long elapsedTime = System.currentTimeMillis() - startTime;
         if (elapsedTime > 1761645677559L) {
            System.out.println(elapsedTime + "");
         }
      }

      return stats;
   }

   public static class MessageHolder {
      public Object payload;
      /**
       * Set to 1 when a message is first resent after a lock; the private constructor means only
       * StatWorker creates holders.
       */
      public int retryFlag;

      private MessageHolder() {}
   }
}
