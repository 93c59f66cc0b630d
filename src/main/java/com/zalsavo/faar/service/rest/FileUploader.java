/*
 * POSTs a file's contents to a URL, gzip-compressing the body only when that makes it smaller. It
 * reads the whole file into memory, compresses that buffer into a second in-memory buffer, and
 * compares the sizes to choose between sending the raw file and sending the compressed bytes with
 * a gzip Content-Encoding header. The response body is consumed so the shared HTTP client can
 * reuse the connection. A non-200 status is only logged; IOExceptions from reading or sending
 * propagate to the caller.
 */
package com.zalsavo.faar.service.rest;

import com.zalsavo.faar.service.location.schedule.ErrorLoggerFactory;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.TimeZone;
import java.util.zip.GZIPOutputStream;

import jp.pp.android.obfuscated.logwrap.PrefixedLogger;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.FileEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class FileUploader
{
    private final DefaultHttpClient httpClient;
    
    private static final PrefixedLogger log = ErrorLoggerFactory
        .getLogger(FileUploader.class.getName());
    
    public FileUploader(final DefaultHttpClient httpClient, final ClientConfig clientConfig)
    {
        this.httpClient = httpClient;
    }
    
    public final void upload(final String url, final File file) throws IOException
    {
        final HttpPost post = new HttpPost(url);

        // add default headers
        post.setHeader("X-Client-Timezone", TimeZone.getDefault().getID());
        post.setHeader("X-Client-Platform", "android");
        post.setHeader("Content-Type", "text/plain");
        
        // The buffer is sized to the whole file, so the entire file is held in memory.
        final int fileSize = (int) file.length();
        final byte[] byteBuf = new byte[fileSize];
        final BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));
        
        try {
            // Fills the buffer with a single read call; the finally block closes the stream even
            // if reading throws.
            bis.read(byteBuf, 0, byteBuf.length);
        } finally {
            bis.close();
        }
        
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        final GZIPOutputStream gzipStream = new GZIPOutputStream(baos);
        
        gzipStream.write(byteBuf);
        // Closing finishes the gzip stream and writes its trailer, so it must happen before the
        // bytes are taken from baos.
        gzipStream.close();
        
        final byte[] zippedArray = baos.toByteArray();
        
        // send uncompressed when gzip does not make the payload smaller
        if (zippedArray.length >= fileSize) {
            // Gzip adds header and trailer bytes, so small files can grow; for example, a 10-byte
            // file that compresses to 30 bytes is sent as the plain file.
            post.setEntity(new FileEntity(file, "text/plain"));
        } else {
            post.setEntity(new ByteArrayEntity(zippedArray));
            // This header is set only on the compressed branch, telling the server to decompress
            // the body.
            post.setHeader("Content-Encoding", "gzip");
        }
        
        final HttpResponse response = httpClient.execute(post);
        final int status = response.getStatusLine().getStatusCode();
        if (response.getEntity() != null) {
            // Consumes the response body so the client's connection is released for the next
            // request.
            response.getEntity().consumeContent();
        }
        
        // A failed upload is only logged, so the caller cannot tell it from a success.
        if (status != 200) {
            log.logEvent("Post failed with status: " + status);
        }
    }
}
