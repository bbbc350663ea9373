/*
 * Handles the equip choice for a target actor. It scans the session's rule entries for the one
 * with id 120 and passes it, with its looked-up event, to Session.applyEntry. If no entry has that
 * id, it shows a message and resets the session to state 8.
 */
package app.ui;

public final class FindEquipAction implements Command2 {
    private Session session;
    private final Actor target;

    FindEquipAction(Session session, Actor target) {
        this.session = session;
        this.target = target;
    }

    public final void run2() {
        boolean found = false;
        for (int i = 0; i < Session.entries.size(); i++) {
            Rule behavior = (Rule) Session.entries.elementAt(i);
            Event event = Session.lookup(behavior.id);
            // Only the first entry with id 120 is applied, because the loop breaks at once; the
            // lookup on the line above runs for every entry visited.
            if (behavior.id == 120) {
                Session.applyEntry(session, event, behavior.id, target);
                found = true;
                break;
            }
        }

        if (!found) {
            GameCanvas.showMessage(ConstStrings.noEquipText);
            Session.getInstance().resetState(8, -1);
        }
    }
}
