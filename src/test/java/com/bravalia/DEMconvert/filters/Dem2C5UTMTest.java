/*
 * Tests the program end to end through Dem2C5UTM.main, with stdout captured and receipts written
 * to a temporary folder. Each test writes a DemFile, adds it with -i and -d, then checks the
 * printed text, the receipt, and the DEM_METADATA and UTM_COORD rows. The database has to be the
 * one conf/add2c5utm.conf names. Every test DEM is named with the prefix "C5UTM TEST", which is
 * what removeTestDems deletes before and after each test.
 */
package com.bravalia.DEMconvert.filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bravalia.c5dem.DemFile;
import com.bravalia.c5utm.C5UTMconfs;
import com.bravalia.c5utm.DbHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs Dem2C5UTM as a user does, against the database that db/setup-db.sh
 * makes and conf/add2c5utm.conf names.
 */
public class Dem2C5UTMTest {

  /**
   * One row per DEM, flattened with concat_ws into a single space-separated string. This lets a
   * test compare the whole record with one string.
   */
  private static final String METADATA = "SELECT concat_ws(' ', zone, columns_x, " +
      "max_profile_length_y, sw_easting, sw_northing, nw_easting, nw_northing, ne_easting, " +
      "ne_northing, se_easting, se_northing, average_elevation, local_dem_file) " +
      "FROM DEM_METADATA WHERE file_info = ?";
  /**
   * Sorting by easting, then northing, fixes the list order. In the default DemFile, index 4 is
   * the second profile's second point.
   */
  private static final String POINTS = "SELECT concat_ws(' ', easting, northing, elevation) " +
      "FROM UTM_COORD JOIN DEM_METADATA USING (DEM_METADATA_id) WHERE file_info = ? " +
      "ORDER BY easting, northing";

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Running both before and after means a failed run can't leave a DEM that makes the next add
   * report "already in DB".
   */
  @Before
  @After
  public void removeTestDems() throws Exception {
    C5UTMconfs confs = new C5UTMconfs("conf" + File.separatorChar);
    // The points are deleted first because their subquery finds ids through DEM_METADATA; if the
    // records went first, no points would match.
    try (Connection c = DriverManager.getConnection(confs.getDbUrl(), "C5UTM_update",
             confs.getUpdatePassword());
         PreparedStatement points = c.prepareStatement("DELETE FROM UTM_COORD WHERE " +
             "DEM_METADATA_id IN (SELECT DEM_METADATA_id FROM DEM_METADATA WHERE file_info LIKE ?)");
         PreparedStatement records = c.prepareStatement(
             "DELETE FROM DEM_METADATA WHERE file_info LIKE ?")) {
      // LIKE with "C5UTM TEST%" matches every name built on the default prefix, such as "C5UTM
      // TEST 10M".
      points.setString(1, "C5UTM TEST%");
      points.executeUpdate();
      records.setString(1, "C5UTM TEST%");
      records.executeUpdate();
    }
  }

  /** runs the program with the receipts in the test's folder, and returns what it printed */
  private String run(String... argv) throws Exception {
    PrintStream stdout = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    // The second argument true turns on autoflush, so printed holds everything main wrote by the
    // time it returns.
    System.setOut(new PrintStream(printed, true));
    try {
      Dem2C5UTM.main(argv);
    }
    finally {
      // Restoring in finally puts stdout back even when main throws, so later tests still print
      // normally.
      System.setOut(stdout);
    }
    return printed.toString();
  }

  private File receipts() {
    return new File(tmp.getRoot(), "receipts");
  }

  /** adds the DEM file of that name in the test's folder */
  private String add(String file) throws Exception {
    return run("-i", new File(tmp.getRoot(), file).getPath(), "-d", receipts().getPath());
  }

  private String add(DemFile dem, String file) throws Exception {
    dem.write(tmp.newFile(file));
    return add(file);
  }

  private String receipt(String file) throws Exception {
    // The receipt is named after the input file with ".receipt" added, inside the folder given
    // with -d.
    return Files.readString(new File(receipts(), file + ".receipt").toPath());
  }

  private static List<String> select(String sql, String name) throws Exception {
    List<String> rows = new ArrayList<String>();
    // Queries run as C5UTM_access through DbHelper, while the cleanup connects as C5UTM_update.
    try (Connection c = DbHelper.getDbConnection();
         PreparedStatement statement = c.prepareStatement(sql)) {
      statement.setString(1, name);
      ResultSet rs = statement.executeQuery();
      while (rs.next()) {
        rows.add(rs.getString(1));
      }
    }
    return rows;
  }

  @Test
  public void addsDemOnceAndRefusesItTheSecondTime() throws Exception {
    DemFile dem = new DemFile();
    String printed = add(dem, "add.dem");

    assertTrue(printed, printed.contains("File added to C5UTM with success"));
    // With the defaults (datum 10, z resolution 0.5), the values 100 to 240 give elevations 60 to
    // 130. Their sum is 760, so the 8 points average 95. The corners run from 300000,5000000 to
    // 300060,5000060 at 30 m spacing.
    assertEquals(List.of("59 3 3 300000 5000000 300000 5000060 300060 5000060 300060 5000000 95 add.dem"),
                 select(METADATA, dem.name));
    List<String> points = select(POINTS, dem.name);
    assertEquals(8, points.size());
    assertEquals("300000 5000000 60", points.get(0));
    assertEquals("300030 5000030 100", points.get(4));

    // Adding the same file again is refused by its name in the Type A record. The METADATA row
    // count stays at 1.
    printed = add("add.dem");
    assertTrue(printed, printed.contains("Can not add, already in DB"));
    assertEquals(1, select(METADATA, dem.name).size());
    String receipt = receipt("add.dem");
    assertTrue(receipt, receipt.endsWith("Can not add points from file: " + tmp.getRoot() +
        File.separator + "add.dem\nWriting receipt file.\n\nbackout ID: (no backout ID, add failed)\n\n"));
    assertTrue(receipt, receipt.contains("Can not add, already in DB"));
  }

  @Test
  public void backsOutWithTheIdFromTheReceipt() throws Exception {
    DemFile dem = new DemFile();
    add(dem, "backout.dem");
    String receipt = receipt("backout.dem");
    // The length of "backout ID: " is 12. lastIndexOf takes the ID from the final receipt in the
    // file.
    String id = receipt.substring(receipt.lastIndexOf("backout ID: ") + 12).trim();
    assertEquals(id, select("SELECT DEM_METADATA_id FROM DEM_METADATA WHERE file_info = ?",
                            dem.name).get(0));

    String printed = run("-b", id);
    assertTrue(printed, printed.contains("Removed 8 points from UTM_COORD and the DEM_METADATA record " + id));
    assertTrue(select(METADATA, dem.name).isEmpty());
    assertTrue(select(POINTS, dem.name).isEmpty());
    // A second backout finds no record, so it reports the ID instead of removing anything.
    printed = run("-b", id);
    assertTrue(printed, printed.contains("No DEM in C5UTM has the DEM_METADATA_id " + id));

    // backed out, it can be added again
    printed = add("backout.dem");
    assertTrue(printed, printed.contains("File added to C5UTM with success"));
    assertEquals(8, select(POINTS, dem.name).size());
    run("-b", id);
  }

  @Test
  public void tenMeterDemKeepsEveryThirdPointAndFeetAreConverted() throws Exception {
    DemFile ten = new DemFile();
    ten.name = "C5UTM TEST 10M";
    ten.rez = 10;
    // A 7 by 7 grid at 10 m spacing keeps only the points on the 30 m grid, which is 3 by 3, or 9
    // points. Every value is 0 and gives an elevation of 10, except profile 3, point 6.
    ten.profiles = new int[7][7];
    ten.profiles[3][6] = 100;
    add(ten, "ten.dem");
    List<String> points = select(POINTS, ten.name);
    assertEquals(9, points.size());
    assertEquals("300000 5000000 10", points.get(0));
    // Index 5 is easting 300000 + 3 * 10 and northing 5000000 + 6 * 10, with elevation 10 + 100 *
    // 0.5 = 60.
    assertEquals("300030 5000060 60", points.get(5));
    assertEquals("300060 5000060 10", points.get(8));

    DemFile feet = new DemFile();
    feet.name = "C5UTM TEST FEET";
    // Units code 1 is feet. With datum 10 and z resolution 1, the values give 1000 ft and 2000 ft.
    // At 0.3048 m per foot, these round to 305 and 610.
    feet.units = 1;
    feet.zrez = 1;
    feet.x0 = 400000;
    feet.profiles = new int[][] {{990}, {1990}};
    add(feet, "feet.dem");
    assertEquals(List.of("400000 5000000 305", "400030 5000000 610"), select(POINTS, feet.name));
  }

  @Test
  public void refusesDemsThatDoNotMatchTheDatabase() throws Exception {
    DemFile geographic = new DemFile();
    geographic.name = "C5UTM TEST GEOGRAPHIC";
    geographic.system = 0;
    DemFile nad83 = new DemFile();
    nad83.name = "C5UTM TEST NAD 83";
    nad83.hdatum = 4;
    DemFile twenty = new DemFile();
    twenty.name = "C5UTM TEST 20M";
    twenty.rez = 20;
    DemFile[] dems = {geographic, nad83, twenty};
    // The codes map through C5DemConstants: system 0 is Geographic, hdatum code 4 is NAD 83, and
    // the default vdatum code 2 is NGVD 29.
    String[] reasons = {"contains Geographic, NAD 27, NGVD 29", "contains UTM, NAD 83, NGVD 29",
                        "x:20.0 y:20.0\nis incorrect for C5UTM"};

    for (int i = 0; i < dems.length; i++) {
      add(dems[i], "refused" + i + ".dem");
      assertTrue(select(METADATA, dems[i].name).isEmpty());
      String receipt = receipt("refused" + i + ".dem");
      assertTrue(receipt, receipt.contains(reasons[i]));
      assertTrue(receipt, receipt.contains("backout ID: (no backout ID, add failed)"));
    }
  }
}
