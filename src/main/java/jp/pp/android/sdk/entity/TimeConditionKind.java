package jp.pp.android.sdk.entity;

public enum TimeConditionKind {
    NONE, DAYLY, WEEKLY, MONTHLY
}
