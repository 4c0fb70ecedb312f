import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import Componet.SplashScreen;

/**
 * Runs Main on MicroEmulator's headless device, as the phone does, with the record store kept in
 * files under a temporary user.home, and waits for its screens.
 */
class Phone {

	static final File HOME = new File(System.getProperty("java.io.tmpdir"), "e-book-test-" + System.nanoTime());

	static {
		System.setProperty("user.home", HOME.getPath());
	}

	/** Starts the MIDlet, on an empty record store when clean. */
	static Main boot(boolean clean) {
		if (clean) {
			delete(HOME);
		}
		Headless.main(new String[] {"--rms", "file", "--appclassloader", "system", "--propertiesjad", "Main.jad", "Main"});
		return (Main) MIDletBridge.getCurrentMIDlet();
	}

	/** Starts the MIDlet and waits for the menu. */
	static Main start(boolean clean) {
		Main m = boot(clean);
		settle(m);
		return m;
	}

	static void delete(File f) {
		File[] files = f.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			delete(files[i]);
		}
		f.delete();
	}

	static Displayable current(Main m) {
		return Display.getDisplay(m).getCurrent();
	}

	/** Picks a command as the device does and waits until no splash or wait screen is shown. */
	static Displayable pick(Main m, Command c, Displayable d) {
		m.commandAction(c, d);
		return settle(m);
	}

	/** Selects a row of an implicit list and picks its select command. */
	static Displayable select(Main m, List l, int row) {
		l.setSelectedIndex(row, true);
		return pick(m, m.okBtn, l);
	}

	/** Selects the menu entry with this text. */
	static Displayable menu(Main m, String entry) {
		for (int i = 0; i < m.MainList.size(); i++) {
			if (m.MainList.getString(i).equals(entry)) {
				return select(m, m.MainList, i);
			}
		}
		throw new AssertionError("no menu entry " + entry);
	}

	/** Waits until the screens asked for so far are shown, and returns the current one. */
	static Displayable shown(Main m) {
		CountDownLatch done = new CountDownLatch(1);
		Display.getDisplay(m).callSerially(done::countDown);
		try {
			done.await(10, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		return current(m);
	}

	/** Waits until the screens asked for so far are shown, then until no splash or wait screen is. */
	static Displayable settle(Main m) {
		for (int i = 0; i < 1000 && shown(m) instanceof SplashScreen; i++) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		return current(m);
	}

	static boolean has(Displayable d, Command c) throws Exception {
		Method commands = Displayable.class.getDeclaredMethod("getCommands");
		commands.setAccessible(true);
		return ((Vector<?>) commands.invoke(d)).contains(c);
	}

	static String text(Form f) {
		return ((StringItem) f.get(0)).getText();
	}

	/** What the runnable prints on System.out. */
	static String printed(Runnable r) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true, "UTF-8"));
		try {
			r.run();
		} finally {
			System.setOut(out);
		}
		return buf.toString("UTF-8");
	}
}
