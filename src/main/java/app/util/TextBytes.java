/*
 * Compresses a string's UTF-8 bytes with a default Deflater into zlib-format bytes, returning an
 * empty array if writing fails.
 */
package app.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

public abstract class TextBytes {
  public static byte[] deflate(String data){
    byte[] dataBuf;
    try {
      dataBuf = data.getBytes("UTF-8");
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      Deflater deflator = new Deflater();
      DeflaterOutputStream dos = new DeflaterOutputStream(baos,deflator,1024);
      try {
        dos.write(dataBuf);
        dos.finish();
        dos.flush();
        dos.close();
      } finally {
        // Closing the stream does not end a Deflater that the caller supplied, so end releases its
        // native memory here.
        deflator.end();
      }
      dataBuf = baos.toByteArray();
    } catch (IOException e) {
      e.printStackTrace();
      dataBuf = new byte[0];
    }
    return dataBuf;
  }
}
