/*
 * Lets the user change an existing task, found by its position in the list TaskDao loads. The
 * constructor fills the fields from that item. On save, the list is loaded again, the item at the
 * same index is read, and a replacement keeping its id and completion state is passed to
 * TaskDao.update. A flagged task is saved only if its due date is later than the moment the form
 * was built; otherwise an error alert is shown and nothing is saved.
 */
package org.braviNix.todomanager.view;

import java.util.Date;
import java.util.Vector;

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

public class EditTodoForm extends Form implements CommandListener, ItemStateListener {
    private TextField titleField;
    private DateField dueDateField;
    private ChoiceGroup priorityGroup;
    private ChoiceGroup flagGroup;
    private Command saveCommand;
    private Command cancelCommand;
    private ToDoManager app;
    /**
     * Position in the loaded task list. saveItem relies on the list order being the same as when
     * the form was built.
     */
    private int index;
    private boolean dateValid = true;
    /**
     * Set once in the constructor, so the date check compares against that moment, not against the
     * time of saving.
     */
    private Date now;
    public EditTodoForm(String title, ToDoManager app, int index) {
        super(title);
        try {
            this.app = app;
            this.index = index;
            TaskDao taskDao = new TaskDao();
            Vector items = taskDao.loadTasks();
            TodoItem item = (TodoItem)items.elementAt(index);
            titleField = new TextField(this.app.strings.getString(20), item.getTitle(), 30, TextField.ANY);
            dueDateField = new DateField(this.app.strings.getString(21), DateField.DATE_TIME);
            dueDateField.setDate(item.getDueDate());
            now = new Date();
            priorityGroup = new ChoiceGroup(this.app.strings.getString(29), Choice.EXCLUSIVE);
            priorityGroup.append(this.app.strings.getString(30), Image.createImage("/icons/1OK.png"));
            priorityGroup.append(this.app.strings.getString(31), Image.createImage("/icons/2OK.png"));
            priorityGroup.append(this.app.strings.getString(32), Image.createImage("/icons/3OK.png"));
            // Priority values 1 to 3 map to rows 0 to 2; for example, medium (2) selects row 1. A
            // value outside 1 to 3 throws into the catch, and the fields are never appended.
            priorityGroup.setSelectedIndex(item.getPriority().getValue() - 1, true);
            saveCommand = new Command(this.app.strings.getString(28), Command.SCREEN, 1);
            cancelCommand = new Command(this.app.strings.getString(27), Command.BACK, 2);
            flagGroup = new ChoiceGroup(this.app.strings.getString(33), Choice.MULTIPLE);
            flagGroup.append(this.app.strings.getString(34), null);
            flagGroup.setSelectedIndex(0, item.isFlagged());
            append(titleField);
            append(dueDateField);
            // Completed tasks show no flag choice, but flagGroup still exists and is preset from
            // the stored flag, so anyFlagSelected still returns that stored value.
            if (!item.isCompleted())
                append(flagGroup);
            append(priorityGroup);
            addCommand(saveCommand);
            addCommand(cancelCommand);
            setCommandListener(this);
        } catch (Exception e) {
            System.out.print("Message= " + e.getMessage());
            e.printStackTrace();
        }
    }
    private void saveItem() {
        try {
            TaskDao taskDao = new TaskDao();
            Vector items = taskDao.loadTasks();
            TodoItem item = (TodoItem)items.elementAt(index);
            String title = titleField.getString();
            Date dueDate = dueDateField.getDate();
            // Converts the selected row back to a priority value; for example, row 2 gives 3
            // (low).
            int priority = priorityGroup.getSelectedIndex() + 1;
            boolean flag = anyFlagSelected();
            // Keeps the stored id and completion state. Only the title, due date, priority and
            // flag come from the form.
            taskDao.update(item, new TodoItem(item.getId(), title, dueDate, Priority.of(priority), item.isCompleted(), flag));
        } catch (Exception e1) {
            System.out.print("Message= " + e1.getMessage());
            e1.printStackTrace();
        }
    }
    public void commandAction(Command c, Displayable d) {
        Display display = app.getDisplay();
        if (c == saveCommand) {
            // Only flagged tasks need a future due date. An unflagged task is saved with any date.
            if (anyFlagSelected()) {
                validateDate();
                if (!dateValid) {
                    Alert alert = new Alert(app.strings.getString(35), app.strings.getString(36), null, null);
                    alert.setTimeout(Alert.FOREVER);
                    alert.setType(AlertType.ERROR);
                    // Alert.FOREVER keeps the error on screen until the user dismisses it, and no
                    // save happens.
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
        // A date equal to now also fails, so the due time must be strictly later.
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
