package com.bravalia.c5dem;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The Reader reads a USGS DEM file for the TypeA, TypeBprofiles and TypeC
 * classes, which hand it on in that order. The Type A record, the file's
 * first 1024 characters, is read by byte ranges; what follows it, the Type B
 * profiles and the Type C record, is read as blank-separated numbers.
 * 
 */
public class Reader {

	/**
	 * Length of the Type A record.
	 */
	private static final int RECORD_LENGTH = 1024;

	/**
	 * Turns true once a read reaches past the end of the file. Every read after
	 * that gives 0.
	 */
	public boolean eof = false;

	private BufferedReader in;

	// the Type A record, shorter than 1024 characters only in a short file
	private String record;

	/**
	 * Reader of a DEM file.
	 * 
	 * @param name
	 *            the DEM file name
	 */
	public Reader(String name) throws IOException {
		this(new FileInputStream(name));
	}

	/**
	 * Reader of a DEM file.
	 * 
	 * @param name
	 *            the URL of the DEM file
	 */
	public Reader(URL name) throws IOException {
		this(name.openStream());
	}

	private Reader(InputStream stream) throws IOException {
		// one character a byte, so character positions are byte positions
		in = new BufferedReader(new InputStreamReader(stream,
				StandardCharsets.ISO_8859_1));
		char[] buffer = new char[RECORD_LENGTH];
		int length = 0, count = 0;
		while (length < RECORD_LENGTH
				&& (count = in.read(buffer, length, RECORD_LENGTH - length)) > 0)
			length += count;
		record = new String(buffer, 0, length);
	}

	/**
	 * Reads a field of the Type A record. Positions are 1-based and
	 * inclusive; a field past the end of the file reads as blanks.
	 * 
	 * @return the field, blanks included
	 */
	public String readStringRange(int start, int end) {
		if (end > record.length()) {
			eof = true;
			return " ".repeat(end - start + 1);
		}
		return record.substring(start - 1, end);
	}

	/**
	 * Reads a number field of the Type A record; a blank field reads 0.
	 */
	public short readShortRange(int start, int end) {
		return (short) parse(readStringRange(start, end));
	}

	/**
	 * Reads a number field of the Type A record; a blank field reads 0.
	 */
	public double readDoubleRange(int start, int end) {
		return parse(readStringRange(start, end));
	}

	/**
	 * Reads the first character of a field of the Type A record.
	 */
	public char readCharRange(int start, int end) {
		return readStringRange(start, end).charAt(0);
	}

	/**
	 * Reads the next n numbers after the Type A record.
	 */
	public short[] ReadDataElementsShort(int n) {
		short[] elements = new short[n];
		for (int i = 0; i < n; i++)
			elements[i] = (short) readNumber();
		return elements;
	}

	/**
	 * Reads the next n numbers after the Type A record.
	 */
	public int[] ReadDataElementsInt(int n) {
		int[] elements = new int[n];
		for (int i = 0; i < n; i++)
			elements[i] = (int) readNumber();
		return elements;
	}

	/**
	 * Reads the next n numbers after the Type A record.
	 */
	public double[] ReadDataElementsDouble(int n) {
		double[] elements = new double[n];
		for (int i = 0; i < n; i++)
			elements[i] = readNumber();
		return elements;
	}

	/**
	 * Reads the next blank-separated number, or gives 0 and sets eof at the
	 * end of the file. The file is closed when its end is reached.
	 */
	private double readNumber() {
		StringBuilder token = new StringBuilder();
		try {
			int c = in.read();
			while (Character.isWhitespace(c))
				c = in.read();
			while (c != -1 && !Character.isWhitespace(c)) {
				token.append((char) c);
				c = in.read();
			}
			if (c == -1)
				in.close();
		} catch (IOException e) {
			// a closed file has no more numbers
		}
		if (token.length() == 0) {
			eof = true;
			return 0;
		}
		return parse(token.toString());
	}

	/**
	 * Parses a number that may use the Fortran exponent D, as in
	 * 0.500000000000000D+06; blanks parse as 0.
	 */
	private static double parse(String field) {
		String s = field.trim().replace('D', 'E').replace('d', 'e');
		return s.isEmpty() ? 0 : Double.parseDouble(s);
	}
}
