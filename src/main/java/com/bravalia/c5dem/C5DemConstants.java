package com.bravalia.c5dem;

/**
 * Names of the codes of the Type A record.
 * 
 */
public interface C5DemConstants {

	/**
	 * planimetric reference system, by its code
	 */
	String[] system = { "Geographic", "UTM", "State Plane",
			"Albers Conical Equal Area", "Lambert Conformal Conic", "Mercator",
			"Polar Stereographic", "Polyconic", "Equidistant Conic",
			"Transverse Mercator", "Stereographic",
			"Lambert Azimuthal Equal Area", "Azimuthal Equidistant",
			"Gnomonic", "Orthographic",
			"General Vertical Near-Side Perspective", "Sinusoidal",
			"Equirectangular", "Miller Cylindrical", "Van der Grinten",
			"Oblique Mercator" };

	/**
	 * horizontal datum, by its code - 1
	 */
	String[] hdatum = { "NAD 27", "WGS 72", "WGS 84", "NAD 83", "Old Hawaii",
			"Puerto Rico" };

	/**
	 * vertical datum, by its code - 1
	 */
	String[] vdatum = { "local mean sea level", "NGVD 29", "NAVD 88" };

	/**
	 * elevation units, by their code - 1
	 */
	String[] units = { "feet", "meters", "arc-seconds" };
}
