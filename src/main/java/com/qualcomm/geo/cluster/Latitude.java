/*
 * A latitude in degrees, clamped to -90..90 by every constructor, so plus and minus saturate at
 * the poles and comparisons are plain numeric tests.
 */
package com.qualcomm.geo.cluster;

public final class Latitude {
    private double degrees;

    public Latitude(double nDegrees) {
        this.degrees = nDegrees;
        this.clamp();
    }

    public Latitude(int n) {
        // n is a 24-bit fixed-point angle: 28 gives 0.0006008148193359375 degrees.
        this.degrees = n * 360.0 / (1 << 24);
        this.clamp();
    }

    public Latitude(Latitude latitude2) {
        this.degrees = latitude2.degrees;
        this.clamp();
    }

    /**
     * For example, 89.5 plus 1.0 gives 90.5, which is stored as 90.0.
     */
    private void clamp() {
        if (this.degrees > 90.0) {
            this.degrees = 90.0;
        }
        if (this.degrees < -90.0) {
            this.degrees = -90.0;
        }
    }

    public final double getDegrees() {
        return this.degrees;
    }

    public final Latitude plus(Latitude latitude) {
        return new Latitude(this.degrees + latitude.degrees);
    }

    public final Latitude minus(Latitude latitude) {
        return new Latitude(this.degrees - latitude.degrees);
    }

    /**
     * Exact double equality, with no tolerance.
     */
    public final boolean isEqualTo(Latitude latitude) {
        return this.degrees == latitude.degrees;
    }

    public final boolean isSouthOf(Latitude latitude) {
        return this.degrees < latitude.degrees;
    }

    public final boolean isNorthOf(Latitude latitude) {
        return this.degrees > latitude.degrees;
    }
}
