package com.bravalia.c5utm;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * <p> Look-ups in the C5UTM database, and the removal of a DEM from it.</p>
 *
 */
public final class C5UTM {
  private static String update_user = "C5UTM_update";

  /**
   * Finds the DEMs whose DEM_METADATA.file_info, the DEM's own name, is name.
   * @param name the name in the DEM's Type A record
   * @param confs the configuration
   * @param c a connection, closed here
   * @return a DemMetadata for each DEM found; none if the look-up fails
   */
  public static Vector<DemMetadata> findExactDemNames(String name, C5UTMconfs confs, Connection c) {
    Vector<DemMetadata> found = new Vector<DemMetadata>();
    try (Connection connection = c;
         PreparedStatement statement = connection.prepareStatement(
             "SELECT DEM_METADATA_id FROM DEM_METADATA WHERE file_info = ?")) {
      statement.setString(1, name);
      ResultSet rs = statement.executeQuery();
      while (rs.next()) {
        found.add(new DemMetadata(rs.getString(1)));
      }
    }
    catch (Exception e) {
      System.err.println("Exception looking up '" + name + "' in C5UTM: " + e);
    }
    return found;
  }

  /**
   * Removes a DEM: its UTM_COORD points, then its DEM_METADATA record.
   * @param backoutID the DEM_METADATA_id
   * @return one line that tells what was removed
   */
  public static String deleteDem(String backoutID) {
    C5UTMconfs confs = new C5UTMconfs("conf" + File.separatorChar);
    try (Connection connection = DriverManager.getConnection(confs.getDbUrl(),
             update_user, confs.getUpdatePassword());
         PreparedStatement points = connection.prepareStatement(
             "DELETE FROM UTM_COORD WHERE DEM_METADATA_id = ?");
         PreparedStatement record = connection.prepareStatement(
             "DELETE FROM DEM_METADATA WHERE DEM_METADATA_id = ?")) {
      points.setString(1, backoutID);
      int removed = points.executeUpdate();
      record.setString(1, backoutID);
      if (record.executeUpdate() == 0) {
        return "No DEM in C5UTM has the DEM_METADATA_id " + backoutID + ".";
      }
      return "Removed " + removed + " points from UTM_COORD and the DEM_METADATA record " +
          backoutID + ".";
    }
    catch (SQLException e) {
      return "Could not back out " + backoutID + ": " + e;
    }
  }
}
