package com.bravalia.c5dem;

/**
 * 
 * The TypeB java object represents a profile, or row, in a USGS DEM file. Each
 * TypeBprofiles object holds an array of TypeB objects. These objects contain
 * the elevation point data, in ordered values, recorded at every interval in
 * the x,y,z units defined in the Type A records of the DEM file.
 * 
 */
public class TypeB {

	private short[] rowandcolumnid;

	private short[] numberofelevations;

	private double[] firstelevationcoords;

	private double localelevation;

	private double[] profileminmax;

	private int[] elevations;

	/**
	 * Stores the given arrays as they are, without copying, so the builder and this object share
	 * them. The getters expect rowandcolumnid, numberofelevations, firstelevationcoords and
	 * profileminmax to hold at least two entries each.
	 */
	TypeB(short[] rowandcolumnid, short[] numberofelevations,
			double[] firstelevationcoords, double localelevation,
			double[] profileminmax, int[] elevations) {

		this.rowandcolumnid = rowandcolumnid;
		this.numberofelevations = numberofelevations;
		this.firstelevationcoords = firstelevationcoords;
		this.localelevation = localelevation;
		this.profileminmax = profileminmax;
		this.elevations = elevations;
	}

	/**
	 * get the row and column ID for this profile object
	 * 
	 * @return row and column id as an array
	 */
	public short[] get_row_and_column_id() {
		return rowandcolumnid;
	}

	/**
	 * Get the num of Row ID in this tile
	 * 
	 * @return the row id
	 */
	public short get_row_id() {
		// Entry 0 is the row id and entry 1 is the column id, in the order they were read from the
		// profile header.
		return rowandcolumnid[0];
	}

	/**
	 * get the column id in this tile
	 * 
	 * @return the column id
	 */
	public short get_column_id() {
		return rowandcolumnid[1];
	}

	/**
	 * Get the number of elevations for this tile array will always have a
	 * length of two for row,column dimensions
	 * 
	 * @return the num of elevation values in a for this profile object
	 */
	public short[] get_number_of_elevations() {
		return numberofelevations;
	}

	/**
	 * returns the number of elevation per profile object
	 * 
	 * @return the number of elevations per profile
	 */
	public short get_profile_elevations() {
		// This is the count asked of the reader when the elevations array was read. The profile
		// builders also track it as the maximum across profiles.
		return numberofelevations[0];
	}

	/**
	 * 
	 * @return the number of Columns in a profile
	 */
	public short get_profile_columns() {
		return numberofelevations[1];
	}

	/**
	 * 
	 * @return the coordinates to the first elevation array will always have a
	 *         length of 2 for xy
	 */
	public double[] get_first_elevation_coords() {
		return firstelevationcoords;
	}

	/**
	 * returns the first x value in tile
	 * 
	 * @return first x
	 */
	public double get_xgo() {
		return firstelevationcoords[0];
	}

	/**
	 * returns the first Y value in tile
	 * 
	 * @return local y
	 */
	public double get_ygo() {
		return firstelevationcoords[1];
	}

	/**
	 * returns the local elevation datum for the profile object
	 * 
	 * @return the elevation datum for this tile
	 */
	public double get_datum_elevation() {
		return localelevation;
	}

	/**
	 * returns the mininum and maximum Elevations for the profile object
	 * array will always have a length of 2 for min,max
	 * 
	 * @return minimum and maximum value for the tile
	 */
	public double[] get_profile_min_max() {
		return profileminmax;
	}

	/**
	 * get the min elevation in this tile
	 * 
	 * @return the min elevation this tile
	 */
	public double get_min_elevation() {
		return profileminmax[0];
	}

	/**
	 * get the max elevation in this tile
	 * 
	 * @return the max elevation this tile
	 */
	public double get_max_elevation() {
		return profileminmax[1];
	}

	/**
	 * get the array of elevations from this profile return the array of
	 * elevations for this tile
	 * 
	 * @return the elevations as an array
	 */
	public int[] get_elevations() {

		// Null when the profile was built after end of file, because the builder returns null in
		// that case.
		return elevations;
	}

	/**
	 * return a elevation from the array using a location number a 0 indicates
	 * the first, 1 the second and so on
	 * 
	 * @param index
	 *            location in this array
	 * @return returns the elevation value at the desired index location
	 */
	public int get_elevation_at(short index) {

		// The index is 0-based. An index outside the array throws ArrayIndexOutOfBoundsException,
		// and a null elevations array throws NullPointerException.
		return elevations[index];
	}

	/**
	 * returns the copyright reminder string if the object is output via print
	 * line
	 * 
	 * @return copyright reminder
	 */
	@Override
	public String toString() {

		return this.getClass().getName()
				+ '\n'
				+ "Terrain Toolkit 1.0.3, (c)2002-2005 Sample Works,"
				+ " www.vendor.example"
				+ '\n'
				+ "Terms of GNU Lesser General Public License";
	}
} // end of TypeB Class
