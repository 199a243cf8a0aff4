package com.brilevel.cashregister.report;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.brilevel.cashregister.PosTestSupport;
import com.zirius.olfi.modules.report.printer.reportQue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

class ReportTemplatesTest {

    @Test
    void everyShippedReportIsInTableRapporterAndFills() throws Exception {
        PosTestSupport.start();
        List<Path> reports;
        try (var files = Files.walk(Path.of("src/main/resources/reports"))) {
            reports = files.filter(p -> p.toString().endsWith(".report")).toList();
        }
        for (Path report : reports) {
            String id = report.getFileName().toString().replace(".report", "");
            assertNotNull(new reportQue().addReport(id, " where 1=1", 3), id);
        }
    }
}
