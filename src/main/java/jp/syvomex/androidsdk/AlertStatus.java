/*
 * Declares an empty class, AlertStatus, with no fields or behaviour.
 */
package jp.syvomex.androidsdk;

public class AlertStatus {
}
