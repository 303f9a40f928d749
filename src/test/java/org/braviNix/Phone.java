package org.braviNix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.braviNix.todomanager.dao.TaskDao;
import org.braviNix.todomanager.model.TodoItem;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/** Test helper: runs ToDoManager on MicroEmulator's headless device and uses its screens as a person does. */
final class Phone {

  /** Starts the MIDlet with empty record stores and returns its splash. */
  static Displayable start() {
    // The system class loader option loads the MIDlet beside the tests, so the TaskDao and
    // SortSettingsDao the tests create read the same stores the MIDlet writes.
    Headless.main(new String[] {"--usesystemclassloader", "org.braviNix.ToDoManager"});
    return waitFor(null, "ToDo Manager 1.3.1", 5000);
  }

  static DisplayAccess display() {
    return MIDletBridge.getMIDletAccess().getDisplayAccess();
  }

  static Displayable current() {
    return display().getCurrent();
  }

  /** Waits for a screen other than old, titled title, to be shown. */
  static Displayable waitFor(Displayable old, String title, long millis) {
    long end = System.currentTimeMillis() + millis;
    Displayable shown = current();
    // Keeps polling every 10 ms while the screen is still old, absent or titled otherwise; at the
    // deadline it stops quietly so the asserts below say which case failed.
    while ((shown == old || shown == null || !title.equals(shown.getTitle())) && System.currentTimeMillis() < end) {
      sleep(10);
      shown = current();
    }
    assertNotSame("still on " + title, old, shown);
    assertEquals(title, shown == null ? null : shown.getTitle());
    return shown;
  }

  static void sleep(long millis) {
    try {
      Thread.sleep(millis);
    } catch (InterruptedException e) {
      // Rethrown unchecked so every caller can sleep without declaring InterruptedException.
      throw new RuntimeException(e);
    }
  }

  /** The labels of the soft-key commands of the screen shown. */
  static java.util.List<String> commands() {
    java.util.List<String> labels = new ArrayList<String>();
    for (Object ui : display().getCurrentUI().getCommandsUI()) labels.add(((CommandUI) ui).getCommand().getLabel());
    return labels;
  }

  /** Presses the command labelled label on the screen shown, and waits for the screen titled title. */
  static Displayable press(String label, String title) {
    Displayable screen = current();
    for (Object ui : display().getCurrentUI().getCommandsUI()) {
      Command command = ((CommandUI) ui).getCommand();
      if (command.getLabel().equals(label)) {
        // Goes straight to the command listener. The next screen must be a different object from
        // this one, or waitFor fails even on the right title.
        display().commandAction(command, screen);
        return waitFor(screen, title, 5000);
      }
    }
    // Lists the labels on offer, so a renamed or hidden command is plain in the failure.
    throw new AssertionError("no " + label + " in " + commands());
  }

  /** Selects the note with this subject in the list shown, then presses label. */
  static Displayable onNote(String subject, String label, String title) {
    List list = (List) current();
    for (int i = 0; i < list.size(); i++) {
      // On duplicate subjects the last match stays selected. With no match, the check below fails,
      // or getString throws if nothing was selected.
      if (list.getString(i).equals(subject)) list.setSelectedIndex(i, true);
    }
    assertEquals(subject, list.getString(list.getSelectedIndex()));
    return press(label, title);
  }

  /** Fills an Add or Edit form; priority is the index of High, Medium, Low. */
  static void fill(Form form, String subject, Date deadline, boolean alarm, int priority) {
    ((TextField) form.get(0)).setString(subject);
    ((DateField) form.get(1)).setDate(deadline);
    // Only a four-item form has the Alarm group at index 2. A completed note's three-item form has
    // none, so alarm is ignored there.
    if (form.size() == 4) ((ChoiceGroup) form.get(2)).setSelectedIndex(0, alarm);
    ((ChoiceGroup) form.get(form.size() - 1)).setSelectedIndex(priority, true);
  }

  /** From the list: New, the fields, Save; returns the list shown then. */
  static List addNote(String subject, Date deadline, boolean alarm, int priority) {
    fill((Form) press("New", "Add Note"), subject, deadline, alarm, priority);
    return (List) press("Save", "Notes");
  }

  /** The subjects in the list shown, top to bottom. */
  static String[] notes() {
    List list = (List) current();
    String[] subjects = new String[list.size()];
    for (int i = 0; i < subjects.length; i++) subjects[i] = list.getString(i);
    return subjects;
  }

  /** The stored note with this subject. */
  static TodoItem stored(String subject) {
    // Reads the record store directly, not the screen; the first stored note with that subject
    // wins.
    for (Enumeration e = new TaskDao().loadTasks().elements(); e.hasMoreElements();) {
      TodoItem item = (TodoItem) e.nextElement();
      if (item.getTitle().equals(subject)) return item;
    }
    throw new AssertionError("no note " + subject);
  }
}
