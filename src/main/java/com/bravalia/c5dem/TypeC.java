package com.bravalia.c5dem;

/**
 * 
 * Type C objects store the accuracy metadata of a DEM file. Type C
 * objects are built from the reader of a TypeBprofiles object.
 * 
 */
public class TypeC {

	private short statsavailable; // available or not

	private short filermse;

	private short filermsesamplesize;

	private short availability; // accuracy

	private short datarmse;

	private short datarmsesamplesize;

	private boolean initialzed = false;

	// backing reader
	Reader reader;

	/**
	 * Standard Type C constructor, takes over the reader of the TypeBprofiles
	 * passed in and reads the Type C values from it
	 * 
	 */
	TypeC(TypeBprofiles bProfiles) {

		// The reader continues where the last profile ended, so the profiles must be fully built
		// first. Taking the reader clears it in bProfiles, so only one TypeC can be built from
		// them.
		reader = bProfiles.getReader();

		// The six values are read one at a time in record order. Reordering these calls would
		// assign values to the wrong fields.
		statsavailable = reader.ReadDataElementsShort(1)[0];

		filermse = reader.ReadDataElementsShort(1)[0];

		filermsesamplesize = reader.ReadDataElementsShort(1)[0];

		availability = reader.ReadDataElementsShort(1)[0];

		datarmse = reader.ReadDataElementsShort(1)[0];

		datarmsesamplesize = reader.ReadDataElementsShort(1)[0];

	} // end of TypeC Constructor

	/**
	 * returns whether statistics are available
	 * 
	 * @return the stats available code
	 */
	public short get_stats_available() {
		return statsavailable;
	}

	/**
	 * returns the file RMSE
	 * 
	 * @return the file RMSE
	 */
	public short get_file_rmse() {
		return filermse;
	}

	/**
	 * returns the sample size of the file RMSE
	 * 
	 * @return the file RMSE sample size
	 */
	public short get_file_rmse_sample_size() {
		return filermsesamplesize;
	}

	/**
	 * returns the availability code
	 * 
	 * @return the availability
	 */
	public short get_availability() {
		return availability;
	}

	/**
	 * returns the data RMSE
	 * 
	 * @return the data RMSE
	 */
	public short get_data_rmse() {
		return datarmse;
	}

	/**
	 * returns the sample size of the data RMSE
	 * 
	 * @return the data RMSE sample size
	 */
	public short get_data_rmse_sample_size() {
		return datarmsesamplesize;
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
} // end of TypeC Class
