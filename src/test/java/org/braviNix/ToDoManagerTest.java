package org.braviNix;

import static org.braviNix.Phone.addNote;
import static org.braviNix.Phone.current;
import static org.braviNix.Phone.fill;
import static org.braviNix.Phone.notes;
import static org.braviNix.Phone.onNote;
import static org.braviNix.Phone.press;
import static org.braviNix.Phone.stored;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.braviNix.todomanager.dao.SortSettingsDao;
import org.braviNix.todomanager.model.SortSettings;
import org.braviNix.todomanager.model.TodoItem;
import org.braviNix.util.DateFormatter;
import org.junit.Before;
import org.junit.Test;

/** What ToDo Manager does, and the rules it rests on, tried on the real MIDlet in MicroEmulator's headless device. */
public class ToDoManagerTest {

  /**
   * One hour in milliseconds; deadlines a whole hour or more ahead lie far beyond the length of a
   * test, so their alarms are not reached while it runs.
   */
  private static final long HOUR = 3600000L;
  /**
   * Indexes into the priority choice group as fill takes them, not the stored values: the tests
   * expect MEDIUM to be stored as 2 and LOW as 3.
   */
  private static final int HIGH = 0, MEDIUM = 1, LOW = 2;
  /**
   * Read once per test after start; stored deadlines are compared for exact equality with now plus
   * whole hours, so they must be built from this value rather than a fresh clock read.
   */
  private long now;

  @Before
  public void startOnEmptyStores() {
    // The returned splash is left current, so a test can inspect it or press OK on it.
    Phone.start();
    now = System.currentTimeMillis();
  }

  private static Date at(long millis) {
    return new Date(millis);
  }

  // What the user does, one test each.

  @Test
  public void startStoresTheSortByPriorityAndShowsTheSplash() {
    Form splash = (Form) current();
    assertNotNull(((ImageItem) splash.get(0)).getImage());
    assertEquals(Arrays.asList("OK"), Phone.commands());
    // Sort settings exist right after start, before Preferences is ever opened; index 2 is the
    // choice labelled by priority, as the preferences test confirms.
    java.util.Vector settings = new SortSettingsDao().loadSettings();
    assertEquals(1, settings.size());
    assertEquals(2, ((SortSettings) settings.elementAt(0)).getIndex());
  }

  @Test
  public void notesListShowsNoNotesThenEachSubjectWithItsIconAndCommands() {
    press("OK", "Notes");
    // With no notes the list holds one placeholder entry, so notes() has length one, not zero.
    assertArrayEquals(new String[] {" (no notes)"}, notes());
    assertEquals(Arrays.asList("Exit", "New", "Preferences", "About"), Phone.commands());
    addNote("Buy milk", at(now + HOUR), false, LOW);
    List list = addNote("Water plants", at(now + HOUR), false, HIGH);
    // The high-priority note comes first although it was added second, because the starting sort
    // is by priority.
    assertArrayEquals(new String[] {"Water plants", "Buy milk"}, notes());
    assertNotNull(list.getImage(0));
    assertNotNull(list.getImage(1));
    // The commands that act on a note appear only once the list holds one.
    assertEquals(Arrays.asList("Exit", "Complete/Incomplete", "New", "View", "Edit", "Delete", "Delete Completed",
        "Preferences", "About"), Phone.commands());
  }

  @Test
  public void addSavesTheNoteAndBackLeavesItUnsaved() {
    press("OK", "Notes");
    addNote("Buy milk", at(now + HOUR), false, HIGH);
    addNote("Pay rent", at(now + 2 * HOUR), true, MEDIUM);
    fill((Form) press("New", "Add Note"), "Not saved", at(now + HOUR), false, LOW);
    press("Back", "Notes");
    assertArrayEquals(new String[] {"Buy milk", "Pay rent"}, notes());
    addNote("Però più caffè e tè già là, sì", at(now + HOUR), false, LOW); // 37 bytes in UTF-8
    assertArrayEquals(new String[] {"Buy milk", "Pay rent", "Però più caffè e tè già là, sì"}, notes());
    TodoItem rent = stored("Pay rent");
    // The deadline is kept to the millisecond, so the exact value passed in must come back.
    assertEquals(now + 2 * HOUR, rent.getDueDate().getTime());
    // Choice index MEDIUM, which is 1, is stored as priority value 2.
    assertEquals(2, rent.getPriority().getValue());
    assertTrue(rent.isFlagged());
    assertFalse(rent.isCompleted());
  }

  @Test
  public void viewShowsTheNoteAndBackShowsTheList() {
    Calendar deadline = Calendar.getInstance();
    // A fixed date with zero milliseconds keeps the viewed text constant; it is shown as day,
    // month, year, then 24-hour time.
    deadline.set(2030, Calendar.MARCH, 7, 15, 4, 5);
    deadline.set(Calendar.MILLISECOND, 0);
    press("OK", "Notes");
    addNote("Buy milk", at(now + HOUR), true, HIGH);
    addNote("Pay rent", deadline.getTime(), false, MEDIUM);
    Form view = (Form) onNote("Pay rent", "View", "View Note");
    assertEquals("Pay rent\n", ((StringItem) view.get(0)).getText());
    assertEquals("07/03/2030 15:04:05\n", ((StringItem) view.get(1)).getText());
    assertEquals("off\n", ((StringItem) view.get(2)).getText());
    assertEquals("the priority and completed icons", 7, view.size());
    press("Back", "Notes");
    assertEquals("on\n", ((StringItem) ((Form) onNote("Buy milk", "View", "View Note")).get(2)).getText());
  }

  @Test
  public void editUpdatesThatNoteBackLeavesItAndACompletedNoteHasNoAlarm() {
    press("OK", "Notes");
    addNote("Buy milk", at(now + HOUR), false, HIGH);
    addNote("Pay rent", at(now + HOUR), false, MEDIUM);
    Form edit = (Form) onNote("Pay rent", "Edit", "Edit Note");
    assertEquals("Pay rent", ((TextField) edit.get(0)).getString());
    fill(edit, "Pay the rent", at(now + 2 * HOUR), true, LOW);
    press("Save", "Notes");
    fill((Form) onNote("Buy milk", "Edit", "Edit Note"), "Not saved", at(now + 3 * HOUR), false, LOW);
    press("Back", "Notes");
    assertArrayEquals(new String[] {"Buy milk", "Pay the rent"}, notes());
    TodoItem rent = stored("Pay the rent");
    assertEquals(now + 2 * HOUR, rent.getDueDate().getTime());
    // Choice index LOW, which is 2, is stored as 3.
    assertEquals(3, rent.getPriority().getValue());
    assertTrue(rent.isFlagged());
    assertEquals(now + HOUR, stored("Buy milk").getDueDate().getTime());

    // Completing the note first makes its edit form drop the alarm choice, so fill sees three
    // items and skips it.
    onNote("Buy milk", "Complete/Incomplete", "Notes");
    assertEquals("no Alarm field", 3, ((Form) onNote("Buy milk", "Edit", "Edit Note")).size());
  }

  @Test
  public void completeFlipsTheSelectedNoteAndClearsItsAlarm() {
    press("OK", "Notes");
    addNote("Buy milk", at(now + HOUR), true, HIGH);
    addNote("Pay rent", at(now + HOUR), true, MEDIUM);
    onNote("Pay rent", "Complete/Incomplete", "Notes");
    assertTrue(stored("Pay rent").isCompleted());
    assertFalse(stored("Pay rent").isFlagged());
    assertFalse(stored("Buy milk").isCompleted());
    assertTrue(stored("Buy milk").isFlagged());
    onNote("Pay rent", "Complete/Incomplete", "Notes");
    assertFalse(stored("Pay rent").isCompleted());
    // Marking the note incomplete again does not restore the alarm flag that completing cleared.
    assertFalse(stored("Pay rent").isFlagged());
  }

  @Test
  public void deleteAsksThenYesDeletesAndNoKeeps() {
    press("OK", "Notes");
    addNote("Buy milk", at(now + HOUR), false, HIGH);
    addNote("Pay rent", at(now + HOUR), false, MEDIUM);
    // The confirmation screen is titled Elimina; both No and Yes return to Notes.
    Form ask = (Form) onNote("Pay rent", "Delete", "Elimina");
    assertEquals("Delete note Pay rent ?\n", ((StringItem) ask.get(0)).getText());
    press("No", "Notes");
    assertArrayEquals(new String[] {"Buy milk", "Pay rent"}, notes());
    onNote("Pay rent", "Delete", "Elimina");
    press("Yes", "Notes");
    assertArrayEquals(new String[] {"Buy milk"}, notes());
    onNote("Buy milk", "Delete", "Elimina");
    press("Yes", "Notes");
    // Deleting the last note brings the placeholder entry back.
    assertArrayEquals(new String[] {" (no notes)"}, notes());
  }

  @Test
  public void deleteCompletedDeletesOnlyTheCompletedNotes() {
    press("OK", "Notes");
    addNote("Buy milk", at(now + HOUR), false, HIGH);
    addNote("Pay rent", at(now + HOUR), false, MEDIUM);
    addNote("Water plants", at(now + HOUR), false, LOW);
    onNote("Buy milk", "Complete/Incomplete", "Notes");
    onNote("Water plants", "Complete/Incomplete", "Notes");
    Form ask = (Form) press("Delete Completed", "Elimina");
    assertEquals("Delete Completed?\n", ((StringItem) ask.get(0)).getText());
    press("Yes", "Notes");
    assertArrayEquals(new String[] {"Pay rent"}, notes());
  }

  @Test
  public void preferencesShowTheStoredSortSaveStoresItAndBackKeepsIt() {
    press("OK", "Notes");
    addNote("Water plants", at(now + HOUR), false, HIGH);
    addNote("Buy milk", at(now + HOUR), false, LOW);
    ChoiceGroup sorting = (ChoiceGroup) ((Form) press("Preferences", "Preferences")).get(0);
    assertEquals("by priority", sorting.getString(sorting.getSelectedIndex()));
    // Choosing a sort and then pressing Back must neither store it nor reorder the list.
    sorting.setSelectedIndex(0, true);
    press("Back", "Notes");
    assertArrayEquals(new String[] {"Water plants", "Buy milk"}, notes());
    sorting = (ChoiceGroup) ((Form) press("Preferences", "Preferences")).get(0);
    // Index 2 is still selected because the form is refilled from the stored setting, not from the
    // abandoned choice.
    assertEquals(2, sorting.getSelectedIndex());
    sorting.setSelectedIndex(0, true);
    press("Save", "Notes");
    // Choice 0 sorts by subject, so Buy milk now comes before Water plants.
    assertArrayEquals(new String[] {"Buy milk", "Water plants"}, notes());
    sorting = (ChoiceGroup) ((Form) press("Preferences", "Preferences")).get(0);
    assertEquals("by subject", sorting.getString(sorting.getSelectedIndex()));
  }

  @Test
  public void aboutShowsTheVersionOverTheList() {
    press("OK", "Notes");
    List list = addNote("Buy milk", at(now + HOUR), false, HIGH);
    Alert about = (Alert) press("About", "About");
    assertTrue(about.getString(), about.getString().startsWith("ToDo Manager\nv.1.3.1\n"));
    // OK on the About alert returns to the very same List object, not a rebuilt one.
    assertSame(list, press("OK", "Notes"));
  }

  @Test
  public void alarmShowsTheDeadlineAndSubjectAtTheDeadline() {
    press("OK", "Notes");
    addNote("Buy milk", at(now + HOUR), false, HIGH);
    // Two seconds ahead: late enough for Save to accept it, early enough to ring within the
    // five-second wait below.
    Date deadline = at(System.currentTimeMillis() + 2000);
    List list = addNote("Pay rent", deadline, true, MEDIUM);
    Alert remember = (Alert) Phone.waitFor(list, "Remember", 5000);
    // The alert must not appear before the deadline itself.
    assertTrue(System.currentTimeMillis() >= deadline.getTime());
    // The alert text is the formatted deadline, a newline, then the subject.
    assertEquals(DateFormatter.formatDateTime(deadline) + "\nPay rent", remember.getString());
    press("OK", "Notes");
  }

  @Test
  public void exitEndsTheMidlet() {
    press("OK", "Notes");
    addNote("Buy milk", at(now + HOUR), false, HIGH);
    // Exit ends the MIDlet and the emulator then shows its launcher screen.
    press("Exit", "Launcher");
  }

  // The rules behind it.

  @Test
  public void theListFollowsEachSortChoice() {
    press("OK", "Notes");
    addNote("Buy milk", at(now + 3 * HOUR), false, MEDIUM);
    addNote("Call Anna", at(now + HOUR), false, LOW);
    addNote("Water plants", at(now + 2 * HOUR), false, HIGH);
    // Rows follow the choice indexes: 0 by subject, 1 by deadline (one, two, three hours ahead), 2
    // by priority (High, Medium, Low).
    String[][] expected = {
        {"Buy milk", "Call Anna", "Water plants"},
        {"Call Anna", "Water plants", "Buy milk"},
        {"Water plants", "Buy milk", "Call Anna"}};
    // Each pass saves its choice, so every order is read back from the stored setting.
    for (int choice = 0; choice < 3; choice++) {
      ((ChoiceGroup) ((Form) press("Preferences", "Preferences")).get(0)).setSelectedIndex(choice, true);
      press("Save", "Notes");
      assertArrayEquals("sort choice " + choice, expected[choice], notes());
    }
  }

  @Test
  public void anAlarmNotAfterTheFormOpensIsRefusedOnAddAndOnEdit() {
    press("OK", "Notes");
    Form add = (Form) press("New", "Add Note");
    // The date taken from the form's own date field is not after the moment the form opened, so
    // Save with the alarm on is refused.
    fill(add, "Too late", ((DateField) add.get(1)).getDate(), true, HIGH);
    assertEquals("Date/Time already past!", ((Alert) press("Save", "Attention")).getString());
    // OK on the warning returns to the form still filled in, and Back then discards it without
    // saving.
    press("OK", "Add Note");
    press("Back", "Notes");
    assertArrayEquals(new String[] {" (no notes)"}, notes());

    addNote("Pay rent", at(now + HOUR), false, HIGH);
    // On edit, a deadline an hour before now is refused in the same way.
    fill((Form) onNote("Pay rent", "Edit", "Edit Note"), "Pay rent", at(now - HOUR), true, HIGH);
    assertEquals("Date/Time already past!", ((Alert) press("Save", "Attention")).getString());
    press("OK", "Edit Note");
    press("Back", "Notes");
    // The refusal leaves the stored note as it was: still without alarm and at its first deadline.
    assertFalse(stored("Pay rent").isFlagged());
    assertEquals(now + HOUR, stored("Pay rent").getDueDate().getTime());
  }

  @Test
  public void aDeletedCompletedOrRetimedNoteDoesNotRingAtItsOldTime() {
    press("OK", "Notes");
    // 1.5 seconds ahead so the alarm would fall inside the test; the sleep then lasts until half a
    // second past it.
    long old = System.currentTimeMillis() + 1500;
    addNote("Buy milk", at(old), true, HIGH);
    onNote("Buy milk", "Delete", "Elimina");
    Displayable list = press("Yes", "Notes");
    Phone.sleep(old + 500 - System.currentTimeMillis());
    // The list still being current shows no Remember alert took its place.
    assertSame("no alarm for the deleted note", list, current());

    old = System.currentTimeMillis() + 1500;
    addNote("Call Anna", at(old), true, HIGH);
    addNote("Pay rent", at(old), true, HIGH);
    // Completing Call Anna must cancel its alarm, and moving Pay rent 1.5 seconds later must move
    // its alarm rather than keep the old one.
    onNote("Call Anna", "Complete/Incomplete", "Notes");
    fill((Form) onNote("Pay rent", "Edit", "Edit Note"), "Pay rent", at(old + 1500), true, HIGH);
    list = press("Save", "Notes");
    Phone.sleep(old + 500 - System.currentTimeMillis());
    assertSame("no alarm at the old time", list, current());
    // The moved alarm still rings, about one second after this wait begins, well within the three
    // seconds allowed.
    Alert remember = (Alert) Phone.waitFor(list, "Remember", 3000);
    assertTrue(remember.getString().endsWith("\nPay rent"));
  }
}
