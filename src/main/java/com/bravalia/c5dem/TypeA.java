package com.bravalia.c5dem;

import java.io.IOException;
import java.net.URL;

/**
 * This TypeA class creates an object that is an USGS DEM Type A object in an
 * java object format.
 * 
 */
public class TypeA {

	private String filename;

	private String mcorigin;

	private short demlevelcode;

	private short elevationpattern;

	private short planimetricsystem;

	private short planimetriczone;

	/**
	 * Sized for the 15 projection parameters read in buildTypeA. An entry reached after end of
	 * file keeps its default of 0.
	 */
	private double[] projectionparameters = new double[15];

	private short planimetricunit;

	private short elevationunit;

	private short sides;

	/**
	 * Four corners, each held as an x,y pair, filled in buildTypeA.
	 */
	private double[][] corners = new double[4][2];

	private double[] minmax = new double[2];

	private double counterangle;

	private short elevationaccuracy;

	private double[] xyzresolution = new double[3];

	/**
	 * Entry 0 is read from bytes 853-858 and entry 1 from 859-864. TypeBprofiles and
	 * TypeB_profiles use entry 1 as the number of profiles to read.
	 */
	private short[] rowsandcolumns = new short[2];

	private short largestinterval;

	private short contourintervalL;

	private short smallestprimary;

	private short contourintervalS;

	private short sourcedate;

	private short inspectiondate;

	private char inspectionflag;

	private short validationflag;

	private short suspectandvoidflag;

	private short verticaldatum;

	private short horizontaldatum;

	private short dataedition;

	private short percentvoid;

	// backing reader
	private Reader reader;

	/**
	 * TypeA constructor that reads the Type A record of a DEM file into a java
	 * object.
	 * 
	 * @param name
	 *            the DEM file name
	 */
	public TypeA(String name) throws IOException {

		reader = new Reader(name); // reader with filename

		// The header is parsed here in the constructor, so every getter returns values fixed at
		// construction.
		buildTypeA();

	} // end of TypeA Constructor

	/**
	 * TypeA constructor that reads the Type A record of a DEM file into a java
	 * object.
	 * 
	 * @param name
	 *            the URL of the DEM file
	 */
	public TypeA(URL name) throws IOException {

		reader = new Reader(name); // reader with URL

		// Parsing is the same as in the file-name constructor; only the source of the reader
		// differs.
		buildTypeA();

	} // end of TypeA Constructor

	/**
	 * Reads the fields of the Type A record from their fixed byte ranges.
	 */
	private void buildTypeA() {
		String myString;
		int i, inputoffset = 1;
		// Positions are 1-based and inclusive, as in the range comments. Once the reader reports
		// end of file, each guarded read is skipped, and the field keeps its Java default: 0,
		// null, or a zero-filled array.
		if (!reader.eof) {
			// Counting down from 140 drops trailing blanks. For "ABC" followed by 137 blanks, i
			// stops at 3 and the filename is "ABC". An all-blank field leaves i at 0 and gives an
			// empty filename. The loop expects the returned string to hold at least 140
			// characters.
			i = 140;
			myString = reader.readStringRange(1, i);
			// strip trailing blanks
			while ((i > 0) && (myString.charAt(i - 1) == ' '))
				--i;
			filename = myString.substring(0, i);
		} // [001-140]

		if (!reader.eof) {
			mcorigin = reader.readStringRange(141, 144);
		} // [141-144]
		if (!reader.eof) {
			demlevelcode = reader.readShortRange(145, 150);
		} // [145-150]
		if (!reader.eof) {
			elevationpattern = reader.readShortRange(151, 156);
		} // [151-156]
		if (!reader.eof) {
			planimetricsystem = reader.readShortRange(157, 162);
		} // [157-162]
		if (!reader.eof) {
			planimetriczone = reader.readShortRange(163, 168);
		} // [163-168]

		// move the offset to the next section

		inputoffset = 169;

		// make a matrix with 169-527 ranges & calculate projection parameters
		int offsets[][] = new int[15][2];
		// Each parameter is a 24-byte field. The end is start + 23, and the next field starts one
		// byte later. Parameter 0 covers 169-192, parameter 1 covers 193-216, and parameter 14
		// covers 505-528.
		for (i = 0; i < 15; i++) { // range
			offsets[i][0] = inputoffset;
			inputoffset += 23;
			offsets[i][1] = inputoffset;
			inputoffset += 1;
		}

		// [169-527] Projection Parameters
		for (i = 0; i < 15; i++) {
			if (!reader.eof) {
				projectionparameters[i] = reader.readDoubleRange(
						offsets[i][0], offsets[i][1]);
			}
		}

		if (!reader.eof) {
			planimetricunit = reader.readShortRange(529, 534);
		} // [529-534]
		if (!reader.eof) {
			elevationunit = reader.readShortRange(535, 540);
		} // [535-540]
		if (!reader.eof) {
			sides = reader.readShortRange(541, 546);
		} // [541-546]

		// move the offset to the next section

		inputoffset = 547;

		// make a matrix with 547-738 ranges for corners
		int offsetc[][] = new int[8][2];
		// The corner table uses the same 24-byte stepping, an x then a y field a corner: corner 0
		// covers x 547-570 and y 571-594, and corner 3 covers x 691-714 and y 715-738.
		for (i = 0; i < 8; i++) {
			offsetc[i][0] = inputoffset;
			inputoffset += 23;
			offsetc[i][1] = inputoffset;
			inputoffset += 1;
		}

		// [547-738] Corner Table
		for (i = 0; i < 4; i++)
		{
			if (!reader.eof) {
				corners[i][0] = reader.readDoubleRange(offsetc[2 * i][0],
						offsetc[2 * i][1]);
			}
			if (!reader.eof) {
				corners[i][1] = reader.readDoubleRange(offsetc[2 * i + 1][0],
						offsetc[2 * i + 1][1]);
			}
		}

		// move the offset to the next section

		inputoffset = 739;

		// make a matrix with 739-786 ranges for min, max values
		int offsetm[][] = new int[2][2];
		// The corner table ends at 738. The minimum covers 739-762 and the maximum covers 763-786.
		for (i = 0; i < 2; i++) { // range
			offsetm[i][0] = inputoffset;
			inputoffset += 23;
			offsetm[i][1] = inputoffset;
			inputoffset += 1;
		}

		// [739-786] Min Elevation, Max Elevation Table
		for (i = 0; i < 2; i++) {
			// Index 0 holds the minimum and index 1 the maximum, which is the order
			// get_min_and_max_values returns.
			if (!reader.eof) {
				minmax[i] = reader.readDoubleRange(offsetm[i][0],
						offsetm[i][1]);
			}
		}

		if (!reader.eof) {
			counterangle = reader.readDoubleRange(787, 810);
		} // [787-810]
		if (!reader.eof) {
			elevationaccuracy = reader.readShortRange(811, 816);
		} // [811-816]

		// move the offset to the next section

		inputoffset = 817;

		// make a matrix of ranges for each element of XYZ resolution
		int offsetx[][] = new int[3][2];
		// Resolution fields are 12 bytes wide, not 24: x covers 817-828, y covers 829-840, and z
		// covers 841-852.
		for (i = 0; i < 3; i++) {
			offsetx[i][0] = inputoffset;
			inputoffset += 11;
			offsetx[i][1] = inputoffset;
			inputoffset += 1;
		}

		// [817-852] XYZ resolution
		for (i = 0; i < 3; i++) {
			if (!reader.eof) {
				xyzresolution[i] = reader.readDoubleRange(offsetx[i][0],
						offsetx[i][1]);
			}
		}

		if (!reader.eof) {
			rowsandcolumns[0] = reader.readShortRange(853, 858);
		} // [853-858] rows
		if (!reader.eof) {
			rowsandcolumns[1] = reader.readShortRange(859, 864);
		} // [859-864]

		largestinterval = reader.readShortRange(865, 869); // [865-869]
		contourintervalL = reader.readShortRange(870, 870); // [870-870]
		smallestprimary = reader.readShortRange(871, 875); // [871-875]
		contourintervalS = reader.readShortRange(876, 876); // [876-876]
		sourcedate = reader.readShortRange(877, 880); // [877-880]
		inspectiondate = reader.readShortRange(881, 884); // [881-884]
		inspectionflag = reader.readCharRange(885, 885); // [885-885]
		validationflag = reader.readShortRange(886, 886); // [886-886]
		suspectandvoidflag = reader.readShortRange(887, 888); // [887-888]
		verticaldatum = reader.readShortRange(889, 890); // [889-890]
		horizontaldatum = reader.readShortRange(891, 892); // [891-892]
		dataedition = reader.readShortRange(893, 896); // [893-896]
		percentvoid = reader.readShortRange(897, 900); // [897-900]

	}

	/**
	 * Get the filename for this tile
	 * 
	 * @return the file name
	 */
	public String get_file_name() {
		return filename;
	}

	/**
	 * Get the MC origin code for this tile
	 * 
	 * @return the mcorigin value
	 */
	public String get_mc_origin() {
		return mcorigin;
	}

	/**
	 * Get the dem level code for this tile
	 * 
	 * @return the dem level code
	 */
	public short get_dem_level_code() {
		return demlevelcode;
	}

	/**
	 * Get the elevation pattern for this tile
	 * 
	 * @return the elevation pattern
	 */
	public short get_elevation_pattern() {
		return elevationpattern;
	}

	/**
	 * Get the planimetric system for this tile
	 * 
	 * @return the planimetric system value
	 */
	public short get_planimetric_system() {
		return planimetricsystem;
	}

	/**
	 * Get the planimetric zone for this tile
	 * 
	 * @return the planimetric zone
	 */
	public short get_planimetric_zone() {
		return planimetriczone;
	}

	/**
	 * Get the projection parameters for this tile
	 * 
	 * @return an array of projection parameters
	 */
	public double[] get_projection_parameters() {
		// Returns the internal array, so a caller's changes are seen by this object and by every
		// later caller.
		return projectionparameters;
	}

	/**
	 * Get the planimetric unit for this tile
	 * 
	 * @return the planimetric unit
	 */
	public short get_planimetric_unit() {
		return planimetricunit;
	}

	/**
	 * Get the elevation_unit
	 * 
	 * @return the elevation unit
	 */
	public short get_elevation_unit() {
		return elevationunit;
	}

	/**
	 * Get the number of sides
	 * 
	 * @return the number of sides
	 */
	public short get_sides() {
		return sides;
	}

	/**
	 * Get the corners of this tile
	 * 
	 * @return the xy coordinates of the corners of the tile
	 */
	public double[][] get_corners() {
		return corners;
	}

	/**
	 * Get the min and max values for this tile
	 * 
	 * @return an arrays with the minimum and maximum values for this tile
	 */
	public double[] get_min_and_max_values() {
		return minmax;
	}

	/**
	 * Get the counter angle
	 * 
	 * @return the Counter angle
	 */
	public double get_counter_angle() {
		return counterangle;
	}

	/**
	 * Get the elevation accuracy for this tile
	 * 
	 * @return the accuracy of the elevation
	 */
	public short get_elevation_accuracy() {
		return elevationaccuracy;
	}

	/**
	 * Get the xyz resolution
	 * 
	 * @return the resolution in an array of doubles
	 */
	public double[] get_xyz_resolution() {
		return xyzresolution;
	}

	/**
	 * Get the number of rows and columns for this tile
	 * 
	 * @return an array that contains the number of rows and columns for this
	 *         tile
	 */
	public short[] get_rows_and_columns() {
		// Returns the internal array. Changing entry 1 changes how many profiles a later
		// TypeBprofiles or TypeB_profiles allocates.
		return rowsandcolumns;
	}

	/**
	 * Get the largest interval
	 * 
	 * @return the largest interval
	 */
	public short get_largest_interval() {
		return largestinterval;
	}

	/**
	 * Get the contour interval of the largest
	 * 
	 * @return the Contour interval of the largest
	 */
	public short get_contour_intervalL() {
		return contourintervalL;
	}

	/**
	 * Get the smallest primary
	 * 
	 * @return the smallest primary
	 */
	public short get_smallest_primary() {
		return smallestprimary;
	}

	/**
	 * Get the contour interval of the smallest
	 * 
	 * @return the Contour interval of the samllest
	 */
	public short get_contour_intervalS() {
		return contourintervalS;
	}

	/**
	 * Get the source date for this tile
	 * 
	 * @return the source date
	 */
	public short get_source_date() {
		return sourcedate;
	}

	/**
	 * Get the inspection date
	 * 
	 * @return the inspection date
	 */
	public int get_inspection_date() {
		return inspectiondate;
	}

	/**
	 * Get the inspection flag
	 * 
	 * @return the inspection flag
	 */
	public char get_inspection_flag() {
		return inspectionflag;
	}

	/**
	 * Get the validation flag for this tile
	 * 
	 * @return the validation flag
	 */
	public short get_validation_flag() {
		return validationflag;
	}

	/**
	 * get the suspect and void flag
	 * 
	 * @return the suspect and void flag for this tile
	 */
	public short get_suspect_and_void_flag() {
		return suspectandvoidflag;
	}

	/**
	 * Get the vertical datum for this tile
	 * 
	 * @return the vertical datum
	 */
	public short get_vertical_datum() {
		return verticaldatum;
	}

	/**
	 * get the horizontal datum for this tile
	 * 
	 * @return the horizontal datum
	 */
	public short get_horizontal_datum() {
		return horizontaldatum;
	}

	/**
	 * Get the data edition for this tile
	 * 
	 * @return the data edition
	 */
	public short get_data_edition() {
		return dataedition;
	}

	/**
	 * Get the percent void
	 * 
	 * @return the percent void
	 */
	public short get_percent_void() {
		return percentvoid;
	}

	/**
	 * Fetch the reader that sits behind the type A class. This class no longer
	 * has access to the reader.
	 * 
	 * @return TypeA reader
	 */
	public Reader getReader() {
		// Hands the reader to the caller and clears it here, so only the first call gets it; later
		// calls return null. The profile builders take it this way to keep reading after the
		// header.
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

		// The text is fixed and includes no field values.
		return this.getClass().getName() + '\n'
				+ "Terrain Toolkit 1.0.3, (c)2002-2005 Sample Works,"
				+ " www.vendor.example" + '\n'
				+ "Terms of GNU Lesser General Public License";
	}
} // end of TypeA Class
