package com.bravalia.c5dem;

import java.io.IOException;

/**
 * A DEM file as the programs read it: its Type A header, which this class
 * is, then its Type B profiles, built from the TypeA's reader, and its Type C
 * record, built from the profiles' reader.
 * 
 */
public class Dem extends TypeA {

	private String inputfile;

	// the profiles, for the tables built on this DEM
	TypeBprofiles profiles;

	private TypeC typeC;

	/**
	 * Reads the whole DEM file.
	 * 
	 * @param name
	 *            the DEM file name
	 */
	public Dem(String name) throws IOException {
		super(name);
		inputfile = name;
		profiles = new TypeBprofiles(this);
		typeC = new TypeC(profiles);
	}

	/**
	 * @return the x of the xyz resolution
	 */
	public double get_spacial_rez_x() {
		return get_xyz_resolution()[0];
	}

	/**
	 * @return the y of the xyz resolution
	 */
	public double get_spacial_rez_y() {
		return get_xyz_resolution()[1];
	}

	/**
	 * @return the four corners, each an x,y pair
	 */
	public double[][] get_ground_coordinates() {
		return get_corners();
	}

	/**
	 * @return the number of profiles
	 */
	public short get_column_count() {
		return get_rows_and_columns()[1];
	}

	/**
	 * @return the largest number of elevations of any profile
	 */
	public short maxElevationsForAllProfiles() {
		return profiles.maxElevationsForAllProfiles();
	}

	/**
	 * @return the path this DEM was read from
	 */
	public String getInputFile() {
		return inputfile;
	}
} // end of Dem Class
