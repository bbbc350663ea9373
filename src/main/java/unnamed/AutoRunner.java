/*
 * Drives an automated play loop and the menu that controls it. execute() branches on the kind
 * fixed at construction: kind 1 builds the main menu, whose items are further AutoRunner instances
 * of kinds 2 to 7, and kind 2 turns running on or off and starts a worker thread that runs run().
 * The worker keeps moving to a random entry of levels until hasTarget() finds a matching object,
 * then acts on it, and it stops once running is cleared or another worker replaces it. All
 * settings live in static fields shared by every instance, and clears() resets them.
 */
package unnamed;

import NorveFen.NorveFen_2;

import java.util.Random;
import java.util.Vector;

public final class AutoRunner implements Command2, Runnable {
   public static boolean enabled = false;
   /**
    * Chooses the branch taken by execute(); values outside 1 to 7 do nothing.
    */
   private int kind;
   static int counter = 0;
   static String label = null;
   static String text = null;
   static boolean running = false;
   static Thread worker = null;
   static String[] entries = null;
   static String listText = null;
   static boolean flag = false;
   static int delay = 0;
   static String target = null;
   static boolean pending = false;
   public static int[] levels = null;
   static int maxRetries = 0;
   static Vector keywords = null;
   public static boolean autoFlag = false;
   public static boolean repeatFlag = false;
   public static String prefix = null;
   public static int slot = 0;
   /**
    * Written by hasTarget() and read by run() on the same instance, so only the worker's own
    * instance uses it.
    */
   private int selectedId = 0;
   
   /**
    * Table of 17 labels filled by cinitclone(); every index used in execute() and run() must stay
    * below 17.
    */
   private static String[] strings;
   

   AutoRunner(int kind) {
      this.kind = kind;
   }

   @Override
   public final void execute() {
      switch(this.kind) {
      case 1:
         Vector menu = new Vector();
         // pickString receives !running, so the first label follows whether the loop is currently
         // on.
         menu.addElement(new MenuItem(String.valueOf(StringTable.pickString(!running)).concat(strings[9]), new AutoRunner(2)));
         menu.addElement(new MenuItem(strings[13].concat(autoFlag ? strings[16] : strings[10]), new AutoRunner(6)));
         menu.addElement(new MenuItem(String.valueOf(prefix).concat(repeatFlag ? strings[7] : strings[15]), new AutoRunner(7)));
         menu.addElement(new MenuItem(strings[2], new AutoRunner(5)));
         menu.addElement(new MenuItem(strings[0], new AutoRunner(3)));
         menu.addElement(new MenuItem(strings[3], new AutoRunner(4)));

         // Each entry is split into a label and a number; a missing or non-numeric second part
         // makes parseInt throw and stops the menu from being built.
         for(int i = 0; entries != null && i < entries.length; ++i) {
            String[] parts = StringTable.split(entries[i], "");
            menu.addElement(new MenuItem(parts[0], new ValueMenuAction(Integer.parseInt(parts[1]))));
         }

         MenuManager.getInstance().show(menu, 2);
         break;
      case 2:
         GameCanvas.setNotice(strings[14]);
         // The assignment in the condition flips running, and only the off-to-on change starts a
         // thread; turning it off lets the old worker leave its loop at its next check.
         if(running = !running) {
            // Replacing worker makes any older thread see worker != itself and exit, so at most
            // one loop keeps acting.
            worker = new Thread(this);
            worker.start();
         }
         break;
      case 3:
         ScreenSize.targetX = 300;
         ScreenSize.targetY = 100;
         ScreenRouter.getInstance().goTo(12, -1);
         break;
      case 4:
         // In state 0 the route uses the name in target; any other state takes one of two routes
         // chosen by NorveFen_2.slotCount, then sets flag to the inverse of SoundState.enabled.
         if(ScreenSize.state == 0) {
            ScreenRouter.getInstance().goToPlace(target);
         } else {
            if(NorveFen_2.slotCount == 9) {
               ScreenSize.targetX = 300;
               ScreenSize.targetY = 100;
               ScreenRouter.getInstance().goTo(0, -1);
            } else {
               Config.getInstance().selection = 0;
               ScreenSize.targetX = 300;
               ScreenSize.targetY = 100;
               NetworkClient.getInstance().request(9);
            }

            flag = !SoundState.enabled;
         }
         break;
      case 5:
         Vector names = new Vector();
         // Makes sure ListParser.instance exists before split is called.
         if(ListParser.instance == null) {
            new ListParser();
         }

         String[] items = ListParser.split(listText, "");

         for(int i = 0; i < items.length; ++i) {
            // The suffix shows whether the name is already in keywords; keywords must not be null
            // here.
            names.addElement(new MenuItem(items[i] + (keywords.contains(items[i]) ? strings[8] : strings[5]), new NameMenuAction(items[i])));
         }

         MenuManager.getInstance().show(names, 2);
         break;
      case 6:
         // Flips autoFlag; the notice and message appear only when it turns on.
         if(autoFlag = !autoFlag) {
            GameCanvas.setNotice(strings[4]);
            GameCanvas.showMessage(strings[1]);
         }
         break;
      case 7:
         if(repeatFlag = !repeatFlag) {
            GameCanvas.setNotice(strings[6]);
            GameCanvas.showMessage(strings[11]);
         }
      }

   }

   @Override
   public final void run() {
      // levels must be non-empty, because nextInt(0) throws.
      int levelId = levels[new Random().nextInt(levels.length)];
      int attempts = 0;
      long lastPost = 0L;

      while(true) {
         // Runs only while this thread is the current worker and running is set; the outer loop
         // returns as soon as this one ends, so it never repeats.
         while(running && worker == Thread.currentThread()) {
            Prefs.sleep(100);
            if(!this.hasTarget()) {
               // after too many attempts pick another random level
               if(attempts > maxRetries) {
                  // With maxRetries 2, the same level is tried at attempts 0, 1 and 2, and a new
                  // one is drawn on the fourth pass; the draw may pick the same level again.
                  levelId = levels[new Random().nextInt(levels.length)];
                  attempts = 0;
               }

               // In state -1 the worker does not move; it waits 2 s and then sends request 9.
               if(ScreenSize.state != -1) {
                  ScreenSize.targetX = 300;
                  ScreenSize.targetY = 100;
                  ScreenRouter.getInstance().goTo(levelId, attempts);
               } else {
                  Prefs.sleep(2000);
                  NetworkClient.getInstance().request(9);
               }

               long start = System.currentTimeMillis();
               // Set before waiting. The wait ends when other code clears the flag, when running
               // drops, or after 7000 ms, when this loop clears it itself.
               EventTask.waitingReply = true;

               // wait for the event to finish, at most 7 seconds
               while(EventTask.waitingReply && running && worker == Thread.currentThread()) {
                  Prefs.sleep(100);
                  if(System.currentTimeMillis() - start > 7000L) {
                     EventTask.waitingReply = false;
                     break;
                  }
               }

               Prefs.sleep(delay);
               // Resetting lastPost makes the first pass that finds a target post at once, since
               // the time minus 0 exceeds 30000.
               lastPost = 0L;
               ++attempts;
            } else {
               // While a target stays present, each pass of about 100 ms repeats these calls.
               if(repeatFlag) {
                  NetworkClient.getInstance().useSlot(slot, -1);
               }

               if(autoFlag) {
                  NetworkClient.getInstance().selectTarget(selectedId);
               }

               // Limits the post to one every 30 s while targets keep being found.
               if(System.currentTimeMillis() - lastPost > 30000L) {
                  lastPost = System.currentTimeMillis();
                  Strings.getInstance().post(strings[12]);
               }
            }
         }

         return;
      }
   }

   /**
    * Picks the first object whose type is 0, whose id is above 2000000000 and whose lower-cased
    * name is in keywords, so keywords must hold lower-case names. Casting to GameEntry assumes
    * type-0 objects are GameEntry.
    */
   private boolean hasTarget() {
      for(int i = 0; i < ScreenSize.objects.size(); ++i) {
         GameObject obj;
         if((obj = (GameObject)ScreenSize.objects.elementAt(i)).type == 0 && ((GameEntry)obj).id > 2000000000 && keywords.contains(((GameEntry)obj).name.toLowerCase())) {
            this.selectedId = ((GameEntry)obj).id;
            return true;
         }
      }

      return false;
   }

   /**
    * A one-character string gets an extra XOR with 38, the same value the cycle in decodeXor uses
    * at position 6.
    */
   private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) chars[0] ^= 38;
        return chars;
    }

    /**
     * XORs each character in place with a key picked by its position modulo 7, then wraps the same
     * array as the result.
     */
    private static String decodeXor(final char[] buf) {
        char[] charArr = buf;
        int charArrLen = charArr.length;
        for (int dataArrIdx = 0; charArrLen > dataArrIdx; dataArrIdx++) {
            char tmp = charArr[dataArrIdx];
            int magicIdx;
            switch (dataArrIdx % 7) {
                case 0:
                    magicIdx = 64;
                    break;
                case 1:
                    magicIdx = 5;
                    break;
                case 2:
                    magicIdx = 88;
                    break;
                case 3:
                    magicIdx = 27;
                    break;
                case 4:
                    magicIdx = 83;
                    break;
                case 5:
                    magicIdx = 97;
                    break;
                default:
                    magicIdx = 38;
            }
            charArr[dataArrIdx] = (char) (tmp ^ magicIdx);
        }
        return new String(charArr);
    }
    
    /**
     * Also nulls strings and keywords, so execute() and run() throw until cinitclone() runs again.
     */
    public static void clears(){
   	enabled= false ;
  	 counter= 0;
  	 label= null;
  	 text= null;
  	 running= false;
  	 worker= null;
 	entries= null;
  	 listText= null;
  	 flag= false;
  	 delay= 0;
  	 target= null;
 	pending= false;
  	 levels= null;
  	 maxRetries= 0;
  	 keywords= null;
 	autoFlag= false;
  	 repeatFlag= false;
 	prefix= null;
   slot= 0;
   strings = null;
   
   }

	
	static {
		Static.regClass(126);
		AutoRunner.cinitclone();
	}

	// decodes the string table, then sets the remaining static defaults
	public static void cinitclone() {
			// The packed data is read as chunks whose length is the character just before each
			// chunk. The first run starts with length 13 and the second, at stage 0, with length
			// 3. Each chunk is decoded into the next tmpList slot, and when the second run ends
			// the table is published and the defaults are set.
			String[] tmpList = new String[17];
			for (int i = 0; i < tmpList.length; i++) tmpList[i] = "";
			int cidx = 0;
			String data1 = "";
			int dataLen = "".length();
			char toXored = 13;
			int offset = -1;
			outer: while (true) {
				offset++;
				String tmp = (dataLen == 0 ? "" : data1.substring(offset, offset + toXored));
				int stage = -1;
				while (true) {
					String res = decodeXor(toXorChars(tmp));
					switch (stage) {
					case 0: {
						tmpList[cidx++] = res;
						if ((offset += toXored) < dataLen) {
							toXored = data1.charAt(offset);
							break;
						}
						strings = tmpList;
						// Starts empty; names are added elsewhere, and until then hasTarget()
						// never matches.
						keywords = (new Vector());

						autoFlag = false;
						repeatFlag = false;
						prefix = "";
						slot = 0;
						return;
					}
					default: {
						tmpList[cidx++] = res;
						if ((offset += toXored) < dataLen) {
							toXored = data1.charAt(offset);
							continue outer;
						}
						data1 = "";
						dataLen = "".length();
						toXored = 3;
						offset = -1;
						break;
					}
					}// end switch
					offset++;
					tmp = (dataLen == 0 ? "" : data1.substring(offset, offset + toXored));
					stage = 0;
				}
			}
		}
}
