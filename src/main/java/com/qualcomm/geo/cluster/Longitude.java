/*
 * A longitude stored in 0..360 after normalizing and reported by getDegrees in the -180..180
 * range. West and east are half-circle relations, so box edge comparisons work across the
 * antimeridian.
 */
package com.qualcomm.geo.cluster;

public final class Longitude {
    private double degrees;

    public Longitude(double nDegrees) {
        this.degrees = nDegrees;
        this.normalize();
    }

    public Longitude(int n) {
        // n is a 24-bit fixed-point angle: 28 gives 0.0006008148193359375 degrees.
        this.degrees = n * 360.0 / (1 << 24);
        this.normalize();
    }

    public Longitude(Longitude other) {
        this.degrees = other.degrees;
        this.normalize();
    }

    private void normalize() {
        // The second remainder is needed because adding 360 to a tiny negative value can round to
        // exactly 360.0; -10 becomes 350.
        this.degrees %= 360.0;
        if (this.degrees < 0.0) {
            this.degrees += 360.0;
            this.degrees %= 360.0;
        }
    }

    public final double getDegrees() {
        if (this.degrees > 180.0) {
            return this.degrees - 360.0;
        }
        return this.degrees;
    }

    public final Longitude plus(Longitude longitude) {
        return new Longitude(this.degrees + longitude.degrees);
    }

    public final Longitude minus(Longitude longitude) {
        return new Longitude(this.degrees - longitude.degrees);
    }

    public final boolean isEqualTo(Longitude longitude) {
        return this.degrees == longitude.degrees;
    }

    /**
     * True when the eastward offset from the other to this, taken mod 360, is at least 180: 10 is
     * west of 20 (offset 350), but 20 is not west of 10 (offset 10). Points exactly opposite are
     * each west of the other, and equal points are not.
     */
    public final boolean isWestOf(Longitude longitude) {
        double d = this.degrees - longitude.degrees;
        if (d < 0.0) {
            d += 360.0;
        }
        return d >= 180.0;
    }

    public final boolean isStrictlyEastOf(Longitude longitude) {
        return !this.isWestOf(longitude) && !this.isEqualTo(longitude);
    }

    public final boolean isEastOf(Longitude longitude) {
        return !this.isWestOf(longitude);
    }
}
