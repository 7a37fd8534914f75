package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Contact (or settings) record: string values under keys
 */
public final class ContactRecord {

	private Hashtable values = new Hashtable();


	/**
	 * New record with the fields every request reads: oper "AUTO", empty back address, part
	 * lengths and encoding
	 */
	public ContactRecord() {
		setValue("oper", "AUTO");
		setValue("backaddr", "");
		setValue("len1", "");
		setValue("len2", "");
		setValue("encod", "");
	}


	/**
	 * Read record from bytes made by toBytes
	 * 
	 * @param data
	 * @throws IOException
	 */
	public ContactRecord(byte[] data) throws IOException {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
		for (int i = in.readInt(); i > 0; i--) {
			values.put(in.readUTF(), in.readUTF());
		}
	}


	/**
	 * @return record as bytes: a count, then key and value pairs
	 */
	public final byte[] toBytes() {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			out.writeInt(values.size());
			for (Enumeration keys = values.keys(); keys.hasMoreElements();) {
				String key = (String) keys.nextElement();
				out.writeUTF(key);
				out.writeUTF((String) values.get(key));
			}
		} catch (IOException e) {
		}
		return bytes.toByteArray();
	}


	/**
	 * @return value, null for a key never set
	 */
	public final String getValue(String key) {
		return (String) values.get(key);
	}


	public final void setValue(String key, String value) {
		values.put(key, value);
	}


	public final void setValue(String key, boolean value) {
		setValue(key, value ? "yes" : "no");
	}


	public final void setValue(String key, int value) {
		setValue(key, String.valueOf(value));
	}


	/**
	 * @return true if a boolean value is set on
	 */
	public final boolean isEnabled(String key) {
		return "yes".equals(getValue(key));
	}
}
