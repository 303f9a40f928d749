/*
 * Asks the user to confirm a deletion and, on confirm, removes either the one given task or every
 * completed task through TaskDao. A null item selects the bulk mode, which changes both the prompt
 * text and the action taken. Confirm and cancel both return to the list form.
 */
package org.braviNix.todomanager.view;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.braviNix.ToDoManager;
import org.braviNix.todomanager.dao.TaskDao;
import org.braviNix.todomanager.model.TodoItem;

public class DeleteConfirmForm extends Form implements CommandListener {
    private ToDoManager app;
    private Command confirmCommand;
    private Command cancelCommand;
    private TodoItem item;
    public DeleteConfirmForm(ToDoManager app, TodoItem item) {
        super("Elimina");
        try {
            this.app = app;
            this.item =  item;
            confirmCommand = new Command(this.app.strings.getString(41), Command.OK, 1);
            cancelCommand = new Command(this.app.strings.getString(42), Command.CANCEL, 2);
            String text = "";
            // Chooses the prompt with the same null test that commandAction uses to pick the
            // delete mode.
            if (item != null) {
                text = this.app.strings.getString(43) + item.getTitle() + " ?\n";
            } else {
                text = this.app.strings.getString(44) + "?\n";
            }
            StringItem confirmText = new StringItem("", text);
            append(confirmText);
            addCommand(confirmCommand);
            addCommand(cancelCommand);
            setCommandListener(this);
        } catch (Exception e) {
            System.out.print("DeleteConfirmForm.DeleteConfirmForm()= " + e.getMessage());
            e.printStackTrace();
        }
    }
    public void commandAction(Command c, Displayable s) {
        if (c == confirmCommand) {
            if (item == null) {
                deleteCompleted();
            } else {
                deleteItem();
            }
        }
        // Runs for both confirm and cancel, so the list is rebuilt whether or not anything was
        // deleted. Delete errors are caught inside the helpers, so this line is still reached.
        app.buildListForm();
    }
    // Deletes every completed item
    private void deleteCompleted() {
        try {
            TaskDao taskDao = new TaskDao();
            // Each completed item is deleted through the same TaskDao that loaded the list. An
            // exception stops the remaining deletions and is printed, not rethrown.
            Vector items = taskDao.loadTasks();
            Enumeration e = items.elements();
            while(e.hasMoreElements()) {
                TodoItem nextItem = (TodoItem)e.nextElement();
                if (nextItem.isCompleted())
                    taskDao.delete(nextItem);
            }
        } catch(Exception ex) {
            System.out.print("Message= " + ex.getMessage());
            ex.printStackTrace();
        }
    }
    /**
     * Deletes the item passed to the constructor. Errors are printed and swallowed, so the caller
     * still returns to the list.
     */
    private void deleteItem() {
        try {
            TaskDao taskDao = new TaskDao();
            taskDao.delete(this.item);
        } catch(Exception ex) {
            System.out.print("Message= "+ex.getMessage());
            ex.printStackTrace();
        }
    }
}
