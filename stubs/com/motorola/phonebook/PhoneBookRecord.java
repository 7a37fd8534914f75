/*
 * Stand-in for Motorola's phone book API, which only the phone has: the phone book is read from
 * the vCard file that the system property "phonebook" names (none: an empty phone book).
 */
package com.motorola.phonebook;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class PhoneBookRecord {

	public static final int ALL_MEMORY = 0;
	public static final int VCARD_3_0 = 3;
	public static final int SORT_BY_NAME = 1;


	/** The cards' lines, without BEGIN, END and VERSION, in file order */
	private static List<List<String>> cards() {
		List<List<String>> cards = new ArrayList<>();
		String file = System.getProperty("phonebook");
		if (file == null) {
			return cards;
		}
		List<String> card = null;
		try {
			for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
				line = line.trim();
				if (line.equalsIgnoreCase("BEGIN:VCARD")) {
					card = new ArrayList<>();
				} else if (line.equalsIgnoreCase("END:VCARD")) {
					cards.add(card);
				} else if (card != null && !line.isEmpty() && !line.startsWith("VERSION:")) {
					card.add(line);
				}
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return cards;
	}


	public static int getNumberRecords(int memory) {
		return cards().size();
	}


	/** Writes record index (from 1) as vCard 3.0 with CRLF line ends */
	public static void toVFormat(OutputStream out, int index, int format, int sort) throws IOException {
		StringBuilder text = new StringBuilder("BEGIN:VCARD\r\nVERSION:3.0\r\n");
		for (String line : cards().get(index - 1)) {
			text.append(line).append("\r\n");
		}
		out.write(text.append("END:VCARD\r\n").toString().getBytes());
	}
}
