/*
 * Looks for the session rule entry with id 121 and applies it to the target through
 * Session.applyEntry, the same path the equip action uses for id 120. If none is present, it shows
 * a message and resets the session to state 8.
 */
package app.ui;

public final class FindScrollAction implements Command2 {
    private Session session;
    private final Actor target;

    FindScrollAction(Session session, Actor target) {
        this.session = session;
        this.target = target;
    }

    public final void run2() {
        boolean found = false;
        for (int i = 0; i < Session.entries.size(); i++) {
            Rule behavior = (Rule) Session.entries.elementAt(i);
            if (behavior.id == 121) {
                // The event is looked up only for the matching entry, not for every entry scanned.
                Event event = Session.lookup(behavior.id);
                Session.applyEntry(session, event, behavior.id, target);
                found = true;
                break;
            }
        }

        if (!found) {
            GameCanvas.showMessage(ConstStrings.noScrollText);
            Session.getInstance().resetState(8, -1);
        }
    }
}
