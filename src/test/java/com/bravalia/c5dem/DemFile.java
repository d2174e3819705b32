package com.bravalia.c5dem;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

/**
 * Writes a small DEM file for the tests, in fixed 1024-byte records as USGS
 * writes them: profile i starts at (x0 + i * rez, y0), and its values are
 * profiles[i].
 */
public class DemFile {

	public String name = "C5UTM TEST";

	public int system = 1, zone = 59, hdatum = 1, vdatum = 2, units = 2;

	public double rez = 30, zrez = 0.5, x0 = 300000, y0 = 5000000, datum = 10;

	public int[][] profiles = { { 100, 120, 140 }, { 160, 180 }, { 200, 220, 240 } };

	public File write(File file) throws IOException {
		int longest = 0;
		for (int[] profile : profiles)
			longest = Math.max(longest, profile.length);
		double east = x0 + (profiles.length - 1) * rez, north = y0 + (longest - 1) * rez;
		double[] corners = { x0, y0, x0, north, east, north, east, y0 };

		StringBuilder a = new StringBuilder(" ".repeat(1024));
		put(a, 1, 140, String.format("%-140s", name));
		put(a, 145, 150, "1");
		put(a, 151, 156, "1");
		put(a, 157, 162, "" + system);
		put(a, 163, 168, "" + zone);
		put(a, 529, 534, "2");
		put(a, 535, 540, "" + units);
		put(a, 541, 546, "4");
		for (int k = 0; k < 8; k++)
			put(a, 547 + 24 * k, 570 + 24 * k, d(corners[k]));
		put(a, 817, 828, String.format(Locale.ROOT, "%12.6E", rez));
		put(a, 829, 840, String.format(Locale.ROOT, "%12.6E", rez));
		put(a, 841, 852, String.format(Locale.ROOT, "%12.6E", zrez));
		put(a, 853, 858, "1");
		put(a, 859, 864, "" + profiles.length);
		put(a, 889, 890, "" + vdatum);
		put(a, 891, 892, "" + hdatum);

		for (int i = 0; i < profiles.length; i++) {
			a.append(String.format("%6d%6d%6d%6d", 1, i + 1, profiles[i].length, 1));
			a.append(d(x0 + i * rez)).append(d(y0)).append(d(datum)).append(d(0)).append(d(0));
			for (int value : profiles[i])
				a.append(String.format("%6d", value));
			a.append(" ".repeat(1023 - (a.length() + 1023) % 1024));
		}
		a.append(String.format("%6d%6d%6d%6d%6d%6d", 1, 0, 0, 1, 0, 0));
		a.append(" ".repeat(1023 - (a.length() + 1023) % 1024));
		Files.write(file.toPath(), a.toString().getBytes(StandardCharsets.US_ASCII));
		return file;
	}

	/** a number in the DEM format's Fortran D24.15 */
	private static String d(double value) {
		return String.format(Locale.ROOT, "%24.15E", value).replace('E', 'D');
	}

	/** puts value right-justified into the 1-based, inclusive bytes start to end */
	private static void put(StringBuilder record, int start, int end, String value) {
		record.replace(start - 1, end, String.format("%" + (end - start + 1) + "s", value));
	}
}
