package com.qualcomm.denali.contextEngineService;

import com.qualcomm.denali.contextEngineService.DBUtil.Column;
import com.qualcomm.denali.contextEngineService.DBUtil.ColumnType;

/**
 * Schemas of the Denali database tables. Rows are addressed by SQLite's implicit rowid.
 */
public class DenaliContextEngineConstants {

	public static final Column[] DataLoggerInfoTableSchema = {
		new Column("component_name", ColumnType.TEXT),
		new Column("version", ColumnType.TEXT),
		new Column("timestamp", ColumnType.INTEGER) };

	public static final Column[] ChargingStateTableSchema = {
		new Column("state", ColumnType.INTEGER),
		new Column("timestamp", ColumnType.INTEGER) };

	public static final Column[] VU_INFERENCE_ENGINE_DURATIONS_TABLE_SCHEMA = {
		new Column("clusterId", ColumnType.INTEGER),
		new Column("startTime", ColumnType.INTEGER),
		new Column("startTimeOffset", ColumnType.INTEGER),
		new Column("startTimeTOW", ColumnType.INTEGER),
		new Column("endTime", ColumnType.INTEGER),
		new Column("endTimeOffset", ColumnType.INTEGER),
		new Column("endTimeTOW", ColumnType.INTEGER) };

	public static final Column[] VU_INFERENCE_ENGINE_CLUSTERS_TABLE_SCHEMA = {
		new Column("clusterId", ColumnType.INTEGER),
		new Column("lat", ColumnType.REAL),
		new Column("long", ColumnType.REAL),
		new Column("N", ColumnType.INTEGER),
		new Column("top", ColumnType.REAL),
		new Column("left", ColumnType.REAL),
		new Column("bottom", ColumnType.REAL),
		new Column("right", ColumnType.REAL),
		new Column("chargeTime", ColumnType.INTEGER) };

	public static final Column[] BluetoothInfoTableSchema = {
		new Column("address", ColumnType.TEXT),
		new Column("name", ColumnType.TEXT) };

	public static final Column[] BluetoothScanTableSchema = {
		new Column("infoRow", ColumnType.INTEGER),
		new Column("scanTimestamp", ColumnType.INTEGER),
		new Column("scanLevel", ColumnType.INTEGER),
		new Column("scanTimestampTow", ColumnType.INTEGER) };

	public static final Column[] BluetoothConnectionTableSchema = {
		new Column("infoRow", ColumnType.INTEGER),
		new Column("connectionStart", ColumnType.INTEGER),
		new Column("connectionEnd", ColumnType.INTEGER),
		new Column("connectionStartTow", ColumnType.INTEGER),
		new Column("connectionEndTow", ColumnType.INTEGER) };

	public static final Column[] WifiTableSchema = {
		new Column("bssid", ColumnType.TEXT),
		new Column("ssid", ColumnType.TEXT) };

	public static final Column[] WifiScanTableSchema = {
		new Column("infoRow", ColumnType.INTEGER),
		new Column("scanTimestamp", ColumnType.INTEGER),
		new Column("scanLevel", ColumnType.INTEGER),
		new Column("scanTimestampTow", ColumnType.INTEGER) };

	public static final Column[] WifiConnectionTableSchema = BluetoothConnectionTableSchema;

	public static final Column[] ContactsInteractionsTableSchema = {
		new Column("contactId", ColumnType.INTEGER),
		new Column("lookupKey", ColumnType.TEXT),
		new Column("number", ColumnType.TEXT),
		new Column("type", ColumnType.INTEGER),
		new Column("timestamp", ColumnType.INTEGER),
		new Column("normalizedTime", ColumnType.INTEGER) };
}
