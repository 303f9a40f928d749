/*
 * Shows a read-only view of the task at a given position in the list TaskDao loads: its title,
 * formatted due date, flag state, a priority icon and a completion icon. Only a back command is
 * offered, and it returns to the list form.
 */
package org.braviNix.todomanager.view;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;

import org.braviNix.ToDoManager;
import org.braviNix.todomanager.dao.TaskDao;
import org.braviNix.todomanager.model.TodoItem;
import org.braviNix.util.DateFormatter;

public class TodoDetailForm extends Form implements CommandListener {
    private StringItem titleItem;
    private StringItem dueDateItem;
    private Image priorityImage;
    private StringItem priorityItem;
    private Image statusImage;
    private StringItem completedItem;
    private StringItem flaggedItem;
    private Command backCommand;
    private ToDoManager app;
    public TodoDetailForm(String title, ToDoManager app, int index) {
        super(title);
        try {
            this.app = app;
            TaskDao taskDao = new TaskDao();
            Vector items = taskDao.loadTasks();
            // The index must match the current order of loadTasks. An out-of-range index throws,
            // leaving the form with no items and no back command.
            TodoItem item = (TodoItem)items.elementAt(index);
            titleItem = new StringItem(this.app.strings.getString(20), item.getTitle() + "\n");
            dueDateItem = new StringItem(this.app.strings.getString(21), DateFormatter.formatDateTime(item.getDueDate()) + "\n");
            if (item.isFlagged())
                flaggedItem = new StringItem(this.app.strings.getString(22), this.app.strings.getString(23) + "\n");
            else
                flaggedItem = new StringItem(this.app.strings.getString(22), this.app.strings.getString(24) + "\n");
            // The icon file name is built from the priority value; for example, priority 2 loads
            // /icons/2OK.png, the same icon the edit and new forms show for that priority row.
            priorityImage = Image.createImage("/icons/" + item.getPriority().getValue() + "OK.png");
            // Has empty text, so it works only as a label; the priority image is appended right
            // after it.
            priorityItem = new StringItem(this.app.strings.getString(25), "");
            if (item.isCompleted())
                statusImage = Image.createImage("/icons/completed.png");
            else
                statusImage = Image.createImage("/icons/notCompleted.png");
            // Like priorityItem, a label only, with the completion icon appended right after it.
            completedItem = new StringItem(this.app.strings.getString(26), "");
            backCommand = new Command(this.app.strings.getString(27), Command.BACK, 2);
            append(titleItem);
            append(dueDateItem);
            append(flaggedItem);
            append(priorityItem);
            append(priorityImage);
            append(completedItem);
            append(statusImage);
            addCommand(backCommand);
            setCommandListener(this);
        } catch (Exception e) {
            System.out.print("Message= " + e.getMessage());
            e.printStackTrace();
        }
    }
    public void commandAction(Command c, Displayable d) {
        if (c == backCommand) {
            app.buildListForm();
        }
    }
}
