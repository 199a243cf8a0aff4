/*
 * Checks the name searches of com.brilevel.Test on 20000 customers. The list search and its
 * parallel form must return the same matches in the same order, and the single search must return
 * one of those matches, or nothing.
 */
package com.brilevel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zirius.dataObjects.kundeObject;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** The customer searches of com.brilevel.Test, on a list built the way its main builds one. */
class CustomerSearchTest {

    @org.junit.jupiter.api.Test
    void sequentialAndParallelSearchFindTheSameCustomersInOrder() {
        List<kundeObject> list = new ArrayList<>();
        for (int i = 0; i < 20000; i++) {
            kundeObject k = new kundeObject();
            k.setNavn("JALLA " + i);
            k.setKundeid(i);
            list.add(k);
        }
        // A name matches when it contains "1111" anywhere. Since i stops at 19999, the matches are
        // 1111 and 11110 to 11119, eleven names in list order.
        List<kundeObject> found = Test.findPersonByNameList(list, "1111");
        assertEquals(List.of("JALLA 1111", "JALLA 11110", "JALLA 11111", "JALLA 11112", "JALLA 11113", "JALLA 11114",
                "JALLA 11115", "JALLA 11116", "JALLA 11117", "JALLA 11118", "JALLA 11119"),
                found.stream().map(kundeObject::getNavn).collect(Collectors.toList()));
        // Comparing whole lists also checks that the parallel search keeps list order.
        assertEquals(found, Test.findPersonByNameListParallel(list, "1111"));
        assertTrue(found.contains(Test.findPersonByName(list, "1111").get()));
        assertTrue(Test.findPersonByName(list, "JALLA X").isEmpty());
    }
}
