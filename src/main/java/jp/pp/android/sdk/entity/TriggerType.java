package jp.pp.android.sdk.entity;

public enum TriggerType {
    TIME, AREA, TIMEAREA
}
