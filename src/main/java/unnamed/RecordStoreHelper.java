/*
 * Wraps one RMS record store and gives its records list-like indexes. Every record is stored
 * behind a 4-byte int prefix holding a record ID, and each enumeration sorts by that prefix, so
 * index i means the i-th record in ID order. open must run first, and later calls use the store it
 * opened. Failures are swallowed and leave the store unchanged.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * Helper class for record store operation
 */
public class RecordStoreHelper {

	public RecordStore store = null;
	/**
	 * True when open found the store already present, false when it had to create it.
	 */
	public boolean existing = false;


	/**
	 * Check if store was modified after given time
	 * 
	 * @param date
	 *            time displacement
	 * @return true if the store was modified later
	 */
	public final boolean isModifiedSince(long date) {
		try {
			// Any failure, including an unopened or closed store, reads as not modified.
			return store.getLastModified() > date;
		} catch (Exception e) {
			return false;
		}
	}


	/**
	 * Open record store
	 * 
	 * @param recordStoreName
	 *            store name
	 */
	public final void open(String recordStoreName) {
		try {
			// Opening without create first tells an existing store from a new one; other errors
			// leave store as it was.
			store = RecordStore.openRecordStore(recordStoreName, false);
			existing = true;
		} catch (RecordStoreNotFoundException e) {
			try {
				store = RecordStore.openRecordStore(recordStoreName, true);
				existing = false;
			} catch (Exception ex) {
			}
		} catch (Exception e) {
		}

	}


	/**
	 * Clean close store
	 */
	public final void close() {
		try {
			if (store != null) {
				store.closeRecordStore();
				// store is reset even when closing fails, so the helper no longer refers to it.
				store = null;
			}
		} catch (Exception e) {
			store = null;
		}
	}


	/**
	 * Add record
	 * 
	 * @param data
	 *            data bytes
	 */
	public final void addRecord(byte[] data) {
		try {
			// Insert record ID
			ByteArrayOutputStream prefixStream = new ByteArrayOutputStream();
			DataOutputStream prefixData = new DataOutputStream(prefixStream);
			// getNextRecordID is the ID the following addRecord will assign, so the prefix equals
			// the record's own ID and new records sort last.
			prefixData.writeInt(store.getNextRecordID());
			prefixData.write(data);
			byte[] bytes = prefixStream.toByteArray();
			store.addRecord(bytes, 0, bytes.length);
		} catch (Exception e) {
		}
	}


	/**
	 * Update id-th record with data
	 * 
	 * @param id
	 *            id
	 * @param data
	 *            data
	 */
	public final void updateRecord(int id, byte[] data) {
		try {
			int recId = findRecordId(id);
			if (recId != -1) {
				// Insert record ID
				ByteArrayOutputStream prefixStream = new ByteArrayOutputStream();
				DataOutputStream prefixData = new DataOutputStream(prefixStream);
				// The existing ID is written again as the prefix, so the record keeps its
				// position.
				prefixData.writeInt(recId);
				prefixData.write(data);
				byte[] bytes = prefixStream.toByteArray();
				store.setRecord(recId, bytes, 0, bytes.length);
			}
		} catch (Exception e) {
		}
	}


	/**
	 * Delete i-th record
	 * 
	 * @param index
	 *            index
	 */
	public void deleteRecord(int index) {
		try {
			int id = findRecordId(index);
			// An index past the end gives -1, and nothing is deleted.
			if (id != -1) {
				store.deleteRecord(id);
			}
		} catch (Exception e) {
		}
	}


	/**
	 * Delete all records
	 */
	public void deleteAll() {
		try {
			// keepUpdated is false, so the enumeration is not rebuilt as records are deleted
			// during the loop.
			RecordEnumeration en = store.enumerateRecords(null, new RecordComparator() {
				public final int compare(byte[] arg1, byte[] arg2) {
					ByteArrayInputStream prefixStream1 = new ByteArrayInputStream(arg1);
					DataInputStream prefixData1 = new DataInputStream(prefixStream1);
					ByteArrayInputStream prefixStream2 = new ByteArrayInputStream(arg2);
					DataInputStream prefixData2 = new DataInputStream(prefixStream2);
					try {
						int id1 = prefixData1.readInt();
						int id2 = prefixData2.readInt();
						return id1 == id2 ? 0 : (id1 < id2 ? -1 : 1);
					} catch (Exception e) {
						// Records too short to hold an int compare as equal.
						return 0;
					}
				}
			}, false);
			while (en.hasNextElement()) {
				int id = en.nextRecordId();
				store.deleteRecord(id);
			}
		} catch (Exception ex) {
		}
	}


	/**
	 * Read all record from the store
	 * 
	 * @return all data records vector
	 */
	public final Vector readAll() {
		Vector data = new Vector();
		try {
			RecordEnumeration en = store.enumerateRecords(null, new RecordComparator() {
				public final int compare(byte[] arg1, byte[] arg2) {
					ByteArrayInputStream prefixStream1 = new ByteArrayInputStream(arg1);
					DataInputStream prefixData1 = new DataInputStream(prefixStream1);
					ByteArrayInputStream prefixStream2 = new ByteArrayInputStream(arg2);
					DataInputStream prefixData2 = new DataInputStream(prefixStream2);
					try {
						int id1 = prefixData1.readInt();
						int id2 = prefixData2.readInt();
						return id1 == id2 ? 0 : (id1 < id2 ? -1 : 1);
					} catch (Exception e) {
						return 0;
					}
				}
			}, false);
			while (en.hasNextElement()) {
				byte[] bytes = en.nextRecord();
				ByteArrayInputStream prefixStream = new ByteArrayInputStream(bytes);
				DataInputStream recordData = new DataInputStream(prefixStream);
				// Skip the record ID prefix
				recordData.readInt();
				// available() is the number of bytes left after the prefix, which is the payload.
				byte[] record = new byte[recordData.available()];
				recordData.readFully(record);
				data.addElement(record);
			}
			return data;
		} catch (Exception e) {
		}
		return data;
	}


	private int findRecordId(int i) throws RecordStoreException {
		// Walks the records in prefix order; for i = 2 it skips two records and returns the third
		// record's ID, or -1 if there are fewer than three.
		RecordEnumeration en = store.enumerateRecords(null, new RecordComparator() {
			public final int compare(byte[] arg1, byte[] arg2) {

				ByteArrayInputStream prefixStream1 = new ByteArrayInputStream(arg1);
				DataInputStream prefixData1 = new DataInputStream(prefixStream1);
				ByteArrayInputStream prefixStream2 = new ByteArrayInputStream(arg2);
				DataInputStream prefixData2 = new DataInputStream(prefixStream2);
				try {
					int id1 = prefixData1.readInt();
					int id2 = prefixData2.readInt();
					return id1 == id2 ? 0 : (id1 < id2 ? -1 : 1);
				} catch (Exception e) {
					return 0;
				}
			}
		}, false);
		int j = 0;
		while (en.hasNextElement()) {
			if (j == i) {
				return en.nextRecordId();
			}
			// nextRecord is called only to move past the record.
			en.nextRecord();
			j++;
		}
		return -1;
	}

}
