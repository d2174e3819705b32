package com.bravalia.c5utm;

import com.bravalia.c5dem.DemTable;

import java.io.PrintWriter;
import java.util.Date;

/**
 * <p> Writes the receipts of adding a DEM to C5UTM: whether it went in, and
 * the backout ID that removes it again.</p>
 *
 */
public final class ReceiptWriter {

  /**
   * Writes one receipt.
   * @param confs the configuration
   * @param demTable the DEM
   * @param caller the step that writes it
   * @param messages what the step said
   * @param backoutID the DEM_METADATA_id, or why there is none
   * @param out where the receipt goes
   */
  public static void writeReceipt(C5UTMconfs confs, DemTable demTable, String caller,
                                  String messages, String backoutID, PrintWriter out) {
    out.println("C5UTM receipt, " + new Date());
    out.println("input file: " + demTable.getInputFile());
    out.println("DEM name: " + demTable.get_file_name());
    out.println("database: " + confs.getDbUrl());
    out.println("caller: " + caller);
    out.println(messages);
    out.println("backout ID: " + backoutID);
    out.println();
    out.flush();
  }
}
