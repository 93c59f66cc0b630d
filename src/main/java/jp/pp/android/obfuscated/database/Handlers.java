/*
 * Holds ErrorHandler, an empty interface that serves as the type of RetryTask.errorHandler.
 */
package jp.pp.android.obfuscated.database;

public final class Handlers {

    public interface ErrorHandler {
    }
}
