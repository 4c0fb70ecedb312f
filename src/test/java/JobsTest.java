/*
 * Each test drives the e-book MIDlet through the Phone helpers as a user would: it starts the
 * MIDlet, picks commands or list rows, waits past splash and wait screens, then checks which
 * screen is current and the titles and texts it shows. Most tests start on an empty record store.
 * The close and resume tests start without cleaning so a kept reading position carries over. The
 * row and column fields hold the keypad cursor between calls to type within one test.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * One test a job of ../shared/JOBS.md, through Main as MicroEmulator runs it, on the shipped book.
 */
public class JobsTest {

	@Test
	public void startShowsSplashForTwoSecondsThenMenu() {
		// boot does not wait, so the splash is still current here; settle then polls until no
		// SplashScreen is shown.
		Main m = Phone.boot(true);
		long start = System.currentTimeMillis();
		assertSame(Phone.shown(m), m.Splash);
		assertSame(Phone.settle(m), m.MainList);
		// The clock starts only after boot returns, so the bound sits a little under two seconds.
		assertTrue(System.currentTimeMillis() - start >= 1900);
		assertEquals("كتاب الكترونیك", m.MainList.getTitle());
		String[] entries = {"مطالعه كتاب", "جستجو در كتاب", "درباره كتاب", "راهنماي كار", "بستن كتاب"};
		assertEquals(entries.length, m.MainList.size());
		for (int i = 0; i < entries.length; i++) {
			assertEquals(entries[i], m.MainList.getString(i));
		}
	}

	@Test
	public void titleListShowsTitlesOnOneListPage() throws Exception {
		// A clean start empties the record store, so the first menu entry is the reading one and
		// not the resume entry seen at the end of this class.
		Main m = Phone.start(true);
		assertSame(Phone.menu(m, "مطالعه كتاب"), m.TitleList);
		assertEquals("از 1 تا 3", m.TitleList.getTitle());
		assertEquals(3, m.TitleList.size());
		assertEquals("آب و باران", m.TitleList.getString(1));
		// All three titles fit on one list page, so neither page command is added.
		assertFalse(Phone.has(m.TitleList, m.nextPage));
		assertFalse(Phone.has(m.TitleList, m.prePage));
	}

	/** Starts on an empty record store and opens the title on this row of the title list. */
	private static Main open(int row) {
		Main m = Phone.start(true);
		Phone.menu(m, "مطالعه كتاب");
		// select marks the row, picks okBtn and settles past the wait screen.
		Phone.select(m, m.TitleList, row);
		return m;
	}

	@Test
	public void pickedTitleOpensOnPageOne() throws Exception {
		Main m = open(2);
		assertSame(Phone.current(m), m.TextView);
		assertEquals("(1) درخت", m.TextView.getTitle());
		assertTrue(Phone.text(m.TextView).startsWith("درخت ها هوا را پاكيزه"));

		// A pause, such as a call, and the resume keep the page shown.
		MIDletBridge.getMIDletAccess(m).pauseApp();
		MIDletBridge.getMIDletAccess(m).startApp();
		// shown, unlike settle, does not wait out a splash, so a splash shown again on resume
		// would be caught here.
		assertSame(Phone.shown(m), m.TextView);
		assertEquals("(1) درخت", m.TextView.getTitle());
	}

	@Test
	public void pagesAndTitlesTurnWhereTheyExist() throws Exception {
		Main m = open(0);
		// Title 1, which has two pages, opens on page 1, so only the forward commands are present.
		assertTrue(Phone.has(m.TextView, m.nextPage) && Phone.has(m.TextView, m.nextTitle));
		assertFalse(Phone.has(m.TextView, m.prePage) || Phone.has(m.TextView, m.preTitle));
		assertTrue(Phone.has(m.TextView, m.gotoBtn));

		Phone.pick(m, m.nextPage, m.TextView);
		assertEquals("(2) پيشگفتار", m.TextView.getTitle());
		assertTrue(Phone.text(m.TextView).startsWith("در فهرست عنوان ها"));
		assertFalse(Phone.has(m.TextView, m.nextPage));
		assertTrue(Phone.has(m.TextView, m.prePage));

		Phone.pick(m, m.prePage, m.TextView);
		assertEquals("(1) پيشگفتار", m.TextView.getTitle());

		// Two steps forward from title 1 reach title 3, the last, which has a single page.
		Phone.pick(m, m.nextTitle, m.TextView);
		Phone.pick(m, m.nextTitle, m.TextView);
		assertEquals("(1) درخت", m.TextView.getTitle());
		assertFalse(Phone.has(m.TextView, m.nextTitle) || Phone.has(m.TextView, m.nextPage));
		assertTrue(Phone.has(m.TextView, m.preTitle));

		Phone.pick(m, m.preTitle, m.TextView);
		assertEquals("(1) آب و باران", m.TextView.getTitle());
		assertTrue(Phone.text(m.TextView).startsWith("آب مايه زندگي"));
	}

	@Test
	public void goToOpensValidPositionsAndRefusesOthers() throws Exception {
		Main m = open(0);
		// GoPage opens with the shown title number filled in and the page field empty.
		assertSame(Phone.pick(m, m.gotoBtn, m.TextView), m.GoPage);
		assertEquals("1", m.titleNum.getString());
		assertEquals("", m.pageNum.getString());

		// A refused page leaves the shown title in place for the next try.
		m.titleNum.setString("2");
		m.pageNum.setString("9");
		// Title 2 has three pages, so page 9 is refused with the range message. trim drops the
		// line end left by println.
		assertEquals("حداقل صفحه 1 و حداكثر 3", goTo(m).trim());
		assertSame(Phone.current(m), m.GoPage);
		m.pageNum.setString("1");
		assertEquals("", goTo(m));
		assertSame(Phone.current(m), m.TextView);
		assertEquals("(1) آب و باران", m.TextView.getTitle());

		Phone.pick(m, m.gotoBtn, m.TextView);
		m.titleNum.setString("4");
		m.pageNum.setString("1");
		assertEquals("حداقل عنوان 1 و حداكثر 3", goTo(m).trim());
		m.titleNum.setString("2");
		m.pageNum.setString("");
		// An empty page field is refused as invalid input, not with a range message.
		assertEquals("مقادير ورودي نامعتبر است", goTo(m).trim());
		assertSame(Phone.current(m), m.GoPage);
		m.titleNum.setString("2");
		m.pageNum.setString("3");
		goTo(m);
		assertEquals("(3) آب و باران", m.TextView.getTitle());
		assertTrue(Phone.text(m.TextView).startsWith("خورشيد"));

		// The page already shown returns without the wait screen.
		Phone.pick(m, m.gotoBtn, m.TextView);
		m.pageNum.setString("3");
		// Calling commandAction directly, with no settle, lets shown reveal whether a wait screen
		// came up.
		m.commandAction(m.goBtn, m.GoPage);
		assertSame(Phone.shown(m), m.TextView);
	}

	private static String goTo(Main m) throws Exception {
		// Output is captured only while commandAction runs, because a refusal is printed at once.
		String printed = Phone.printed(() -> m.commandAction(m.goBtn, m.GoPage));
		// A refused position shows its message at once.
		assertTrue(printed.isEmpty() || printed.trim().equals(m.info.getText()));
		// Settling after output is restored waits for the page that was asked for.
		Phone.settle(m);
		return printed;
	}

	@Test
	public void backFromReadingReturnsToTitleList() {
		Main m = open(1);
		Phone.pick(m, m.nextPage, m.TextView);
		assertSame(Phone.pick(m, m.backBtn, m.TextView), m.TitleList);
		Phone.select(m, m.TitleList, 1);
		assertEquals("(1) آب و باران", m.TextView.getTitle());
	}

	/**
	 * Both start at 0 for each test because JUnit makes a fresh instance per test.
	 */
	private int row, column;

	@Test
	public void searchFindsContentsAndOpensResult() throws Exception {
		Main m = Phone.start(true);
		assertSame(Phone.menu(m, "جستجو در كتاب"), m.SearchSetting);
		assertEquals(0, m.chPath.getSelectedIndex());
		assertEquals("50 مورد", m.chMax.getString(m.chMax.getSelectedIndex()));
		assertTrue(m.chAdv.isSelected(0));
		m.chPath.setSelectedIndex(1, true);
		assertSame(Phone.pick(m, m.goBtn, m.SearchSetting), m.Input);

		type(m, "با");
		// With only two letters typed, the search command leaves Input current.
		assertSame(Phone.pick(m, m.search, m.Input), m.Input);
		type(m, "ران");
		assertEquals("باران", m.Input.getText());
		assertSame(Phone.pick(m, m.search, m.Input), m.Result);
		// A value of 100 means the search progress reached its maximum.
		assertEquals(100, m.WaitScreen3.getValue());
		assertEquals("نتيجه ي جستجو (2)", m.Result.getTitle());
		// In Java source, "\\" is a single backslash between the title and page numbers.
		assertTrue(m.Result.getString(1).startsWith("2\\2 باران را"));

		assertSame(Phone.select(m, m.Result, 1), m.TextView);
		assertEquals("(2) آب و باران", m.TextView.getTitle());
		assertSame(Phone.pick(m, m.backBtn, m.TextView), m.Result);

		Phone.pick(m, m.backBtn, m.Result);
		// The pound key empties the field before the next word is typed.
		m.Input.keyPressed(Canvas.KEY_POUND);
		type(m, "ژژژ");
		Phone.pick(m, m.search, m.Input);
		assertEquals("موردي يافت نشد", m.Result.getTitle());
		assertEquals(0, m.Result.size());
		assertEquals("", m.Input.getText());
	}

	/** Types on the keypad with the arrow keys and select, as a user does. */
	private void type(Main m, String text) {
		// The last match in the 3 by 12 table wins; a character that is not in the table leaves
		// the target at row 0, column 0.
		for (char c : text.toCharArray()) {
			int r = 0, col = 0;
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 12; j++) {
					if (KPDecoder.chars[i][j] == c) {
						r = i;
						col = j;
					}
				}
			}
			// DOWN steps the row with wrap-around, so going from row 2 to row 1 takes two presses.
			for (; row != r; row = (row + 1) % 3) {
				m.Input.keyPressed(m.Input.getKeyCode(Canvas.DOWN));
			}
			// LEFT steps the column with wrap-around: from column 10 to column 1 it goes 10, 11,
			// 0, 1, which is three presses.
			for (; column != col; column = (column + 1) % 12) {
				m.Input.keyPressed(m.Input.getKeyCode(Canvas.LEFT));
			}
			// FIRE enters the character under the cursor.
			m.Input.keyPressed(m.Input.getKeyCode(Canvas.FIRE));
		}
	}

	@Test
	public void aboutShowsAboutText() {
		Main m = Phone.start(true);
		assertSame(Phone.menu(m, "درباره كتاب"), m.About);
		assertEquals("اين كتاب الكترونيك نمونه اي كوچك به زبان فارسي است كه با برنامه همراه مي آيد.", Phone.text(m.About));
	}

	@Test
	public void helpShowsHelpTextAndContacts() {
		Main m = Phone.start(true);
		assertSame(Phone.menu(m, "راهنماي كار"), m.Help);
		String text = Phone.text(m.Help);
		assertTrue(text.startsWith("براي خواندن، مطالعه كتاب"));
		assertTrue(text.endsWith("\nWebsite: http://publisher.example\nE-Mail: info@publisher.example"));
	}

	@Test
	public void closeKeepsPositionAndEnds() {
		Main m = readAndClose();
		// Closing ends the MIDlet, so the emulator's current MIDlet is no longer m.
		assertNotSame(m, MIDletBridge.getCurrentMIDlet());
		// Starting without cleaning keeps the record store, so the first entry becomes the resume
		// entry.
		assertEquals("بازيابي مطالعه", Phone.start(false).MainList.getString(0));
	}

	/** Reads title 2 to its page 2, goes back and closes the book. */
	private static Main readAndClose() {
		Main m = open(1);
		Phone.pick(m, m.nextPage, m.TextView);
		Phone.pick(m, m.backBtn, m.TextView);
		// The last menu entry closes the book; okBtn selects it as the device would.
		m.MainList.setSelectedIndex(m.MainList.size() - 1, true);
		m.commandAction(m.okBtn, m.MainList);
		return m;
	}

	@Test
	public void resumeOpensKeptPositionAndClears() {
		readAndClose();
		Main m = Phone.start(false);
		assertSame(Phone.menu(m, "بازيابي مطالعه"), m.Recent);
		assertEquals(1, m.Recent.size());
		// The kept position is page 2 of title 2, written as page, then title.
		assertEquals("2\\2 آب و باران", m.Recent.getString(0));
		assertSame(Phone.select(m, m.Recent, 0), m.TextView);
		assertEquals("(2) آب و باران", m.TextView.getTitle());
		assertTrue(Phone.text(m.TextView).startsWith("رودها"));
		assertSame(Phone.pick(m, m.backBtn, m.TextView), m.Recent);

		// Clearing the history returns to the menu, whose first entry reverts to the reading
		// entry.
		assertSame(Phone.pick(m, m.clear, m.Recent), m.MainList);
		assertEquals(0, m.Recent.size());
		assertEquals("مطالعه كتاب", m.MainList.getString(0));
	}
}
