package jp.pp.android.sdk.entity;

public enum AreaConditionKind {
    POLYGON, CIRCLE
}
