package com.bravalia.c5utm;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

/**
 * <p> The C5UTM configuration: the properties file add2c5utm.conf, which
 * names the database and its passwords, and the units the database holds,
 * spelled as C5DemConstants spells them.</p>
 *
 */
public class C5UTMconfs {
  private static String access_user = "C5UTM_access";
  private Properties conf = new Properties();

  /**
   * Reads confDir + "add2c5utm.conf"; a file that can't be read leaves
   * everything unconfigured.
   * @param confDir the configuration directory, ending in a separator
   */
  public C5UTMconfs(String confDir) {
    try (InputStream in = new FileInputStream(confDir + "add2c5utm.conf")) {
      conf.load(in);
    }
    catch (IOException e) {
      System.err.println("Can not read the C5UTM configuration: " + e);
    }
  }

  /**
   * @return true if db_driver loads and db_url takes a connection as C5UTM_access
   */
  public boolean databaseWorking() {
    try {
      Class.forName(get("db_driver"));
      getAccessConnection().close();
      return true;
    }
    catch (Exception e) {
      System.err.println("C5UTM database not working: " + e);
      return false;
    }
  }

  /**
   * @return true if the horizontal datum, vertical datum and vertical units are set
   */
  public boolean databaseUnitsConfigured() {
    return getHorizontalDatum() != null && getVerticalDatum() != null &&
        getVerticalUnits() != null;
  }

  /**
   * @return a new connection to the database as C5UTM_access
   */
  Connection getAccessConnection() throws SQLException {
    return DriverManager.getConnection(getDbUrl(), access_user, get("access_password"));
  }

  public String getDbUrl() {return get("db_url");}

  public String getUpdatePassword() {return get("update_password");}

  public String getHorizontalDatum() {return get("horizontal_datum");}

  public String getVerticalDatum() {return get("vertical_datum");}

  public String getVerticalUnits() {return get("vertical_units");}

  /**
   * @return the trimmed value of key, or null where it is missing or blank
   */
  private String get(String key) {
    String value = conf.getProperty(key, "").trim();
    return value.isEmpty() ? null : value;
  }
}
