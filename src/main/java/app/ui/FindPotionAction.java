/*
 * Uses the first session rule entry whose event is of kind 6 on the target actor. The request goes
 * through Notifier with the session id and the target's id, and the session switches to state 10.
 * If there is no such entry, the session resets to state 8 and a message is shown.
 */
package app.ui;

public final class FindPotionAction implements Command2 {
    private Session session;
    private final Actor target;

    FindPotionAction(Session session, Actor target) {
        this.session = session;
        this.target = target;
    }

    public final void run2() {
        boolean found = false;
        for (int i = 0; i < Session.entries.size(); i++) {
            Rule behavior = (Rule) Session.entries.elementAt(i);
            Event event = Session.lookup(behavior.id);
            if (event.kind == 6) {
                // Unlike the item lookup, the entry's count is not checked here, so any kind 6
                // entry is used.
                Notifier.getInstance().useOnTarget(Session.sessionId, target.id, behavior.id);
                found = true;
                session.changeState(10, -1);
                break;
            }
        }

        if (!found) {
            Session.getInstance().resetState(8, -1);
            GameCanvas.showMessage(ConstStrings.noPotionText);
        }
    }
}
