// Stand-in for B4A's SQL library over android.database.sqlite.
package anywheresoftware.b4a.sql;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import anywheresoftware.b4a.AbsObjectWrapper;

/**
 * Wraps an SQLiteDatabase whose statements and queries go straight to execSQL and rawQuery, and
 * CursorWrapper reads the returned rows' columns by name.
 */
public class SQL extends AbsObjectWrapper<SQLiteDatabase> {
	public void Initialize(String dir, String fileName, boolean createIfNecessary) {
		setObject(SQLiteDatabase.openDatabase(new java.io.File(dir, fileName).getPath(), null,
				createIfNecessary ? SQLiteDatabase.CREATE_IF_NECESSARY : SQLiteDatabase.OPEN_READWRITE));
	}

	public void ExecNonQuery(String statement) {
		getObject().execSQL(statement);
	}

	/** Runs the statement with its ? placeholders bound to the arguments. */
	public void ExecNonQuery2(String statement, anywheresoftware.b4a.objects.collections.List args) {
		getObject().execSQL(statement, args.getObject().toArray());
	}

	public Cursor ExecQuery(String query) {
		return getObject().rawQuery(query, null);
	}

	public Cursor ExecQuery2(String query, String[] args) {
		return getObject().rawQuery(query, args);
	}

	/** A query's rows; columns are found by their exact name. */
	public static class CursorWrapper extends AbsObjectWrapper<Cursor> {
		public String GetString(String column) {
			int i = getObject().getColumnIndexOrThrow(column);
			return getObject().isNull(i) ? null : getObject().getString(i);
		}

		public double GetDouble(String column) {
			return getObject().getDouble(getObject().getColumnIndexOrThrow(column));
		}

		public int getRowCount() {
			return getObject().getCount();
		}

		public void setPosition(int position) {
			getObject().moveToPosition(position);
		}

		public void Close() {
			getObject().close();
		}
	}
}
