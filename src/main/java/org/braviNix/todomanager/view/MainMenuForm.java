/*
 * Shows a start screen with a centered logo and one command that moves on to the task list. If the
 * logo fails to load, the error is printed and the later steps, including adding the command, are
 * skipped.
 */
package org.braviNix.todomanager.view;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;

import org.braviNix.ToDoManager;

public class MainMenuForm extends Form implements CommandListener {
    private ToDoManager app;
    private Command okCommand;
    public MainMenuForm(ToDoManager app) {
        super(app.strings.getString(1));
        try {
            this.app = app;
            // The only command on this screen. Its CANCEL type affects where the device places it,
            // while commandAction just compares identity.
            okCommand = new Command(this.app.strings.getString(2), Command.CANCEL, 1);
            Image icon = Image.createImage("/icons/logo.png");
            // A newline before and after keeps the logo alone on its row.
            ImageItem iconImage = new ImageItem(null, icon, ImageItem.LAYOUT_CENTER | ImageItem.LAYOUT_NEWLINE_AFTER | ImageItem.LAYOUT_NEWLINE_BEFORE, null);
            append(iconImage);
            addCommand(okCommand);
            setCommandListener(this);
        } catch (Exception e) {
            System.out.print("MainMenuForm.MainMenuForm()= " + e.getMessage());
            e.printStackTrace();
        }
    }
    public void commandAction(Command c, Displayable s) {
        if (c == okCommand)
            app.buildListForm();
    }
}
