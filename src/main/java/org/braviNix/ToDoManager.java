/*
 * Runs the to-do application: it shows a main menu on start, then builds an implicit List of
 * stored tasks and turns each soft-key command into a screen change or a store update. Rows come
 * from TaskDao.loadTasks in its sorted order. Later commands reload that same vector and take the
 * element at the list's selected index, so the list and the store must keep the same order between
 * a build and a command. Flagged tasks get a Timer that shows an alarm Alert at their due date,
 * and these timers are cancelled on every rebuild. Commands are recreated on each build, and
 * commandAction matches them by identity against the fields.
 */
package org.braviNix;

import java.util.Enumeration;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

import org.braviNix.todomanager.dao.SortSettingsDao;
import org.braviNix.todomanager.dao.TaskDao;
import org.braviNix.todomanager.model.SortSettings;
import org.braviNix.todomanager.model.TodoItem;
import org.braviNix.todomanager.view.DeleteConfirmForm;
import org.braviNix.todomanager.view.EditTodoForm;
import org.braviNix.todomanager.view.MainMenuForm;
import org.braviNix.todomanager.view.NewTodoForm;
import org.braviNix.todomanager.view.SettingsForm;
import org.braviNix.todomanager.view.TodoDetailForm;
import org.braviNix.util.DateFormatter;
import org.braviNix.util.ResourceLookup;

/**
 * Gestione della lista TODO.
 */
public class ToDoManager extends MIDlet implements ItemStateListener, CommandListener {

  /**
   * Shared display that holds both the main screens and the reminder alerts.
   */
  private Display display;
  /**
   * Current task list, replaced on every buildListForm; its selected index is used as a position
   * in the vector returned by TaskDao.loadTasks.
   */
  private List lista;
  private Form formNuovo;
  private Form formDettaglio;
  private Form formModifica;
  private Form formElimina;
  private Form formImpostazioni;
  private Alert alert;

  /**
   * Command fields are reassigned whenever the list is built, so the identity checks in
   * commandAction match the commands attached to the current list.
   */
  private Command cmdEsci;
  private Command cmdDettaglio;
  private Command cmdNuovo;
  private Command cmdModifica;
  private Command cmdImpostazioni;
  private Command cmdElimina;
  private Command cmdEliminaCompletati;
  private Command cmdCompleta;
  private Command cmdMessage;

  /**
   * Timers scheduled for flagged tasks by the last build; they are cancelled before the next build
   * so reminders are not scheduled twice.
   */
  private Vector timers;

  /**
   * Legge dal database o crea il file di configurazione relativo all'ordinamento impegni.
   */
  public ToDoManager() {
    this.display = Display.getDisplay(this);
    this.timers = new Vector();
    // The sort record is created before the menu appears because TaskDao.loadTasks reads the first
    // settings record, and without one it returns an empty vector.
    this.initSortOrder();

    MainMenuForm mf = new MainMenuForm(this);
    this.display.setCurrent(mf);
  }


  public void startApp() {  }
  public void pauseApp() {  }
  public void destroyApp(boolean unconditional) {  }


  /**
   * Gestione dei Command con Displayable.
   */
  public void commandAction(Command comando, Displayable displayable) {
    if (comando == this.cmdDettaglio) {
      // The detail form is built from the selected row index, not from a task object.
      this.formDettaglio = new TodoDetailForm(this.strings.getString(3), this, this.lista.getSelectedIndex());
      this.display.setCurrent( this.formDettaglio );
    }
    else if (comando == List.SELECT_COMMAND) {
      // On an IMPLICIT list, selecting a row fires SELECT_COMMAND, which here opens the new-task
      // form made in buildListForm.
      this.display.setCurrent(this.formNuovo);
    }
    else if (comando == this.cmdModifica) {
      this.formModifica = new EditTodoForm(this.strings.getString(4), this, this.lista.getSelectedIndex());
      this.display.setCurrent(this.formModifica);
    }
    else if (comando == this.cmdCompleta) {
      this.toggleComplete();
    }
    else if (comando == this.cmdNuovo) {
      this.display.setCurrent(this.formNuovo);
    }
    else if (comando == this.cmdElimina) {
      // Tasks are reloaded so the selected index picks from the same sorted order the list was
      // built from.
      TaskDao dao = new TaskDao();
      Vector impegni = dao.loadTasks();
      TodoItem selected = (TodoItem)impegni.elementAt(lista.getSelectedIndex());
      this.formElimina = new DeleteConfirmForm(this, selected);
      this.display.setCurrent( this.formElimina );
    }
    else if (comando == this.cmdEliminaCompletati) {
      // Passing null instead of a task is what separates this command from the single delete
      // above.
      this.formElimina = new DeleteConfirmForm(this, null);
      this.display.setCurrent( this.formElimina );
    }
    else if (comando == this.cmdImpostazioni) {
      this.formImpostazioni = new SettingsForm(this.strings.getString(5), this);
      this.display.setCurrent(this.formImpostazioni);
    }
    else if (comando == this.cmdMessage) {
      this.showMessage();
    }
    else if (comando == this.cmdEsci) {
      // destroyApp is called by hand before notifyDestroyed, because the platform does not call it
      // after the MIDlet reports itself destroyed.
      this.destroyApp(false);
      this.notifyDestroyed();
    }
  }

  public Display getDisplay() {
    return this.display;
  }


  /**
   * ItemStateListener
   */
  public void itemStateChanged(Item arg) {  }


  /**
   * Salva l'ordinamento iniziale solo se e' la
   * prima esecuzione dell'applicazione.
   */
  private void initSortOrder() {
    try {
      SortSettingsDao dao = new SortSettingsDao();
      // The default is written only when the store holds no record, so a sort order chosen later
      // survives restarts.
      if (dao.isEmpty())  dao.save( new SortSettings(false, false, true) );
    }
    catch(Exception ex) {
      System.out.print("ToDoManager.initSortOrder() " + ex.getMessage());
      ex.printStackTrace();
    }
  }


  /**
   * Carica tutti gli impegni (tasks).
   */
  public void buildListForm() {
    try {
      // Reminders from the previous build are cancelled before new ones are scheduled from the
      // reloaded tasks.
      Enumeration vecchi = this.timers.elements();
      while (vecchi.hasMoreElements())  ((Timer)vecchi.nextElement()).cancel();
      this.timers.removeAllElements();

      String titolo = this.strings.getString(6);
      this.lista = new List(titolo, List.IMPLICIT);
      this.display.setCurrent( this.lista );

      // The new-task form is recreated here, so SELECT and the new command open a fresh form after
      // each rebuild.
      this.formNuovo = new NewTodoForm(this.strings.getString(7), this);

      TaskDao dao = new TaskDao();
      Vector allTasks = dao.loadTasks();
      // An empty store gets a placeholder row and only exit, new, settings and message commands,
      // so no command that needs a selected task is offered.
      if (allTasks.isEmpty())  {
        this.lista = this.buildEmptyList(lista);
      }
      else {
        Enumeration elementi = allTasks.elements();
        this.lista = this.buildTaskList(lista, elementi);
      }
    }
    catch(Exception ex) {
      System.out.print("ToDoManager.buildListForm() " + ex.getMessage());
      ex.printStackTrace();
    }  
  }


  private void showMessage() {
    try {
      this.alert = new Alert( strings.getString(8) );
      String messaggio = strings.getString(9);
      this.alert.setString(messaggio);
      // FOREVER keeps the alert up until the user dismisses it; the second setCurrent argument is
      // the screen shown afterwards.
      this.alert.setTimeout(Alert.FOREVER);
      this.alert.setType(AlertType.INFO);

      this.display.setCurrent(this.alert, this.lista);
    }
    catch(Exception ex) {
      System.out.print("Message= "+ex.getMessage());
      ex.printStackTrace();
    }
  }


  /**
   * La lista e' vuota.
   */
  private List buildEmptyList(List localeLista) {
    try {
      this.cmdEsci = new Command(this.strings.getString(10), Command.EXIT, 1);
      this.cmdNuovo = new Command(this.strings.getString(11), Command.SCREEN, 2);
      this.cmdImpostazioni = new Command(this.strings.getString(12), Command.SCREEN, 3);
      this.cmdMessage = new Command(this.strings.getString(8), Command.SCREEN, 4);

      String impegni = this.strings.getString(13);
      // The placeholder row has no icon; selecting it fires SELECT_COMMAND, which opens the
      // new-task form.
      localeLista.append(impegni, null);

      localeLista.addCommand(this.cmdEsci);
      localeLista.addCommand(this.cmdNuovo);
      localeLista.addCommand(this.cmdImpostazioni);
      localeLista.addCommand(this.cmdMessage);
      localeLista.setCommandListener(this);
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    return localeLista;
  }


  /**
   * Popola la lista con quelli effettivamente presenti, e crea i relativi Timer per quelli flaggati.
   */
  private List buildTaskList(List localeLista, Enumeration impegni) {
    try {
      while (impegni.hasMoreElements()) {
        // Declared final so the anonymous TimerTask can capture it; each loop pass captures its
        // own task.
        final TodoItem tmpImpegno = (TodoItem)impegni.nextElement();
        String iconaPriorita = "";

        // Conferma l'icona con o senza spunta relativa alla PRIORITA' di Task
        if (tmpImpegno.isCompleted()) { // Completato
          iconaPriorita = "/icons/" + tmpImpegno.getPriority().toString() + "KO.png";
        }
        else  {
          iconaPriorita = "/icons/" + tmpImpegno.getPriority().toString() + "OK.png";
        }

        // The icon is loaded from the application's resource path; if it is missing, createImage
        // throws and control leaves the loop, so later tasks and the commands are not added.
        Image icona = Image.createImage(iconaPriorita);
        localeLista.append(tmpImpegno.getTitle(), icona);


        // Se configurato schedula un Alert per la stampa di un promemoria
        if (tmpImpegno.isFlagged()) {
          Timer ricorda = new Timer();

          // Timer.schedule with a Date runs the task once at that time, or straight away if the
          // date has already passed.
          ricorda.schedule(new TimerTask() {
            private ToDoManager manager = ToDoManager.this;
            private TodoItem todo = tmpImpegno;

            public final void run() {
              try {
                Image ic = Image.createImage("/icons/" + this.todo.getPriority().getValue() + "OK.png");

                String msg = DateFormatter.formatDateTime(this.todo.getDueDate()) + "\n";
                msg += this.todo.getTitle();

                Alert al = new Alert(manager.strings.getString(19),
                                     msg, ic, AlertType.ALARM);
                al.setTimeout(Alert.FOREVER);
                al.setType(AlertType.ALARM);

                // After dismissal the display returns to whatever list the field holds when the
                // timer fires, which is the latest one built.
                manager.display.setCurrent(al, manager.lista);
                this.cancel();
              }
              catch(Exception ex) {
                System.out.print("RicordaTimer.run() " + ex.getMessage());
                ex.printStackTrace();
              }
            } // Fine run()

          }, tmpImpegno.getDueDate());

          this.timers.addElement(ricorda);
        }
      } // Fine while

      // Commands needing a selected task are added only here, where at least one row is a real
      // task.
      this.cmdEsci = new Command(this.strings.getString(10), Command.EXIT, 1);
      this.cmdCompleta = new Command(this.strings.getString(14), Command.SCREEN, 2);
      this.cmdNuovo = new Command(this.strings.getString(11), Command.SCREEN, 3);
      this.cmdDettaglio = new Command(this.strings.getString(15), Command.SCREEN, 4);
      this.cmdModifica = new Command(this.strings.getString(16), Command.SCREEN, 5);
      this.cmdElimina = new Command(this.strings.getString(17), Command.SCREEN, 6);
      this.cmdEliminaCompletati = new Command(this.strings.getString(18), Command.SCREEN, 7);
      this.cmdImpostazioni = new Command(this.strings.getString(12), Command.SCREEN, 8);
      this.cmdMessage = new Command(strings.getString(8), Command.SCREEN, 9);

      localeLista.addCommand(this.cmdEsci);
      localeLista.addCommand(this.cmdCompleta);
      localeLista.addCommand(this.cmdNuovo);
      localeLista.addCommand(this.cmdDettaglio);
      localeLista.addCommand(this.cmdModifica);
      localeLista.addCommand(this.cmdElimina);
      localeLista.addCommand(this.cmdEliminaCompletati);
      localeLista.addCommand(this.cmdImpostazioni);
      localeLista.addCommand(this.cmdMessage);
      localeLista.setCommandListener(this);
    }
    catch(Exception ex) {
      System.out.print("Message= "+ex.getMessage());
      ex.printStackTrace();
    }
    
    return localeLista;
  }


  /**
   * Inverte lo stato di completamento del Task selezionato.
   */
  private void toggleComplete() {
    try {
      TaskDao dao = new TaskDao();
      Vector allTasks = dao.loadTasks();

      // The index maps into the loadTasks order, the same order buildListForm used to fill the
      // list.
      TodoItem selected = (TodoItem) allTasks.elementAt( this.lista.getSelectedIndex() );
      int  id = selected.getId();
      boolean  completo = !selected.isCompleted();
      boolean  ricorda = selected.isFlagged();
      // Completing a task clears its reminder, while reopening keeps the stored flag. For example,
      // not completed and flagged becomes completed=true, flagged=false.
      if (completo)  ricorda = false;

      // update writes the new item over the record id of the old one.
      dao.update(
        selected,
        new TodoItem(id, selected.getTitle(), selected.getDueDate(), selected.getPriority(), completo, ricorda)
      );

      // Rebuilding reloads from the store, so the row icon changes and the timer set matches the
      // new flag.
      this.buildListForm();
    }
    catch(Exception ex) {
      System.out.print("toggleComplete= "+ex.getMessage());
      ex.printStackTrace();
    }
  }


  /**
   * Numbered lookup for every title, label and message used here; field initializers run before
   * the constructor body, so it is ready before any screen is built.
   */
  public ResourceLookup strings = new ResourceLookup();

}
