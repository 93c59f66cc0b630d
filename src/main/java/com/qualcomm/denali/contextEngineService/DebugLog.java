package com.qualcomm.denali.contextEngineService;

import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;

/**
 * This class logs debug information into a log file.  The location of the
 * log file can be retrieved with _logFilePath when setup.
 *
 */
public class DebugLog 
{
	/**
	 * Null until Setup runs, and LogMessage writes nothing while it is null.
	 */
	private File logFile;
	public String _logFilePath;
	
	/**
	 * Appends a message line to the log file.
	 */
	public void LogMessage(String message)
	{
		Log.i("DebugLog","LogMessage(" + message + ") " + _logFilePath );
		
		// Make sure that the file object is valid before attempting to write to it.
		if( logFile != null )
		{
			FileWriter writer = null;
			try 
			{
				// Opens in append mode and closes after each message.
				writer = new FileWriter( logFile, true );
				writer.append( message );
				writer.append("\r\n");
				writer.close();
			}
			catch (FileNotFoundException e)
			{
				// File might have been cleared or removed externally, attempt to 
				// recreate it.
				BufferedOutputStream buffer = null;
				try
				{
			    	buffer = new BufferedOutputStream(new FileOutputStream(logFile));
					buffer.flush();
				}
				catch( IOException io )
				{
					Log.e("DebugLog", "Could not write to log file!");
				}
				finally 
				{
					if( buffer != null )
					{
						try 
						{
							buffer.close();
						} 
						catch (IOException e1) 
						{
							Log.e("DebugLog", "Could not write to log file!");
					    }
					}
				}
			}
			catch ( IOException io )
			{
				Log.e("DebugLog", "Could not write to log file!");
				io.printStackTrace();
			}
			finally
			{
				if( writer != null )
				{
					try
					{
						writer.close();
					}
					catch (IOException e1)
					{
						Log.e("DebugLog", "Could not write to log file!");
					}
				}
			}
		}
		else
		{
			Log.e("DebugLog", "LogMessage failed!  DebugLog object not properly setup!");
		}
	}

	/**
	 * This function must be called before using the DebugLog object.
	 * 
	 * @return whether the log file could be set up
	 */
	public boolean Setup(String log_file_name, String log_file_backup_name, File log_file_backup_dir )
	{
		Log.i("DebugLog", "init() " + log_file_name );

		boolean status = false;
		
		_logFilePath = new String( log_file_name );

		logFile = new File( _logFilePath );
		
		if( logFile != null )
		{
			try 
			{
				// If preferred file location fails, go to secondary location.
				if( !logFile.exists() ) 
				  	logFile.createNewFile();
				
				// True whether the file already existed or was just created.
				status = true;
			} 
			catch (IOException e) 
			{
				try
				{
				  	// The backup is used only when creating the primary file throws. _logFilePath
				  	// then names the backup path.
				  	logFile = new File( log_file_backup_dir.getAbsolutePath() + "/" + log_file_backup_name );
				  	_logFilePath = logFile.getPath();

				  	if( logFile != null )
				  	{
				  		if( !logFile.exists() )
				  		{
				  			// Creates the backup when it does not exist yet.
				  			status = logFile.createNewFile();
				  		}
				  		else
				  		{
				  			// An existing backup is used as it is.
				  			status = true;
				  		}
				  	}
				}
				catch( IOException io )
				{
					Log.e("DebugLog", "DebugLog setup failed!");
				  	io.printStackTrace();
				}
			} 
		}

		return status;
	}
}
