package com.bravalia.DEMconvert;

import com.bravalia.c5dem.Dem;

import java.io.PrintWriter;

/**
 * <p> A filter that writes a .dem file somewhere else</p>
 *
 */
public abstract class C5DemAbstractFilter {

  /**
   * Writes what comes before the data.
   * @param dem the DEM
   * @param out where the filter reports
   */
  public abstract void writeHeader(Dem dem, PrintWriter out);

  /**
   * Writes the data.
   * @param dem the DEM
   * @param out where the filter reports
   */
  public abstract void writeData(Dem dem, PrintWriter out);

  /**
   * @return what the filter does
   */
  public abstract String getFilterInfo();

  /**
   * @return the output path
   */
  public abstract String getOutputPath();

  /**
   * @param path the output path
   */
  public abstract void setOutputPath(String path);
}
