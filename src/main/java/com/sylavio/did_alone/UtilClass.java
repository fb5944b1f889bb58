/*
 * Null-tolerant conversion helpers and small UI helpers. Every converter routes its input through
 * toStr, which trims it and turns null or a failing toString into "", so the other methods inherit
 * that leniency. The UI helpers depend on ConstClass._INFLATER and ConstClass._MAIN having been
 * assigned.
 */
package com.sylavio.did_alone;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class UtilClass {

	 /**
	  * Because toStr trims, whitespace-only input counts as null: "   " becomes "" and this
	  * returns true.
	  */
	 public static boolean isNull(Object o)
	    {         
	    	if (o == null) { return true; }
	    		    	
	    	return (toStr(o).equals("")); 
	    }
	
	 public static String toStr(Object obj)
	 {
		 String result = "";
		 
		 try
		 {
			 // A null obj throws here; the catch leaves result as "", so toStr(null) is "".
			 result = obj.toString().trim();
		 }
		 catch (Exception ex)
		 {}
		 
		 return result;
	 }
	 
	 public static boolean isEqual(Object obj1, Object obj2)
	 {
		 // Both sides are trimmed and compared without case, so isEqual(null, "") and isEqual("
		 // Ab", "aB") are both true.
		 return (toStr(obj1)).equalsIgnoreCase(toStr(obj2)); 
	 }
	 
	 public static int toInt(Object obj, int defVal)
	 {
		 int result = defVal;
		 
		 try
		 {
			 // The input is trimmed first, so " 42 " parses to 42, while "4.2", "" or null fall
			 // back to defVal.
			 result = Integer.parseInt(toStr(obj));
		 }
		 catch (Exception ex)
		 {}
		 
		 return result;
	 }
	 
	 public static long toLong(Object obj, long defVal)
	 {
		 long result = defVal;
		 
		 try
		 {
			 result = Long.parseLong(toStr(obj));
		 }
		 catch (Exception ex)
		 {}
		 
		 return result;
	 }
	 

	 public static String toErrorStr(Exception ex)
	 {
		 String result = "";
		 
		 try
		 {
			 result = ex.getMessage();
			
			 // When the exception has a null or blank message, its toString (class name) is used
			 // instead.
			 if (isNull(result))
			 {
				 result = ex.toString();
			 }			 
		 }
		 catch (Exception ex2)
		 {
			 result = "";
		 }
		 
		 return result;
	 }
	 
	 public static View getLayout(int layoutId)
	 {
		 return ConstClass._INFLATER.inflate(layoutId, null);
	 }
	 
	 public static void showMessage(final String message)
	 {         
    	 // Posting to the main looper lets callers on any thread show the dialog, since dialogs
    	 // must be built on the UI thread.
    	 Handler mainHandler = new Handler(Looper.getMainLooper());
         mainHandler.post(new Runnable() 
         {
             @Override
             public void run() 
             {            
                 new AlertDialog.Builder(ConstClass._MAIN)
                     .setTitle("안내")
                     .setMessage(message)
                     .setNegativeButton(android.R.string.yes, null)
                     .show();
             }
         });
	 }
}
