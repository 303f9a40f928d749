/*
 * Holds a priority as a plain number: the shared constants use 1 for high, 2 for medium and 3 for
 * low, and of() wraps any int in a new instance.
 */
package org.braviNix.todomanager.model;

public class Priority {
    public static Priority high = new Priority(1);
    public static Priority medium = new Priority(2);
    public static Priority low = new Priority(3);
    private int value;
    private Priority(int value) { this.value = value; }
    public int getValue() { return value; }
    public String toString() { return Integer.toString(value); }
    public static Priority of(int value) {
        return new Priority(value);
    }
}
