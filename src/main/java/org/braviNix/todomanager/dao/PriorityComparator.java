/*
 * Orders task records by the stored priority int, lowest first, after skipping the title and due
 * date.
 */
package org.braviNix.todomanager.dao;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordComparator;

/**
 * Comparatore (priorita') per ordinare i Tasks scritti in Impegno RMS.
 */
public class PriorityComparator extends AbstractRecordComparator {

  private byte[] buffer = new byte[50];
  private ByteArrayInputStream input = null;
  private DataInputStream dataIn = null;


  /**
   * Confronta i record in base alla priorita'.
   */
  public int compare(byte[] rec1, byte[] rec2) {
    try {
      int tmpLen = Math.max(rec1.length, rec2.length);

      if (tmpLen > this.buffer.length) {
        this.buffer = new byte[tmpLen];
      }

      this.input = new ByteArrayInputStream(rec1);
      this.dataIn = new DataInputStream(this.input);
      // Title and due date are read and dropped to reach the priority int, following TaskDao's
      // record layout.
      this.dataIn.readUTF();
      this.dataIn.readLong();
      int prio1 = this.dataIn.readInt();
  
      this.input = new ByteArrayInputStream(rec2);
      this.dataIn = new DataInputStream(this.input);
      this.dataIn.readUTF();
      this.dataIn.readLong();
      int prio2 = this.dataIn.readInt();
  
      // Example: priorities 1 and 3 give PRECEDES, while 3 and 1 give FOLLOWS.
      if (prio1 == prio2)  {
        return RecordComparator.EQUIVALENT;
      }
      if (prio1 >= prio2)  {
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
    try {
      if (this.input != null)  this.input.close();
      if (this.dataIn != null)  this.dataIn.close();
    }
    catch(Exception ec) {
      ec.printStackTrace();
    }
  } // close()

}
