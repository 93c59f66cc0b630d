/*
 * Base class for sources that carry either an InputStream or a String. Each constructor sets one
 * of the two fields and leaves the other null.
 */
package jp.pp.android.obfuscated.xml;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * どこかのバイトデータへの参照保持するオブジェクト
 */
public abstract class ByteSource {
    private InputStream stream;
    private String content;
   
    /**
     * インデータからのコンストラクタ
     */
    protected ByteSource(InputStream stream) {
        this.stream = stream;
    }
    
    /**
     * Stringからのコンストラクタ
     */
    protected ByteSource(String content) {
        this.content = content;
    }
    
    /**
     * 本文を渡す
     */
    protected final String getContent() {
        return this.content;
    }
    
 
    /**
     * データを読む
     */
    public final InputStream getStream() {
        // Returns the stream given at construction; it is null for string-built instances.
        return this.stream;
    }
    
    /**
     * 内容を読む
     */
    protected final InputStream openContentStream() {
        // Builds a fresh stream on each call from the content bytes in the platform default
        // charset. It fails if the instance was built from a stream.
        return new ByteArrayInputStream(this.content.getBytes());
    }
    
}
