/*
 * Loads one DEM elevation grid into a database, or removes one that was added before, and records
 * the outcome in a receipt file. main checks the flags and either calls C5UTM.deleteDem with a
 * backout id or builds the filter. The constructor reads the DEM and calls writeHeader and then
 * writeData on the same receipt writer, and that order is required. writeHeader checks the
 * configuration, duplicates, datums and resolution, then inserts one DEM_METADATA row and sets go.
 * writeData inserts the grid points only when go is set, linking each point to that row's id. Both
 * steps share instance flags and the static messages text, which print and println build up and
 * ReceiptWriter writes out on every exit path.
 */
package com.bravalia.DEMconvert.filters;

import com.bravalia.DEMconvert.C5DemAbstractFilter;
import com.bravalia.c5dem.C5DemConstants;
import com.bravalia.c5dem.Dem;
import com.bravalia.c5dem.DemTable;
import com.bravalia.c5dem.UtmCoordinatePairElev;
import com.bravalia.c5utm.C5UTM;
import com.bravalia.c5utm.C5UTMconfs;
import com.bravalia.c5utm.DbHelper;
import com.bravalia.c5utm.DemMetadata;
import com.bravalia.c5utm.ReceiptWriter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
 * <p> Adds a .dem file to C5UTM database</p>
 *
 * (not suppressing error messages to stdout.)
 * There's a lot of redundant code here.
 *
 */
public final class Dem2C5UTM
  extends C5DemAbstractFilter
  implements C5DemConstants {
  private String in_filename = null;
  /**
   * Set by the constructor from its backout argument; on the add path main passes null here.
   */
  private static String backoutID = null;
  /**
   * Text gathered by print and println for the receipt; main, writeHeader and writeData each reset
   * it, so a receipt written by writeData holds only writeData's own messages.
   */
  private static String messages = "";

  private static String access_user = "C5UTM_access";
  /**
   * Account used with the configured update password for both the metadata insert and the point
   * inserts.
   */
  private static String update_user = "C5UTM_update";
  private C5UTMconfs confs;
  /**
   * Receipt directory, relative to the working directory unless -d gives another one; it is
   * static, so every instance shares it.
   */
  private static String out_dir = "RECEIPTS";
  /**
   * True only when the resolution is 10x10 or 30x30 (checked in writeHeader); writeData refuses to
   * insert without it.
   */
  private boolean rez_ok = false;
  /**
   * Set for 10 m input, which makes writeData take every third row and column.
   */
  private boolean interpolate = false;
  /**
   * Set only after the planimetric system and both datums match the configuration.
   */
  private boolean data_validates = false;
  /**
   * Set only after the DEM_METADATA insert succeeds; writeData does nothing but write a receipt
   * unless this is true.
   */
  private boolean go = false;
  /**
   * Static, recomputed on each writeHeader call from the database and units checks.
   */
  private static boolean database_config = false;
  private PrintWriter out = null;

  public Dem2C5UTM() {
    out = null;
  }

  private static String filename;
  private static String id;

  public static void main(String[] argv) throws IOException {

    String cl_inpath = null;
    String cl_backout = null;
    int have_i = 0;
    int have_d = 0;
    int have_b = 0;
    messages = "";

    // Exactly one or two flag/value pairs are accepted, for example "-i a.dem" or "-i a.dem -d
    // out".
    if(argv.length != 4 && argv.length != 2){
      usageWarn();
      return;
    }
    // Flags sit at even indexes and their values at i+1; a repeated or unknown flag prints usage
    // and exits. For "-i a.dem -d out" this sets cl_inpath to "a.dem" and out_dir to "out".
    for (int i = 0; i < argv.length; i += 2) {
      if (argv[i].equals("-i") && have_i == 0) {
        cl_inpath = argv[i + 1];
        have_i = 1;
      }
      else if (argv[i].equals("-d") && have_d == 0) {
        out_dir = argv[i + 1];
        have_d = 1;
      }
      else if(argv[i].equals("-b") && have_b == 0){
        cl_backout = argv[i+1];
        have_b = 1;
      }
      else {
        usageWarn();
        return;
      }
    }

    // Adding and backing out in one run are mutually exclusive.
    if(have_i != 0 && have_b != 0){
      usageWarn();
      System.err.println("usage issue: -i (input file) and -b (backout id) makes no sense");
      return;
    }

    if(have_i != 0){
      if (!cl_inpath.endsWith(".dem")) {
        usageWarn();
        System.err.println("usage issue: -i input file must be .dem");
        return;
      }
    }
    else if(have_b != 0){
      // Backout path: deletes the DEM rows stored under the given id and prints the returned text;
      // no filter is built and no receipt is touched.
      System.out.println(

          C5UTM.deleteDem(cl_backout));
      System.out.println("Don't forget to delete the RECIEPT file,");
      System.out.println("or you may have trouble re-adding this dem in the future.");
      return;
    }

    filename = cl_inpath;
    id = cl_backout;
    // The constructor does all of the work; the instance is not kept.
    new Dem2C5UTM(cl_inpath, cl_backout);
  }

  public Dem2C5UTM(String inpath, String backout) throws IOException {
    backoutID = backout;

    // The whole grid is parsed here before any database access.
    DemTable demFile = new DemTable(inpath);
    new File(out_dir).mkdirs();
    // FileWriter is opened in append mode, so running again on the same input adds to
    // "<name>.dem.receipt" and does not overwrite it.
    out = new PrintWriter(new FileWriter(new File(out_dir, new File(inpath).getName() + ".receipt"), true));
    // writeData depends on the flags this call sets, so the two calls must stay in this order.
    writeHeader(demFile, out);
    writeData(demFile, out);
    out.close();
  }

  /**
   * @return File Info
   */
  public String getFilterInfo(){
    return "This filter adds a dem to the C5UTM database. \n" +
        "The database must be installed to use it.\n\n" +
        "Landscape Database 1.0.3, (c)2002-2005 Terrain Data Co, www.terraindata.example\n" +
        "Terms of GNU Lesser General Public License";
  }


  /**
   * @return The receipt output directory
   */
  public String getOutputPath(){return out_dir;}

  /**
   * @param out_dir The receipt output directory
   */
  public void setOutputPath(String out_dir){
    // The field is static, so this changes the directory for every instance.
    this.out_dir = out_dir;
  }


  /**
   * Overrides C5DemAbstractFilter.writeHeader()
   * checks config
   * checks if file already added
   * @param demFile a DemTable object
   * @param out a PrintWriter object
   */
  public void writeHeader(Dem demFile, PrintWriter out) {
    messages = "";

      // The conf directory is resolved against the working directory.
      confs = new C5UTMconfs("conf" + File.separatorChar);

      // Both the connection check and the units check must pass before anything is inserted.
      database_config = confs.databaseWorking() && confs.databaseUnitsConfigured();

    if (!database_config) {
      print("config error: db_url, db_driver, access_password, and update password ");
      print("must be configured in conf/add2c5utm.conf and in the ");
      print("database itself. And the tables must be ready in the DB, of course.");
      println("Dianostics: database working: " + confs.databaseWorking() + ", database units configured: " +
              confs.databaseUnitsConfigured());
      println("Writing receipt file.");
      ReceiptWriter.writeReceipt(confs, (DemTable)demFile,
                                 "Dem2C5UTM.writeHeader(Dem dem, PrintWriter out)", messages,
                                 "(no backout ID, add failed)", out);
      return;
    }
    // A duplicate is detected by an exact match on the DEM's internal file name, not on its path.
    if (!(fileAllreadyAdded(demFile))) {
      // The column order here must match, one for one, the order of the values appended below.
      StringBuffer sb = new StringBuffer("INSERT INTO DEM_METADATA (");
      sb.append("DEM_METADATA_id, ");
      sb.append("zone, ");
      sb.append("columns_x, ");
      sb.append("max_profile_length_y, ");
      sb.append("sw_easting, ");
      sb.append("sw_northing, ");
      sb.append("nw_easting, ");
      sb.append("nw_northing, ");
      sb.append("ne_easting, ");
      sb.append("ne_northing, ");
      sb.append("se_easting, ");
      sb.append("se_northing, ");
      sb.append("date_added, ");
      sb.append("local_dem_file, ");
      sb.append("file_info, ");
      sb.append("average_elevation");
      sb.append(") values (");
      print("Does not exist in DB, (OK): ");
      print(demFile.get_file_name());

      // Horizontal and vertical datum codes are 1-based indexes into the hdatum and vdatum tables,
      // hence the -1; system is indexed by the code directly.
      if (demFile.get_planimetric_system() != 1 ||
          !hdatum[demFile.get_horizontal_datum() - 1].equals(confs.getHorizontalDatum()) ||
          !vdatum[demFile.get_vertical_datum() - 1].equals(confs.getVerticalDatum())
          ) {

        println("Not added: C5UTM requires UTM, " + confs.getHorizontalDatum() + ", " +
                confs.getVerticalDatum());
        println(demFile.get_file_name() + "\n" +
                "contains " + system[demFile.get_planimetric_system()] +
                ", " + hdatum[demFile.get_horizontal_datum() - 1] +
                ", " + vdatum[demFile.get_vertical_datum() - 1]);
        println("Writing receipt file.");
        ReceiptWriter.writeReceipt(confs, (DemTable)demFile,
                                   "Dem2C5UTM.writeHeader(Dem dem, PrintWriter out)", messages,
                                   "(no backout ID, add failed)", out);
        return;
      }
      data_validates = true;

      // 10x10 is accepted and thinned later; 30x30 is used as it is; mixed input such as x=10,
      // y=30 matches neither branch and is rejected.
      if (demFile.get_spacial_rez_x() == 10 &&
          demFile.get_spacial_rez_y() == 10) {
        interpolate = true;
        rez_ok = true;
      }
      else if (demFile.get_spacial_rez_x() == 30 &&
               demFile.get_spacial_rez_y() == 30) {
        rez_ok = true;
      }
      else {
        println("Input spacial resolution (vertical) x:" + demFile.get_spacial_rez_x() +
                " y:" + demFile.get_spacial_rez_y() + "\nis incorrect for C5UTM. " +
                "(Must be 30, can interpolate 10)");

        println("Writing receipt file.");
        ReceiptWriter.writeReceipt(confs, (DemTable)demFile,
                                   "Dem2C5UTM.writeHeader(Dem dem, PrintWriter out)", messages,
                                   "(no backout ID, add failed)", out);
        return;
      }
      // Corners come in the order sw, nw, ne, se, each as easting then northing, as the appended
      // values below show.
      double[][] coors = demFile.get_ground_coordinates();
      try {
        // The primary key is computed by the database from all eight corner values joined into one
        // string.
        sb.append("MD5('"); //
        sb.append(coors[0][0]); // terrible way to get a unique
        sb.append(coors[0][1]); // postgreSQL key. Its function
        sb.append(coors[1][0]); // MD5 needs an argument... of what?
        sb.append(coors[1][1]); //
        sb.append(coors[2][0]); //
        sb.append(coors[2][1]); //
        sb.append(coors[3][0]); //
        sb.append(coors[3][1]); //
        sb.append("')"); //
        sb.append(", ");
        sb.append(demFile.get_planimetric_zone());
        sb.append(", ");
        sb.append(demFile.get_column_count());
        sb.append(", ");
        sb.append(demFile.maxElevationsForAllProfiles());
        sb.append(", ");
        sb.append(coors[0][0]); // sw easting
        sb.append(", ");
        sb.append(coors[0][1]); // sw north
        sb.append(", ");
        sb.append(coors[1][0]); // nw easting
        sb.append(", ");
        sb.append(coors[1][1]); // nw north
        sb.append(", ");
        sb.append(coors[2][0]); // ne easting
        sb.append(", ");
        sb.append(coors[2][1]); // ne north
        sb.append(", ");
        sb.append(coors[3][0]); // se easting
        sb.append(", ");
        sb.append(coors[3][1]); // se north

        sb.append(", ");
        sb.append("NOW()"); // date added
        sb.append(", ");
        String filepathname = demFile.getInputFile();
        // lastIndexOf returns -1 when there is no separator, so substring(0) keeps the whole name.
        int last_slash = filepathname.lastIndexOf(File.separator);
        String justfile = filepathname.substring(last_slash + 1);
        // The two placeholders are bound below: the bare file name, then the DEM's internal file
        // name as file_info.
        sb.append("?"); // local DEM file
        sb.append(", ");
        sb.append("?"); // file info
        sb.append(", ");
        sb.append(((DemTable)demFile).averageDemElevation()); // avg elev.
        sb.append(")");

        // Try-with-resources closes the statement and the connection even when executeUpdate
        // throws.
        try (Connection connection = DriverManager.getConnection(confs.getDbUrl(),
                 update_user, confs.getUpdatePassword());
             PreparedStatement statement = connection.prepareStatement(sb.toString())) {
          statement.setString(1, justfile);
          statement.setString(2, demFile.get_file_name());
          statement.executeUpdate();
          go = true; // lets writeData add the UTM_COORDS
        }
        println("\nAdded new DEM_METADATA record...");
        // No receipt is written on success, because writeData writes the final one.
        return;
      }
      catch (Exception e) {
        println("Exception on adding new DEM_METADATA\n");
        e.printStackTrace();
        println("Writing receipt file.");
        ReceiptWriter.writeReceipt(confs, (DemTable)demFile,
                                   "Dem2C5UTM.writeHeader(Dem dem, PrintWriter out)", messages,
                                   "(no backout ID, add failed)", out);
      }
    }
    else {
      print("Can not add, already in DB: ");
      println(demFile.getInputFile());
      println("Writing receipt file.");
      ReceiptWriter.writeReceipt(confs, (DemTable)demFile,
                                 "Dem2C5UTM.writeHeader(Dem dem, PrintWriter out)", messages,
                                 "(no backout ID, add failed)", out);
    }
  }

  /**
   * Writes each elevation point of the demFile as a row
   * of the UTM_COORD table.
   *
   * Overrides C5DemAbstractFilter.writeData()
   * @param demFile a DemTable object
   * @param out a PrintWriter object
   */
  public void writeData(Dem demFile, PrintWriter out) {
    // A factor of 1 leaves elevations unchanged when the units already match.
    double vscale = 1;
    String mdataid="";
    messages = "";

    if (!go) {
      print("Can not add points from file: ");
      println(demFile.getInputFile());
      println("Writing receipt file.");
      ReceiptWriter.writeReceipt(confs, (DemTable)demFile,
                                 "Dem2C5UTM.writeData(Dem dem, PrintWriter out)", messages,
                                 "(no backout ID, add failed)", out);
      return;
    }
    if (rez_ok && data_validates && database_config) {
      // Unit codes are 1-based indexes into units. Code 1 (feet) into a meters database scales by
      // 0.3048, so 1000 ft becomes 304.8 and is rounded to 305; code 2 scales meters to feet; any
      // other code keeps the factor at 1.
      if (!confs.getVerticalUnits().equals(units[demFile.get_elevation_unit() - 1])) {
        if (demFile.get_elevation_unit() == 1) {
          vscale = 0.3048;
          println("converting vertical feet (input file) to meters (database units)");
        }
        else if (demFile.get_elevation_unit() == 2) {
          vscale = 3.2808399;
          println("converting vertical meters (input file) to feet (database units)");
        }
        else {
          println("This dem might contain arc seconds...");
        }
      }
    }

    else {
      println("Validation error: cannot write to database: file resolution ok: " + rez_ok +
          " data_validates (dem and db match): " +  data_validates + " config_valid: " + database_config);
      out.println(messages);
      println("Writing receipt file.");
      ReceiptWriter.writeReceipt(confs, (DemTable)demFile,
                                 "Dem2C5UTM.writeData(Dem dem, PrintWriter out)", messages,
                                 "(no backout ID, add failed)", out);
      return;
    }

    // was able to add the dem metadata record, thus escaping error stack
    Vector<DemMetadata> existsFromC5UTM = C5UTM.findExactDemNames(demFile.get_file_name(), confs, DbHelper.getDbConnection());

    // we already know the file is there, because we added it in writeHeader()
    if (existsFromC5UTM.size() < 1){
      System.err.println("This should never happen.\n" +
          "This code on checks the new DEM_METADATA record that\n" +
          "was just added. Perhaps the access pasword is wrong?\n" +
          "Anyway, serious bad. Good luck fixing.\n"
          );
      println("Can not add points: the new DEM_METADATA record was not found.");
      println("Writing receipt file.");
      ReceiptWriter.writeReceipt(confs, (DemTable)demFile,
                                 "Dem2C5UTM.writeData(Dem dem, PrintWriter out)", messages,
                                 "(no backout ID, add failed)", out);
      return;
    }
    else{
      for (int i = 0; i < existsFromC5UTM.size(); i++) {
        // The id always comes from the first match.
        mdataid = existsFromC5UTM.get(0).getDemId();
        println("Was able to retrieve new DEM_METADATA.DEM_METADATA_id.");
        println("The DEM_METADATA_id is: " + mdataid);
      }
    }

    Connection connection = null;
    // CONNECTION
    try {
      // One connection serves every point insert and is closed after the loops.
      connection = DriverManager.getConnection(confs.getDbUrl(),
                                               update_user, confs.getUpdatePassword());
    }
    catch (SQLException e2) {
      System.err.println(e2);
      println("Can not add points: no connection to the database.");
      println("Writing receipt file.");
      ReceiptWriter.writeReceipt(confs, (DemTable)demFile,
                                 "Dem2C5UTM.writeData(Dem dem, PrintWriter out)", messages,
                                 mdataid, out);
      return;
    }

    int numAdded = 0;
    // A stride of 3 on a 10 m grid keeps 30 m spacing; a 9x9 grid keeps rows and columns 0, 3 and
    // 6, which is 9 points.
    int downsample = 1;
    if (interpolate) {
      downsample = 3;
    }
    DemTable dtable = ( (DemTable) demFile);
    UtmCoordinatePairElev[][] p = dtable.getTable();

    for (int i = 0; i < p.length; i += downsample) {
      for (int m = 0; m < p[i].length; m += downsample) {
        // Null cells in the grid are skipped.
        if (p[i][m] != null) {
          // Each point gets its own statement and its own failure handling, so one rejected row
          // does not stop the others.
          try (Statement statement = connection.createStatement()) {
            statement.executeUpdate(
              "INSERT INTO UTM_COORD " +
              "(UTM_COORD_id, DEM_METADATA_id, easting, northing, elevation) " +
              "values ( " +
              "MD5('" + dtable.get_planimetric_zone() + p[i][m].getEasting() + p[i][m].getNorthing() + "'), " +
              "'" +
              mdataid + "'," +
              p[i][m].getEasting() + "," +
              p[i][m].getNorthing() + "," +
              Math.round(p[i][m].getElevation() * vscale) +
              ")"
              );
            // Only successful inserts are counted.
            numAdded++;
          }
          catch (SQLException e1) {
            System.err.println("***Exception on adding new UTM_COORDS: " + mdataid + "\n***" + e1 + "\n" +
                               "*** e: " + p[i][m].getEasting() + " n:" + p[i][m].getNorthing());

            System.err.println("(Probably overlapping point from adjacent dem. No problem.)"
                               );
          } // try/catch
        } // if
      } // inner for
    } // outer for

    try {
      connection.close();
    }
    catch (SQLException e) {
      System.err.println("Exception closing connection while processing " + mdataid + ".\n");

    }


    println("Added " + numAdded + " points to UTM_COORDS with DEM_METADATA_id " + mdataid + ".");
    println("Writing receipt file.");
    println("File added to C5UTM with success");
    // A successful add ends with a receipt that carries the metadata id needed for -b backout.
    ReceiptWriter.writeReceipt(confs, (DemTable)demFile,
                               "Dem2C5UTM.writeData(Dem dem, PrintWriter out)", messages,
                               mdataid, out);

  } // method

  /**
   * @param demFile The DemTable object to add
   * @return true if the file is already in the database
   */
  private boolean fileAllreadyAdded(Dem demFile) {
    String filename = demFile.get_file_name();
    System.out.println("Checking if '" + filename + "' already exists in the database...");
    Vector<DemMetadata> existsFromC5UTM = C5UTM.findExactDemNames(filename, confs, DbHelper.getDbConnection());
    // Any non-empty result counts as already added.
    if (existsFromC5UTM.size() != 0) {
      return true;
    }
    else {
      return false;
    }
  }

  /**
   * Prints the usage to stderr.
   */
  private static void usageWarn() {
    System.err.println(
        "usage: Dem2C5UTM (-i infile.dem | -b backoutID) [-d RECEIPT dir]\n" +
        "Check out the README.");
  }

  /**
   * Prints s to stdout and appends it to the receipt messages.
   * @param s the text
   */
  private static void print(String s){
    System.out.print(s);
    // Appended without a newline, so the next print continues the same line.
    messages += s;
  }

  /**
   * Prints s as a line to stdout and appends it to the receipt messages.
   * @param s the text
   */
  private static void println(String s){
    System.out.println(s);
    // Adds the newline itself, so receipt lines match what was printed.
    messages += s+"\n";
  }

  public String toString(){
    return this.getClass().getName() +
        "\n" +
        "Landscape Database 1.0.3, (c)2002-2005 Terrain Data Co, www.terraindata.example\n" +
        "Terms of GNU Lesser General Public License";
  }

} // class
