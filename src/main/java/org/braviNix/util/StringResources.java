/*
 * Holds fixed user-interface texts in a table keyed by the decimal string of a numeric id. Lookups
 * take an int id, and an id with no entry gets a placeholder text instead of null.
 */
package org.braviNix.util;

import java.util.Hashtable;

public class StringResources {
	/**
	 * Raw Hashtable whose keys are String forms of ids and whose values are Strings; getString
	 * casts each value on read.
	 */
	private Hashtable resources = new Hashtable(); 
	
	/**
	 * Fills ids 1 through 44; some texts repeat under different ids, such as 5 and 12.
	 */
	public StringResources() {
		resources.put("1", "ToDo Manager 1.3.1");
		resources.put("2", "OK");
		resources.put("3", "View Note");
		resources.put("4", "Edit Note");
		resources.put("5", "Preferences");
		resources.put("6", "Notes");
		resources.put("7", "Add Note");
		resources.put("8", "About");
		resources.put("9", "ToDo Manager\nv.1.3.1\n(c)2004\n SampleSoft\nVisit us at www.samplesoft.example");
		resources.put("10", "Exit");
		resources.put("11", "New");
		resources.put("12", "Preferences");
		resources.put("13", " (no notes)");
		resources.put("14", "Complete/Incomplete");
		resources.put("15", "View");
		resources.put("16", "Edit");
		resources.put("17", "Delete");
		resources.put("18", "Delete Completed");
		resources.put("19", "Remember");
		resources.put("20", "Subject:");
		resources.put("21", "Deadline:");
		resources.put("22", "Alarm:");
		resources.put("23", "on");
		resources.put("24", "off");
		resources.put("25", "Priority:");
		resources.put("26", "Complete:");
		resources.put("27", "Back");
		resources.put("28", "Save");
		resources.put("29", "Priority");
		resources.put("30", "High");
		resources.put("31", "Medium");
		resources.put("32", "Low");
		resources.put("33", "Alarm");
		resources.put("34", "Check");
		resources.put("35", "Attention");
		resources.put("36", "Date/Time already past!");
		resources.put("37", "Sorting");
		resources.put("38", "by subject");
		resources.put("39", "by deadline");
		resources.put("40", "by priority");
		resources.put("41", "Yes");
		resources.put("42", "No");
		resources.put("43", "Delete note ");
		resources.put("44", "Delete Completed");
	}
	
	public String getString(int id) {
		String value = "NO RESOURCE";
		try {
			// The int becomes its String key, so getString(7) looks up "7" and yields "Add Note";
			// any id outside 1 to 44 gives null and keeps "NO RESOURCE".
			String val = (String) resources.get(Integer.toString(id));
			if(val != null)
				value = val;
		} catch(Exception e) {
			// Any failure, such as a non-String value, is printed and the default is returned.
			e.printStackTrace();
		}
		return value;
	}
}
