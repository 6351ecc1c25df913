package com.gh.platform.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The event log file in the app's files folder, one entry per line.
 */
public class GHIOUtil {
	private static final String LOG_FILE = "gh_event_log";

	public static synchronized List<String> readLog(Context context) {
		List<String> lines = new ArrayList<String>();
		File file = new File(context.getFilesDir(), LOG_FILE);
		if (!file.exists()) {
			return lines;
		}
		try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
			String line;
			while ((line = reader.readLine()) != null) {
				// Blank lines are skipped and never come back as entries.
				if (line.length() > 0) {
					lines.add(line);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return lines;
	}

	/**
	 * Appends the line, or with append false replaces the file with it; (false, "") empties the
	 * log.
	 */
	public static synchronized void addLogToFile(Context context, boolean append, String line) {
		try (FileWriter writer = new FileWriter(new File(context.getFilesDir(), LOG_FILE), append)) {
			// An empty line writes nothing, so with append false this only truncates the file.
			if (line.length() > 0) {
				writer.write(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes the given lines, each once, and keeps the others, including lines added since these
	 * were read.
	 */
	public static synchronized void removeLog(Context context, List<String> done) {
		// The class lock is held from read to rewrite, so lines appended by other threads
		// meanwhile are not lost.
		List<String> lines = readLog(context);
		for (String line : done) {
			// remove drops only the first equal line, so duplicates go once per occurrence in
			// done.
			lines.remove(line);
		}
		addLogToFile(context, false, "");
		for (String line : lines) {
			addLogToFile(context, true, line);
		}
	}
}
