/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package jp.syvomex.eq.view;

public class AffiliateTracking {

}
