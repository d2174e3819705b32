package com.bravalia.c5dem;

/****
 * 
 * TypeBprofiles is used internally to build TypeB objects for each row ( aka
 * profile in DEM terminology ) in a tile. Each TypeB object is placed in
 * a TypeB array. Its reader is then handed over to build a Type C metadata
 * object.
 * 
 *****/

public class TypeBprofiles {

	private Reader reader;

	private TypeA aTypeA;

	private TypeB[] typeBarray;

	private short[] rowandcolumnid;

	private short[] numberofelevations;

	private double[] firstelevationcoords;

	private double localelevation;

	private double[] profileminmax;

	private int[] elevations;

	private short max_elevation_count_for_all_profiles;

	/**
	 * Constructor for TypeB profiles, this takes over the TypeA reader passed
	 * over and uses it as internal member
	 * 
	 * @param tA
	 *            TypeA whose reader is used to pull elevation data
	 */
	TypeBprofiles(TypeA tA) {
		int max;
		// Taking the reader leaves the TypeA without one, so only one profiles object can read
		// from a given TypeA.
		aTypeA = tA;

		// take over the reader of the TypeA
		reader = aTypeA.getReader();

		// array get the number of profiles this tile has
		max = aTypeA.get_rows_and_columns()[1];
		// The profile count is entry 1 of the TypeA rows-and-columns array. With a count of 0, no
		// profile is read and the maximum stays 0.
		max_elevation_count_for_all_profiles = 0;

		// create the typeBprofile array
		typeBarray = new TypeB[max];

		// build a profile objects for every profile
		for (int i = 0; i < max; i++) {

			// array build a specific profile in this tile
			typeBarray[i] = buildTypeB();

			// track the max elevations for all profiles
			short elev = typeBarray[i].get_profile_elevations();
			if (elev > max_elevation_count_for_all_profiles)
				max_elevation_count_for_all_profiles = elev;
		}

	} // end of TypeB Constructor

	/**
	 * returns the profile at the given index
	 * 
	 * @return requested TypeB profile
	 */
	protected TypeB getTypeB(int currentprofileindex) {

		// The index is the 0-based position in read order, from 0 to the profile count minus one.
		return typeBarray[currentprofileindex];

	}

	/**
	 * Returns the largest number of elevations of any profile
	 */
	protected short maxElevationsForAllProfiles() {

		return max_elevation_count_for_all_profiles;

	}

	/***
	 * builds a profile object
	 * 
	 * @return the profile object
	 */
	private TypeB buildTypeB() {

		// build all the attriutes for this profile
		loadTypeBInfo();

		// get the data for this profile
		elevations = loadTypeBValues();

		// contructed from array of profiles in DEM file
		return new TypeB(rowandcolumnid, numberofelevations,
				firstelevationcoords, localelevation, profileminmax,
				elevations);

	}

	/**
	 *Fills out the assorted metadata for the TypeB objects this is 9 values of info.
	 */
	private void loadTypeBInfo() { // Type B header
		// Header values are read in record order: row and column id, elevation counts, first x,y,
		// local datum, then min and max, 9 values in all. After end of file, a field keeps the
		// previous profile's value.
		if (! reader.eof){rowandcolumnid = reader.ReadDataElementsShort(2);}
		if (! reader.eof){numberofelevations = reader.ReadDataElementsShort(2);}
		if (! reader.eof){firstelevationcoords = reader.ReadDataElementsDouble(2);}
		if (! reader.eof){localelevation = reader.ReadDataElementsDouble(1)[0];}
		if (! reader.eof){profileminmax = reader.ReadDataElementsDouble(2);}
	}

	/**
	 * Get int array of data elements for the line items, or null at end of
	 * file
	 */
	private int[] loadTypeBValues() { // Type B data
		// Reads numberofelevations[0] values, so the header must be loaded first.
		if (! reader.eof) {return reader.ReadDataElementsInt(numberofelevations[0]);}
		return null;
	}

	/**
	 * Fetch the reader that sits behind the type B class. This class no longer
	 * has access to the reader.
	 * 
	 * @return TypeB reader
	 */
	public Reader getReader() {
		// TypeC takes the reader through this call. Afterwards this object holds null, so a second
		// call returns null.
		Reader r = reader;
		reader = null;

		return r;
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
} // end of TypeBprofiles Class
