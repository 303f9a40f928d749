/*
 * Holds one task's title, due date, priority, completion state and flag state, all fixed at
 * construction. There are no setters, so a change means building a new item with the same id.
 */
package org.braviNix.todomanager.model;

import java.util.Date;

public class TodoItem {
    private int id;
    private String title;
    private Date dueDate;
    private Priority priority;
    private boolean completed;
    private boolean flagged;
    public TodoItem(int id, String title, Date dueDate, Priority priority, boolean completed, boolean flagged) {
        this.id = id;
        this.title = title;
        this.dueDate = dueDate;
        this.priority = priority;
        this.completed = completed;
        this.flagged = flagged;
    }
    /**
     * Leaves id at 0; NewTodoForm builds its new tasks this way before passing them to
     * TaskDao.save.
     */
    public TodoItem(String title, Date dueDate, Priority priority, boolean completed, boolean flagged) {
        this.title = title;
        this.dueDate = dueDate;
        this.priority = priority;
        this.completed = completed;
        this.flagged = flagged;
    }
    public int getId() { return id; }
    public String getTitle() { return title; }
    public Date getDueDate() { return dueDate; }
    public Priority getPriority() { return priority; }
    public boolean isCompleted() { return completed; }
    public boolean isFlagged() { return flagged; }
}
