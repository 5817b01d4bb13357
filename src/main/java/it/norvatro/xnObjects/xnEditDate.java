/*
 * Wraps an Android Button as a B4A date field that holds a GregorianCalendar plus a flag marking
 * the date as empty. Tapping the button opens a DatePickerDialog seeded from the held date. The
 * chosen date goes through DateSet, the label is refreshed, and a '<eventName>_change' sub is
 * raised if it exists. Dates can also be read or written as format_sql strings or epoch
 * milliseconds, and each mutator calls UpdateText so the label matches the state.
 */
package it.norvatro.xnObjects;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

@BA.ShortName("xnEditDate")
@BA.ActivityObject
public class xnEditDate extends ViewWrapper<Button>
{
	private Button obj;
	private String format_sql;
	private String format_display;
	private String event_name;
	private GregorianCalendar data;
	/**
	 * True means no date is held; the calendar fields are then not meaningful and the getters
	 * throw.
	 */
	private Boolean data_is_null;
	
	@BA.Hide @Override public void innerInitialize(BA ba1, String eventName, boolean keepOldObject) 
	{
		// When keepOldObject is true nothing is rebuilt and the existing Button stays. obj and
		// data must exist before DateClear, because it writes into data and UpdateText sets the
		// button text.
		if (!keepOldObject)
		{
			obj = new Button(ba1.context);
			format_sql = "yyyyMMdd";
			format_display = "dd.MM.yyyy";
			event_name = eventName;
			data = new GregorianCalendar();

			DateClear();

			obj.setOnClickListener(click_listener);
			setObject(obj);
		}
		
		super.innerInitialize(ba1, eventName, true);
	}
	
	public void DateSet(int year, int month, int day)
	{
		data.set(Calendar.YEAR, year);
		// Callers pass a 1-based month while Calendar.MONTH is 0-based, so 3 is stored as 2.
		data.set(Calendar.MONTH, month - 1);
		data.set(Calendar.DAY_OF_MONTH, day);
		DateClearHMS();
		data_is_null = false;
		UpdateText();
	}
	
	public void DateClear()
	{
		data.set(Calendar.YEAR, 0);
		data.set(Calendar.MONTH, 0);
		data.set(Calendar.DAY_OF_MONTH, 0);
		DateClearHMS();
		data_is_null = true;
		UpdateText();
	}
	
	private void DateClearHMS()
	{
		data.set(Calendar.MILLISECOND, 0);
		data.set(Calendar.SECOND, 0);
		data.set(Calendar.MINUTE, 0);
		data.set(Calendar.HOUR_OF_DAY, 0);
	}
	
	public Boolean DateIsNull()
	{
		return data_is_null;
	}

	private View.OnClickListener click_listener = new View.OnClickListener()
    {
		public void onClick(View v) 
		{
			int year = 0, month = 0, day = 0;
			// The stored Calendar month is already 0-based, which is what DatePickerDialog takes,
			// so no shift is applied.
			if (!data_is_null)
			{
				day = data.get(Calendar.DAY_OF_MONTH);
				month = data.get(Calendar.MONTH);
				year = data.get(Calendar.YEAR); 
			}
			DatePickerDialog dpd = new DatePickerDialog(ba.context, date_set_listener, year, month, day);
			dpd.show();
		}
    };

    private DatePickerDialog.OnDateSetListener date_set_listener = new DatePickerDialog.OnDateSetListener()
    {
		public void onDateSet(DatePicker view, int year, int month, int day) 
		{
			// The picker reports a 0-based month; adding 1 matches DateSet, which subtracts it
			// again.
			DateSet(year, month+1, day);
			UpdateText();
			if (ba.subExists(event_name + "_change"))
			{
				ba.raiseEvent(getObject(), event_name + "_change");
			}
		}
	};

	private void UpdateText()
	{
		if (data_is_null)
			obj.setText("...");
		else
		{
			DateFormat f = new SimpleDateFormat(format_display);
			obj.setText(f.format(data.getTime()));
		}
	}

    public String getDateAsSql()
    {
    	if (data_is_null) 
    		throw new RuntimeException("null date");
    	DateFormat f = new SimpleDateFormat(format_sql);
    	return f.format(data.getTime());
    }

    public void setDateAsSql(String Data)
    {
    	if (! SetDateAsSql(Data))
    		throw new RuntimeException("wrong date");
    }

    public boolean SetDateAsSql(String Data)
    {
    	if (Data.length() != 8) 
    		return false;
    	int year = -1, month = -1, day = -1;
    	try 
    	{
    		year = Integer.parseInt(Data.substring(0, 4));
    		month = Integer.parseInt(Data.substring(4, 6));
    		day = Integer.parseInt(Data.substring(6, 8));
    	}
    	catch (Exception e) 
    	{
    		year = -1;
    		month = -1;
    	}
    	
		// a lenient calendar normalizes invalid dates, so a round-trip mismatch means the input was invalid
		GregorianCalendar gc2 = new GregorianCalendar(year, month - 1, day);
		int year2 = gc2.get(Calendar.YEAR);
		int month2 = gc2.get(Calendar.MONTH);
		int day2 = gc2.get(Calendar.DAY_OF_MONTH);

    	// month2 is 0-based, hence the +1. A lenient calendar rolls day 30 of month 2 into month
    	// 3, so such input returns false and leaves the held date untouched.
    	if ((year != year2) || (month != month2 + 1) || (day != day2)) 
    		return false;
    	DateSet(year, month, day);
    	UpdateText();
    	return true;
    }
    
    public String getFormat_sql()
    {
    	return format_sql;
    }

    public void setFormat_sql(String FormatDateSql)
    {
    	format_sql = FormatDateSql;
    }

    public String getFormat_display()
    {
    	return format_display;
    }

    public void setFormat_display(String FormatDateDisplay)
    {
    	format_display = FormatDateDisplay;
    }

    public long getDateAsLong()
    {
    	if (data_is_null) 
    		throw new RuntimeException("null date");
    	// Zeroes the time of day on the held calendar itself before reading millis, so a value set
    	// through SetDateAsLong with a time part stays truncated to local midnight.
    	DateClearHMS();
    	return data.getTimeInMillis();
    }

    public void setDateAsLong(long Data)
    {
    	if (! SetDateAsLong(Data))
    		throw new RuntimeException("wrong date");
    }

    public boolean SetDateAsLong(long Data)
    {
    	// Keeps the full time of day from the millis; SetDateAsLong always returns true, so
    	// setDateAsLong never throws.
    	data.setTime(new Date(Data));
    	data_is_null = false;
    	UpdateText();
    	return true;
    }
}
