/*
 * Collects a new task's title, due date, flag and priority, and stores it through TaskDao.save as
 * an uncompleted item. The due date starts at the moment the form is built. A flagged task is
 * saved only if its due date is later than that starting moment; otherwise an error alert stays on
 * screen until dismissed. Saving or cancelling returns to the list form.
 */
package org.braviNix.todomanager.view;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

import org.braviNix.ToDoManager;
import org.braviNix.todomanager.dao.TaskDao;
import org.braviNix.todomanager.model.Priority;
import org.braviNix.todomanager.model.TodoItem;

public class NewTodoForm extends Form implements CommandListener, ItemStateListener {
    private TextField titleField;
    private DateField dueDateField;
    private ChoiceGroup priorityGroup;
    private ChoiceGroup flagGroup;
    private Command saveCommand;
    private Command cancelCommand;
    private ToDoManager app;
    /**
     * Starts false because the default due date equals now, which validateDate rejects.
     */
    private boolean dateValid = false;
    private Date now;
    public NewTodoForm(String title, ToDoManager app) {
        super(title);
        try {
            this.app = app;
            Calendar date = Calendar.getInstance();
            // The same instant serves both as the comparison point and as the field's starting
            // value.
            Date d = new Date(System.currentTimeMillis());
            date.setTime(d);
            saveCommand = new Command(this.app.strings.getString(28), Command.SCREEN, 1);
            cancelCommand = new Command(this.app.strings.getString(27), Command.BACK, 2);
            titleField = new TextField(this.app.strings.getString(20), "", 30, TextField.ANY);
            dueDateField = new DateField(this.app.strings.getString(21), DateField.DATE_TIME);
            now = date.getTime();
            dueDateField.setDate(date.getTime());
            priorityGroup = new ChoiceGroup(this.app.strings.getString(29), Choice.EXCLUSIVE);
            priorityGroup.append(this.app.strings.getString(30), Image.createImage("/icons/1OK.png"));
            priorityGroup.append(this.app.strings.getString(31), Image.createImage("/icons/2OK.png"));
            priorityGroup.append(this.app.strings.getString(32), Image.createImage("/icons/3OK.png"));
            // Row 0 starts selected, which saveItem turns into priority 1.
            priorityGroup.setSelectedIndex(0, true);
            flagGroup = new ChoiceGroup(this.app.strings.getString(33), Choice.MULTIPLE);
            flagGroup.append(this.app.strings.getString(34), null);
            append(titleField);
            append(dueDateField);
            append(flagGroup);
            append(priorityGroup);
            addCommand(saveCommand);
            addCommand(cancelCommand);
            setCommandListener(this);
            // Lets edits to the date re-run validateDate. commandAction validates again before
            // saving, so the result never depends on this alone.
            setItemStateListener(this);
        } catch (Exception e) {
            System.out.print("NewTodoForm.NewTodoForm() " + e.getMessage());
            e.printStackTrace();
        }
    }
    private void saveItem() {
        try {
            String title = titleField.getString();
            Date dueDate = dueDateField.getDate();
            // Converts the selected row to a priority value; for example, row 1 gives 2.
            int priority = priorityGroup.getSelectedIndex() + 1;
            boolean flag = anyFlagSelected();
            TaskDao taskDao = new TaskDao();
            // Built with the id-less constructor, so the item's id is 0 here, and completed is
            // always false.
            taskDao.save(new TodoItem(title, dueDate, Priority.of(priority), false, flag));
        } catch (Exception e1) {
            System.out.print("NewTodoForm.saveItem() " + e1.getMessage());
            e1.printStackTrace();
        }
    }
    public void commandAction(Command c, Displayable d) {
        Display display = app.getDisplay();
        if (c == saveCommand) {
            // Only flagged tasks need a future due date. An unflagged task is saved even with the
            // default date.
            if (anyFlagSelected()) {
                validateDate();
                if (!dateValid) {
                    Alert alert = new Alert(app.strings.getString(35), app.strings.getString(36), null, null);
                    alert.setTimeout(Alert.FOREVER);
                    alert.setType(AlertType.ERROR);
                    display.setCurrent(alert);
                } else {
                    saveItem();
                    app.buildListForm();
                }
            } else {
                saveItem();
                app.buildListForm();
            }
        } else if (c == cancelCommand) {
            app.buildListForm();
        }
    }
    public void itemStateChanged(Item item) {
        if (item == dueDateField)
            validateDate();
    }
    private void validateDate() {
        Date myData = dueDateField.getDate();
        // Example: if the default date is left unchanged, both times are equal, so a flagged task
        // cannot be saved until the date is moved forward.
        if (myData.getTime() <= now.getTime()) {
            dateValid = false;
        } else {
            dateValid = true;
        }
    }

    /**
     * True if any row of the flag group is selected. With its single row, this is just that row's
     * state.
     */
    private boolean anyFlagSelected() {
        boolean hasOneSelected = false;
        boolean[] selectedFlags = new boolean[flagGroup.size()];
        flagGroup.getSelectedFlags(selectedFlags);
        for (int i = 0; i < flagGroup.size(); i++) {
            if (selectedFlags[i]) {
                hasOneSelected = true;
                break;
            }
        }
        return hasOneSelected;
    }
}
