/*
 * Orders task records by title, ignoring case, reading the first UTF field of each record.
 */
package org.braviNix.todomanager.dao;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordComparator;

/**
 * Comparatore (titolo) per ordinare i Tasks scritti in Impegno RMS.
 */
public class NameComparator extends AbstractRecordComparator {

  private byte[] buffer = new byte[50];
  private ByteArrayInputStream input = null;
  private DataInputStream dataIn = null;


  /**
   * L'ordinamento viene effettuato sul nome dell'Impegni.
   * Si considera il dato in ingresso un byte-array
   */
  public int compare(byte[] rec1, byte[] rec2) {
    try
    {
      int tmpLen = Math.max(rec1.length, rec2.length);

      if (tmpLen > this.buffer.length) {
        this.buffer = new byte [tmpLen];
      }

      this.input = new ByteArrayInputStream(rec1);
      this.dataIn = new DataInputStream(this.input);
      // Only the leading title field is read; the rest of the record is ignored.
      String nome = this.dataIn.readUTF();

      this.input = new ByteArrayInputStream(rec2);
      this.dataIn = new DataInputStream(this.input);
      String tmpNome = this.dataIn.readUTF();

      // Both titles are upper-cased first, so "apple" against "Banana" compares "APPLE" with
      // "BANANA" and yields PRECEDES.
      int res = nome.toUpperCase().compareTo(tmpNome.toUpperCase());
      if (res == 0)  {
        return RecordComparator.EQUIVALENT;
      }
      if (res >= 0)  {
        return RecordComparator.FOLLOWS;
      }

      return RecordComparator.PRECEDES;
    }
    catch(Exception exec)
    {
    }    

    // A record that cannot be parsed compares as EQUIVALENT instead of stopping the enumeration.
    return RecordComparator.EQUIVALENT;
  } // compare()


  /**
   * Closes the streams left from the last compare call; TaskDao calls it after the enumeration is
   * read.
   */
  public void close() {
    try {
      if (this.input != null)  this.input.close();
      if (this.dataIn != null)  this.dataIn.close();
    }
    catch(Exception ec) {
      ec.printStackTrace();
    }
  } // close()

}
