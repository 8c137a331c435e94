/*
 * Reads CR-LF or LF terminated US-ASCII lines from a file stream through one 8192-byte buffer,
 * where pos is the next unread byte and limit the end of valid data. readLine answers straight
 * from the buffer when a newline is already there, and otherwise gathers bytes across refills.
 * Each read and close holds the stream's monitor, and a null buffer marks the reader closed.
 */
package reader;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class LineReader implements Closeable {
  public final InputStream stream;
  public final Charset charset;

  public byte[] buffer;
  public int pos;
  public int limit;

  public LineReader(FileInputStream stream, Charset charset) {
    if (charset == null) throw new NullPointerException();
    // Any other charset is rejected, so each byte decodes to exactly one character.
    if (!charset.equals(StandardCharsets.US_ASCII)) {
      throw new IllegalArgumentException("Unsupported encoding");
    }
    this.stream = stream;
    this.charset = charset;
    this.buffer = new byte[8192];
  }

  public String readLine() throws IOException {
    synchronized (stream) {
      if (buffer == null) {
        throw new IOException("LineReader is closed");
      }
      if (pos >= limit) {
        int len = buffer.length;
        int read = stream.read(buffer, 0, len);
        if (read == -1) {
          throw new EOFException();
        }
        pos = 0;
        limit = read;
      }
      for (int i = pos; i != limit; ++i) {
        byte b = buffer[i];
        if (b == '\n') {
          // The i != pos check keeps a '\r' before the line start, or index -1, out of the test;
          // for bytes "ab\r\ncd" with pos 0, i is 3 and end is 2, giving "ab" and pos 4.
          int end = (i != pos && buffer[i - 1] == '\r') ? i - 1 : i;
          String res = new String(buffer, pos, end - pos, charset.name());
          pos = i + 1;
          return res;
        }
      }

      ByteArrayOutputStream out =
              new ByteArrayOutputStream(limit - pos + 80) {
                @Override
                public String toString() {
                  int length = (count > 0 && buf[count - 1] == '\r') ? count - 1 : count;
                  try {
                    return new String(buf, 0, length, charset.name());
                  } catch (UnsupportedEncodingException e) {
                    throw new AssertionError(e);
                  }
                }
              };

      loop:
      while (true) {
        out.write(buffer, pos, limit - pos);
        // Marks the buffer empty before the blocking read, so if read throws, the next call
        // refills instead of returning bytes already copied.
        limit = -1;
        int len = buffer.length;
        int read = stream.read(buffer, 0, len);
        if (read == -1) {
          throw new EOFException();
        }
        pos = 0;
        limit = read;
        for (int i = 0; i != limit; ++i) {
          byte b = buffer[i];
          if (b == '\n') {
            // pos is 0 here, so end equals i; a trailing '\r' is dropped by toString, even one
            // that ended the previous chunk.
            int end = (i != pos) ? i : 0;
            out.write(buffer, pos, end - pos);
            pos = i + 1;
            break loop;
          }
        }
      }
      return out.toString();
    }
  }

  @Override
  public void close() throws IOException {
    synchronized (stream) {
      if (buffer != null) {
        buffer = null;
        stream.close();
      }
    }
  }
}
