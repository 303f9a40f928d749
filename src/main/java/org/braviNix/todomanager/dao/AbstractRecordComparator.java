/*
 * Base for RMS record comparators that also release their read streams.
 */
package org.braviNix.todomanager.dao;

import javax.microedition.rms.RecordComparator;

public abstract class AbstractRecordComparator implements RecordComparator {

  abstract void close();

}
