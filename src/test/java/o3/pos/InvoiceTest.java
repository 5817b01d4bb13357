/*
 * Drives the invoice screen, docdetail, through the app's own activities. startWithData seeds one
 * active category, two active items, one active customer, some inactive rows and a saved invoice
 * INV7 with two detail lines. Helpers then open a new or existing invoice from main, add products
 * through selectcategory and additem, tick and delete rows, and read list texts, totals and single
 * database rows. Dialog answers are queued with chooseNext or answerNext before the click that
 * shows the dialog. In these tests, unsaved lines carry TEMP1 'TEMP' and saved ones '-'.
 */
package o3.pos;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.Cursor;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

public class InvoiceTest extends AppTest {
	private main startWithData() {
		// The rows with Status 0 ('Old', 'Gone', 'Left') let the tests show that inactive entries
		// stay out of the lists. The category list has only Drinks, the items only Bread and Tea,
		// and the customer choice only None and Ali.
		main m = startMain();
		for (String sql : new String[] { "INSERT INTO CATEGORY(ID, CategoryName) VALUES (1, 'Drinks')",
				"INSERT INTO CATEGORY(CategoryName, Status) VALUES ('Old', 0)",
				"INSERT INTO ITEMS(ID, ItemCode, ItemName, Barcode, UnitPrice, UnitCost, GSTCode, GSTYesNo, CategoryID)"
						+ " VALUES (1, 'T1', 'Tea', '111', '2.50', '1.00', 'SR', '1', 1)",
				"INSERT INTO ITEMS(ID, ItemCode, ItemName, Barcode, UnitPrice, UnitCost, GSTCode, GSTYesNo, CategoryID)"
						+ " VALUES (2, 'B1', 'Bread', '222', '3.10', '2.00', 'ZR', '0', 1)",
				"INSERT INTO ITEMS(ItemName, CategoryID, Status) VALUES ('Gone', 1, 0)",
				"INSERT INTO CUSTOMER(ID, CustomerName, Address1, Telephone) VALUES (1, 'Ali', '1 Jalan Baru', '012-3456')",
				"INSERT INTO CUSTOMER(CustomerName, Status) VALUES ('Left', 0)",
				"INSERT INTO TTMaster(ID, MasterCode, CustomerID, CustomerName, ItemCount, Term) VALUES (7, 'INV7', '1', 'Ali', 2, 'Cash')",
				"INSERT INTO TTDetail(MasterCode, ItemName, UnitPrice, Qty, SubTotal, GSTAmt, SubTotalIncTax, GSTYesNo, TEMP1)"
						+ " VALUES ('INV7', 'Tea', '2.5', '2', '5', '0.3', '5.3', '1', '-')",
				"INSERT INTO TTDetail(MasterCode, ItemName, UnitPrice, Qty, SubTotal, GSTAmt, SubTotalIncTax, GSTYesNo, TEMP1)"
						+ " VALUES ('INV7', 'Bread', '3.1', '1', '3.1', '0', '3.1', '0', '-')" })
			main._sql1.ExecNonQuery(sql);
		return m;
	}

	private ActivityController<docdetail> newInvoice(main m, int customer) {
		// The choice is queued first because the new-invoice button shows a customer list. Index 0
		// is "None" and index 1 is "Ali", as newInvoiceFillsTheChosenCustomer shows.
		chooseNext(customer);
		click(m._btnnewinvoice);
		return openedController(docdetail.class);
	}

	private ActivityController<docdetail> openInvoice7(main m) {
		// Picks the first entry of the invoice list, which is INV7, shown as "INV7  Ali  0".
		chooseNext(0);
		click(m._btninvoices);
		return openedController(docdetail.class);
	}

	/** ADD Product+, the category, the item at its place in the list, quantity, discount, Add. */
	private void addProduct(ActivityController<docdetail> dc, int item, String qty, String discount) {
		click(dc.get()._btnadditem);
		tap(opened(selectcategory.class)._clv1, 0);
		additem a = opened(additem.class);
		tap(a._clv1, item);
		a._txtqty.setText(qty);
		a._txtdiscount.setText(discount);
		clickText(a, "Add");
		// A valid Add closes additem.
		assertTrue(a.isFinishing());
		// Pausing and resuming the invoice screen stands in for coming back from additem, so its
		// list shows the new line.
		resume(dc);
	}

	private static void resume(ActivityController<?> c) {
		// idle drains the main looper so that work posted during resume finishes before the
		// caller's asserts.
		c.pause().resume();
		idle();
	}

	private static void tap(customlistview l, int i) {
		try {
			l._getpanel(i).getObject().performClick();
		} catch (Exception e) {
			// Turns the checked exception from _getpanel into an unchecked one so callers need not
			// declare it.
			throw new RuntimeException(e);
		}
		idle();
	}

	private static List<String> rows(customlistview l) throws Exception {
		return texts(l._asview().getObject());
	}

	private static void tick(docdetail d, int row) throws Exception {
		// Clicks the row panel's first child view, which the tests use to select a row before
		// deleting it.
		d._clv1._getpanel(row).GetView(0).getObject().performClick();
	}

	private static void scan(String code) {
		// Expects the scanner dialog to be the latest alert dialog. Its view is the EditText that
		// takes the code.
		AlertDialog scanner = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(scanner).getView()).setText(code);
		scanner.getButton(BUTTON_POSITIVE).performClick();
		idle();
	}

	private static String[] row(String sql) {
		Cursor c = main._sql1.ExecQuery(sql);
		// Fails unless the query matches exactly one row. Every column comes back as a string.
		assertEquals(1, c.getCount());
		c.moveToFirst();
		String[] out = new String[c.getColumnCount()];
		for (int i = 0; i < out.length; i++)
			out[i] = c.getString(i);
		return out;
	}

	@Test
	public void addsProductsFromTheCategoryList() throws Exception {
		main m = startWithData();
		ActivityController<docdetail> dc = newInvoice(m, 0);
		addProduct(dc, 1, "2", "0");
		click(dc.get()._btnadditem);
		selectcategory s = opened(selectcategory.class);
		assertEquals(Arrays.asList("Drinks"), rows(s._clv1));
		tap(s._clv1, 0);
		assertTrue(s.isFinishing());
		additem a = opened(additem.class);
		assertEquals(Arrays.asList("Bread @ 3.10", "Tea @ 2.50"), rows(a._clv1));
		clickText(a, "Search From List");
		opened(selectcategory.class);
		// The tap goes to additem's own list although the category screen was just reopened, so
		// the item choice comes from additem.
		tap(a._clv1, 0);
		assertEquals("Bread", a._lblitemname.getText());
		a._txtdiscount.setText("10%");
		clickText(a, "Add");
		resume(dc);
		docdetail d = dc.get();
		// Tea is 2 x 2.50 = 5.00 plus 0.30 tax, giving 5.30. Bread 3.10 less 10% is 2.79 with no
		// tax. The total is 5.00 + 2.79 = 7.79. With .30 tax that makes 8.09, and the +0.01
		// rounding brings it to 8.10.
		assertEquals(Arrays.asList("", "Tea", "@ 2.50 x 2", "5.30", "", "Bread", "Discount-10% @ 3.10 x 1", "2.79"),
				rows(d._clv1));
		assertEquals("7.79", d._lbltotalamt.getText());
		assertEquals(".30", d._lblgstamt.getText());
		assertEquals("0.01", d._lblrndamt.getText());
		assertEquals("8.10", d._lblnetamt.getText());
	}

	@Test
	public void scanFindsTheItemByItsBarcode() {
		main m = startWithData();
		docdetail d = newInvoice(m, 0).get();
		click(d._btnadditemscan);
		scan("111");
		assertEquals("Tea", opened(additem.class)._lblitemname.getText());
		click(d._btnadditemscan);
		scan("999");
		// An unknown barcode shows a message instead of opening additem.
		assertEquals("No Item Found", latestMessage());
	}

	@Test
	public void deleteButtonRemovesTheTickedRow() throws Exception {
		main m = startWithData();
		ActivityController<docdetail> dc = newInvoice(m, 0);
		addProduct(dc, 1, "2", "0");
		addProduct(dc, 0, "1", "0");
		docdetail d = dc.get();
		tick(d, 0);
		answerNext(BUTTON_POSITIVE);
		click(d._btndeleteitem);
		assertEquals(Arrays.asList("", "Bread", "@ 3.10 x 1", "3.10"), rows(d._clv1));
		assertEquals("3.10", d._lblnetamt.getText());
		// The line with an empty item name gives only three texts below, with no name text.
		main._sql1.ExecNonQuery("INSERT INTO TTDetail(ItemName, UnitPrice, Qty, SubTotal, SubTotalIncTax, TEMP1)"
				+ " VALUES ('', '1', '1', '1', '1', 'TEMP')");
		resume(dc);
		tick(d, 0);
		answerNext(BUTTON_POSITIVE);
		click(d._btndeleteitem);
		assertEquals(Arrays.asList("", "@ 1.00 x 1", "1.00"), rows(d._clv1));
	}

	@Test
	public void menuDeleteInEditModeRewritesTheMaster() throws Exception {
		main m = startWithData();
		ActivityController<docdetail> dc = openInvoice7(m);
		addProduct(dc, 1, "1", "0");
		docdetail d = dc.get();
		// INV7's two lines come first and the added Tea is the third line, at text indexes 1, 5
		// and 9.
		assertEquals(Arrays.asList("Tea", "Bread", "Tea"), Arrays.asList(rows(d._clv1).get(1), rows(d._clv1).get(5),
				rows(d._clv1).get(9)));
		// In edit mode the new line is stored straight under INV7 with TEMP1 '-'. Tea x 1 is 2.50
		// + 0.15 = 2.65, so the master becomes 8.40 + 2.65 = 11.05 over 3 items.
		assertArrayEquals(new String[] { "INV7", "-", "2.65" },
				row("SELECT MasterCode, TEMP1, SubTotalIncTax FROM TTDetail WHERE ID = 3"));
		assertArrayEquals(new String[] { "3", "11.05" }, row("SELECT ItemCount, TotalAmtIncGST FROM TTMaster"));
		tick(d, 2);
		RoboMenu menu = new RoboMenu(d);
		d.onCreateOptionsMenu(menu);
		menu.findMenuItem("Delete Selected").click();
		answerNext(BUTTON_POSITIVE);
		idle();
		assertEquals(2, d._clv1._getsize());
		// Deleting the added third line brings the master back to 2 items and 8.40.
		assertArrayEquals(new String[] { "2", "8.40" }, row("SELECT ItemCount, TotalAmtIncGST FROM TTMaster"));
	}

	@Test
	public void refreshListReloadsTheRowsAndTotals() throws Exception {
		main m = startWithData();
		docdetail d = newInvoice(m, 0).get();
		main._sql1.ExecNonQuery("INSERT INTO TTDetail(ItemName, UnitPrice, Qty, SubTotal, SubTotalIncTax, TEMP1)"
				+ " VALUES ('Bread', '3.1', '1', '3.1', '3.1', 'TEMP')");
		RoboMenu menu = new RoboMenu(d);
		d.onCreateOptionsMenu(menu);
		menu.findMenuItem("Refresh List").click();
		idle();
		assertEquals(Arrays.asList("", "Bread", "@ 3.10 x 1", "3.10"), rows(d._clv1));
		assertEquals("3.10", d._lblnetamt.getText());
	}

	@Test
	public void saveWritesTheInvoice() throws Exception {
		main m = startWithData();
		ActivityController<docdetail> dc = newInvoice(m, 0);
		addProduct(dc, 1, "2", "0");
		docdetail d = dc.get();
		click(d._btnsave);
		// Saving with an empty customer name is refused.
		assertEquals("No Customer Found", latestMessage());
		d._txtcustomername.setText("Walk-in");
		// The dialog that Save shows is answered with the negative button.
		answerNext(BUTTON_NEGATIVE);
		click(d._btnsave);
		assertTrue(d.isFinishing());
		// Tea x 2 is fully taxed: 5.00 taxable under T6Amount, .30 tax and nothing under T0Amount.
		// The detail's profit is (2.50 - 1.00) x 2 = 3.
		assertArrayEquals(new String[] { "0002", "Walk-in", "5.00", ".30", "0.00", "5.30", "1", "5", "0" },
				row("SELECT MasterCode, CustomerName, TotalAmt, GSTAmt, RoundingAdj, TotalAmtIncGST, ItemCount,"
						+ " T6Amount, T0Amount FROM TTMaster WHERE ID > 7"));
		assertArrayEquals(new String[] { "1", "T1", "Tea", "2.5", "1", "2", "0", "5", "0.3", "5.3", "3", "SR", "1", "-" },
				row("SELECT ItemID, ItemCode, ItemName, UnitPrice, UnitCost, Qty, Discount, SubTotal, GSTAmt,"
						+ " SubTotalIncTax, Profit, GSTCode, GSTYesNo, TEMP1 FROM TTDetail WHERE MasterCode = '0002'"));
		docdetail next = newInvoice(m, 0).get();
		// The next new invoice takes the following number and starts with an empty list.
		assertEquals("0003", next._txtdocno.getText());
		assertEquals(0, next._clv1._getsize());
	}

	@Test
	public void editSavesTheChangedInvoice() throws Exception {
		main m = startWithData();
		docdetail d = openInvoice7(m).get();
		assertEquals("INV7  Ali  0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[0]);
		assertEquals("EDIT", docdetail._action);
		tick(d, 0);
		answerNext(BUTTON_POSITIVE);
		click(d._btndeleteitem);
		d._txtcustomername.setText("Ali Bin Abu");
		d._cbottdate.DateSet(2024, 3, 5);
		answerNext(BUTTON_NEGATIVE);
		click(d._btnsave);
		// After Tea is deleted only Bread remains: 3.10 with no tax, all of it under T0Amount.
		assertArrayEquals(new String[] { "Ali Bin Abu", "1", "3.10", "0", "3.1" },
				row("SELECT CustomerName, ItemCount, TotalAmtIncGST, T6Amount, T0Amount FROM TTMaster"));
		// DateSet's month 3 is stored as 03, so the month argument here counts from 1.
		assertArrayEquals(new String[] { "Bread", "2024-03-05" }, row("SELECT ItemName, CreatedDate FROM TTDetail"));
	}

	@Test
	public void newInvoiceFillsTheChosenCustomer() {
		main m = startWithData();
		docdetail d = newInvoice(m, 1).get();
		assertArrayEquals(new CharSequence[] { "None", "Ali" },
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
		assertEquals("Ali", d._txtcustomername.getText());
		assertEquals("1 Jalan Baru", d._txtdaddress1.getText());
		assertEquals("012-3456", d._txttelephone.getText());
	}

	@Test
	public void addItemChecksTheNumbersBeforeTheInsert() throws Exception {
		main m = startWithData();
		docdetail d = newInvoice(m, 0).get();
		click(d._btnadditem);
		opened(selectcategory.class);
		additem a = opened(additem.class);
		clickText(a, "Add");
		assertEquals("Please Select Product", latestMessage());
		clickText(a, "SCAN");
		scan("222");
		a._txtqty.setText("two");
		clickText(a, "Add");
		assertEquals("Please Enter A Valid Quantity", latestMessage());
		a._txtqty.setText("1");
		a._txtdiscount.setText("x%");
		clickText(a, "Add");
		assertEquals("Please Enter A Valid Discount", latestMessage());
		assertFalse(a.isFinishing());
		assertEquals("0", row("SELECT COUNT(*) FROM TTDetail WHERE TEMP1 = 'TEMP'")[0]);
	}

	@Test
	public void roundingTakesTheCentsToTheNearestFive() throws Exception {
		// The adjustment depends on the last cent digit: 1 and 2 go down to 0, 3 and 4 go up to 5,
		// and 6 to 9 repeat that pattern. For example, 12.33 + 0.02 = 12.35.
		double[] adjustment = { 0, -0.01, -0.02, 0.02, 0.01, 0, -0.01, -0.02, 0.02, 0.01 };
		for (int digit = 0; digit < 10; digit++)
			assertEquals(adjustment[digit], docdetail._malaysiarounding(12.30 + digit / 100.0), 1e-9);
	}
}
