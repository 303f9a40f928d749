package org.braviNix.todomanager.dao;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Date;
import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

import org.braviNix.todomanager.model.Priority;
import org.braviNix.todomanager.model.SortSettings;
import org.braviNix.todomanager.model.TodoItem;

/**
 * 8mobile_ToDoManager_Impegno
 */
public class TaskDao {


  /**
   * Appends a new record and lets RMS choose its id, which loadTasks later exposes. Returns false
   * when any step throws, for example on a null title or due date.
   */
  public boolean save(Object anObject) {
    boolean  CREATED = false;

    try {
      TodoItem todo = (TodoItem)anObject;
      RecordStore rs = RecordStore.openRecordStore("8mobile_ToDoManager_Impegno", true);

      ByteArrayOutputStream bo = new ByteArrayOutputStream();
      DataOutputStream dn = new DataOutputStream(bo);
      // The write order must match the reads in loadTasks and in the comparators.
      dn.writeUTF( todo.getTitle() );
      dn.writeLong( todo.getDueDate().getTime() );
      dn.writeInt( todo.getPriority().getValue() );
      dn.writeBoolean( todo.isCompleted() );
      dn.writeBoolean( todo.isFlagged() );

      dn.flush();
      byte[] data = bo.toByteArray();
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
   * Aggiorna nel RecordStore il record dell'impegno.
   */
  public boolean update(Object old, Object nuovo) {
    // Uses the same layout as save, written over the record whose id comes from the old item; the
    // new item's own id is not used. Returns false on failure.
    boolean  UPDATED = false;

    try {
      TodoItem impVecchio = (TodoItem)old;
      TodoItem impNuovo = (TodoItem)nuovo;

      RecordStore rs = RecordStore.openRecordStore("8mobile_ToDoManager_Impegno", true);

      ByteArrayOutputStream bo = new ByteArrayOutputStream();
      DataOutputStream dn = new DataOutputStream(bo);
      dn.writeUTF(impNuovo.getTitle());
      dn.writeLong(impNuovo.getDueDate().getTime());
      dn.writeInt(impNuovo.getPriority().getValue());
      dn.writeBoolean(impNuovo.isCompleted());
      dn.writeBoolean(impNuovo.isFlagged());

      dn.flush();
      byte[] data = bo.toByteArray();
      rs.setRecord(impVecchio.getId(), data, 0, data.length);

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
   * Removes the record by the item's id; an id no longer in the store makes deleteRecord throw,
   * and the method returns false.
   */
  public boolean delete(Object anObject) {
    boolean DELETED = false;

    try
    {
      TodoItem todo = (TodoItem)anObject;
      RecordStore rs = RecordStore.openRecordStore("8mobile_ToDoManager_Impegno", true);

      rs.deleteRecord( todo.getId() );

      rs.closeRecordStore();
      DELETED = true;
    }
    catch(Exception ex) {
      DELETED = false;
      ex.printStackTrace();
    }

    return DELETED;
  } // delete()


  /**
   * Carica sul Vettore Impegni tutti quelli effettivamente presenti, ordinati
   * secondo il criterio selezionato dall'utente e salvato nell'apposito File.
   */
  public Vector loadTasks() {
    Vector impegni = new Vector();
    RecordStore rs = null;

    try
    {
      // If the settings store has no record, elementAt(0) throws and the method returns an empty
      // vector.
      SortSettings ordine = (SortSettings)new SortSettingsDao().loadSettings().elementAt(0);
      rs = RecordStore.openRecordStore("8mobile_ToDoManager_Impegno", true);
      AbstractRecordComparator comparatore = this.getRecordComparator();

      // Passing the comparator makes the enumeration yield ids in the user's chosen order; false
      // means it is not kept in sync with later store changes.
      RecordEnumeration re = rs.enumerateRecords(null, comparatore, false);
      re.reset();
      
      // getSize is the byte size of the whole store, so any single record fits in the shared
      // buffer.
      byte[] appoggio = new byte[rs.getSize()];
      ByteArrayInputStream input = new ByteArrayInputStream(appoggio);
      DataInputStream dataIn = new DataInputStream(input);
      
      while (re.hasNextElement())
      {
        // Rewinds before each record, since every record is copied into the same array the stream
        // wraps.
        input.reset();
        int id = re.nextRecordId();

        rs.getRecord(id, appoggio, 0);
        String titolo = dataIn.readUTF();
        Date data = new Date(dataIn.readLong());
        int priorita = dataIn.readInt();
        boolean  completo = dataIn.readBoolean();
        boolean  ricorda = dataIn.readBoolean();

        // Priority.of turns the stored int back into a Priority; the record id becomes the item's
        // id.
        impegni.addElement(new TodoItem(id, titolo, data, Priority.of(priorita), completo, ricorda));
      }

      input.close();
      dataIn.close();

      // Closes the streams the comparator used while sorting.
      comparatore.close();
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
    finally
    {
      // The store is closed in finally so a failed read does not leave it open.
      try { if (rs != null)  rs.closeRecordStore(); }
      catch(Exception ex) { ex.printStackTrace(); }
    }

    return impegni;
  } // loadTasks()


  /**
   * Permette l'ordinamento del Vettore del modello in base al tipo di ordinamento
   * scelto e memorizzato nell'apposito file.
   */
  private AbstractRecordComparator getRecordComparator() {
    AbstractRecordComparator comparatore = null;

    try {
      SortSettingsDao dao = new SortSettingsDao();
      Vector v = dao.loadSettings();

      SortSettings os = (SortSettings)v.elementAt(0);

      // Index 0 sorts by title, 1 by due date and 2 by priority; any other index, or a failure
      // while loading the settings, returns null.
      switch(os.getIndex()) {
        // Titolo
        case 0:
          comparatore = new NameComparator();
          break;

        // Scadenza
        case 1:
          comparatore = new DateComparator();
          break;

        // Priorita'
        case 2:
          comparatore = new PriorityComparator();
          break;
      }
    }
    catch(Exception ex) {
      System.err.println("TaskDao.getRecordComparator() " + ex.getMessage());
      ex.printStackTrace();
    }

    return comparatore;
  } // getRecordComparator()


  /**
   * Debug print after save: it reads ids 1 through the record count and swallows any error, so
   * save's result does not depend on it.
   */
  private void dumpRecords(RecordStore rs) {
      try {
          byte[] buffer = new byte[rs.getSize()];
          ByteArrayInputStream input = new ByteArrayInputStream(buffer);
          DataInputStream in = new DataInputStream(input);

          for (int i = 1; i <= rs.getNumRecords(); i++) {
              rs.getRecord(i, buffer, 0);

              System.out.println("Record #" + i);
              System.out.println("name: " + rs.getName() );
              System.out.println("NextRecordID: " + rs.getNextRecordID() );
              System.out.println("oggetto: " + in.readUTF());
              System.out.println("scadenza: " + in.readLong());
              System.out.println("priorita: " + in.readInt());
              System.out.println("completato: " + in.readBoolean());
              System.out.println("alarm: " + in.readBoolean());
              System.out.println("--------------------");

              input.reset();
          }

          input.close();
          in.close();
      }
      catch (Exception d) { }
  }
  
}
