/*
 * Lets the user pick one sort key from three options and writes the choice back to the first
 * record SortSettingsDao loads. The form opens with the stored key selected through
 * SortSettings.getIndex. On save, the chosen row is turned back into flags with fromIndex before
 * update is called.
 */
package org.braviNix.todomanager.view;

import java.util.Vector;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import org.braviNix.ToDoManager;
import org.braviNix.todomanager.dao.SortSettingsDao;
import org.braviNix.todomanager.model.SortSettings;

public class SettingsForm extends Form implements CommandListener {
    private ToDoManager app;
    private Command cancelCommand;
    private Command saveCommand;
    private ChoiceGroup sortChoice;
    public SettingsForm(String title, ToDoManager app) {
        super(title);
        try {
            this.app = app;
            SortSettingsDao sortSettingsDao = new SortSettingsDao();
            Vector items = sortSettingsDao.loadSettings();
            // Expects at least one stored settings record. With none, elementAt throws and the
            // form is left without its choices or commands.
            SortSettings sortSettings = (SortSettings)items.elementAt(0);
            sortChoice = new ChoiceGroup(this.app.strings.getString(37), Choice.EXCLUSIVE);
            sortChoice.append(this.app.strings.getString(38), null);
            sortChoice.append(this.app.strings.getString(39), null);
            sortChoice.append(this.app.strings.getString(40), null);
            // Rows 0 to 2 follow the getIndex order: subject, deadline, priority. If no flag is
            // stored, getIndex gives -1 and this call throws into the catch.
            sortChoice.setSelectedIndex(sortSettings.getIndex(), true);
            saveCommand = new Command(this.app.strings.getString(28), Command.SCREEN, 1);
            cancelCommand = new Command(this.app.strings.getString(27), Command.BACK, 2);
            append(sortChoice);
            addCommand(saveCommand);
            addCommand(cancelCommand);
            setCommandListener(this);

        } catch (Exception e) {
            System.out.print("SettingsForm.SettingsForm( String title, ToDoManager app )" + e.getMessage());
            e.printStackTrace();
        }
    }
    public void commandAction(Command c, Displayable s) {
        if (c == saveCommand) {
            SortSettingsDao sortSettingsDao = new SortSettingsDao();
            SortSettings sortSettings = (SortSettings)sortSettingsDao.loadSettings().elementAt(0);
            // fromIndex changes the loaded object itself and returns a copy without an id, so
            // update receives the loaded record with its flags already replaced, plus a new one
            // whose id is 0.
            sortSettingsDao.update(sortSettings, sortSettings.fromIndex(sortChoice.getSelectedIndex()));
        }
        // Reached on both save and cancel.
        app.buildListForm();
    }
}
