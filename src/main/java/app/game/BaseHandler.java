/*
 * Assembles one outgoing packet at a time. openStream starts a Packet for a command byte, the
 * write methods append values to its output stream, and close passes the packet to the Action
 * taken from Engine and then closes its streams. Calls must come in that order, because the
 * writers and close all use the stream field that openStream sets. IOExceptions are caught inside
 * each writer and in close, so none of them throw.
 */
package app.game;

import java.io.IOException;
import java.io.PrintStream;

public class BaseHandler {
   /**
    * Fetched once, when the handler is constructed; close sends every packet through it.
    */
   private Action action = Engine.getAction();
   protected Packet stream;
   private static String logTag;

   protected final void writeInt(int value) {
      try {
         this.stream.out.writeInt(value);
      } catch (IOException e) {
         ;
      }

   }

   protected final void writeByte(int value) {
      try {
         this.stream.out.writeByte(value);
      } catch (IOException e) {
         ;
      }

   }

   protected final void writeShort(int value) {
      try {
         this.stream.out.writeShort(value);
      } catch (IOException e) {
         ;
      }

   }

   public final void writeString(String value) {
      try {
         this.stream.out.writeUTF(value);
      } catch (IOException e) {
         ;
      }

   }

   public final void close() {
      // The packet is sent before its streams are closed, so the receiver gets it while they are
      // still open.
      this.action.send(this.stream);
      Packet stream = this.stream;
      try {
         if(stream.byteStream != null) {
            stream.byteStream.close();
         }
         if(stream.out == null) {
            return;
         }
         stream.out.close();
      } catch (IOException e) {
         ;
      }

   }

   public final void openStream(byte command) {
      // These eight command values skip the logging branch; every command, listed or not, still
      // gets a new Packet below.
      if(command != -97 && command != -98 && command != 54 && command != 55 && command != -80 && command != 51 && command != 53 && command != 57) {
         PrintStream out = System.out;
         logTag.concat(String.valueOf(command));
      }

      // Replaces any earlier packet without sending or closing it.
      this.stream = new Packet(command);
   }

   public static void cinitclone() {
      logTag = decodeChars(prepareChars(""));
   }

   private static char[] prepareChars(String text) {
      char[] chars = text.toCharArray();
      if(chars.length < 2) {
         chars[0] = (char)(chars[0] ^ 114);
      }

      return chars;
   }

   private static String decodeChars(char[] chars) {
      int length = chars.length;
      char[] result = chars;

      // Each char is XORed in place with one of seven masks, picked by its position mod 7.
      for(int i = 0; length > i; ++i) {
         char c = result[i];
         char mask;
         switch(i % 7) {
         case 0:
            mask = 2;
            break;
         case 1:
            mask = 22;
            break;
         case 2:
            mask = 4;
            break;
         case 3:
            mask = 94;
            break;
         case 4:
            mask = 83;
            break;
         case 5:
            mask = 38;
            break;
         default:
            mask = 114;
         }

         result[i] = (char)(c ^ mask);
      }

      return new String(result);
   }

   public static void clears() {
      logTag = null;
   }

   static {
      Static.regClass(113);
      cinitclone();
   }
}
