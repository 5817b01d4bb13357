/*
 * Shows a table of strings as an Android view for B4A, keeping the cells in a String[][] with one
 * xnProp per row and column descriptors in a List of xnGridCol. Edit methods change the arrays
 * first. After GridCreate has built the views, they also apply the change to the matching TableRow
 * in row_layout and repaint the rows whose odd/even parity moved. Columns can only be added or
 * removed while no views exist, and DeleteRows clears the views, so GridCreate must run again to
 * show the grid. Tapping a cell moves the row highlight, records the row and column, and raises
 * the event_name "_select" or "_long_select" event.
 */
package it.norvatro.xnObjects;

import android.database.Cursor;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The wrapped view is the vertical LinearLayout obj; GridCreate2 hangs the scroll views, the
 * header and the rows beneath it.
 */
@BA.ShortName("xnGrid")
@BA.ActivityObject
@BA.Version(1.50f)

public class xnGrid extends ViewWrapper<View>
{
	//ATTRIBUTE
	private List columns = new List();
	/**
	 * Prefix for raised events; "_select" or "_long_select" is appended when a cell is tapped.
	 */
	private String event_name;
	/**
	 * Root view passed to setObject; GridCreate2 removes all its children and rebuilds them.
	 */
	private LinearLayout obj;
	private boolean scroll_horizontal;
	private boolean scroll_vertical;
	/**
	 * True from GridCreate2 until GridClear; while true, data edits are also applied to the views,
	 * and column inserts and deletes are refused.
	 */
	private boolean grid_created = false;
	/**
	 * When true, each row starts with a CheckBox cell, which shifts every view child index in a
	 * row by one, and taps no longer highlight a row.
	 */
	private boolean multiselect;
	private int row_height;
	private int row_odd_color;
	private int row_even_color;
	private Float row_text_size;
	private int row_text_color;
	/**
	 * -1 means no selection; it is shifted when rows are inserted or deleted while the views
	 * exist, so it keeps pointing at the same row.
	 */
	private int selected_row;
	private int selected_odd_color;
	private int selected_even_color;
	
	/**
	 * Index among the row's text cells, so it skips columns of width 0 and can differ from the
	 * data column index.
	 */
	private int selected_col;
	private int header_height;
	private int header_color;
	private Float header_text_size;
	private int header_text_color;
		
	/**
	 * Rows by columns; the row count is data.length, and each row has one entry per element of
	 * columns.
	 */
	private String[][] data;
	/**
	 * Parallel to data: one entry per row, moved together with its row on insert and delete.
	 */
	private xnProp[] props;

	private HorizontalScrollView hsv;
	private ScrollView vsv;
	private LinearLayout pnl;
	/**
	 * Holds one TableRow per data row in the same order, so a child index equals a row index.
	 */
	private TableLayout row_layout;
	private LinearLayout header_layout;
	
	@Override
	@BA.Hide
	public void innerInitialize (BA ba, String eventName, boolean keepOldObject) 
	{
		// Defaults are applied only to a fresh object; a kept object retains its state and views.
		if (!keepOldObject) {
			obj = new LinearLayout(ba.context);
			obj.setOrientation( LinearLayout.VERTICAL ); 
			setObject(obj);
			
			scroll_horizontal = true;
			scroll_vertical = true;
			multiselect = false;
			event_name = eventName;
			selected_row = -1;
			selected_col = -1;
			// Heights and column widths are passed straight to addView as layout sizes.
			row_height = 30;
			header_height = 30;
			header_text_size = (float) 15;
			row_text_size = (float) 15;
			header_color = 0xFF888888;
			row_odd_color = 0xFF444444;
			row_even_color = 0xFF000000;
			row_text_color = 0xFFFFFFFF;
			header_text_color = 0xFFFFFFFF;
			selected_odd_color = 0xFF0000FF;
			selected_even_color = 0xFF0000FF;
			columns.Initialize();
			
			data = new String[0][0];
			props = new xnProp[0];
		}
		// obj was already set with setObject, so the base class is told to keep it.
		super.innerInitialize(ba, eventName, true);
	}

	/**
	 * Adds the checkbox cell (row_height wide) when multiselect is on; e.g. widths 100, 0 and 50
	 * with multiselect and row_height 30 give 180.
	 */
	public int getColsWidth() {
		int w = 0;
		if (multiselect) {
			w = row_height;
		}
		
		for (int c = 0; c < getColCount(); c++) {
			xnGridCol gc = (xnGridCol)columns.Get(c);
			w += gc.getWidth();
		}
		
		return w;
	}
	
	public int getRowCount() {
		return data.length;
	}

	public int getColCount() {
		return columns.getSize();
	}
	
	/**
	 * Returns null for an out-of-range row.
	 */
	public xnProp GetProp(int Row) {
		if (Row > -1 && Row < getRowCount()) {
			return props[Row];
		}
		else {
			return null;
		}
	}
	
	/**
	 * Only stores the colour; it becomes visible when the row is next repainted, because
	 * ItemsSetColor prefers it over the odd/even colour.
	 */
	public void SetPropColor(int Row, int Value) {
		if (Row > -1 && Row < getRowCount()) {
			props[Row].Color.setValue(Value);
		}
	}
	
	/**
	 * Field matches by reference or by equals, so a null Field matches a column with a null field;
	 * all columns are scanned and the last match wins, or -1 is returned if none matches.
	 */
	private int GetCol(String Field) {
		int n = -1;
		
		for (int c = 0; c < getColCount(); c++) {			
			xnGridCol gc = (xnGridCol)columns.Get(c);
			if (gc.getField() == Field || (gc.getField() != null && gc.getField().equals(Field))) {
				n = c;
			}			
		}
		
		return n;
	}
	
	/**
	 * No bounds check, so an out-of-range index throws ArrayIndexOutOfBoundsException.
	 */
	public String GetValue(int Row, int Col) {
		return data[Row][Col];
	}

	public String GetValueSafe(int Row, int Col) {
		if (Row > -1 && Row < getRowCount() && Col > -1 && Col < getColCount() ) {
			return GetValue(Row, Col);
		}
		else {
			return null;
		}
	}
	
	/**
	 * An unknown field gives column -1 and the array access throws; GetValueSafe2 returns null
	 * instead.
	 */
	public String GetValue2(int Row, String Field) {
		return GetValue(Row, GetCol(Field));
	}

	public String GetValueSafe2(int Row, String Field) {
		return GetValueSafe(Row, GetCol(Field));
	}

	public void SetValue(int Row, int Col, String Value) {
		data[Row][Col] = Value;
		
		if (grid_created) {
			View vv = row_layout.getChildAt(Row);
			if (vv instanceof TableRow) {
				TableRow tr = (TableRow)vv;
				// Views exist only for columns wider than 0, so the cell's child index counts the
				// visible columns before Col. E.g. widths 80, 0, 60, Col 2 and multiselect give n
				// = 1 + 1 = 2.
				int n = 0;
				for (int c = 0; c < Col; c++) {
					xnGridCol gc = (xnGridCol)columns.Get(c);
					if (gc.getWidth() > 0) {
						n++;
					}
				}
				if (multiselect) { //Perche' "col 0" e' la checkbox
					n++;
				}
				View cc = tr.getChildAt(n);
				// A hidden target column has no TextView, so only data changes.
				if (cc instanceof TextView && ((xnGridCol)columns.Get(Col)).getWidth() > 0) {
					TextView tv = (TextView)cc;
					tv.setText(Value);
				}
			}
		}
	}	
	public void SetValueSafe(int Row, int Col, String Value) {
		if (Row > -1 && Row < getRowCount() && Col > -1 && Col < getColCount() ) {
			SetValue(Row, Col, Value);
		}
	}
	
	public void SetValue2(int Row, String Field, String Value) {
		SetValue(Row, GetCol(Field), Value);
	}
	public void SetValueSafe2(int Row, String Field, String Value) {
		SetValueSafe(Row, GetCol(Field), Value);
	}
	
	
	/**
	 * Same matching rule as GetCol, but it stops at the first match.
	 */
	private int GetField(String Field) {
		int n = -1;
		for (int i = 0; i < getColCount(); i++) {
			xnGridCol x = (xnGridCol)columns.Get(i);
			if (x.getField() == Field || (x.getField() != null && x.getField().equals(Field))) {
				n = i;
				break;
			}
		}
		return n;
	}
	
	/**
	 * Copies into an array one column narrower, skipping Col.
	 */
	private boolean TableDeleteCol(int Col) {
		if (Col > -1 && Col < getColCount() ) {
			String[][] temp = new String[getRowCount()][getColCount() - 1];
			for (int r = 0; r < getRowCount(); r++){
				for (int c = 0; c < getColCount(); c++){
					if (c < Col) {
						temp[r][c] = data[r][c];
					}
					if (c > Col) {
						temp[r][c-1] = data[r][c];
					}
				}
			}
			data = temp;
			return true;
		}
		else {
			return true;
		}
	}	
	
	/**
	 * Returns false, changing nothing, when the views exist; an out-of-range Col changes nothing
	 * but returns true.
	 */
	public boolean DeleteCol(int Col) {
		boolean ret;
		
		if (grid_created) {
			ret = false;
		}
		else {
			if (Col > -1 && Col < getColCount() ) {			
				// Must run before RemoveAt, because TableDeleteCol sizes its array from
				// getColCount() - 1.
				TableDeleteCol(Col);
				columns.RemoveAt(Col);
			}
			ret = true;
		}
		return ret;
	}
	
	/**
	 * Rows after Row move up by one in both data and props, so they stay parallel.
	 */
	private boolean TableDeleteRow(int Row) {
		if (Row > -1 && Row < getRowCount() ) {
			String[][] temp = new String[getRowCount()-1][getColCount()];
			xnProp[] ptemp = new xnProp[getRowCount()-1];
			for (int r = 0; r < getRowCount(); r++){
				for (int c = 0; c < getColCount(); c++){
					if (r < Row) {
						temp[r][c] = data[r][c];
					}
					if (r > Row) {
						temp[r-1][c] = data[r][c];
					}
				}
				if (r < Row) {
					ptemp[r] = props[r];
				}
				if (r > Row) {
					ptemp[r-1] = props[r];
				}
			}
			data = temp;
			props = ptemp;
			return true;
		}
		else {
			return true;
		}
	}	
	
	/**
	 * After the view row is removed, the selection index follows its row, and deleting the selected
	 * row clears the selection. All rows from Row down are repainted because their odd/even parity
	 * has flipped.
	 */
	public boolean DeleteRow(int Row) {
		if (Row > -1 && Row < getRowCount() ) {
			TableDeleteRow(Row);

			if (grid_created) {
				RowDelete(Row);
				
				if(selected_row > Row) {
					selected_row--;
				}
				else if (selected_row == Row) {
					selected_row = -1;
				}
				
				// Parity changes from Row down; getRowCount() is one past the last index, and
				// RowsSetColor never goes past the existing row views.
				RowsSetColor(Row, getRowCount(), true, true);
			}
		}

		return true;
	}
	
	/**
	 * Clamps Col to 0..getColCount() and opens a null cell at Col in every row; e.g. 2 columns and
	 * Col 5 put the new cell at index 2. Column itself is stored by InsertCol afterwards.
	 */
	private boolean TableInsertCol(int Col, xnGridCol Column) {
		if (Col <= -1) {
			Col = 0;
		}
		if (Col >= getColCount()) {
			Col = getColCount();
		}
		
			
		String[][] temp = new String[getRowCount()][getColCount() + 1];
		for (int r = 0; r < getRowCount(); r++){
			for (int c = 0; c < getColCount(); c++){
				if (c < Col) {
					temp[r][c] = data[r][c];
				}
				if (c >= Col) {
					temp[r][c+1] = data[r][c];
				}
			}
		}
		data = temp;
		return true;
	}	
	
	public boolean InsertCol(int Col, xnGridCol Column) {
		boolean ret; 
		if (grid_created) {
			ret = false;
		}
		else {
			// The clamping repeats TableInsertCol's, so the column list gets the same index as data.
			if (Col <= -1) {
				Col = 0;
			}
			if (Col >= getColCount()) {
				Col = getColCount();
			}
			// Data is widened before the list grows, because TableInsertCol sizes its array from
			// the current getColCount().
			TableInsertCol(Col, Column);			
			columns.InsertAt(Col, Column);
			ret = true;
		}
		return ret;
	}
	
	/**
	 * Accepts Values only when its length equals the column count. The elements are copied into
	 * the new row, and the row gets a fresh xnProp.
	 */
	private boolean TableInsertRow(int Row, String[] Values) {
		if (Row <= -1) {
			Row = 0;
		}
		if (Row >= getRowCount()) {
			Row = getRowCount();
		}

		if (getColCount() == Values.length) {
			String[][] temp = new String[getRowCount() + 1][getColCount()];
			xnProp[] ptemp = new xnProp[getRowCount() + 1];
			// With no rows there is nothing to copy; only the new row is filled below.
			if (getRowCount() > 0) {
				for (int r = 0; r < getRowCount(); r++){
					for (int c = 0; c < getColCount(); c++){
						if (r < Row) {
							temp[r][c] = data[r][c];
						}
						if (r >= Row) {
							temp[r+1][c] = data[r][c];
						}
					}
					if (r < Row) {
						ptemp[r] = props[r];
					}
					if (r >= Row) {
						ptemp[r+1] = props[r];
					}
				}
			}

			for (int c = 0; c < getColCount(); c++) {
				temp[Row][c] = Values[c];
			}
			ptemp[Row] = new xnProp();
			
			data = temp;
			props = ptemp;
			return true;
		}
		else {
			return false;
		}
	}	
	
	public boolean InsertRow(int Row, String[] Values) {
		boolean ret; 
		// Clamped the same way as in TableInsertRow, so the view row and the selection shift use
		// the same index as data.
		if (Row <= -1) {
			Row = 0;
		}
		if (Row >= getRowCount()) {
			Row = getRowCount();
		}
		
		if (getColCount() == Values.length) {
			TableInsertRow(Row, Values);

			if (grid_created) {
				// Runs after the arrays are updated, because RowCreate reads the new row's values
				// and props.
				RowCreate(Row);
				// A selection at or after Row moves down; e.g. selected 3 and an insert at 2 give
				// 4.
				if(selected_row >= Row) {
					selected_row++;
				}
				

				RowsSetColor(Row, getRowCount(), true, true);
			}
			
			ret = true;
		}
		else {
			ret = false;
		}
		
		return ret;
	}

	public boolean AppendRow(String[] Values) {
		return InsertRow(getRowCount(), Values);
	}

	public boolean AppendCol(xnGridCol Column) {
		return InsertCol(getColCount(), Column);
	}
	
	private boolean TableDeleteRows() {
		// Keeps the column count as the width, so later inserts still match.
		data = new String[0][getColCount()];
		props = new xnProp[0];
		
		return true;
	}	
	public boolean DeleteRows() {
		// GridClear sets grid_created to false and empties row_layout but leaves the header in
		// place; later inserts change only data until GridCreate runs again.
		TableDeleteRows();
		GridClear();
		selected_row = -1;
		
		return true;
	}	
	
	/**
	 * Columns missing from the map get "", and present values are converted with toString, so the
	 * result always matches the column count that InsertRow requires.
	 */
	private String[] ArrayFromMap(Map map) {
		String[] dati = new String[getColCount()];
		for (int c = 0; c < getColCount(); c++) {
			xnGridCol x = (xnGridCol)columns.Get(c);
			if (map.ContainsKey(x.getField())) {
				dati[c] = map.Get(x.getField()).toString();
			}
			else {
				dati[c] = "";
			}
		}
		return dati;
	}

	/**
	 * Reads the cursor's current record; a field with no column in the cursor gets "".
	 */
	private String[] ArrayFromCursor(Cursor Cursor) {
		String[] dati = new String[getColCount()];
		for (int c = 0; c < getColCount(); c++) {
			xnGridCol x = (xnGridCol)columns.Get(c);
			int n = Cursor.getColumnIndex(x.getField());
			if (n >= 0) {
				dati[c] = Cursor.getString(n);
			}
			else {
				dati[c] = "";
			}
		}
		return dati;
	}
	public boolean MapInsertRow(int Row, Map map) {
		return InsertRow(Row, ArrayFromMap(map));
	}
	public boolean MapAppendRow(Map map) {
		return AppendRow(ArrayFromMap(map));
	}
	
	public boolean CursorInsertRow(int Row, Cursor Cursor) {
		return InsertRow(Row, ArrayFromCursor(Cursor));
	}
	public boolean CursorAppendRow(Cursor Cursor) {
		return AppendRow(ArrayFromCursor(Cursor));
	}
	
	/**
	 * Rewinds to the first record and inserts each record at Row, Row+1, and so on, keeping cursor
	 * order; e.g. Row 2 with 3 records fills rows 2 to 4. Returns the number of records read.
	 */
	public int CursorInsert(int Row, Cursor Cursor) {
		int i = 0;
		Cursor.moveToFirst();
	    while(!Cursor.isAfterLast()) {
			CursorInsertRow(Row+i, Cursor);
	        i++;
	        Cursor.moveToNext();
	    }
		return i;
	}
	public int CursorAppend(Cursor Cursor) {
		return CursorInsert(getRowCount(), Cursor);
	}

	/**
	 * dati is reused for every record. This works because InsertRow copies its elements. A
	 * JSONException from parsing or from an element that is not an object returns 0, and any
	 * records already inserted stay in place.
	 */
	public int JsonInsert(int Row, String Json) {
		try {
		    
			String[] dati = new String[getColCount()];
		    JSONArray records = new JSONArray(Json);
		    JSONObject record;
		    
		    int i = 0;
		    for (i = 0; i < records.length(); i++) {
		    	record = records.getJSONObject(i);
				for (int c = 0; c < getColCount(); c++) {
					xnGridCol gc = (xnGridCol)columns.Get(c);
					if (record.has(gc.getField())) {
						// getString converts non-string JSON values to their text form.
						dati[c] = record.getString(gc.getField());
					}
					else {
						dati[c] = "";
					}
				}
				InsertRow(Row+i, dati);
		    }
			return i;
		}
		catch (JSONException e) {
			return 0;
		}
	}
	
	public int JsonAppend(String Json) {
		return JsonInsert(getRowCount(), Json);
	}	
	
	private void RowCreate(int Row){
		boolean append = false; 
		
		int r = Row;
		// An index past the end, or negative, appends the row at the end instead of inserting it.
		if (r > row_layout.getChildCount()) {
			r = row_layout.getChildCount();
			append = true;
		}
		if (r < 0) {
			r = row_layout.getChildCount();
			append = true;
		}
		TableRow tr = new TableRow(ba.context);	
		tr.setGravity(Gravity.LEFT);
		
		if (multiselect) {
			CheckBox cb = new CheckBox(ba.context);
			cb.setGravity(Gravity.CENTER);
			tr.addView(cb, row_height, row_height);
		}	
		
		for (int c = 0; c < getColCount(); c++) {
			xnGridCol gc = (xnGridCol)columns.Get(c);
			
			if (gc.getWidth() > 0) {
				TextView t = new TextView(ba.context);
				// The value is found by the column's field through GetField, so with duplicate
				// fields the first such column's value is shown.
				String v = GetValueSafe(r, GetField(gc.getField()));
				t.setText(v);
				t.setGravity(gc.getGravity());
				t.setTextSize(row_text_size);
				t.setTextColor(row_text_color);

				// Every cell shares the two listeners, which find their row from the cell's parent
				// TableRow.
				t.setOnClickListener(click_listener);
				t.setOnLongClickListener(long_click_listener);
				
				
				tr.addView(t, gc.getWidth(), row_height);
			}
		}
		// The row is coloured before it is added, using index r, so the parity matches its final
		// position.
		RowSetColor(tr, r);
	
		if (append) {
			row_layout.addView(tr);	
		}
		else {
			row_layout.addView(tr, r);
		}
	}
	private void RowDelete(int Row){
		row_layout.removeViewAt(Row);
	}
	public void GridClear() {
		grid_created = false;
		if (row_layout != null) {
			row_layout.removeAllViews();
		}
	}
	
	public void GridCreate() {
		GridCreate2(true, true);
	}
	public void GridCreate2(boolean ScrollHorizontal, boolean ScrollVertical) {
		// Set before the rows are built, so that later edits update the views.
		grid_created = true;
		obj.removeAllViews();
		
		scroll_horizontal = ScrollHorizontal;
		scroll_vertical = ScrollVertical;
		
		// The scroll containers take the wrapper's current size.
		int w = super.getWidth();
		int h = super.getHeight();

		if (scroll_horizontal) {
			hsv = new HorizontalScrollView(ba.context);
			obj.addView(hsv, w, h);

			pnl = new LinearLayout(ba.context);
			pnl.setOrientation( LinearLayout.VERTICAL ); 
			hsv.addView(pnl, w, h);
		}
		
		// w is reused as the total content width, the same sum getColsWidth returns, for sizing
		// the vertical scroller.
		if (multiselect) {
			w = row_height;
		}
		else {
			w = 0;
		}
		
		for (int c = 0; c < getColCount(); c++) {
			xnGridCol gc = (xnGridCol)columns.Get(c);
			w += gc.getWidth();
		}
	
			header_layout = new LinearLayout(ba.context);
			header_layout.setOrientation( LinearLayout.HORIZONTAL ); 
			header_layout.setGravity(Gravity.LEFT);

			if (multiselect) {
				TextView tv = new TextView(ba.context);
				tv.setText("X");
				tv.setGravity(Gravity.CENTER_VERTICAL);
				tv.setTextSize(header_text_size);
				tv.setBackgroundColor(header_color);
				tv.setTextColor(header_color);
				header_layout.addView(tv, row_height, header_height);
			}
			for (int c = 0; c < getColCount(); c++) {
				xnGridCol gc = (xnGridCol)columns.Get(c);
				
				if (gc.getWidth() > 0) {
					TextView tv = new TextView(ba.context);
					tv.setText(gc.getCaption());
					tv.setGravity(gc.getGravity());
					tv.setTextSize(header_text_size);
					tv.setTextColor(header_text_color);
					tv.setBackgroundColor(header_color);
					header_layout.addView(tv, gc.getWidth(), header_height);
				}
			}
			
			// With horizontal scrolling the header sits inside pnl, so it scrolls sideways
			// together with the rows.
			if (scroll_horizontal) {
				pnl.addView(header_layout);
			}
			else {
				obj.addView(header_layout);
			}

		if (scroll_vertical) {
			vsv = new ScrollView(ba.context);
			
			if (scroll_horizontal) {
				// The row area gets the height left below the header.
				pnl.addView(vsv, w, h - header_height);
			}
			else {
				obj.addView(vsv, w, h - header_height);
			}
		}
		
		row_layout = new TableLayout(ba.context);
		row_layout.setGravity(Gravity.TOP);
		// The rows are built before row_layout is attached; each index equals the child count at
		// that moment, so the rows are appended in order.
		for (int r = 0; r < getRowCount(); r++) {
			RowCreate(r);
		}
		
		if (scroll_vertical) {
			vsv.addView(row_layout);
		}
		else {
			if (scroll_horizontal) {
				pnl.addView(row_layout);
			}
			else {
				obj.addView(row_layout);
			}
		}
	}

	/**
	 * Index 0, 2 and so on use row_odd_color, so the first row counts as odd; e.g. row 0 uses
	 * row_odd_color and row 1 uses row_even_color.
	 */
	private int ColorStandard(int Row) {
		if (Row % 2 == 0) {
			return row_odd_color;
		}
		else {
			return row_even_color;
		}
	}
	
	private int ColorSelected(int Row) {
		if (Row % 2 == 0) {
			return selected_odd_color;
		}
		else {
			return selected_even_color;
		}
	}
	
	/**
	 * A colour set in the row's xnProp overrides the computed one; an exception while reading it
	 * is ignored, and the background stays as it was.
	 */
	private void ItemsSetColor(TableRow tr, int Row, int Color) {
		if (props[Row].Color.IsNull()) {
			tr.setBackgroundColor(Color);
		}
		else {
			try {
				tr.setBackgroundColor(props[Row].Color.getValue());
			}
			catch (Exception e) {}
		}
	}

	private void RowSetColorBase(int Row, int Color){
		// getChildAt returns null for an out-of-range index such as -1, so nothing is painted when
		// no row is selected.
		View vv = row_layout.getChildAt(Row);
		if (vv instanceof TableRow) {
			ItemsSetColor((TableRow) vv, Row, Color);
		}
	}	
	
	private void RowSetColorSelect(int Row) {
		RowSetColorBase(Row, ColorSelected(Row));
	}
	private void RowSetColorStandard(int Row){
		RowSetColorBase(Row, ColorStandard(Row));
	}
	
	/**
	 * In multiselect mode the selection highlight is never used; the checkboxes show the choice.
	 */
	public void RowSetColor(TableRow tr, int Row) {
		if (multiselect) {
			ItemsSetColor(tr, Row, ColorStandard(Row));
		}
		else {
			if (Row == selected_row) {
				ItemsSetColor(tr, Row, ColorSelected(Row));
			}
			else {
				ItemsSetColor(tr, Row, ColorStandard(Row));
			}
		}
	}
	
	/**
	 * Repaints only rows whose parity is enabled and whose index lies from From_Row to To_Row,
	 * both ends included.
	 */
	public void RowsSetColor(int From_Row, int To_Row, boolean paint_odd, boolean paint_even) {
		for (int r = 0; r < row_layout.getChildCount(); r++) {
			boolean p = false;
			if ((r % 2 == 0) && paint_odd) {
				p = true;
			}
			if ((r % 2 == 1) && paint_even) {
				p = true;
			}
			
			if (p) {
				View vv = row_layout.getChildAt(r);
				if (vv instanceof TableRow) {
					TableRow tr = (TableRow)vv;
					if (r >= From_Row && r <= To_Row) {
						RowSetColor(tr, r);
					}
				}
			}
		}
	}
	
	/**
	 * Applies the current header colours to existing header cells; before GridCreate it does
	 * nothing.
	 */
	public void HeaderSetColor() {
		if (grid_created) {
			for (int r = 0; r < header_layout.getChildCount(); r++) {
				View vv = header_layout.getChildAt(r);
				if (vv instanceof TextView) {
					TextView tv = (TextView)vv;
					tv.setBackgroundColor(header_color);
					tv.setTextColor(header_text_color);
				}
			}
		}
	}
	
	
	public int getHeaderHeight() {
		return header_height;
	}

	/**
	 * Size and colour setters only store the value; new rows use it, and existing views change on
	 * GridCreate, on HeaderSetColor for header colours, or on RowsSetColor for row colours.
	 */
	public void setHeaderHeight(int HeaderHeight) {
		header_height = HeaderHeight;
	}
	
	public int getHeaderColor() {
		return header_color;
	}

	public void setHeaderColor(int HeaderColor) {
		header_color = HeaderColor;
	}

	public Float getHeaderTextSize() {
		return header_text_size;
	}

	public void setHeaderTextSize(Float HeaderTextSize) {
		header_text_size = HeaderTextSize;
	}

	public int getHeaderTextColor() {
		return header_text_color;
	}

	public void setHeaderTextColor(int HeaderTextColor) {
		header_text_color = HeaderTextColor;
	}
	
	public int getRowHeight() {
		return row_height;
	}

	public void setRowHeight(int RowHeight) {
		row_height = RowHeight;
	}
	
	public int getRowOddColor() {
		return row_odd_color;
	}

	public void setRowOddColor(int RowOddColor) {
		row_odd_color = RowOddColor;
	}

	public int getRowEvenColor() {
		return row_even_color;
	}

	public void setRowEvenColor(int RowEvenColor) {
		row_even_color = RowEvenColor;
	}
	
	public Float getRowTextSize() {
		return row_text_size;
	}

	public void setRowTextSize(Float RowTextSize) {
		row_text_size = RowTextSize;
	}
	
	public int getRowTextColor() {
		return row_text_color;
	}

	public void setRowTextColor(int RowTextColor) {
		row_text_color = RowTextColor;
	}

	public int getRowSelected() {
		return selected_row;
	}
	
	/**
	 * Collects the indexes of the rows with a checked box, in row order, growing the array by one
	 * per hit; it is empty when multiselect is off.
	 */
	public int[] getRowsSelected() {
		int[] rr = new int[0];
		
		if (multiselect) {
			for (int r = 0; r < row_layout.getChildCount(); r++){
				View vr = row_layout.getChildAt(r);
				if (vr instanceof TableRow) {
					TableRow tr = (TableRow)vr;
					for (int c = 0; c < tr.getChildCount(); c++){
						View vc = tr.getChildAt(c);
						if (vc instanceof CheckBox) {
							CheckBox cb = (CheckBox)vc;
							if (cb.isChecked()) {
								int[] tt = new int[rr.length + 1];
								for (int i = 0; i < rr.length + 1; i++) {
									if (i < rr.length) {
										tt[i] = rr[i];
									}
									else {
										tt[i] = r;
									}
								}
								rr = tt;
							}
						}
					}
				}
			}
		}
		
		return rr;
	}
	
	public int getColSelected() {
		return selected_col;
	}

	public boolean IsMultiselect() {
		return multiselect;
	}

	/**
	 * Takes effect when rows are built, because RowCreate adds the checkbox cells and the click
	 * handlers read it.
	 */
	public void setMultiselect(boolean Multiselect) {
		multiselect = Multiselect;
	}		

	public boolean IsScrollHorizontal() {
		return scroll_horizontal;
	}
	
	public boolean IsScrollVertical() {
		return scroll_vertical;
	}
	
	public int getSelectedOddColor() {
		return selected_odd_color;
	}

	public void setSelectedOddColor(int SelectedOddColor) {
		this.selected_odd_color = SelectedOddColor;
	}

	public int getSelectedEvenColor() {
		return selected_even_color;
	}

	public void setSelectedEvenColor(int SelectedEvenColor) {
		this.selected_even_color = SelectedEvenColor;
	}
	
	/**
	 * Shared by every cell; the cell's parent TableRow gives the row.
	 */
	private View.OnClickListener click_listener = new View.OnClickListener() {		
		@Override
		public void onClick(View v) {
			int Row;
			TableRow tr;

			if (!multiselect) {
				// The old row is repainted before selected_row changes, so only one row stays
				// highlighted.
				RowSetColorStandard(selected_row);
			}
			
			Row = row_layout.indexOfChild((View) v.getParent());
			selected_row = Row;
			if (!multiselect) {
				RowSetColorSelect(Row);
			}
			
			tr = (TableRow)v.getParent();
			
			if (!multiselect) {
				selected_col = tr.indexOfChild(v);
			}
			else {
				// The leading checkbox is not counted, so the column index starts at 0 with the
				// first text cell.
				selected_col = tr.indexOfChild(v) - 1;
			}

			// The event is raised only if the B4A code defines the matching handler.
			if (ba.subExists(event_name + "_select")) {
				ba.raiseEvent(getObject(), event_name + "_select");
			}
			
		}
	};
	
	private View.OnLongClickListener long_click_listener = new View.OnLongClickListener() {
		
		@Override
		public boolean onLongClick(View v) {
			int Row;
			TableRow tr;

			if (!multiselect) {
				RowSetColorStandard(selected_row);
			}

			Row = row_layout.indexOfChild((View) v.getParent());
			selected_row = Row;

			if (!multiselect) {
				RowSetColorSelect(Row);
			}
			
			tr = (TableRow)v.getParent();
			
			if (!multiselect) {
				selected_col = tr.indexOfChild(v);
			}
			else {
				selected_col = tr.indexOfChild(v) - 1;
			}

			if (ba.subExists(event_name + "_long_select")) {
				ba.raiseEvent(getObject(), event_name + "_long_select");
			}

			// Returning true marks the long press as handled, so Android does not also deliver a
			// click for it.
			return true;
		}
	};

}
