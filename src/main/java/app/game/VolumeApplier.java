/*
 * Applies a number typed into the current dialog. It takes the absolute value, caps it at 100,
 * stores it in VolumeLevel.level, saves it under the key StringTable.stringsM[3] and then shows a
 * message.
 */
package app.game;

public final class VolumeApplier implements Action {
   private static String label;

   VolumeApplier() {
   }

   public final void execute() {
      try {
         // Empty input leaves both the level and the saved value unchanged.
         if(GameCanvas.dialog.input.text.equals("")) {
            return;
         }

         int value = Math.abs(Integer.parseInt(GameCanvas.dialog.input.text));
         // -40 becomes 40 and 250 becomes 100.
         VolumeLevel.level = value > 100 ? 100 : value;
         // The level is set before saving, so if saving throws, the new level stays in memory but
         // no message appears.
         MathUtil.saveString(StringTable.stringsM[3], String.valueOf(VolumeLevel.level));
         GameCanvas.showMessage(label);
      } catch (Exception e) {
         // input that is not a number is ignored
         ;
      }

   }

   public static void cinitclone() {
      label = decodeChars(prepareChars(""));
   }

   private static char[] prepareChars(String text) {
      char[] chars = text.toCharArray();
      if(chars.length < 2) {
         chars[0] = (char)(chars[0] ^ 118);
      }

      return chars;
   }

   private static String decodeChars(char[] chars) {
      int length = chars.length;
      char[] result = chars;

      for(int i = 0; length > i; ++i) {
         char c = result[i];
         char mask;
         switch(i % 7) {
         case 0:
            mask = 79;
            break;
         case 1:
            mask = 32;
            break;
         case 2:
            mask = 47;
            break;
         case 3:
            mask = 28;
            break;
         case 4:
            mask = 81;
            break;
         case 5:
            mask = 83;
            break;
         default:
            mask = 118;
         }

         result[i] = (char)(c ^ mask);
      }

      return new String(result);
   }

   public static void clears() {
      label = null;
   }

   static {
      Static.regClass(130);
      cinitclone();
   }
}
