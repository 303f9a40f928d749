/*
 * Orders task records by due date, earliest first, reading the long that follows the title in each
 * record.
 */
package org.braviNix.todomanager.dao;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordComparator;

/**
 * Comparatore (scadenza) per ordinare i Tasks scritti in Impegno RMS.
 */
public class DateComparator extends AbstractRecordComparator {

  private byte[] buffer = new byte[50];
  private ByteArrayInputStream input = null;
  private DataInputStream dataIn = null;


  /**
   * Confronta i record in base alla scadenza.
   */
  public int compare(byte[] rec1, byte[] rec2) {
    try {
      int tmpLen = Math.max(rec1.length, rec2.length);

      if (tmpLen > this.buffer.length) {
        this.buffer = new byte[tmpLen];
      }

      this.input = new ByteArrayInputStream(rec1);
      this.dataIn = new DataInputStream(this.input);
      // The title is read and dropped to reach the due date, following TaskDao's record layout.
      this.dataIn.readUTF();
      long data1 = this.dataIn.readLong();
  
      this.input = new ByteArrayInputStream(rec2);
      this.dataIn = new DataInputStream(this.input);
      this.dataIn.readUTF();
      long data2 = this.dataIn.readLong();
  
      // Example: due dates 1000 and 2000 give PRECEDES, so the earlier task comes first; after the
      // equality test, >= only matches greater.
      if (data1 == data2)  {
        return RecordComparator.EQUIVALENT;
      }
      if (data1 >= data2)  {
        return RecordComparator.FOLLOWS;
      }
  
      return RecordComparator.PRECEDES;
    }
    catch(Exception exec) {
    }
      
    // A record that cannot be parsed compares as EQUIVALENT instead of stopping the enumeration.
    return RecordComparator.EQUIVALENT;
  } // compare()


  /**
   * Closes the streams left from the last compare call; TaskDao calls it after the enumeration is
   * read.
   */
  public void close() {
    try
    {
      if (this.input != null)  this.input.close();
      if (this.dataIn != null)  this.dataIn.close();
    }
    catch(Exception ec) {
      ec.printStackTrace();
    }
  } // close()

}
