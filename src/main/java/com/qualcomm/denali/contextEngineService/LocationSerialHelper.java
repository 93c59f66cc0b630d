package com.qualcomm.denali.contextEngineService;

import com.qualcomm.denali.contextEngineService.dataAbstraction.LocationAndroidImpl;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One record of the position log: time (ms), latitude, longitude, a flag byte telling which of
 * accuracy (1), altitude (2), bearing (4) and speed (8) are set, those four values, the provider
 * and the time zone offset (ms).
 */
public class LocationSerialHelper {
	private PositionLocation location;

	public LocationSerialHelper() {
	}

	public LocationSerialHelper(PositionLocation location) {
		this.location = location;
	}

	public PositionLocation location() {
		return location;
	}

	/**
	 * @throws java.io.EOFException when the stream ends before the record starts
	 */
	public void readData(DataInputStream in) throws IOException {
		long time = in.readLong();
		double latitude = in.readDouble();
		double longitude = in.readDouble();
		int flags = in.readByte();
		float accuracy = in.readFloat();
		double altitude = in.readDouble();
		float bearing = in.readFloat();
		float speed = in.readFloat();
		LocationAndroidImpl fix = new LocationAndroidImpl(in.readUTF());
		int zoneOffset = in.readInt();

		fix.setTime(time);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		if ((flags & 1) != 0)
			fix.setAccuracy(accuracy);
		if ((flags & 2) != 0)
			fix.setAltitude(altitude);
		if ((flags & 4) != 0)
			fix.setBearing(bearing);
		if ((flags & 8) != 0)
			fix.setSpeed(speed);
		location = new PositionLocation(fix);
		location.setTimeZoneOffset(zoneOffset);
	}

	public void writeData(DataOutputStream out) throws IOException {
		LocationAndroidImpl fix = location.location();
		out.writeLong(fix.getTime());
		out.writeDouble(fix.getLatitude());
		out.writeDouble(fix.getLongitude());
		out.writeByte((fix.hasAccuracy() ? 1 : 0) | (fix.hasAltitude() ? 2 : 0) | (fix.hasBearing() ? 4 : 0) | (fix.hasSpeed() ? 8 : 0));
		out.writeFloat(fix.getAccuracy());
		out.writeDouble(fix.getAltitude());
		out.writeFloat(fix.getBearing());
		out.writeFloat(fix.getSpeed());
		out.writeUTF(fix.getProvider() == null ? "" : fix.getProvider());
		out.writeInt(location.timeZoneOffset());
	}
}
