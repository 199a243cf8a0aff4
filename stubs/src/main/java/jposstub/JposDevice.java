// Stand-in for the JavaPOS device services (receipt printer, cash drawer, scanner, signature capture):
// the factory named in jpos.xml; each service is a Proxy over jpos.services.<category>Service114.
package jposstub;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;
import jpos.config.JposEntry;
import jpos.events.JposEvent;
import jpos.events.OutputCompleteEvent;
import jpos.events.StatusUpdateEvent;
import jpos.loader.JposServiceInstance;
import jpos.loader.JposServiceInstanceFactory;
import jpos.services.EventCallbacks;

/**
 * Properties live in a map (getX answers what setX stored, else the type's zero). The printer
 * appends what it prints to printer-&lt;logicalName&gt;.txt in the folder named by the system
 * property jposstub.dir (default java.io.tmpdir). The drawer reports closed closeMillis (entry
 * prop) after it opened. Events go out on the device's own thread and are held while frozen.
 */
public class JposDevice implements InvocationHandler, JposServiceInstanceFactory {

    private final Map<String, Object> props = Collections.synchronizedMap(new HashMap<String, Object>());
    private final List<JposEvent> held = new ArrayList<JposEvent>();
    private final ScheduledThreadPoolExecutor events = new ScheduledThreadPoolExecutor(1, r -> {
        Thread t = new Thread(r, "JavaPOS " + this.name);
        t.setDaemon(true);
        return t;
    });
    private String name;
    private JposEntry entry;
    private EventCallbacks callbacks;
    private StringBuilder transaction;
    private boolean lineOpen;
    private int outputId;

    public JposDevice() {
        events.setKeepAliveTime(1, TimeUnit.SECONDS);
        events.allowCoreThreadTimeOut(true);
    }

    @Override
    public JposServiceInstance createInstance(String logicalName, JposEntry entry) throws JposException {
        Object category = entry.getPropertyValue(JposEntry.DEVICE_CATEGORY_PROP_NAME);
        JposDevice d = new JposDevice();
        d.name = logicalName;
        d.entry = entry;
        if ("POSPrinter".equals(category)) {
            d.props.put("CharacterSetList", "437,850,858,1252");
        }
        try {
            Class<?> service = Class.forName("jpos.services." + category + "Service114");
            return (JposServiceInstance) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[]{service, JposServiceInstance.class}, d);
        } catch (ClassNotFoundException e) {
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "No service for " + category, e);
        }
    }

    /**
     * No call checks State, Claimed or DeviceEnabled, so a closed, unclaimed or disabled device
     * still prints and opens its drawer, where JavaPOS services throw JPOS_E_CLOSED,
     * JPOS_E_NOTCLAIMED or JPOS_E_DISABLED.
     */
    @Override
    public Object invoke(Object proxy, Method m, Object[] a) throws Throwable {
        String n = m.getName();
        if (m.getDeclaringClass() == Object.class) {
            return m.invoke(this, a);
        }
        switch (n) {
            case "open":
                callbacks = (EventCallbacks) a[1];
                props.put("State", JposConst.JPOS_S_IDLE);
                return null;
            case "close": // falls through: closing releases, releasing disables
                props.put("State", JposConst.JPOS_S_CLOSED);
            case "release":
                props.put("DeviceEnabled", false);
            case "claim":
                props.put("Claimed", n.equals("claim"));
                return null;
            case "getDeviceServiceVersion":
                return 1014000;
            case "getPhysicalDeviceName":
                return name;
            case "getDeviceServiceDescription":
            case "getPhysicalDeviceDescription":
                return entry.getPropertyValue("description");
            case "setDeviceEnabled":
                props.put("DeviceEnabled", a[0]);
                if ((Boolean) a[0] && Integer.valueOf(JposConst.JPOS_PN_ENABLED).equals(props.get("PowerNotify"))) {
                    props.put("PowerState", JposConst.JPOS_PS_ONLINE);
                    fire(new StatusUpdateEvent(callbacks.getEventSource(), JposConst.JPOS_SUE_POWER_ONLINE));
                }
                return null;
            case "setFreezeEvents":
                synchronized (held) {
                    props.put("FreezeEvents", a[0]);
                    if (!(Boolean) a[0]) {
                        held.forEach(e -> events.execute(() -> deliver(e)));
                        held.clear();
                    }
                }
                return null;
            case "checkHealth":
                // No test runs: the text always reports success, where a JavaPOS service exercises
                // the device and can report failure.
                String level = (Integer) a[0] == JposConst.JPOS_CH_INTERNAL ? "Internal"
                        : (Integer) a[0] == JposConst.JPOS_CH_EXTERNAL ? "External" : "Interactive";
                props.put("CheckHealthText", level + " HCheck: Successful");
                return null;
            case "openDrawer":
                drawer(true);
                events.schedule(() -> drawer(false), Long.parseLong(entry.getPropertyValue("closeMillis").toString()), TimeUnit.MILLISECONDS);
                return null;
            // The beep arguments are ignored; nothing sounds however long the drawer stays open.
            case "waitForDrawerClose":
                synchronized (this) {
                    while (Boolean.TRUE.equals(props.get("DrawerOpened"))) {
                        wait();
                    }
                }
                return null;
            // The station in a[0] is ignored and escape sequences reach the file unchanged, where
            // a JavaPOS printer uses that station and interprets them.
            case "printNormal":
                print((String) a[1]);
                return null;
            case "printBarCode":
                print(line("barcode symbology=" + a[2] + " data=" + a[1]));
                return null;
            case "printBitmap":
                // Only the file's existence is checked; the image is never read, so a bad format
                // passes here.
                if (!new File((String) a[1]).isFile()) {
                    throw new JposException(JposConst.JPOS_E_NOEXIST, "Bitmap not found: " + a[1]);
                }
                print(line("bitmap " + a[1] + " width=" + a[2]));
                return null;
            case "cutPaper":
                print(line("cut " + a[0] + "%"));
                return null;
            case "getRawData": // nobody signs on the stand-in pad: the capture is a blank image
                BufferedImage blank = new BufferedImage(240, 64, BufferedImage.TYPE_BYTE_GRAY);
                blank.getGraphics().fillRect(0, 0, 240, 64);
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(blank, "png", png);
                return png.toByteArray();
            case "transactionPrint":
                if ((Integer) a[1] == POSPrinterConst.PTR_TP_TRANSACTION) {
                    transaction = new StringBuilder();
                } else if (transaction != null) {
                    String text = transaction.toString();
                    transaction = null;
                    print(text);
                }
                return null;
            default:
                if (n.startsWith("set") && a != null && a.length == 1) {
                    props.put(n.substring(3), a[0]);
                    return null;
                }
                // Capabilities (Cap...) read false or 0 unless set, and State reads 0 before open,
                // not JPOS_S_CLOSED.
                Object v = n.startsWith("get") && a == null ? props.get(n.substring(3)) : null;
                return v != null ? v : zero(m.getReturnType());
        }
    }

    private static Object zero(Class<?> type) {
        if (type == boolean.class) {
            return false;
        }
        if (type == int.class) {
            return 0;
        }
        if (type == long.class) {
            return 0L;
        }
        if (type == String.class) {
            return "";
        }
        return type.isArray() ? Array.newInstance(type.getComponentType(), 0) : null;
    }

    private void drawer(boolean open) {
        synchronized (this) {
            props.put("DrawerOpened", open);
            notifyAll();
        }
        fire(new StatusUpdateEvent(callbacks.getEventSource(), open ? 1 : 0));
    }

    private String line(String text) {
        return (lineOpen ? "\n" : "") + "[" + text + "]\n";
    }

    private void print(String text) throws JposException {
        if (transaction != null) {
            transaction.append(text);
            return;
        }
        File file = new File(System.getProperty("jposstub.dir", System.getProperty("java.io.tmpdir")), "printer-" + name + ".txt");
        try {
            Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            throw new JposException(JposConst.JPOS_E_FAILURE, "Cannot write " + file, e);
        }
        if (!text.isEmpty()) {
            lineOpen = !text.endsWith("\n");
        }
        if (Boolean.TRUE.equals(props.get("AsyncMode"))) {
            props.put("OutputID", ++outputId);
            fire(new OutputCompleteEvent(callbacks.getEventSource(), outputId));
        }
    }

    private void fire(JposEvent e) {
        synchronized (held) {
            if (Boolean.TRUE.equals(props.get("FreezeEvents"))) {
                held.add(e);
                return;
            }
        }
        events.execute(() -> deliver(e));
    }

    /**
     * Only status and output events are ever fired, so the scanner never raises a DataEvent.
     */
    private void deliver(JposEvent e) {
        if (e instanceof StatusUpdateEvent) {
            callbacks.fireStatusUpdateEvent((StatusUpdateEvent) e);
        } else {
            callbacks.fireOutputCompleteEvent((OutputCompleteEvent) e);
        }
    }
}
