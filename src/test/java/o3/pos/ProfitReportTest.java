/*
 * Checks the profit report against invoices saved through docdetail's own Save. report seeds two
 * single-line invoices on two different days and keeps their document numbers. The tests then
 * search date ranges and compare the list rows and the summed profit, export and share the CSV
 * file and read it back through the content provider, and leave the screen with Back.
 */
package o3.pos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class ProfitReportTest extends AppTest {
	/**
	 * Local midnights of the two invoice days, used both as invoice dates and as search bounds.
	 */
	private final long day1 = new GregorianCalendar(2024, Calendar.MARCH, 5).getTimeInMillis();
	private final long day2 = new GregorianCalendar(2024, Calendar.MARCH, 7).getTimeInMillis();
	/**
	 * Filled by report with each saved invoice's number, in day order.
	 */
	private final String[] docNo = new String[2];

	/** Saves an invoice of one row on each day through docdetail's Save, then opens the report from main. */
	private dailyprofitreport report() throws Exception {
		main m = startMain();
		Object[][] rows = { { "A1", "Apple", "2", "3.5" }, { "P1", "Pear", "1", "1.25" } };
		for (int i = 0; i < 2; i++) {
			ActivityController<docdetail> c = Robolectric.buildActivity(docdetail.class).setup();
			idle();
			// Bound through the underlying SQLiteDatabase. TEMP1 'TEMP' marks the line as unsaved,
			// so it appears in the new invoice after the resume below.
			main._sql1.getObject().execSQL("INSERT INTO TTDetail(ItemCode, ItemName, Qty, Profit, TEMP1) VALUES (?, ?, ?, ?, 'TEMP')", rows[i]);
			c.pause().resume();
			idle();
			docdetail d = c.get();
			d._cbottdate.setDateAsLong(i == 0 ? day1 : day2);
			d._txtcustomername.setText("Ann");
			// Read before Save, while the screen still shows this invoice's number.
			docNo[i] = d._txtdocno.getText();
			// The dialog that Save shows is answered with the negative button.
			answerNext(DialogInterface.BUTTON_NEGATIVE);
			click(d._btnsave);
		}
		click(m._btnreports);
		clickText(opened(menureport.class), "Profit Report");
		return opened(dailyprofitreport.class);
	}

	private static void search(dailyprofitreport p, long from, long to) {
		// Both bounds are set before the click, because the search reads them when it runs.
		p._cbottdatefrom.setDateAsLong(from);
		p._cbottdateto.setDateAsLong(to);
		click(p._btnsearch);
	}

	private static List<String> row(dailyprofitreport p, int i) throws Exception {
		return texts(p._clv1._getpanel(i).getObject());
	}

	@Test
	public void searchListsTheRangeAndItsProfit() throws Exception {
		dailyprofitreport p = report();
		search(p, day1, day1);
		assertEquals(1, p._clv1._getsize());
		assertEquals(Arrays.asList("Apple x 2", docNo[0] + " | 3.5 | 5/3/2024"), row(p, 0));
		// Only the first invoice falls in the one-day range, so the sum is just its 3.5.
		assertEquals("Profit: 3.50", p._btnsum.getText());

		search(p, day1, day2);
		assertEquals(2, p._clv1._getsize());
		assertEquals(Arrays.asList("Pear x 1", docNo[1] + " | 1.25 | 7/3/2024"), row(p, 1));
		// 3.5 + 1.25 = 4.75 over both days.
		assertEquals("Profit: 4.75", p._btnsum.getText());

		// The day after day1 holds neither invoice, so the list is empty and the profit shows
		// 0.00.
		search(p, day1 + 86400000L, day1 + 86400000L);
		assertEquals(0, p._clv1._getsize());
		assertEquals("Profit: 0.00", p._btnsum.getText());
	}

	@Test
	public void exportAndShareOpenTheCsvThroughTheProvider() throws Exception {
		dailyprofitreport p = report();
		search(p, day1, day2);
		for (String[] job : new String[][] { { "Export", "Export Successfully" },
				{ "Share", "Please Share The File Through Office APP" } }) {
			// Deleted first so that the read below sees the file written by this job and not the
			// previous one.
			new java.io.File(dailyprofitreport._shared, "dailyreportitem.csv").delete();
			clickText(p, job[0]);
			assertEquals(job[1], latestMessage());
			byte[] csv = Files.readAllBytes(Paths.get(dailyprofitreport._shared, "dailyreportitem.csv"));
			String[] lines = new String(csv, "UTF-8").split("\n");
			assertEquals(3, lines.length);
			assertEquals("Date,Time,DocNo,Customer,CreatedBy,ItemCode,ItemName,Qty,UnitPrice,SubTotal,GSTAmt,SubTotalIncGST,UnitCost,Profit", lines[0]);
			// Accepts 12-hour times with hours 00 to 11 and an AM or PM suffix. The clock part
			// changes per run, so it is matched rather than compared.
			String time = ",(0\\d|1[01]):[0-5]\\d:[0-5]\\d [AP]M,";
			assertTrue(lines[1], lines[1].matches("5/3/2024" + time + docNo[0] + ",Ann,,A1,Apple,2,0,0,0,0,0,3.5"));
			assertTrue(lines[2], lines[2].matches("7/3/2024" + time + docNo[1] + ",Ann,,P1,Pear,1,0,0,0,0,0,1.25"));

			// Both jobs open the CSV with ACTION_VIEW through a content URI with a read grant. The
			// bytes read back through the resolver must equal the file on disk.
			Intent view = shadowOf(app).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals("text/csv", view.getType());
			assertEquals("content", view.getData().getScheme());
			assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
			assertArrayEquals(csv, app.getContentResolver().openInputStream(view.getData()).readAllBytes());
		}
	}

	@Test
	public void backOpensTheReportsMenu() throws Exception {
		main m = startMain();
		click(m._btnreports);
		clickText(opened(menureport.class), "Profit Report");
		dailyprofitreport p = opened(dailyprofitreport.class);
		clickText(p, "Back");
		// Back opens the reports menu and closes the report screen.
		opened(menureport.class);
		assertTrue(p.isFinishing());
	}
}
