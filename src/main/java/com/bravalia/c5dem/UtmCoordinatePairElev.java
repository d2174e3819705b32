package com.bravalia.c5dem;

/**
 * A point of a DemTable: a UtmPoint, its values rounded to whole units.
 */
public class UtmCoordinatePairElev extends UtmPoint {

    public UtmCoordinatePairElev(double easting, double northing, double elevation) {
        this.easting = (int) Math.round(easting);
        this.northing = (int) Math.round(northing);
        this.elevation = (int) Math.round(elevation);
    }

    public int getEasting() {
        return easting;
    }

    public int getNorthing() {
        return northing;
    }

    public int getElevation() {
        return elevation;
    }
}
