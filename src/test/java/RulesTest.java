import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;

import org.junit.BeforeClass;
import org.junit.Test;

import Componet.Task.SimpleCancellableTask;

/**
 * The rules that the jobs rest on, on the shipped book; screens and the record store need the
 * emulator's device, so it runs the MIDlet first.
 */
public class RulesTest {

	private static Wait wait;

	@BeforeClass
	public static void startPhone() {
		Phone.start(true);
		wait = new Wait();
	}

	@Test
	public void decoderMapsCodesAndMissesMissingFiles() {
		assertEquals("اب س كك يي، ؟ () ٠٩ #\r\n", KPDecoder.DecodeStream("\u0002\u0003 G QR YZ\u0011 & \u0004\u0001 ja #\r\n"));
		KPDecoder kp = new KPDecoder();
		assertTrue(kp.GetFileStream("E-Book/title.kp", false).startsWith("\u0005YHSO\u0007\u0002E\r\n"));
		assertNull(kp.GetFileStream("E-Book/0.kp", true));
	}

	@Test
	public void pagesSplitAtHashMarks() {
		assertEquals(3, wait.GetPageCount(2));
		assertEquals(1, wait.GetPageCount(3));
		Form f = new Form(null);
		assertTrue(wait.SetPage(f, 2, 1));
		assertEquals("آب مايه زندگي است. باران از ابرها مي بارد و زمين تشنه را سيراب مي كند.", Phone.text(f));
		assertTrue(wait.SetPage(f, 2, 2));
		assertEquals("رودها آب باران را به دريا مي برند. در راه، كشتزارها و باغ ها از آن بهره مي گيرند.", Phone.text(f));
		assertTrue(wait.SetPage(f, 2, 3));
		assertEquals("خورشيد آب دريا را گرم مي كند و بخار آن به آسمان مي رود تا دوباره ابر شود.", Phone.text(f));
		assertFalse(wait.SetPage(f, 2, 4));
		assertTrue(Phone.text(f).startsWith("خورشيد"));
		assertTrue(wait.SetPage(f, 3, 1));
		assertEquals("درخت ها هوا را پاكيزه مي كنند و سايه مي دهند. هر كه درختي بكارد، به آيندگان نيكي كرده است.", Phone.text(f));
		assertFalse(wait.SetPage(f, 3, 2));
	}

	@Test
	public void titlesAreListedHundredAPage() {
		assertEquals(1, wait.CalculateListIndex(0));
		assertEquals(1, wait.CalculateListIndex(100));
		assertEquals(2, wait.CalculateListIndex(101));
		assertEquals(3, wait.CalculateListIndex(250));
		List l = new List(null, List.IMPLICIT);
		assertEquals(3, wait.BuildTitleList(l, 250, 1, null));
		assertEquals("از 1 تا 3", l.getTitle());
		assertEquals("درخت", l.getString(2));
		assertEquals("آب و باران", wait.GetTitleName(2, true));
		assertNull(wait.GetTitleName(0, true));
	}

	@Test
	public void searchKeepsAtMostTheLimitAndCutsSnippets() {
		List l = new List(null, List.IMPLICIT);
		int[] progress = {0};
		Progress p = i -> progress[0] = i;
		wait.Searching(p, l, false, 3, 50, "ا", null);
		assertEquals(2, l.size());
		assertEquals("2\\ آب و باران", l.getString(1));
		assertEquals(3, progress[0]);
		wait.Searching(p, l, false, 3, 1, "ا", null);
		assertEquals(1, l.size());
		wait.Searching(p, l, true, 3, 2, "مي", null);
		assertEquals(2, l.size());

		wait.Searching(p, l, true, 3, 50, "آسمان", null);
		assertEquals("2\\3 آسمان مي رود تا...", l.getString(0));
		wait.Searching(p, l, true, 3, 50, "ابر شود", null);
		assertEquals("2\\3 ابر شود....", l.getString(0));
		wait.Searching(p, l, true, 3, 50, "سايه", null);
		assertEquals("3\\1 سايه مي دهند. هر...", l.getString(0));
	}

	@Test
	public void historyListsTheTenNewestPositions() {
		List l = new List(null, List.IMPLICIT);
		wait.ClearListRMSConfig(l);
		for (int page = 1; page <= 11; page++) {
			wait.SetHoldPosition(1, page);
			assertTrue(wait.WriteRMSConfig());
		}
		wait.ReadListRMSConfig(l, null);
		assertEquals(10, l.size());
		assertEquals("1\\2 پيشگفتار", l.getString(0));
		assertEquals("1\\11 پيشگفتار", l.getString(9));
		wait.ClearListRMSConfig(l);
		assertEquals(0, l.size());
		assertFalse(wait.RMSConfigExist());
		wait.SetHoldPosition(2, 0);
		assertFalse(wait.GetHoldPosition());
	}

	@Test
	public void keypadKeysEditTheField() {
		InputInterface in = new InputInterface(null);
		in.startAnimate();
		int fire = in.getKeyCode(Canvas.FIRE);
		in.keyPressed(fire);
		in.keyPressed(in.getKeyCode(Canvas.RIGHT));
		in.keyPressed(in.getKeyCode(Canvas.UP));
		in.keyPressed(fire);
		in.keyPressed(Canvas.KEY_NUM0);
		assertEquals("چإ ", in.getText());
		in.keyPressed(in.getKeyCode(Canvas.LEFT));
		in.keyPressed(in.getKeyCode(Canvas.DOWN));
		in.keyPressed(fire);
		assertEquals("چإ چ", in.getText());
		in.keyPressed(-8);
		assertEquals("چإ ", in.getText());
		in.keyPressed(Canvas.KEY_POUND);
		assertEquals(0, in.length());
		in.keyPressed(-8);
		assertEquals(0, in.length());
		in.setText("چإ");
		assertEquals("چإ", in.getText());
	}

	@Test
	public void taskKeepsItsFailureUntilTheNextRun() {
		boolean[] fail = {true};
		SimpleCancellableTask task = new SimpleCancellableTask(() -> {
			if (fail[0]) {
				throw new Exception("broken");
			}
		});
		task.run();
		assertTrue(task.hasFailed());
		assertEquals("broken", task.getFailureMessage());
		fail[0] = false;
		task.run();
		assertFalse(task.hasFailed());
	}
}
