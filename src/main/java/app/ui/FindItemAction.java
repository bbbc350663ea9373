/*
 * Uses an item that matches the target actor's item type. It resolves the actor's item through
 * GameData and scans the session's rule entries for an event of kind 5 with the same item type.
 * For the first such entry with a positive count, it clears the actor's pending flag, sends the
 * use request and moves the session to state 10. If no entry qualifies, it shows a message and
 * resets to state 8.
 */
package app.ui;

public final class FindItemAction implements Command2 {
    private Session session;
    private final Actor target;

    FindItemAction(Session session, Actor target) {
        this.session = session;
        this.target = target;
    }

    public final void run2() {
        boolean found = false;
        Item2 item = GameData.findItem(target.itemId);
        for (int i = 0; i < Session.entries.size(); i++) {
            Rule behavior = (Rule) Session.entries.elementAt(i);
            Event event = Session.lookup(behavior.id);
            if (event.itemType == item.type && event.kind == 5) {
                // A matching entry with a count of zero or less is skipped and the scan continues,
                // so a later entry of the same type can still be used.
                if (behavior.count > 0) {
                    found = true;
                    target.pending = false;
                    Session.getInstance();
                    Session.useItem(event.id, target.id);
                    session.changeState(10, -1);
                    break;
                }
            }
        }
        if (!found) {
            GameCanvas.showMessage(ConstStrings.noItemText);
            session.resetState(8, -1);
        }
    }
}
