// Stand-in for this machine's printer queues (javax.print): the receipt printer the program names,
// "SRP-330II", is also a queue of the operating system; there is no default printer.
package jposstub;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.MultiDocPrintService;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.AttributeSet;
import javax.print.event.PrintJobEvent;
import javax.print.event.PrintJobListener;

/**
 * A job appends the bytes of its document to printer-SRP-330II.txt in the folder named by the
 * system property jposstub.dir (default java.io.tmpdir), the file the JavaPOS printer of that
 * name writes, and then reports the job done to its listeners.
 */
public class PrinterQueue extends PrintServiceLookup implements InvocationHandler {

    private static final String NAME = "SRP-330II";
    private final PrintService service = (PrintService) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{PrintService.class}, this);

    /**
     * Flavor and attributes are ignored: the one queue is always returned, where a lookup should
     * return only services that support them.
     */
    @Override
    public PrintService[] getPrintServices(DocFlavor flavor, AttributeSet attributes) {
        return getPrintServices();
    }

    @Override
    public PrintService[] getPrintServices() {
        return new PrintService[]{service};
    }

    @Override
    public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] flavors, AttributeSet attributes) {
        return new MultiDocPrintService[0];
    }

    @Override
    public PrintService getDefaultPrintService() {
        return null;
    }

    @Override
    public Object invoke(Object proxy, Method m, Object[] a) throws Throwable {
        switch (m.getName()) {
            case "getName":
            case "toString":
                return NAME;
            case "hashCode":
                return NAME.hashCode();
            case "equals":
                return proxy == a[0];
            case "createPrintJob":
                PrintJobListener[] listener = new PrintJobListener[1];
                return Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{DocPrintJob.class}, (job, jm, ja) -> {
                    // Each added listener replaces the last, so only one gets events, unlike
                    // DocPrintJob, which keeps them all.
                    if (jm.getName().equals("addPrintJobListener")) {
                        listener[0] = (PrintJobListener) ja[0];
                    } else if (jm.getName().equals("print")) {
                        try (InputStream in = ((Doc) ja[0]).getStreamForBytes()) {
                            Files.write(new File(System.getProperty("jposstub.dir", System.getProperty("java.io.tmpdir")), "printer-" + NAME + ".txt").toPath(),
                                    in.readAllBytes(), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                        }
                        if (listener[0] != null) {
                            listener[0].printDataTransferCompleted(new PrintJobEvent((DocPrintJob) job, PrintJobEvent.DATA_TRANSFER_COMPLETE));
                            listener[0].printJobCompleted(new PrintJobEvent((DocPrintJob) job, PrintJobEvent.JOB_COMPLETE));
                            listener[0].printJobNoMoreEvents(new PrintJobEvent((DocPrintJob) job, PrintJobEvent.NO_MORE_EVENTS));
                        }
                    } else if (jm.getName().equals("getPrintService")) {
                        return service;
                    }
                    return null;
                });
            default:
                // Every other query answers false or null, so the service reports no supported
                // flavor or attribute.
                return m.getReturnType() == boolean.class ? false : null;
        }
    }
}
