/*
 * Builds a million in-memory kundeObject records and times a sequential and a parallel substring
 * search over their names, printing the elapsed milliseconds and then each parallel match. All
 * three search methods use the same filter, name contains the search string, and differ in
 * sequential versus parallel streaming and in returning one match or all of them.
 */
package com.brilevel;

import com.zirius.dataObjects.kundeObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class Test {

	public static void main(String[] args) {
		List<kundeObject> list = new ArrayList<kundeObject>();
		// Names run from "JALLA 0" to "JALLA 999999", so "1111" matches for example "JALLA 1111",
		// "JALLA 11110" and "JALLA 211111".
		for (int i = 0; i < 1000000; i++) {
			kundeObject k = new kundeObject();
			k.setNavn("JALLA " + i);
			k.setKundeid(i);
			list.add(k);
		}
		String searchString = "1111";
		System.out.println("findPersonByName listsize : " + list.size());

		long start = System.currentTimeMillis();
		Test.findPersonByNameList(list, searchString);
		System.out.println("totalTime: " + (System.currentTimeMillis() - start));

		start = System.currentTimeMillis();
		Test.findPersonByNameListParallel(list, searchString);
		System.out.println("totalTime: " + (System.currentTimeMillis() - start));
		// Runs the parallel search again, untimed, just to print each hit; Collectors.toList keeps
		// the ArrayList's order even on a parallel stream.
		for (kundeObject k : Test.findPersonByNameListParallel(list, searchString)) {
			System.out.println("Fant " + k.getNavn());
		}
	}

	public static Optional<kundeObject> findPersonByName(List<kundeObject> list, String searchString) {

		// findAny on a parallel stream may return whichever match a worker reaches first, not the
		// lowest-index one, and an empty Optional when nothing matches.
		Stream<kundeObject> s = list.parallelStream().filter(p -> p.getNavn().contains(searchString));

		return s.findAny();
	}

	public static List<kundeObject> findPersonByNameList(List<kundeObject> list, String searchString) {

		Stream<kundeObject> s = list.stream().filter(p -> p.getNavn().contains(searchString));
		List<kundeObject> collect = s.collect(Collectors.toList());
		return collect;
	}

	public static List<kundeObject> findPersonByNameListParallel(List<kundeObject> list, String searchString) {

		Stream<kundeObject> s = list.parallelStream().filter(p -> p.getNavn().contains(searchString));
		List<kundeObject> collect = s.collect(Collectors.toList());
		return collect;
	}
}
