package com.bravalia.c5utm;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;

/**
 * <p> Connections to the C5UTM database, configured from conf/.</p>
 *
 */
public final class DbHelper {

  /**
   * @return a connection as C5UTM_access, or null if the database can't be reached
   */
  public static Connection getDbConnection() {
    try {
      return new C5UTMconfs("conf" + File.separatorChar).getAccessConnection();
    }
    catch (SQLException e) {
      System.err.println("Exception connecting to C5UTM: " + e);
      return null;
    }
  }
}
