/*
 * Declares an empty class with no fields, methods or constructors of its own.
 */
package jp.syvomex.androidsdkold;

public class GeoManager {
}
