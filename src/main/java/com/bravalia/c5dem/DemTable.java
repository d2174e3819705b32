package com.bravalia.c5dem;

import java.io.IOException;

/**
 * A DEM as a table of UTM points with their elevations: one row per profile,
 * sized by the longest profile, null where a profile is shorter.
 * 
 */
public class DemTable extends Dem {

	private UtmCoordinatePairElev[][] table;

	/**
	 * Reads the DEM file and builds its table. Point j of a profile lies j
	 * times the y resolution north of the profile's first point.
	 * 
	 * @param name
	 *            the DEM file name
	 */
	public DemTable(String name) throws IOException {
		super(name);
		double[] rez = get_xyz_resolution();
		table = new UtmCoordinatePairElev[get_column_count()][maxElevationsForAllProfiles()];
		for (int i = 0; i < table.length; i++) {
			TypeB profile = profiles.getTypeB(i);
			int[] elevations = profile.get_elevations();
			// a profile read after end of file has no elevations
			for (int j = 0; elevations != null && j < elevations.length; j++) {
				table[i][j] = new UtmCoordinatePairElev(profile.get_xgo(),
						profile.get_ygo() + j * rez[1],
						profile.get_datum_elevation() + elevations[j] * rez[2]);
			}
		}
	}

	/**
	 * @return the table, one row per profile
	 */
	public UtmCoordinatePairElev[][] getTable() {
		return table;
	}

	/**
	 * @return the mean elevation of the table's points
	 */
	public double averageDemElevation() {
		double sum = 0;
		int count = 0;
		for (UtmCoordinatePairElev[] row : table) {
			for (UtmCoordinatePairElev point : row) {
				if (point != null) {
					sum += point.getElevation();
					count++;
				}
			}
		}
		return sum / count;
	}
} // end of DemTable Class
