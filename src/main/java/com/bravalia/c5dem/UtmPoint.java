package com.bravalia.c5dem;

/**
 * UtmPoint is a point in the georeference coordinate system UTM. All of these
 * values are stored as int values.
 */
public class UtmPoint {

    /**
     * 	Easting is a longitudinal geographic position within the given UTM zone
     */
    public int easting;

    /**
     * 	Northing is a latitudinal geographic position within the given UTM zone
     */
    public int northing;

    /**
     * 	Elevation is the height or z position of the specific geographic location in the given UTM zone
     */
    public int elevation;
}
