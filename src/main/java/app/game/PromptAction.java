package app.game;

import app.game.NorveFen.AppMain;

import java.util.Vector;

public final class PromptAction implements Action {
   private static String[] labels;
   final Screen parent;
   private final int actionId;
   final int choice;
   final int param;

   PromptAction(Screen parent, int actionId, int choice, int param) {
      this.parent = parent;
      this.actionId = actionId;
      this.choice = choice;
      this.param = param;
   }

   public final void activate() {
      Unit unit = Storage.findUnit(this.parent.unitId);
      if (this.actionId == AppMain.gameState.activeId && (!Storage.isFlagged(unit.status) || this.choice != 0)) {
         if (this.choice == 1) {
            ConfirmYes yes = new ConfirmYes(this);
            ConfirmNo no = new ConfirmNo(this);
            Vector options = new Vector();
            options.addElement(new Item(labels[2], yes));
            options.addElement(new Item(labels[0], no));
            options.addElement(GameCanvas.closeItem);
            GameCanvas.showMenu(labels[1], options);
            return;
         }

         GameCanvas.showPrompt(ConstStrings.promptTexts[this.choice], new ChoiceAction(this.choice, this.param, this.parent));
      }
   }

   static {
      Static.regClass(45);
      cinitclone();
   }

   // Decodes the packed label table.
   public static void cinitclone() {
      String[] decoded = new String[3];
      int count = 0;
      String packed = "";
      int length = "".length();
      char chunk = '\u000b';
      int pos = -1;

      while(true) {
         ++pos;
         String text = decodeString(toCharBuffer(packed.substring(pos, pos + chunk)));
         decoded[count++] = text;
         if ((pos += chunk) >= length) {
            break;
         }

         chunk = packed.charAt(pos);
      }

      labels = decoded;
   }

   private static char[] toCharBuffer(String text) {
      char[] chars;
      if ((chars = text.toCharArray()).length < 2) {
         chars[0] = (char)(chars[0] ^ 99);
      }

      return chars;
   }

   private static String decodeString(char[] chars) {
      int length = chars.length;
      char[] buffer = chars;

      for(int index = 0; length > index; ++index) {
         int key;
         switch(index % 7) {
            case 0:
               key = 47;
               break;
            case 1:
               key = 80;
               break;
            case 2:
               key = 88;
               break;
            case 3:
               key = 98;
               break;
            case 4:
               key = 122;
               break;
            case 5:
               key = 17;
               break;
            default:
               key = 99;
               break;
         }

         buffer[index] = (char)(buffer[index] ^ key);
      }

      return new String(buffer);
   }

   public static void clears() {
      PromptAction.labels = null;
   }
}
