// Stand-in for the ERP framework's host feature manager: as a standalone program it may end
// itself, show a console of its output and switch its main frame to full screen.
package com.zirius.core.framework;

import com.zirius.core.Workbench;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.io.OutputStream;
import java.io.PrintStream;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public class FrameworkFeatureManager {
	private static final FrameworkFeatures FEATURES = new FrameworkFeatures();

	public static FrameworkFeatures getFrameworkFeatures() {
		return FEATURES;
	}

	public static class FrameworkFeatures {
		private JFrame console;

		public String getFrameworkFeatureVerison() {
			return "1";
		}

		public boolean isExitSystemSupported() {
			return true;
		}

		public void exitSystem() {
			System.exit(0);
		}

		public boolean isShowConsoleSupported() {
			return true;
		}

		/** A window that shows what the program writes to System.out and System.err from now on. */
		public void showConsole() {
			if (console == null) {
				JTextArea text = new JTextArea(25, 90);
				text.setEditable(false);
				System.setOut(copyTo(System.out, text));
				System.setErr(copyTo(System.err, text));
				console = new JFrame("Konsoll");
				console.add(new JScrollPane(text));
				console.pack();
			}
			console.setVisible(true);
		}

		private static PrintStream copyTo(PrintStream out, JTextArea text) {
			return new PrintStream(new OutputStream() {
				@Override
				public void write(int b) {
					write(new byte[] { (byte) b }, 0, 1);
				}

				@Override
				public void write(byte[] b, int off, int len) {
					out.write(b, off, len);
					String s = new String(b, off, len);
					SwingUtilities.invokeLater(() -> text.append(s));
				}
			}, true);
		}

		public boolean isToggleFullScreenSupported() {
			return true;
		}

		public void toggleFullScreen() {
			JFrame f = Workbench.getMainFrame();
			GraphicsDevice d = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
			d.setFullScreenWindow(d.getFullScreenWindow() == f ? null : f);
		}
	}
}
