/*
 * Adds an add method that holds the store instance's lock while adding.
 */
package jp.pp.android.obfuscated.scheduling;

public class SynchronizedStore<T> extends ListBase<T> {
    
    public final synchronized void addSynchronized(T object) {
        add(object);
    }

}
