package o3.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothSocket;

import anywheresoftware.b4a.keywords.Common;

import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.time.Duration;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.LinkedHashSet;

@Config(shadows = PrintTest.Link.class)
public class PrintTest extends AppTest {
	/** A socket that connects gets a pipe big enough for a whole print; the last one is kept. */
	@Implements(BluetoothSocket.class)
	public static class Link extends ShadowBluetoothSocket {
		static BluetoothSocket last;
		static PipedInputStream sink;
		@RealObject
		BluetoothSocket socket;

		@Implementation
		protected void connect() throws IOException {
			super.connect();
			setOutputStream(new PipedOutputStream(sink = new PipedInputStream(1 << 20)));
			last = socket;
		}
	}

	private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

	/** Pairs devices given as name, address, name, address... */
	private void pair(String... nameAddress) {
		LinkedHashSet<BluetoothDevice> devices = new LinkedHashSet<BluetoothDevice>();
		for (int i = 0; i < nameAddress.length; i += 2) {
			BluetoothDevice d = adapter.getRemoteDevice(nameAddress[i + 1]);
			shadowOf(d).setName(nameAddress[i]);
			devices.add(d);
		}
		shadowOf(adapter).setBondedDevices(devices);
		shadowOf(adapter).setEnabled(true);
	}

	/** What reached the printer since the link opened, read as GBK. */
	private static String printed() throws IOException {
		return new String(Link.sink.readNBytes(Link.sink.available()), "GBK");
	}

	/** The text without its ESC a / GS ! commands. */
	private static String plain(String printed) {
		return printed.replaceAll("(?s)[\\x1b\\x1d]..", "");
	}

	private static String lines(String... lines) {
		return String.join("\n", lines) + "\n";
	}

	/** Saves the unsaved rows (code, name, price, qty, subtotal, with tax, tax, tax code) for Ali on 5/3/2024, and prints. */
	private void saveAndPrint(String[]... rows) throws Exception {
		ActivityController<docdetail> c = Robolectric.buildActivity(docdetail.class).setup();
		idle();
		for (String[] r : rows)
			main._sql1.ExecNonQuery2("INSERT INTO TTDetail(ItemCode, ItemName, UnitPrice, Qty, SubTotal, SubTotalIncTax, GSTAmt, GSTCode, GSTYesNo, UnitCost, Profit, TEMP1) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, '1', '1', 'TEMP')",
					Common.ArrayToList(new Object[] { r[0], r[1], r[2], r[3], r[4], r[5], r[6], r[7], r[6].equals("0") ? "0" : "1" }));
		c.pause().resume();
		idle();
		docdetail d = c.get();
		d._cbottdate.setDateAsLong(new GregorianCalendar(2024, Calendar.MARCH, 5).getTimeInMillis());
		d._txtcustomername.setText("Ali");
		d._txtdaddress1.setText("Lot 5, Jalan Kenanga");
		answerNext(DialogInterface.BUTTON_POSITIVE);
		click(d._btnsave);
	}

	private dailyprofitreport openReport(main m) {
		click(m._btnreports);
		clickText(opened(menureport.class), "Profit Report");
		return opened(dailyprofitreport.class);
	}

	@Test
	public void receiptOn80mmWithGst() throws Exception {
		main m = startMain();
		m._kvs._putsimple("PaperSize", "80");
		m._kvs._putsimple("PrintGST", "1");
		main._sql1.ExecNonQuery("UPDATE OPTIONSETTING SET PDateFormat = 'yyyy/MM/dd' WHERE ID = 1");
		pair("Printer", "00:11:22:33:44:55");
		saveAndPrint(new String[] { "A1", "Apple", "10", "2", "20", "21.2", "1.2", "SR" },
				new String[] { "B2", "Bread", "3.5", "1", "3.5", "3.5", "0", "ZR" });
		String printed = printed();
		assertTrue(printed.startsWith("\u001ba\u0001\u001ba1\u001d!\u0010\u001d!\u0001Kedai Runcit Maju\n"));
		assertEquals(lines("Kedai Runcit Maju", "12 Jalan Mawar", "Taman Melati", "53100 Kuala Lumpur",
				"Tel:03-4100 1234 Fax:03-4100 1235", "Reg No: 001234567-X", "GST No: 000123456789", "*".repeat(44),
				"TAX INVOICE", "", "Inv No: 0001         Date: 2024/3/5", "Customer: Ali", "Issue By: ", "Branch: Main",
				"Term/Cash: Cash", "", "Desc" + " ".repeat(39) + "TOTAL", "-".repeat(48),
				"A1-Apple" + " ".repeat(32) + "21.20 SR", "  @ 10.00 x 2", "B2-Bread" + " ".repeat(33) + "3.50 ZR",
				"  @ 3.50 x 1", "", "-".repeat(48), "Item Count: 2", "GST Tax (6%): 1.20", "Rounding Adj: 0.00",
				"Total Amt Payable:   24.70", "-".repeat(48), "GST Summary    Amount (Tax)", "GST @ 6%    20.00 (1.20)",
				"GST @ 0%    3.50 ( 0.00 )", "", "Thank You, Please Come Again", "", "Power By o3Pos", "", ""), plain(printed));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertTrue(Link.last.isConnected());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(Link.last.isConnected());
	}

	@Test
	public void receiptOn58mmWithSstAndTitle() throws Exception {
		main m = startMain();
		m._kvs._putsimple("PaperSize", "58");
		m._kvs._putsimple("PrintGST", "2");
		m._kvs._putsimple("InvoiceTitle", "RECEIPT");
		m._kvs._putsimple("MerchantCode", "M-88");
		m._kvs._putsimple("PrintAddress", "1");
		m._kvs._putsimple("CurrencySimbol", "RM");
		m._kvs._putsimple("BTMode", "Mode1");
		pair("Printer", "00:11:22:33:44:55");
		saveAndPrint(new String[] { "C3", "苹果", "4", "3", "12", "12.72", "0.72", "ST" });
		assertEquals(lines("Kedai Runcit Maju", "12 Jalan Mawar", "Taman Melati", "53100 Kuala Lumpur",
				"Tel:03-4100 1234 Fax:03-4100 1235", "Reg No: 001234567-X", "SST Reg No: 000123456789", "*".repeat(31),
				"RECEIPT", "", "Mid No: M-88", "Inv No: 0001", "Date: 5/3/2024", "Customer: Ali", "Lot 5, Jalan Kenanga",
				"Issue By: ", "Branch: Main", "Term/Cash: Cash", "", "Desc" + " ".repeat(23) + "TOTAL", "-".repeat(32),
				"C3-苹果" + " ".repeat(19) + "12.72 ST", "  @ 4.00 x 3", "", "-".repeat(32), "Item Count: 1",
				"Tax (6%): 0.72", "Rounding Adj: -0.02", "Total Amt Payable: RM 12.70", "-".repeat(32),
				"Tax Summary    Amount (Tax)", "ST @ 6%    12.00 (0.72)", "", "Thank You, Please Come Again", "",
				"Power By o3Pos", "", ""), plain(printed()));
	}

	@Test
	public void profitReportOnBothPapers() throws Exception {
		main m = startMain();
		dailyprofitreport p = openReport(m);
		pair("Printer", "00:11:22:33:44:55");
		String day = String.valueOf(p._cbottdatefrom.getDateAsLong() / 1000);
		for (String[] r : new String[][] { { "0001", "A1", "2", "4.5" }, { "INV-2024-0002", "LONGCODE1", "10", "12.25" } }) {
			main._sql1.ExecNonQuery2("INSERT INTO TTMaster(MasterCode, TTDateInt) VALUES (?, ?)", Common.ArrayToList(new Object[] { r[0], day }));
			main._sql1.ExecNonQuery2("INSERT INTO TTDetail(MasterCode, ItemCode, Qty, Profit) VALUES (?, ?, ?, ?)", Common.ArrayToList(new Object[] { r[0], r[1], r[2], r[3] }));
		}
		click(p._btnsearch);
		m._kvs._putsimple("PaperSize", "58");
		click(p._btnprint);
		assertEquals(lines("Profit Report", "*".repeat(31), "Doc No       Item    Qty Profit ", "-".repeat(31),
				"0001         A1      2   4.5    ", "INV-2024-0002LONGCODE110  12.25  ", "-".repeat(31),
				"Total Profit: 16.75", "", "End of Report", "", ""), plain(printed()));
		m._kvs._putsimple("PaperSize", "80");
		click(p._btnprint);
		assertEquals(lines("Profit Report", "*".repeat(46), "Invoice No     Item Code        Qty     Profit  ",
				"-".repeat(46), "0001           A1               2       4.5     ",
				"INV-2024-0002  LONGCODE1        10      12.25   ", "-".repeat(46), "Total Profit: 16.75", "",
				"End of Report", "", ""), plain(printed()));
	}

	@Test
	public void printerChoiceAndErrors() throws Exception {
		dailyprofitreport p = openReport(startMain());
		pair();
		click(p._btnprint);
		assertEquals("Error Connecting to Printer - Printer Not Found", latestMessage());

		pair("Kitchen", "00:11:22:33:44:01", "Counter", "00:11:22:33:44:02");
		chooseNext(1);
		click(p._btnprint);
		assertEquals("Choose device", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertEquals("00:11:22:33:44:02", Link.last.getRemoteDevice().getAddress());

		pair("Kitchen", "00:11:22:33:44:01");
		shadowOf(adapter).setEnabled(false);
		p._btnprint.getObject().performClick();
		shadowOf(adapter).setEnabled(true);
		answerNext(DialogInterface.BUTTON_POSITIVE);
		idle();
		assertEquals("Printer Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertEquals("00:11:22:33:44:01", Link.last.getRemoteDevice().getAddress());
		assertTrue(printed().contains("Profit Report"));
	}

	@Test
	public void paddingRules() throws Exception {
		assertEquals("Tea" + " ".repeat(41) + "1.00", docdetail._perfectline("Tea", "1.00"));
		assertEquals("x".repeat(44) + "1.00", docdetail._perfectline("x".repeat(44), "1.00"));
		assertEquals("x".repeat(46) + "1.00", docdetail._perfectline("x".repeat(46), "1.00"));
		assertEquals("Tea" + " ".repeat(25) + "1.00", docdetail._perfectline58mm("Tea", "1.00"));
		assertEquals("x".repeat(28) + "1.00", docdetail._perfectline58mm("x".repeat(28), "1.00"));
		assertEquals("x".repeat(30) + "1.00", docdetail._perfectline58mm("x".repeat(30), "1.00"));
		assertEquals("A" + " ".repeat(12) + "B" + " ".repeat(7) + "C" + " ".repeat(3) + "D" + " ".repeat(6),
				dailyprofitreport._perfectline58mm("A", "B", "C", "D"));
		assertEquals("a".repeat(13) + "b".repeat(8) + "c".repeat(4) + "d".repeat(7),
				dailyprofitreport._perfectline58mm("a".repeat(13), "b".repeat(8), "c".repeat(4), "d".repeat(7)));
		assertEquals("a".repeat(14) + "b".repeat(9) + "c".repeat(5) + "d".repeat(8),
				dailyprofitreport._perfectline58mm("a".repeat(14), "b".repeat(9), "c".repeat(5), "d".repeat(8)));
		assertEquals("A" + " ".repeat(14) + "B" + " ".repeat(16) + "C" + " ".repeat(7) + "D" + " ".repeat(7),
				dailyprofitreport._perfectline80mm("A", "B", "C", "D"));
		assertEquals("a".repeat(15) + "b".repeat(17) + "c".repeat(8) + "d".repeat(8),
				dailyprofitreport._perfectline80mm("a".repeat(15), "b".repeat(17), "c".repeat(8), "d".repeat(8)));
		assertEquals("a".repeat(16) + "b".repeat(18) + "c".repeat(9) + "d".repeat(9),
				dailyprofitreport._perfectline80mm("a".repeat(16), "b".repeat(18), "c".repeat(9), "d".repeat(9)));
	}
}
