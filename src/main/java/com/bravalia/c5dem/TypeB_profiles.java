package com.bravalia.c5dem;

/****
 * 
 * TypeB_profiles is used internally to build TypeB objects for each row
 * ( aka profile in DEM terminology ) in a tile. Each TypeB object is
 * placed in a TypeB array, using the reader taken over from the TypeA.
 * 
 *****/

public class TypeB_profiles {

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
	 * Constructor for TypeB profiles, this takes over the reader of the TypeA
	 * and builds a TypeB object for every profile.
	 * 
	 * @param tA
	 *            TypeA metadata header with meta and data
	 */
	TypeB_profiles(TypeA tA) {
		int max;
		// Taking the reader clears it in the TypeA. A second profiles object built from the same
		// TypeA would get a null reader.
		aTypeA = tA;

		// take over the reader of the TypeA
		reader = aTypeA.getReader();

		// array this tile has the following profiles
		max = aTypeA.get_rows_and_columns()[1];
		max_elevation_count_for_all_profiles = 0;

		// There is one slot per profile, counted by entry 1 of the TypeA rows-and-columns array. A
		// count of 0 leaves the array empty and the maximum at 0.
		typeBarray = new TypeB[max];

		// cycle through the number of rows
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
	 * retrieves the local TypeB based on the profile index
	 * provided
	 * 
	 * @return requested TypeB from the collection
	 */
	protected TypeB getTypeB(int currentprofileindex) {

		// The index is the 0-based position in read order, not the row id stored in the profile.
		return typeBarray[currentprofileindex];

	}

	/**
	 * returns the max number of elevations by profile in this tile
	 * 
	 * @return the largest number of elevations of any profile
	 */
	protected short maxElevationsForAllProfiles() {

		return max_elevation_count_for_all_profiles;

	}

	/***
	 * builds a profile object and gets the array of elevations
	 * 
	 * @return the profile object
	 */
	private TypeB buildTypeB() {

		// Must run before loadTypeBValues, which uses numberofelevations[0] as the number of
		// values to read.
		loadTypeBInfo();

		elevations = loadTypeBValues();

		return new TypeB(rowandcolumnid, numberofelevations,
				firstelevationcoords, localelevation, profileminmax,
				elevations);

	}

	/**
	 *Fills out the assorted metadata for the TypeB objects this is 9 values of info.
	 */
	private void loadTypeBInfo() {
		// The reader is sequential, so these reads must follow the header order: 2 + 2 + 2 + 1 + 2
		// = 9 values. After end of file, a field keeps the value from the previous profile.
		if (! reader.eof){rowandcolumnid = reader.ReadDataElementsShort(2);}
		if (! reader.eof){numberofelevations = reader.ReadDataElementsShort(2);}
		if (! reader.eof){firstelevationcoords = reader.ReadDataElementsDouble(2);}
		if (! reader.eof){localelevation = reader.ReadDataElementsDouble(1)[0];}
		if (! reader.eof){profileminmax = reader.ReadDataElementsDouble(2);}
	}

	/**
	 * Get int array of data elements for the data portion of the Type B record
	 * line
	 * 
	 * @returns array of elevations in int format, or null at end of file
	 */
	private int[] loadTypeBValues() {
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
		// Clears the reader here, so only the first call gets it and later calls return null.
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
} // end of TypeB_profiles Class
