/*
 * Persists the task sort choice in an RMS record store as three booleans written in the order
 * subject, deadline, priority. save appends a record, update overwrites one by id, loadSettings
 * reads every record back with its id, and isEmpty tells whether any record exists. Each method
 * opens and closes the store itself. Callers treat the first loaded record as the active setting.
 */
package org.braviNix.todomanager.dao;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

import org.braviNix.todomanager.model.SortSettings;

/**
 * 8mobile_ToDoManager_Ordinamento
 */
public class SortSettingsDao {


  /**
   * Each call adds a new record rather than replacing one; the shown caller invokes it only when
   * isEmpty is true. Returns false if any step throws.
   */
  public boolean save( Object anObject ) {
    boolean CREATED = false;

    try {
      SortSettings ordine = (SortSettings)anObject;
      // Passing true creates the store on first use.
      RecordStore rs = RecordStore.openRecordStore("8mobile_ToDoManager_Ordinamento", true);

      ByteArrayOutputStream bo = new ByteArrayOutputStream();
      DataOutputStream dn = new DataOutputStream(bo);

      dn.writeBoolean( ordine.isBySubject() );
      dn.writeBoolean( ordine.isByDeadline() );
      dn.writeBoolean( ordine.isByPriority() );

      dn.flush();
      byte[] data = bo.toByteArray();
      // RMS assigns the record id; the record is three bytes, one per boolean.
      rs.addRecord(data, 0, data.length);

      bo.reset(); bo.close();
      dn.close();

      this.dumpRecords(rs);
      rs.closeRecordStore();
      CREATED = true;
    }
    catch(Exception ex) {
      CREATED = false;
      ex.printStackTrace();
    }

    return CREATED;
  } // save()


  /**
   * The old object supplies only the record id; every stored value comes from the new one. Returns
   * false if any step throws.
   */
  public boolean update(Object old, Object nuovo) {
    boolean  UPDATED = false;

    try {
      SortSettings ordine_vecchio = (SortSettings)old;
      SortSettings ordine_nuovo = (SortSettings)nuovo;

      RecordStore rs = RecordStore.openRecordStore("8mobile_ToDoManager_Ordinamento", true);

      ByteArrayOutputStream bo = new ByteArrayOutputStream();
      DataOutputStream dn = new DataOutputStream(bo);

      dn.writeBoolean( ordine_nuovo.isBySubject() );
      dn.writeBoolean( ordine_nuovo.isByDeadline() );
      dn.writeBoolean( ordine_nuovo.isByPriority() );

      dn.flush();
      byte[] data = bo.toByteArray();
      rs.setRecord(ordine_vecchio.getId(), data, 0, data.length);

      bo.reset(); bo.close();
      dn.close();

      rs.closeRecordStore();
      UPDATED = true;
    }
    catch(Exception ex) {
      UPDATED = false;
      ex.printStackTrace();
    }

    return UPDATED;
  } // update()


  /**
   * In questo caso il RecordStore e' formato da un solo Record.
   */
  public Vector loadSettings() {
    Vector impostazioni = new Vector();

    try
    {
      RecordStore rs = RecordStore.openRecordStore("8mobile_ToDoManager_Ordinamento", true);

      RecordEnumeration re = rs.enumerateRecords(null, null, false);
      re.reset();

      // A 50-byte buffer easily holds the three-byte record; the stream wraps this array, so bytes
      // copied in by getRecord are read directly.
      byte[] appoggio = new byte[50];
      ByteArrayInputStream input = new ByteArrayInputStream(appoggio);
      DataInputStream dataIn = new DataInputStream(input);

      while(re.hasNextElement())
      {
        // Rewinds the stream to offset 0 before each record is copied into the shared buffer.
        input.reset();
        int id = re.nextRecordId();
        
        rs.getRecord(id, appoggio, 0);
        boolean  Dtitolo = dataIn.readBoolean();
        boolean  Dscadenza = dataIn.readBoolean();
        boolean  Dpriorita = dataIn.readBoolean();

        // The record id is kept so update can later overwrite the same record.
        impostazioni.addElement( new SortSettings(id, Dtitolo, Dscadenza, Dpriorita) );
      }

      input.close();
      dataIn.close();
      rs.closeRecordStore();
    }
    catch(Exception exec)
    { 
      exec.printStackTrace();
    }

    return impostazioni;
  } // loadSettings()


  /**
   * Controlla se esiste il file di configurazione del
   * tipo di ordinamento dei task.
   */
  public boolean isEmpty() {
    // Starts as true, so a failure to open the store also reports empty and the caller writes a
    // default.
    boolean  VUOTO = true;

    try {
      RecordStore rs = RecordStore.openRecordStore("8mobile_ToDoManager_Ordinamento", true);
    
      VUOTO = (rs.getNumRecords() > 0) ? false : true;

      rs.closeRecordStore();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
      
    return VUOTO;
  } // isEmpty()


  /**
   * Debug print after save: it reads ids 1 through the record count and swallows any error, so
   * save's result does not depend on it.
   */
  private void dumpRecords(RecordStore rs) {
      try {
          byte[] buffer = new byte[50];
          ByteArrayInputStream input = new ByteArrayInputStream(buffer);
          DataInputStream in = new DataInputStream(input);

          for (int i = 1; i <= rs.getNumRecords(); i++) {
              rs.getRecord(i, buffer, 0);

              System.out.println("Record #" + i);
              System.out.println("name: " + rs.getName() );
              System.out.println("NextRecordID: " + rs.getNextRecordID() );
              System.out.println("titolo: " + in.readBoolean());
              System.out.println("scadenza: " + in.readBoolean());
              System.out.println("priorita: " + in.readBoolean());
              System.out.println("--------------------");

              input.reset();
          }

          input.close();
          in.close();
      }
      catch (Exception d) { }
  }

}
