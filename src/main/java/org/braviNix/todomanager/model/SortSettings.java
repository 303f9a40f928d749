/*
 * Records which sort key (subject, deadline or priority) is active, with a stored id, and converts
 * between the three flags and a list index from 0 to 2. getIndex reads the flags into an index for
 * a choice list, and fromIndex writes an index back into the flags.
 */
package org.braviNix.todomanager.model;

public class SortSettings {
    private int id;
    private boolean bySubject;
    private boolean byDeadline;
    private boolean byPriority;
    public SortSettings(int id, boolean bySubject, boolean byDeadline, boolean byPriority) {
        this.id = id;
        this.bySubject = bySubject;
        this.byDeadline = byDeadline;
        this.byPriority = byPriority;
    }
    /**
     * Leaves id at its default of 0.
     */
    public SortSettings(boolean bySubject, boolean byDeadline, boolean byPriority) {
        this.bySubject = bySubject;
        this.byDeadline = byDeadline;
        this.byPriority = byPriority;
    }
    public int getId() { return id; }
    public void setBySubject(boolean bySubject) { this.bySubject = bySubject; }
    public boolean isBySubject() { return bySubject; }
    public void setByDeadline(boolean byDeadline) { this.byDeadline = byDeadline; }
    public boolean isByDeadline() { return byDeadline; }
    public void setByPriority(boolean byPriority) { this.byPriority = byPriority; }
    public boolean isByPriority() { return byPriority; }
    /**
     * Later checks overwrite earlier ones, so if several flags are set the highest index wins;
     * with none set the result is -1. Example: byDeadline and byPriority both true gives 2.
     */
    public int getIndex() {
        int index = -1;
        if (isBySubject())
            index = 0;
        if (isByDeadline())
            index = 1;
        if (isByPriority())
            index = 2;
        return index;
    }
    /**
     * Changes this object's own flags, then returns a new copy built with the id-less constructor,
     * so the copy's id is 0. An index outside 0 to 2 matches no case and leaves the flags as they
     * were.
     */
    public SortSettings fromIndex(int selectIndex) {
        SortSettings result = null;
        try {
            switch (selectIndex) {
                case 0: setBySubject(true); setByDeadline(false); setByPriority(false);
                    break;
                case 1: setBySubject(false); setByDeadline(true); setByPriority(false);
                    break;
                case 2: setBySubject(false); setByDeadline(false); setByPriority(true);
                    break;
            }
            result = new SortSettings(isBySubject(), isByDeadline(), isByPriority());
        } catch (Exception e) {
            System.out.print("SortSettings.fromIndex( int selectIndex ) " + e.getMessage());
            e.printStackTrace();
        }
        return result;
    }
}
