package com.brarolia.library.module;

import java.util.ArrayList;
import java.util.List;

/** One page of a lock's log: the entries from a start time on. */
public class LockLog {
	public long startTime;
	public List<String> entries = new ArrayList<>();

	public long getStartTime() {
		return startTime;
	}

	public List<String> getEntries() {
		return entries;
	}
}
