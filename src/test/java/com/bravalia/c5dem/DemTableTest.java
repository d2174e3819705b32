/*
 * Reads DemFile output through DemTable and checks the Type A fields, the corners, and the point
 * table. It covers three cases: a full file, a file cut off after two profiles, and a file that
 * does not exist.
 */
package com.bravalia.c5dem;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DemTableTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static void assertPoint(int easting, int northing, int elevation, UtmCoordinatePairElev p) {
		assertEquals(easting, p.getEasting());
		assertEquals(northing, p.getNorthing());
		assertEquals(elevation, p.getElevation());
	}

	@Test
	public void readsHeaderProfilesAndTable() throws Exception {
		File file = new DemFile().write(tmp.newFile("t.dem"));
		DemTable dem = new DemTable(file.getPath());

		assertEquals("C5UTM TEST", dem.get_file_name());
		assertEquals(1, dem.get_planimetric_system());
		assertEquals(59, dem.get_planimetric_zone());
		assertEquals(1, dem.get_horizontal_datum());
		assertEquals(2, dem.get_vertical_datum());
		assertEquals(2, dem.get_elevation_unit());
		assertEquals(30, dem.get_spacial_rez_x(), 0);
		assertEquals(30, dem.get_spacial_rez_y(), 0);
		assertEquals(3, dem.get_column_count());
		assertEquals(3, dem.maxElevationsForAllProfiles());
		assertEquals(file.getPath(), dem.getInputFile());
		double[][] corners = dem.get_ground_coordinates();
		assertArrayEquals(new double[] { 300000, 5000000 }, corners[0], 0);
		assertArrayEquals(new double[] { 300000, 5000060 }, corners[1], 0);
		assertArrayEquals(new double[] { 300060, 5000060 }, corners[2], 0);
		assertArrayEquals(new double[] { 300060, 5000000 }, corners[3], 0);

		// elevation = datum 10 + value * 0.5
		UtmCoordinatePairElev[][] table = dem.getTable();
		assertEquals(3, table.length);
		assertPoint(300000, 5000000, 60, table[0][0]);
		assertPoint(300030, 5000030, 100, table[1][1]);
		// Profile 1 has only two values, so its third cell stays null.
		assertNull(table[1][2]);
		assertPoint(300060, 5000060, 130, table[2][2]);
		assertEquals(95, dem.averageDemElevation(), 1e-9);
	}

	@Test
	public void fileThatEndsEarlyLeavesLaterProfilesEmpty() throws Exception {
		File file = new DemFile().write(tmp.newFile("short.dem"));
		// keep the Type A record and two of the three profiles
		try (RandomAccessFile cut = new RandomAccessFile(file, "rw")) {
			// Each DemFile record is padded to 1024 bytes. Cutting at 3 * 1024 keeps the Type A
			// record and profiles 0 and 1, so profile 2 is read past the end of the file.
			cut.setLength(3 * 1024);
		}
		DemTable dem = new DemTable(file.getPath());

		UtmCoordinatePairElev[][] table = dem.getTable();
		assertEquals(3, table.length);
		assertPoint(300030, 5000030, 100, table[1][1]);
		assertNull(table[2][0]);
		assertNull(table[2][2]);
		// Only the five points left count toward the average: (60 + 70 + 80 + 90 + 100) / 5 = 80.
		assertEquals(80, dem.averageDemElevation(), 1e-9);
	}

	@Test
	public void missingFileIsReportedNotParsed() {
		File missing = new File(tmp.getRoot(), "missing.dem");
		assertThrows(FileNotFoundException.class, () -> new DemTable(missing.getPath()));
		// The URL constructor fails the same way when openStream finds no file.
		assertThrows(FileNotFoundException.class, () -> new TypeA(missing.toURI().toURL()));
	}
}
