/*
 * Takes the number typed into GameCanvas's input dialog, uses its absolute value capped at 100 as
 * VolumeConfig.level, saves it under a key from StringTable.stringSetM and shows the message held
 * in actionKey. For example, "-150" becomes 150 and then 100. The static block registers the class
 * and fills actionKey with the same XOR routine used elsewhere for labels.
 */
package unnamed;

public final class SettingsApplier implements Command2 {
   SettingsApplier() {
   }

   public final void execute() {
      try {
         // Empty input returns without changing the level or showing anything.
         if(GameCanvas.inputDialog.field.text.equals("")) {
            return;
         }

         // Non-numeric input throws here and lands in the catch, so the level keeps its old value.
         int value = Math.abs(Integer.parseInt(GameCanvas.inputDialog.field.text));
         VolumeConfig.level = value > 100?100:value;
         MathUtil.saveString(StringTable.stringSetM[3], String.valueOf(VolumeConfig.level));
         GameCanvas.showMessage(actionKey);
      } catch (Exception ignored) {
         // invalid input is ignored
      }

   }

	private static String actionKey;
	static {
		int Clas=130;Static.regClass(Clas);
		SettingsApplier.cinitclone();
	}
 
    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) chars[0] ^= 118;
        return chars;
    }

    private static String decodeXor(final char[] buf) {
        char[] charArr = buf;
        int charArrLen = charArr.length;
        for (int dataArrIdx = 0; charArrLen > dataArrIdx; dataArrIdx++) {
            char tmp = charArr[dataArrIdx];
            int magicIdx;
            switch (dataArrIdx % 7) {
                case 0:
                    magicIdx = 79;
                    break;
                case 1:
                    magicIdx = 32;
                    break;
                case 2:
                    magicIdx = 47;
                    break;
                case 3:
                    magicIdx = 28;
                    break;
                case 4:
                    magicIdx = 81;
                    break;
                case 5:
                    magicIdx = 83;
                    break;
                default:
                    magicIdx = 118;
            }
            charArr[dataArrIdx] = (char) (tmp ^ magicIdx);
        }
        return new String(charArr);
    }
    
    /**
     * After this, showMessage receives null until cinitclone() runs again.
     */
    public static void clears(){
   	 actionKey = null ;
    
   }
	
public static void cinitclone() {
		// A one-character key also gets the extra XOR with 118 from toXorChars.
		actionKey = decodeXor(toXorChars(""));
	}

}
