/*
 * Drives the xnObjects views inside main's activity: a grid filled from arrays, maps, cursors and
 * JSON, a date edit with its picker, the text utilities and the value holders. Grid and date
 * events are raised by name through a BA whose subs come from the nested Caller, so each event
 * lands in one of its static methods and is logged in a shared list. Tests that need events build
 * that BA first with callerBA. They then reach the grid's rows, cells and row colors through the
 * TableLayout inside the grid's view.
 */
package o3.pos;

import static o3.pos.XnObjectsTest.Caller._grid;
import static o3.pos.XnObjectsTest.Caller._picked;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.database.MatrixCursor;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import it.norvatro.xnObjects.xnEditDate;
import it.norvatro.xnObjects.xnGrid;
import it.norvatro.xnObjects.xnGridCol;
import it.norvatro.xnObjects.xnObjFloat;
import it.norvatro.xnObjects.xnObjInteger;
import it.norvatro.xnObjects.xnObjString;
import it.norvatro.xnObjects.xnUtils;

public class XnObjectsTest extends AppTest {
	/** The caller module whose subs get the events. */
	static class Caller {
		static xnGrid _grid;
		static xnEditDate _date;
		static String _picked;
		/**
		 * Each handled event adds one entry, such as "select 1,1" for row 1 and column 1, and the
		 * tests compare the entries in order.
		 */
		static final ArrayList<String> events = new ArrayList<String>();

		/**
		 * Runs for the grid named "grid" on select and records the ItemName of the selected row in
		 * _picked.
		 */
		public static String _grid_select() throws Exception {
			_picked = _grid.GetValue2(_grid.getRowSelected(), "ItemName");
			events.add("select " + _grid.getRowSelected() + "," + _grid.getColSelected());
			return "";
		}

		public static String _grid_long_select() {
			events.add("long " + _grid.getRowSelected() + "," + _grid.getColSelected());
			return "";
		}

		public static String _date_change() {
			events.add("change " + _date.getDateAsSql());
			return "";
		}
	}

	private BA callerBA() {
		main m = startMain();
		// No process BA is passed, so this BA gets its own sub table holding only Caller's subs.
		// An event with no sub there is dropped without an error.
		BA ba = new BA(m, m.layout, null, "o3.pos", "o3.pos.caller");
		ba.loadHtSubs(Caller.class);
		// The log and _picked are static and outlive a test, so they are cleared before each use.
		Caller.events.clear();
		_picked = null;
		return ba;
	}

	/** A grid with the columns ItemCode and ItemName and the given rows, added to a panel. */
	private static xnGrid grid(BA ba, String... rows) {
		PanelWrapper panel = new PanelWrapper();
		panel.Initialize(ba, "");
		main.mostCurrent._activity.AddView(panel.getObject(), 0, 0, 400, 300);
		_grid = new xnGrid();
		_grid.Initialize(ba, "grid");
		panel.AddView(_grid.getObject(), 0, 0, 400, 300);
		_grid.AppendCol(col("Code", "ItemCode", 100));
		_grid.AppendCol(col("Name", "ItemName", 200));
		for (String r : rows)
			_grid.AppendRow(r.split(","));
		return _grid;
	}

	private static xnGridCol col(String caption, String field, int width) {
		xnGridCol c = new xnGridCol();
		c.Initialize(caption, field, width);
		return c;
	}

	/**
	 * Searches depth-first for the first TableLayout under v and gives null if there is none. In
	 * the grid this layout holds only the data rows, since the header texts are not among its
	 * texts.
	 */
	private static TableLayout rows(View v) {
		if (v instanceof TableLayout)
			return (TableLayout) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			TableLayout t = rows(((ViewGroup) v).getChildAt(i));
			if (t != null)
				return t;
		}
		return null;
	}

	/**
	 * Child counts the views in a row, not the columns: with multiselect on, child 0 is the check
	 * box.
	 */
	private static View cell(xnGrid g, int row, int child) {
		return ((TableRow) rows(g.getObject()).getChildAt(row)).getChildAt(child);
	}

	private static int color(xnGrid g, int row) {
		return ((ColorDrawable) rows(g.getObject()).getChildAt(row).getBackground()).getColor();
	}

	/**
	 * Reads the values, not the views, of the first two columns as "code|name".
	 */
	private static String[] data(xnGrid g) {
		String[] out = new String[g.getRowCount()];
		for (int r = 0; r < out.length; r++)
			out[r] = g.GetValue(r, 0) + "|" + g.GetValue(r, 1);
		return out;
	}

	@Test
	public void gridExampleFromReadme() throws Exception {
		BA ba = callerBA();
		main._sql1.ExecNonQuery("INSERT INTO ITEMS(ItemCode, ItemName) VALUES ('C3', 'Cherry')");

		PanelWrapper panel = new PanelWrapper();
		panel.Initialize(ba, "");
		main.mostCurrent._activity.AddView((View) panel.getObject(), 0, 0, 400, 300);
		_grid = new xnGrid();
		_grid.Initialize(ba, "grid");
		panel.AddView((View) _grid.getObject(), 0, 0, 400, 300);
		xnGridCol col = new xnGridCol();
		col.Initialize("Code", "ItemCode", 100);
		_grid.AppendCol(col);
		col = new xnGridCol();
		col.Initialize("Name", "ItemName", 200);
		_grid.AppendCol(col);
		_grid.AppendRow(new String[] { "A1", "Apple" });
		Map m = new Map();
		m.Initialize();
		m.Put("ItemCode", "B2");
		m.Put("ItemName", "Banana");
		_grid.MapAppendRow(m);
		// The query adds C3 after the array row and the map row; the expected texts show Cherry as
		// the table's only item.
		_grid.CursorAppend(main._sql1.ExecQuery("SELECT ItemCode, ItemName FROM ITEMS"));
		_grid.GridCreate();

		assertEquals(Arrays.asList("Code", "Name", "A1", "Apple", "B2", "Banana", "C3", "Cherry"),
				texts(_grid.getObject()));
		// Clicking the Name cell of row 1 raises grid_select, whose sub reads Banana into _picked.
		cell(_grid, 1, 1).performClick();
		assertEquals("Banana", _picked);
		assertEquals(1, _grid.getRowSelected());
		assertEquals(1, _grid.getColSelected());
	}

	@Test
	public void gridRowsFromArrayMapCursorAndJson() {
		xnGrid g = grid(callerBA(), "A1,Apple");
		assertFalse(g.AppendRow(new String[] { "too", "many", "values" }));
		Map m = new Map();
		m.Initialize();
		m.Put("ItemName", "NoCode");
		g.MapAppendRow(m);
		MatrixCursor c = new MatrixCursor(new String[] { "ItemName" });
		c.addRow(new Object[] { "C1" });
		c.addRow(new Object[] { "C2" });
		// The cursor is left on its last row, yet both of its rows are inserted in order at index
		// 1, ahead of NoCode, and both get empty codes.
		c.moveToLast();
		assertEquals(2, g.CursorInsert(1, c));
		assertEquals(2, g.JsonAppend("[{\"ItemCode\":\"J1\",\"ItemName\":\"Jam\"},{\"ItemCode\":\"J2\"}]"));
		// JSON that does not parse, and an array holding null, add no row and return 0.
		assertEquals(0, g.JsonAppend("[{\"ItemCode\":\"J3\"}"));
		assertEquals(0, g.JsonAppend("[null]"));
		assertArrayEquals(new String[] { "A1|Apple", "|C1", "|C2", "|NoCode", "J1|Jam", "J2|" }, data(g));
	}

	@Test
	public void gridRowEditsFollowTheViewsAndColumnsAreFixedOnceCreated() {
		xnGrid g = grid(callerBA(), "A,a", "B,b", "C,c");
		// Before GridCreate, columns can be inserted and deleted. An index past the end, such as
		// 9, appends, so the new column becomes index 2.
		assertTrue(g.InsertCol(0, col("Id", "ID", 0)));
		assertTrue(g.DeleteCol(0));
		assertTrue(g.InsertCol(9, col("Id", "ID", 0)));
		assertTrue(g.DeleteCol(2));
		g.InsertRow(1, new String[] { "Z", "z" });
		assertArrayEquals(new String[] { "A|a", "Z|z", "B|b", "C|c" }, data(g));
		g.DeleteRow(1);
		g.SetPropColor(0, 0xFFFF0000);
		g.GridCreate();
		// Once the grid is created, its columns are fixed: both calls fail and two columns remain.
		assertFalse(g.InsertCol(0, col("Id", "ID", 50)));
		assertFalse(g.DeleteCol(0));
		assertEquals(2, g.getColCount());
		assertEquals(0xFFFF0000, color(g, 0));

		// Row 0 keeps the color set by SetPropColor when it is clicked. The long-clicked row 2
		// takes the selection color 0xFF0000FF.
		cell(g, 0, 0).performClick();
		assertEquals(0xFFFF0000, color(g, 0));
		cell(g, 2, 1).performLongClick();
		assertEquals(Arrays.asList("select 0,0", "long 2,1"), Caller.events);
		assertEquals(0xFF0000FF, color(g, 2));

		// After creation, an insert also adds the row's views. The selection moves with its row
		// from 2 to 3. The other rows are colored by position, even rows 0xFF444444 and odd rows
		// 0xFF000000, except row 0, which keeps its own color.
		g.InsertRow(1, new String[] { "Z", "z" });
		assertEquals(Arrays.asList("A", "a", "Z", "z", "B", "b", "C", "c"), texts(rows(g.getObject())));
		assertEquals(3, g.getRowSelected());
		assertEquals(0xFFFF0000, color(g, 0));
		assertEquals(0xFF000000, color(g, 1));
		assertEquals(0xFF444444, color(g, 2));
		assertEquals(0xFF0000FF, color(g, 3));

		// Deleting row 0 also drops its own color. The remaining rows are recolored by their new
		// positions, so Z is now even and gray, and the selection follows C to 2.
		g.DeleteRow(0);
		assertEquals(Arrays.asList("Z", "z", "B", "b", "C", "c"), texts(rows(g.getObject())));
		assertEquals(2, g.getRowSelected());
		assertEquals(0xFF444444, color(g, 0));
		assertEquals(0xFF000000, color(g, 1));
		assertEquals(0xFF0000FF, color(g, 2));
		// Deleting the selected row leaves no selection, which reads as -1.
		g.DeleteRow(2);
		assertEquals(-1, g.getRowSelected());
	}

	@Test
	public void gridHiddenColumnsAndMultiselect() {
		xnGrid g = grid(callerBA(), "A,a", "B,b", "C,c");
		// Width 0 hides the Id column. The header shows X for the check box column, then Code and
		// Name.
		g.InsertCol(0, col("Id", "ID", 0));
		g.setMultiselect(true);
		g.GridCreate();
		assertEquals(Arrays.asList("X", "Code", "Name", "", "A", "a", "", "B", "b", "", "C", "c"),
				texts(g.getObject()));

		// Column indexes count the hidden column, so 2 is Name and 0 is Id. The Id value is still
		// kept and can be read by field name.
		g.SetValue(1, 2, "bb");
		g.SetValue(1, 0, "7");
		assertEquals(Arrays.asList("", "B", "bb"), texts(rows(g.getObject()).getChildAt(1)));
		assertEquals("7", g.GetValue2(1, "ID"));

		((CheckBox) cell(g, 0, 0)).setChecked(true);
		((CheckBox) cell(g, 2, 0)).setChecked(true);
		assertArrayEquals(new int[] { 0, 2 }, g.getRowsSelected());
		// Child 2 is the Name cell after the check box. The event reports column 1, and in
		// multiselect mode the row keeps its odd-row color rather than the selection color.
		cell(g, 1, 2).performClick();
		assertEquals(Arrays.asList("select 1,1"), Caller.events);
		assertEquals("bb", _picked);
		assertEquals(0xFF000000, color(g, 1));
	}

	private static String text(xnEditDate d) {
		return d.getObject().getText().toString();
	}

	private static void pickerOk(xnEditDate d, int year, int month, int day) {
		d.getObject().performClick();
		DatePickerDialog dpd = (DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
		// The month is zero-based here, as in Calendar.
		dpd.getDatePicker().updateDate(year, month, day);
		dpd.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void editDatePickerAndChangeEvent() {
		BA ba = callerBA();
		Caller._date = new xnEditDate();
		Caller._date.Initialize(ba, "date");
		PanelWrapper panel = new PanelWrapper();
		panel.Initialize(ba, "");
		main.mostCurrent._activity.AddView(panel.getObject(), 0, 0, 400, 300);
		panel.AddView(Caller._date.getObject(), 0, 0, 200, 50);
		// An edit with no date shows "..." and throws "null date" when read as a long.
		assertEquals("...", text(Caller._date));
		try {
			Caller._date.getDateAsLong();
			fail();
		} catch (RuntimeException e) {
			assertEquals("null date", e.getMessage());
		}

		// DateSet takes a one-based month, so 3 is March, and shows dd.MM.yyyy. It raises no
		// change event, since the log holds only the picker's entry.
		Caller._date.DateSet(2024, 3, 5);
		assertEquals("05.03.2024", text(Caller._date));
		pickerOk(Caller._date, 2024, Calendar.FEBRUARY, 29);
		assertEquals("29.02.2024", text(Caller._date));
		assertEquals(Arrays.asList("change 20240229"), Caller.events);

		xnEditDate other = new xnEditDate();
		other.Initialize(ba, "other");
		panel.AddView(other.getObject(), 0, 60, 200, 50);
		pickerOk(other, 2023, Calendar.DECEMBER, 31);
		assertEquals("20231231", other.getDateAsSql());
		// The second edit is named other, which has no sub in Caller, so its pick adds nothing to
		// the log.
		assertEquals(1, Caller.events.size());
	}

	@Test
	public void editDateSqlAndLongForms() {
		xnEditDate d = new xnEditDate();
		d.Initialize(startMain().activityBA, "date");
		assertTrue(d.SetDateAsSql("20240229"));
		// An impossible day, seven digits and letters are all refused, and the date stays
		// 29.02.2024.
		for (String bad : new String[] { "20230230", "2023023", "abcdefgh" })
			assertFalse(bad, d.SetDateAsSql(bad));
		assertEquals("29.02.2024", text(d));
		assertEquals("20240229", d.getDateAsSql());

		d.SetDateAsLong(new GregorianCalendar(2024, Calendar.FEBRUARY, 29, 13, 45, 10).getTimeInMillis());
		// The time of day is dropped: the value read back is midnight of that day in the default
		// time zone that GregorianCalendar uses.
		assertEquals(new GregorianCalendar(2024, Calendar.FEBRUARY, 29).getTimeInMillis(), d.getDateAsLong());
	}

	@Test
	public void utilsPadSoundexAndEncode() throws Exception {
		xnUtils u = new xnUtils();
		// enpad adds trailing spaces to short text and leaves an eight-character text unchanged;
		// depad strips the spaces again.
		assertEquals("àb     ", u.xn_enpad("àb"));
		assertEquals("12345678", u.xn_enpad("12345678"));
		assertEquals("àb", u.xn_depad("àb     "));
		String s = "a.b/c_d é-1";
		// Every soundex form uppercases and drops the space, the dash and é. Form 1 drops all
		// punctuation, 2 keeps / and _, 3 keeps the dot, / and _, and 4 keeps only the dot.
		assertEquals("ABCD1", u.xn_soundex_1(s));
		assertEquals("AB/C_D1", u.xn_soundex_2(s));
		assertEquals("A.B/C_D1", u.xn_soundex_3(s));
		assertEquals("A.BCD1", u.xn_soundex_4(s));
		// Six bytes make eight Base64 characters with no padding, and the last group encodes to
		// the standard alphabet's / character.
		assertEquals("aGVsbG8/", u.Encode64("hello?".getBytes("UTF-8")));
	}

	@Test
	public void valueHoldersKeepUnsetApartFromZero() throws Exception {
		xnObjInteger i = new xnObjInteger();
		xnObjFloat f = new xnObjFloat();
		xnObjString s = new xnObjString();
		i.setValue(0);
		f.setValue(0f);
		s.setValue("");
		assertEquals(0, i.getValue());
		assertEquals(0f, f.getValue(), 0);
		assertEquals("", s.getValue());
		assertFalse(i.IsNull() || f.IsNull() || s.IsNull());
		i.Clear();
		f.Clear();
		s.Clear();
		assertTrue(i.IsNull() && f.IsNull() && s.IsNull());
		// After Clear, each getter throws an Exception with the message "Value is null!" instead
		// of returning a default.
		for (ThrowingRead r : new ThrowingRead[] { i::getValue, f::getValue, s::getValue })
			try {
				r.read();
				fail();
			} catch (Exception e) {
				assertEquals("Value is null!", e.getMessage());
			}
	}

	/**
	 * Lets the three getters, which throw checked exceptions and return an int, a float and a
	 * String, be tried in one loop as method references.
	 */
	interface ThrowingRead {
		Object read() throws Exception;
	}
}
