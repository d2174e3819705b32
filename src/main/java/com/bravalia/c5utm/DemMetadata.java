package com.bravalia.c5utm;

/**
 * <p> A DEM_METADATA row of the C5UTM database.</p>
 *
 */
public class DemMetadata {
  private String demId;

  public DemMetadata(String demId) {
    this.demId = demId;
  }

  /**
   * @return the DEM_METADATA_id, which -b takes to back the DEM out
   */
  public String getDemId() {return demId;}
}
