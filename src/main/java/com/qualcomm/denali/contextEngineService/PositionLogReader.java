/*
 * Streams the position log file back as PositionLocation records, reading one LocationSerialHelper
 * record at a time. getLocations builds an iterator that opens the file through the Context when
 * it is constructed. hasNext reads one record ahead and keeps it until next hands it out and
 * clears it. Reaching the end of the file or an I/O error closes the stream, after which iteration
 * stays finished. Callers that stop early should call close; otherwise only finalize releases the
 * stream.
 */
package com.qualcomm.denali.contextEngineService;

import android.content.Context;

import com.zalsavo.faar.service.location.sensors.impl.LoggerFactory;
import jp.pp.android.obfuscated.logwrap.TaggedLogger;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Iterator;

public class PositionLogReader
{
    public static final TaggedLogger privateLogger = LoggerFactory.getLogger(PositionLogReader.class.getName());
    
    
    public static class PositionLocationFromFile implements Iterator<PositionLocation>
    {
        private Context context;
        /**
         * Null when the file could not be opened or after close; hasNext then reports no records,
         * so a missing log reads the same as an empty one.
         */
        private DataInputStream inputStream = null;
        /**
         * The record read ahead by hasNext and not yet returned by next; null means nothing is
         * buffered.
         */
        private LocationSerialHelper pendingRecord = null;
        
        public PositionLocationFromFile(Context context)
        {
            this.context = context;
            
            try
            {
                // With read set, openFile takes the openFileInput path, so the FileInputStream
                // cast holds; the append flag is ignored on that path.
                final FileInputStream fileInputStream = 
                    (FileInputStream) openFile(PositionLogger.POSITION_privateLogger_FILE_PATH, true, true);

                inputStream = new DataInputStream(new BufferedInputStream(fileInputStream));
            }
            catch (FileNotFoundException e)
            {
                privateLogger.debug("Unable to open log file: " + PositionLogger.POSITION_privateLogger_FILE_PATH);
                inputStream = null;
            }
        }
        
        public void close()
        {
            if (inputStream != null)
            {
                try
                {
                    inputStream.close();
                }
                catch (IOException e)
                {
                    privateLogger.error("File I/O error", e);
                }
                
                inputStream = null;
            }
        }
        
        @Override
        protected void finalize()
        {
            close();
        }
        
        
        @Override
        public boolean hasNext()
        {
            // Reads only when nothing is buffered, so calling hasNext several times before next
            // does not skip records.
            if (pendingRecord == null && inputStream != null)
            {
                try
                {
                    pendingRecord = new LocationSerialHelper();
                    pendingRecord.readData(inputStream);
                }
                catch (EOFException e)
                {
                    // End of file is the normal end of iteration: the partly filled helper is
                    // dropped and the stream closed, so later calls return false without touching
                    // the file.
                    pendingRecord = null;
                    close();
                }
                catch (IOException e)
                {
                    privateLogger.error("File I/O error", e);
                    // An I/O error ends iteration the same way as end of file, after logging, so
                    // callers see a shorter log rather than an exception.
                    pendingRecord = null;
                    close();
                }
            }
            
            return pendingRecord != null;
        }

        @Override
        public PositionLocation next()
        {
            PositionLocation result = null;
            
            // Once the records run out, next returns null instead of throwing, so loops should be
            // driven by hasNext.
            if (hasNext())
            {
                result = pendingRecord.location();
                pendingRecord = null;
            }
            
            return result;
        }

        public Closeable openFile(String name, boolean read, boolean append) throws FileNotFoundException
        {
            if (read)
                return context.openFileInput(name);
            else
                return context.openFileOutput(name, append ? Context.MODE_APPEND : Context.MODE_PRIVATE);
        }

        @Override
        public void remove()
        {
        }
    }
    
    /**
     * Each call opens a new iterator positioned at the start of the file; the log file itself is
     * shared with the writer under the same name.
     */
    public static PositionLocationFromFile getLocations(Context context)
    {
        return new PositionLocationFromFile(context);
    }
}
