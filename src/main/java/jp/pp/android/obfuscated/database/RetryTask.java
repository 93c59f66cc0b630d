/*
 * Runs a unit of database work, supplied by a subclass's execute, and runs it again when SQLite
 * reports the database or table as locked, read-only or schema-changed. These cases are recognised
 * by substrings of the exception message. Whenever it gives up it returns null, so callers treat
 * null as failure.
 */
package jp.pp.android.obfuscated.database;

import jp.pp.android.tccm.logging.Log;

public abstract class RetryTask<T> {
    public static Handlers.ErrorHandler errorHandler = null;
    /**
     * This counts total attempts, not extra retries. With the value 2, execute runs at most twice,
     * and a second lock failure ends the loop with null.
     */
    private static int maxRetries = 2;
    /**
     * Matching uses indexOf, so a message that contains any of these phrases anywhere counts as a
     * lock error.
     */
    private String[] lockedMessages = {"database is locked", "database table is locked", "attempt to write a readonly database", "database schema has changed"};
    /**
     * These phrases are checked only when no lock phrase matched. A match leaves isNeedRetry
     * false, so the task ends with null.
     */
    private String[] corruptMessages = {"database disk image is malformed", "file is encrypted or is not a database"};

    public abstract T execute() throws Exception;

    // Runs the task again only when it failed with a lock-type SQLite error; other failures yield null.
    public final T runWithRetry() {
        int retry = 0;
        boolean isNeedRetry = false;
        while (retry < maxRetries) {
            try {
                return execute();
            } catch (Exception ex) {
                Log.e("\u3010!!!" + RetryTask.class.getSimpleName() + "\u3011", ex);
                // An exception with a null message is never classified, so it is not retried.
                if (ex.getMessage() != null) {
                    for (String locked : this.lockedMessages) {
                        if (ex.getMessage().indexOf(locked) != -1) {
                            isNeedRetry = true;
                        }
                    }
                    if (!isNeedRetry) {
                        for (String corrupted : this.corruptMessages) {
                            int index = ex.getMessage().indexOf(corrupted);
                            if (index != -1) {
                                Handlers.ErrorHandler handler = errorHandler;
                                isNeedRetry = false;
                            }
                        }
                    }
                }
                if (!isNeedRetry) {
                    return null;
                }
                retry++;
            }
        }
        return null;
    }
}
